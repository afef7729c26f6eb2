// Stand-in for the WebLogic host: the one helper the pages call (String.valueOf semantics).
package weblogic.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static String valueOf(Object o) {
        return String.valueOf(o);
    }
}
