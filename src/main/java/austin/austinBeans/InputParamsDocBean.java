// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class InputParamsDocBean extends austin.austinBeans.DocBean {
  public Object getName() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setForScript(austin.context.AustinContext a0, austin.austinBeans.ScriptBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setInputSpecId(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setName(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setType(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void toDB(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected InputParamsDocBean() {} /*SKEL*/
}
