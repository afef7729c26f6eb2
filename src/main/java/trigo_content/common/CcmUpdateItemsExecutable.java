package trigo_content.common;

import java.util.Iterator;

import austin.context.AustinContext;
import austin.enum_.gen.ExecutableEnum;
import austin.error.AustinException;
import trigo_scheduler.common.ExecutableCache;
import trigo_scheduler.common.IExecutable;
import trigo_scheduler.common.JobRun;

/**
 * What a hierarchy-map item update job (load_ccm_map.jsp) runs: the items of every catalog that
 * has the destination tree, in a mapped source category, are added to that category's
 * destination categories (CategoryTreeMap.addItems) (job attributes src_cat_tree_id, dst_cat_tree_id).
 */
public class CcmUpdateItemsExecutable implements IExecutable {

  /** Makes the scheduler run hierarchy-map jobs with this. */
  public static void register() {
    ExecutableCache.register(ExecutableEnum.CCMUPDATEITEMS_ENUM, new CcmUpdateItemsExecutable());
  }

  public String getDescription() {
    return "Hierarchy map item update";
  }

  public void execute(JobRun run) throws Exception {
    AustinContext ctx = run.getContext();
    // One transaction for every source category, so a failure undoes items added for all of them.
    ctx.getDBContext().useTransaction();
    try {
      // A missing attribute falls back to -1 through checkInt. load returns null when no tree of
      // the company has the id.
      CategoryTree src = CategoryTree.load(ctx, austin.util.StringUtils.checkInt(run.getAttributes().getValue("src_cat_tree_id"), -1));
      CategoryTree dst = CategoryTree.load(ctx, austin.util.StringUtils.checkInt(run.getAttributes().getValue("dst_cat_tree_id"), -1));
      if (src == null || dst == null) {
        throw new AustinException("The hierarchy map's trees do not exist");
      }
      int updated = 0;
      CategoryTreeMap map = (CategoryTreeMap) src.getCategoryTreeMap(dst);
      for (Iterator it = map.getSrcCategoryIdSet().iterator(); it.hasNext();) {
        // An item in several mapped source categories is counted once for each of them.
        updated += map.addItems((Integer) it.next());
      }
      run.getOutput().println(updated + " item(s) added to the categories of hierarchy " + dst.getName() + " mapped from " + src.getName());
      ctx.getDBContext().commit();
    } catch (Exception e) {
      ctx.getDBContext().rollback();
      // Rethrown after the rollback so the run ends as failed.
      throw e;
    } finally {
      ctx.getDBContext().cleanUp();
    }
  }
}
