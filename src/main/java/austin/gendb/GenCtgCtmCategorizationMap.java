/*
 * Immutable value for one categorization map row, built by GenCtgCtmCategorizationMapTable and
 * written back through its package-private getters.
 */
package austin.gendb;

/** A row of tctg_ctm_categorization_map. */
public class GenCtgCtmCategorizationMap {
  private final int companyId;
  private final int categmapId;
  private final String categmapName;
  private final int filespecId;
  private final int cattreeId;
  private final String deffileAttr;
  private final int status;

  public GenCtgCtmCategorizationMap(int companyId, int categmapId, String categmapName, int filespecId, int cattreeId, String deffileAttr, int status) {
    this.companyId = companyId;
    this.categmapId = categmapId;
    this.categmapName = categmapName;
    this.filespecId = filespecId;
    this.cattreeId = cattreeId;
    this.deffileAttr = deffileAttr;
    this.status = status;
  }

  int getCompanyId() {
    return companyId;
  }

  /**
   * The id is stored as an int but handed out as text; insertAll parses it back with
   * Integer.parseInt, so the round trip keeps the same number.
   */
  public String getCategmapId() {
    return String.valueOf(categmapId);
  }

  public String getCategmapName() {
    return categmapName;
  }

  public int getCattreeId() {
    return cattreeId;
  }

  public String getDeffileAttr() {
    return deffileAttr;
  }

  public int getFilespecId() {
    return filespecId;
  }

  /**
   * Package-private like getCompanyId, so only code in austin.gendb, such as insertAll, can read
   * it.
   */
  int getStatus() {
    return status;
  }
}
