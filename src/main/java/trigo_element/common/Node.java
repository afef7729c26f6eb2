/*
 * Wraps one node row, read with COLUMNS, in fixed fields; load fetches it by id within the
 * context's company, and equality and hash use only the node id.
 */
package trigo_element.common;

import java.util.Set;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import trigo_content.common.ContentDb;
import trigo_element.interfaces.INode;

/** A spec attribute (a row of tctg_nod_node). */
public class Node implements INode, trigo_element.interfaces.INamed {
  /**
   * The constructor reads these columns by index, so their order must match r[0] to r[6];
   * nod_position, the eighth, is selected but not kept.
   */
  static final String COLUMNS = "nod_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position";

  private final int id;
  private final int specId;
  private final String name;
  private final String path;
  private final String type;
  private final boolean required;
  private final int maxLength;

  Node(Object[] r) {
    id = ContentDb.toInt(r[0]);
    specId = ContentDb.toInt(r[1]);
    name = (String) r[2];
    path = (String) r[3];
    type = (String) r[4];
    // The required flag is stored as a number; only 1 means required.
    required = ContentDb.toInt(r[5]) == 1;
    maxLength = ContentDb.toInt(r[6]);
  }

  /** The node of that id (any spec of the context's company), or null. */
  public static Node load(AustinContext ctx, int nodeId) {
    // Because of the company filter, the id of another company's node gives null.
    Object[] r = ContentDb.one(ctx, "SELECT " + COLUMNS + " FROM tctg_nod_node WHERE nod_id = ? AND nod_company_id = ?", nodeId, ctx.getCompanyId());
    return r == null ? null : new Node(r);
  }

  public int getNodeId() {
    return id;
  }

  public int getSpecId() {
    return specId;
  }

  public String getName() {
    return name;
  }

  /** BasicTypeEnum db name of the value type. */
  public String getType() {
    return type;
  }

  public boolean isNumber() {
    // Both number and integer types count as numeric; the search view uses this to choose numeric
    // predicates and criteria.
    return BasicTypeEnum.NUMBER_ENUM.db.equals(type) || BasicTypeEnum.INTEGER_ENUM.db.equals(type);
  }

  public boolean isRequired() {
    return required;
  }

  /** Longest value allowed (0: no limit). */
  public int getMaxLength() {
    return maxLength;
  }

  public boolean bDisplayNodeForLocale(AustinContext ctx, Set locales) {
    return true;
  }

  public String getEntryNodeDisplayName(AustinContext ctx) {
    return name;
  }

  public String getId() {
    // The numeric id as text, the form INode asks for.
    return String.valueOf(id);
  }

  public String getPath() {
    return path;
  }

  @Override
  public boolean equals(Object o) {
    // Two Node objects with the same id are equal even if other fields differ, so either can serve
    // as the same map key.
    return o instanceof Node && ((Node) o).id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }
}
