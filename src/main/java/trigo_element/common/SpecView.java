package trigo_element.common;

import trigo_element.interfaces.ISpecView;

/** The spec open in the spec editor, read-only when only viewed. */
public class SpecView implements ISpecView {
  private final MutableSpec spec;
  private final boolean readOnly;

  /**
   * spec is the same object the editor changes. readOnly is only a flag and does not stop changes
   * through getMutableSpec.
   */
  public SpecView(MutableSpec spec, boolean readOnly) {
    this.spec = spec;
    this.readOnly = readOnly;
  }

  public Object getSpec() {
    return spec;
  }

  public MutableSpec getMutableSpec() {
    return spec;
  }

  public boolean isReadOnly() {
    return readOnly;
  }
}
