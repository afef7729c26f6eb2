package trigo_connectivity.common;

import austin.context.AustinContext;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import trigo_scheduler.common.Job;

/** Feeds (imports): a data source's file loaded into a catalog by the feed's scheduler job. */
public class Feed {
  /** The feed's type (FeedTypeEnum db value), or null; the feed table is the connectivity part's tctg_fee_feed. */
  public static String getFeedTypeById(austin.context.AustinContext ctx, int companyId, int feedId) {
    // The caller passes the company; the result is null when there is no such feed.
    String[][] r = ctx.getDBContext().executeQuery("SELECT fee_type FROM tctg_fee_feed WHERE fee_company_id = ? AND fee_feed_id = ?", companyId, feedId);
    return r.length == 0 ? null : r[0][0];
  }

  /** Deletes the current company's feed and stops its job's schedules. */
  public static void deleteById(AustinContext ctx, int feedId) throws austin.error.AustinException {
    GenCtgFeeFeed feed = GenCtgFeeFeedTable.getById(ctx, feedId);
    if (feed == null) {
      // An unknown id is ignored without an error.
      return;
    }
    // Schedules stop before the feed is deleted, so the job does not run for a feed that is gone.
    // A negative job id means the feed has no job.
    if (feed.getJobId() >= 0) {
      Job.stopAllSchedules(ctx, feed.getJobId());
    }
    GenCtgFeeFeedTable.delete(ctx, feedId);
  }

  protected Feed() {
  }
}
