/*
 * Holds one catalog-to-catalog export profile as public mutable fields. It can be built from typed
 * values or from a string row read in the order of COLUMNS. The string-row constructor parses the
 * numeric columns and hands them to the typed constructor, which turns the version A id into an
 * int.
 */
package austin.gendb;

/** A row of tctg_cce_ctlg_ctlg_export: a catalog-to-catalog export profile. */
public class GenCtgCceCtlgCtlgExport {
  /**
   * Its column order fixes the indexes the String[] constructor reads: index 0 is cce_company_id,
   * 6 is cce_version_a_id and 14 is cce_params_path.
   */
  public static final String COLUMNS = "cce_company_id, cce_id, cce_name, cce_type, cce_src_catalog_id, cce_selection_id, cce_version_a_id,"
      + " cce_version_b_id, cce_dst_catalog_id, cce_spec_map_id, cce_diff_type, cce_job_id, cce_request_id, cce_script_path, cce_params_path";

  public int companyId;
  public int id;
  public String name;
  public String type;
  public int srcCatalogId;
  public int selectionId;
  public int versionAId;
  public int versionBId;
  public int dstCatalogId;
  public int specMapId;
  public String diffType;
  public int jobId;
  public int requestId;
  public String scriptPath;
  public String paramsPath;

  /** versionAId: an Integer or its text (a CatalogVersionBean's id). */
  public GenCtgCceCtlgCtlgExport(int companyId, int id, String name, String type, int srcCatalogId, int selectionId, Object versionAId,
      int versionBId, int dstCatalogId, int specMapId, String diffType, int jobId, int requestId, String scriptPath, String paramsPath) {
    this.companyId = companyId;
    this.id = id;
    this.name = name;
    this.type = type;
    this.srcCatalogId = srcCatalogId;
    this.selectionId = selectionId;
    // A null gives -1. Anything else goes through toString before checkInt, so Integer 7 and the
    // text "7" are read the same way.
    this.versionAId = versionAId == null ? -1 : austin.util.StringUtils.checkInt(versionAId.toString(), -1);
    this.versionBId = versionBId;
    this.dstCatalogId = dstCatalogId;
    this.specMapId = specMapId;
    this.diffType = diffType;
    this.jobId = jobId;
    this.requestId = requestId;
    this.scriptPath = scriptPath;
    this.paramsPath = paramsPath;
  }

  /** A row read with COLUMNS. */
  public GenCtgCceCtlgCtlgExport(String[] r) {
    // A null or non-integer value in any parsed column makes Integer.parseInt throw
    // NumberFormatException. Column 6 is passed on as text, so the version A handling above
    // applies to it.
    this(Integer.parseInt(r[0]), Integer.parseInt(r[1]), r[2], r[3], Integer.parseInt(r[4]), Integer.parseInt(r[5]), r[6], Integer.parseInt(r[7]),
        Integer.parseInt(r[8]), Integer.parseInt(r[9]), r[10], Integer.parseInt(r[11]), Integer.parseInt(r[12]), r[13], r[14]);
  }
}
