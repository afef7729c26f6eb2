// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface ICategoryTree extends trigo_element.interfaces.INamed {
   trigo_element.interfaces.INamed getCategory(int a0); /*SKEL*/
   trigo_element.interfaces.ITrigoObjectSet getCategorySet(); /*SKEL*/
   trigo_content.interfaces.ICategoryTreeMap getCategoryTreeMap(trigo_content.interfaces.ICategoryTree a0); /*SKEL*/
   Object getContext(); /*SKEL*/
   int getId(); /*SKEL*/
   Object getRootCategory(); /*SKEL*/
   trigo_element.interfaces.ISpec getSpec(); /*SKEL*/
   Object getVersionId(); /*SKEL*/
}
