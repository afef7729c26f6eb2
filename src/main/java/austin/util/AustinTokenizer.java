package austin.util;

/**
 * Splits a string at a delimiter like StringTokenizer, but keeps empty fields: "a||b" split at
 * '|' gives "a", "", "b" (callers count positions). An empty string has no tokens.
 */
public class AustinTokenizer {

    private final String text;
    private final String delimiter;
    private int pos;

    public AustinTokenizer(String text, String delimiter) {
        this.text = text == null ? "" : text;
        this.delimiter = delimiter;
        // pos -1 means no tokens are left; an empty or null text starts there.
        this.pos = this.text.length() == 0 ? -1 : 0;
    }

    public AustinTokenizer(String text, char delimiter) {
        this(text, String.valueOf(delimiter));
    }

    public boolean hasMoreTokens() {
        return pos >= 0;
    }

    public String nextToken() {
        if (pos < 0) {
            throw new java.util.NoSuchElementException();
        }
        // The delimiter must not be empty. indexOf would then find it at pos every time, so the
        // tokens would never end.
        int end = text.indexOf(delimiter, pos);
        String token;
        if (end < 0) {
            token = text.substring(pos);
            // A trailing delimiter yields a last empty token: "a|" gives "a" and "".
            pos = -1;
        } else {
            token = text.substring(pos, end);
            // A delimiter of several characters is skipped whole.
            pos = end + delimiter.length();
        }
        return token;
    }
}
