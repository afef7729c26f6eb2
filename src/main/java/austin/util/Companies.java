package austin.util;

/** Company ids read from requests. */
public class Companies {
  /** The company id in s, or -1 when s is missing or not a number. */
  public static int check(String s) {
    // The fallback -1 is what callers get for any unreadable input.
    return StringUtils.checkInt(s, -1);
  }
}
