package trigo_element.common;

/** Attribute groups (tctg_atg_attr_group): named collections of spec attributes. */
public class AttrGroup implements trigo_element.interfaces.IAttrGroup, trigo_element.interfaces.ICacheable {
  private int id;
  private String name;
  private austin.enum_.gen.AttributeGroupTypeEnum type;

  /** The company's group of that id (through the attribute group cache), or null. */
  public static trigo_element.interfaces.IAttrGroup getById(austin.context.AustinContext ctx, int id) {
    // The key holds the company id, so groups of two companies with the same id get separate
    // entries, e.g. "12:7".
    String key = ctx.getCompanyId() + ":" + id;
    AttrGroup g = (AttrGroup) AttrGroupCache.cache().get(key);
    // Only groups that exist are cached, so each lookup of a missing id queries again.
    if (g == null) {
      Object[] r = trigo_content.common.ContentDb.one(ctx, "SELECT atg_name, atg_type FROM tctg_atg_attr_group WHERE atg_id = ? AND atg_company_id = ?", id, ctx.getCompanyId());
      if (r == null) {
        return null;
      }
      g = new AttrGroup();
      g.id = id;
      g.name = (String) r[0];
      g.type = (austin.enum_.gen.AttributeGroupTypeEnum) austin.enum_.Enum.getEnumByDb(austin.enum_.gen.AttributeGroupTypeEnum.class, r[1]);
      // The cached object is shared by every caller of that company. Its fields never change after
      // this point.
      AttrGroupCache.cache().put(key, g);
    }
    return g;
  }

  public String getName() {
    return name;
  }

  public austin.enum_.gen.AttributeGroupTypeEnum getType() {
    return type;
  }

  /** Groups here keep no locales of their own: empty (the company's locales apply). */
  public java.util.Set getLocales(austin.context.AustinContext ctx) {
    // A new set on each call, so a caller may change it.
    return new java.util.HashSet();
  }

  /** Groups are not versioned here: always the current version. */
  public int getVersionId() {
    return trigo_content.common.ContentDb.LATEST;
  }

  public boolean isLatest() {
    return true;
  }

  /** id -> name (LinkedHashMap by name) of the company's groups of a type. */
  public static Object getAllAttrGroupIdNameByType(austin.context.AustinContext ctx, austin.enum_.gen.AttributeGroupTypeEnum type) {
    java.util.LinkedHashMap<Integer, String> m = new java.util.LinkedHashMap<>();
    // Rows come sorted by name, and the LinkedHashMap keeps that order.
    for (Object[] r : trigo_content.common.ContentDb.query(ctx, "SELECT atg_id, atg_name FROM tctg_atg_attr_group WHERE atg_company_id = ? AND atg_type = ? ORDER BY atg_name", ctx.getCompanyId(), type.db)) {
      m.put(trigo_content.common.ContentDb.toInt(r[0]), (String) r[1]);
    }
    return m;
  }

  /** The name of a group (id as Integer or String), or null. */
  public static String getNameById(austin.context.AustinContext ctx, Object id) {
    // The id is parsed from its text form, so 12 and "12" both work. Text that is not a number
    // throws NumberFormatException.
    Object[] r = trigo_content.common.ContentDb.one(ctx, "SELECT atg_name FROM tctg_atg_attr_group WHERE atg_id = ? AND atg_company_id = ?", Integer.valueOf(String.valueOf(id)), ctx.getCompanyId());
    return r == null ? null : (String) r[0];
  }

  /** The names of the groups of a collection of ids, in that order. */
  public static java.util.ArrayList getNamesByIds(austin.context.AustinContext ctx, Object ids) {
    java.util.ArrayList<String> l = new java.util.ArrayList<>();
    // The ids must be a Collection. Ids with no group of this company are skipped, so the result
    // can be shorter than the input.
    for (Object id : (java.util.Collection) ids) {
      String n = getNameById(ctx, id);
      if (n != null) {
        l.add(n);
      }
    }
    return l;
  }

  /** The id of the company's group of that name, or -1. */
  public static int getIdByName(austin.context.AustinContext ctx, String name) {
    Object[] r = trigo_content.common.ContentDb.one(ctx, "SELECT atg_id FROM tctg_atg_attr_group WHERE atg_name = ? AND atg_company_id = ?", name, ctx.getCompanyId());
    return r == null ? -1 : trigo_content.common.ContentDb.toInt(r[0]);
  }

  /** The attribute (node) ids of a group, in order. */
  public static java.util.List<Integer> getNodeIds(austin.context.AustinContext ctx, int groupId) {
    // Node id breaks ties in position, so the order is fixed.
    return trigo_content.common.ContentDb.ints(ctx, "SELECT agm_node_id FROM tctg_agm_attr_group_member WHERE agm_atg_id = ? ORDER BY agm_position, agm_node_id", groupId);
  }

  /** The group of the context's company of that id, or an error. */
  private static void check(austin.context.AustinContext ctx, int groupId) throws austin.error.AustinException {
    // Goes through the cache, which also checks the group belongs to the context's company.
    if (getById(ctx, groupId) == null) {
      throw new austin.error.AustinException("There is no attribute group with the id " + groupId + ".");
    }
  }

  /** Adds an attribute (at the end) unless the group lists it already; whether it was added. */
  private static boolean addNode(austin.context.AustinContext ctx, int groupId, int nodeId) {
    // An attribute already in the group keeps its position. Adding it again changes nothing.
    if (trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_agm_attr_group_member WHERE agm_atg_id = ? AND agm_node_id = ?", groupId, nodeId) > 0) {
      return false;
    }
    // The new position is the group's highest plus one, or 1 in an empty group. For positions 1,
    // 2, 5 the new one is 6.
    trigo_content.common.ContentDb.update(ctx, "INSERT INTO tctg_agm_attr_group_member (agm_atg_id, agm_node_id, agm_position)"
        + " SELECT ?, ?, COALESCE(MAX(agm_position), 0) + 1 FROM tctg_agm_attr_group_member WHERE agm_atg_id = ?", groupId, nodeId, groupId);
    return true;
  }

  /** Adds the attributes the search finds; [spec id, node id] of the first one found (-1 when none). */
  public static int[] add(austin.context.AustinContext ctx, int groupId, AttributeSelection selection) throws austin.error.AustinException {
    check(ctx, groupId);
    int[] first = {-1, -1};
    for (int[] n : selection.getNodes()) {
      addNode(ctx, groupId, n[1]);
      // The first match is returned even when it was already in the group.
      if (first[0] == -1) {
        first = n;
      }
    }
    return first;
  }

  /** Adds the chosen attributes. */
  public static void add(austin.context.AustinContext ctx, int groupId, StaticAttributeSelection selection) throws austin.error.AustinException {
    check(ctx, groupId);
    for (SpecNodeId n : selection.getNodes()) {
      addNode(ctx, groupId, n.getNodeId());
    }
  }

  /** Adds the specs the search finds whole (their attributes as they are at any time); the first spec's id (-1 when none). */
  public static int addDynamicSpecs(austin.context.AustinContext ctx, int groupId, AttributeSelection selection) throws austin.error.AustinException {
    check(ctx, groupId);
    int first = -1;
    for (Integer specId : selection.getSpecIds()) {
      // A spec already linked is not linked twice.
      if (trigo_content.common.ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_ags_attr_group_spec WHERE ags_atg_id = ? AND ags_spec_id = ?", groupId, specId) == 0) {
        trigo_content.common.ContentDb.update(ctx, "INSERT INTO tctg_ags_attr_group_spec (ags_atg_id, ags_spec_id) VALUES (?, ?)", groupId, specId);
      }
      // The first match is returned even when it was already linked.
      if (first == -1) {
        first = specId;
      }
    }
    return first;
  }

  /** Removes what the search finds: whole specs (specOnly) or attributes. */
  public static void remove(austin.context.AustinContext ctx, int groupId, AttributeSelection selection) throws austin.error.AustinException {
    check(ctx, groupId);
    // specOnly removes only spec links and leaves single attributes. Removing something that is
    // not there does nothing.
    if (selection.isSpecOnly()) {
      for (Integer specId : selection.getSpecIds()) {
        trigo_content.common.ContentDb.update(ctx, "DELETE FROM tctg_ags_attr_group_spec WHERE ags_atg_id = ? AND ags_spec_id = ?", groupId, specId);
      }
    } else {
      for (int[] n : selection.getNodes()) {
        trigo_content.common.ContentDb.update(ctx, "DELETE FROM tctg_agm_attr_group_member WHERE agm_atg_id = ? AND agm_node_id = ?", groupId, n[1]);
      }
    }
  }

  /** Removes the chosen attributes. */
  public static void remove(austin.context.AustinContext ctx, int groupId, StaticAttributeSelection selection) throws austin.error.AustinException {
    check(ctx, groupId);
    for (SpecNodeId n : selection.getNodes()) {
      trigo_content.common.ContentDb.update(ctx, "DELETE FROM tctg_agm_attr_group_member WHERE agm_atg_id = ? AND agm_node_id = ?", groupId, n.getNodeId());
    }
  }

  /**
   * Instances are made by getById only.
   */
  protected AttrGroup() {
  }
}
