/*
 * Keeps one spec attribute's settings in memory as it is being edited, tied to a MutableSpec whose
 * name starts its path. Allowed values are grouped by facet name in an insertion-ordered map of
 * lists. Each list is created the first time its facet is asked for.
 */
package trigo_element.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SchemaFacetEnum;
import trigo_element.interfaces.IMutableNode;
import trigo_element.interfaces.INode;

/** A spec attribute being edited in a MutableSpec (id -1 until saved). */
public class MutableNode implements IMutableNode, INode {
  private final MutableSpec spec;
  /**
   * Package-private and not final, so other classes in this package can change it. getNodeId and
   * getId both read it.
   */
  int id;
  private String name;
  private String type;
  private boolean required;
  private int maxLength;
  /**
   * Maps a facet name to its values in the order they were added. getAttributeValues fills in
   * missing entries.
   */
  private final Map<String, List<String>> attributes = new LinkedHashMap<>();

  MutableNode(MutableSpec spec, int id, String name, String type, boolean required, int maxLength) {
    this.spec = spec;
    this.id = id;
    this.name = name;
    this.type = type;
    this.required = required;
    this.maxLength = maxLength;
  }

  public int getNodeId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /** BasicTypeEnum db name of the value type. */
  public String getType() {
    return type;
  }

  public boolean isRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public int getMaxLength() {
    return maxLength;
  }

  /** The facet holding the allowed values of this type (SchemaFacetEnum), or null (dates). */
  public SchemaFacetEnum getEnumerationFacet() {
    // Compares the type's db name. For example, INTEGER maps to the number enumeration facet,
    // while DATE or any other type gives null.
    if (BasicTypeEnum.STRING_ENUM.db.equals(type)) {
      return SchemaFacetEnum.STRING_ENUMERATION_ENUM;
    }
    if (BasicTypeEnum.NUMBER_ENUM.db.equals(type) || BasicTypeEnum.INTEGER_ENUM.db.equals(type)) {
      return SchemaFacetEnum.NUMBER_ENUMERATION_ENUM;
    }
    return null;
  }

  public void addToAttributeValues(String facet, String value) {
    // Changes the stored list directly. The contains check skips duplicates.
    Collection<String> values = getAttributeValues(facet);
    if (!values.contains(value)) {
      values.add(value);
    }
  }

  public Collection<String> getAttributeValues(String facet) {
    // Because of computeIfAbsent, even a read adds an empty list under the facet, so getAttributes
    // then shows that key. It returns the live list, not a copy.
    return attributes.computeIfAbsent(facet, k -> new ArrayList<>());
  }

  /**
   * Returns the internal map itself, so callers' changes reach this node.
   */
  public Map getAttributes() {
    return attributes;
  }

  public boolean bDisplayNodeForLocale(AustinContext ctx, Set locales) {
    // The locales argument is ignored, and the result is always true.
    return true;
  }

  public String getEntryNodeDisplayName(AustinContext ctx) {
    return name;
  }

  public String getId() {
    // The same id as getNodeId, as a string; for example, an unsaved -1 gives "-1".
    return String.valueOf(id);
  }

  /** "spec name/attribute name". */
  public String getPath() {
    return spec.getName() + "/" + name;
  }
}
