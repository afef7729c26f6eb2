package trigo_connectivity.common;

public class Feed {
  public static void deleteById(austin.context.AustinContext a0, Object a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The feed's type (FeedTypeEnum db value), or null; the feed table is the connectivity part's tctg_fee_feed. */
  public static String getFeedTypeById(austin.context.AustinContext ctx, int companyId, int feedId) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT fee_type FROM tctg_fee_feed WHERE fee_company_id = ? AND fee_feed_id = ?", companyId, feedId);
    return r.length == 0 ? null : r[0][0];
  }
  protected Feed() {} /*SKEL*/
}
