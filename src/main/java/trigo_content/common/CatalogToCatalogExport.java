/*
 * Defines and runs catalog-to-catalog export profiles. insert stores a profile together with a
 * scheduler job that carries the profile id under EXPORT_ID. Once register has hooked the
 * executable into the scheduler, each job run reads that id back, reloads the profile with getById
 * and calls run inside one database transaction. run resolves the catalogs, selection, script,
 * spec map and parameters before it touches any item, and stops when one of them is gone. It then
 * copies the items one at a time and saves those that pass the destination's validation.
 */
package trigo_content.common;

import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import austin.austinBeans.InputParamsDocBean;
import austin.context.AustinContext;
import austin.enum_.gen.CatalogCatalogExportTypeEnum;
import austin.enum_.gen.ExecutableEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.ScriptTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgCceCtlgCtlgExport;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptManager;
import austin.util.common.Attributes;
import trigo_docstore.interfaces.IDoc;
import trigo_element.common.Node;
import trigo_element.common.Spec;
import trigo_scheduler.common.ExecutableCache;
import trigo_scheduler.common.IExecutable;
import trigo_scheduler.common.Job;
import trigo_scheduler.common.JobRun;

/**
 * A catalog-to-catalog export profile (tctg_cce_ctlg_ctlg_export) and what its scheduler job
 * (executable EXPORT) runs: each item of the source selection (all items when none) is copied
 * into the destination catalog, values going to the destination attributes of the same path
 * under the spec, or, when the profile names a spec map, to the attributes the map gives them
 * (as applySpecMap). The profile's export script, when it has one, runs for each item with the
 * maps source and destination (attribute path to value; it may change destination) and params
 * (its input parameters). An item whose primary key is already in the destination updates that
 * item; an item the destination's rules refuse is skipped and reported.
 */
public class CatalogToCatalogExport {
  /**
   * Job attribute that links a scheduler job to its profile: insert writes the profile id under
   * it, and the registered executable reads it back.
   */
  static final String EXPORT_ID = "catalog_export_id";

  private final AustinContext ctx;
  /**
   * The profile row; insert fills in its id, company id, job id and, when it is unknown, its type
   * before storing it.
   */
  private final GenCtgCceCtlgCtlgExport row;

  public CatalogToCatalogExport(AustinContext ctx, GenCtgCceCtlgCtlgExport row) {
    this.ctx = ctx;
    this.row = row;
  }

  /** Makes the scheduler run catalog export jobs. */
  public static void register() {
    ExecutableCache.register(ExecutableEnum.EXPORT_ENUM, new IExecutable() {
      public String getDescription() {
        return "Catalog to catalog export";
      }

      public void execute(JobRun run) throws Exception {
        AustinContext c = run.getContext();
        // Everything run saves is committed only after the whole run returns. Any exception,
        // including one thrown by an item's script, rolls back every item saved earlier in the
        // run; refused items do not throw, so they undo nothing.
        c.getDBContext().useTransaction();
        try {
          // The attribute is turned into an int with -1 as checkInt's fallback; a profile deleted
          // since its job was scheduled comes back as null here.
          GenCtgCceCtlgCtlgExport r = getById(c, austin.util.StringUtils.checkInt(run.getAttributes().getValue(EXPORT_ID), -1));
          if (r == null) {
            throw new AustinException("The catalog export of this job no longer exists.");
          }
          new CatalogToCatalogExport(c, r).run(run.getOutput(), run.getLogWriter("SCRIPT: "));
          c.getDBContext().commit();
        } catch (Exception e) {
          c.getDBContext().rollback();
          throw e;
        } finally {
          c.getDBContext().cleanUp();
        }
      }
    });
  }

  /** The kind of script an export type runs (every type: the catalog export scripts). */
  public static ScriptTypeEnum mapExportTypeToScriptType(Object exportType) {
    return ScriptTypeEnum.CATALOG_EXPORT_ENUM;
  }

  /** The company's export of that name, or null. */
  public static GenCtgCceCtlgCtlgExport getByName(AustinContext ctx, String name) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT " + GenCtgCceCtlgCtlgExport.COLUMNS + " FROM tctg_cce_ctlg_ctlg_export WHERE cce_company_id = ? AND cce_name = ?",
        ctx.getCompanyId(), name);
    return r.length == 0 ? null : new GenCtgCceCtlgCtlgExport(r[0]);
  }

  static GenCtgCceCtlgCtlgExport getById(AustinContext ctx, int id) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT " + GenCtgCceCtlgCtlgExport.COLUMNS + " FROM tctg_cce_ctlg_ctlg_export WHERE cce_company_id = ? AND cce_id = ?",
        ctx.getCompanyId(), id);
    return r.length == 0 ? null : new GenCtgCceCtlgCtlgExport(r[0]);
  }

  /** Stores the profile with its scheduler job (schedule it in the scheduler to run it). */
  public void insert(AustinContext c) throws AustinException {
    // These checks come before the sequence call and the job insert, so a refused profile takes no
    // id and leaves no job behind.
    if (row.name == null || row.name.trim().length() == 0) {
      throw new AustinException("The export needs a name.");
    }
    if (row.srcCatalogId == row.dstCatalogId) {
      throw new AustinException("The destination catalog must differ from the source catalog.");
    }
    if (CatalogCatalogExportTypeEnum.getEnumFromDbName(row.type) == null) {
      row.type = CatalogCatalogExportTypeEnum.ALL_ITEMS_ENUM.db;
    }
    row.id = c.getDBContext().nextVal("seq_ctg_object_id");
    row.companyId = c.getCompanyId();
    Attributes a = new Attributes();
    a.addToValues(EXPORT_ID, row.id);
    // The job is inserted first because its id is stored in the profile row, while the job already
    // carries the profile id through EXPORT_ID.
    Job job = new Job(c, ExecutableEnum.EXPORT_ENUM, "Catalog export " + row.name, c.getSecurityContext().getUserId(), c.getCompanyId(), a, 'R');
    job.insertToDb();
    row.jobId = job.getJobId();
    // The fifteen values must follow the column order of GenCtgCceCtlgCtlgExport.COLUMNS, which
    // the two lookups also read.
    c.getDBContext().executeUpdate("INSERT INTO tctg_cce_ctlg_ctlg_export (" + GenCtgCceCtlgCtlgExport.COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        row.companyId, row.id, row.name, row.type, row.srcCatalogId, row.selectionId, row.versionAId, row.versionBId, row.dstCatalogId,
        row.specMapId, row.diffType, row.jobId, row.requestId, row.scriptPath, row.paramsPath);
  }

  /** The export itself; a summary line per refused item and a total go to out. */
  void run(PrintWriter out, PrintWriter err) throws AustinException {
    Catalog src = Catalog.load(ctx, row.srcCatalogId, ContentDb.LATEST);
    Catalog dst = Catalog.load(ctx, row.dstCatalogId, ContentDb.LATEST);
    if (src == null || dst == null) {
      throw new AustinException("The source or destination catalog of export " + row.name + " no longer exists.");
    }
    // A negative selection id means the whole source catalog; otherwise the stored static
    // selection is loaded.
    trigo_content.interfaces.ISelection sel = row.selectionId < 0 ? new EntireCatalogSelection(ctx, src) : StaticSelection.load(ctx, src, row.selectionId);
    if (sel == null) {
      throw new AustinException("The selection of export " + row.name + " no longer exists.");
    }
    String script = null;
    if (row.scriptPath != null && row.scriptPath.length() > 0) {
      script = new ScriptManager(ctx).getScriptText(row.scriptPath);
      if (script == null) {
        throw new AustinException("The export script " + row.scriptPath + " is not in the document store.");
      }
    }
    // A negative spec map id means no map; a non-negative id whose map is gone stops the export.
    SpecMap map = row.specMapId < 0 ? null : SpecMap.load(ctx, row.specMapId);
    if (row.specMapId >= 0 && map == null) {
      throw new AustinException("The spec map of export " + row.name + " no longer exists.");
    }
    HashMap params = new HashMap();
    if (row.paramsPath != null && row.paramsPath.length() > 0) {
      IDoc p = ctx.getDocStoreMgr().get(row.paramsPath, false);
      // Without a params path the script gets an empty map. The same params map goes to every
      // item's script, so changes one script run makes to it carry over to later items.
      params = InputParamsDocBean.readValues(p == null ? "" : p.getContent());
    }
    Spec srcSpec = src.getCatalogSpec();
    Spec dstSpec = dst.getCatalogSpec();
    Node pk = dstSpec.getPrimaryKeyNode();
    int copied = 0;
    int refused = 0;
    for (Object o : sel.getItemIds()) {
      Item item = (Item) src.getItemById(((Number) o).intValue());
      if (item == null) {
        continue;
      }
      HashMap source = new HashMap();
      for (Node n : srcSpec.getNodes()) {
        // Keys are paths relative to the spec: node path Shoes/Size under spec Shoes gives Size,
        // so a destination node Boots/Size under spec Boots receives that value below.
        source.put(path(srcSpec, n), item.getAttributeValue(n.getNodeId()));
      }
      HashMap destination = new HashMap();
      Map<String, String> mapped = null;
      // The map's input and output are keyed by full node paths, not the relative keys. Only the
      // attributes the map returns reach destination, and the same-path copy below is not used.
      if (map != null) {
        Map<String, String> values = new HashMap<>();
        for (Node n : srcSpec.getNodes()) {
          values.put(n.getPath(), (String) item.getAttributeValue(n.getNodeId()));
        }
        mapped = map.apply(values);
      }
      for (Node n : dstSpec.getNodes()) {
        if (mapped != null) {
          if (mapped.containsKey(n.getPath())) {
            destination.put(path(dstSpec, n), mapped.get(n.getPath()));
          }
        } else if (source.containsKey(path(dstSpec, n))) {
          destination.put(path(dstSpec, n), source.get(path(dstSpec, n)));
        }
      }
      // Whatever the script leaves in destination, the primary key included, is what gets written.
      if (script != null) {
        HashMap vars = new HashMap();
        vars.put(ScriptContextEnum.CTX_ENUM.db, ctx);
        vars.put(ScriptContextEnum.OUT_ENUM.db, out);
        vars.put(ScriptContextEnum.ERR_ENUM.db, err);
        vars.put(ScriptContextEnum.WRN_ENUM.db, err);
        vars.put("params", params);
        vars.put("source", source);
        vars.put("destination", destination);
        Script.getScript(ctx, new StringReader(script), false, null).run(ctx, vars);
      }
      // The key is read after the script has run. It is matched by its string form against current
      // destination items only (next version id equal to ContentDb.LATEST). When there is no
      // match, no key, or no primary key node, a new item is created.
      Object key = pk == null ? null : destination.get(path(dstSpec, pk));
      Item target = null;
      if (key != null) {
        Object[] r = ContentDb.one(ctx, "SELECT itm_id FROM tctg_itm_item WHERE itm_container_id = ? AND itm_primary_key = ? AND itm_next_version_id = 999999999", dst.getId(), key.toString());
        target = r == null ? null : (Item) dst.getItemById(ContentDb.toInt(r[0]));
      }
      if (target == null) {
        target = (Item) dst.newItem();
      }
      // Every destination attribute is set, so on an updated item the attributes absent from
      // destination are cleared to null.
      for (Node n : dstSpec.getNodes()) {
        Object v = destination.get(path(dstSpec, n));
        target.setAttributeValue(n.getNodeId(), v == null ? null : v.toString());
      }
      // A refused item is reported by the source item's primary key and is not saved.
      List<String> errors = target.validate(new ArrayList());
      if (!errors.isEmpty()) {
        refused++;
        out.println("Item " + item.getPrimaryKey() + " not exported: " + String.join(" ", errors));
        continue;
      }
      target.save();
      copied++;
    }
    // E.g. 5 saved and 2 refused from Shoes to Boots prints: 5 item(s) exported from Shoes to
    // Boots, 2 refused.
    out.println(copied + " item(s) exported from " + src.getName() + " to " + dst.getName() + (refused > 0 ? ", " + refused + " refused" : "") + ".");
  }

  /**
   * A null path, or one outside the spec, falls back to the node's own name; e.g. path Other/Size
   * under spec Shoes gives the node name.
   */
  private static String path(Spec spec, Node n) {
    String p = n.getPath();
    String prefix = spec.getName() + "/";
    return p != null && p.startsWith(prefix) ? p.substring(prefix.length()) : n.getName();
  }
}
