// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecRsmRoleToScriptMap {
  public GenSecRsmRoleToScriptMap(int a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getScriptName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected GenSecRsmRoleToScriptMap() {} /*SKEL*/
}
