package austin.gendb;

/** A row of tctg_cmd_categmap_detail: a rule of a categorization map. */
public class GenCtgCmdCategmapDetail {
  /**
   * The fields are immutable. The company and map getters used by insertAll stay package-private.
   */
  private final int companyId;
  private final int categmapId;
  private final int detailId;
  private final String fileAttr;
  /**
   * This is kept as the column's text, so callers compare it with "TRUE" or "FALSE" rather than a
   * boolean.
   */
  private final String isregexp;
  private final String expression;

  public GenCtgCmdCategmapDetail(int companyId, int categmapId, int detailId, String fileAttr, String isregexp, String expression) {
    this.companyId = companyId;
    this.categmapId = categmapId;
    this.detailId = detailId;
    this.fileAttr = fileAttr;
    this.isregexp = isregexp;
    this.expression = expression;
  }

  int getCompanyId() {
    return companyId;
  }

  int getCategmapId() {
    return categmapId;
  }

  public int getDetailId() {
    return detailId;
  }

  public String getExpression() {
    return expression;
  }

  /** The file attributes, a '|' list of node ids. */
  public String getFileAttr() {
    return fileAttr;
  }

  /** "TRUE" when the expression is a regular expression, else "FALSE" (keywords). */
  public String getIsregexp() {
    return isregexp;
  }
}
