/*
 * Declares one catalog as seen at a single version: its id, version, object group, category trees,
 * items by id, new items, lookup and modifiable flags, and the spec of its attributes.
 */
package trigo_content.interfaces;

/** A catalog of items, seen at one version. */
public interface ICatalog extends trigo_element.interfaces.INamed {
   trigo_content.interfaces.ICategoryTree getCategoryTree(int ctrId);
   java.util.ArrayList getCategoryTreeList();
   java.util.ArrayList getCategoryTreeListIds();
   int getId();
   trigo_content.interfaces.IItem getItemById(int itemId);
   int getObjectGroupId();
   trigo_content.interfaces.ICategoryTree getPrimaryCategoryTree();
   int getVersionId();
   boolean isLkp();
   boolean isModifiable();
   trigo_content.interfaces.IItem newItem();
   trigo_element.interfaces.ISpec getSpec();
}
