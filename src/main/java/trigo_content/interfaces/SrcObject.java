package trigo_content.interfaces;

/** The source of a spec map: a spec, or a catalog (then also an ICatalog). */
public interface SrcObject {
  /**
   * The spec whose attributes the map reads.
   */
  trigo_element.interfaces.ISpec getSpec();
}
