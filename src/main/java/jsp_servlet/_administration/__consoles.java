/*
 * Renders an administration page that lists links to the consoles, showing each link only when the
 * user holds that page's view privilege. _jspService gets or creates the per-session context and
 * sends unauthenticated users to the login page after storing the requested URL. It then checks
 * this page's own privilege, applies an optional locale, logs user activity, and writes the head
 * with session-timeout scripts and a breadcrumb path. The body is either a warning or the link
 * list built by getConsoleSubMenu. Errors become a redirect script to a static error page, a
 * finally block closes the performance log and database work, and a forward stored in the GUI
 * context is followed last. _isStale and _staticIsStale report whether the page or any of its
 * included fragments has changed.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.UtilBean;
import austin.locale.AustinPage;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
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

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * The instance keeps no per-request fields, so all request state lives in locals and in the
 * session's context object.
 */
public final class __consoles extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page id of this page. It is the key for every lookup of URL, title, page id, flags and
     * performance labels below, and it is the page number written to the user-activity log.
     */
    static int subMenu= ResourceList.PAGE_OBJ_CONSOLES;

    static final String cvsHeader="$Header: //depot/dev/release/4_2_0/main/public_html/administration/consoles.jsp#2 $";

    static final String cvsTagName="$Name:  $";

            /**
             * Uses the page's own title as the link text. The three-argument form is for callers
             * that need a fixed label instead.
             */
            StringBuffer getConsoleSubMenu(AustinContext ctx, int submenuid) throws AustinException
            {
                return getConsoleSubMenu(ctx,submenuid,ctx.getPageTitle(submenuid));
            }
            // list entry linking to the page, only if the user may view it
            StringBuffer getConsoleSubMenu(AustinContext ctx, int submenuid, String label)  throws AustinException
            {

                    // Stays empty when access is denied, so the caller prints nothing for that
                    // console and the list simply closes up.
                    StringBuffer sb=new StringBuffer(200);
                    AustinPage pg=ctx.getPage(submenuid);

                    ISecurityAccessHandler sc=(ISecurityAccessHandler) ctx.getSecurityContext();

                    // The privilege name is the page id followed by "__view"; a page with id "X"
                    // needs the action "X__view".
                    if (sc.hasAccess(ObjectActionInfo.getObjectActionId(pg.getId() + "__view"))) {
                        sb.append ("<li><a href='" );
                        sb.append (pg.getURL() );
                        sb.append ("'>"    );
                        sb.append (  label  );
                        sb.append ("</a></li>" );
                    }

                    return sb;
            }


            /**
             * Asks the servlet context's stale checker about the page itself and then five
             * included fragments, returning true at the first stale one. The list must stay in
             * step with _staticIsStale.
             */
            public boolean _isStale()
            {
                weblogic.servlet.jsp.StaleChecker sc = ((weblogic.servlet.jsp.StaleChecker)super.getServletConfig().getServletContext());
                String include=null;
                long includeStaleSeconds=0l;

                if (sc.isResourceStale("/administration/consoles.jsp",1130213761000l,"7.0.2.0")) return true;
                include="/utils/login.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                include="/utils/header.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                include="/utils/menus.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                include="/utils/footer.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                include="/utils/login_footer.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                return false;
            }
            /**
             * Same checks as _isStale, but the caller supplies the checker, so no instance is
             * needed.
             */
            public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc)
            {
                String include=null;
                long includeStaleSeconds=0l;

                if (sc.isResourceStale("/administration/consoles.jsp",1130213761000l,"7.0.2.0")) return true;
                include="/utils/login.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                include="/utils/header.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                include="/utils/menus.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                include="/utils/footer.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                include="/utils/login_footer.jsp.include";
                includeStaleSeconds=1130213803000l;
                if (sc.isResourceStale(include,includeStaleSeconds,"7.0.2.0")) return true;
                return false;
            }
    /**
     * Builds the whole response in order: authentication, privilege flags, head, breadcrumb, body,
     * performance footer. It then cleans up and finally follows any forward stored in the GUI
     * context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        super.getServletConfig().getServletContext();
        JspWriter out = null;
        Object page = this;
        Throwable exception = null;
        // Holds the page's base writer so the outer catch can unwind nested body writers back to
        // it.
        JspWriter JspWriter = null;
        // The response is buffered (8192 bytes) with a session. Both out.clear() calls rely on the
        // buffer not yet being flushed, so their forwards can replace the output.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
           null, true, 8192, true);
        out = pageContext.getOut();
        JspWriter=out;
        // Passing true creates a session when none exists, so the context lookup below always has
        // a session to read from.
        HttpSession session = request.getSession(true);
        try {
out.print("\n");
out.print("\n");
out.print("\n\n");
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

// for preventing cache
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");


out.print("\n\n");

// include header information into the response
out.print("\n\n");
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");
 AustinContext ctx = null; 

// Double-checked creation. The re-read inside the session lock stops two concurrent requests of
// one session from each storing their own context, where one would overwrite the other.
ctx=(AustinContext) session.getAttribute("ctx");
if (ctx==null) {
    synchronized(session) {
        ctx=(AustinContext) session.getAttribute("ctx");
        if (ctx==null) {
            ctx=new AustinContext();
            session.setAttribute("ctx",ctx);
        }
    }
}
out.print("\n");
 // Not logged in: the requested URI is checked by the GUI context and stored as the forward URL.
 // The buffer is then cleared and the request goes to the login page.
 if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
    HttpServletRequest req=new FuzaoRequest(request);

    String reqURI=ctx.getGUIContext().validateGotoURL(req.getRequestURI());

    // remember the requested page, then go to the login page
    ctx.getGUIContext().setJSPForwardURL( reqURI );

    out.print("\n");
    out.clear();
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    // Returns before the inner try, so neither the performance log nor thread registration has
    // started and nothing needs cleanup.
    return;
}
 try {
// Registered here and unregistered at the end of the inner finally, which runs after errors as
// well.
FuzaoThread.registerJSP( ctx.getPageURL(subMenu) );

FuzaoRequest req=new FuzaoRequest(request);

// Opens the outer "Page::" timer; it is closed in the finally block just before the log is dumped.
ctx.getPerfLog().reset();
ctx.getPerfLog().begin ("Page::" + ctx.getPageURL(subMenu));

// the page needs a view privilege the user lacks
boolean flagNoMenu=
    subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE
    && subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT
    && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view"))
    && subMenu!=ResourceList.PAGE_OBJ_ADM_EFF_COMPANY&&subMenu!=ResourceList.PAGE_OBJ_RENDERER&&subMenu!=ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP&&subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT;
// True for pages flagged as restricted to Austin users when the current user is not one.
boolean flagAustinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();

// Either flag marks the context invalid, which later replaces the body with a warning. Page ids
// that start with "HELP_" (indexOf returns 0) are exempt.
if ((flagNoMenu||flagAustinOnly)) {
    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
        // to allow 'context help' trough out the site.
        // the pages can be retrieved or not independent of user settings
        ctx.setValid(false);
    }
}
// Records this page as the current submenu in the GUI context.
ctx.getGUIContext().setCurrentSubMenu(subMenu);

int companyId=ctx.getCompanyId();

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

    // Stopped in the footer script block; its difference is shown as server time and sent to
    // AustinPerformance.
    AustinTimer timer = new AustinTimer();

    // locale given as language_country_variant
    if (null != req.getParameter("locale")) {
        // The value is split as language_country_variant. "de_CH" gives language "de", country
        // "CH" and an empty variant. Tokens after the third are ignored. StringTokenizer skips
        // empty tokens, so "_CH" yields language "CH".
        String localeParam = req.getParameter("locale");
        String country = "";
        String language = "";
        String variant = "";
        StringTokenizer tokens = new StringTokenizer(localeParam, "_");
        if (tokens.hasMoreTokens()) {
            language = tokens.nextToken();
            if (tokens.hasMoreTokens()) {
                country = tokens.nextToken();
                if (tokens.hasMoreTokens()) {
                    variant = tokens.nextToken();
                }
            }
        }
        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }

    //log a user activity
    if ( (1&((IUserData) ctx.getSecurityContext()).getLogFlag())==1 )
    {
      int user_id=((IUserData) ctx.getSecurityContext()).getUserId();
      // Austin users are logged under the context's current company id, and other users under
      // their own company id.
      int user_company_id=companyId;
      if (!ctx.isAustin()) {
            user_company_id=((IUserData) ctx.getSecurityContext()).getCompanyId();
        }

      // One row per page view: user, company, this page's id and the current time.
      GenSecLogUseractivity uactCur= new GenSecLogUseractivity(user_id,user_company_id,subMenu,new Date());
      GenSecLogUseractivityTable.insert(ctx, uactCur);
    }

        ctx.getLocalContext().setPage(subMenu);

    // Header timer; it ends right after the breadcrumb script is written.
    ctx.getPerfLog().begin ("Page::Header::" + ctx.getPageURL(subMenu));

      if( null != req.getParameter("display_look") )
      {
        // Runs before the look's stylesheet is printed below, so a new look already applies to
        // this response.
        ctx.getGUIContext().buildLook( req.getParameter("display_look")); //reset the look
      }

    out.print("\n\n\n<html>\n<head>\n<title>");
    out.print( Tools.displayTitle(ctx,subMenu) );
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( Const.CHARSET_VALUE );
    out.print("\">\n\n");
    out.print( UtilBean.getHeadFont() );
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

        // include page settings from the app
        out.print("\n\n");
        out.print( ctx.getGUIContext().getLook().getStyleSheet() );
        out.print("\n\n");
        out.print( UtilBean.getAppFont(ctx) );
        out.print("\n\n");

        // include script that handles timeout

int trigoSessionTimeout = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
int preWarnInterval = trigoSessionTimeout/6; // warning is given one sixth of the timeout before it expires

// Two client paths use the same threshold. IE4 confirms in the page and submits a form into a
// hidden iframe. Other browsers open a small popup that asks the user and submits there. When the
// threshold has not been reached, each re-arms itself for the remaining milliseconds.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (trigoSessionTimeout-preWarnInterval) *1000 ));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf( (preWarnInterval/60) ));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (trigoSessionTimeout-preWarnInterval) *1000 ));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (trigoSessionTimeout-preWarnInterval) *1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (trigoSessionTimeout-preWarnInterval) *1000 ));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf( (preWarnInterval/60) ));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (trigoSessionTimeout-preWarnInterval) *1000 ));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (trigoSessionTimeout-preWarnInterval) *1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (trigoSessionTimeout-preWarnInterval) *1000 ));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (trigoSessionTimeout-preWarnInterval) *1000 ));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");

    out.print( UtilBean.getToolbarPos(ctx) );

out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
        {
            // path
            StringBuffer pathOfActivePage = new StringBuffer();
            // The breadcrumb is built from the current menu upward. Each parent's cell and
            // separator go into a new buffer, and the previous buffer is appended after them, so
            // the root ends up leftmost. The current page stays bold and has no link.
            StringBuffer innerPathWorkBuf = new StringBuffer();
            // get current position in the navigation tree
            TopMenu2 menu = ctx.getMenu(subMenu);
            // The menu's color scheme supplies the separator image placed between breadcrumb
            // cells.
            IColorScheme color = ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());
            
            pathOfActivePage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
            innerPathWorkBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
            innerPathWorkBuf.append("<b><font color='#111111'>");
            innerPathWorkBuf.append( menu.getMainPageName(ctx) );
            innerPathWorkBuf.append("</font></b></td>");
            while (menu.getParentMenu() != null) {
                menu = menu.getParentMenu();
                // The topmost menu is labelled with its own name, and every level below it with
                // its main page name.
                String bcName = null == menu.getParentMenu() ?
                    menu.getName() : menu.getMainPageName(ctx);
                StringBuffer workBufTmp = innerPathWorkBuf;
                innerPathWorkBuf = new StringBuffer();
                innerPathWorkBuf.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    innerPathWorkBuf.append("<a target=rightframe ");
                    innerPathWorkBuf.append("href='");
                        innerPathWorkBuf.append( ctx.getPageURL( menu.getMainPageId() ) );
                    innerPathWorkBuf.append("'>");
                    innerPathWorkBuf.append( "<b><font color='#111111'>" );
                    innerPathWorkBuf.append( bcName );
                    innerPathWorkBuf.append( "</font></b>" );
                    innerPathWorkBuf.append( "</a>" );
                innerPathWorkBuf.append("</td>");
                innerPathWorkBuf.append ("<td valign='middle'>" + color.getSeparatorImgTag(ctx) + "</td>"  );
                innerPathWorkBuf.append( workBufTmp );
            }
            pathOfActivePage.append( innerPathWorkBuf );
            pathOfActivePage.append( "</tr></table>" );
            
out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // For pages flagged as addable, the page's link is handed to the left frame's LastVisitedModule
 // through the frame chain. Each level is null-checked, so nothing happens outside that frameset.
 // The link is escaped for use in a JavaScript string.
 if (ctx.getPageAddFlag(subMenu)) {
            String bookmarkLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">" + 
                "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                ctx.getPageTitle(subMenu) +
                "</td></a>";
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print( ctx.getPageId(subMenu) );
    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
    out.print( subMenu );
    out.print("', '");
    out.print( austin.util.StringUtils.escapeForJS(bookmarkLink) );
    out.print("');\n           }\n        }\n    }\n");
 } 
// The breadcrumb is put into the parent document's path_of_active_page element when it exists. The
// attributes written above use single quotes, which keeps them from ending this double-quoted
// script string.
out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print( pathOfActivePage.toString() );
out.print("\";\n    }\n}\n\n</script>\n\n");


        }

        // Closes the header timer and opens the body timer, which ends after the body branch.
        ctx.getPerfLog().end ("Page::Header::" + ctx.getPageURL(subMenu));
        ctx.getPerfLog().begin ("Page::Body::" + ctx.getPageURL(subMenu));
 // The invalid state set earlier shows only the warning. Validity is then restored so the next
 // request from this session starts valid.
 if (!ctx.isValid()) {

                          //permission denied or austin only page

            out.println (ctx.getGUIContext().getLook().startParagraph(subMenu,"Warning",-1) );
             out.println("You do not have privilege to access this page.<br>");
            out.println (ctx.getGUIContext().getLook().endParagraph());
                ctx.setValid(true);

    } else { 

out.print("\n");
out.print("\n");
out.print("\n\n");
// Console links in groups separated by paragraph breaks. Any entry the user may not view prints
// nothing, so a group can be empty.
out.print(ctx.getGUIContext().getLook().startParagraph(subMenu,"Consoles", -1));

out.print("\nSelect the console you want to access:\n<p>\n<ul>\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_COLLABORATION_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_WORKFLOW_CONSOLE));
out.print("\n<p>\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_CTG_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_SELECTIONS_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_DATA_SRC_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_STAGING_AREA_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_DISTRIBUTION_TABLE));
out.print("\n<p>\n");
out.print(getConsoleSubMenu(ctx,ResourceList.PAGE_OBJ_CATEGORY_TREE_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx,ResourceList.PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx,ResourceList.PAGE_OBJ_SPECS_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx,ResourceList.PAGE_OBJ_MAPPING_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx,ResourceList.PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE));
out.print("\n<p>\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_SYNDICATION_MAIN));
out.print("\n<p>\n");
out.print(getConsoleSubMenu(ctx,ResourceList.PAGE_OBJ_SCRIPTS_CONSOLE));
out.print("\n");
// These four entries and the two that follow use fixed labels instead of the page title.
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_SHOW_ALERT_SUBS,"Alerts console"));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_JOB_CONSOLE,"Jobs console"));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_REPORT_CONSOLE,"Reports Console"));
out.print("\n<p>\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_ADM_SEC_USERS,"User Console"));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_ADM_SEC_ROLES,"Role Console"));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE));
out.print("\n");
out.print(getConsoleSubMenu(ctx, ResourceList.PAGE_OBJ_CTG_ACCESS_CONSOLE));
out.print("\n\n\n</ul>\n");
out.print(ctx.getGUIContext().getLook().endParagraph());
out.print("\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");

  } //end of the else statement (if not valid)

        ctx.getPerfLog().end ("Page::Body::" + ctx.getPageURL(subMenu));

out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// Errors while reporting timing are only printed, so a page that has already rendered is not
// turned into an error redirect.
try {
    timer.stop();
    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, timer.getDiff());
} catch (Throwable perfError) {
    perfError.printStackTrace();
}
out.print("\n// alert(sPerformance);\n</script>\n\n");


// The look's bottom row for this page closes the body before the final tags.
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
 } catch(Throwable e) {

                    // By default the error output is a script that sends the top window to the
                    // static error page. Only when exception_visible is "true" and the user is an
                    // Austin user is the stack trace rendered instead.
                    String err="<script language=\"JavaScript\">"+
                             "\ntop.document.location.href = \""
                            + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)
                            + "\"\n</script>\n";

                try {
                    // AustinException instances are not logged here; all other throwables are
                    // logged with their stack trace.
                    if (!(e instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException",e);
                    }


                    if ("true".equals(Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
                        // to dump stack trace into html-file
                        CharArrayWriter ecw = new CharArrayWriter( 1000 );
                        PrintWriter epw = new PrintWriter( ecw );
                        e.printStackTrace(epw);
                        err= UtilBean.showError( ctx, ecw.toString() );
                        epw.close();
                    }

                } catch (Throwable e1 ) {
                } finally {
                    // Failures while building the message are swallowed in the catch above, so
                    // whatever err holds is always printed here.
                    out.println (err);
                }

    } finally {


        // The page's database context is cleaned up first. The performance log is then closed and
        // dumped inside a transaction opened by useTransaction and committed. Any failure rolls
        // back and is logged, and the inner finally cleans up again in every case.
        try {
            ctx.getDBContext().cleanUp();

            ctx.getPerfLog().end ("Page::" + ctx.getPageURL(subMenu));

            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        } catch(Throwable unimportant) {
            ctx.getDBContext().rollback();
            unimportant.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", unimportant);
        } finally {
            ctx.getDBContext().cleanUp();
        }

        // Pairs with registerJSP; it runs after both success and error paths.
        FuzaoThread.unregisterThread();

    }
// Page code may have stored a forward in the GUI context. Its parameters become a query string in
// HashMap iteration order, with "?" before the first entry and "&" before the rest; {a=1, b=2} can
// give "?a=1&b=2". A null or empty map adds nothing.
if ( null!=ctx && null!= ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet() )
{
                String qString="";
                HashMap myhash=ctx.getGUIContext().getJSPForwardParams();
                if (null != myhash && myhash.size()>0) {
                     Set keys = myhash.entrySet();
                     Map.Entry[] entries = (Map.Entry[]) keys.toArray(new Map.Entry[0]);
                     for (int i = 0; i < entries.length; i++) {
                        Map.Entry e = entries[i];
                        String key="";
                        String value="";
                        key = (String) e.getKey();
                        value = (String) e.getValue();
                        if (i==0) {
                            qString=qString+"?"+key+"="+value+"";
                         } else {
                            qString=qString+"&"+key+"="+value+"";
                         }
                    }
                    
                }
                     
     // Drops everything buffered so far, so only the forwarded page reaches the client.
     out.clear();
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + qString );
    return;
}

out.print("\n\n\n");

} catch (Throwable e) {
    // Unwinds any nested body writers back to the base writer, then passes the throwable to the
    // container's page exception handling.
    while (out != null && out != JspWriter) {
        out = pageContext.popBody();
    }
    ((PageContextImpl)pageContext).handlePageException(e);
}
}
}
