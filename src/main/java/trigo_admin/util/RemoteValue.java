package trigo_admin.util;

/** The answer of a service to a command: success flag and text. */
public class RemoteValue {
  /**
   * Both values are set once in the constructor and never change.
   */
  private final boolean status;
  private final String stringStatus;

  public RemoteValue(boolean status, String stringStatus) {
    this.status = status;
    this.stringStatus = stringStatus;
  }

  public boolean getStatus() { return status; }

  public String getStringStatus() { return stringStatus; }
}
