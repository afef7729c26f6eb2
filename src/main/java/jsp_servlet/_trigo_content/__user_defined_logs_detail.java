/*
 * Serves the HTML page for viewing, adding and editing one user-defined log and deleting its
 * entries, with the session-scoped context ctx as the shared state for security, GUI, database and
 * performance data. A request first gets or creates ctx and is forwarded to the login page if not
 * authenticated. Page privilege is then checked before the header, menu scripts, session-timeout
 * script and breadcrumb are written. The body reads the doit parameter to insert, update or delete
 * inside a database transaction, then renders the edit form and, for a stored log, its entry
 * console. A finally block releases database resources and stores the performance log, after which
 * any forward set on the GUI context replaces the page output.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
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
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_console.interfaces.IConsole;
import trigo_console.userDefinedLog.UDLConsole;

import trigo_content.common.UserDefinedLog;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __user_defined_logs_detail extends JspBase implements StaleIndicator 
{
    /**
     * Page identifier for this screen; it selects the page URL, title, menu, access-check action
     * name and performance-log labels used throughout _jspService.
     */
    static int subMenu = ResourceList.PAGE_OBJ_USER_DEFINED_LOGS_DETAIL;
    
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/user_defined_logs_detail.jsp#3 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Returns true as soon as the servlet context, cast to StaleChecker, reports any of the six
     * listed resources stale against its recorded timestamp: the page itself and five included
     * fragments. Returns false only when none of them is stale.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker stalechecker = (weblogic.servlet.jsp.StaleChecker)((JspBase)this).getServletConfig().getServletContext();
        Object obj = null;
        long l = 0L;
        if(stalechecker.isResourceStale("/trigo_content/user_defined_logs_detail.jsp", 1130213831000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Runs the same six checks as _isStale, but with the checker passed in, so it can be called
     * without an instance of this page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker stalechecker) {
        Object obj = null;
        long l = 0L;
        if(stalechecker.isResourceStale("/trigo_content/user_defined_logs_detail.jsp", 1130213831000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        if(stalechecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Replaces the five HTML-significant characters with entities so stored log text can sit
     * inside the single-quoted value attribute and the textarea below without ending them early;
     * for example a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Other characters are copied
     * unchanged, and null comes back as null.
     */
    private static String escapeHtml(String s) {
        if(s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch(c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
        throws IOException, ServletException {
        ((JspBase)this).getServletConfig().getServletContext();
        Object obj = null;
        __user_defined_logs_detail _this = this;
        JspFactory jspfactory = JspFactory.getDefaultFactory();
        // Gets a page context with a session and an 8192-character autoflushing buffer. The
        // clear() calls made before forward() empty this buffer, so text printed so far is not
        // sent along with the forwarded page.
        PageContext pagecontext = jspfactory.getPageContext(this, httpservletrequest, httpservletresponse, null, true, 8192, true);
        JspWriter jspwriter = pagecontext.getOut();
        // Kept so the outermost catch can pop any nested body writers back to this one before
        // handing the exception to the page context.
        JspWriter originalWriter = jspwriter;
        HttpSession httpsession = httpservletrequest.getSession(true);

        try {
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n\n\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
            // These three headers ask browsers and proxies not to cache the page, so each visit
            // re-runs the access check and shows current log data.
            httpservletresponse.setHeader("Pragma", "no-cache");
            httpservletresponse.setHeader("Expires", "-1");
            httpservletresponse.setHeader("Cache-Control", "no-cache");
            jspwriter.print("\n\n");
            jspwriter.print("\n\n");
            ((ServletResponse)httpservletresponse).setContentType((new StringBuffer()).append("text/html; charset=").append(Const.CHARSET_VALUE).toString());
            jspwriter.print("\n");
            Object obj1 = null;
            // ctx is the per-session context object that every later step reads and updates.
            AustinContext ctx = (AustinContext)httpsession.getAttribute("ctx");
            if(ctx == null) {
                // Double-checked creation: the unsynchronized read avoids locking on the common
                // path, and the second read under the session lock makes two concurrent first
                // requests of one session share a single context instead of each storing its own.
                synchronized(httpsession) {
                    ctx = (AustinContext)httpsession.getAttribute("ctx");
                    if(ctx == null) {
                        ctx = new AustinContext();
                        httpsession.setAttribute("ctx", ctx);
                    }
                }
            }
            jspwriter.print("\n");
            // An unauthenticated user is sent to the login page. The requested URI, after
            // validateGotoURL, is saved as the forward URL, and buffered output is cleared so only
            // the login page is sent. The return skips the try/finally below, so registerJSP and
            // the performance logging never run for this request.
            if(!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
                HttpServletRequest nocache = (HttpServletRequest)new FuzaoRequest(httpservletrequest);
                String validURL = ctx.getGUIContext().validateGotoURL(nocache.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(validURL);
                jspwriter.print("\n");
                jspwriter.clear();
                pagecontext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            FuzaoRequest fuzaoreq;
            try {
                // Registers the page URL with the current thread; the matching unregisterThread
                // call sits after the finally block's cleanup, so it runs whether the page
                // succeeds or fails.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                fuzaoreq = new FuzaoRequest(httpservletrequest);
                // The perf log is reset for each request and opened with a Page:: label that the
                // finally block closes; the Header:: and Body:: spans are nested inside it.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin((new StringBuffer()).append("Page::").append(ctx.getPageURL(subMenu)).toString());
                // noAccess is 1 only when subMenu is none of the exempt page constants listed and
                // the user lacks the view action named by the page id plus "__view". For a page id
                // X, the action looked up is X__view.
                int noAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId((new StringBuffer()).append(ctx.getPageId(subMenu)).append("__view").toString())) && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && subMenu != ResourceList.PAGE_OBJ_RENDERER && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) ? 1 : 0;
                // austinOnly is 1 only when getPageAustinOnlyFlag is true for this page and
                // ctx.isAustin() is false; otherwise it is 0.
                int austinOnly = (!ctx.getPageAustinOnlyFlag(subMenu)) || ctx.isAustin() ? 0 : 1;
                // Either denial marks ctx invalid, except for pages whose id starts with HELP_
                // (indexOf returns 0). The body later checks this flag to show a warning instead
                // of the log form.
                if((noAccess != 0 || austinOnly != 0) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) ctx.setValid(false);
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int companyId = ctx.getCompanyId();
                jspwriter.print("\n\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n\n");
                jspwriter.print("\n");
                // The browser sets initialTime at this point of parsing; the closing script
                // subtracts it from the time at the end of the page to report client-side time.
                jspwriter.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // Server-side timer, stopped after the body is rendered. Its difference is
                // reported both to the page script and to AustinPerformance.
                AustinTimer austintimer = new AustinTimer();
                // A locale parameter is split on underscores into language, country and variant,
                // in that order, and missing parts stay empty. For example, en_US gives language
                // en, country US and an empty variant; tokens beyond the third are ignored.
                if(null != fuzaoreq.getParameter("locale")) {
                    String paramlocale = fuzaoreq.getParameter("locale");
                    String country = "";
                    String language = "";
                    String variant = "";
                    StringTokenizer st = new StringTokenizer(paramlocale, "_");
                    if(st.hasMoreTokens()) {
                        language = st.nextToken();
                        if(st.hasMoreTokens()) {
                            country = st.nextToken();
                            if(st.hasMoreTokens()) variant = st.nextToken();
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
                }
                // Only bit 1 of the user's log flag matters: a flag of 3 gives 3 & 1 = 1 and
                // records the visit, while a flag of 2 gives 0 and skips it. The row stores
                // ctx.getCompanyId() when ctx.isAustin() is true, and otherwise the user's own
                // company id.
                if((1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1) {
                    int userid = ((IUserData)ctx.getSecurityContext()).getUserId();
                    int companyid = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
                    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userid, companyid, subMenu, new Date()));
                }
                ctx.getLocalContext().setPage(subMenu);
                ctx.getPerfLog().begin((new StringBuffer()).append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                // A display_look parameter rebuilds the look before its style sheet is written
                // into the head.
                if(null != fuzaoreq.getParameter("display_look")) ctx.getGUIContext().buildLook(fuzaoreq.getParameter("display_look"));
                jspwriter.print("\n\n\n<html>\n<head>\n<title>");
                jspwriter.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                jspwriter.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                jspwriter.print(String.valueOf(Const.CHARSET_VALUE));
                jspwriter.print("\">\n\n");
                jspwriter.print(String.valueOf(UtilBean.getHeadFont()));
                jspwriter.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                jspwriter.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                jspwriter.print("\n\n");
                jspwriter.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                jspwriter.print("\n\n");
                jspwriter.print(String.valueOf(UtilBean.getAppFont(ctx)));
                jspwriter.print("\n\n");
                // The timeout comes from the max_inactive_interval setting in seconds, defaulting
                // to 1800. With 1800, warnInterval is 300, the script waits (1800 - 300) * 1000 =
                // 1500000 ms after the last post before asking, and the prompt says 300 / 60 = 5
                // minutes.
                int sessionTimeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
                int warnInterval = sessionTimeout / 6;
                // Two variants are emitted: resetTrigoSessionIE4 submits a form into a hidden
                // iframe, and resetTrigoSessionPopup opens a small popup to do the same. The
                // script's end picks one by the IE4 flag. Each re-arms its timer after a confirmed
                // reset, and when the warning point is not yet reached it waits only the remaining
                // time.
                jspwriter.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                jspwriter.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
                jspwriter.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
                jspwriter.print(String.valueOf(warnInterval / 60));
                jspwriter.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
                jspwriter.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
                jspwriter.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                jspwriter.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
                jspwriter.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
                jspwriter.print(String.valueOf(warnInterval / 60));
                jspwriter.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
                jspwriter.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
                jspwriter.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                jspwriter.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
                jspwriter.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                jspwriter.print(String.valueOf((sessionTimeout - warnInterval) * 1000));
                jspwriter.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                jspwriter.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                jspwriter.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // Builds the breadcrumb table. td starts with the current page's name as an
                // unlinked cell that takes the remaining width.
                StringBuffer path = new StringBuffer();
                StringBuffer td = new StringBuffer();
                TopMenu2 menu = ctx.getMenu(subMenu);
                IColorScheme scheme = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
                path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                td.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                td.append("<b><font color='#111111'>");
                td.append(menu.getMainPageName(ctx));
                td.append("</font></b></td>");
                // Walks up the parent menus, each time putting a linked ancestor cell and a
                // separator cell in front of the cells built so far, so the row reads from the top
                // menu down to this page. For a page C under B under A, td ends as A, separator,
                // B, separator, C. The top menu, which has no parent, shows its menu name; the
                // others show their main page name.
                for(; menu.getParentMenu() != null;) {
                    menu = menu.getParentMenu();
                    String title = null == menu.getParentMenu() ? menu.getName() : menu.getMainPageName(ctx);
                    StringBuffer tmp = td;
                    td = new StringBuffer();
                    td.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    td.append(ctx.getPageURL(menu.getMainPageId()));
                    td.append("'>");
                    td.append("<b><font color='#111111'>");
                    td.append(title);
                    td.append("</font></b></a></td>");
                    td.append((new StringBuffer()).append("<td valign='middle'>").append(scheme.getSeparatorImgTag(ctx)).append("</td>").toString());
                    td.append((Object)tmp);
                }
                path.append((Object)td);
                path.append("</tr></table>");
                // page_bookmark_mylinks_submenu_id stays empty unless the add-flag branch below
                // fills it.
                jspwriter.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // When the page's add flag is set, its link markup (sb2) is passed to
                // LastVisitedModule.addLink in frames[0] of frames[0] of top. Each level is
                // null-checked, so the call is skipped outside that frame layout. sb2 goes through
                // escapeForJS because it is placed inside a single-quoted script string.
                if(ctx.getPageAddFlag(subMenu)) {
                    StringBuffer sb2 = new StringBuffer();
                    sb2.append("<a class=popupMenu target=rightframe href=\"").append(ctx.getPageURL(subMenu)).append("\">");
                    sb2.append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
                    sb2.append(ctx.getPageTitle(subMenu)).append("</td>");
                    sb2.append("</a>");
                    jspwriter.print("\n   page_bookmark_mylinks_submenu_id = '");
                    jspwriter.print(String.valueOf(ctx.getPageId(subMenu)));
                    jspwriter.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    jspwriter.print(String.valueOf(subMenu));
                    jspwriter.print("', '");
                    jspwriter.print(String.valueOf(austin.util.StringUtils.escapeForJS(sb2.toString())));
                    jspwriter.print("');\n           }\n        }\n    }\n");
                }
                // Writes the breadcrumb into the parent window's path_of_active_page element when
                // such an element exists. The markup built above uses single quotes for its
                // attributes, which leaves the double quotes for this string.
                jspwriter.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                jspwriter.print(String.valueOf(path.toString()));
                jspwriter.print("\";\n    }\n}\n\n</script>\n\n");
                ctx.getPerfLog().end((new StringBuffer()).append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());
                ctx.getPerfLog().begin((new StringBuffer()).append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                // A context marked invalid by the access check gets only a warning paragraph.
                // setValid(true) then clears the flag, because ctx lives in the session and would
                // otherwise deny the next page as well.
                if(!ctx.isValid()) {
                    jspwriter.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    jspwriter.println("You do not have privilege to access this page.<br>");
                    jspwriter.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                } else {
                    jspwriter.print("\n");
                    // submitDeleteLogEntry drives the reload form written after the console.
                    // submitSaveLog posts udl_form with doit set to the button's action, but only
                    // after checkText reports no problem with the log name.
                    jspwriter.print("\n\n<script language=JavaScript>\n\n    function submitDeleteLogEntry(logEntryId)\n    {\n        var formObj = document.reload_table_form;\n        formObj.doit.value = 'delete';\n        formObj.log_entry_id.value = logEntryId;\n        formObj.submit();\n        return true;\n    }\n\n    function submitSaveLog(doit)\n    {\n        var formObj = document.udl_form;\n        formObj.doit.value = doit;\n\n        var s = checkText(formObj.udl_name, \"User Defined Log Name\");\n\n        if (s == \"\")\n        {\n            formObj.submit();\n            return true;\n        }\n        else\n        {\n            showError(s);\n            return false;\n        }\n    }\n\n</script>\n\n\n");
                    // doit selects the action and defaults to edit; udl_id defaults to -1 through
                    // checkInt.
                    String doit = austin.util.StringUtils.checkString(fuzaoreq.getParameter("doit"), "edit");
                    int udlId = austin.util.StringUtils.checkInt(fuzaoreq.getParameter("udl_id"), -1);
                    // a log not saved yet (udl_id -1 without doit, e.g. a table sort link) shows as a new log
                    boolean bNew = doit.equals("new_udl") || (udlId == -1 && doit.equals("edit"));
                    // Container id and type are read from the request for a log being created. The
                    // type is a database name and defaults to the catalog type's name.
                    int udlContainerId = austin.util.StringUtils.checkInt(fuzaoreq.getParameter("udl_container_id"), -1);
                    String udlContainerType = austin.util.StringUtils.checkString(fuzaoreq.getParameter("udl_container_type"), ((austin.enum_.Enum)ContainerTypeEnum.CATALOG_ENUM).db);
                    String udlDescription = austin.util.StringUtils.checkString(fuzaoreq.getParameter("udl_description"));
                    String udlName = austin.util.StringUtils.checkString(fuzaoreq.getParameter("udl_name"));
                    // An unchecked box sends no udl_running_log parameter, so this false default
                    // is what turns the running flag off on save.
                    boolean udlRunningLog = austin.util.StringUtils.checkBoolean(fuzaoreq.getParameter("udl_running_log"), false);
                    UserDefinedLog udlBean = null;
                    if(!bNew) {
                        // save_new builds a log from the posted values, converting the container
                        // type from its database name to its number, and inserts it in one
                        // transaction. On success udlId takes the new id, so both forms below
                        // refer to the stored log. On AustinException the transaction is rolled
                        // back and bNew is set again, so the add form is shown once more.
                        if(doit.equals("save_new")) {
                            udlBean = new UserDefinedLog(ctx, udlName, udlContainerId, ((austin.enum_.Enum)ContainerTypeEnum.getEnumFromDbName(udlContainerType)).num, udlDescription, udlRunningLog);
                            try {
                                ctx.getDBContext().useTransaction();
                                udlBean.toDb(0);
                                ctx.getDBContext().commit();
                                udlId = udlBean.getId();
                                jspwriter.println(UtilBean.showResult(ctx, "New User Defined Log successfully added"));
                            } catch(AustinException e) {
                                bNew = true;
                                ctx.getDBContext().rollback();
                                jspwriter.println(UtilBean.showError(ctx, (new StringBuffer()).append("Add new User Defined Log failed.\n").append(e.getMessage()).toString(), e));
                            }
                        } else {
                            // Every other action loads the stored log by udlId first. delete and
                            // save then change it; any other value, such as the default edit, only
                            // displays it.
                            udlBean = UserDefinedLog.getLogById(ctx, udlId);
                            if(doit.equals("delete")) {
                                // The entry id comes from the reload form's log_entry_id field and
                                // is -1 when absent.
                                int entryId = austin.util.StringUtils.checkInt(fuzaoreq.getParameter("log_entry_id"), -1);
                                try {
                                    ctx.getDBContext().useTransaction();
                                    udlBean.deleteLogEntryById(entryId);
                                    ctx.getDBContext().commit();
                                    jspwriter.println(UtilBean.showResult(ctx, "Log entry successfully deleted"));
                                } catch(AustinException e) {
                                    ctx.getDBContext().rollback();
                                    jspwriter.println(UtilBean.showError(ctx, "Log entry delete failed.", e));
                                }
                            } else if(doit.equals("save")) {
                                // save copies the name, description and running flag onto the
                                // loaded log and writes it with toDb(2) inside a transaction; the
                                // container fields are left unchanged. On AustinException the
                                // transaction is rolled back and an error message is shown.
                                try {
                                    ctx.getDBContext().useTransaction();
                                    udlBean.setName(udlName);
                                    udlBean.setDescription(udlDescription);
                                    udlBean.setRunningLog(udlRunningLog);
                                    udlBean.toDb(2);
                                    ctx.getDBContext().commit();
                                    jspwriter.println(UtilBean.showResult(ctx, "User Defined Log successfully updated"));
                                } catch(AustinException e) {
                                    ctx.getDBContext().rollback();
                                    jspwriter.println(UtilBean.showError(ctx, "User Defined Log update failed.", e));
                                }
                            }
                        }
                    }
                    // The back link is built from the request and written into both forms through
                    // getIntoForm, so the back target survives each post to this page.
                    BackLink backLink = new BackLink(fuzaoreq);
                    ButtonList buttonList = new ButtonList();
                    buttonList.addButton(ctx, backLink);
                    buttonList.addSpace();
                    // The save button's image and action follow bNew: the add image with save_new
                    // for a new log, the commit image with save for a stored one. submitSaveLog
                    // puts that action into udl_form's doit field.
                    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(bNew ? ResourceList.COMMON_IMAGE_ADD_BUTTON : ResourceList.COMMON_IMAGE_COMMIT_BUTTON), (new StringBuffer()).append("onclick=\"submitSaveLog('").append(bNew ? "save_new" : "save").append("'); return false\"").toString(), true));
                    String columnData[] = new String[2];
                    // columnData has two slots, giving a label column and a value column. The same
                    // array is refilled for each row.
                    TableBean tableBean = new TableBean(fuzaoreq, ctx, subMenu, "User Defined Log Detail", columnData.length, null, null, "");
                    tableBean.setMsgIfEmpty("No user defined log detail found for this log");
                    columnData[0] = "Log Name";
                    // Stored text is escaped because it is placed in a single-quoted attribute. A
                    // new log starts with empty fields.
                    columnData[1] = (new StringBuffer()).append("<input type=text size=50 name=udl_name value='").append(bNew ? "" : escapeHtml(udlBean.getName())).append("'>").toString();
                    tableBean.addRow(columnData);
                    columnData[0] = "Container Type";
                    // For a new log, the container type is shown by its label and also carried in
                    // a hidden field so save_new posts it back. A stored log shows its own type
                    // string and gets no field, since save does not change the container.
                    columnData[1] = bNew ? (new StringBuffer()).append(((austin.enum_.Enum)ContainerTypeEnum.getEnumFromDbName(udlContainerType)).toString(ctx)).append("<input type=hidden name=udl_container_type value='").append(escapeHtml(udlContainerType)).append("'>").toString() : udlBean.getContainerTypeStr();
                    tableBean.addRow(columnData);
                    columnData[0] = "Container Name";
                    // A new log's container name comes from the catalog manager: a catalog name
                    // when the type equals the catalog type's database name, otherwise a category
                    // tree name. The id is kept in a hidden field for save_new.
                    columnData[1] = bNew ? (new StringBuffer()).append(((austin.enum_.Enum)ContainerTypeEnum.CATALOG_ENUM).db.equals(udlContainerType) ? ctx.getCatalogMgr().getCatalogNameById(udlContainerId) : ctx.getCatalogMgr().getCategoryTreeNameById(udlContainerId)).append("<input type=hidden name=udl_container_id value='").append(udlContainerId).append("'>").toString() : udlBean.getContainerNameById();
                    tableBean.addRow(columnData);
                    columnData[0] = "Description";
                    columnData[1] = (new StringBuffer()).append("<textarea name=udl_description cols=50 rows=5 wrap=soft>").append(bNew ? "" : escapeHtml(udlBean.getDescription())).append("</textarea>").toString();
                    tableBean.addRow(columnData);
                    columnData[0] = "Running Log";
                    columnData[1] = (new StringBuffer()).append("<input type=checkbox name=udl_running_log value='true' ").append(bNew ? "" : udlBean.getRunningLog() ? "checked" : "").append(">").toString();
                    tableBean.addRow(columnData);
                    // onsubmit returns false, so pressing Enter does not post the form. It is sent
                    // only when submitSaveLog calls submit(), which does not run that handler.
                    jspwriter.println((new StringBuffer()).append("<form method=post name=udl_form action=").append(Tools.getURL(ctx, subMenu)).append(" onsubmit='return false;'>").toString());
                    jspwriter.println(tableBean.displayTable());
                    // udl_id carries the current id, including one just assigned by save_new, so
                    // the next post acts on the stored log; it stays -1 for a log not yet saved.
                    // The empty doit field below is filled by submitSaveLog.
                    jspwriter.println((new StringBuffer()).append("<input type=hidden name=udl_id value=").append(udlId).append(">").toString());
                    jspwriter.println("<input type=hidden name=doit>");
                    jspwriter.println(backLink.getIntoForm());
                    jspwriter.println("</form>");
                    jspwriter.println("<br><br>");
                    IConsole console = null;
                    // The entry console is built only for a stored log, because it needs udlBean.
                    // Its table form is written after udl_form has closed, so the two forms do not
                    // nest.
                    if(!bNew) {
                        console = new UDLConsole(ctx, fuzaoreq, jspwriter, subMenu, udlBean);
                        console.startTableForm();
                        console.display();
                        console.endTableForm();
                    }
                    jspwriter.print("\n\n<p>\n\n");
                    // The scroller and the button list are written after both tables as the page's
                    // bottom controls.
                    jspwriter.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
                    jspwriter.println(buttonList.display());
                    jspwriter.print("\n\n<p>\n\n");
                    // The reload form gets the same udl_id and a log_entry_id field that
                    // submitDeleteLogEntry fills. A delete request therefore loads this log and
                    // removes that entry.
                    if(console != null) {
                        console.startReloadForm();
                        jspwriter.print("\n    <input type=hidden name=udl_id value=\"");
                        jspwriter.print(String.valueOf(udlId));
                        jspwriter.print("\">\n    <input type=hidden name=log_entry_id>\n");
                        jspwriter.println(backLink.getIntoForm());
                        console.endReloadForm();
                    }
                    jspwriter.print("\n\n");
                    jspwriter.print("\n");
                    jspwriter.print("\n");
                    jspwriter.print("\n");
                    jspwriter.print("\n\n\n<!-- start footer -->\n\n");
                }
                // Closes the Body:: span, for both the warning output and the form output.
                ctx.getPerfLog().end((new StringBuffer()).append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());
                // Finishes the timing script: client time is measured from initialTime, and the
                // server time from austintimer is appended below.
                jspwriter.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Timing errors are only printed, so a timer or statistics failure cannot replace
                // the finished page with the error page.
                try {
                    austintimer.stop();
                    jspwriter.println((new StringBuffer()).append("sPerformance += \"[Server (ms): ").append(austintimer.getDiff()).append("]\";").toString());
                    AustinPerformance.update(subMenu, austintimer.getDiff());
                } catch(Throwable e) {
                    e.printStackTrace();
                }
                jspwriter.print("\n// alert(sPerformance);\n</script>\n\n");
                jspwriter.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                jspwriter.print("       \n\n</body>\n</html>\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n");
                jspwriter.print("\n\n");
                jspwriter.print("\n");
            } catch(Throwable e1) {
                // Any throwable from the page body is replaced by a script that sends the top
                // window to the static error page. Only throwables that are not AustinException
                // are logged here.
                String errORHtml = (new StringBuffer()).append("<script language=\"JavaScript\">\ntop.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();
                try {
                    if(!(e1 instanceof AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException", e1);
                    // When the exception_visible setting is "true" and ctx.isAustin() is true, the
                    // stack trace shown through showError replaces the redirect. Any failure while
                    // building this is swallowed, and the finally still prints whichever text
                    // errORHtml holds.
                    if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        CharArrayWriter caw = new CharArrayWriter(1000);
                        PrintWriter printwriter = new PrintWriter(caw);
                        e1.printStackTrace(printwriter);
                        errORHtml = UtilBean.showError(ctx, caw.toString());
                        printwriter.close();
                    }
                } catch(Throwable e) {
                } finally {
                    jspwriter.println(errORHtml);
                }
            } finally {
                // Runs whether or not the page failed. The page's database resources are released
                // first. The Page:: span is then closed, and the performance log is dumped in a
                // transaction of its own, committed on success or rolled back on failure. The
                // database context is cleaned again at the end.
                try {
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end((new StringBuffer()).append("Page::").append(ctx.getPageURL(subMenu)).toString());
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                } catch(Throwable e) {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                } finally {
                    ctx.getDBContext().cleanUp();
                }
                // Pairs with registerJSP at the start of the try.
                FuzaoThread.unregisterThread();
            }
            // A forward URL set on the GUI context during this request takes over: its parameter
            // map is appended as a query string, buffered output is cleared and the request is
            // forwarded.
            if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
                StringBuffer sbForwardParams = new StringBuffer("");
                HashMap hmap = ctx.getGUIContext().getJSPForwardParams();
                if(null != hmap && hmap.size() > 0) {
                    int paramCount = 0;
                    // The first pair is prefixed with ? and the rest with &, so {a=1, b=2} yields
                    // ?a=1&b=2 in the map's iteration order. Keys and values are appended as
                    // given.
                    for(Iterator iter = hmap.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry me = (Map.Entry)iter.next();
                        String key = (String)me.getKey();
                        String val = (String)me.getValue();
                        if(paramCount == 0) sbForwardParams.append((new StringBuffer()).append("?").append(key).append("=").append(val).append("").toString());
                        else sbForwardParams.append((new StringBuffer()).append("&").append(key).append("=").append(val).append("").toString());
                        paramCount++;
                    }
                }
                jspwriter.clear();
                pagecontext.forward((new StringBuffer()).append(ctx.getGUIContext().getJSPForwardURL()).append(sbForwardParams.toString()).toString());
                return;
            }
            jspwriter.print("\n");
            jspwriter.print("\n");
            jspwriter.print("\n");
        } catch(Throwable e2) {
            while(jspwriter != null && jspwriter != originalWriter) jspwriter = pagecontext.popBody();
            ((PageContextImpl)(Object)pagecontext).handlePageException(e2);
        }
    }
}
