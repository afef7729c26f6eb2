package austin.enum_;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the enumerations (austin.enum_.gen.*Enum): each value has a number (num), the string
 * stored in the database (db) and its English text (str). Every value registers itself with its class so subclasses can look values up by db string or number.
 */
public class Enum {
    public int num;
    public String db;
    public String str;

    /**
     * Keyed by the runtime class. Each list keeps construction order, which is the declaration
     * order of the static fields.
     */
    private static final Map<Class<?>, List<Enum>> VALUES = new LinkedHashMap<>();

    protected Enum() {
        register();
    }

    protected Enum(int num, String db, String str) {
        this.num = num;
        this.db = db;
        this.str = str;
        register();
    }

    private void register() {
        // Class initialisation can happen on any thread, so additions are serialised.
        synchronized (VALUES) {
            VALUES.computeIfAbsent(getClass(), k -> new ArrayList<>()).add(this);
        }
    }

    public int getNum() {
        return num;
    }

    public String getDb() {
        return db;
    }

    /** The text shown to the user (English). */
    public String toString(austin.context.AustinContext ctx) {
        return str;
    }

    @Override
    public String toString() {
        return str;
    }

    /** Every value of the given enumeration class, in declaration order. */
    public static Enum[] getValues(Class<?> c) {
        // This runs the class's static initialisers so its values are registered before the
        // lookup. Without it, a class not yet touched would yield an empty array.
        forceInit(c);
        synchronized (VALUES) {
            List<Enum> l = VALUES.get(c);
            // Returns a fresh array; an unknown class gives an empty one.
            return l == null ? new Enum[0] : l.toArray(new Enum[0]);
        }
    }

    /** The value of the class whose db string equals db (as a string), or null. */
    public static Enum getEnumByDb(Class<?> c, Object db) {
        if (db == null) {
            return null;
        }
        for (Enum e : getValues(c)) {
            // db is compared by its text, so the Integer 2 matches the db string "2". The first
            // match in declaration order wins.
            if (db.toString().equals(e.db)) {
                return e;
            }
        }
        return null;
    }

    /** The value of the class with that number, or null. */
    public static Enum getEnumByNum(Class<?> c, int num) {
        // If two values share a number, the first declared wins.
        for (Enum e : getValues(c)) {
            if (e.num == num) {
                return e;
            }
        }
        return null;
    }

    private static void forceInit(Class<?> c) {
        try {
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
