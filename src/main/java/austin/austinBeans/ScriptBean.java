package austin.austinBeans;

import austin.enum_.gen.ScriptTypeEnum;

/** A picked script: its path (DocBean), name, type, kind, input spec and the catalogs it runs between. */
public class ScriptBean extends DocBean {
    private String name = "";
    private String type = "";
    private ScriptTypeEnum scriptType;
    private Object inputSpecId;
    /**
     * -1 means no catalog is picked.
     */
    private int sourceCatalogId = -1;
    private int destinationCatalogId = -1;

    public ScriptBean() {
    }

    public Object getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type == null ? "" : type; }
    /** The kind of script picked (its docstore folder), or null. */
    public ScriptTypeEnum getScriptType() { return scriptType; }
    public void setScriptType(ScriptTypeEnum t) { this.scriptType = t; }
    public Object getInputSpecId() { return inputSpecId; }
    public void setInputSpecId(Object id) { this.inputSpecId = id; }
    public int getSourceCatalogId() { return sourceCatalogId; }
    public void setSourceCatalogId(int id) { this.sourceCatalogId = id; }
    public int getDestinationCatalogId() { return destinationCatalogId; }
    public void setDestinationCatalogId(int id) { this.destinationCatalogId = id; }

    /** A script with an input spec asks for input parameters before it runs. */
    public boolean needInputParameters() {
        // String.valueOf covers String and Integer ids alike. Null, "" and -1 (as text or number)
        // mean no input spec.
        return inputSpecId != null && !"".equals(String.valueOf(inputSpecId)) && !"-1".equals(String.valueOf(inputSpecId));
    }
}
