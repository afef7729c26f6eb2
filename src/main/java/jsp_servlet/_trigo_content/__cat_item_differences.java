/*
 * Renders an HTML page that compares one catalog item across two catalog versions, as a servlet on
 * WebLogic's JSP base. _jspService first gets or creates the session's AustinContext and sends
 * unauthenticated users to the login page. It then checks view access and writes the page head,
 * menus, breadcrumb and session-timeout script. When access holds, it adds a three-column table
 * with each attribute's value in both versions and the item's category paths, the paths built by
 * getCategoriesTable. Cleanup of the DB context and the performance log runs in a finally block,
 * and a forward requested through the GUI context runs only after that cleanup.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.CatalogBean;
import austin.context.AustinContext;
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
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;
import austin.util.StringUtils;
import austin.web.webactions.gen.ViewItemDiffsWA;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.IItem;

import trigo_element.common.EntryNode;
import trigo_element.interfaces.IEntry;
import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

/**
 * The only field is subMenu, which is read but never assigned here, so all per-request data lives
 * in _jspService locals and in the session's AustinContext.
 */
public final class __cat_item_differences extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator
{

    /**
     * Page id used as the key for the access check, page URL and title lookups, menu selection,
     * activity logging and performance statistics.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CAT_ITEM_DIFFERENCES;

    /**
     * Builds the HTML for one version's category cell as a nested one-column table. Each category
     * can return several full paths, and each path becomes its own row. A null or empty list gives
     * a single row with a fixed text. The rendered string is placed as one cell of the diff table.
     */
    private String getCategoriesTable(AustinContext ctx, HttpServletRequest request, ArrayList categories) throws AustinException {
        TableBean tbl = new TableBean(request, ctx, subMenu, "", 3, null, null, "");
        tbl.setType(1);
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                ICategory category = (ICategory)categories.get(i);
                // The delimiter passed here is swapped for the delimiter image only after
                // escaping, so the img tag stays markup instead of being escaped. This relies on
                // the delimiter passing through escapeForHTML unchanged.
                ArrayList catFullPaths = category.getFullPaths("\uf8ff", true);
                for (int j = 0; j < catFullPaths.size(); j++) {
                    String catFullPath = (String)catFullPaths.get(j);
                    String catFullPathHTML = StringUtils.escapeForHTML(catFullPath);
                    catFullPathHTML = StringUtils.replaceString(catFullPathHTML, "\uf8ff",
                        ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString(-1, -1, "absmiddle"));
                    // Each path is wrapped in its own small table, so the row array holds a single
                    // column.
                    String[] sRow = {"<table cellspacing=1><tr><td>" + catFullPathHTML + "</td></tr></table>"};
                    tbl.addRow(sRow);
                }
            }
        } else {
            String[] sRow = {"No category mappings found."};
            tbl.addRow(sRow);
        }
        return tbl.displayTable();
    }

  /**
   * Asks the servlet context, used as a StaleChecker, whether the page source or any of its five
   * included fragments is newer than the recorded time. Returns true at the first stale resource
   * and false only when all six are current.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    weblogic.servlet.jsp.CodeGenerator codegen = null;
    long compiled = 0l;
    if ( checker.isResourceStale( "/trigo_content/cat_item_differences.jsp" , 1130213831000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/login.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/header.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/menus.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/footer.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/login_footer.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    return false;
  }

  /**
   * Static twin of _isStale that takes the checker directly and checks the same six resources.
   * Both lists must stay in step when an include is added or removed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker)
  {
    weblogic.servlet.jsp.CodeGenerator codegen = null;
    long compiled = 0l;
    if ( checker.isResourceStale( "/trigo_content/cat_item_differences.jsp" , 1130213831000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/login.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/header.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/menus.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/footer.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    if ( checker.isResourceStale( "/utils/login_footer.jsp.include" , 1130213803000l, "7.0.2.0" ) )
      return true;
    return false;
  }
  /**
   * Handles one request in a fixed order: context, login check, access check, head and menus, body
   * or warning, timing script, then cleanup in finally and an optional forward.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException
  {
  this.getServletConfig().getServletContext();
  weblogic.servlet.jsp.CodeGenerator codegen = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;;
    javax.servlet.jsp.JspWriter __jspwriter = null;
    javax.servlet.jsp.JspFactory factory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    __cat_item_differences __page = this;
    // The page uses an 8192-byte buffer, so the output written before the early forward is still
    // held and can be discarded by out.clear().
    pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    __jspwriter = out;
    // The session is created if absent, because the context object is stored in it.
    HttpSession session = request.getSession(true);
    HttpSession hs = session;
    try {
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

           // No-cache headers make the browser fetch the comparison again instead of showing a
           // stored copy.
           response.setHeader("Pragma", "no-cache");                   
           response.setHeader("Expires", "-1");
           response.setHeader("Cache-Control", "no-cache");           

out.print("\n\n");

out.print("\n\n");

// Output so far is only buffered newlines, so the content type can still be set.
response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

out.print("\n");

    AustinContext ctx = null;
    ctx =  (AustinContext)hs.getAttribute("ctx");

    // The context is checked again under the session lock, so two concurrent first requests in one
    // session cannot each create a context and overwrite the other's.
    if ( ctx == null )
    {
        synchronized(hs)
        {
            ctx =  (AustinContext)hs.getAttribute("ctx");
            if ( ctx == null )
            {
                ctx = new AustinContext();
                hs.setAttribute("ctx", ctx);
            }
        }
    }

out.print("\n");

    // authentication
    if (! ((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {

      // forward to custom login page
      FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
     
      // Stores the validated request URI as the forward target, so the user can be sent back to
      // this page after logging in.
      ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI()));
      
      out.print("\n");
      // Buffered output is dropped before the forward. The return skips the rest of the method,
      // including the cleanup and thread registration that start only in the inner try.
      out.clear();
      pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }

    try {
        // Paired with unregisterThread in the finally block, which runs on every path after this
        // try is entered.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        FuzaoRequest request_wrapper = new FuzaoRequest(request);

        // Resets the performance log and opens the "Page::" section, which the finally block
        // closes before dumping the log.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
        
        // check valid of the page
        if( 
            ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
              subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
              !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
              subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
              subMenu != ResourceList.PAGE_OBJ_RENDERER &&
              subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
              subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
            ) ||
            (
              ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()
            )
          ) 
        {
          // Reached when the user lacks the view action for this page and the page is not in the
          // exempt list, or when the page is Austin-only and the user is not Austin. Page ids
          // starting with "HELP_" stay valid, for example "HELP_X" gives index 0. The flag set
          // here is read at the body switch and reset in the warning branch.
          if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
          {
            ctx.setValid(false);
          }
        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        // Default company for the session, which may be replaced just below for the activity log
        // entry.
        int companyId = ctx.getCompanyId();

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
            // Read again after the body, where its difference is shown as server time and added to
            // the page statistics.
            AustinTimer pageTimer = new AustinTimer();
            
            if (null != request_wrapper.getParameter("locale"))
            {
                // Splits the locale parameter on "_": "de_CH" gives language "de", country "CH"
                // and an empty variant, while "en" leaves country and variant empty. Tokens after
                // the third are ignored, and an empty parameter yields a locale of three empty
                // strings.
                String locale = request_wrapper.getParameter("locale");
                String language="";
                String country="";
                String variant="";
                StringTokenizer st = new StringTokenizer(locale, "_", false);

                if (st.hasMoreTokens())
                {
                    language = st.nextToken();
                    if (st.hasMoreTokens())
                    {
                        country = st.nextToken();
                        if (st.hasMoreTokens())
                            variant = st.nextToken();
                    }
                }

                ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
            }

            // Only bit 1 of the user's log flag enables activity logging. A flag of 3 logs,
            // because 3&1 is 1, while a flag of 2 does not.
            if (1 == (1 & ((IUserData)ctx.getSecurityContext()).getLogFlag()))
            {
                int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
                
                // Austin users are logged against the context's company, and other users against
                // their own company.
                if (ctx.isAustin())
                    companyId = ctx.getCompanyId();
                else
                    companyId = ((IUserData)ctx.getSecurityContext()).getCompanyId();
                    
                GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, companyId, subMenu, new Date()));
            }
            
            ctx.getLocalContext().setPage(subMenu);

            // Header
            ctx.getPerfLog().begin(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());

            // apply the requested display look
            if (null != request_wrapper.getParameter("display_look"))
            {
                // A requested look is applied before the head is written, so its stylesheet is the
                // one emitted below.
                ctx.getGUIContext().buildLook(request_wrapper.getParameter("display_look"));
            }


out.print("\n\n\n<html>\n<head>\n<title>");
out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf( Const.CHARSET_VALUE ));
out.print("\">\n\n");
out.print(String.valueOf( UtilBean.getHeadFont() ));
out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

out.print("\n\n");
out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet() ));
out.print("\n\n");
out.print(String.valueOf( UtilBean.getAppFont(ctx) ));
out.print("\n\n");

// session timeout handling
int timeOut = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
// With the fallback of 1800 seconds, warningTime is 300. The scripts then prompt 1500000 ms after
// the last post, which is (1800-300)*1000, and the message says 5 minutes, which is 300/60.
int warningTime = timeOut/6;

// Two variants of the reset prompt are written. IE4 submits a form into a hidden iframe, while
// other browsers write the prompt into a small popup. Each variant reschedules itself for the time
// still left before the warning point.
out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (timeOut-warningTime)*1000 ));
out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf( warningTime/60 ));
out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (timeOut-warningTime)*1000 ));
out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (timeOut-warningTime)*1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
out.print(String.valueOf( (timeOut-warningTime)*1000 ));
out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
out.print(String.valueOf( warningTime/60 ));
out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (timeOut-warningTime)*1000 ));
out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (timeOut-warningTime)*1000 ));
out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
out.print(String.valueOf( (timeOut-warningTime)*1000 ));
out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
out.print(String.valueOf( (timeOut-warningTime)*1000 ));
out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
out.print(String.valueOf( UtilBean.getToolbarPos(ctx) ));
out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");


                // display the menus
                StringBuffer sbMenuHTML = new StringBuffer();
                // The breadcrumb is built right to left. It starts with the current page's name as
                // the last, full-width cell. Each step up the menu chain then puts a linked cell
                // and a separator in front of what was built so far.
                StringBuffer crumbs = new StringBuffer();
                TopMenu2 currentMenu = ctx.getMenu(subMenu);

                // The color scheme of this page's own menu supplies the separator image for every
                // level.
                IColorScheme cs = ctx.getGUIContext().getColorScheme(currentMenu.getColorSchemeName());
                
                sbMenuHTML.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                crumbs.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                crumbs.append("<b><font color='#111111'>");
                crumbs.append(currentMenu.getMainPageName(ctx));
                crumbs.append("</font></b></td>");
                               
                while(currentMenu.getParentMenu() != null) {
                    currentMenu = currentMenu.getParentMenu();
                    
                    // The top-level menu shows its name and lower levels show their main page
                    // name. For Root > Catalog > this page, the result is Root, separator,
                    // Catalog, separator, page.
                    String caption = null == currentMenu.getParentMenu() ?
                                     currentMenu.getName():
                                     currentMenu.getMainPageName(ctx);
                    StringBuffer crumbsLeft = crumbs;
                    crumbs = new StringBuffer();
                    crumbs.append("<td valign='middle' nowrap style='font-size:7pt'>");
                    crumbs.append("<a target=rightframe href='");
                    crumbs.append(ctx.getPageURL(currentMenu.getMainPageId()));
                    crumbs.append("'><b><font color='#111111'>");
                    crumbs.append(caption);
                    crumbs.append("</font></b></a>");
                    crumbs.append("</td>");

                    crumbs.append("<td valign='middle'>");
                    crumbs.append(cs.getSeparatorImgTag(ctx));
                    crumbs.append("</td>");
                    
                    crumbs.append(crumbsLeft);
                }

                
                sbMenuHTML.append(crumbs);
                
                sbMenuHTML.append("</tr></table>");


out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

                // Display the Add Page to my Links
                if(ctx.getPageAddFlag(subMenu)) {
                
                    // Link HTML handed to the left frame's recently visited list. It is escaped
                    // for a JS string because it is written inside single quotes in the script.
                    String link = "<a class=popupMenu target=rightframe href=\"" +
                                  ctx.getPageURL(subMenu) + "\">" +
                                  "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
                                  ctx.getPageTitle(subMenu) +
                                  "</td></a>";


out.print("\n   page_bookmark_mylinks_submenu_id = '");
out.print(String.valueOf(ctx.getPageId(subMenu)));
out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
out.print(String.valueOf(subMenu));
out.print("', '");
out.print(String.valueOf(StringUtils.escapeForJS(link)));
out.print("');\n           }\n        }\n    }\n");

                } // end : check page to my link

out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
// The breadcrumb HTML replaces the contents of the parent document's path_of_active_page element,
// when that element exists.
out.print(String.valueOf(sbMenuHTML.toString()));
out.print("\";\n    }\n}\n\n</script>\n\n");

            ctx.getPerfLog().end(new StringBuffer().append("Page::Header::").append(ctx.getPageURL(subMenu)).toString());


            ctx.getPerfLog().begin(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

            // The comparison is rendered only when the access check left the context valid.
            // Otherwise a warning is shown.
            if (ctx.isValid()) {



out.print("\n");
out.print("\n\n");
out.print("\n\n");

// The web action reads the item id and the two version ids from the request.
ViewItemDiffsWA wa = new ViewItemDiffsWA(ctx, request_wrapper);
int itemId = wa.getItemId();
int v1 = wa.getVersionId1();
int v2 = wa.getVersionId2();

BackLink backLink = new BackLink(request_wrapper);

// obtain the selected catalog
CatalogBean ctgBean = SessionBeanBasket.getCtg(ctx);

// Both versions are loaded by the id of the catalog selected in the session basket, so the item is
// looked up by the same id in each.
ICatalog ctg1 = ctx.getCatalogMgr().getCatalogByIdVersion(((IUnique)ctgBean.getBean()).getId(), v1);
ICatalog ctg2 = ctx.getCatalogMgr().getCatalogByIdVersion(((IUnique)ctgBean.getBean()).getId(), v2);
String v1String = ctx.getCatalogMgr().getVersionDisplayName(ctg1, v1);
IItem item1 = ctg1.getItemById(itemId);
String v2String = ctx.getCatalogMgr().getVersionDisplayName(ctg2, v2);
IItem item2 = ctg2.getItemById(itemId);
// The union of attributes is used, so an attribute present in only one version still gets a row.
HashSet allAttrs = ((IEntry)item1).getUnionOfAttributes(item2);
// The row array first holds the column captions: the attribute label and the display names of the
// two versions. It is then overwritten for each data row.
String[] s = {"" + ctx.getMessage(ResourceList.CATALOG_INFO_ITEM_DIFF_ATTRIBUTE_TXT, null), v1String, v2String};
TableBean tblitemDiff = new TableBean(request_wrapper, ctx, subMenu, "" + ctx.getMessage(ResourceList.CATALOG_INFO_ITEM_DIFFERENCES_TXT, null),
        3, s, null, "");

Iterator allAttrsIt = allAttrs.iterator();
// Locales the user may see for this catalog. Attributes that are not displayable for them are
// skipped in the loop.
Set validLocales = ((ISecurityAccessHandler)(ctx.getSecurityContext())).getValidLocalesForUserForCatalog(((IUnique)ctg1).getId());

while(allAttrsIt.hasNext()) {
  EntryNode tmpVal = (EntryNode)allAttrsIt.next();

  if (!tmpVal.getNode().bDisplayNodeForLocale(ctx, validLocales)) continue;

  int nodeId = tmpVal.getId();

  s[0] = tmpVal.getNode().getEntryNodeDisplayName(ctx);
  Object value1 = item1.getAttributeValue(nodeId);
  Object value2 = item2.getAttributeValue(nodeId);
  // Values are compared as escaped strings, so two values with the same string form count as
  // equal. For example, "10" against "12" bolds both cells, and null against "x" gives an empty
  // left cell and a bold right one.
  s[1] = value1 == null ? null : StringUtils.escapeForHTML("" + value1);
  s[2] = value2 == null ? null : StringUtils.escapeForHTML("" + value2);
  // When both are null, both cells are empty and nothing is bolded.
  if (s[1] == null && s[2] == null) {
    // attribute is null in both cases
    s[1] = "";
    s[2] = "";
  } else if (s[1] == null) {
    s[1] = "";
    s[2] = "<b>" + s[2] + "</b>";
  } else if (s[2] == null) {
    s[1] = "<b>" + s[1] + "</b>";
    s[2] = "";
  } else if (!s[1].equals(s[2])) {
    // values are different
    s[1] = "<b>" + s[1] + "</b>";
    s[2] = "<b>" + s[2] + "</b>";
  } else {
    // do nothing, they are the same
  }

  tblitemDiff.addRow(s);
}

// display list of categories, if applicable
try {
  // The categories row is added after all attribute rows, with a bold label and one nested
  // category table per version.
  s[0] = new StringBuffer().append("<b>").append(ctx.getMessage(ResourceList.CATALOG_INFO_ITEM_DIFF_LIST_OF_CATEGORIES_TXT, null)).append("</b> ").toString();
  ArrayList categories1 = item1.getCategories();
  ArrayList categories2 = item2.getCategories();
  s[1] = getCategoriesTable(ctx, request_wrapper, categories1);
  s[2] = getCategoriesTable(ctx, request_wrapper, categories2);
  tblitemDiff.addRow(s);
} 
catch (Exception ex) {
  // Any failure while building the categories is only logged and that row is left out, so the
  // attribute table is still displayed.
  Logger.getLogger("jsp.cat_add_mod_item").error("Error displaying categories in item differences");
}

out.println(tblitemDiff.displayTable());


out.print("\n\n\n\n\n\n\n\n");
// The back link and the table form follow the comparison table in the body.
out.print(String.valueOf( backLink.displayBackTable(ctx) ));
out.print("\n");
out.print(String.valueOf( TableBean.displayForm(ctx, request_wrapper, subMenu) ));
out.print("\n\n");

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n\n<!-- start footer -->\n\n");
 } else {
                // When the page is invalid, a warning paragraph is shown instead. The flag is then
                // reset, so the next request with this session's context starts out valid.
                out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(ctx.getGUIContext().getLook().endParagraph());
                ctx.setValid(true);
            }
            ctx.getPerfLog().end(new StringBuffer().append("Page::Body::").append(ctx.getPageURL(subMenu)).toString());

// Client time is measured from the initialTime written in the head. The server time is appended
// below.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

            // setting server time to build page
            try {
                // Any failure while recording the server time is only printed, so the page still
                // gets its bottom row and closing tags.
                pageTimer.stop();
                out.println("sPerformance += \"[Server (ms): " + pageTimer.getDiff() + "]\";");
                AustinPerformance.update(subMenu, pageTimer.getDiff());
            } catch (Throwable t3) {
                t3.printStackTrace();
            }

out.print("\n// alert(sPerformance);\n</script>\n\n");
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
        } catch (Throwable e1) {
            // By default, the page output is replaced by a script that sends the whole top window
            // to the static error page.
            StringBuffer html = new StringBuffer();
            html.append("<script language=\"JavaScript\">\n");
            html.append("top.document.location.href = \"").append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n");
            html.append("</script>\n");

            try {

                // Only throwables that are not AustinException are logged here.
                if (!(e1 instanceof AustinException)) Logger.getLogger("jsp.footer").error("Not an AustinException", e1);

                // When exception_visible is "true" and the user is Austin, the stack trace is
                // shown through showError instead of the redirect.
                if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                    CharArrayWriter caw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(caw);
                    e1.printStackTrace(pw);
                    html = new StringBuffer();
                    html.append(UtilBean.showError(ctx, caw.toString()));
                    pw.close();
                }

            } catch (Throwable t2) {

            } finally {

                // This write sits in finally, so the redirect or trace is sent even if the logging
                // above fails.
                out.println(html.toString());

            }

        } finally {
            // The DB context is cleaned up and the "Page::" section closed first. The performance
            // dump then runs in its own transaction and is committed, with rollback on failure.
            // The second cleanUp runs in every case.
            try {
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } catch (Throwable t1) {
                ctx.getDBContext().rollback();
                t1.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", t1);
            } finally {
                ctx.getDBContext().cleanUp();
            }
            
            // Releases the registration made when the page work began.
            FuzaoThread.unregisterThread();

        }
      
      // A forward requested through the GUI context during the page is carried out only after
      // cleanup. Its parameters become a query string in HashMap order, for example {a=1, b=2}
      // gives "?a=1&b=2". Keys and values are appended as they are.
      if ((null != ctx) &&
          (null != ctx.getGUIContext()) &&
          (ctx.getGUIContext().isJSPForwardSet()))
      {
        StringBuffer queryString = new StringBuffer("");
        
        // append the forward parameters as query string
        HashMap hmCustomAtr = ctx.getGUIContext().getJSPForwardParams();
        if ((null != hmCustomAtr) &&
            (hmCustomAtr.size() > 0))
        {
          int i = 0;
          for (Iterator iter = (hmCustomAtr.entrySet()).iterator(); iter.hasNext(); )
          {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            
            if (i == 0)
            {
              queryString.append("?" + key + "=" + value + "");
            }
            else
            {
              queryString.append("&" + key + "=" + value + "");
            }
            i++;
          }
        }
        
        // The rendered page is dropped from the buffer so the forward target writes the response,
        // and the return stops any further output.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + queryString.toString());
        return;
      }

out.print("\n");
out.print("\n");
out.print("\n");
    } // try
    catch (Throwable t) {
      // Pops any nested body writers back to the page's own writer before the container handles
      // the throwable.
      while (out != null && out != __jspwriter)
        out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }

  }
}
