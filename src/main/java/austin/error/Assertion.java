package austin.error;

/** Internal consistency checks: a failed one is a program fault (IllegalStateException). */
public class Assertion {

    /**
     * Only static checks are here; the constructor is protected so no instance is made outside
     * subclasses.
     */
    protected Assertion() {
    }

    /**
     * Use this for states the program itself must rule out, not for bad user input.
     */
    public static void failIfNot(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("assertion failed");
        }
    }

    /** A switch met a value none of its cases handles. */
    public static void fellThroughSwitch(int value) {
        // Always throws, whatever the value; the value only goes into the message.
        throw new IllegalStateException("unexpected value in switch: " + value);
    }
}
