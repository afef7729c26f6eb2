package austin.austinBeans;

/** The input parameters document of a script run (a DocBean with a name, type and input spec). */
public class InputParamsDocBean extends DocBean {
    private String name = "";
    private String type = "";
    private Object inputSpecId;

    public InputParamsDocBean() {
    }

    public Object getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type == null ? "" : type; }
    public Object getInputSpecId() { return inputSpecId; }
    public void setInputSpecId(Object id) { this.inputSpecId = id; }
  public void setForScript(austin.context.AustinContext a0, austin.austinBeans.ScriptBean a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void toDB(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
