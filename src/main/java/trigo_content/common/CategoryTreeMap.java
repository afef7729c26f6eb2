package trigo_content.common;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import austin.context.AustinContext;
import austin.util.MultiTypeList;
import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.ICategoryTreeMap;
import trigo_element.interfaces.INamed;

/** The stored map (tctg_ccm_ctr_ctr_map) of a source tree's categories onto a destination tree's. */
public class CategoryTreeMap implements ICategoryTreeMap {
  private final AustinContext ctx;
  private final CategoryTree src;
  private final CategoryTree dst;

  CategoryTreeMap(AustinContext ctx, CategoryTree src, CategoryTree dst) {
    this.ctx = ctx;
    this.src = src;
    this.dst = dst;
  }

  public Object getSrcId() {
    return src.getId();
  }

  public Object getDstId() {
    return dst.getId();
  }

  /** Ids (Integer) of the source categories that have a mapping. */
  public Set getSrcCategoryIdSet() {
    // Distinct and ascending.
    return new LinkedHashSet<>(ContentDb.ints(ctx, "SELECT DISTINCT ccm_src_cat_id FROM tctg_ccm_ctr_ctr_map WHERE ccm_src_ctr_id = ? AND ccm_dst_ctr_id = ? ORDER BY ccm_src_cat_id", src.getId(), dst.getId()));
  }

  public MultiTypeList getDstCategoryIdList(int srcCatId) {
    MultiTypeList l = new MultiTypeList(1);
    for (int id : ContentDb.ints(ctx, "SELECT ccm_dst_cat_id FROM tctg_ccm_ctr_ctr_map WHERE ccm_src_ctr_id = ? AND ccm_dst_ctr_id = ? AND ccm_src_cat_id = ? ORDER BY ccm_dst_cat_id", src.getId(), dst.getId(), srcCatId)) {
      l.addInt(id);
    }
    return l;
  }

  /**
   * Replaces the destinations (ICategory of the destination tree; nulls skipped) of a source
   * category, and adds the items in it to them.
   */
  public void setMappings(INamed srcCategory, ArrayList dstCategories) {
    int srcCat = ((ICategory) srcCategory).getId();
    // Delete, then insert, so the list given replaces the old mapping entirely.
    ContentDb.update(ctx, "DELETE FROM tctg_ccm_ctr_ctr_map WHERE ccm_src_ctr_id = ? AND ccm_dst_ctr_id = ? AND ccm_src_cat_id = ?", src.getId(), dst.getId(), srcCat);
    for (Object o : dstCategories) {
      if (o != null) {
        ContentDb.update(ctx, "INSERT INTO tctg_ccm_ctr_ctr_map VALUES (?, ?, ?, ?, ?)", ctx.getCompanyId(), src.getId(), dst.getId(), srcCat, ((ICategory) o).getId());
      }
    }
    // Items are added right away, so each call saves items in every catalog that has the
    // destination tree.
    addItems(srcCat);
  }

  /**
   * Adds the items in a source category (catalogs that have the destination tree) to its mapped
   * destination categories; returns how many items changed.
   */
  public int addItems(int srcCat) {
    MultiTypeList dstCats = getDstCategoryIdList(srcCat);
    int changed = 0;
    // The catalogs are those linked to the destination tree, not the source tree.
    for (int catalogId : ContentDb.ints(ctx, "SELECT cct_catalog_id FROM tctg_cct_catalog_ctr WHERE cct_company_id = ? AND cct_ctr_id = ? ORDER BY cct_catalog_id", ctx.getCompanyId(), dst.getId())) {
      Catalog catalog = Catalog.load(ctx, catalogId, ContentDb.LATEST);
      // Only items directly in srcCat; items in its subcategories are not included.
      for (int itemId : catalog.getItemIdsInCategories(java.util.Collections.singleton(srcCat))) {
        Item item = (Item) catalog.getItemById(itemId);
        for (int i = 0; i < dstCats.size(); i++) {
          item.addCategory(dst.getId(), dstCats.getInt(i));
        }
        // An item counts as changed when save returns zero or more.
        if (item.save() >= 0) {
          changed++;
        }
      }
    }
    return changed;
  }

  public void delete() {
    // Only the mappings are removed. Items already added keep their destination categories.
    ContentDb.update(ctx, "DELETE FROM tctg_ccm_ctr_ctr_map WHERE ccm_src_ctr_id = ? AND ccm_dst_ctr_id = ?", src.getId(), dst.getId());
  }
}
