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
    return new LinkedHashSet<>(ContentDb.ints(ctx, "SELECT DISTINCT ccm_src_cat_id FROM tctg_ccm_ctr_ctr_map WHERE ccm_src_ctr_id = ? AND ccm_dst_ctr_id = ? ORDER BY ccm_src_cat_id", src.getId(), dst.getId()));
  }

  public MultiTypeList getDstCategoryIdList(int srcCatId) {
    MultiTypeList l = new MultiTypeList(1);
    for (int id : ContentDb.ints(ctx, "SELECT ccm_dst_cat_id FROM tctg_ccm_ctr_ctr_map WHERE ccm_src_ctr_id = ? AND ccm_dst_ctr_id = ? AND ccm_src_cat_id = ? ORDER BY ccm_dst_cat_id", src.getId(), dst.getId(), srcCatId)) {
      l.addInt(id);
    }
    return l;
  }

  /** Replaces the destinations (ICategory of the destination tree; nulls skipped) of a source category. */
  public void setMappings(INamed srcCategory, ArrayList dstCategories) {
    int srcCat = ((ICategory) srcCategory).getId();
    ContentDb.update(ctx, "DELETE FROM tctg_ccm_ctr_ctr_map WHERE ccm_src_ctr_id = ? AND ccm_dst_ctr_id = ? AND ccm_src_cat_id = ?", src.getId(), dst.getId(), srcCat);
    for (Object o : dstCategories) {
      if (o != null) {
        ContentDb.update(ctx, "INSERT INTO tctg_ccm_ctr_ctr_map VALUES (?, ?, ?, ?, ?)", ctx.getCompanyId(), src.getId(), dst.getId(), srcCat, ((ICategory) o).getId());
      }
    }
  }

  public void delete() {
    ContentDb.update(ctx, "DELETE FROM tctg_ccm_ctr_ctr_map WHERE ccm_src_ctr_id = ? AND ccm_dst_ctr_id = ?", src.getId(), dst.getId());
  }
}
