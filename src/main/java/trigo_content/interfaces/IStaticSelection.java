package trigo_content.interfaces;

/** A selection made of chosen categories (with their subcategories) and items. */
public interface IStaticSelection extends ISelection {
   /**
    * The tree whose categories were chosen.
    */
   Object getCategoryTree();
}
