package trigo_content.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import austin.context.AustinContext;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.error.AustinException;

/**
 * Inheritance rules (tctg_inr_inheritance_rule): the attributes of a rule's attribute group (type
 * INHERITANCE) of a catalog's items that have no value of their own take one from the rule's
 * sources, tried in order: another attribute of the same item (NODE), or another catalog
 * (CATALOG: the attribute of the same name of the item with the same primary key there, itself
 * inherited by that catalog's rules). An attribute is in at most one rule of its catalog.
 */
public class InheritanceRulesMgr {
  /** Inheritance is on in this install (show_inheritance_paths tells when it is not). */
  public static final boolean inheritanceDisabled = false;

  public static final String NODE = "NODE";
  public static final String CATALOG = "CATALOG";

  /** A source of a rule: NODE or CATALOG and the node or catalog id. */
  public static final class Source {
    public final String type;
    public final int targetId;

    public Source(String type, int targetId) {
      this.type = type;
      this.targetId = targetId;
    }
  }

  /** A rule: name, catalog, attribute group, inheriting attributes (node ids) and sources in order. */
  public static final class Rule {
    /**
     * Both ids stay -1 until save inserts the rule and its group.
     */
    public int id = -1;
    public int attrGroupId = -1;
    public String name;
    public int catalogId;
    public List<Integer> nodeIds = new ArrayList<>();
    public List<Source> sources = new ArrayList<>();
  }

  /** Where an inherited value was found: the source (NODE: its node; CATALOG: the catalog holding the value). */
  public static final class Found {
    public final String value;
    public final String type;
    public final int id;

    Found(String value, String type, int id) {
      this.value = value;
      this.type = type;
      this.id = id;
    }
  }

  private InheritanceRulesMgr() {
  }

  public static Rule load(AustinContext ctx, int ruleId) {
    Object[] r = ContentDb.one(ctx, "SELECT inr_id, inr_name, inr_catalog_id, inr_atg_id FROM tctg_inr_inheritance_rule WHERE inr_id = ? AND inr_company_id = ?",
        ruleId, ctx.getCompanyId());
    if (r == null) {
      return null;
    }
    Rule rule = new Rule();
    rule.id = ContentDb.toInt(r[0]);
    rule.name = ContentDb.str(r[1]);
    rule.catalogId = ContentDb.toInt(r[2]);
    rule.attrGroupId = ContentDb.toInt(r[3]);
    // A rule's inheriting attributes are the members of its attribute group, in position order.
    rule.nodeIds = ContentDb.ints(ctx, "SELECT agm_node_id FROM tctg_agm_attr_group_member WHERE agm_atg_id = ? ORDER BY agm_position", rule.attrGroupId);
    for (Object[] s : ContentDb.query(ctx, "SELECT ins_type, ins_target_id FROM tctg_ins_inheritance_source WHERE ins_inr_id = ? ORDER BY ins_position", rule.id)) {
      rule.sources.add(new Source(ContentDb.str(s[0]), ContentDb.toInt(s[1])));
    }
    return rule;
  }

  /** Every rule of the company, by catalog and name. */
  public static List<Rule> loadAll(AustinContext ctx) {
    List<Rule> l = new ArrayList<>();
    for (Integer id : ContentDb.ints(ctx, "SELECT inr_id FROM tctg_inr_inheritance_rule JOIN tctg_ctg_catalog ON ctg_id = inr_catalog_id"
        + " WHERE inr_company_id = ? ORDER BY UPPER(ctg_name), UPPER(inr_name), inr_id", ctx.getCompanyId())) {
      l.add(load(ctx, id));
    }
    return l;
  }

  /** The rules of a catalog holding the attribute, leaving one rule out (-1: none). */
  public static int[] getRuleIdsByNodeId(AustinContext ctx, int nodeId, int catalogId, int leaveOutRuleId) {
    List<Integer> ids = ContentDb.ints(ctx, "SELECT inr_id FROM tctg_inr_inheritance_rule JOIN tctg_agm_attr_group_member ON agm_atg_id = inr_atg_id"
        + " WHERE inr_company_id = ? AND inr_catalog_id = ? AND agm_node_id = ? AND inr_id <> ? ORDER BY inr_id", ctx.getCompanyId(), catalogId, nodeId, leaveOutRuleId);
    int[] r = new int[ids.size()];
    for (int i = 0; i < r.length; i++) {
      r[i] = ids.get(i);
    }
    return r;
  }

  /** Checks and stores a rule (new: gets its id and attribute group); a refusal names every fault. */
  public static void save(AustinContext ctx, Rule rule) throws AustinException {
    List<String> faults = new ArrayList<>();
    // The name is trimmed before the check, so a blank name is a fault.
    rule.name = rule.name == null ? "" : rule.name.trim();
    if (rule.name.length() == 0) {
      faults.add("The rule needs a name.");
    }
    Catalog catalog = (Catalog) ctx.getCatalogMgr().getCatalogById(rule.catalogId);
    if (catalog == null) {
      // Thrown at once, because the spec checks below need the catalog.
      throw new AustinException("The rule's catalog does not exist.");
    }
    Set<Integer> specNodes = new HashSet<>();
    for (Object n : catalog.getCatalogSpec().getNodes()) {
      specNodes.add(((trigo_element.common.Node) n).getNodeId());
    }
    if (rule.nodeIds.isEmpty()) {
      faults.add("Choose the attributes that inherit.");
    }
    for (Integer n : rule.nodeIds) {
      if (!specNodes.contains(n)) {
        faults.add("Attribute " + n + " is not an attribute of the catalog's spec.");
      } else if (getRuleIdsByNodeId(ctx, n, rule.catalogId, rule.id).length > 0) {
        faults.add("Attribute " + nodeName(ctx, n) + " already inherits by another rule of this catalog.");
      }
    }
    if (rule.sources.isEmpty()) {
      faults.add("Choose where the attributes inherit from.");
    }
    for (Source s : rule.sources) {
      if (NODE.equals(s.type)) {
        // A NODE source must be in the spec and must not be one of the rule's own inheriting
        // attributes, so no attribute inherits from itself.
        if (!specNodes.contains(s.targetId) || rule.nodeIds.contains(s.targetId)) {
          faults.add("An attribute inherits only from another attribute of the catalog's spec.");
        }
      } else if (!CATALOG.equals(s.type) || s.targetId == rule.catalogId || ctx.getCatalogMgr().getCatalogById(s.targetId) == null) {
        faults.add("An attribute inherits only from another catalog of the company.");
      }
    }
    // All faults are gathered first and joined with spaces, so one refusal lists them all.
    if (!faults.isEmpty()) {
      throw new AustinException(String.join(" ", faults));
    }
    if (rule.id < 0) {
      // The group is inserted before the rule because the rule row refers to it. The group id
      // comes from nextId and the rule id from seq_inr_id.
      rule.attrGroupId = ContentDb.nextId(ctx);
      ContentDb.update(ctx, "INSERT INTO tctg_atg_attr_group (atg_id, atg_company_id, atg_name, atg_type) VALUES (?, ?, ?, ?)",
          rule.attrGroupId, ctx.getCompanyId(), rule.name, AttributeGroupTypeEnum.INHERITANCE_ENUM.db);
      rule.id = ctx.getDBContext().nextVal("seq_inr_id");
      ContentDb.update(ctx, "INSERT INTO tctg_inr_inheritance_rule (inr_id, inr_company_id, inr_name, inr_catalog_id, inr_atg_id) VALUES (?, ?, ?, ?, ?)",
          rule.id, ctx.getCompanyId(), rule.name, rule.catalogId, rule.attrGroupId);
    } else {
      ContentDb.update(ctx, "UPDATE tctg_atg_attr_group SET atg_name = ? WHERE atg_id = ?", rule.name, rule.attrGroupId);
      ContentDb.update(ctx, "UPDATE tctg_inr_inheritance_rule SET inr_name = ? WHERE inr_id = ?", rule.name, rule.id);
      // Members and sources are deleted and then reinserted below, with positions counted from 1.
      ContentDb.update(ctx, "DELETE FROM tctg_agm_attr_group_member WHERE agm_atg_id = ?", rule.attrGroupId);
      ContentDb.update(ctx, "DELETE FROM tctg_ins_inheritance_source WHERE ins_inr_id = ?", rule.id);
    }
    for (int i = 0; i < rule.nodeIds.size(); i++) {
      ContentDb.update(ctx, "INSERT INTO tctg_agm_attr_group_member (agm_atg_id, agm_node_id, agm_position) VALUES (?, ?, ?)", rule.attrGroupId, rule.nodeIds.get(i), i + 1);
    }
    for (int i = 0; i < rule.sources.size(); i++) {
      ContentDb.update(ctx, "INSERT INTO tctg_ins_inheritance_source (ins_inr_id, ins_position, ins_type, ins_target_id) VALUES (?, ?, ?, ?)",
          rule.id, i + 1, rule.sources.get(i).type, rule.sources.get(i).targetId);
    }
  }

  /** Deletes the rule of the attribute group (its sources and the group go with it). */
  public static void deleteByAttrGroup(AustinContext ctx, int attrGroupId) {
    // Only an INHERITANCE group of this company matches, so passing the id of any other group
    // deletes nothing.
    ContentDb.update(ctx, "DELETE FROM tctg_atg_attr_group WHERE atg_id = ? AND atg_company_id = ? AND atg_type = ?",
        attrGroupId, ctx.getCompanyId(), AttributeGroupTypeEnum.INHERITANCE_ENUM.db);
  }

  public static String nodeName(AustinContext ctx, int nodeId) {
    Object[] r = ContentDb.one(ctx, "SELECT nod_name FROM tctg_nod_node WHERE nod_id = ?", nodeId);
    // An unknown node shows as "#" plus its id, e.g. "#17".
    return r == null ? "#" + nodeId : ContentDb.str(r[0]);
  }

  /** The attribute of the catalog's spec with the same name as the node, or -1. */
  public static int sameNamedNode(AustinContext ctx, int catalogId, int nodeId) {
    // Only the current version of the same-named attribute counts.
    Object[] r = ContentDb.one(ctx, "SELECT n.nod_id FROM tctg_nod_node n JOIN tctg_ctg_catalog ON ctg_spec_id = n.nod_spec_id"
        + " WHERE ctg_id = ? AND n.nod_next_version_id = ? AND n.nod_name = (SELECT nod_name FROM tctg_nod_node WHERE nod_id = ?)",
        catalogId, ContentDb.LATEST, nodeId);
    return r == null ? -1 : ContentDb.toInt(r[0]);
  }

  /** The current own value of an attribute of the item with that primary key in the catalog, or null. */
  private static String ownValue(AustinContext ctx, int catalogId, String primaryKey, int nodeId) {
    Object[] r = ContentDb.one(ctx, "SELECT ita_value FROM tctg_itm_item JOIN tctg_ita_item_attributes ON ita_item_id = itm_id AND ita_catalog_id = itm_container_id"
        + " WHERE itm_container_id = ? AND itm_primary_key = ? AND itm_next_version_id = ? AND ita_node_id = ? AND ita_next_version_id = ?",
        catalogId, primaryKey, ContentDb.LATEST, nodeId, ContentDb.LATEST);
    String v = r == null ? null : ContentDb.str(r[0]);
    // An empty stored value counts as no value.
    return v == null || v.length() == 0 ? null : v;
  }

  /**
   * The value the attribute of the item (by primary key) in the catalog inherits, following the
   * first rule holding the attribute; null when it has a value of its own or none is found.
   */
  public static Found resolve(AustinContext ctx, int catalogId, String primaryKey, int nodeId) {
    return resolve(ctx, catalogId, primaryKey, nodeId, new HashSet<>());
  }

  private static Found resolve(AustinContext ctx, int catalogId, String primaryKey, int nodeId, Set<Integer> seen) {
    // seen holds the catalogs already visited. A catalog reached again ends that branch, so A
    // inheriting from B and B from A stops. The set is shared across sources, so a catalog tried
    // through an earlier source is skipped later.
    if (primaryKey == null || !seen.add(catalogId)) {
      return null;
    }
    // The first rule by id is followed. save keeps each attribute in at most one rule.
    int[] rules = getRuleIdsByNodeId(ctx, nodeId, catalogId, -1);
    if (rules.length == 0 || ownValue(ctx, catalogId, primaryKey, nodeId) != null) {
      return null;
    }
    // Sources are tried in position order, and the first value found wins.
    for (Source s : load(ctx, rules[0]).sources) {
      if (NODE.equals(s.type)) {
        // A NODE source gives only that attribute's own value and does not follow its rules.
        String v = ownValue(ctx, catalogId, primaryKey, s.targetId);
        if (v != null) {
          return new Found(v, NODE, s.targetId);
        }
      } else {
        // A catalog whose spec has no attribute of that name is skipped.
        int other = sameNamedNode(ctx, s.targetId, nodeId);
        if (other < 0) {
          continue;
        }
        String v = ownValue(ctx, s.targetId, primaryKey, other);
        if (v != null) {
          return new Found(v, CATALOG, s.targetId);
        }
        // Without an own value there, that catalog's own rules for the attribute are followed.
        Found f = resolve(ctx, s.targetId, primaryKey, other, seen);
        if (f != null) {
          return f;
        }
      }
    }
    return null;
  }
}
