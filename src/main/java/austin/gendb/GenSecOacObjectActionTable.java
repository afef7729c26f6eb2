/*
 * Loads object actions through SecRows, either those of one object type or all of them. Each row
 * is mapped by READER, and the list is copied into an array.
 */
package austin.gendb;

import austin.context.AustinContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** Reads tsec_oac_object_action. */
public class GenSecOacObjectActionTable {
    private static final SecRows.Reader READER = new SecRows.Reader() {
        public Object read(ResultSet rs) throws SQLException {
            // Reads by position, so both selects list oac_id, oac_obt_id and oac_name in this
            // order.
            return new GenSecOacObjectAction(rs.getInt(1), rs.getInt(2), rs.getString(3));
        }
    };

    protected GenSecOacObjectActionTable() {
    }

    /** The actions of an object type, by name. */
    public static GenSecOacObjectAction[] getByObjectType(AustinContext ctx, int objectTypeId) {
        // An object type with no actions gives an empty array.
        return toArray(SecRows.query(ctx, "SELECT oac_id, oac_obt_id, oac_name FROM tsec_oac_object_action WHERE oac_obt_id = ?"
            + " ORDER BY oac_name", READER, Integer.valueOf(objectTypeId)));
    }

    /** Every action, by object type and name. */
    public static GenSecOacObjectAction[] getAll(AustinContext ctx) {
        return toArray(SecRows.query(ctx, "SELECT oac_id, oac_obt_id, oac_name FROM tsec_oac_object_action ORDER BY oac_obt_id, oac_name",
            READER));
    }

    private static GenSecOacObjectAction[] toArray(List rows) {
        // Copies the untyped list into a typed array.
        return (GenSecOacObjectAction[]) rows.toArray(new GenSecOacObjectAction[rows.size()]);
    }
}
