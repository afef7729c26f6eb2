// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface IItem extends trigo_element.interfaces.IEntry {
   void addToCategoryMapAndCCMCategories(trigo_element.interfaces.INamed a0) throws austin.error.AustinException; /*SKEL*/
   Object cloneEntry(boolean a0); /*SKEL*/
   Object getAttributeValue(int a0); /*SKEL*/
   trigo_content.interfaces.ICatalog getCatalog(); /*SKEL*/
   String getCatalogId(); /*SKEL*/
   java.util.ArrayList getCategories(); /*SKEL*/
   int getId(); /*SKEL*/
   void initInheritOveride(); /*SKEL*/
   boolean isAccessibleAfterFilteredWithSelectionACGs(); /*SKEL*/
}
