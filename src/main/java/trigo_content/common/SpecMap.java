/*
 * Loads, edits, stores and applies a map whose rules, keyed by destination attribute id, copy a
 * source attribute value and/or run a script. Each end is a catalog or a spec. load reads the map
 * row and its rules in smr_position order, addMapping edits rules in memory, and toDB writes them
 * back with positions renumbered from 1. apply turns attribute ids into paths through the nodes of
 * each end's spec and computes destination values. displayAddModTable and displayJS render the
 * edit form rows and the hook that opens the script editor.
 */
package trigo_content.common;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.enum_.gen.SpecMapType;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.jspTools.TableBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.util.StringUtils;
import trigo_content.interfaces.DstObject;
import trigo_content.interfaces.ISpecMap;
import trigo_content.interfaces.SrcObject;
import trigo_element.common.CategorySpecAttrib;
import trigo_element.common.Node;
import trigo_element.common.Spec;
import trigo_element.interfaces.INamed;
import trigo_element.interfaces.ISpec;
import trigo_element.interfaces.IUnique;
import trigo_element.interfaces.IVersioned;

/**
 * A spec map (tctg_spm_spec_map) with its rules (tctg_smr_spec_map_rule): per destination
 * attribute the source attribute it takes and/or a script of the script language computing it.
 * A script sees the source values as itemValidatedAttrs["path"] (also item.getCtgItemAttrib("path"))
 * and sets destination values as dst["path"].
 */
public class SpecMap implements ISpecMap, INamed, IUnique, IVersioned {
  private final AustinContext ctx;
  private int id = -1;
  private String name = "";
  private final SpecMapType type;
  /**
   * A Catalog or a SpecEnd, since the constructor wraps a Spec; code below casts it to SrcObject,
   * INamed and IUnique.
   */
  private final Object src;
  private final Object dst;
  /** dst node id -> {src obj id, src node id, dst obj id, script}, in the order added. */
  private final Map<Integer, Object[]> rules = new LinkedHashMap<>();

  /**
   * The type is looked up from the string form of the argument. A Spec at either end is wrapped in
   * SpecEnd so that both ends give a name and an id.
   */
  public SpecMap(AustinContext ctx, Object type, Object src, Object dst) {
    this.ctx = ctx;
    this.type = (SpecMapType) SpecMapType.getEnumFromDbName(String.valueOf(type));
    this.src = src instanceof Spec ? new SpecEnd((Spec) src) : src;
    this.dst = dst instanceof Spec ? new SpecEnd((Spec) dst) : dst;
  }

  /** The company's map of that id, or null. */
  public static SpecMap load(AustinContext ctx, int id) {
    Object[] r = ContentDb.one(ctx, "SELECT spm_name, spm_type, spm_src_id, spm_dst_id FROM tctg_spm_spec_map WHERE spm_company_id = ? AND spm_id = ?", ctx.getCompanyId(), id);
    if (r == null) {
      return null;
    }
    SpecMapType t = (SpecMapType) SpecMapType.getEnumFromDbName((String) r[1]);
    // The type decides which ends are catalogs: catalog-market has a catalog source, file
    // spec-catalog a catalog destination, and catalog-catalog both; every other end is loaded as a
    // Spec.
    boolean srcCtg = t == SpecMapType.CATALOG_MARKET_SPEC_MAP_ENUM || t == SpecMapType.CATALOG_CATALOG_MAP_ENUM;
    boolean dstCtg = t == SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM || t == SpecMapType.CATALOG_CATALOG_MAP_ENUM;
    int s = ContentDb.toInt(r[2]);
    int d = ContentDb.toInt(r[3]);
    SpecMap m = new SpecMap(ctx, r[1], srcCtg ? Catalog.load(ctx, s, ContentDb.LATEST) : Spec.load(ctx, s), dstCtg ? Catalog.load(ctx, d, ContentDb.LATEST) : Spec.load(ctx, d));
    m.id = id;
    m.name = (String) r[0];
    for (Object[] x : ContentDb.query(ctx, "SELECT smr_dst_node_id, smr_src_obj_id, smr_src_node_id, smr_dst_obj_id, smr_script FROM tctg_smr_spec_map_rule WHERE smr_spm_id = ? ORDER BY smr_position", id)) {
      // Rows come in position order, which the LinkedHashMap keeps. A repeated destination node id
      // replaces the earlier rule but keeps its first place. A null script becomes "" so apply's
      // isEmpty check holds.
      m.rules.put(ContentDb.toInt(x[0]), new Object[] {ContentDb.toInt(x[1]), ContentDb.toInt(x[2]), ContentDb.toInt(x[3]), x[4] == null ? "" : (String) x[4]});
    }
    return m;
  }

  /** The map of that name, or null. */
  public static SpecMap loadByName(AustinContext ctx, String name) {
    Object[] r = ContentDb.one(ctx, "SELECT spm_id FROM tctg_spm_spec_map WHERE spm_company_id = ? AND spm_name = ?", ctx.getCompanyId(), name);
    // Resolves the name to an id first, then does a full load, rules included.
    return r == null ? null : load(ctx, ContentDb.toInt(r[0]));
  }

  /** {id, name, type, catalog id, source placeholder, -, destination placeholder, src spec id, src spec name, dst spec id, dst spec name} per map, by name. */
  public static String[][] list(AustinContext ctx, int companyId) {
    // Each map is loaded in full, with its rules, just to fill one row.
    List<Object[]> rows = ContentDb.query(ctx, "SELECT spm_id FROM tctg_spm_spec_map WHERE spm_company_id = ? ORDER BY spm_name", companyId);
    List<String[]> l = new ArrayList<>();
    for (Object[] r : rows) {
      SpecMap m = load(ctx, ContentDb.toInt(r[0]));
      // The catalog id is taken from the source if it is a catalog, else from the destination,
      // else it is "-1".
      String ctgId = m.src instanceof Catalog ? String.valueOf(((Catalog) m.src).getId()) : m.dst instanceof Catalog ? String.valueOf(((Catalog) m.dst).getId()) : "-1";
      // The sixth field stays empty, and both names get the "Catalog " prefix even when that end
      // is a spec.
      l.add(new String[] {String.valueOf(m.id), m.name, m.type.db, ctgId, "Catalog " + ((INamed) m.src).getName(), "", "Catalog " + ((INamed) m.dst).getName(),
          String.valueOf(specId(m.src)), specName(m.src), String.valueOf(specId(m.dst)), specName(m.dst)});
    }
    return l.toArray(new String[0][]);
  }

  private static int specId(Object end) {
    // An end that is not a SrcObject is cast to DstObject; the result is -1 when its spec is not a
    // Spec.
    ISpec s = end instanceof SrcObject ? ((SrcObject) end).getSpec() : ((DstObject) end).getSpec();
    return s instanceof Spec ? ((Spec) s).getId() : -1;
  }

  private static String specName(Object end) {
    ISpec s = end instanceof SrcObject ? ((SrcObject) end).getSpec() : ((DstObject) end).getSpec();
    return s instanceof Spec ? ((Spec) s).getName() : "";
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /** The SpecMapType db name. */
  public Object getType() {
    // Null when the type string given to the constructor matched no SpecMapType.
    return type == null ? null : type.db;
  }

  public Object getMapType() {
    return type;
  }

  public int getVersionId() {
    return ContentDb.LATEST;
  }

  public boolean isLatest() {
    return true;
  }

  public SrcObject getSrcObject() {
    return (SrcObject) src;
  }

  public DstObject getDstObject() {
    return (DstObject) dst;
  }

  private static int endId(Object end) {
    return ((IUnique) end).getId();
  }

  private static ArrayList attribs(Object end) {
    // One CategorySpecAttrib per node of the end's spec: a catalog's catalog spec with its id, or
    // a SpecEnd's spec with catalog id -1. The list is empty when the spec is not a Spec.
    ArrayList<CategorySpecAttrib> l = new ArrayList<>();
    int ctgId = end instanceof Catalog ? ((Catalog) end).getId() : -1;
    ISpec s = end instanceof Catalog ? ((Catalog) end).getCatalogSpec() : ((SpecEnd) end).spec;
    if (s instanceof Spec) {
      for (Node n : ((Spec) s).getNodes()) {
        l.add(new CategorySpecAttrib(ctgId, n));
      }
    }
    return l;
  }

  public ArrayList getOrderedSrcObjectNodes(boolean withGrouping) {
    return attribs(src);
  }

  public ArrayList getOrderedDstObjectNodes(boolean withGrouping) {
    return attribs(dst);
  }

  public void addMapping(int srcObjId, int srcAttribId, int dstObjId, int dstAttribId, String script) {
    // The script is trimmed and null becomes "". With no source attribute (negative id) and no
    // script, the rule is dropped. For example, addMapping(a, -1, b, 7, "  ") removes the rule for
    // attribute 7. Otherwise the rule is replaced, and apply later uses only its source node and
    // script.
    String s = script == null ? "" : script.trim();
    if (srcAttribId < 0 && s.isEmpty()) {
      rules.remove(dstAttribId);
    } else {
      rules.put(dstAttribId, new Object[] {srcObjId, srcAttribId, dstObjId, s});
    }
  }

  /** The source attribute id (-1: none) and the script ("" none) of a destination attribute. */
  public Object[] getMapping(int dstAttribId) {
    Object[] r = rules.get(dstAttribId);
    // Always a new array, so callers cannot alter the stored rule through it.
    return r == null ? new Object[] {-1, ""} : new Object[] {r[1], r[3]};
  }

  public int toDB(int action) throws AustinException {
    // Action 1 deletes the rules before the map row and returns how many map rows were deleted.
    if (action == 1) {
      ContentDb.update(ctx, "DELETE FROM tctg_smr_spec_map_rule WHERE smr_spm_id = ?", id);
      return ContentDb.update(ctx, "DELETE FROM tctg_spm_spec_map WHERE spm_company_id = ? AND spm_id = ?", ctx.getCompanyId(), id);
    }
    // Any other action first needs the name to be free among the company's other maps; a clash
    // returns 0 and writes nothing.
    Object[] same = ContentDb.one(ctx, "SELECT spm_id FROM tctg_spm_spec_map WHERE spm_company_id = ? AND spm_name = ? AND spm_id <> ?", ctx.getCompanyId(), name, id);
    if (same != null) {
      return 0;
    }
    int n;
    if (action == 0) {
      // The new id comes from the sequence before any insert, so the rule rows below refer to it.
      // Action 0 returns this id.
      id = ContentDb.toInt(ContentDb.one(ctx, "SELECT NEXT VALUE FOR seq_spm_map_id FROM dual")[0]);
      ContentDb.update(ctx, "INSERT INTO tctg_spm_spec_map (spm_id, spm_company_id, spm_name, spm_type, spm_src_id, spm_dst_id) VALUES (?, ?, ?, ?, ?, ?)",
          id, ctx.getCompanyId(), name, type.db, endId(src), endId(dst));
      n = id;
    } else {
      // Another action only renames the map, leaving its type and ends unchanged. It returns the
      // updated row count, then clears the old rules so they can be written again.
      n = ContentDb.update(ctx, "UPDATE tctg_spm_spec_map SET spm_name = ? WHERE spm_company_id = ? AND spm_id = ?", name, ctx.getCompanyId(), id);
      ContentDb.update(ctx, "DELETE FROM tctg_smr_spec_map_rule WHERE smr_spm_id = ?", id);
    }
    int pos = 0;
    // The rules are written in map order with smr_position 1, 2, 3…, which is the order load reads
    // them back in.
    for (Map.Entry<Integer, Object[]> e : rules.entrySet()) {
      Object[] r = e.getValue();
      ContentDb.update(ctx, "INSERT INTO tctg_smr_spec_map_rule (smr_spm_id, smr_src_obj_id, smr_src_node_id, smr_dst_obj_id, smr_dst_node_id, smr_script, smr_position) VALUES (?, ?, ?, ?, ?, ?, ?)",
          id, r[0], r[1], r[2], e.getKey(), r[3], ++pos);
    }
    return n;
  }

  /**
   * The destination values (by path) of a source entry's values (by path): each rule's source
   * attribute is copied, then its script runs (in rule order) over itemValidatedAttrs and dst.
   */
  public Map<String, String> apply(Map<String, String> srcValues) throws AustinException {
    // A copy of the source values. Scripts get this same copy, so a change one script makes is
    // seen by later rules.
    HashMap<String, Object> in = new HashMap<>(srcValues);
    HashMap<String, Object> out = new HashMap<>();
    Map<Integer, String> srcPaths = paths(src);
    Map<Integer, String> dstPaths = paths(dst);
    for (Map.Entry<Integer, Object[]> e : rules.entrySet()) {
      String dstPath = dstPaths.get(e.getKey());
      // A rule whose destination attribute is not a node of the destination spec is skipped
      // entirely, script included.
      if (dstPath == null) {
        continue;
      }
      String srcPath = srcPaths.get((Integer) e.getValue()[1]);
      // A copy happens only when the source node is known and its value is not null; otherwise the
      // destination keeps anything an earlier rule set.
      if (srcPath != null && in.get(srcPath) != null) {
        out.put(dstPath, in.get(srcPath));
      }
      String script = (String) e.getValue()[3];
      if (!script.isEmpty()) {
        // The script sees the shared input as itemValidatedAttrs and as item. It also sees the one
        // out map under the destination name, so later scripts can read what earlier rules wrote.
        HashMap vars = new HashMap();
        vars.put("itemValidatedAttrs", in);
        vars.put("item", new SourceEntry(in));
        vars.put(austin.enum_.gen.ScriptContextEnum.SPECMAP_SCRIPT_DEST_ATTRIB_ENUM.db, out);
        Script.getScript(ctx, new StringReader(script)).run(ctx, "Spec map " + name + ": " + dstPath, vars);
      }
    }
    Map<String, String> r = new LinkedHashMap<>();
    // Only destination paths of the destination end with a non-null value are returned, turned
    // into strings. Keys a script put under other names are dropped, and the order follows the
    // HashMap of paths, not the rules.
    for (String p : dstPaths.values()) {
      if (out.get(p) != null) {
        r.put(p, String.valueOf(out.get(p)));
      }
    }
    return r;
  }

  /**
   * Lets scripts apply a map to an entry: applySpecMap(map name, values) with values a map of
   * source values by path, or an item (its values by path); returns the destination values by path.
   */
  public static void registerScriptOperation() {
    austin.interpreter.engine.ScriptOperations.register("applySpecMap", new austin.interpreter.engine.ScriptOperation() {
      public Object call(austin.interpreter.engine.Interpreter in, Object[] args) throws Exception {
        // Exactly two arguments are expected, and the map is found by name in the interpreter's
        // context.
        austin.interpreter.engine.Interpreter.checkArgs("applySpecMap", args, 2);
        SpecMap m = loadByName(in.getContext(), String.valueOf(args[0]));
        if (m == null) {
          throw new AustinException("There is no spec map " + args[0]);
        }
        Map<String, String> values = new HashMap<>();
        if (args[1] instanceof Item) {
          Item item = (Item) args[1];
          Spec spec = ((Catalog) item.getCatalog()).getCatalogSpec();
          // An item's values are keyed by node id and turned into paths through its catalog's
          // spec; ids with no node are left out.
          for (Map.Entry<Integer, String> e : item.getValues().entrySet()) {
            if (spec.getNode(e.getKey()) != null) {
              values.put(spec.getNode(e.getKey()).getPath(), e.getValue());
            }
          }
        } else if (args[1] instanceof Map) {
          for (Object o : ((Map) args[1]).entrySet()) {
            Map.Entry e = (Map.Entry) o;
            // Map entries are turned into strings, with null kept as null, so apply copies nothing
            // for them. Any other argument type yields empty input.
            values.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
          }
        }
        return new HashMap<>(m.apply(values));
      }
    });
  }

  private static Map<Integer, String> paths(Object end) {
    // Maps attribute id to display attribute name; apply uses these names as the value paths.
    Map<Integer, String> m = new HashMap<>();
    for (Object o : attribs(end)) {
      CategorySpecAttrib a = (CategorySpecAttrib) o;
      m.put(a.getId(), a.getDisplayAttributeName());
    }
    return m;
  }

  public void displayAddModTable(TableBean t, String formName, boolean viewOnly, ArrayList newDstAttribs, boolean fileOk) {
    // The extra destination attributes are appended after the spec's nodes and must be
    // CategorySpecAttrib. Each row has five columns: source, script, arrow, destination name,
    // type.
    ArrayList dstNodes = attribs(dst);
    dstNodes.addAll(newDstAttribs);
    ArrayList srcNodes = attribs(src);
    Map<Integer, String> srcPaths = paths(src);
    boolean srcCtg = src instanceof Catalog;
    for (Object o : dstNodes) {
      CategorySpecAttrib a = (CategorySpecAttrib) o;
      Object[] m = getMapping(a.getId());
      int srcNode = (Integer) m[0];
      String script = (String) m[1];
      String[] row = new String[5];
      if (viewOnly) {
        // A source node that is not among the source paths escapes null, so it shows as an empty
        // cell.
        row[0] = srcNode < 0 ? "&nbsp;" : esc(srcPaths.get(srcNode));
        row[1] = script.isEmpty() ? "&nbsp;" : "<pre>" + esc(script) + "</pre>";
      } else {
        // The empty first option has the value ":". Each other option is "ctgId|-1|nodeId" for a
        // catalog source or "-1|specId|nodeId" for a spec source; for example, catalog 12 and node
        // 34 give "12|-1|34".
        StringBuffer sb = new StringBuffer("<select class=form name=\"ita_" + a.getId() + "\"><option value=\":\"></option>");
        for (Object so : srcNodes) {
          CategorySpecAttrib s = (CategorySpecAttrib) so;
          String value = srcCtg ? s.getCtgId() + "|-1|" + s.getId() : "-1|" + s.getSpecId() + "|" + s.getId();
          sb.append("<option value=\"").append(value).append('"').append(s.getId() == srcNode ? " selected" : "").append('>')
            .append(esc(s.getDisplayAttributeName())).append("</option>");
        }
        row[0] = sb.append("</select>").toString();
        // The hidden field ita_<id>_script carries the script. The link calls the function that
        // displayJS defines, and the editor writes back into that field.
        row[1] = "<input type=hidden name=\"ita_" + a.getId() + "_script\" value=\"" + esc(script) + "\">"
            + "<a href='' onclick='open_expression_editor(" + a.getId() + "); return false'>" + (script.isEmpty() ? "Add expression" : "Edit expression") + "</a>";
      }
      row[2] = "&rarr;";
      row[3] = esc(a.getDisplayAttributeName());
      row[4] = esc(String.valueOf(a.getType()));
      t.addRow(row);
    }
  }

  public String displayJS() {
    int srcSpec = specId(src);
    int dstSpec = specId(dst);
    // The popup URL passes the map id, type, both spec ids and both catalog ids, with -1 for a
    // spec end. form_element_handle names document.spec_map_form, so the form must be named
    // spec_map_form.
    return "<script language=\"JavaScript\">\n"
        + "function open_expression_editor(attribId)\n{\n"
        + "    openTrigoPopupWin('" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_EXPRESSION_EDITOR) + "?doit=edit&editor_type=" + DynamicRuleTypeEnum.SCRIPTLET_ENUM.db
        + "&spec_map_id=" + id + "&map_type=" + type.db + "&src_spec_id=" + srcSpec + "&dst_spec_id=" + dstSpec
        + "&src_ctg_id=" + (src instanceof Catalog ? endId(src) : -1) + "&dst_ctg_id=" + (dst instanceof Catalog ? endId(dst) : -1)
        + "&attrib_id=' + attribId + '&form_element_handle=document.spec_map_form.ita_' + attribId + '_script', 500, 700);\n}\n</script>";
  }

  private static String esc(String s) {
    // "&" is replaced first so that the entities added by the later replacements are not escaped
    // again; null becomes "".
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /** A spec as the source or destination of a map. */
  static final class SpecEnd implements SrcObject, DstObject, INamed, IUnique {
    /**
     * Lets a Spec serve as a source or destination end, giving the spec's name and id with type
     * "SPEC".
     */
    final Spec spec;

    SpecEnd(Spec spec) {
      this.spec = spec;
    }

    public ISpec getSpec() {
      return spec;
    }

    public String getName() {
      return spec.getName();
    }

    public Object getType() {
      return "SPEC";
    }

    public int getId() {
      return spec.getId();
    }
  }

  /** The source entry a script reads as item.getCtgItemAttrib("path"). */
  public static final class SourceEntry {
    /**
     * The very map apply's scripts see as itemValidatedAttrs, so any change a script makes there
     * also shows through getCtgItemAttrib.
     */
    private final Map<String, Object> values;

    SourceEntry(Map<String, Object> values) {
      this.values = values;
    }

    public Object getCtgItemAttrib(String path) {
      return values.get(path);
    }
  }
}
