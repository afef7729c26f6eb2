package trigo_rendering.interfaces;

/** Rendering options of a widget. */
public class Renderer {
  private boolean debug;

  /**
   * Starts with the given debug flag; setDebug can change it later.
   */
  public Renderer(boolean debug) { this.debug = debug; }

  /** Whether widgets write debugging comments. */
  public void setDebug(boolean debug) { this.debug = debug; }

  public boolean isDebug() { return debug; }
}
