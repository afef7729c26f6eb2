/*
 * Holds one message received on a queue, as built by GenQueMsgMessageTable's reader: the ids of
 * the message, company, queue and message type, plus the text and the timestamp. All of them are
 * fixed at construction and read through getters.
 */
package austin.gendb;

import java.util.Date;

/** A row of tque_msg_message: a message received on a queue. */
public class GenQueMsgMessage {
    private int id;
    private int companyId;
    private int queueId;
    private int typeId;
    private String content;
    private Date timestamp;

    public GenQueMsgMessage(int id, int companyId, int queueId, int typeId, String content, Date timestamp) {
        this.id = id;
        this.companyId = companyId;
        this.queueId = queueId;
        this.typeId = typeId;
        // A null content becomes the empty string, so getContent never returns null; the timestamp
        // is kept as given and may be null.
        this.content = content == null ? "" : content;
        this.timestamp = timestamp;
    }

    public int getId() { return id; }
    public int getCompanyId() { return companyId; }
    public int getQueueId() { return queueId; }
    public int getTypeId() { return typeId; }
    public String getContent() { return content; }
    public Date getTimestamp() { return timestamp; }
}
