package austin.menu;

import austin.context.AustinContext;
import austin.locale.AustinPage;
import austin.locale.ResourceList;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A node of the menu tree: a page, its parent pages and, at the top, its menu section
 * (a DEFAULT_LAYOUT_* row of the page table, named by the page table's parent column).
 * Pages use it for the path of the active page (the breadcrumb). Only what the user may view
 * is in the path: ancestors without a page or that the role may not view are left out, and so is a section the role
 * may not view ("PAGE_OBJ_&lt;section id&gt;__view", as the site map checks it).
 */
public class TopMenu2 {
  private static final String SECTION_PREFIX = "DEFAULT_LAYOUT_";

  private final AustinPage page;
  private final TopMenu2 parent;

  private TopMenu2(AustinPage page, TopMenu2 parent) {
    this.page = page;
    this.parent = parent;
  }

  /** The menu node of the page subMenu, with its parent chain as the user of ctx may view it. */
  public static TopMenu2 getMenu(AustinContext ctx, int subMenu) {
    AustinPage p = ResourceList.getPage(subMenu);
    return new TopMenu2(p, parentOf(ctx, p, 0));
  }

  private static TopMenu2 parentOf(AustinContext ctx, AustinPage p, int depth) {
    // A section is the top of the chain. The depth cap of 20 stops the walk if the parent column
    // forms a cycle.
    if (isSection(p) || depth > 20) return null;
    // A negative id means the parent is empty or unknown, which ends the chain.
    int id = ResourceList.getId(p.getParentId());
    // depth counts skipped ancestors too, and it carries over into the recursion, so the whole
    // chain is capped at 20 steps.
    while (id >= 0 && depth++ < 20) {
      AustinPage q = ResourceList.getPage(id);
      // Reaching a section ends the chain. The section is shown only if viewable, and nothing
      // above it is shown either way.
      if (isSection(q)) return sectionViewable(ctx, q) ? new TopMenu2(q, null) : null;
      // An ancestor without a page or not viewable is skipped, and the walk continues at its own
      // parent.
      if (q.hasPage() && Tools.mayView(ctx, id)) return new TopMenu2(q, parentOf(ctx, q, depth));
      id = ResourceList.getId(q.getParentId());
    }
    return null;
  }

  private static boolean isSection(AustinPage p) {
    return p.getId().startsWith(SECTION_PREFIX);
  }

  /** Whether the user of ctx may view the menu section (checked as the site map checks it). */
  public static boolean sectionViewable(AustinContext ctx, AustinPage section) {
    return ctx != null && ((ISecurityAccessHandler) ctx.getSecurityContext())
        .hasAccess(ObjectActionInfo.getObjectActionId("PAGE_OBJ_" + section.getId() + "__view"));
  }

  public TopMenu2 getParentMenu() { return parent; }

  /**
   * The pages right under this node in the menu (their parent in getMenu) that the user of ctx
   * may view and that may be linked to, by title.
   */
  public List<AustinPage> getChildPages(AustinContext ctx) {
    List<AustinPage> l = new ArrayList<>();
    for (AustinPage p : ResourceList.getPages().values()) {
      // Builds each page's chain, so a child is a page whose nearest viewable ancestor is this
      // node. A page under a hidden page therefore shows under the next visible one.
      TopMenu2 m = p.getAddFlag() && Tools.mayView(ctx, p.getIntRef()) ? getMenu(ctx, p.getIntRef()).parent : null;
      // Compared by id because getMenu always makes new nodes.
      if (m != null && m.page.getId().equals(page.getId())) l.add(p);
    }
    l.sort(Comparator.comparing(AustinPage::getTitle));
    return l;
  }

  /** The node's name: the section's name for a section, else the page title. */
  public String getName() { return page.getName(); }

  /** The page the node leads to: the page itself, or a section's main page. */
  public int getMainPageId() {
    if (!isSection(page)) return page.getIntRef();
    int id = ResourceList.getId(page.getParentId());
    // A section whose parent column is empty or unknown leads to the home page.
    return id < 0 ? ResourceList.PAGE_OBJ_MY_HOME : id;
  }

  /** The title of the page the node leads to. */
  public String getMainPageName(AustinContext ctx) {
    // For a section, this is the section's own name, not the title of its main page.
    return isSection(page) ? page.getName() : ResourceList.getPage(getMainPageId()).getTitle();
  }

  /** The colour scheme name of the node (see GUIContext.getColorScheme). */
  public Object getColorSchemeName() { return page.getColorScheme(); }
}
