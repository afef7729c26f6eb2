package trigo_element.interfaces;

/** The spec open in the spec editor (session key spec_view_entry). */
public interface ISpecView {
   /** The ISpec being edited. */
   Object getSpec();
}
