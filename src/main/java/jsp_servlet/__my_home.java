/*
 * Renders a user's personal home page inside a frame set. It makes sure the session holds an
 * AustinContext under "ctx" and forwards signed-out users to the login page. It then checks the
 * view privilege, logs user activity and writes the HTML head with session-timeout scripts and a
 * breadcrumb path pushed into the parent frame. Last, it picks which of the user's saved pages to
 * show and emits its modules. The session context carries security, GUI, locale, perf-log and
 * database state through every step. A forward URL set on the GUI context while rendering is acted
 * on only after the database context is committed or rolled back and the thread is unregistered.
 */
package jsp_servlet;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenPerPrfPreferencesTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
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
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import trigo_customization.common.MyHome;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

public final class __my_home extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    /**
     * Page object id for this page. It is the key for the page URL, page id, title, colour scheme,
     * menu, perf-log labels and the activity log row.
     */
    static int subMenu =  ResourceList.PAGE_OBJ_MY_HOME;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/my_home.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Asks the servlet context, cast to a StaleChecker, whether this page or any of its five
     * include fragments differs from the recorded stamps. The first stale resource returns true.
     */
    public boolean _isStale() {
            final weblogic.servlet.jsp.StaleChecker checker =
                (weblogic.servlet.jsp.StaleChecker)
                ((weblogic.servlet.jsp.JspBase)this).
                getServletConfig().getServletContext();

            if (checker.isResourceStale("/my_home.jsp", 1130213802000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

        return false;
    }


    /**
     * Same check as _isStale with the checker passed in. The two resource lists must be kept
     * identical, or the two paths will disagree about reloading.
     */
    public static boolean _staticIsStale(final weblogic.servlet.jsp.StaleChecker checker) {
            if (checker.isResourceStale("/my_home.jsp", 1130213802000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0")) return true;

            return false;
    }


public void _jspService(final javax.servlet.http.HttpServletRequest request,
                     final javax.servlet.http.HttpServletResponse response)
     throws java.io.IOException, javax.servlet.ServletException
{
this.getServletConfig().getServletContext();
final __my_home jspPage = this;
// Session on, an 8192-character buffer and autoflush. Output stays buffered and uncommitted at
// first, which is what lets the later clear() and forward throw away what was already written.
javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().
    getPageContext(this, request, response,
        null, true, 8192, true);
javax.servlet.jsp.JspWriter out = pageContext.getOut();
// Keeps the original writer so the outermost catch can pop any nested body writers back to it
// before handing the error to the container.
javax.servlet.jsp.JspWriter ___out = out;
// Creates the session when absent, so the "ctx" lookup below always has a session to read and to
// lock on.
javax.servlet.http.HttpSession session = request.getSession(true);
try {

    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n");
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
     // These headers make the browser and proxies fetch the page anew on each visit instead of
     // showing a stored copy of an earlier render.
     response.  //  cache control headers
            setHeader( "Pragma", "no-cache");                                                              //  HTTP 1.0
            response.setHeader( "Expires" , "-1");                                                         //  prevents caching at the proxy server
            response.setHeader( "Cache-Control", "no-cache");
    out.print("\n\n"); 
    out.print("\n\n");  
                // Set the default content-type for JSPs which can be overridden

        ((ServletResponse)response).setContentType( "text/html; charset=" + Const.CHARSET_VALUE );
    out.print("\n"); 

    String cookieProduct = null;

    AustinContext ctx = (AustinContext)session.getAttribute( "ctx" );

    // Double-checked creation: a cheap unlocked read first, then a re-read under the session lock.
    // Two concurrent requests of one session therefore cannot each store their own context and
    // overwrite the other.
    if ( ctx == null )
    {
        synchronized ( session )
        {
            ctx = (AustinContext)session.getAttribute( "ctx" );

            if ( ctx == null )
            {
                ctx = new AustinContext();
                session.setAttribute( "ctx", ctx );
            }
        }
    }
    out.print("\n");

    // not logged in
    if ( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() )
    {
        // Stores the requested URI, as validated by the GUI context, as the target to return to
        // after login. It then discards buffered output and forwards to the login page. The return
        // comes before the inner try, so the database cleanup and thread unregistration below do
        // not run on this path.
        HttpServletRequest fuzao_request = new FuzaoRequest(request);

        String gotoURL = ctx.getGUIContext().validateGotoURL(fuzao_request.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(gotoURL);
    
        out.print("\n");
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
        return;
    }

    try
    {
        // Registers this page with FuzaoThread. It is paired with unregisterThread in the finally
        // block further down, which runs on success and on failure.
        FuzaoThread.registerJSP( ctx.getPageURL(  subMenu  ));

        FuzaoRequest fuzao_request = new FuzaoRequest(request);

        // The log is reset so it holds only this request. The "Page::" segment begun next is ended
        // in the finally block just before the log is dumped.
        ctx.getPerfLog().reset();  // reset trigoPerformanceLogger

        ctx.getPerfLog().begin( "Page::" + ctx.getPageURL(  subMenu  ) );

        // True only when the page is none of the exempt pages and the security handler denies the
        // action id built as the page id plus "__view". For a page id P the action checked is
        // "P__view".
        boolean deny_access =  subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE 
                            &&   subMenu != ResourceList.PAGE_OBJ_SIGN_OUT 
                            && !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId( ctx.getPageId(  subMenu  ) + "__view" ))
                            &&  subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY   && subMenu != ResourceList.PAGE_OBJ_RENDERER
                            &&  subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                            &&  subMenu != ResourceList.PAGE_OBJ_SIGN_OUT 
                            ;

        // Pages flagged for isAustin users only are denied to everyone else, whatever their
        // privileges.
        if ( ctx.getPageAustinOnlyFlag(  subMenu  ) )
      {
            if ( !ctx.isAustin() )
          deny_access = true;
      }

        // Check access for this page, but let help pages through
        if( (deny_access)
                &&  ( ctx.getPageId( subMenu ).indexOf( "HELP_" ) != 0 ) )
        {
            // Denial does not stop rendering. The context is marked invalid, and the body branch
            // below shows a warning instead of content. Page ids starting with "HELP_" are never
            // invalidated, since indexOf == 0 means the id has that prefix.
            ctx.setValid( false );
        }

        ctx.getGUIContext().setCurrentSubMenu (  subMenu  );

        // Company id of the context. It is used for the activity row of isAustin users and is
        // passed on when the modules are built.
        int i_company_id = ctx.getCompanyId();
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
    // initialTime is read by the footer script to report client-side elapsed milliseconds.
    out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n"); 

    // Stopped near the end of the page. Its difference is printed as server time and recorded per
    // page in AustinPerformance.
    AustinTimer aTimer = new AustinTimer();

    // Set the locale context locale information - used for localization
    if (null != fuzao_request.getParameter("locale"))
    {
        // locale values (java.util.Locale)
        //
        // Just Language code:
        // fr, it, nl            (French, Italian, Dutch)
        // 
        // Language code with Country code:
        // de_AT, de_CH         (German Austria, German Switzerland)
        String sLocale = fuzao_request.getParameter("locale");
        String sLanguageCode = "";
        String sCountryCode = "";
        String sVariant = "";

        // Splits on "_" into up to three parts. "de_CH" gives language "de", country "CH" and an
        // empty variant. Parts after the third are ignored. Runs of underscores collapse, so
        // "de__X" yields country "X". An empty value yields a locale with all three parts empty.
        java.util.StringTokenizer stLocale = new java.util.StringTokenizer(sLocale, "_");

        if (stLocale.hasMoreTokens())
        {
            sLanguageCode = stLocale.nextToken();
            if (stLocale.hasMoreTokens())
            {
                sCountryCode = stLocale.nextToken();
                if (stLocale.hasMoreTokens())
                    sVariant = stLocale.nextToken();
            }
        }

        ctx.getLocaleContext().setLocale(new Locale( sLanguageCode,  sCountryCode,  sVariant));
    }

    // Bit 0 of the log flag turns activity logging on. A flag of 3 logs because 3 & 1 = 1, and a
    // flag of 2 does not.
    int iso_flag = ((IUserData)ctx.getSecurityContext()).getLogFlag();

    // Store the page ID and the user ID in the GenSecLogUseractivity
    if ((iso_flag & 1) == 1)
    {
        //we set the following values for the database insert
        int user_id = ((IUserData)ctx.getSecurityContext()).getUserId();

        //Austin users are always set to the current company
        //external users are always set to their company
        if (ctx.isAustin())
            GenSecLogUseractivityTable.insert(ctx, new  GenSecLogUseractivity( user_id, i_company_id, subMenu, new Date()));
        else
            GenSecLogUseractivityTable.insert(ctx, new  GenSecLogUseractivity( user_id, ((IUserData)ctx.getSecurityContext()).getCompanyId(), subMenu, new Date()));
    }

    // Records the current page on the local context, then opens the header perf segment that is
    // closed once the header script has been written.
    ctx.getLocalContext().setPage(  subMenu  );
    ctx.getPerfLog().begin( "Page::Header::" + ctx.getPageURL(  subMenu  ) );

    // Check to see if a new look is to be applied
    if (null != fuzao_request.getParameter("display_look"))
        ctx.getGUIContext().buildLook(fuzao_request.getParameter("display_look"));

    // The title comes from Tools.displayTitle for this page. The charset in the meta tag matches
    // the Content-Type header set earlier.
    out.print("\n\n\n<html>\n<head>\n<title>");
    out.print( String.valueOf( Tools.displayTitle(ctx,  subMenu ) ));
    out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print( String.valueOf( Const.CHARSET_VALUE));
    out.print("\">\n\n");
    out.print( String.valueOf( UtilBean.getHeadFont()));
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

    // menu files
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");  

    out.print("\n\n");
    out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
    out.print("\n\n");
    out.print( String.valueOf( UtilBean.getAppFont(ctx)));
    out.print("\n\n");

    //
    // Check session timeout etc
    //
    int intMaxInactiveInterval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
    // Example with the fallback of 1800 seconds passed to checkInt: the warning is 300 s, the
    // scripts first fire after (1800 - 300) * 1000 = 1,500,000 ms, and the prompt says 300 / 60 =
    // 5 minutes. Integer division truncates, so a 100 s maximum gives a 16 s warning and a prompt
    // of "0 minutes".
    int intMinutesWarning = intMaxInactiveInterval / 6;  //i.e. ten minutes if the max is sixty
    // Two client strategies share one threshold. With IE4, a hidden iframe and a GET form to
    // /blank.jsp are written and submitted on confirm. Otherwise, a small popup asks and submits
    // the same request. If the threshold has not been reached yet, each function reschedules
    // itself for the remaining time, that is the threshold minus timeSinceLastPost.
    out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf( (intMaxInactiveInterval - intMinutesWarning) * 1000));
    out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
    out.print( String.valueOf( intMinutesWarning/60));
    out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf( (intMaxInactiveInterval - intMinutesWarning) * 1000));
    out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf( (intMaxInactiveInterval - intMinutesWarning) * 1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
    out.print( String.valueOf( (intMaxInactiveInterval - intMinutesWarning) * 1000));
    out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
    out.print( String.valueOf( intMinutesWarning / 60));
    out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf( (intMaxInactiveInterval - intMinutesWarning) * 1000));
    out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf( (intMaxInactiveInterval - intMinutesWarning) * 1000));
    out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
    out.print( String.valueOf( (intMaxInactiveInterval - intMinutesWarning) * 1000));
    out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
    out.print( String.valueOf( (intMaxInactiveInterval - intMinutesWarning) * 1000));
    out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
    out.print( String.valueOf( UtilBean.getToolbarPos(ctx)));
    out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");  

    // Section: breadcrumbs
    StringBuffer sbHTML = new StringBuffer();
    // The breadcrumb is built from the current menu upward, and each parent is prepended. For C
    // under B under root A the steps are "C", then "B | C", then "A | B | C", with every ancestor
    // rendered as a link into rightframe and C as bold text.
    StringBuffer sbSubURL = new StringBuffer();
    TopMenu2 menuObj = ctx.getMenu (  subMenu  );
    // The colour scheme is taken from the starting menu before menuObj walks upward, so every
    // separator uses the current page's scheme.
    IColorScheme colorScheme = ctx.getGUIContext().getColorScheme( menuObj.getColorSchemeName() );

    sbHTML.append( "<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    sbSubURL.append( "<td valign='middle' nowrap style='font-size:7pt' width='100%'>" );
    sbSubURL.append( "<b><font color='#111111'>" );
    sbSubURL.append( menuObj.getMainPageName(ctx) );
    sbSubURL.append( "</font></b></td>" );

    while( menuObj.getParentMenu()  != null )
    {
        menuObj = menuObj.getParentMenu(); // parent menu of current menu

        // The root menu shows its plain name, and intermediate menus show their main page name.
        String strParentName = ( null == menuObj.getParentMenu() ) ? menuObj.getName() : menuObj.getMainPageName(ctx);

        // Swaps in a fresh buffer and appends the old content after the new parent cell. This is
        // how prepending works without inserting into the middle of a buffer.
        StringBuffer sbTmp = sbSubURL;
        sbSubURL = new StringBuffer();

        sbSubURL.append( "<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" );
        sbSubURL.append( ctx.getPageURL(menuObj.getMainPageId()) );
        sbSubURL.append( "'><b><font color='#111111'>" );
        sbSubURL.append( strParentName );
        sbSubURL.append( "</font></b></a></td>" );

        sbSubURL.append( "<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>" );

        sbSubURL.append( (Object) sbTmp );
    }

    sbHTML.append( (Object) sbSubURL );
    sbHTML.append( "</tr></table>" );

    // The bookmark variables default to empty. Only pages with the add flag fill in the submenu id
    // below.
    out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n"); 

    // --- for My Links ---

    if( ctx.getPageAddFlag( subMenu ) )
    {
        // Builds an anchor-and-cell snippet for this page. It is escaped for a JavaScript string
        // literal and handed to addLink on LastVisitedModule.instance, reached through
        // top.frames[0].frames[0].frames[0] with a null check at each level.
        String strPageURL = ctx.getPageURL ( subMenu  );
        String strPageName = ctx.getPageTitle ( subMenu  ); // formatted name
        String strPageId = ctx.getPageId(  subMenu  ); // page id

        StringBuffer sbLinkList = new StringBuffer();

        sbLinkList.append ("<a class=popupMenu target=rightframe href=\"" + strPageURL + "\">");
        sbLinkList.append ("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
        sbLinkList.append (strPageName + "</td></a>");

        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print( String.valueOf( strPageId));
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print( String.valueOf( subMenu));
        out.print("', '");
        out.print( String.valueOf( austin.util.StringUtils.escapeForJS(sbLinkList.toString())));
        out.print("');\n           }\n        }\n    }\n");
    }

    // --- for path_of_active_page div in header frame ---

    out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    // The breadcrumb HTML replaces the contents of the parent's path_of_active_page element, but
    // only when the parent window and that element both exist.
    out.print( String.valueOf( sbHTML.toString()));
    out.print("\";\n    }\n}\n\n</script>\n\n");
    // Closes the header perf segment and opens the body segment, which is closed after the valid
    // and invalid branches join.
    ctx.getPerfLog().end( "Page::Header::" + ctx.getPageURL(  subMenu  ) ); ctx.getPerfLog().begin( "Page::Body::" + ctx.getPageURL(  subMenu  ) );

    if (ctx.isValid())
    {
        out.print("\n");
    out.print("\n\n\n");

    // Some variables to control the behaviour of the module dialog process

    int newPageId = austin.util.StringUtils.checkInt(fuzao_request.getParameter("__page_id__"), 0);
    // "__page_id__" takes precedence and "page_id" is the fallback. A result of 0 means no page
    // was asked for.
    if(newPageId==0)
      newPageId = austin.util.StringUtils.checkInt(fuzao_request.getParameter("page_id"), 0);
    // Defaults: delete_page "0" means no deletion, and minimized "-1" means no toggle is
    // requested. instance_id falls back to the preferences table default.
    String s_delete_page = austin.util.StringUtils.checkString(fuzao_request.getParameter("delete_page"), "0");
    String s_minimized = austin.util.StringUtils.checkString(fuzao_request.getParameter("minimized"), "-1");
    int i_instance_id = austin.util.StringUtils.checkInt(fuzao_request.getParameter("instance_id"), GenPerPrfPreferencesTable.INSTANCE_ID_DEFAULT_VALUE);

    // The error message arrives URL-encoded. It is decoded and then passed through
    // getRidOfLessThan before it is shown.
    String strErrorMessage = austin.util.StringUtils.getRidOfLessThan(URLDecoder.decode(austin.util.StringUtils.checkString(fuzao_request.getParameter("errorMsg"), "")));

    out.print("\n\n");


    boolean bPageIdIsValid = false;
    // Title used in the paragraph header when the requested id matches none of the user's pages.
    String strMyPageTitle = new String( "My Page" );

    // Get a list of pages for the currently logged in user
    String[][] arrPages = MyHome.getUserPages(ctx, ((IUserData)ctx.getSecurityContext()).getUserId());
    // Each row holds the page id as a string at index 0 and its title at index 1. The count also
    // limits the "new page" button below.
    int i_user_pages = arrPages.length;

    // If no page was requested or the page was deleted, fall back to the user's first page
    if (newPageId == 0 || s_delete_page.equals("1"))
    {
        // When the user has no pages the id becomes -1. The flag is set directly either way, so an
        // empty list still renders this page instead of forwarding to the no-privilege page.
        newPageId = (arrPages.length > 0) ? Checks.checkPageId( arrPages[0][0] ) : -1;
        bPageIdIsValid = true;
    }

    // Check that this page is in the list of pages for the currently logged in user
    for(int i = 0; i < arrPages.length; i++)
    {
        // The match compares decimal strings, so id 42 matches "42" but not "042". If ids repeat,
        // the title of the last match wins.
        if(Integer.toString(newPageId).equals( arrPages[i][0] ))
        {
            bPageIdIsValid = true;
            strMyPageTitle = arrPages[i][1];
        }
    }


    if(!bPageIdIsValid)
    {
        // Only the forward target is recorded here. The forward runs after the finally block, and
        // the clear() there throws away this page's output.
        ctx.getGUIContext().setJSPForwardURL(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE));
    }
    else
    {
        // toggle the minimized state of a module
        if( !s_minimized.equals( "-1" ) )
        {
            try
            {
                // The stored value is the opposite of the one posted: "0" stores "1", and any
                // other value except "-1" stores "0". Failures are appended to the error message
                // and shown rather than rethrown.
                if (s_minimized.equals( "0" ) )
                    MyHome.updateMinimizeValue(ctx, "1", i_instance_id);
                else
                    MyHome.updateMinimizeValue(ctx, "0", i_instance_id);
            }
            catch (Exception e)
            {
                strErrorMessage += "<br>" + e;
            }
        }
    // Three hidden forms for client script. my_home_form reposts this page with empty instance_id
    // and minimized fields, customize_form opens the customize page, and edit_form opens parameter
    // editing. Each carries the resolved page id.
    out.print("\n\n        <form method=\"post\" name=\"my_home_form\" action=\"");
    out.print( String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_MY_HOME)));
    out.print("\">\n            <input type=\"hidden\" name=\"page_id\" value=\"");
    out.print( String.valueOf( newPageId));
    out.print("\">\n            <input type=\"hidden\" name=\"instance_id\" value=\"\">\n            <input type=\"hidden\" name=\"minimized\" value=\"\">\n        </form>\n\n        <form method=\"post\" name=\"customize_form\" action=\"");
    out.print( String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_CUSTOMIZE)));
    out.print("\">\n            <input type=\"hidden\" name=\"page_id\" value=\"");
    out.print( String.valueOf( newPageId));
    out.print("\">\n        </form>\n\n        <form method=\"post\" name=\"edit_form\" action=\"");
    out.print( String.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_PARAMS)));
    out.print("\">\n            <input type=\"hidden\" name=\"page_id\" value=\"");
    out.print( String.valueOf( newPageId));
    out.print("\">\n            <input type=\"hidden\" name=\"instance_id\" value=\"\">\n        </form>\n\n        ");  

    if (!strErrorMessage.equals(""))
    {
        out.println(UtilBean.showResult(ctx, strErrorMessage + "<br>" ));
    }


    String customize = null;
    // The customize button appears only for a page id that Checks accepts. Otherwise the cell
    // holds a non-breaking space so the header layout keeps its shape.
    if( Checks.isPageIdValid(newPageId))
    {
        customize = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_CUSTOMIZE_BUTTON), "onClick='document.customize_form.submit(); return false'", true);
    }
    else
    {
        customize = "&nbsp;";
    }




    String newpage = null;
    // The new-page button needs fewer than 10 pages and a page id that Checks rejects. With 9
    // pages and an invalid id it is shown. With 10 pages it never is. It submits customize_form
    // with page_id set to 0.
    if(i_user_pages < 10 && !Checks.isPageIdValid(newPageId))
    {
        newpage = UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_NEW_BUTTON), "onClick='f=document.customize_form;f.page_id.value=0;f.submit(); return false'", true);
    }
    else
    {
        newpage = "&nbsp;";
    }


    // Using the GUIContext, start the full page paragraph area
    String strShowImage = "<font color='ffffff'>&nbsp;&nbsp;<b>" + austin.util.StringUtils.getRidOfLessThan(strMyPageTitle) + "</b></font>" + "";

    // Three header cells share the colour scheme's header image: the new-page button on the left,
    // a 3-pixel spacer, and the customize button on the right.
    StringBuffer sbHeader = new StringBuffer(); 

    sbHeader.append(  "<td>"
                    + "<table border=0 cellspacing=0 cellpadding=0><tr>"
                    + "<td background='" + ctx.getGUIContext().getColorScheme( ctx.getPageColorScheme(subMenu)).getHeaderImgSrc(ctx) + "' align=right>"
                    + newpage
                    + "</td>"
                    + "<td background='" + ctx.getGUIContext().getColorScheme( ctx.getPageColorScheme(subMenu)).getHeaderImgSrc(ctx) + "' width='3'>"
                    + "<img src='/locales/en_US/images/newlook/spacer.gif' width='3'></td>"
                    + "<td background='" + ctx.getGUIContext().getColorScheme( ctx.getPageColorScheme(subMenu)).getHeaderImgSrc(ctx) + "' align=left>"
                    + customize
                  + "</td></tr></table></td>"
                  );

    out.println("<table border=0 cellspacing=0 cellpadding=2 width='100%'><tr><td>");
    out.println(ctx.getGUIContext().getLook().startNamedParagraph (  subMenu  ,  strShowImage ,  -1 , sbHeader.toString()));

    if(!Checks.isPageIdValid(newPageId))
    {
        // User must choose the 'new page' to create another page.
        out.println("<b><center>myTrigo displays information of your choice, on pages designed to your preferences. Get started by clicking on the 'Add New Page' button.</center></b>");
    }

    out.println(ctx.getGUIContext().getLook().endParagraph());
    out.println("</td></tr></table>");
    out.print("\n\n        <table border=0 cellspacing=0 cellpadding=2 width=\"100%\">\n            ");
    // MyHome builds the module table for the chosen page from the request, the page, the submenu,
    // the current company and the user id.
    out.println(MyHome.getModulesHTML(fuzao_request, ctx, newPageId,  subMenu  ,ctx.getCompanyId(),((IUserData)ctx.getSecurityContext()).getUserId() ));
    out.print("\n        </table>\n        <br>\n\n");
    }
    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n\n<!-- start footer -->\n\n");
    }
    else
    {
        // The denied path leaves validity restored afterwards. Validity is only ever cleared above
        // and the context lives in the session, so without the reset every later request in this
        // session would show this warning.
        out.println(ctx.getGUIContext().getLook().startParagraph(  subMenu  , "Warning" , -1 ));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());

        // reset ctx so that rest of page line up right...
        ctx.setValid(true);
    }
    ctx.getPerfLog().end( "Page::Body::" + ctx.getPageURL(  subMenu  ) ); 
	
	// Client time is the gap between now and initialTime, measured when this script runs in the
	// browser.
	out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n"); 

    // The timing is best effort. Any failure in stopping, printing or recording is printed and
    // swallowed, so the bottom row still renders.
    try
    {
        aTimer.stop();
        out.println("sPerformance += \"[Server (ms): " + aTimer.getDiff() + "]\";");
        AustinPerformance.update(  subMenu , aTimer.getDiff());
    }
    catch (Throwable t)
    {
        t.printStackTrace();
    }
	
	out.print("\n// alert(sPerformance);\n</script>\n\n");
    out.println(ctx.getGUIContext().getLook().displayBottomRow (  subMenu   ));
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
    }
    catch (Throwable t)
    {
        // by default send the browser to the static error page
        String strError = "<script language=\"JavaScript\">\ntop.document.location.href = \""
                        + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
                        + "</script>\n";
        // By default the top window is redirected to the static error page. Errors that are not
        // AustinException are logged. For isAustin users, when exception_visible is "true", the
        // stack trace formatted by showError is shown instead. A failure while building that text
        // is swallowed, and the finally block prints whichever text is set.
        try
        {
            if (!(t instanceof AustinException))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }

            // show the stack trace instead when configured and the user is internal
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
                // The stack trace is captured into memory so that it can be embedded in the page
                // instead of going to the console.
                CharArrayWriter caw = new CharArrayWriter(1000);
                PrintWriter pw = new PrintWriter(caw);
                t.printStackTrace(pw);
                strError = UtilBean.showError(ctx, caw.toString());
                pw.close();
            }
        }
        catch (Throwable ignored)
        {
        }
        finally
        {
            out.println(strError);
        }
    }
    finally
    {
        try
        {
            // Order: clean up the request's database use, close the page perf segment, start a
            // transaction, dump the perf log inside it and commit. On failure it rolls back and
            // logs. The final cleanUp runs in both cases.
            ctx.getDBContext().cleanUp();
            ctx.getPerfLog().end( "Page::" + ctx.getPageURL(  subMenu   ) );
            ctx.getDBContext().useTransaction();

            ctx.getPerfLog().dump();

            ctx.getDBContext().commit();
        }
        catch (Throwable t)
        {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
        // Paired with registerJSP above. It runs after the database work whether rendering
        // succeeded or failed.
        FuzaoThread.unregisterThread();
    }


        // Runs only after the finally block, so the database is settled before control moves to a
        // forward target.
        StringBuffer full_parameter_list = new StringBuffer("");

        // The null checks matter when no forward was requested, in which case the page output is
        // kept and sent as rendered.
        if (null != ctx && null != ctx.getGUIContext() &&  ctx.getGUIContext().isJSPForwardSet() )
        {
            HashMap forward_parameter_list = ctx.getGUIContext().getJSPForwardParams();

            if ( null != forward_parameter_list && forward_parameter_list.size() > 0 )
            {
                int cnt = 0;
                Iterator fpl = forward_parameter_list.entrySet().iterator();
                while (fpl.hasNext())
                {
                    Map.Entry mapEntry = (Map.Entry)fpl.next();
                    String param_name = (String)mapEntry.getKey();
                    String param_value = (String)mapEntry.getValue();

                    // The first entry takes "?" and each later entry takes "&". For {a=1, b=2} the
                    // result is "?a=1&b=2", with the order set by HashMap iteration.
                    if (cnt == 0)
                        full_parameter_list.append(new StringBuffer("?").append(param_name).append("=").append(param_value).append(""));
                    else
                        full_parameter_list.append(new StringBuffer("&").append(param_name).append("=").append(param_value).append(""));

                    cnt++;
                }

            }

            // Drops everything rendered so far, so only the forward target's output reaches the
            // browser.
            out.clear();
            pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + full_parameter_list.toString());
        return;
        }
    out.print("\n");
out.print("\n");
out.print("\n");

    }
    catch (Throwable anError)
    {
        // skip remaining body (if any)
        while ( (out != null) && (out != ___out) )
            out = pageContext.popBody();

        ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(anError);

    } // try

} // _jspService()
}
