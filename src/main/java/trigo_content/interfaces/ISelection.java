package trigo_content.interfaces;

/** A selection of items of a catalog. */
public interface ISelection {
   trigo_content.interfaces.ICatalog getCatalog();
   int getId();
   /** The selected items (an ItemSet). */
   Object getItemSet(boolean a0);
   String getName();
   int getObjectGroupId();
   /** Ids of the selected items, in item order. */
   java.util.List getItemIds();
}
