package trigo_element.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import trigo_content.common.ContentDb;
import trigo_element.interfaces.ICacheable;
import trigo_element.interfaces.IMutableSpec;
import trigo_element.interfaces.INode;

/** A spec read from tctg_spc_specification with its attributes (tctg_nod_node) in position order. */
public class Spec implements IMutableSpec, ICacheable {
  private final int id;
  private final String name;
  private final int pkNodeId;
  private final String defaultLocale;
  private final boolean localized;
  private final String type;
  /**
   * Keyed by node id, in query order: position first, then id.
   */
  private final Map<Integer, Node> nodes = new LinkedHashMap<>();
  /** The context a spec read for a change (readMutable) was read in; null for cached specs. */
  private AustinContext mutableCtx;

  private Spec(Object[] r, List<Object[]> nodeRows) {
    id = ContentDb.toInt(r[0]);
    name = (String) r[1];
    // getPrimaryKeyNode is null when this id is not among the loaded nodes.
    pkNodeId = ContentDb.toInt(r[2]);
    defaultLocale = (String) r[3];
    localized = ContentDb.toInt(r[4]) == 1;
    type = (String) r[5];
    for (Object[] n : nodeRows) {
      Node node = new Node(n);
      nodes.put(node.getNodeId(), node);
    }
  }

  /** The spec of that id in the context's company, or null (through the spec cache). */
  public static Spec load(AustinContext ctx, int specId) {
    // The cached instance is shared and its mutableCtx is null, so toDB on it throws.
    return SpecLoader.getSpec(ctx, specId);
  }

  /** The spec of that id in the context's company, read (not cached) to be deleted or changed with toDB, or null. */
  public static Spec readMutable(AustinContext ctx, int specId) {
    Spec s = read(ctx, specId);
    if (s != null) {
      // Only this marks a spec as changeable; cached specs never get it.
      s.mutableCtx = ctx;
    }
    return s;
  }

  /** The spec of that id in the context's company read from the database, or null. */
  static Spec read(AustinContext ctx, int specId) {
    Object[] r = ContentDb.one(ctx, "SELECT spc_id, spc_name, spc_pk_node_id, spc_default_locale, spc_localized, spc_type FROM tctg_spc_specification WHERE spc_id = ? AND spc_company_id = ?",
        specId, ctx.getCompanyId());
    if (r == null) {
      return null;
    }
    // Only nodes whose nod_next_version_id is 999999999 are read, in position order with the id
    // breaking ties.
    return new Spec(r, ContentDb.query(ctx, "SELECT " + Node.COLUMNS + " FROM tctg_nod_node WHERE nod_spec_id = ? AND nod_next_version_id = 999999999 ORDER BY nod_position, nod_id", specId));
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /** The primary-key attribute or null. */
  public Node getPrimaryKeyNode() {
    return nodes.get(pkNodeId);
  }

  public Node getNode(int nodeId) {
    return nodes.get(nodeId);
  }

  /** The attributes in spec order. */
  public List<Node> getNodes() {
    // This returns a copy, so the spec's own map cannot be changed through it.
    return new ArrayList<>(nodes.values());
  }

  public String getDefaultLocale() {
    return defaultLocale;
  }

  public INode getINode(int nodeId) {
    return nodes.get(nodeId);
  }

  public ArrayList getOrderedAttributeList() {
    // Node ids as strings in spec order, as ISpec describes.
    ArrayList<String> l = new ArrayList<>();
    for (Integer id : nodes.keySet()) {
      l.add(String.valueOf(id));
    }
    return l;
  }

  public Map getPathMap() {
    Map<String, INode> m = new LinkedHashMap<>();
    for (Node n : nodes.values()) {
      m.put(n.getPath(), n);
    }
    return m;
  }

  public boolean isLocalized() {
    return localized;
  }

  /** TYPE: the spec's kind (SpecTypeEnum db name); no other attribute is kept. */
  public Object getAttributeValue(String attr) {
    return austin.enum_.gen.SpecAttributeEnum.TYPE_ENUM.db.equals(attr) ? type : null;
  }

  /** As MutableSpec.toDB (0: save as read, 1: delete), for a spec read with readMutable. */
  public int toDB(int action) throws austin.error.AustinException {
    // Specs from the cache refuse toDB, so a shared instance never drives a change.
    if (mutableCtx == null) {
      throw new IllegalStateException("spec " + id + " was not read to be changed (readMutable)");
    }
    // The change goes through a MutableSpec read afresh from the database, so the fields of this
    // Spec are not what is written. If the spec has gone meanwhile, the result is 0.
    MutableSpec m = MutableSpec.load(mutableCtx, id);
    return m == null ? 0 : m.toDB(action);
  }

  /** SpecTypeEnum db name. */
  public Object getType() {
    return type;
  }

  /** Specs are not versioned here: always the current version. */
  public int getVersionId() {
    return ContentDb.LATEST;
  }

  public boolean isLatest() {
    return true;
  }
}
