package austin.gendb;

/** A row of tctg_etp_entry_tabbed_pane: a tab of a view. */
public class GenCtgEtpEntryTabbedPane {
  /**
   * This holds the tab's id and name. The tab's attribute groups are read by tab id through
   * GenCtgTpaTabbedPaneAttrTable.
   */
  private final int tabId;
  private final String tabName;

  public GenCtgEtpEntryTabbedPane(int tabId, String tabName) {
    this.tabId = tabId;
    this.tabName = tabName;
  }

  public int getTabId() {
    return tabId;
  }

  public String getTabName() {
    return tabName;
  }
}
