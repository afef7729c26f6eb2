package trigo_connectivity.staging;

import austin.context.AustinContext;
import austin.context.DocStoreMgr;
import austin.error.AustinException;
import austin.gendb.GenDocStaStagingAreaTable;

/**
 * A staging area of the context's company: a named docstore folder (staging/&lt;name&gt;/) where
 * files are put for later work; the staging area console lists each area's files.
 */
public class StagingArea {
  /** the docstore folder holding the staging areas */
  public static final String BASE_DIR = "/staging/";

  private final AustinContext ctx;
  private final String name;

  public StagingArea(AustinContext ctx, String name) throws AustinException {
    if (name == null || name.trim().length() == 0) {
      throw new AustinException("A staging area needs a name");
    }
    // Separators, "." and ".." are refused so the name stays a single folder directly under
    // BASE_DIR. " .. " is caught too, because it is trimmed first.
    if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.trim().equals("..") || name.trim().equals(".")) {
      throw new AustinException("A staging area name may not be a path: " + name);
    }
    this.ctx = ctx;
    // The trimmed name is used for the uniqueness check, the stored row and the folder path.
    this.name = name.trim();
  }

  /** Stores the staging area; a name may be used once per company. */
  public void commit() throws AustinException {
    // Uniqueness is per company. The same name may exist under another company.
    if (GenDocStaStagingAreaTable.exists(ctx, ctx.getCompanyId(), name)) {
      throw new AustinException("A staging area named " + name + " exists already");
    }
    GenDocStaStagingAreaTable.insert(ctx, ctx.getCompanyId(), name);
  }

  /** The docstore folder of the staging area. */
  public String getDocStorePath() {
    // The result is /staging/<name> after normalizing.
    return DocStoreMgr.normalize(BASE_DIR + name);
  }
}
