package trigo_content.interfaces;

/** The map of the categories of one tree onto categories of another. */
public interface ICategoryTreeMap {
   void delete();
   /**
    * The ids of the destination categories that one source category maps onto.
    */
   austin.util.MultiTypeList getDstCategoryIdList(int srcCatId);
   Object getDstId();
   java.util.Set getSrcCategoryIdSet();
   Object getSrcId();
   void setMappings(trigo_element.interfaces.INamed srcCategory, java.util.ArrayList dstCategories);
}
