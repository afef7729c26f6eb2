package trigo_content.interfaces;

/** A category tree (hierarchy). */
public interface ICategoryTree extends trigo_element.interfaces.INamed {
   trigo_content.interfaces.ICategory getCategory(int catId);
   /** Its categories (the root excluded), in tree order. */
   trigo_element.interfaces.ITrigoObjectSet getCategorySet();
   /**
    * This maps this tree's categories onto dst's categories.
    */
   trigo_content.interfaces.ICategoryTreeMap getCategoryTreeMap(trigo_content.interfaces.ICategoryTree dst);
   Object getContext();
   int getId();
   /**
    * The root is not part of getCategorySet, so it is reached only through this method.
    */
   trigo_content.interfaces.ICategory getRootCategory();
   trigo_element.interfaces.ISpec getSpec();
   int getVersionId();
}
