package austin.locale;

/** A help page (a HELP_SYSTEM_* row of the page table), e.g. a result of the help search. */
public class AustinHelpPage {
  private final AustinPage page;

  /** The help page of this HELP_SYSTEM_* (or other page) constant. */
  public AustinHelpPage(int helpConst) {
    // All getters forward to this row, so a constant without a page reports the blank-page URL.
    page = ResourceList.getPage(helpConst);
  }

  public int getIntRef() { return page.getIntRef(); }

  public String getTitle() { return page.getTitle(); }

  public String getDescription() { return page.getDescription(); }

  public String getURL() { return page.getURL(); }
}
