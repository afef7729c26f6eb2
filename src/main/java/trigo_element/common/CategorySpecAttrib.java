package trigo_element.common;

import java.util.ArrayList;
import java.util.Collection;

import austin.context.AustinContext;
import trigo_content.interfaces.ICatalog;

/** An attribute of a catalog's spec (catalog level) or of its trees' specs (category level). */
public class CategorySpecAttrib {
  private final int ctgId;
  private final Node node;

  public CategorySpecAttrib(int ctgId, Node node) {
    this.ctgId = ctgId;
    this.node = node;
  }

  /** The attributes of the catalog's spec. */
  public static Collection getCtgSpecAttribs(AustinContext ctx, ICatalog catalog, boolean a, boolean b) {
    ArrayList<CategorySpecAttrib> l = new ArrayList<>();
    // The catalog's spec must be this package's Spec for the cast to succeed.
    for (Node n : ((Spec) catalog.getSpec()).getNodes()) {
      // Each entry carries the catalog's id, so flatten() can name the catalog.
      l.add(new CategorySpecAttrib(catalog.getId(), n));
    }
    return l;
  }

  /** Attributes of the categories the items are in: item searches here look at item values only. */
  public static Collection getCategorySpecAttribs(AustinContext ctx, ICatalog catalog, boolean a, boolean b) {
    // Always empty, a new list on each call.
    return new ArrayList<>();
  }

  /** The node id. */
  public int getId() {
    return node.getNodeId();
  }

  /** BasicTypeEnum db name of the value type. */
  public Object getType() {
    return node.getType();
  }

  public String getCtgId() {
    return String.valueOf(ctgId);
  }

  public String getSpecId() {
    return String.valueOf(node.getSpecId());
  }

  public String getDisplayAttributeName() {
    return node.getPath();
  }

  /** "catalog id|node id". */
  public String flatten() {
    // Catalog 12, node 345 gives "12|345". Both unflatten forms read it back.
    return ctgId + "|" + node.getNodeId();
  }

  /** The attribute of a flatten() string (of the context's company), or null. */
  public static CategorySpecAttrib unflatten(AustinContext ctx, String s) {
    // split takes a regex, so the pipe is escaped. Null or a wrong number of parts gives null
    // without a query.
    String[] p = s == null ? new String[0] : s.split("\\|");
    Node n = p.length == 2 && p[1].matches("\\d+") ? Node.load(ctx, Integer.parseInt(p[1])) : null;
    return n == null ? null : new CategorySpecAttrib(Integer.parseInt(p[0]), n);
  }

  /**
   * The attribute of a flatten() string, or null: the node must be an attribute of the catalog's
   * spec or of the spec of one of its trees (read without a user context, so not checked against
   * a company; unflatten(ctx, s) is).
   */
  public static CategorySpecAttrib unflatten(String s) {
    String[] p = s == null ? new String[0] : s.split("\\|");
    // Digits alone do not bound the size: an 11-digit part passes this check and makes parseInt
    // throw.
    if (p.length != 2 || !p[0].matches("\\d+") || !p[1].matches("\\d+")) {
      return null;
    }
    // No context is available here, so this opens a connection of its own, closed with the
    // statement.
    try (java.sql.Connection c = austin.db.DB.getConnection();
         java.sql.PreparedStatement st = c.prepareStatement("SELECT " + Node.COLUMNS + " FROM tctg_nod_node JOIN tctg_ctg_catalog ON ctg_id = ? AND ctg_company_id = nod_company_id"
             + " WHERE nod_id = ? AND (nod_spec_id = ctg_spec_id OR nod_spec_id IN (SELECT ctr_spec_id FROM tctg_ctr_category_tree JOIN tctg_cct_catalog_ctr ON cct_ctr_id = ctr_id WHERE cct_catalog_id = ctg_id))")) {
      st.setInt(1, Integer.parseInt(p[0]));
      st.setInt(2, Integer.parseInt(p[1]));
      try (java.sql.ResultSet rs = st.executeQuery()) {
        if (!rs.next()) {
          return null;
        }
        // Node(Object[]) gets the first eight columns of Node.COLUMNS, in their order.
        Object[] r = new Object[8];
        for (int i = 0; i < r.length; i++) {
          r[i] = rs.getObject(i + 1);
        }
        return new CategorySpecAttrib(Integer.parseInt(p[0]), new Node(r));
      }
    } catch (java.sql.SQLException e) {
      // SQL errors become unchecked, keeping the message and the cause.
      throw new IllegalStateException(e.getMessage(), e);
    }
  }
}
