package austin.locale;

/** One help page found by the help search: its page constant, title and description. */
public class AustinHelpPage {
  private final int intRef;
  private final String title;
  private final String description;

  public AustinHelpPage(int intRef, String title, String description) {
    this.intRef = intRef;
    this.title = title;
    this.description = description;
  }

  public String getDescription() { return description; }
  public int getIntRef() { return intRef; }
  public String getTitle() { return title; }
}
