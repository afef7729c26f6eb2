// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_rendering.interfaces;

public class Renderer {
  public void setDebug(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Renderer() {} /*SKEL*/
}
