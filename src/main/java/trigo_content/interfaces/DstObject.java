package trigo_content.interfaces;

/** The destination of a spec map: a spec, or a catalog (then also an ICatalog). */
public interface DstObject {
  /**
   * The spec whose attributes the map's rules fill.
   */
  trigo_element.interfaces.ISpec getSpec();
}
