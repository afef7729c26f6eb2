package austin.menu;

import austin.context.AustinContext;
import austin.locale.AustinPage;
import austin.locale.ResourceList;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Page look-ups for the pages: URLs and titles from the page table. */
public class Tools {
  private Tools() {}

  /** The URL of a page constant (the blank page for a constant without a page). */
  public static String getURL(AustinContext ctx, int pageId) {
    return ResourceList.getPage(pageId).getURL();
  }

  /** The browser title of a page. */
  public static String displayTitle(AustinContext ctx, int pageId) {
    // The page title sits between a fixed prefix and " ::".
    return ":: Nimbus Product Center :: " + ResourceList.getPage(pageId).getTitle() + " ::";
  }

  /** The URL showing the document at this document-store path. */
  public static String getDocURL(AustinContext ctx, String path) {
    return ResourceList.getPage(ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT).getURL()
        + "?docstore_selected_path=" + URLEncoder.encode(path == null ? "" : path, StandardCharsets.UTF_8);
  }

  /**
   * Whether the user of ctx may view the page: the role grants "&lt;page id&gt;__view" and the page
   * is not Austin-only, or the user is an Austin user.
   */
  public static boolean mayView(AustinContext ctx, int pageId) {
    AustinPage p = ResourceList.getPage(pageId);
    // A null context may never view anything.
    if (ctx == null) return false;
    // The access id is the constant's name plus "__view", e.g. "PAGE_OBJ_SITE_MAP__view".
    if (!((ISecurityAccessHandler) ctx.getSecurityContext())
        .hasAccess(ObjectActionInfo.getObjectActionId(p.getId() + "__view"))) return false;
    // An Austin-only page needs both the grant and an Austin user.
    return !p.getAustinOnlyFlag() || ctx.isAustin();
  }
}
