package austin.context;

import austin.locale.ResourceList;
import austin.menu.ColorScheme;
import austin.menu.interfaces.IColorScheme;
import austin.security.interfaces.ISecurityAuthenticationHandler;

import java.util.HashMap;

/**
 * The page-frame state of one session: the forward a page asks for (done by the page footer),
 * the page to return to after login, the current sub menu and the look.
 * <p>
 * A forward set while nobody is logged in (the login check of every page stores the requested
 * page that way) is remembered as the goto URL instead: the page to show after login.
 */
public class GUIContext {
  private final AustinContext ctx;
  private String jspForwardURL;
  private HashMap jspForwardParams = new HashMap();
  private String gotoURL;
  private int currentSubMenu = -1;
  private Look look;

  public GUIContext(AustinContext ctx) {
    this.ctx = ctx;
  }

  private boolean loggedIn() {
    // A null context or an invalid security context counts as logged out, so every forward is then
    // kept as the goto URL.
    return ctx != null && ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid();
  }

  /** Asks the page footer to forward to url; when nobody is logged in, url is the page to return to after login. */
  public void setJSPForwardURL(String url) {
    if (!loggedIn()) {
      // The forward URL stays unset here, so isJSPForwardSet is false and the footer does not
      // forward; the login reads gotoURL instead.
      gotoURL = url;
    } else {
      jspForwardURL = url;
    }
  }

  public void setJSPForwardParam(String name, String value) {
    jspForwardParams.put(name, value);
  }

  public boolean isJSPForwardSet() {
    // An empty string counts as no forward.
    return jspForwardURL != null && jspForwardURL.length() > 0;
  }

  public HashMap getJSPForwardParams() {
    return jspForwardParams;
  }

  /** The forward URL; reading it ends the forward request (its URL and parameters are cleared). */
  public String getJSPForwardURL() {
    String url = jspForwardURL;
    jspForwardURL = null;
    // A new map, not clear(): a map handed out earlier by getJSPForwardParams keeps its entries.
    jspForwardParams = new HashMap();
    return url;
  }

  /**
   * Where the login sends the user: the page remembered while logged out, else the forward URL
   * set since, else the landing page of the application.
   */
  public String getGotoURL() {
    // The page remembered while logged out takes precedence over any forward set later.
    if (gotoURL != null) return gotoURL;
    if (isJSPForwardSet()) return jspForwardURL;
    return defaultURL();
  }

  private static String defaultURL() {
    return ResourceList.getPage(ResourceList.PAGE_OBJ_TRIGO_APPLICATION).getURL();
  }

  /**
   * url when it is a local path of this site (starts with one "/", no scheme, host or control
   * characters, not the login page itself); otherwise the landing page of the application.
   */
  public String validateGotoURL(String url) {
    // A leading "//" is refused because browsers read it as a link to another host; paths without
    // a leading "/" are refused too.
    if (url == null || url.length() == 0 || url.charAt(0) != '/' || url.startsWith("//")) return defaultURL();
    for (int i = 0; i < url.length(); i++) {
      char c = url.charAt(i);
      // Any control character, DEL, backslash, quote or angle bracket sends the user to the
      // landing page.
      if (c < 0x20 || c == 0x7f || c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>') return defaultURL();
    }
    // Only the part before '?' is checked for ':' and the login page, so "/page?t=10:30" passes.
    String path = url.indexOf('?') < 0 ? url : url.substring(0, url.indexOf('?'));
    // The login page as target would send the user back to the login after logging in.
    if (path.contains(":") || path.equals(ResourceList.getPage(ResourceList.PAGE_OBJ_ENTER_LOGIN).getURL()))
      return defaultURL();
    return url;
  }

  /**
   * The page being shown (called at the start of every page): a new page request begins, so the
   * forward state of an earlier request is dropped, and the goto URL too once someone is logged in.
   */
  public void setCurrentSubMenu(int subMenu) {
    currentSubMenu = subMenu;
    jspForwardURL = null;
    jspForwardParams = new HashMap();
    // While logged out the goto URL survives page changes, so the login can still return to the
    // page first asked for.
    if (loggedIn()) gotoURL = null;
  }

  public int getCurrentSubMenu() {
    return currentSubMenu;
  }

  /** The look of the session (the default look until one is built). */
  public Look getLook() {
    if (look == null) look = new Look(ctx, null);
    return look;
  }

  /** Builds the look of this name (null or an unknown name: the default look). */
  public void buildLook(String name) {
    look = new Look(ctx, name);
  }

  /** The colour scheme of this name (a menu section's scheme); the default scheme when unknown. */
  public IColorScheme getColorScheme(Object name) {
    return ColorScheme.get(name == null ? null : name.toString());
  }
}
