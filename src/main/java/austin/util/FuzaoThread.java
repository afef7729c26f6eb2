package austin.util;

/** Remembers which page the current request thread is running (for log lines and errors). */
public class FuzaoThread {

    /**
     * The value is per thread. Pooled request threads keep it until unregisterThread, so each
     * request should unregister when done.
     */
    private static final ThreadLocal<String> PAGE = new ThreadLocal<>();

    protected FuzaoThread() {
    }

    public static void registerJSP(String page) {
        PAGE.set(page);
    }

    public static void unregisterThread() {
        PAGE.remove();
    }

    /** The page registered for the current thread, or null. */
    public static String getJSP() {
        return PAGE.get();
    }
}
