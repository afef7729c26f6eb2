/*
 * Renders the administration page that shows one user's profile, password-reset table, roles and
 * parent organizations, and the buttons for adding, saving or deleting that user. _jspService
 * makes sure the session has a context and a valid login, checks page access, and writes the page
 * head, the session time-out script and the breadcrumb path. It then calls getInitialParameters to
 * read the request into instance fields, and getUserProfileTable and the UserView tables to write
 * the body. Because the per-request state lives in instance fields, that whole stage runs inside a
 * block synchronized on this. A finally step always closes the database work and the performance
 * log, and a forward requested by the GUI context is followed only after that.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.gui.UserParentOrganizationsTable;
import austin.security.gui.UserRoleTable;
import austin.security.gui.UserView;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;

public final class __user_view extends JspBase implements StaleIndicator {


    /**
     * Page id for this screen; it keys the page URL, the access check, the menu, the activity log
     * and every performance-log label.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_USER_VIEW;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/user_view.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Receives the AustinException message when building the body fails.
     */
    static Logger logger = Logger.getLogger("jsp.user_view");

    /**
     * Set by getInitialParameters at the start of each request and read by getUserProfileTable, so
     * that method must run after getInitialParameters for the same request.
     */
    HttpServletRequest request = null;
    javax.servlet.jsp.JspWriter out = null;

    AustinContext ctx = null;
    BackLink bl = null;

    /**
     * Id and name of the user being shown. The id starts as the value Checks.checkUserId gives for
     * no input, which the code also uses later to mean "no user".
     */
    String userNameField = null;
    int userIDField = Checks.checkUserId(null);
    String newUserName = null;
    String newFirstName = null;
    String newLastName = null;
    /**
     * Mode of the page, taken from the request. The code tests it for usr_profile, new_user,
     * delete_user, ok_delete_user and save_usr_info, and the choice decides which headings, tables
     * and buttons are written.
     */
    String doit = null;
    String doit2 = null;
    String hasARole = null;

    /**
     * Hidden form inputs that a back link carries, so that following it reopens this same user and
     * organization.
     */
    StringBuffer backString = null;
    BackLink back_links_user_profile = null;

    // user profile variables
    String last_name="";
    String first_name="";
    String user_name="";
    String user_title="";
    String user_email="";
    String user_address="";
    String user_phone="";
    String user_fax="";

    /**
     * Organization context from the request. It is echoed into hidden fields and used to place a
     * new user in the organization tree.
     */
    int organization_id = -1;
    int organization_tree_id = -1;

    /**
     * Rebuilt on every call to getInitialParameters; its sub-tables write the JavaScript and HTML
     * of the page body.
     */
    UserView userView = null;
    ButtonList buttonList = null;
    /**
     * Passed to the parent-organization table for an existing user; 999999999 is used when the
     * version_id parameter is absent.
     */
    int versionId = 999999999;

    /**
     * Fills the per-request fields in a fixed order: the raw parameters, then the fallbacks for
     * doit and the user id, then the back link, then the user record. The record is loaded last
     * because its id can change in the fallback steps.
     */
    private void getInitialParameters(AustinContext ctx,
				      HttpServletRequest request,
				      javax.servlet.jsp.JspWriter out)
        throws Exception
    {
        this.ctx = ctx;
        this.request = request;
        this.out = out;
        // A fresh BackLink and ButtonList for each request, so links and buttons from an earlier
        // request are not carried over.
        this.bl = new BackLink(this.request);
        this.buttonList = new ButtonList();

        userNameField = StringUtils.checkString(request.getParameter("userNameField"), "");
        userIDField = Checks.checkUserId(request.getParameter("userIDField"));
        doit = StringUtils.checkString(request.getParameter("doit"), "-1");
        organization_id = Checks.checkCategoryId(request.getParameter("organization_id"));
        organization_tree_id = Checks.checkCategoryTreeId(request.getParameter("organization_tree_id"));
        versionId = StringUtils.checkInt(request.getParameter("version_id"), 999999999);

        // A forwarding page may pass doit as a request attribute instead of a parameter, so the
        // attribute is tried next.
        if (doit.equals("-1"))
        {
            doit = StringUtils.checkString((String) request.getAttribute("doit"), "-1");
        }

        // With no mode at all, the page opens on the signed-in user's own profile. Example: a bare
        // request with no parameters ends with doit = usr_profile and userIDField set to the
        // current user's id.
        if (doit.equals("-1"))
        {
            doit = "usr_profile";
            userIDField = ((IUserData) ctx.getSecurityContext()).getUserId();
        }
        // An invalid id is replaced by the id and name that a forwarding page left as request
        // attributes.
        if (!Checks.isUserIdValid(userIDField))
        {
            userNameField = StringUtils.checkString((String) request.getAttribute("userNameField"), "");
            userIDField = Checks.checkUserId((String) request.getAttribute("userIDField"));
        }
        doit2 = StringUtils.checkString(request.getParameter("doit2"), "-1");
        hasARole = StringUtils.checkString(request.getParameter("hasARole"), "");
        backString = new StringBuffer("");
        // The name and doit are escaped because they are quoted attribute values. Example: a name
        // of O"Brien becomes O&quot;Brien, so the value attribute is not cut short.
        backString.append("<input type=hidden name=userIDField value=" + userIDField + ">");
        backString.append("<input type=hidden name=userNameField value=\"" + escapeAttribute(userNameField) + "\">");
        backString.append("<input type=hidden name=doit value=\"" + escapeAttribute(doit) + "\">");
        backString.append("<input type=hidden name=organization_tree_id value=" + organization_tree_id + ">");
        backString.append("<input type=hidden name=organization_id value=" + organization_id + ">");
        // Registers the "User Info" back link to this page with the hidden inputs above. The
        // returned link is later put into view_role_form, so the role page can come back here.
        back_links_user_profile = bl.addNewLink(Tools.getURL(ctx, subMenu) , " User Info", backString.toString());

        if (null == doit)
        {
            doit = (String) request.getAttribute("doit");
        }
        if (null == doit2)
        {
            doit2 = (String) request.getAttribute("doit");
        }

        GenSecScuUser user = null;
        try
        {
            // A failed lookup writes a message into the page and leaves user null. The profile
            // fields then stay as they were, and the page goes on rendering.
            user = GenSecScuUserTable.getById(ctx, userIDField);
        }
        catch (Exception e)
        {
            out.println(UtilBean.showResult(ctx, "Could not get user info for userID:" + userIDField));
        }
        // When the user is being deleted the record is not copied into the profile fields.
        if (!doit.equals("ok_delete_user"))
        {
            if (null != user)
            {
                last_name = user.getLastName();
                first_name = user.getFirstName();
                user_name = user.getUsername();
                user_title = user.getUserTitle();
                user_email = user.getUserEmail();
                user_address = user.getUserAddress();
                user_phone = user.getUserPhone();
                user_fax = user.getUserFax();
            }
        }
        userView = new UserView();
    }

    /**
     * HTML-escapes a value for use inside a quoted attribute by replacing &, <, >, " and ' with
     * entities. Example: a"b<c becomes a&quot;b&lt;c. A null argument goes through String.valueOf
     * and becomes the text "null".
     */
    private static String escapeAttribute(String value)
    {
        String s = String.valueOf(value);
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

    /**
     * Writes the profile table's script and then its HTML. Before that, if the id or name is
     * missing, it tries to recover them from request attributes, so it depends on request and out
     * having been set by getInitialParameters.
     */
    private void getUserProfileTable()
        throws Exception
    {
        if (!Checks.isUserIdValid(userIDField))
        {
            userIDField = Checks.checkUserId((String) request.getAttribute("userIDField"));
        }
        if ((null == userNameField) || userNameField.equals(""))
        {
            userNameField = (String) request.getAttribute("userNameField");
        }

        out.println(userView.getUserProfileTable().getJS());
        out.println(userView.getUserProfileTable().getHTML(request, ctx, subMenu, doit, userIDField, newUserName, newFirstName, newLastName));
    }


    /**
     * Returns true as soon as the page source or any of its included fragments reports itself
     * stale against its recorded modification time. The container then reloads the page; when
     * nothing has changed it returns false.
     */
    public boolean _isStale() {
        javax.servlet.ServletContext application = ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
        javax.servlet.jsp.PageContext pageContext = null;

        long lastModified = 0;

        // The page source has its own recorded time, and every include below is checked against
        // one shared later time.
        lastModified = 1130213762000L;
        if (((weblogic.servlet.jsp.StaleChecker)application).isResourceStale("/administration/user_view.jsp",lastModified,"7.0.2.0"))
            return true;

        lastModified = 1130213803000L;
        if (((weblogic.servlet.jsp.StaleChecker)application).isResourceStale("/utils/login.jsp.include",lastModified,"7.0.2.0"))
            return true;
        if (((weblogic.servlet.jsp.StaleChecker)application).isResourceStale("/utils/header.jsp.include",lastModified,"7.0.2.0"))
            return true;
        if (((weblogic.servlet.jsp.StaleChecker)application).isResourceStale("/utils/menus.jsp.include",lastModified,"7.0.2.0"))
            return true;
        if (((weblogic.servlet.jsp.StaleChecker)application).isResourceStale("/utils/footer.jsp.include",lastModified,"7.0.2.0"))
            return true;
        if (((weblogic.servlet.jsp.StaleChecker)application).isResourceStale("/utils/login_footer.jsp.include",lastModified,"7.0.2.0"))
            return true;
        
        return false;
    }

    /**
     * Performs the same stale check as _isStale through a checker passed in, so it can run without
     * a page instance.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        javax.servlet.jsp.PageContext pageContext = null;
        long lastModified = 0;

        lastModified = 1130213762000L;
        if (checker.isResourceStale("/administration/user_view.jsp",lastModified,"7.0.2.0"))
            return true;

        lastModified = 1130213803000L;
        if (checker.isResourceStale("/utils/login.jsp.include",lastModified,"7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header.jsp.include",lastModified,"7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include",lastModified,"7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer.jsp.include",lastModified,"7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include",lastModified,"7.0.2.0"))
            return true;
        
        return false;
    }

    /**
     * Handles one request. Order matters here: the context and login check come first, then the
     * access decision, head, body and footer, then the database and performance clean-up in
     * finally. A queued forward is done only after all of that.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request1,
        javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletContext application = ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
        javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        __user_view page = this;
 
        // Page context with session support, an 8192-character buffer and auto-flush. The buffer
        // is what allows out.clear() before a forward.
        javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request1, response, null, true, 8192, true);

        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        final javax.servlet.jsp.JspWriter writer = out;

        javax.servlet.http.HttpSession session = request1.getSession(true);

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
        
            out.print("\n\n");

            out.print("\n");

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

            // The three headers stop browsers and proxies from caching the page, so user data is
            // fetched fresh each time.
            response.setHeader("Pragma", "no-cache");

            response.setHeader("Expires", "-1");

            response.setHeader("Cache-Control", "no-cache");

            out.print("\n\n");

            out.print("\n\n");

            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
        
            out.print("\n");
        
            AustinContext ctx = null;	
            
            // Double-checked creation under the session lock, so that two requests arriving
            // together in a new session end up sharing one context instead of each storing its
            // own.
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null)
            {
                synchronized (session)
                {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null)
                    {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

        
            out.print("\n");

            // An unauthenticated request is sent to the login page. The validated URL of this page
            // is stored first, so login can return here; this path returns before the page thread
            // is registered.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
            {
                FuzaoRequest request2 = new FuzaoRequest(request1);
    			String url = ctx.getGUIContext().validateGotoURL(request2.getRequestURI());
    			ctx.getGUIContext().setJSPForwardURL(url);

                out.print("\n");

                // Discards anything already buffered, so the forward target writes a clean
                // response.
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
        
            try
            {
                // Registers this page with the current thread; FuzaoThread.unregisterThread in the
                // finally block below undoes it.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
	            FuzaoRequest request2 = new FuzaoRequest(request1);
    
                // Resets the performance log and opens the outer "Page::" label, which is closed
                // in the finally block.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                
                // Denies the page when it is not the no-privilege or sign-out page, the user lacks
                // the "<pageId>__view" action, and the page is not one of the exempt pages listed.
                boolean bErrorOut = (((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                                     (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)) &&
                                    (!((ISecurityAccessHandler) ctx.getSecurityContext())
                                    .hasAccess(
                        ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)
                                                          + "__view"))) &&
                                    ((subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                                     (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                                     (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                                     (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)));
                // A page flagged for isAustin contexts only is also denied when the context does
                // not have that flag.
                boolean austinFlagCheck = ((ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()));
                
                // Page ids that start with HELP_ are never denied. A denial only marks the context
                // invalid here; the body section below reads that mark and writes the warning
                // instead of the content.
                if ((bErrorOut || austinFlagCheck) && (ctx.getPageId(subMenu).indexOf("HELP_") != 0))
                {
                    ctx.setValid(false);
                }

                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int company_id = ctx.getCompanyId();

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
        
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
        

                AustinTimer timer = new AustinTimer();

                // Splits the locale parameter on underscores into language, country and variant.
                // Example: en_US gives ("en","US",""), and a plain en gives ("en","",""). The
                // result becomes the context's locale.
                if (null != request2.getParameter("locale"))
                {
                    String locale = request2.getParameter("locale");
                    String l = "";
                    String c = "";
                    String v = "";
                    StringTokenizer stk = new StringTokenizer(locale, "_");
                    if (stk.hasMoreTokens())
                    {
                        l = stk.nextToken();
                        if (stk.hasMoreTokens())
                        {
                            c = stk.nextToken();
                            if (stk.hasMoreTokens())
                            {
                                v = stk.nextToken();
                            }
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(l, c, v));
                }
                // Activity is logged only when bit 0 of the user's log flag is set. Example: a
                // flag of 3 logs, a flag of 2 does not. An isAustin context logs against the
                // selected company, any other against the user's own company.
                if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
                {
                    int user_id = ((IUserData) ctx.getSecurityContext()).getUserId();
                    int lcompany_id = ctx.isAustin() ? company_id : ((IUserData) ctx.getSecurityContext()).getCompanyId();
                    
                    GenSecLogUseractivity log = new GenSecLogUseractivity(user_id, lcompany_id, subMenu, new Date());
                    GenSecLogUseractivityTable.insert(ctx, log);                
                }
                ctx.getLocalContext().setPage(subMenu);
        
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // A display_look parameter rebuilds the context's look before any styled output is
                // written.
                if (null !=  request2.getParameter("display_look"))
                {
                    ctx.getGUIContext().buildLook(request2.getParameter("display_look"));
                }

                out.print("\n\n\n<html>\n<head>\n<title>");
                out.print( String.valueOf(Tools.displayTitle(ctx, subMenu)) );
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print( String.valueOf(Const.CHARSET_VALUE) );
                out.print("\">\n\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

                out.print("\n");
                out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>");
                out.print("\n");
                out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>");
                out.print("\n");
                out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>");
                out.print("\n");
                out.print("\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />");
                out.print("\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />");
                out.print("\n\n<script>");
                out.print("\nfunction nyi() { alert('not yet implemented');}");
                out.print("\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";");
                out.print("\n//Menu.prototype.mouseHoverDisabled = true;");
                out.print("\nMenu.prototype.showTimeout = 250;");
                out.print("\nMenu.prototype.closeTimeout = 250;");
                out.print("\n</script>\n\n\n");
                
                
                out.print("\n\n");
                out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()) );
                out.print("\n\n");
                out.print( String.valueOf(UtilBean.getAppFont(ctx)) );
                out.print("\n\n");

                // the session time-out warning comes a sixth of the session length early
                int maxInterval   = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                // The warning comes maxInterval/6 seconds before expiry. Example: with the default
                // 1800 seconds, minutesWarn is 300, the script first fires after (1800-300)*1000 =
                // 1500000 ms, and the prompt says 300/60 = 5 minutes.
                int minutesWarn   = maxInterval/6;

                // When the timer fires early, IE4 re-arms it for the remaining time, threshold
                // minus timeSinceLastPost. When the threshold is reached it asks the user and, on
                // yes, submits a form into a hidden iframe to keep the server session alive.
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((maxInterval-minutesWarn)*1000));
                out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(minutesWarn/60));
                out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((maxInterval-minutesWarn)*1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((maxInterval-minutesWarn)*1000));
                // Other browsers use the same timing, but the question and the keep-alive form are
                // written into a small popup window that re-arms the opener's timer after
                // submitting.
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((maxInterval-minutesWarn)*1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                out.print(String.valueOf(minutesWarn/60));
                out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((maxInterval-minutesWarn)*1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((maxInterval-minutesWarn)*1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((maxInterval-minutesWarn)*1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((maxInterval-minutesWarn)*1000));
                out.print(");\n    }\n</script>\n\n");

                out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print( String.valueOf(UtilBean.getToolbarPos(ctx)) );
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Builds the breadcrumb outward from the current menu. Each parent wraps the text
                // so far with its own link and a separator, so the result reads from the top menu
                // down to this page. The top menu shows its name, every other level its main page
                // name.
                StringBuffer path = new StringBuffer();
                {
				    StringBuffer current = new StringBuffer();
					TopMenu2 m = ctx.getMenu(subMenu);
					IColorScheme cs = ctx.getGUIContext().getColorScheme(m.getColorSchemeName());
					
					path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
					current.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
					current.append("<b><font color='#111111'>");
					current.append( m.getMainPageName(ctx) );
					current.append("</font></b></td>");
				        
					for (m = m.getParentMenu(); m != null; m = m.getParentMenu())
					{
						String name = m.getParentMenu() == null ? m.getName() : m.getMainPageName(ctx);
            
						StringBuffer back = current;
						current = new StringBuffer();
						current.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
						current.append( ctx.getPageURL(m.getMainPageId()) );
						current.append("'><b><font color='#111111'>");
						current.append( name );
						current.append("</font></b></a></td>");
						current.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
						current.append( back.toString() );
					} // for
			        path.append( current.toString() );
			        path.append("</tr></table>");
				}
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                // For pages flagged for it, adds a link to this page to the left frame's
                // last-visited list. The script checks each nested frame for null first, and the
                // link HTML is escaped for a JavaScript string literal.
                if(ctx.getPageAddFlag(subMenu))
                {
                    // link to this page for the last visited list in the left frame
                    String added_bookmark = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
                        +  "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+ ctx.getPageTitle(subMenu) + "</td></a>";

                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print( String.valueOf(ctx.getPageId(subMenu)) );
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print( String.valueOf(subMenu) );
                    out.print("', '");
                    out.print( String.valueOf(StringUtils.escapeForJS(added_bookmark)) );
                    out.print("');\n           }\n        }\n    }\n");
                }

                // Puts the breadcrumb into the parent window's path_of_active_page element when
                // that element exists.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print( String.valueOf(path.toString()) );
                out.print("\";\n    }\n}\n\n</script>\n\n");
        
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

                // A denied request gets the no-privilege warning instead of the body. The flag is
                // then reset so the shared session context does not deny the next page as well.
                if (!ctx.isValid())
                {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                }
                else
                {
                    out.print("\n");

                    out.print("\n\n");

                    out.print("\n\n");

                    out.print("\n");
        
                    out.print("\n");
        
                    // Client-side handlers for the user form. save_usr_info_form checks the
                    // fields, asks for passwords and at least one checked role when adding a user,
                    // and picks the posted doit from doit2: usr_profile, add_new_user, or
                    // save_usr_info otherwise.
                    out.print("\n\n\n<script language=\"JavaScript\">\n\nfunction modify_usr_profile_form(userIDField)\n{\n  var f = document.usr_info_form;\n\n  var s = \"\"\n    + checkInvalidString(f.user_name, \"username\")\n    + checkInvalidString(f.last_name, \"last name\")\n    + checkInvalidString(f.first_name, \"first name\")\n    + checkInvalidString(f.email, \"email\");\n\n  if (s == \"\")\n  {\n    f.doit.value=\"modify_usr_profile\";\n    f.submit();\n    return true;\n  }\n  showFormError(s);\n  return false;\n}\n\n\nfunction save_usr_info_form(userIDField, userNameField)\n{\n  var f = document.usr_info_form;\n  var s = \"\"\n    + checkInvalidString(f.user_name, \"username\")\n    + checkInvalidString(f.last_name, \"last name\")\n    + checkInvalidString(f.first_name, \"first name\")\n    + checkInvalidString(f.email, \"email\");\n  if (f.doit2.value == \"add_new_user\")\n  {\n    s += \"\"\n    + checkInvalidString(f.new_password, \"new password\")\n    + checkInvalidString(f.confirm_password, \"confirm password\");\n    f.userIDField.value=\"\";\n    f.userNameField.value=f.user_name.value;\n    f");
                    out.print(".firstNameField.value=f.first_name.value;\n    f.lastNameField.value=f.last_name.value;\n    var cb = f.role_stat;\n    var bRoleSet = false;\n    var role_size = 0;\n    if (cb != null)\n    {\n        if (cb.checked)\n            bRoleSet = true;\n        role_size = cb.length;\n    }\n\n    if (!bRoleSet)\n    for (var ii = 0; ii < role_size; ii ++)\n    {\n        if (cb[ii].checked)\n        {\n            bRoleSet = true;\n        }\n    }\n        if (!bRoleSet)\n            s += \"\" + \"- at least one role must be set for the user.\\n\";\n  }\n\n  if (f.doit2.value != \"add_new_user\")\n  {\n    f.userIDField.value=userIDField;\n    f.userNameField.value=userNameField;\n  }\n  if (s == \"\")\n  {\n    var chk_pwd = check_reset_password_form(false, f.doit2);\n    if (chk_pwd == false)\n        return false;\n    if (f.doit2.value == \"usr_profile\")\n      f.doit.value = \"usr_profile\";\n    else\n    {\n        if (f.doit2.value == \"add_new_user\")\n            f.doit.value = \"add_new_user\";\n        else\n            f.doit.value = \"save_usr_info\";\n   ");
                    out.print("     f.doit2.value = \"\";\n    }\n    f.submit();\n    return true;\n  }\n  showFormError(s);\n  return false;\n}\n\nfunction ok_delete_user_roles_form(userIDField, lastNameField, firstNameField, userNameField, userTitleField, userEmailField, userAddressField, userPhoneField, userFaxField, organizationId)\n{\n  var f = document.usr_info_form;\n  f.doit.value=\"ok_delete_user\";\n  f.userIDField.value=userIDField;\n  f.lastNameField.value=lastNameField;\n  f.firstNameField.value=firstNameField;\n  f.userNameField.value=userNameField;\n  f.userTitleField.value=userTitleField;\n  f.userEmailField.value=userEmailField;\n  f.userAddressField.value=userAddressField;\n  f.userPhoneField.value=userPhoneField;\n  f.userFaxField.value=userFaxField;\n  f.organization_id.value=organizationId;\n\n  f.submit();\n  return true;\n}\n\n</script>\n\n");
        
                    out.print("\n\n\n\n\n\n");
        
                    // All the instance fields below are request state held on the servlet object,
                    // so this block runs under the instance lock. Two requests therefore cannot
                    // mix users.
                    synchronized (this)
                    {
                    try
                    {
                        getInitialParameters(ctx, request2, out);
                        
                        String showMessage = (String) request2.getAttribute("showMessage");
                        // Modify access is first the security__modify_users action. If the user
                        // lacks it, or the shown user has admin access, the decision becomes:
                        // admins may modify, anyone else only their own record. Example: a
                        // non-admin with the permission viewing an ordinary user keeps access, but
                        // viewing an admin-access user gets it only on their own entry.
                        boolean bHasModifyAccess = ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Security__modify_users);
                        boolean bNewUser = doit.equals("new_user");
                        boolean bUserHasAccess =    ((ISecurityAccessHandler) ctx.getSecurityContext()).
                                                    hasAccessToObjectActionForUser(userIDField,
                                                                                   ctx.getCompanyId(),
                                                                                   ObjectActionInfo.Admin__access);
                        
                        if ((!bHasModifyAccess) || (bUserHasAccess))
                        {
                            if (((ISecurityAccessHandler) ctx.getSecurityContext()).isAdmin())
                            {
                                // privs for admin
                                bHasModifyAccess = true;
                            }
                            else
                            {
                                // privs for non-admin
                                bHasModifyAccess=userIDField == ((IUserData)ctx.getSecurityContext()).getUserId();
                            }
                        }

                        // A save that came back with an empty message gets the success text. A
                        // null message means nothing is printed.
                        if (doit.equals("save_usr_info") && "".equals(showMessage))
                        {
                            showMessage = UtilBean.showResult(ctx, "User info was successfully updated.");
                        } // doit.equals("save_usr_info")
                        if (null != showMessage)
                        {
                            out.println(showMessage);
                        }
                        // After a confirmed deletion no form is drawn; only the message, buttons
                        // and role form that follow the block are written.
                        if (!doit.equals("ok_delete_user"))
                        {
                            if (doit.equals("delete_user"))
                            {
                                out.println(ctx.getGUIContext().getLook().displayParagraph(subMenu, "Delete User",
                                    "The screen below shows the info for the user to be deleted."));
                            }
                            else if (bNewUser)
                            {
                                out.println(ctx.getGUIContext().getLook().displayParagraph(subMenu, "New User",
                                    "Enter the information below for the new user. Use the Save button to save the information."));
                                // The new-user mode tells save_usr_info_form, through doit2, to
                                // post add_new_user with the password and role checks.
                                doit2 = "add_new_user";
                            }
                            else
                            {
                                out.println(ctx.getGUIContext().getLook().displayParagraph(subMenu, "User Info",
                                    "The selected user's information is grouped as three tables: <b>User Profile</b>, <b>Reset Password</b>, and <b>Roles for current user</b>. You can either update user info in the individual tables separately, or update the entire user info by clicking the <b>Save</b> button."));
                            }

                            if (doit.equals("usr_profile"))
                            {
                                doit2 = "usr_profile";
                            }
                            // The form posts to the user-role mapping page, anchored at #results.
                            // The empty hidden fields are filled by the script functions above
                            // just before they submit.
                            out.print("\n\n<form method=\"post\" name=usr_info_form action=\"");
                            out.print( String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_SEC_USER_ROLE_MAP)) );
                            out.print("#results\" onsubmit='return true'>\n<input type=hidden name=doit value=''>\n<input type=hidden name=doit2 value='");
                            out.print( escapeAttribute(doit2) );
                            out.print("'>\n<input type=hidden name=userIDField value=");
                            out.print( String.valueOf(userIDField) );
                            out.print(">\n<input type=hidden name=lastNameField value=''>\n<input type=hidden name=firstNameField value=''>\n<input type=hidden name=userNameField value=''>\n<input type=hidden name=userTitleField value=''>\n<input type=hidden name=userEmailField value=''>\n<input type=hidden name=userAddressField value=''>\n<input type=hidden name=userPhoneField value=''>\n<input type=hidden name=userFaxField value=''>\n<input type=hidden name=organization_id value='");
                            out.print( String.valueOf(organization_id) );
                            out.print("'>\n<input type=hidden name=organization_tree_id value='");
                            out.print( String.valueOf(organization_tree_id) );
                            out.print("'>\n");
                            out.print( String.valueOf(bl.getIntoForm()) );
                            out.print("\n\n");
                       
                            getUserProfileTable();

                            // The password-reset table is left out when a user is being deleted.
                            if (!doit.equals("ok_delete_user") && !doit.equals("delete_user"))
                            {
                                out.println(userView.getPasswordTable().getJS());

                                out.println(userView.getPasswordTable().getHTML(request2, ctx, subMenu, doit, doit2, userIDField));
                            }
            
                            UserRoleTable userRole = userView.getUserRoleTable();

                            out.println(userRole.getJS());

                            // Read after the role table is built, so the hidden hasARole field
                            // matches the roles just rendered.
                            hasARole = userRole.getHasARole();
                            out.println(userRole.getHTML(request2, ctx, subMenu, doit, doit2, userIDField, userNameField));

                            UserParentOrganizationsTable userOrgTbl = userView.getUserParentOrganizationsTable();
                    
                            // A new user has no stored organizations, so the table is built from
                            // the organization and tree the request selected. An existing user's
                            // table uses the user id and versionId.
                            if (bNewUser)
                            {
                                out.println(userOrgTbl.getHtmlforNewUser(request2, ctx, subMenu, organization_id, organization_tree_id));
                            }
                            else
                            {
                                out.println(userOrgTbl.getHtml(request2, ctx, subMenu, userIDField , versionId));
                            }

                            out.print("\n\n<input type=hidden name=hasARole value='");
                            out.print( String.valueOf(hasARole) );
                            out.print("'>\n</form>\n\n\n");

                            // The back-link list is handed to the button list first, so whatever
                            // it adds comes before the Save button.
                            buttonList.addButton(ctx, bl);
                            
                            // Only the new_user mode with modify access gets a Save button. The id
                            // and name are reset to "no user" and empty first, so the save is
                            // posted as an add and not as an update.
                            if (bHasModifyAccess && !doit.equals("delete_user") && doit.equals("new_user") )
                            {
                                userIDField = Checks.checkUserId(null);
                                userNameField = "";
                                buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                                    "save current users info",
                                    "onclick=' save_usr_info_form(\"" + userIDField + "\", \"" + userNameField + "\") ; return false'", true));
                            } // bHasModifyAccess && !doit.equals("delete_user") && doit.equals("new_user")

                            out.print("\n\n");
                            out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
                        }
                    }
                    catch (AustinException e)
                    {
                        // An AustinException while building the body is logged and shown as an
                        // error message. The page still goes on to write the buttons and the role
                        // form below.
                        logger.error("error in trace " + e);
                        out.println(UtilBean.showError(ctx,
                            "Error: The organization may have been deleted. Please navigate away from this page by using a menu or the left nav pane."));
                    }

                    out.print("\n\n");
                    out.print( String.valueOf(buttonList) );
                    // Separate form used to open a role's security page; it carries the default
                    // object group id and the user-profile back link.
                    out.print("\n\n<form method=post name=view_role_form action='");
                    out.print( String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ROLE_SECURITY_ACCESS)) );
                    out.print("'>\n<input type=hidden name=roleIDField value=''>\n<input type=hidden name=roleNameField value=''>\n<input type=hidden name=doit value=''>\n<input type=hidden name=doit2 value=''>\n<input type=hidden name=obg_id value='");
                    out.print(String.valueOf(((ISecurityAccessHandler) ctx.getSecurityContext()).getDefaultObjectGroupId()));
                    out.print("'>\n");
                    out.print( String.valueOf(back_links_user_profile.getIntoForm()) );
                    out.print("\n</form>\n\n");
                    } // synchronized (this)
        
                    out.print("\n");
        
                    out.print("\n");

                    out.print("\n");
        
                    out.print("\n\n\n<!-- start footer -->\n\n");
        
                } // if !ctx.isValid()

                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

                // The server time is added to the client-side sPerformance string and recorded for
                // this page id. A failure here only prints a stack trace, so the page is still
                // completed.
                try
                {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                
                    trigo_perf.common.AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }

                out.print("\n// alert(sPerformance);\n</script>\n\n");

                out.println((ctx.getGUIContext().getLook().displayBottomRow(subMenu))); 
         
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

            } // try
            catch (Throwable throwable)
            {
                String goErrorPage = null;
                // Any failure in the page replaces the output with a script that sends the top
                // window to the static error page.
                String redirect = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                    "</script>\n";

                try
                {
                    goErrorPage = redirect;

                    if (!(throwable instanceof AustinException))
                    {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", throwable);
                    }

                    // When exception_visible is configured as "true" and the context is isAustin,
                    // the stack trace is shown in place of the redirect.
                    if (("true".equals(Configuration.getValue("exception_visible", ""))) && (ctx.isAustin()))
                    {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        throwable.printStackTrace(pw);
                        goErrorPage = UtilBean.showError(ctx, cw.toString());
                        pw.close();
                    }
                }
                catch (Throwable t)
                {
                    // ignored, the error page is shown anyway
                }
                finally
                {
                    out.println(goErrorPage);
                }
                                 
            } // catch
            finally
            {
                // Always runs: clears database state, closes the outer performance label, then
                // writes and commits the performance log in its own transaction. If that fails it
                // rolls back, and it cleans up again in every case.
                try
                {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
        
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump(); 
                    ctx.getDBContext().commit();
                }
                catch (Throwable throwable)
                {
                    ctx.getDBContext().rollback();
                    throwable.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", throwable);
                }
                finally
                {
                    ctx.getDBContext().cleanUp();
                }    
                    
                // Pairs with the registerJSP call at the start of the page work.
                FuzaoThread.unregisterThread();
            } // finally

            // A forward queued in the GUI context during the page runs only now, after the
            // clean-up. Its parameters are joined into a query string: for example a=1 and b=2
            // give ?a=1&b=2, in the HashMap's iteration order.
            if ((null != ctx) && (null != ctx.getGUIContext()))
            {
                if (ctx.getGUIContext().isJSPForwardSet())
                {
                    StringBuffer str = new StringBuffer("");
                        
                    HashMap params = ctx.getGUIContext().getJSPForwardParams(); 
                    if ((null != params) && (params.size() > 0))
                    {
                        int i = 0;
                        for (Map.Entry map : (Set<Map.Entry>) params.entrySet())
                        {
                            String key = (String)map.getKey();
                            String value = (String)map.getValue();
                            if (i == 0)
                            {
                                str.append("?" + key + "=" + value + "");
                            }
                            else
                            {
                                str.append("&" + key + "=" + value + "");
                            }
                            i++;
                        } // for
                    } // params
                    out.clear();
                    String jspfwdurl = ctx.getGUIContext().getJSPForwardURL() + str.toString();
                    pageContext.forward(jspfwdurl);
                    return;
                } // ctx.getGUIContext().isJSPForwardSet()
            } // null != ctx.getGUIContext()
        
            out.print("\n");
        
            out.print("\n");
        
            out.print("\n\n");

        } // try
        catch (Throwable t)
        {
            // Unwinds any nested body writers back to the page writer before the container's page
            // exception handler runs.
            while (out != null && out != writer) {
              out = pageContext.popBody ();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
