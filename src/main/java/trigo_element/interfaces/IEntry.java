package trigo_element.interfaces;

/** An entry of a container: an item or a category. */
public interface IEntry {
   trigo_element.interfaces.IContainer getContainer();
   String getPrimaryKey();
   /** EntryNodes of the attributes holding a value in this entry or in the other, in spec order. */
   java.util.HashSet getUnionOfAttributes(trigo_content.interfaces.IItem other);
}
