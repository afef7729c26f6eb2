package austin.gendb;

/** A row of twfl_wfd_workflow_def: a workflow definition of a company. */
public class GenWflWfdWorkflowDef {
  private final int id;
  private final String name;
  private final String desc;
  private final String containerType;
  private final int objectGroupId;
  private final char guiAvailable;

  /**
   * r follows the SELECT of GenWflWfdWorkflowDefTable. r[0] and r[4] must be integer text and r[5]
   * must hold at least one character, or this throws. A null r[2] becomes "".
   */
  GenWflWfdWorkflowDef(String[] r) {
    id = Integer.parseInt(r[0]);
    name = r[1];
    desc = r[2] == null ? "" : r[2];
    containerType = r[3];
    objectGroupId = Integer.parseInt(r[4]);
    guiAvailable = r[5].charAt(0);
  }

  public int getId() { return id; }
  public String getName() { return name; }
  public String getDesc() { return desc; }
  /** The ContainerTypeEnum db string. */
  public Object getContainerType() { return containerType; }
  public int getObjectGroupId() { return objectGroupId; }
  /** 'T' when the workflow has a graphical view. */
  public char getGuiAvailable() { return guiAvailable; }
}
