package austin.util;

/** A string split at the first separator: sBefore and sAfter ("" when there is none). */
public class Separator {
  public String sBefore;
  public String sAfter;

  public Separator(String s, char separator) {
    int i = s == null ? -1 : s.indexOf(separator);
    sBefore = i < 0 ? (s == null ? "" : s) : s.substring(0, i);
    sAfter = i < 0 ? "" : s.substring(i + 1);
  }
}
