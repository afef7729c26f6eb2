// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface ICatalog extends trigo_element.interfaces.INamed {
   trigo_content.interfaces.ICategoryTree getCategoryTree(int a0); /*SKEL*/
   java.util.ArrayList getCategoryTreeList(); /*SKEL*/
   java.util.ArrayList getCategoryTreeListIds(); /*SKEL*/
   int getId(); /*SKEL*/
   trigo_content.interfaces.IItem getItemById(int a0); /*SKEL*/
   int getObjectGroupId(); /*SKEL*/
   trigo_content.interfaces.ICategoryTree getPrimaryCategoryTree(); /*SKEL*/
   int getVersionId(); /*SKEL*/
   boolean isLkp(); /*SKEL*/
   boolean isModifiable(); /*SKEL*/
   trigo_content.interfaces.IItem newItem(); /*SKEL*/
}
