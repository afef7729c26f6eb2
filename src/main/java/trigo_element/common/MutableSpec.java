/*
 * Holds one spec and its attributes as editable objects: load reads the spec row, its latest node
 * rows in position order and their facet values, while newSpec starts an empty spec with id -1.
 * Edits change only the node list, the name and pkNode in memory until toDB runs. On save,
 * validate must return no reasons; then the spec row is inserted if new, each node is inserted or
 * updated with its list position, node rows no longer listed are deleted, all facet values are
 * rewritten, and the name and primary key are written last. Save and delete both drop the spec
 * from SpecLoader's cache so the next read comes from the database.
 */
package trigo_element.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import trigo_content.common.ContentDb;
import trigo_element.interfaces.IMutableSpec;
import trigo_element.interfaces.INode;
import trigo_element.interfaces.ISpec;

/**
 * A spec being edited (the spec editor keeps it in the session): its name and attributes change
 * in memory; toDB(0) checks the rules (validate) and saves it, toDB(1) deletes it.
 */
public class MutableSpec implements IMutableSpec, ISpec {
  private final AustinContext ctx;
  private int id;
  private String name;
  private final String type;
  private final String defaultLocale;
  /**
   * List order is the attribute order; toDB stores it as nod_position 1, 2, 3 and so on.
   */
  private final List<MutableNode> nodes = new ArrayList<>();
  /**
   * Either null or one of nodes; removeNode clears it when that node goes, and toDB stores its id
   * as spc_pk_node_id.
   */
  private MutableNode pkNode;

  private MutableSpec(AustinContext ctx, int id, String name, String type, String defaultLocale) {
    this.ctx = ctx;
    this.id = id;
    this.name = name;
    this.type = type;
    this.defaultLocale = defaultLocale;
  }

  /** A new, empty spec of a type (SpecTypeEnum db name). */
  public static MutableSpec newSpec(AustinContext ctx, String type) {
    // The id -1 marks the spec as unsaved, so isInUse answers false and toDB inserts a new row
    // with an id from the sequence.
    return new MutableSpec(ctx, -1, "", type, "en_US");
  }

  /** The spec of that id in the context's company with its attributes and facets, or null. */
  public static MutableSpec load(AustinContext ctx, int specId) {
    Object[] r = ContentDb.one(ctx, "SELECT spc_name, spc_type, spc_default_locale, spc_pk_node_id FROM tctg_spc_specification WHERE spc_id = ? AND spc_company_id = ?",
        specId, ctx.getCompanyId());
    if (r == null) {
      return null;
    }
    MutableSpec s = new MutableSpec(ctx, specId, (String) r[0], (String) r[1], (String) r[2]);
    // A null key column becomes -1, so pkNode is only set when the column holds the id of one of
    // the latest nodes read below.
    int pk = r[3] == null ? -1 : ContentDb.toInt(r[3]);
    // Indexes the nodes just read so the facet rows below can be attached by node id.
    Map<Integer, MutableNode> byId = new LinkedHashMap<>();
    for (Object[] n : ContentDb.query(ctx, "SELECT nod_id, nod_name, nod_type, nod_required, nod_max_length FROM tctg_nod_node WHERE nod_spec_id = ? AND nod_next_version_id = ? ORDER BY nod_position, nod_id",
        specId, ContentDb.LATEST)) {
      MutableNode node = new MutableNode(s, ContentDb.toInt(n[0]), (String) n[1], (String) n[2], ContentDb.toInt(n[3]) == 1, ContentDb.toInt(n[4]));
      s.nodes.add(node);
      byId.put(node.getNodeId(), node);
      if (node.getNodeId() == pk) {
        s.pkNode = node;
      }
    }
    // The join filters on spec id only, not on the version column, so it may return values of node
    // rows not read above; those miss the byId lookup and are skipped. Within a node, values
    // arrive in noa_position order.
    for (Object[] a : ContentDb.query(ctx, "SELECT noa_node_id, noa_name, noa_value FROM tctg_noa_node_attribute JOIN tctg_nod_node ON nod_id = noa_node_id WHERE nod_spec_id = ? ORDER BY noa_node_id, noa_position",
        specId)) {
      MutableNode node = byId.get(ContentDb.toInt(a[0]));
      if (node != null) {
        node.addToAttributeValues((String) a[1], (String) a[2]);
      }
    }
    return s;
  }

  /** -1 until saved. */
  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    // Null becomes empty text, so validate's length check never meets null and reports the empty
    // name instead.
    this.name = name == null ? "" : name.trim();
  }

  /** SpecTypeEnum db name. */
  public String getSpecType() {
    return type;
  }

  public Object getAttributeValue(String attr) {
    if (SpecAttributeEnum.TYPE_ENUM.db.equals(attr)) {
      return type;
    }
    if (SpecAttributeEnum.PRIMARY_KEY_ENUM.db.equals(attr)) {
      // The key is given as the node's path, not its id.
      return pkNode == null ? null : pkNode.getPath();
    }
    return null;
  }

  public List<MutableNode> getNodes() {
    return nodes;
  }

  public MutableNode getPrimaryKeyNode() {
    return pkNode;
  }

  /** Whether this kind of spec needs a primary key (primary and lookup specs). */
  public boolean needsPrimaryKey() {
    // Other spec types may be saved without a key; validate only asks for one for these two.
    return SpecTypeEnum.PRIMARY_SPEC_ENUM.db.equals(type) || SpecTypeEnum.LKP_SPEC_ENUM.db.equals(type);
  }

  /** Adds an attribute at the end; a bad name or type is refused with the reason. */
  public MutableNode addNode(String nodeName, String nodeType, boolean required, int maxLength) throws AustinException {
    // The name is trimmed first, so " Color " is stored as "Color". Checks run in order (name,
    // type, length) and only the first failure is thrown; a max length of 0 is accepted, and
    // validate only checks lengths against positive limits.
    String n = nodeName == null ? "" : nodeName.trim();
    String err = checkNodeName(n, null);
    if (err == null && BasicTypeEnum.getEnumFromDbName(nodeType) == null) {
      err = "Unknown attribute type: " + nodeType;
    }
    if (err == null && maxLength < 0) {
      err = "The maximum length of attribute " + n + " must not be negative.";
    }
    if (err != null) {
      throw new AustinException(err);
    }
    // The node starts with id -1; toDB inserts it and gives it an id from the sequence.
    MutableNode node = new MutableNode(this, -1, n, nodeType, required, maxLength);
    nodes.add(node);
    return node;
  }

  /** Removes the attribute of that path; false when there is none. */
  public boolean removeNode(String path) {
    // The path is looked up in a map built fresh from nodes; the other nodes keep their order.
    MutableNode node = (MutableNode) getPathMap().get(path);
    if (node == null) {
      return false;
    }
    nodes.remove(node);
    // Keeps pkNode among the nodes; for primary and lookup specs validate then asks for a new key.
    if (node == pkNode) {
      pkNode = null;
    }
    return true;
  }

  /** Makes the attribute of that path the primary key (and so required). */
  public boolean setPrimaryKey(String path) {
    MutableNode node = (MutableNode) getPathMap().get(path);
    if (node == null) {
      return false;
    }
    // A former key node is left as it was and stays required.
    pkNode = node;
    // validate rejects a key that is not required, so the node is made required here.
    node.setRequired(true);
    return true;
  }

  /** Why an attribute name is not allowed (other: the node bearing it, left out of the duplicate check), or null. */
  private String checkNodeName(String n, MutableNode other) {
    if (n == null || n.length() == 0) {
      return "The attribute name must not be empty.";
    }
    if (n.indexOf('/') >= 0) {
      return "The attribute name " + n + " must not contain '/'.";
    }
    for (MutableNode x : nodes) {
      // Case is ignored, so "Color" clashes with an existing "color"; passing other lets validate
      // check a node against all nodes but itself.
      if (x != other && x.getName().equalsIgnoreCase(n)) {
        return "The spec already has an attribute named " + n + ".";
      }
    }
    return null;
  }

  /** The reasons the spec may not be saved (empty when it may). */
  public List<String> validate() {
    List<String> errors = new ArrayList<>();
    if (name.length() == 0) {
      errors.add("The spec name must not be empty.");
    } else if (name.indexOf('/') >= 0) {
      errors.add("The spec name must not contain '/'.");
    } else if (ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_spc_specification WHERE spc_company_id = ? AND UPPER(spc_name) = UPPER(?) AND spc_id <> ?",
        ctx.getCompanyId(), name, id) > 0) {
      errors.add("A spec named " + name + " already exists.");
    }
    if (nodes.isEmpty()) {
      errors.add("The spec has no attributes.");
    }
    // Every node is checked and all reasons are gathered, so the caller sees each problem at once.
    for (MutableNode node : nodes) {
      String err = checkNodeName(node.getName(), node);
      if (err != null) {
        errors.add(err);
      }
      // Only the node's enumeration facet may carry values; any other facet with a non-empty list
      // is reported, and when the facet is null no facet may have values.
      SchemaFacetEnum facet = node.getEnumerationFacet();
      for (Object o : node.getAttributes().keySet()) {
        String f = (String) o;
        if (facet == null || !facet.db.equals(f)) {
          if (!node.getAttributeValues(f).isEmpty()) {
            errors.add("Attribute " + node.getName() + " of type " + node.getType() + " cannot have " + f + " values.");
          }
          continue;
        }
        for (Object v : node.getAttributeValues(f)) {
          String value = (String) v;
          // On an integer attribute "1.5" fails Long.parseLong and is reported as not an integer;
          // other types parse as double. The length check runs only for values that passed and
          // only for a limit above 0: with limit 3, "1234" is reported.
          if (facet == SchemaFacetEnum.NUMBER_ENUMERATION_ENUM && !isNumber(value, BasicTypeEnum.INTEGER_ENUM.db.equals(node.getType()))) {
            errors.add("The value " + value + " of attribute " + node.getName() + " is not a" + (BasicTypeEnum.INTEGER_ENUM.db.equals(node.getType()) ? "n integer." : " number."));
          } else if (node.getMaxLength() > 0 && value.length() > node.getMaxLength()) {
            errors.add("The value " + value + " of attribute " + node.getName() + " is longer than " + node.getMaxLength() + " characters.");
          }
        }
      }
    }
    // Skipped when there are no nodes, since that case is already reported above.
    if (needsPrimaryKey() && pkNode == null && !nodes.isEmpty()) {
      errors.add("A " + SpecTypeEnum.getEnumFromDbName(type).toString(ctx) + " needs a primary key attribute.");
    }
    if (pkNode != null && !pkNode.isRequired()) {
      errors.add("The primary key attribute " + pkNode.getName() + " must be required.");
    }
    return errors;
  }

  private static boolean isNumber(String s, boolean integer) {
    try {
      if (integer) {
        // Both parses see trimmed text, so " 42 " counts as a number.
        Long.parseLong(s.trim());
      } else {
        Double.parseDouble(s.trim());
      }
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /** Whether a catalog or a category tree uses the spec. */
  public boolean isInUse() {
    // An unsaved spec is never in use; otherwise one catalog or category tree pointing at the id
    // is enough.
    return id > 0 && (ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_ctg_catalog WHERE ctg_spec_id = ?", id) > 0
        || ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_ctr_category_tree WHERE ctr_spec_id = ?", id) > 0);
  }

  public int toDB(int action) throws AustinException {
    // Only action 1 deletes; any other value saves.
    if (action == 1) {
      // Returns 0 without changes for an unsaved or used spec, and 1 after the row is deleted.
      if (id <= 0 || isInUse()) {
        return 0;
      }
      ContentDb.update(ctx, "DELETE FROM tctg_spc_specification WHERE spc_id = ? AND spc_company_id = ?", id, ctx.getCompanyId());
      // Drops the cached copy so SpecLoader does not hand out the deleted spec.
      SpecLoader.invalidate(ctx, id);
      return 1;
    }
    List<String> errors = validate();
    if (!errors.isEmpty()) {
      // All reasons are joined with spaces into one exception, and nothing is written.
      throw new AustinException(String.join(" ", errors));
    }
    if (id <= 0) {
      id = ctx.getDBContext().nextVal("seq_ctg_object_id");
      // The key column is not set here because new nodes have no ids yet; the final update below
      // writes it.
      ContentDb.update(ctx, "INSERT INTO tctg_spc_specification (spc_id, spc_company_id, spc_name, spc_type, spc_default_locale) VALUES (?, ?, ?, ?, ?)",
          id, ctx.getCompanyId(), name, type, defaultLocale);
    }
    List<Integer> kept = new ArrayList<>();
    int pos = 1;
    // Positions restart at 1 on each save from the current list order, so reordering the list
    // reorders the stored attributes.
    for (MutableNode node : nodes) {
      // A node with id 0 or less was never stored: it gets an id from the same sequence as specs,
      // and that id stays on the node for the key update and facet rows below.
      if (node.id <= 0) {
        node.id = ctx.getDBContext().nextVal("seq_ctg_object_id");
        ContentDb.update(ctx, "INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
            node.id, ctx.getCompanyId(), id, node.getName(), node.getPath(), node.getType(), node.isRequired() ? 1 : 0, node.getMaxLength(), pos);
      } else {
        // The update also matches the spec id, so a row of another spec with that node id is left
        // alone.
        ContentDb.update(ctx, "UPDATE tctg_nod_node SET nod_name = ?, nod_path = ?, nod_type = ?, nod_required = ?, nod_max_length = ?, nod_position = ? WHERE nod_id = ? AND nod_spec_id = ?",
            node.getName(), node.getPath(), node.getType(), node.isRequired() ? 1 : 0, node.getMaxLength(), pos, node.id, id);
      }
      kept.add(node.id);
      pos++;
    }
    // Every node row of this spec whose id was not kept in this save is deleted, which removes the
    // attributes taken out of the list.
    for (Integer old : ContentDb.ints(ctx, "SELECT nod_id FROM tctg_nod_node WHERE nod_spec_id = ?", id)) {
      if (!kept.contains(old)) {
        ContentDb.update(ctx, "DELETE FROM tctg_nod_node WHERE nod_id = ?", old);
      }
    }
    // Facet values are not updated in place: all rows of the spec's nodes are deleted and
    // rewritten from memory, positions starting at 1 for each facet of each node.
    ContentDb.update(ctx, "DELETE FROM tctg_noa_node_attribute WHERE noa_node_id IN (SELECT nod_id FROM tctg_nod_node WHERE nod_spec_id = ?)", id);
    for (MutableNode node : nodes) {
      for (Object o : node.getAttributes().keySet()) {
        int p = 1;
        for (Object v : node.getAttributeValues((String) o)) {
          ContentDb.update(ctx, "INSERT INTO tctg_noa_node_attribute (noa_node_id, noa_company_id, noa_name, noa_value, noa_position) VALUES (?, ?, ?, ?, ?)",
              node.id, ctx.getCompanyId(), o, v, p++);
        }
      }
    }
    // Runs last because the key node may have received its id only in this save; a null key clears
    // the column.
    ContentDb.update(ctx, "UPDATE tctg_spc_specification SET spc_name = ?, spc_pk_node_id = ? WHERE spc_id = ?", name, pkNode == null ? null : pkNode.id, id);
    SpecLoader.invalidate(ctx, id);
    // For a new spec this is the id just assigned.
    return id;
  }

  public String getDefaultLocale() {
    return defaultLocale;
  }

  public INode getINode(int nodeId) {
    // Linear search over the in-memory nodes, null when none matches.
    for (MutableNode n : nodes) {
      if (n.getNodeId() == nodeId) {
        return n;
      }
    }
    return null;
  }

  public ArrayList getOrderedAttributeList() {
    // A new list of the node objects, so adding or removing in it leaves the spec's own list
    // alone.
    return new ArrayList<>(nodes);
  }

  /** Path -> MutableNode. */
  public Map getPathMap() {
    // Built on each call in list order; if two nodes share a path, the later one replaces the
    // earlier.
    Map<String, MutableNode> m = new LinkedHashMap<>();
    for (MutableNode n : nodes) {
      m.put(n.getPath(), n);
    }
    return m;
  }

  public boolean isLocalized() {
    return false;
  }
}
