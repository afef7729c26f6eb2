package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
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
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.LocaleUtils;
import austin.web.webobjects.Form;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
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

/*

    Company Attributes

*/

public final class  __company_attributes extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)
            getServletConfig().getServletContext();
        java.lang.String normalizedPath = null;
        long lastModExpected = 0L;
        if (checker.isResourceStale("/administration/company_attributes.jsp", 1130213761000L, "7.0.2.0"))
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

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        java.lang.String normalizedPath = null;
        long lastModExpected = 0L;
        if (checker.isResourceStale("/administration/company_attributes.jsp", 1130213761000L, "7.0.2.0"))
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

    // DO NOT EDIT OR REMOVE THE FOLLOWING
    static int  subMenu = ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/company_attributes.jsp#1 $";
    static final String cvsTagName = "$Name$";

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException
    {
        getServletConfig().getServletContext();
        java.lang.String normalizedPath = null;
        __company_attributes  self = this;
        PageContext  pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                            null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter writer = out;
        HttpSession    session = request.getSession(true);
        try{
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
            out.print("\n\n\n\n");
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
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");

AustinContext          ctx = null;

ctx = (AustinContext) session.getAttribute("ctx");
if ( ctx == null )
{
    synchronized (session)
    {
        ctx = (AustinContext) session.getAttribute("ctx");
        if ( ctx == null )
        {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
        }
    }
}

            out.print("\n");
 if ( !((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid() ) { 
        HttpServletRequest req = new FuzaoRequest(request);
        String     targetURL = ctx.getGUIContext().validateGotoURL(req.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(targetURL);
        
            out.print("\n");
            out.clear();
            pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
 }
    try
    {
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        FuzaoRequest request1 = new FuzaoRequest(request);
        int     rightPage = subMenu;
        int     userId = 0;
        int     companyId = 0;
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        boolean    access =
            subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
            subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ||
            ((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.
                          getObjectActionId(ctx.getPageId(subMenu) + "__view"))
            ||
            subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
            subMenu == ResourceList.PAGE_OBJ_RENDERER ||
            subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
            subMenu == ResourceList.PAGE_OBJ_SIGN_OUT ? false : true;
        boolean austinOnlyPage = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
        if ((access || austinOnlyPage) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
            ctx.setValid(false);
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        companyId = ctx.getCompanyId();
        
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

    /* server-side page timing */
    AustinTimer timer = new AustinTimer();


    //
    // is user asking for another locale?
    //
if ( null != request1.getParameter("locale") )
{
    String theLocale = request1.getParameter("locale");

    String lang = "";
    String country = "";
    String variant = "";

    StringTokenizer t = new StringTokenizer(theLocale, "_");
    if (t.hasMoreTokens())
    {
        lang = t.nextToken();
        if (t.hasMoreTokens())
        {
            country = t.nextToken();
            if (t.hasMoreTokens())
                variant = t.nextToken();
        }
    }
    ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
}

// bit 1 of the log flag enables user activity logging
if ( (1 &
            ((IUserData)ctx.getSecurityContext()).getLogFlag()) == 1 )
{
    userId = ((IUserData)ctx.getSecurityContext()).getUserId();
    companyId = ctx.isAustin() ? companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();
    GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId,
                                      companyId, rightPage, new java.util.Date()));

}

ctx.getLocalContext().setPage(rightPage);
ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
    if( null != request1.getParameter("display_look") )
    {
        ctx.getGUIContext().buildLook(request1.getParameter("display_look"));
    }
            out.print("\n\n\n<html>\n<head>\n<title>");
            out.print( String.valueOf( Tools.displayTitle(ctx, rightPage)) );
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print( String.valueOf( Const.CHARSET_VALUE) );
            out.print("\">\n\n");
            out.print( String.valueOf( UtilBean.getHeadFont()) );
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
            out.print("\n\n");
            out.print( String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ) );
            out.print("\n\n");
            out.print( String.valueOf( UtilBean.getAppFont(ctx)) );
            out.print("\n\n");
    // session time-out warning is shown when a sixth of the interval is left
    int     maxSessionInactiveInterval = austin.util.StringUtils.checkInt(
            Configuration.getValue("max_inactive_interval"), 1800);

    int     warningSeconds = maxSessionInactiveInterval / 6;

            out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( String.valueOf( (maxSessionInactiveInterval - warningSeconds) * 1000 ) );
            out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
            out.print( String.valueOf( warningSeconds / 60 ) );
            out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf( (maxSessionInactiveInterval - warningSeconds) * 1000 ) );
            out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf( (maxSessionInactiveInterval - warningSeconds) * 1000 ) );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
            out.print( String.valueOf( (maxSessionInactiveInterval - warningSeconds) * 1000 ) );
            out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
            out.print( String.valueOf( warningSeconds / 60 ) );
            out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf( (maxSessionInactiveInterval - warningSeconds) * 1000 ) );
            out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf( (maxSessionInactiveInterval - warningSeconds) * 1000 ) );
            out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print( String.valueOf( (maxSessionInactiveInterval - warningSeconds) * 1000 ) );
            out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print( String.valueOf( (maxSessionInactiveInterval - warningSeconds) * 1000 ) );
            out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
            out.print( String.valueOf( UtilBean.getToolbarPos(ctx) ) );
            out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
StringBuffer        path = new StringBuffer();
 StringBuffer        spath = new StringBuffer();
 {

    TopMenu2                  mb = ctx.getMenu(subMenu);

    IColorScheme    scheme = ctx.getGUIContext().getColorScheme(mb.getColorSchemeName());

    path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    spath.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    spath.append("<b><font color='#111111'>");
    spath.append(mb.getMainPageName(ctx));
    spath.append("</font></b></td>");
    // walk up to the root menu, prepending each parent to the breadcrumb
    while (mb.getParentMenu() != null)
    {
        String        s;

        mb = mb.getParentMenu();
        if (null == mb.getParentMenu())
            s = mb.getName();
        else
            s = mb.getMainPageName(ctx);

        StringBuffer        s1 = spath;

        spath = new StringBuffer();
        spath.append("<td valign='middle' nowrap style='font-size:7pt'>");

        spath.append("<a target=rightframe href='");
        spath.append(ctx.getPageURL(mb.getMainPageId()));
        spath.append("'><b><font color='#111111'>" +
                    s + "</font></b></a></td>");
            spath.append("<td valign='middle'>" + scheme.getSeparatorImgTag(ctx) + "</td>");
        spath.append(s1);

    }  // while

 }
path.append(spath).append("</tr></table>");

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
if (ctx.getPageAddFlag(rightPage))
{
    String  theLink = 
        "<a class=popupMenu target=rightframe href=\"" +
        ctx.getPageURL(subMenu) +
        "\">" +
        "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
        ctx.getPageTitle(subMenu) +
        "</td>" +
        "</a>";

            out.print("\n   page_bookmark_mylinks_submenu_id = '");
            out.print( String.valueOf( ctx.getPageId(subMenu)) );
            out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
            out.print( String.valueOf( subMenu) );
            out.print("', '");
            out.print( String.valueOf( austin.util.StringUtils.escapeForJS(theLink) ) );
            out.print("');\n           }\n        }\n    }\n");
}

            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print( String.valueOf( path.toString() ) );
            out.print("\";\n    }\n}\n\n</script>\n\n");
ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));

    if (!ctx.isValid())
    {
        out.println(ctx.getGUIContext().getLook().startParagraph(rightPage, "Warning", -1));
        {
            out.println("You do not have privilege to access this page." + "<br>");
        }
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
    }
    else
    {
        
            out.print("\n");
        {
            out.print("\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n\n\n<script language=\"JavaScript\">\nfunction submit_edit_company_attributes()\n{\n    var f = document.edit_company_attributes;\n\n    f.doit.value = \"submit_changes\";\n    f.submit();\n\n}\n\n</script>\n");

    final String       doit            = austin.util.StringUtils.checkString(request1.getParameter("doit"), "");
    final String       formName        = "edit_company_attributes";
    
    BackLink backLink = new BackLink(request1);
    ButtonList bl = new ButtonList();
    bl.addButton(ctx, backLink);
    
    StringBuffer sb = new StringBuffer();
    sb.append("onClick='submit_");
    sb.append(formName);
    sb.append("(); return false'");
    
    bl.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
            "Save Changes", sb.toString(), true));
            out.print("\n<form method=post name='");
            out.print( String.valueOf( formName) );
            out.print("' action='");
            out.print( String.valueOf( Tools.getURL(ctx,subMenu) ) );
            out.print("' onsubmit='return false'>\n<input type=hidden name=doit >\n");
    if ("submit_changes".equals(doit))
    {
        LocaleUtils.handleLocalizationTable(ctx, request1);
        out.println(UtilBean.showResult(ctx, "Attributes Saved Successfully"));
    }
    final Form        form            = new Form(ctx, formName);
    out.println(ctx.getGUIContext().getLook().startParagraph(rightPage, "Company Locales Setup", -1));
    {
        out.println(LocaleUtils.displayLocalizationTable(ctx, request1, form).displayTable());
    }
    out.println(ctx.getGUIContext().getLook().endParagraph());
    //necessary JavaScript!!!
    out.println("<script language=\"JavaScript\">\n");
    out.println(form.getJSValidationCode());
    out.println("</script>\n");
    out.println(ctx.getGUIContext().getLook().getScroller(rightPage, bl));
    out.println(bl.toString());
            out.print("\n\n</form>\n");
        }
        {
            out.print("\n");
            out.print("\n");
            out.print("\n");
        }
            out.print("\n\n\n<!-- start footer -->\n\n");
    }
ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

/* server-side page timing */
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    try {
        timer.stop();
        
            out.println(new StringBuffer().append("sPerformance += \"[Server (ms): ").append(timer.getDiff()).append("]\";").toString());
        AustinPerformance.update(subMenu, timer.getDiff());
    }
    catch(Throwable t1) {
        t1.printStackTrace();
    }
            out.print("\n// alert(sPerformance);\n</script>\n\n");
            out.println(ctx.getGUIContext().getLook().displayBottomRow(rightPage));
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
    catch (Throwable error1)
    {
        String errData = "<script language=\"JavaScript\">\n" +
                "top.document.location.href = \"" +
                Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)  + "\"\n" +
                "</script>\n";
        try
        {
            if (!(error1 instanceof AustinException))
            {
                Logger.getLogger("jsp.footer").error("Not an AustinException", error1);
            }
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
                CharArrayWriter    caw = new CharArrayWriter(1000);
                PrintWriter                pw = new PrintWriter(caw);
                error1.printStackTrace(pw);
                errData = UtilBean.showError(ctx, caw.toString());
                pw.close();
            }
        }
        catch (Throwable ignored)
        {
        }
        finally
        {
            out.println(errData);
        }
    }
    finally
    {
        try
        {
            ctx.getDBContext().cleanUp();

            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();
        }
        catch (Throwable error1)
        {
            ctx.getDBContext().rollback();
            error1.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", error1);
        }
        finally
        {
            ctx.getDBContext().cleanUp();
        }
        FuzaoThread.unregisterThread();
    }

    // a forward requested during page processing is carried out with its parameters appended
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer forwardQuery = new StringBuffer("");
        HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
        if (null != forwardParams && forwardParams.size() > 0)
        {
            int count = 0;
            for (Map.Entry entry : (Set<Map.Entry>) forwardParams.entrySet())
            {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (count == 0)
                    forwardQuery.append("?" + key + "=" + value + "");
                else
                    forwardQuery.append("&" + key + "=" + value + "");
                count++;
            }
        }
            out.clear();
            pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardQuery.toString());
        return;
    }

    {
        
            out.print("\n");
            out.print("\n");
            out.print("\n");
    }
}

    catch (Throwable __ee) {
        while (out != null && out != writer)
            out = pageContext.popBody();
        ((PageContextImpl)pageContext).handlePageException(__ee);
    }
}

}
