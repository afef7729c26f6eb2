// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class EntryDataGatherer {
  public static final String DEFAULT_MAX_CATEGORY_ROW_LIMIT = "DEFAULT_MAX_CATEGORY_ROW_LIMIT"; /*SKEL*/
  public static final String DEFAULT_MAX_ITEM_ROW_LIMIT = "DEFAULT_MAX_ITEM_ROW_LIMIT"; /*SKEL*/
  protected EntryDataGatherer() {} /*SKEL*/
public static class OutputData {
  public String[][] queryResults; /*SKEL*/
  public String resultCount; /*SKEL*/
  protected OutputData() {} /*SKEL*/
}
}
