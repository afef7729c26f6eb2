/*
 * Holds one attribute of a message type: the company and type it belongs to, the attribute name,
 * and a value that callers may replace with any object through setValue.
 */
package austin.gendb;

/** A row of tque_mtd_queue_msg_type_detail: an attribute (MessageTypeAttrs name) of a message type. */
public class GenQueMtdQueueMsgTypeDetail {
    private int companyId;
    private int typeId;
    private String attrName;
    private Object value;

    /**
     * typeId comes before companyId in this parameter list, the reverse of the field order.
     */
    public GenQueMtdQueueMsgTypeDetail(int typeId, int companyId, String attrName, String value) {
        this.companyId = companyId;
        this.typeId = typeId;
        this.attrName = attrName;
        // The value starts as the given string but is held as an Object; the table writes it back
        // through toString.
        this.value = value;
    }

    public int getCompanyId() { return companyId; }
    public int getTypeId() { return typeId; }
    public String getAttrName() { return attrName; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
}
