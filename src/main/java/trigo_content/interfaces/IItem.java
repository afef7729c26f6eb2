package trigo_content.interfaces;

/** An item of a catalog. */
public interface IItem extends trigo_element.interfaces.IEntry {
   void addToCategoryMapAndCCMCategories(trigo_element.interfaces.INamed category) throws austin.error.AustinException;
   Object cloneEntry(boolean withCategories);
   /** The value of the attribute (node id) or null. */
   Object getAttributeValue(int nodeId);
   /**
    * Takes the value as text. EntryNodeView.setValues passes posted values here untrimmed.
    */
   void setAttributeValue(int nodeId, String value);
   trigo_content.interfaces.ICatalog getCatalog();
   String getCatalogId();
   /** The categories (ICategory) the item is in. */
   java.util.ArrayList getCategories();
   int getId();
   void initInheritOveride();
   boolean isAccessibleAfterFilteredWithSelectionACGs();
}
