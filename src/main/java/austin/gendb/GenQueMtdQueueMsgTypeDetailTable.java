/*
 * Reads, inserts and deletes message-type attribute rows through SecRows. Each row is addressed by
 * company, type and attribute name.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Reads and writes tque_mtd_queue_msg_type_detail. */
public class GenQueMtdQueueMsgTypeDetailTable {
    /**
     * The select lists company before type, so column 2 (type) is passed first and column 1
     * (company) second, to match the constructor's (typeId, companyId) order.
     */
    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            return new GenQueMtdQueueMsgTypeDetail(rs.getInt(2), rs.getInt(1), rs.getString(3), rs.getString(4));
        }
    };

    protected GenQueMtdQueueMsgTypeDetailTable() {
    }

    /** The attribute of the company's message type, or null. */
    public static GenQueMtdQueueMsgTypeDetail getByIdAttrName(AustinContext ctx, int companyId, int typeId, String attrName) {
        return (GenQueMtdQueueMsgTypeDetail) SecRows.first(ctx, "SELECT mtd_company_id, mtd_type_id, mtd_attr_name, mtd_value"
            + " FROM tque_mtd_queue_msg_type_detail WHERE mtd_company_id = ? AND mtd_type_id = ? AND mtd_attr_name = ?", READER,
            Integer.valueOf(companyId), Integer.valueOf(typeId), attrName);
    }

    public static void insert(AustinContext ctx, GenQueMtdQueueMsgTypeDetail d) {
        // A null value is stored as SQL NULL; any other value, whatever its type, is stored as its
        // toString text, so it reads back as a String.
        SecRows.update(ctx, "INSERT INTO tque_mtd_queue_msg_type_detail (mtd_company_id, mtd_type_id, mtd_attr_name, mtd_value) VALUES (?, ?, ?, ?)",
            Integer.valueOf(d.getCompanyId()), Integer.valueOf(d.getTypeId()), d.getAttrName(), d.getValue() == null ? null : d.getValue().toString());
    }

    public static void delByIdAttrName(AustinContext ctx, int companyId, int typeId, String attrName) {
        // Removes every row matching all three keys and returns nothing, so a missing row goes
        // unreported.
        SecRows.update(ctx, "DELETE FROM tque_mtd_queue_msg_type_detail WHERE mtd_company_id = ? AND mtd_type_id = ? AND mtd_attr_name = ?",
            Integer.valueOf(companyId), Integer.valueOf(typeId), attrName);
    }
}
