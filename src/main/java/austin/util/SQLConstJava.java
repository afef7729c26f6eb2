package austin.util;

/** SQL text built for the Java side of pages (the values are numbers or checked codes). */
public class SQLConstJava {
  protected SQLConstJava() {
  }

  /**
   * The attributes of a spec in an attribute group at a version: nod_name, nod_id, agn_included
   * (L: listed one by one, R: the spec is in the group whole), noh_order (position in the spec);
   * rows marked excluded (a one-letter code, e.g. N) are left out.
   */
  public static String attributeGroupServerGetAttrsForSpecQuery(int specId, int attrGroupId, int versionId, String excluded) {
    // The code goes between quotes in the query, so only one upper-case letter is accepted. The
    // ids are ints and cannot carry text.
    if (excluded == null || !excluded.matches("[A-Z]")) {
      throw new IllegalArgumentException("not an inclusion code: " + excluded);
    }
    // The version window includes both ends, agn_version_id <= version <= agn_next_version_id, and
    // both parts of the union use it.
    String group = " a.agn_attr_group_id = " + attrGroupId + " AND a.agn_spec_id = " + specId
        + " AND a.agn_version_id <= " + versionId + " AND a.agn_next_version_id >= " + versionId;
    // Rows listed one by one come first. An 'R' row adds every node of the spec at the version,
    // except nodes that have their own non-'R' row in the group, so each node appears once and its
    // own row wins.
    return "SELECT nod_name, nod_id, agn_included, noh_order FROM ("
        + "SELECT n.nod_name, n.nod_id, a.agn_included, n.nod_position noh_order FROM agn a JOIN tctg_nod_node n ON n.nod_id = a.agn_node_id"
        + " WHERE" + group + " AND a.agn_included <> 'R'"
        + " UNION ALL SELECT n.nod_name, n.nod_id, a.agn_included, n.nod_position FROM agn a JOIN tctg_nod_node n ON n.nod_spec_id = a.agn_spec_id"
        + " WHERE" + group + " AND a.agn_included = 'R' AND n.nod_version_id <= " + versionId + " AND n.nod_next_version_id >= " + versionId
        + " AND NOT EXISTS (SELECT 1 FROM agn l WHERE l.agn_attr_group_id = a.agn_attr_group_id AND l.agn_node_id = n.nod_id AND l.agn_included <> 'R')"
        + ") x WHERE agn_included <> '" + excluded + "'";
  }
}
