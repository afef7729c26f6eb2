package austin.locale;

/**
 * One row of the page table (/pages.tsv): a page constant of {@link ResourceList}, its URL, title,
 * description, flags, colour scheme and its parent in the menu tree.
 */
public class AustinPage {
  /** Where links to a constant without a page in this program lead. */
  public static final String NO_PAGE_URL = "/blank.html";

  private final int intRef;
  private final String id;
  private final String url;
  private final String title;
  private final String description;
  private final boolean addFlag;
  private final boolean austinOnly;
  private final String colorScheme;
  private final String parentId;

  AustinPage(int intRef, String id, String url, String title, String description, boolean addFlag,
             boolean austinOnly, String colorScheme, String parentId) {
    this.intRef = intRef;
    this.id = id;
    this.url = url;
    this.title = title;
    this.description = description;
    // A constant without a URL is never linkable, whatever the table's flag says. This keeps the
    // site map and bookmarks from pointing at the blank page.
    this.addFlag = addFlag && url.length() > 0;
    this.austinOnly = austinOnly;
    this.colorScheme = colorScheme;
    this.parentId = parentId;
  }

  /** The constant's value. */
  public int getIntRef() { return intRef; }

  /** The constant's name, e.g. "PAGE_OBJ_SITE_MAP". */
  public String getId() { return id; }

  /** The page's URL; {@link #NO_PAGE_URL} when the program has no page for it. */
  public String getURL() { return hasPage() ? url : NO_PAGE_URL; }

  /** Whether the program has a page for this constant. */
  public boolean hasPage() { return url.length() > 0; }

  /**
   * Same value as getTitle.
   */
  public String getName() { return title; }

  public String getTitle() { return title; }

  public String getDescription() { return description; }

  /** Whether the page may be linked to (site map, bookmarks); never for a constant without a page. */
  public boolean getAddFlag() { return addFlag; }

  /** Whether only Austin users (AustinContext.isAustin()) may see the page. */
  public boolean getAustinOnlyFlag() { return austinOnly; }

  /** The colour scheme name (the menu section's scheme, see GUIContext.getColorScheme). */
  public Object getColorScheme() { return colorScheme; }

  /**
   * The constant above this one in the menu tree (a DEFAULT_LAYOUT_* section at the top);
   * for a section, its main page. Empty when none.
   */
  public String getParentId() { return parentId; }

  /**
   * Goes through getURL, so a constant without a page prints as its id followed by the blank-page
   * URL, not an empty one.
   */
  public String toString() { return id + " " + getURL(); }
}
