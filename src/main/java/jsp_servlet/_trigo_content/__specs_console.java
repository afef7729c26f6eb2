package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.enum_.gen.TableRowsPerPageEnum;
import austin.enum_.gen.UserSettingEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.IUserSettingMgr;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webactions.WebAction;
import austin.web.webactions.gen.EditSpecWA;
import austin.web.webactions.gen.NewSpecWA;
import austin.web.webactions.gen.ViewSpecWA;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_element.interfaces.IMutableSpec;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Page servlet run by the WebLogic JSP runtime; it implements StaleIndicator so the container can
 * ask, through _isStale or _staticIsStale, whether the page's sources changed.
 */
public final class __specs_console extends JspBase implements StaleIndicator 
{
/**
 * Page id of this console. The same value selects the menu, page URL, title and privilege action,
 * keys the performance timers, is stored in the activity log row and tells TableBean which page's
 * paging form to build.
 */
static int subMenu = ResourceList.PAGE_OBJ_SPECS_CONSOLE;

    /**
     * Adds one header and one row per spec to tb. Each row of specRows holds the numeric id in
     * column 0, the display name in column 1 and a value in column 2 that is compared with "-2".
     * The header shows the localized type name plus "(s)" and a New button for that type. Column 1
     * of each row holds an Edit or View button and, when showCheckBox is set, a spec_ids checkbox.
     * Example: row {"17", "Color", "-2"} for a user with modify access for whom ctx.isAustin() is
     * false gets a View button, because column 2 equals "-2".
     */
    public void displaySpecs(AustinContext ctx, TableBean tb, SpecTypeEnum type, String specRows[][], boolean showCheckBox)
    {
        StringBuffer tt = new StringBuffer();
        tt.append(type.toString(ctx));
        tt.append("(s)");
        // The New action is built with -1 as its id and the type's database name, so the header
        // button is tied to the type shown rather than to any listed spec.
        String newButton = "" + new NewSpecWA(ctx, -1, type.db).getSubmit(true) + "";
        tb.addHeader(new String[] { tt.toString(), newButton });
        String [] newRow = new String[2];
        // On a null or empty result, a single placeholder row such as "No Primary(s) found" is
        // added and the loop is skipped; the header with its New button is still shown.
        if(specRows == null || specRows.length == 0)
        {
            tt = new StringBuffer();
            tt.append("No ");
            tt.append(type.toString(ctx));
            tt.append("(s)");
            tt.append(" found");
            newRow[0] = tt.toString();
            newRow[1] = "";
            tb.addRow(newRow);
            return;
        }
        for (int i = 0; i < specRows.length; i++)
        {
            newRow[0] = specRows[i][1];
            // Throws NumberFormatException if column 0 is not an integer, which ends the page
            // through the outer catch; the id is needed as an int for the action constructors.
            int specId = Integer.parseInt(specRows[i][0]);
            String checkBox = "";
            if(showCheckBox)
            {
                // The name spec_ids matches what the delete branch reads with getParameterValues,
                // and the value is the raw id string from column 0, so checked rows post their ids
                // back to this page.
                checkBox = "&nbsp;<input type=\"checkbox\" name=\"spec_ids\" value=\"" + specRows[i][0] + "\">";
            }

            WebAction action = null;
            // Edit is offered only when the user holds the modify-spec action and either column 2
            // is not "-2" or ctx.isAustin() is true; in every other case the row gets a read-only
            // View action.
            if(ctx.getSecurityContext().hasAccess(
                ObjectActionInfo.Spec__modify_spec) &&
                (!specRows[i][2].equals(Integer.toString(-2)) || ctx.isAustin())
                )
            {
                action = new EditSpecWA(ctx, specId, type.db);
            }
            else
            {
                action = new ViewSpecWA(ctx, specId, type.db);
            }
            // A borderless nested table keeps the action button and the checkbox side by side in
            // one cell; with showCheckBox off, the second cell is empty.
            newRow[1] =
                "<table cellspacing='0' border='0' cellpadding='1'><tr><td>\n" +
                action.getSubmit(true) +
                "</td><td>" +
                checkBox +
                "</td></tr></table>\n";
            tb.addRow(newRow);
        }
    }


    /**
     * Replaces the five characters & < > " ' with HTML entities and copies the rest unchanged;
     * null in gives null out. Example: a<b&'c becomes a&lt;b&amp;&#39;c. '&' must be handled, or
     * existing entities in the input would be read as markup. The page uses it for request values
     * placed in single-quoted value attributes and for spec names in the delete report.
     */
    private static String encodeForHtml(String s)
    {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String encodeForJsString(String s)
    {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ' || c == '_' || c == '-' || c == '.')
            {
                sb.append(c);
            }
            else
            {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int k = hex.length(); k < 4; k++) sb.append('0');
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Reports true as soon as the page source or one of its five included fragments differs from
     * the timestamp and version recorded with each path; the checks run in order and stop at the
     * first stale resource.
     */
    public boolean _isStale()
    {
      // The servlet context is cast to WebLogic's StaleChecker; on a context that does not
      // implement it this throws ClassCastException.
      StaleChecker checker = (StaleChecker) this.getServletConfig().getServletContext();
      Class initClass = null;

    long lastModified = 0L;

    if (checker.isResourceStale("/trigo_content/specs_console.jsp", 1130213831000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

      return false;
    }
    


    /**
     * Static form of _isStale that takes the checker as a parameter; its list of paths and
     * recorded values matches _isStale, and both must be kept identical so the two staleness
     * answers agree.
     */
    public static boolean _staticIsStale(StaleChecker checker)
    {
      Class initClass = null;

    long lastModified = 0L;

    if (checker.isResourceStale("/trigo_content/specs_console.jsp", 1130213831000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;

      return false;
    }
    


  /**
   * Builds the whole response. Order matters: the session context is obtained, the login check may
   * forward, the page thread and timers are registered, the header and breadcrumb are written, the
   * console or a warning is rendered, and the inner finally releases database work and unregisters
   * the thread before any pending forward is carried out.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    JspWriter topOut = null;

    this.getServletConfig().getServletContext();
      Object page = this;

    // Arguments: no error page, a session is required, an 8192-byte buffer and autoflush. The
    // buffer is what lets the later out.clear() and forward discard output already printed, as
    // long as less than a buffer's worth has gone out.
    pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

    out = pageContext.getOut();
    // topOut remembers the outermost writer so the final catch can pop any nested body writers
    // back to it before handing the exception to the page context.
    topOut = out;
      session = request.getSession(true);


      try 
      {
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");

/* Stop caching of JSPs/HTTP/1.0 and HTTP/1.1
 */
response.setHeader("Pragma", "no-cache");
// An invalid Expires value is treated by caches as already expired, so together with the other two
// headers the page is fetched again on each visit.
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");
  out.print("\n\n");

/* Raw 1.0 and 1.1 header */
  out.print("\n\n");
  // Set before any body bytes are flushed so the charset applies to the response and matches the
  // meta tag written in the head.
  response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
  out.print("\n");
  java.lang.String message = null;

/* Get the context for this user */
AustinContext ctx = (AustinContext)session.getAttribute("ctx"); 

                // Double-checked creation: the cheap unsynchronized read covers the usual case,
                // and the read again under the session lock stops two concurrent requests of one
                // session from each creating a context and one replacing the other.
                if (ctx == null)                       
                {      
                    synchronized (session) {               
                        ctx = (AustinContext)session.getAttribute("ctx");
                        if (ctx == null) {
                            ctx = new AustinContext();
                            session.setAttribute("ctx", ctx);
                        }
                    }
                }
  out.print("\n");

/* If the session is no longer valid, send them to the signin page */
if(!ctx.getSecurityContext().isValid())    
{
    // The validated request URI is stored as the GUI context's forward URL before the login page
    // is shown. The forward happens before the inner try, so the thread registration and the
    // database cleanup in its finally are neither needed nor run.
    FuzaoRequest fr= new FuzaoRequest(request);
    String gotoUrl = ctx.getGUIContext().validateGotoURL(fr.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(gotoUrl);
    out.print("\n");
    // Buffered output must be discarded before forwarding; once the response is committed, forward
    // throws IllegalStateException.
    out.clear();
    pageContext.forward(StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}
// otherwise, proceed with the page

   try
   {
    // register this jsp thread
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    // Request parameters are read through this wrapper for the rest of the page.
    FuzaoRequest fr= new FuzaoRequest(request);

    // The performance log is reset for each request; the Page timer started here is ended in the
    // inner finally just before the log is dumped.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    /* Always ensure that this is a valid page for this user */
    boolean shouldBeValid = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
          (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
          (!ctx.getSecurityContext().hasAccess(
                ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
           (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
           (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
           (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
           (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT));
    // True when the page is flagged for the isAustin users only and the current user is not one of
    // them.
    boolean isAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
    // The page is marked invalid when the user lacks the page's "<pageId>__view" action, with the
    // listed pages exempt, or when it is restricted to isAustin users. Page ids starting with
    // "HELP_" are excepted. Example: page id "X" needs action "X__view". The flag stays on the
    // session context until the warning branch resets it.
    if ( (shouldBeValid || isAustinOnly) &&
        ctx.getPageId(subMenu).indexOf("HELP_") != 0 ) //does not apply if it's a submenu id(help page)
          //because other wise help page for other pages user doesn't have permission to view, also does not show
    {
        ctx.setValid(false);

    }


    // Records this page as the current submenu on the GUI context.
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // Company id of the context; the activity log uses it only for isAustin users, others get the
    // security context's company id.
    int cID = ctx.getCompanyId();


    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n");
    // initialTime is read by the footer script to report client-side render time.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Starts the server-side timer stopped after the body is rendered; its difference is shown to
    // the client and passed to AustinPerformance.
    AustinTimer oHeaderPerformance = new AustinTimer();

    /* If a locale was specified for the whole page */
    if(null != fr.getParameter("locale"))
    {
        // Parses a locale string split on underscores into language, country and variant. Example:
        // "en_US_POSIX" gives Locale("en", "US", "POSIX") and "fr" gives Locale("fr", "", "").
        // StringTokenizer skips empty tokens, so "_US" yields language "US"; an empty parameter
        // yields three empty parts.
        String sLocale = fr.getParameter("locale");
        String sLang = "";
        String sCountry = "";
        String sVariant = "";

        StringTokenizer st = new StringTokenizer(sLocale, "_");
        if(st.hasMoreTokens())
        {
            sLang = st.nextToken();
            if(st.hasMoreTokens())
            {
                sCountry = st.nextToken();
                if(st.hasMoreTokens())
                {
                    sVariant = st.nextToken();
                }
            }
        }
        // The locale is set on the session's context object, not only on this request.
        ctx.getLocaleContext().setLocale(new Locale(sLang, sCountry, sVariant));
    }


    // Only bit 0 of the log flag turns on activity logging. Example: flag 3 gives 3 & 1 = 1 and a
    // row is written; flag 2 gives 0 and nothing is logged.
    if (1 == (1 & ctx.getSecurityContext().getLogFlag()))
    {
        // Inserts one activity row with user id, company id, this page's menu id and the current
        // time.
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(
            // The user id
            ctx.getSecurityContext().getUserId(),
            // The company id
            (ctx.isAustin())? cID : ctx.getSecurityContext().getCompanyId(),
            // The menu id
            subMenu,
            // The date
            new Date())
           );
    }

    // set the page that we are currently on
    ctx.getLocalContext().setPage(subMenu);


    // Header timer; it ends just before the body timer begins, so header and body are measured
    // separately.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    // A display_look parameter rebuilds the look before the look's stylesheet is printed below, so
    // the new look takes effect on this page.
    if(null != fr.getParameter("display_look"))
    {
        ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
    }


    out.print("\n\n\n<html>\n<head>\n<title>");
    out.print( Tools.displayTitle(ctx, subMenu));
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( Const.CHARSET_VALUE );
    out.print("\">\n\n");
    out.print( UtilBean.getHeadFont() );
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.print("\n\n");
    out.print( ctx.getGUIContext().getLook().getStyleSheet() );
        out.print("\n\n");
        out.print( UtilBean.getAppFont(ctx) );
        out.print("\n\n");
// Session timeout in seconds from the max_inactive_interval setting, with 1800 as the fallback
// passed to checkInt.
int nSessionTimeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// Example: 1800 gives a 300-second warning, so the scripts check at (1800 - 300) * 1000 =
// 1,500,000 ms and tell the user 300 / 60 = 5 minutes. Integer division rounds down: a 100-second
// timeout gives a 16-second warning shown as 0 minutes.
int nWarningTime = nSessionTimeout/6; // warn one sixth of the timeout before the session expires
// The client script tracks the time since the last post. Once that passes the warning threshold,
// it asks the user and submits a tiny form to /blank.jsp to keep the session alive; otherwise it
// re-arms the timer for the time remaining. Every threshold below is the same millisecond value.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( (nSessionTimeout - nWarningTime) * 1000);
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print( nWarningTime / 60 );
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (nSessionTimeout - nWarningTime) * 1000);
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (nSessionTimeout - nWarningTime) * 1000);
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print( (nSessionTimeout - nWarningTime) * 1000);
// The non-IE4 variant opens a small popup and writes the confirm prompt and reset form into it,
// because it has no hidden iframe to target.
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print( nWarningTime / 60 );
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (nSessionTimeout - nWarningTime) * 1000);
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (nSessionTimeout - nWarningTime) * 1000);
// IE4 gets a hidden iframe that the reset form targets, so the reset request does not replace this
// page; other browsers use the popup path.
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print( (nSessionTimeout - nWarningTime) * 1000);
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print( (nSessionTimeout - nWarningTime) * 1000);
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
// Toolbar position markup from UtilBean, written before dockbar.js loads.
out.print( UtilBean.getToolbarPos(ctx));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

      // Builds the breadcrumb HTML: sbBlah is the outer table, and sbPathJS holds the cells,
      // starting with the current page name without a link.
      StringBuffer sbBlah = new StringBuffer();
      StringBuffer sbPathJS = new StringBuffer();
      TopMenu2 menu = ctx.getMenu(subMenu);
      // The scheme chosen by the menu's color scheme name supplies the separator image between
      // breadcrumb cells.
      IColorScheme scheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

      sbBlah.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");

      sbPathJS.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
      sbPathJS.append("<b><font color='#111111'>");
      sbPathJS.append(menu.getMainPageName(ctx));
      sbPathJS.append("</font></b></td>");

      // Walks up the menu parents and prepends a linked cell and a separator for each one.
      // Example: for Root > Catalog > Specs the cells read Specs, then Catalog, sep, Specs, then
      // Root, sep, Catalog, sep, Specs.
      while (menu.getParentMenu() != null)
      {
        menu = menu.getParentMenu();
        // The topmost menu, which has no parent, shows its own name; intermediate menus show their
        // main page name.
        String menuName = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
        // The buffer built so far is set aside and appended after the new cell, which is how each
        // parent ends up to the left.
        StringBuffer sbNew = sbPathJS;
        sbPathJS = new StringBuffer();

        sbPathJS.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
        sbPathJS.append(ctx.getPageURL(menu.getMainPageId()));
        sbPathJS.append("'><b><font color='#111111'>");
        sbPathJS.append(menuName);
        sbPathJS.append("</font></b></a></td>");

        sbPathJS.append("<td valign='middle'>" + scheme.getSeparatorImgTag(ctx) + "</td>");
        sbPathJS.append(sbNew);
      }
      sbBlah.append(sbPathJS);

      sbBlah.append("</tr></table>");

// Bookmark variables start empty and are filled only when the page allows adding to the links
// list.
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
// When the page's add flag is set, this page is offered to the left frame's last-visited list. The
// script walks top.frames[0].frames[0].frames[0] and checks each level for null, so it does
// nothing when the frame layout is absent.
if(ctx.getPageAddFlag(subMenu))
{
    String sBookmarkQASaveID = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
            + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
            ctx.getPageTitle(subMenu) + "</td></a>";
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(ctx.getPageId(subMenu));
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(subMenu);
    out.print("', '");
    // The link markup contains quotes, so it is escaped for JavaScript before being placed in the
    // single-quoted argument.
    out.print( austin.util.StringUtils.escapeForJS(sBookmarkQASaveID));
    out.print("');\n           }\n        }\n    }\n");
}
// The breadcrumb is copied into the parent document's path_of_active_page element. It is placed in
// a double-quoted JavaScript literal, which is why the breadcrumb markup above uses single-quoted
// attributes.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( sbBlah.toString());
out.print("\";\n    }\n}\n\n</script>\n\n");
        // Closes the header timer opened above and opens the body timer, ended after the console
        // or warning is rendered.
        ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

        // The valid flag set during the privilege check decides between the console and a
        // no-privilege warning.
        if (ctx.isValid())
        {
        out.print("\n");
        out.print("\n\n");
                        out.print("\n\n");

// Defaults when absent: doit "-1", spec_type the primary spec type's database name, alpha "All".
// These three values steer the delete, the query and all the hidden fields below.
String $doit = austin.util.StringUtils.checkString(fr.getParameter("doit"),"-1");
String $specType = austin.util.StringUtils.checkString(fr.getParameter("spec_type"), SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
String $alpha = austin.util.StringUtils.checkString(fr.getParameter("alpha"), "All");

// Deletion runs only when doit is "delete", which submitDeleteForm sets, and the user holds the
// modify-spec action; otherwise the request only lists specs.
if ("delete".equals($doit) && ctx.getSecurityContext().hasAccess(ObjectActionInfo.Spec__modify_spec))
{
    String sOutput = "";
    // All deletions of one request share a transaction, so they are committed together or all
    // rolled back on an exception.
    ctx.getDBContext().useTransaction();
    try
    {
        // With no box checked, getParameterValues returns null, nothing is deleted and an empty
        // result is shown after the commit.
        String specIds[] = fr.getParameterValues("spec_ids");
        if(specIds != null)
        {
            for (int i = 0; i < specIds.length; i++)
            {
                // A non-numeric id throws here, which rolls back any deletions already made in
                // this request and shows the error text.
                int nSpecId = Integer.parseInt(specIds[i]);
                // Ids with no matching spec are skipped without any message.
                IMutableSpec spec = ctx.getCatalogMgr().getMutableSpecById(nSpecId);
                if(spec != null)
                {
                  // A positive result from toDB(1) is reported as deleted; zero or a negative
                  // result is reported as a spec still or formerly in use, and that spec stays.
                  if (0 < spec.toDB(1))
                  {
                      // Spec names are HTML-encoded because they go straight into the result
                      // markup.
                      sOutput += "Spec [" + encodeForHtml(spec.getName()) + "] ";
                      sOutput += "deleted successfully.<br>";
                  }
                  else
                  {
                      sOutput += "Spec [" + encodeForHtml(spec.getName()) + "] ";
                      sOutput += "could <b>NOT</b> be deleted because it is or was in use.";
                      sOutput += "  Note, that if the spec was in use while some operation caused a new version (labelled or unlabelled), it may not be deleted.<br>";
                  }
                }
            }
        }
        // Committed before the result is shown, so the report matches what was saved.
        ctx.getDBContext().commit();
        out.println(UtilBean.showResult(ctx, sOutput));
    }
    catch (Exception e)
    {
        // The exception's text is appended to the error message shown to the user.
        ctx.getDBContext().rollback();
        out.println(UtilBean.showError(ctx, "There was an error deleting specs from the Database," + e));
    }
    finally
    {
        // Runs after commit or rollback to release the database resources the delete used.
        ctx.getDBContext().cleanUp();
    }
}

  // get the back link stuff
  BackLink bl = new BackLink(fr).addNewLink(Tools.getURL(ctx, subMenu), " Specs Console",
        "<input type=hidden name=spec_type value='" + encodeForHtml($specType) + "'>" +
        "<input type=hidden name=alpha value='" + encodeForHtml($alpha) + "'>");


  // The alpha value picks the query: "All" lists every spec of the type, "Other" uses the query
  // for names outside the letter filters, and any other value becomes a prefix pattern. Example:
  // alpha "C" becomes "C%". Each call passes the company id, -2 and the type attribute's database
  // name with the chosen spec type.
  String[][] $Specs = null;
  if ("All".equals($alpha))
  {
    $Specs = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), -2, SpecAttributeEnum.TYPE_ENUM.db, $specType);
  }
  else if ("Other".equals($alpha))
  {
    $Specs = QueryExec.getSpecsByCompanyTypeAndOther(ctx, ctx.getCompanyId(), -2, SpecAttributeEnum.TYPE_ENUM.db, $specType);
  }
  else
  {
    $Specs = QueryExec.getSpecsByCompanyTypeAndAlpha(ctx, ctx.getCompanyId(), -2, SpecAttributeEnum.TYPE_ENUM.db, $specType, $alpha + "%");
  }

 // leave out specs generated during a feed
 if ($Specs != null)
  {
      // Drops rows whose name ends with " (generated during feed)" in two passes: the first counts
      // kept rows and nulls the name of dropped ones in the query's own array, the second copies
      // kept rows into an array of exactly that size. Example: five rows with two flagged give
      // iCount 3 and an array of three rows.
      int iCount = 0;
      for (int i = 0; i < $Specs.length; i++)
      {
         // Column 1 must be non-null for each row, since endsWith is called on it.
         String attrType = $Specs[i][1];
         if(!attrType.endsWith(" (generated during feed)"))
         {
            iCount ++;
         }
         else
         {
            $Specs[i][1] = null;
         }
      }
      // The two-element inner arrays made here are replaced by the query's own rows, so kept rows
      // keep every column they had, including column 2, which displaySpecs reads.
      String aTmp [][] = new String[iCount][2];
      int iIndex = 0;
      for (int i = 0; i < $Specs.length; i++)
      {
         if($Specs[i][1] != null)
         {
            aTmp[iIndex++] = $Specs[i];
         }
      }
      $Specs = aTmp;
  }





// The submit_spec_form posts back to this page; submitSpecConsole fills in doit, spec_type and
// alpha before submitting. The hidden values come from request parameters, so they are
// HTML-encoded for the single-quoted attributes.
out.print("\n\n<!-- ************************************************************** -->\n\n\n<form method=post name=submit_spec_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPECS_CONSOLE));
out.print("' target=\"_self\">\n\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=spec_type value='");
out.print(encodeForHtml($specType));
out.print("'>\n    <input type=hidden name=alpha value='");
out.print(encodeForHtml($alpha));
out.print("'>\n    ");
// Adds the back-link fields built above, which carry spec_type and alpha, so the target page can
// link back to this view.
out.print(bl.getIntoForm());
out.print("\n</form>\n\n<table border='0' cellspacing='0' cellpadding='0' height='2' width='1'>\n  <tr>\n    <td rowspan='5' width=26 valign=top>\n      <table width='26' border='0' cellspacing='0' cellpadding='0' height='100%'>\n        <tr>\n          <td colspan='3' height='33'><img src='/locales/en_US/images/nav/type_picker_topleft_cap.gif' width='26' height='33'></td>\n        </tr>\n        <tr>\n          <td bgcolor='a4a4a4' width='1' height='100%'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n          <td bgcolor='d4d4d4' width='1' height='100%'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n          <td width=24 valign='top' height='100%' bgcolor=b4b4b4><img src='/locales/en_US/images/newlook/spacer.gif' width='24' height='1'></td>\n        </tr>\n        <tr>\n          <td colspan='3' height='8'><img src='/locales/en_US/images/nav/type_picker_btmleft_cap.gif' width='26' height='8'></td>\n        </tr>\n      </table>\n    </td>\n    <td height='1' bgcolor='a4a");
out.print("4a4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n    <td rowspan='5' width=26 valign=top>\n      <table width='8' border='0' cellspacing='0' cellpadding='0' height='100%'>\n        <tr>\n          <td colspan='3' height='8'><img src='/locales/en_US/images/nav/type_picker_topright_cap.gif' width='8' height='8'></td>\n        </tr>\n        <tr>\n          <td width=24 valign='middle' height='100%' bgcolor=b4b4b4><img src='/locales/en_US/images/newlook/spacer.gif' width='6'></td>\n          <td bgcolor='646464' width='1' height='100%'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n          <td bgcolor='000000' width='1' height='100%'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n        </tr>\n        <tr>\n          <td colspan='3' height='8'><img src='/locales/en_US/images/nav/type_picker_btmright_cap.gif' width='8' height='8'></td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n\n  <tr>\n    <td height='1' bgcolor='d4d4");
out.print("d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n  </tr>\n\n  <tr>\n    <td bgcolor='#b4b4b4' nowrap valign='top' width='100%'>\n      <table width='100%' border='0' cellspacing='0' cellpadding='3'>\n        <tr>\n          <td>\n            <table width='100%' border='0' cellspacing='0' cellpadding='2'>\n              <tr>\n                <td width=25%>\n");
// The type picker starts here: each of the seven buttons calls submitSpecConsole with a type's
// database name and the current alpha. alpha is JavaScript-encoded because it sits in a
// double-quoted literal inside a single-quoted onclick attribute.
out.println("<a href='#' onclick='submitSpecConsole(\"" + SpecTypeEnum.FILE_SPEC_ENUM.db + "\", \"" + encodeForJsString($alpha) + "\"); return false;'>");
out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_file_cap.gif' height=20 width=26 border=0></td>\n                      <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_right_cap.gif' height=20 width=7 border=0></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'>\n<font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
// The selected type's label is shown in bold red; the same check is repeated for each type button
// below.
out.println($specType.equals(SpecTypeEnum.FILE_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "" );
out.println("File");
out.println($specType.equals(SpecTypeEnum.FILE_SPEC_ENUM.db) ? "</font></b>" : "" );
out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                  </table>\n");
out.println("</a>");
out.print("\n                </td>\n                <td width=25%>\n");
out.println("<a href='#' onclick='submitSpecConsole(\"" + SpecTypeEnum.PRIMARY_SPEC_ENUM.db + "\", \"" + encodeForJsString($alpha) + "\"); return false;'>");
out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_catalog_cap.gif' height=20 width=26 border=0></td>\n                      <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_right_cap.gif' height=20 width=7 border=0></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
out.println($specType.equals(SpecTypeEnum.PRIMARY_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "" );
out.println("Primary");
out.println($specType.equals(SpecTypeEnum.PRIMARY_SPEC_ENUM.db) ? "</font></b>" : "" );
out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                  </table>\n");
out.println("</a>");
out.print("\n                </td>\n                <td width=25%>\n");
out.println("<a href='#' onclick='submitSpecConsole(\"" + SpecTypeEnum.LKP_SPEC_ENUM.db + "\", \"" + encodeForJsString($alpha) + "\"); return false;'>");
out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_lookup_cap.gif' height=20 width=26 border=0></td>\n                      <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_right_cap.gif' height=20 width=7 border=0></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n\n");
out.println($specType.equals(SpecTypeEnum.LKP_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "" );
out.println("Lookup");
out.println($specType.equals(SpecTypeEnum.LKP_SPEC_ENUM.db) ? "</font></b>" : "" );
out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                  </table>\n");
out.println("</a>");
out.print("\n                </td>\n                <td width=25%>\n");
out.println("<a href='#' onclick='submitSpecConsole(\"" + SpecTypeEnum.MKT_SPEC_ENUM.db + "\", \"" + encodeForJsString($alpha) + "\"); return false;'>");
out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_destination_cap.gif' height=20 width=26 border=0></td>\n                      <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_right_cap.gif' height=20 width=7 border=0></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
out.println($specType.equals(SpecTypeEnum.MKT_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "" );
out.println("Destination");
out.println($specType.equals(SpecTypeEnum.MKT_SPEC_ENUM.db) ? "</font></b>" : "" );
out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                  </table>\n");
out.println("</a>");
out.print("\n                </td>\n                <td width=25%>\n");
out.println("<a href='#' onclick='submitSpecConsole(\"" + SpecTypeEnum.SECONDARY_SPEC_ENUM.db + "\", \"" + encodeForJsString($alpha) + "\"); return false;'>");
out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_category_cap.gif' height=20 width=26 border=0></td>\n                      <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_right_cap.gif' height=20 width=7 border=0></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
out.println($specType.equals(SpecTypeEnum.SECONDARY_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "" );
out.println("Secondary Specs");
out.println($specType.equals(SpecTypeEnum.SECONDARY_SPEC_ENUM.db) ? "</font></b>" : "" );
out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                  </table>\n");
out.println("</a>");
out.print("\n                </td>\n                <td width=25%>\n");
out.println("<a href='#' onclick='submitSpecConsole(\"" + SpecTypeEnum.SUB_SPEC_ENUM.db + "\", \"" + encodeForJsString($alpha) + "\"); return false;'>");
out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_subspecs_cap.gif' height=20 width=26 border=0></td>\n                      <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_right_cap.gif' height=20 width=7 border=0></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n\n");
out.println($specType.equals(SpecTypeEnum.SUB_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "" );
out.println("Sub-spec");
out.println($specType.equals(SpecTypeEnum.SUB_SPEC_ENUM.db) ? "</font></b>" : "" );
out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                  </table>\n");
out.println("</a>");
out.print("\n                </td>\n                <td width=25%>\n");
out.println("<a href='#' onclick='submitSpecConsole(\"" + SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db + "\", \"" + encodeForJsString($alpha) + "\"); return false;'>");
out.print("\n                  <table border='0' cellspacing='0' cellpadding='0' height='20' width='100%' style='cursor:hand;'>\n                    <tr>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_script_cap.gif' height=20 width=26 border=0></td>\n                      <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                      <td rowspan='5' width=7><img src='/locales/en_US/images/nav/type_picker_right_cap.gif' height=20 width=7 border=0></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n");
out.println($specType.equals(SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db) ? "<b><font color=#FF0000>" : "" );
out.println("Script");
out.println($specType.equals(SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db) ? "</font></b>" : "" );
out.print("\n</font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                  </table>\n");
out.println("</a>");
out.print("\n                </td>\n              </tr>\n            </table>\n            <table width='100%' border='0' cellspacing='0' cellpadding='1'>\n              <tr>\n                <td>\n                  <table width='100%' border='0' cellspacing='0' cellpadding='0' height='20'>\n                    <tr>\n                      <td rowspan='5' width=20><img src='/locales/en_US/images/nav/type_picker_ABC_left_cap.gif' height=20 width=20 border=0></td>\n                      <td height='1' bgcolor='e4e4e4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                      <td rowspan='5' width=20><img src='/locales/en_US/images/nav/type_picker_ABC_right_cap.gif' height=20 width=20 border=0></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='d4d4d4'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='16' bgcolor='c4c4c4' nowrap ");
out.print("valign='middle' align='center'><font color='#000000' face='Arial, Helvetica, sans-serif' size='1'>\n\n");
// Letters for the alphabet filter, one link each between the All and Other links.
char[] letter = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L'
                    , 'M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z', };
// The "All" link keeps the current type and resets the filter; it is red while alpha is "All".
out.println("<b>.&nbsp;<a href='#' onclick='submitSpecConsole(\"" + encodeForJsString($specType) + "\", \"All\"); return false;'>" +
    ("All".equals($alpha) ? "<font color=#FF0000>" : "") + "All" + ("All".equals($alpha) ? "</font>" : "" ) +
    "</a>");
// Each letter link posts that letter as alpha. The highlight comparison is case-sensitive, so a
// typed alpha of "c" filters by prefix but highlights no letter.
for (int i = 0; i < letter.length; i++)
{
    String $switch = "" + letter[i];
    out.println("&nbsp;.&nbsp;<a href='#' onclick='submitSpecConsole(\"" + encodeForJsString($specType) + "\", \"" + letter[i] + "\"); return false;'>" +
        ($alpha.equals($switch) ? "<font color=#FF0000>" : "") + letter[i] + ($alpha.equals($switch) ? "</font>" : "" ) +
        "</a>");
}
// "Other" selects the query used for names outside the letter filters.
out.println("&nbsp;.&nbsp;<a href='#' onclick='submitSpecConsole(\"" + encodeForJsString($specType) + "\", \"Other\"); return false;'>" +
            ("Other".equals($alpha) ? "<font color=#FF0000>" : "") + "Other" + ("Other".equals($alpha) ? "</font>" : "" ) +
            "</a>");
out.println(".</b>");
out.print("\n\n                      </font></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='949494'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                    <tr>\n                      <td height='1' bgcolor='545454'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n                    </tr>\n                  </table>\n                </td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n  <tr>\n    <td height='1' bgcolor='646464'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n  </tr>\n  <tr>\n    <td height='1' bgcolor='040404'><img src='/locales/en_US/images/newlook/spacer.gif' width='1' height='1'></td>\n  </tr>\n</table>\n\n\n<!-- ************************************************************** -->\n\n");

/*
 * Display the table
 */
boolean[] $sort = { true, false };
// Two-column table; the $sort array allows sorting by the name column only.
TableBean tb = new TableBean(fr, ctx, subMenu, "Specs Console", 2, null, null, "");
tb.setSortColumns($sort);

// Page size comes from the user's setting, then from configuration with "20" as the default.
// Non-numeric or non-positive values fall back to 20. Examples: "50" gives 50, "0" gives 20, "abc"
// parses to -1 and gives 20. The security context must implement IUserSettingMgr for this cast to
// succeed.
String sPageSize = ((IUserSettingMgr)ctx.getSecurityContext()).getUserSettingValue(
    UserSettingEnum.TABLE_ROWS_PER_PAGE_ENUM.db, TableRowsPerPageEnum.SPECS_CONSOLE_ENUM.db);
if(null == sPageSize)
{
    sPageSize = Configuration.getValue(TableRowsPerPageEnum.SPECS_CONSOLE_ENUM.db,
                        "20");
}
int nPageSize = -1;
try
{
    nPageSize = Integer.parseInt(sPageSize);
}
catch(Exception ex)
{
    nPageSize = -1;
}
if(nPageSize <= 0)
{
    nPageSize = Integer.parseInt("20");
}
tb.setPageSize(nPageSize);
  // Fixed to true here, so the table always has checkboxes and the bulk action buttons below are
  // always added.
  boolean bCanSelect = true;
// export_many_form wraps the table and the button bar, so the spec_ids checkboxes are posted with
// it; it targets a new window for exports, and submitDeleteForm switches it back to this page.
out.print("\n\n<br>\n\n<form method=post name=export_many_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_IMPEXP_SPEC));
out.print("'  TARGET=\"_blank\">\n<input type=hidden name=doit value=''>\n<input type=hidden name=spec_type value='");
out.print(encodeForHtml($specType));
out.print("'>\n<input type=hidden name=alpha value='");
out.print(encodeForHtml($alpha));
out.print("'>\n");
out.print(bl.getIntoForm());
out.print("\n\n");
// Fills the table with the filtered rows for the selected type, with checkboxes enabled.
displaySpecs(ctx, tb, SpecTypeEnum.getEnumFromDbName($specType), $Specs, bCanSelect);
out.println(tb.displayTable());
out.println("<br>");

      // buttons shown with the scroller
      ButtonList bl2 = new ButtonList();

// Button bar: an all-checkbox, import, XML export, XSD export and delete, each calling one of the
// script functions written at the end of the body.
out.print("\n\n");

  if (bCanSelect)
  {
    // sExportOnClick calls submitImportForm and is attached to the import button below.
    String sExportXMLOnClick = "onclick='submitExportXMLForm(); return false'";
    String sExportXSDOnClick = "onclick='submitExportXSDForm(); return false'";
    String sExportOnClick = "onclick='submitImportForm(); return false'";
    String sDeleteOnClick = "onclick='submitDeleteForm(); return false'";

    // Checks or clears every spec_ids checkbox at once.
    bl2.addButton(UtilBean.getAllCheckBox("All", "spec_ids"));
    bl2.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_IMPORT_SPEC), sExportOnClick, true));
    bl2.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_EXPORT_XML), sExportXMLOnClick, true));
    bl2.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_EXPORT_XSD), sExportXSDOnClick, true));

    bl2.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), sDeleteOnClick, true));
  }
out.print("\n\n");
// The scroller is built by the current look from the same button list that is then displayed.
out.print( ctx.getGUIContext().getLook().getScroller(subMenu, bl2) );
out.print("\n\n");
out.print( bl2.display()) ;
// Closes export_many_form, then opens the spec tree form, whose empty doit and specid fields are
// left for script code to fill.
out.print("\n\n</form>\n\n<form method=post name=spec_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE));
out.print("'>\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=specid value=''>\n    <input type=hidden name=spec_type value='");
out.print(encodeForHtml($specType));
out.print("'>\n    <input type=hidden name=alpha value='");
out.print(encodeForHtml($alpha));
out.print("'>\n    ");
out.print(bl.getIntoForm());
// export_spec_form is the form submitImportForm posts, with doit set to 'import', to the
// import/export page in a new window.
out.print("\n</form>\n\n<form method=post name=export_spec_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_IMPEXP_SPEC));
out.print("' TARGET=\"_blank\">\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=spec_id value=''>\n    <input type=hidden name=spec_type value='");
out.print(encodeForHtml($specType));
out.print("'>\n    <input type=hidden name=alpha value='");
out.print(encodeForHtml($alpha));
out.print("'>\n    ");
out.print(bl.getIntoForm());
// delete_spec_form posts to this page with an empty spec_id field.
out.print("\n</form>\n\n<form method=post name=delete_spec_form action='");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPECS_CONSOLE));
out.print("'>\n    <input type=hidden name=doit value=''>\n    <input type=hidden name=spec_id value=''>\n    <input type=hidden name=spec_type value='");
out.print(encodeForHtml($specType));
out.print("'>\n    <input type=hidden name=alpha value='");
out.print(encodeForHtml($alpha));
out.print("'>\n    ");
out.print(bl.getIntoForm());
// XML and XSD export set doit on export_many_form so the checked ids go to the import/export page.
// Delete points that same form at this page with target _self, so the delete report replaces the
// current view; submitSpecConsole reposts the type and filter through submit_spec_form.
out.print("\n</form>\n\n<script language=\"JavaScript\">\n    function submitExportXMLForm()\n    {\n        // var formObj = document.export_spec_form;\n        var formObj = document.export_many_form;\n        formObj.doit.value = 'exportXML';\n        //formObj.spec_id.value = specId;\n        formObj.submit();\n        return true;\n    }\n    function submitExportXSDForm()\n    {\n        // var formObj = document.export_spec_form;\n        var formObj = document.export_many_form;\n        formObj.doit.value = 'exportXSD';\n        //formObj.spec_id.value = specId;\n        formObj.submit();\n        return true;\n    }\n    function submitImportForm()\n    {\n        var formObj = document.export_spec_form;\n        formObj.doit.value = 'import';\n        formObj.submit();\n        return true;\n    }\n    function submitDeleteForm()\n    {\n        var formObj = document.export_many_form;\n        formObj.action = '");
out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPECS_CONSOLE));
out.print("';\n        formObj.target = '_self';\n        formObj.doit.value = 'delete';\n        formObj.submit();\n        return true;\n    }\n\n    function submitSpecConsole(spec_type, alpha)\n    {\n        var formObj = document.submit_spec_form;\n        formObj.doit.value = 'view';\n        formObj.spec_type.value = spec_type;\n        formObj.alpha.value = alpha;\n        formObj.submit();\n        return true;\n    }\n</script>\n\n");
// Hidden forms and scripts the Edit, View and New buttons in the table rely on; they carry the
// same back link.
out.print( EditSpecWA.getFormAndJS(ctx, bl) );
out.print("\n");
out.print( ViewSpecWA.getFormAndJS(ctx, bl) );
out.print("\n");
out.print( NewSpecWA.getFormAndJS(ctx, bl) );
out.print("\n\n");
// Form used by the table's paging and sorting controls for this page.
out.print( TableBean.displayForm(ctx, fr, subMenu, true) );
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");

        }
        else
        {
            // Shown when the privilege check marked the context invalid; the flag is reset so it
            // does not carry over to the next request on this session.
            out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
               out.println("You do not have privilege to access this page.<br>");
            out.println(ctx.getGUIContext().getLook().endParagraph());
            ctx.setValid(true);
        }

    // Closes the body timer; the footer follows on both branches.
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
// Client time is measured from initialTime, set at the top of the page, to when this script runs.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
try {
   // Any failure while stopping or reporting the timer is printed and ignored, so the footer is
   // still written.
   oHeaderPerformance.stop();
   out.println("sPerformance += \"[Server (ms): " + oHeaderPerformance.getDiff() + "]\";");

   // Records this page's server time under its menu id.
   AustinPerformance.update(subMenu, oHeaderPerformance.getDiff());
} catch (Throwable t) { t.printStackTrace(); }
out.print("\n// alert(sPerformance);\n</script>\n\n");
// The look's bottom row ends the visible page before the closing tags.
out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
out.print("       \n\n</body>\n</html>\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
 
    }  // End try
    catch (java.lang.Throwable buf)
    {
       // Send the user to the static error page.
      String $Out = "<script language=\"JavaScript\">" +
            "\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"" +
            "\n" +
            "</script>\n";

      // The default output is a script that sends the top window to the static error page.
      // Exceptions other than AustinException are logged. When exception_visible is "true" and the
      // user is an isAustin user, the stack trace is shown instead. Any failure here is swallowed,
      // and the finally prints whichever output was built.
      try {
         if (!(buf instanceof AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException",buf);
         if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
         {
            // The stack trace is captured into memory so it can be wrapped by showError.
            CharArrayWriter f = new CharArrayWriter(1000);
            PrintWriter pf = new PrintWriter(f);
            buf.printStackTrace(pf);
            $Out = UtilBean.showError(ctx, f.toString());
            pf.close();
         }
      }
      catch (Throwable t) {} 
      finally {
       out.println($Out);
      }   
    }
    finally
    {
        // Releases the page's database work first, then ends the page timer and dumps the
        // performance log inside a fresh transaction, which is committed, or rolled back if the
        // dump fails.
        try
        {
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable t)
        {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback",t);
        }
        finally
        {
            // Runs whether the dump succeeded or failed, so no database resources stay open after
            // the page.
            ctx.getDBContext().cleanUp();
        }

        //unregister the jsp thread so that jsp variables no longer available to thread
        FuzaoThread.unregisterThread();
    } // End finally


    // A forward URL set on the GUI context while the page ran is carried out after rendering.
    // Parameters are appended as a query string: the first with "?", the rest with "&". Example:
    // {a=1, b=2} gives "?a=1&b=2". HashMap order is not defined, so the order of pairs may differ.
    // Keys and values are appended as stored.
    if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
            StringBuffer strParams = new StringBuffer("");
            HashMap<String,String> forward_params_map = ctx.getGUIContext().getJSPForwardParams();
            if( null != forward_params_map && forward_params_map.size()>0)
            {
                    int i = 0;
                    Set mySet =forward_params_map.entrySet();
                    for(Iterator it = mySet.iterator(); it.hasNext();)
                    {
                            Map.Entry entry = (Map.Entry)it.next();
                            String key = (String)entry.getKey();
                            String value = (String)entry.getValue();
                            if( i == 0)
                            {
                                    strParams.append("?"+key+"="+value+"");
                            }
                            else
                            {
                                    strParams.append("&"+key+"="+value+"");
                            }
                            i++;
                    }
            }
            // Clearing works only if nothing has been flushed yet; with autoflush on an 8192-byte
            // buffer, a longer page may already be committed, and forward then throws
            // IllegalStateException into the outer catch.
            out.clear();
            pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + strParams.toString());
            return;
    }


    // Trailing newlines reached only when no forward took place.
    out.print("\n");
    out.print("\n");
    out.print("\n");
  }
  catch (Throwable t)
  {
    while (out != null && out != topOut) out = pageContext.popBody();
    ((PageContextImpl)pageContext).handlePageException(t);
  }
  
}

    }
