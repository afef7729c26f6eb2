package austin.enum_;

/** An enumeration whose text is the same in every language (str). */
public class NonLocalizedEnum extends Enum {

    protected NonLocalizedEnum() {
        super();
    }

    protected NonLocalizedEnum(int num, String db, String str) {
        super(num, db, str);
    }

    /**
     * Returns the same text as toString(), with no per-language lookup.
     */
    public String getNonLocalizedString() {
        return str;
    }
}
