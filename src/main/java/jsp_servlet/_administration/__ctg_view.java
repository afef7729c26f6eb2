/*
 * Renders and processes the catalog view editor page: after making sure the session has a context
 * and a logged-in user, it checks page privileges, logs activity, writes the shared header with a
 * session-timeout script and a breadcrumb, then runs a stepwise selection of a catalog and a view.
 * Depending on the doit parameter it loads, creates, deletes or saves a view, and a save writes
 * one CtgView per non-CATEGORY_ view type inside a single transaction. Hidden form fields, filled
 * by emitted JavaScript from each type's chosen attribute-group list, carry the selection back to
 * the save step. A finally block closes the request's performance log in its own transaction and
 * unregisters the thread, and any JSP forward set in the GUI context is carried out at the end.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.CatalogBean;
import austin.austinBeans.CtgViewBean;
import austin.austinBeans.StringBean;
import austin.context.AustinContext;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.SessionBeanEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.AttrGroupCtrl;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.ISelectBeanAdapter;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectCtg;
import austin.selectBeans.SelectCtgView;
import austin.selectBeans.SelectStringBean;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

import trigo_content.common.CtgView;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICtgView;

import trigo_element.common.AttrGroup;
import trigo_element.interfaces.IContainer;
import trigo_element.interfaces.INamed;
import trigo_element.interfaces.IUnique;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Page servlet whose whole behaviour is in _jspService; the per-request menu id is read from the
 * static subMenu field declared after the method.
 */
public final class __ctg_view extends JspBase implements StaleIndicator {


  /**
   * Reports the page stale when the page source or any of its five included fragments is stale
   * according to the servlet context's checker; the static variant below checks the same list, so
   * both must change together.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)
      this.getServletConfig().getServletContext();

      if (checker.isResourceStale("/administration/ctg_view.jsp", 1130213761000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      return false;
  }


  /**
   * Same resource list as _isStale, taking the checker as an argument so it can be called without
   * an instance.
   */
  public static boolean _staticIsStale(StaleChecker checker) {

      if (checker.isResourceStale("/administration/ctg_view.jsp", 1130213761000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l ,"7.0.2.0")) return true;
      return false;
  }

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		getServletConfig().getServletContext();
		JspFactory _jspFactory = JspFactory.getDefaultFactory();
        // Buffer of 8192 chars with autoflush and a session; the later out.clear() calls before
        // forwarding only discard output while it is still in this buffer.
        PageContext pageContext = _jspFactory.getPageContext(this, request, response,null, true, 8192, true);
        JspWriter out = pageContext.getOut();

		JspWriter writer = out;
		HttpSession session = request.getSession(true);
	
		try
		{
		
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");
			out.print("\n\n");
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
			// No-cache headers, so every visit runs the page again instead of showing a cached
			// copy of a view that may have changed.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setHeader("Cache-Control", "no-cache");
			out.print("\n\n");
			out.print("\n\n");
			response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");

	
				// The session-wide context is created lazily; the second lookup inside the session
				// lock keeps two concurrent requests of one session from each creating and storing
				// their own context.
				AustinContext ctx = (AustinContext)session.getAttribute("ctx");
				
				if (ctx == null) 
				{
		 	   	// 	create one now
			   		synchronized (session)
			   		{
			      	ctx = (AustinContext)session.getAttribute("ctx");
			    
			      	if (ctx == null)
			      	{
				   			ctx = new AustinContext();
				   			session.setAttribute("ctx",ctx);
			      	} // endif
			   	}  //  endSync
				} // endif -- ctx == null
			
			out.print("\n");
			// An invalid security context means no logged-in user: the requested URI is validated
			// and recorded as the forward URL in the GUI context, the buffer is cleared, and the
			// request is forwarded to the login page. This return happens before the inner try, so
			// its finally block does not run.
			if (!ctx.getSecurityContext().isValid()) 
			{
	
	    	HttpServletRequest r = new FuzaoRequest(request);		    
	    	String url = ctx.getGUIContext().validateGotoURL(r.getRequestURI());		    
	    	ctx.getGUIContext().setJSPForwardURL(url);
	    	
			
			out.print("\n");
			out.clear();
			pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN ))); return;
		} 
			try 
   		{
    
				// Registration is paired with FuzaoThread.unregisterThread in the finally block
				// near the end of this method.
				FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
   
    		FuzaoRequest curWrapper = 
        	new FuzaoRequest(request);
    
			    // The performance log is reset per request; the "Page::" entry begun here is ended
			    // and dumped in the finally block.
			    ctx.getPerfLog().reset();
			    ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

       	boolean doGrantAccess = true;

		
	 		/* Setting page properties based on the user privileges */
	
       	boolean grantLogin = true;
       	/* All privileges needed to execute this page */
       
       	if (subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE || 
           	subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) 
      		grantLogin = false;
       
       	// Access is denied when the user lacks the page's view action, formed as pageId + "__view"
       	// (page id X gives action "X__view"), except on the no-privilege and sign-out pages and
       	// the few pages listed here.
       	if (grantLogin &&
              !(ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")))
            	&& subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && 
		    	subMenu != ResourceList.PAGE_OBJ_RENDERER && 
		    	subMenu!=ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
		    	subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT) { 
            	doGrantAccess = false;
        	} // endif grantLogin && no access
       	// Pages flagged as restricted to isAustin() contexts are also denied to other users.
       	boolean doGrantAustin = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
       	// Marking the context invalid makes the body show the privilege warning instead of the
       	// editor; page ids starting with "HELP_" are never marked. The flag is reset to true after
       	// the warning is shown.
       	if ((!doGrantAccess || doGrantAustin)&& ctx.getPageId(subMenu).indexOf("HELP_")!=0) ctx.setValid(false);
       		ctx.getGUIContext().setCurrentSubMenu(subMenu); // Making this submenu as the current one
       	// Used below as the logged company when the context reports isAustin().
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
	
	//***PERFORMANCE
	AustinTimer timer = new AustinTimer();
	
	// The optional locale parameter is split on underscores into language, country and variant:
	// "en_US" gives ("en", "US", ""). StringTokenizer skips empty tokens, so "_US" makes "US" the
	// language.
	if (null != curWrapper.getParameter("locale"))
		{
			String localeStr = curWrapper.getParameter("locale"); 
			String language = "";
			String country = "";
			String variant = "";
			StringTokenizer st = new StringTokenizer(localeStr, "_");
			
			if (st.hasMoreTokens())
				{
					language = st.nextToken();
					
					if (st.hasMoreTokens())
						{
							country = st.nextToken();
							
							if (st.hasMoreTokens())
								{
									variant = st.nextToken();
								} // endif
						} // endif
				} // endif
			
			Locale locale = new Locale(language, country, variant);
			
			ctx.getLocaleContext().setLocale(locale);
			
		} // endif
	

	/***** LOGGING *****/
	
	if ((1 & ctx.getSecurityContext().getLogFlag()) == 1)
    {

		
		int user_id = ctx.getSecurityContext().getUserId();
		// isAustin() contexts log the context's company id, all others the company of the security
		// context.
		int company_id = ctx.isAustin() ? 
		companyId : ctx.getSecurityContext().getCompanyId();

		
		GenSecLogUseractivityTable.insert(ctx,
			new GenSecLogUseractivity(user_id, company_id, subMenu, new Date()));
    } // endif
 
	
	/***** LOGGING *****/
	
	ctx.getLocalContext().setPage(subMenu);

	
	
	/*** Showing Header */
	
	ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));


	// The display_look parameter must be applied before the look's stylesheet is written a few
	// lines below, or this response would still use the previous look.
	if(null != curWrapper.getParameter("display_look"))
	{
		String display_look = curWrapper.getParameter("display_look");
		ctx.getGUIContext().buildLook(display_look);
	}
	
			out.print("\n\n\n<html>\n<head>\n<title>");
			out.print(String.valueOf(Tools.displayTitle(ctx,subMenu)));
			out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
			out.print(String.valueOf(Const.CHARSET_VALUE));
			out.print("\">\n\n");
			out.print(String.valueOf(UtilBean.getHeadFont()));
			out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
			out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
			out.print("\n\n");
			out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
			out.print("\n\n");
			out.print(String.valueOf(UtilBean.getAppFont(ctx)));
			out.print("\n\n");

	// code for user inactivity timeout

	int max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800);	
	//divide the timeout into six times for specifying warning popups
	int popup_interval = max_inactive_interval /6;
			// Two reset paths are emitted: IE4 submits a hidden form into an invisible iframe,
			// other browsers open a small popup holding the form. Both re-arm their timer for the
			// remaining time, computed as the threshold minus the time since the last post.
			out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print(String.valueOf((max_inactive_interval-popup_interval)*1000));
			out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
			out.print(String.valueOf(popup_interval/60));
			out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf((max_inactive_interval-popup_interval)*1000));
			out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf((max_inactive_interval-popup_interval)*1000));
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
			out.print(String.valueOf((max_inactive_interval-popup_interval)*1000));
			out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
			out.print(String.valueOf(popup_interval/60));
			out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf((max_inactive_interval-popup_interval)*1000));
			out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf((max_inactive_interval-popup_interval)*1000));
			out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
			out.print(String.valueOf((max_inactive_interval-popup_interval)*1000));
			out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
			out.print(String.valueOf((max_inactive_interval-popup_interval)*1000));
			out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
			out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
			out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
			String primaryLinks = "";
			StringBuffer blueTabs = new StringBuffer();
			StringBuffer fullLinks = new StringBuffer();
			// The breadcrumb starts from the current page's menu; the color scheme supplies the
			// separator image between entries.
			TopMenu2 mn = ctx.getMenu(subMenu);
			IColorScheme cs = ctx.getGUIContext().getColorScheme(mn.getColorSchemeName());

			// initialize the MenuBar
			primaryLinks = "<table cellspacing=0 cellpadding=1 border=0> <tr> ";

			// The current page appears as bold plain text, not a link, as the last breadcrumb
			// cell.
			blueTabs.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
			blueTabs.append("<b><font color='#111111'>");
			blueTabs.append(mn.getMainPageName(ctx));
			blueTabs.append("</font></b></td>");
			// Each pass up the parent chain prepends a linked cell and a separator in front of
			// what was built so far, so the result reads from root to current page. For root A,
			// child B and current C: [A][sep][B][sep][C]. The root shows its menu name,
			// intermediate menus their main page name.
			while(mn.getParentMenu() != null) 
			{
			    mn = mn.getParentMenu();
			    String mnname;
			    if(null == mn.getParentMenu())
			    {
				mnname = mn.getName();
			    }
			    else
			    {
				mnname = mn.getMainPageName(ctx);
			    }
			    fullLinks = blueTabs;
			    blueTabs = new StringBuffer();
			    blueTabs.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
			    blueTabs.append(ctx.getPageURL(mn.getMainPageId()));
			    blueTabs.append("'><b><font color='#111111'>");
			    blueTabs.append(mnname);
			    blueTabs.append("</font></b></a></td>");
			    blueTabs.append("<td valign='middle'>" + cs.getSeparatorImgTag(ctx) + "</td>");
			    blueTabs.append(fullLinks);
			}

			fullLinks = blueTabs;
			primaryLinks += fullLinks;
			primaryLinks+= "</tr></table>";
		
			// Attribute values in the breadcrumb HTML use single quotes so it can be embedded in
			// the double-quoted JavaScript string written further down.
			out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
 // Pages with the add flag register a bookmark entry with the left frame's LastVisitedModule, if
 // that frame and object exist; the link HTML is escaped for a JavaScript string literal.
 if(ctx.getPageAddFlag(subMenu)) { 
    String item = "<a class=popupMenu target=rightframe href=\""
	+ ctx.getPageURL(subMenu) + "\">"
	+ "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
	+ ctx.getPageTitle(subMenu)
	+ "</td></a>";
			out.print("\n   page_bookmark_mylinks_submenu_id = '");
			out.print(String.valueOf(ctx.getPageId(subMenu)));
			out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
			out.print(String.valueOf(subMenu));
			out.print("', '");
			out.print(String.valueOf(austin.util.StringUtils.escapeForJS(item)));
			out.print("');\n           }\n        }\n    }\n");
 } 
			// Places the breadcrumb into the parent document's path_of_active_page element when
			// one is present.
			out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
			out.print(String.valueOf(primaryLinks));
			out.print("\";\n    }\n}\n\n</script>\n\n");
	
	
	/*** Header OK */
	ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
	
	ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));
	/*** Showing Content
	 */
	
	if (ctx.isValid()) {
		
			out.print("\n");
			// deleteView only asks for confirmation and submits delete_view_form; setupForSubmit
			// fills each view type's hidden fields and then submits the editor form.
			out.print("\n\n<script language=\"JavaScript\">\n\nfunction deleteView(viewId)\n{\n    var f = document.delete_view_form;\n\n    if (!confirm(\"Are you sure you want to delete the current view\"))\n    {\n        return false;\n    }\n\n    f.submit();\n    return true;\n}\n\n// given formobject, setup the form for submit by getting the values from individual objects\nfunction setupForSubmit()\n{\n    var formObj = document.submit_view_form;\n\n    // call the setup for the four view types before submit\n    ");

			// One setupForViewType call per non-CATEGORY_ view type; the same db names name the
			// hidden fields written below and the parameters read by the save branch, so all three
			// must stay in step.
			for (int i = 0; i < CatalogViewEnum.dbNames.length; i++)
			{
				if (!CatalogViewEnum.dbNames[i].startsWith("CATEGORY_"))
				{
				    out.println( "setupForViewType(formObj, '" + CatalogViewEnum.dbNames[i] + "');\n" );
				}
			}

			// Each selected option is stored as its value, and its permission is 'V' when the
			// option text contains "(V)", else 'E'. Array.toString joins both arrays with commas,
			// so three options give "a,b,c" and "E,V,E".
			out.print("\n    formObj.submit();\n    return true;\n}\n\n// view_type {ItemEdit = ie, ItemList = il, ItemPopup = ip, BulkEdit = be}\nfunction setupForViewType(formObj, view_type)\n{\n\n    var pos = 0;\n    var ul_attribs = new Array(formObj[view_type+'_userList'].length);\n    var ul_permission = new Array(formObj[view_type+'_userList'].length);\n\n    // go through the selected list of attributes\n    for (i=0; i < formObj[view_type+'_userList'].length; i++)\n    {\n        ul_attribs[i] = formObj[view_type+'_userList'].options[i].value;\n        pos = formObj[view_type+'_userList'].options[i].text.indexOf('(V)');\n\n        // it is either viewable if (V) is found, otherwise, editable\n        if (pos != -1)\n        {\n            ul_permission[i]='");
			out.print(String.valueOf('V'));
			out.print("';\n        }\n        else\n        {\n            ul_permission[i]='");
			out.print(String.valueOf('E'));
			out.print("';\n        }\n    }\n\n    formObj[view_type+'_attribs'].value = ul_attribs.toString();\n    formObj[view_type+'_permissions'].value = ul_permission.toString();\n\n    //alert(\"success\\nattribs->\"+ul_attribs.toString()+\"\\npermission->\"+ul_permission.toString());\n    return true;\n}\n\n</script>\n<script src=\"/js/perSelectListPlay.js\"></script>\n<script src=\"/js/selectSearch.js\"></script>\n");
			// Missing parameters fall back to "-1" (or -1 for the view id), which later branches
			// compare against as "not given"; the container type falls back to the catalog session
			// bean's db name.
			String doit = austin.util.StringUtils.checkString(curWrapper.getParameter("doit"), "-1");
			String catalog_name_str = austin.util.StringUtils.checkString(curWrapper.getParameter("catalogname"),"-1");
			String container_type_str = austin.util.StringUtils.checkString(curWrapper.getParameter("container_type"),SessionBeanEnum.CTG_ENUM.db);
			int catalog_id = Checks.checkCatalogId(curWrapper.getParameter("catalog_id"));
			String view_name = austin.util.StringUtils.checkString(curWrapper.getParameter("viewname"), "-1");
			int view_id = austin.util.StringUtils.checkInt(curWrapper.getParameter("viewid"), -1);
			boolean savingActivity = false;
			ICtgView cv = null;
			Object selectBeanSecurityObject = ctx.getSecurityContext().getSelectBeanSecurityObject(ObjectActionInfo.Catalog__edit_catalog_views);

			// The catalog, view and view-name beans come from SessionBeanBasket for this context;
			// bean is the catalog currently held by the catalog bean and may be null.
			CatalogBean ctgBean = SessionBeanBasket.getCtg(ctx);
			CtgViewBean ctgViewBean = SessionBeanBasket.getCtgViewBean(ctx); 
			StringBean strBean = SessionBeanBasket.getStringBean(ctx, "Catalog View Name");	
			ICatalog bean = ctgBean.getBean();

			SelectCtg selectCtg = new SelectCtg(ctx, ctgBean, selectBeanSecurityObject);
			SelectCtgView selectCtgView = new SelectCtgView(ctx, ctgViewBean, ctgBean);
			ISelectBeanAdapter viewNameBean = new SelectStringBean(ctx, strBean, "[]{}:\\/\"'#@<>,*|");

			// The positions in this array are the indexes passed to manager.hideBean below: 1 is
			// selectCtgView and 2 is the view-name bean.
			ISelectBean[] beans = new ISelectBean[]
			{
				
				selectCtg, selectCtgView,				
				viewNameBean
			};
			
			SelectBeanManager manager = new SelectBeanManager(ctx, curWrapper, subMenu, "Edit Catalog View", "", false, beans);
			boolean delete_view = "delete_view".equals(doit);
			
			// A new view takes its catalog by id when no catalog name was sent ("-1"), otherwise
			// by name.
			if ("new_view".equals(doit))
			{
				if ("-1".equals(catalog_name_str))
					bean = ctx.getCatalogMgr().getCatalogById(catalog_id);
				else
					bean = ctx.getCatalogMgr().getCatalogByName(catalog_name_str);
				
				ctgBean.setBean(bean);
			}
			else if ("edit_view".equals(doit) || delete_view)
			{
                bean = ctx.getCatalogMgr().getCatalogByName(catalog_name_str);
				ctgBean.setBean(bean);
				ctgViewBean.setCtgViewName(view_name);
				ctgViewBean.setCtgViewId(view_id);
				
				if (!delete_view) savingActivity = true;	
			}

			BackLink backLink = new BackLink(curWrapper);
			ButtonList buttonList = new ButtonList();
			buttonList.addButton(ctx, backLink);

			ISelectBean viewBean = null;
			
			// Unless a new view is being started or its name was just entered, the name field is
			// hidden and choosing an existing view opens the editor; otherwise the view list is
			// hidden and entering a name opens it.
			if (!"new".equals(doit) &&
			    !"new_view".equals(doit) &&
			    !viewNameBean.getSelectBeanString().equals(doit))
			{
				manager.hideBean(2); // hide the view name bean
				viewBean = selectCtgView;
				ctgViewBean.getName();
			}
			else
			{
				manager.hideBean(1); // hide selectCtgView
				viewBean = viewNameBean;
				String newViewName = strBean.getName();
				
				// reset the view to the newly entered name
				if (viewNameBean.getSelectBeanString().equals(doit))
				{
				    ctgViewBean.setCtgViewName(newViewName);
				    ctgViewBean.setCtgViewId(-1);
				}
			}

			boolean permission = false;
			String container_name = ctgBean.getName();
			int ctg_view_id = ctgViewBean.getCtgViewId();
			String ctg_view_name = ctgViewBean.getCtgViewName();
			
			// Privileges are only evaluated from step 2 on and for delete or save; earlier steps
			// just show the selectors. A null catalog is always denied, a lookup catalog (isLkp)
			// needs only to be modifiable, and any other catalog also needs edit_catalog_views
			// access in its object group.
			if (manager.getSequence() >= 2 || delete_view || "ctg_view_save".equals(doit))
			{
				int groupId = 0;
				
				if (null != bean)
				{
					groupId = bean.getObjectGroupId();
				}
				else
				{
					groupId = ctx.getSecurityContext().getDefaultObjectGroupId();
				}
				
				if (null == bean)
				{
					permission = false;
				}
				else if (!bean.isLkp())
				{
					if (ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__edit_catalog_views, groupId)
					    && bean.isModifiable())
					{
						permission = true;
					} // endif
				}
				else
				{
					if (bean.isModifiable())
					{
						permission = true;
					} // endif
				} // endif
			}
			else
			{
				permission = true;
			} // endif
			// a view is deleted or saved only as a view of the chosen catalog
			if (permission && ctg_view_id >= 0 && (delete_view || "ctg_view_save".equals(doit))
			    && !CtgView.getViews(ctx, (IContainer) bean).containsKey(Integer.valueOf(ctg_view_id)))
			{
				permission = false;
			} // endif
			if (!permission)
			{
				out.println(UtilBean.showResult(ctx, "You do not have enough privileges to perform this operation."));
			}
			else if (delete_view)
			{
				// The delete runs in a transaction: commit on success, rollback and an error
				// message on any exception, with cleanUp in every case.
				ctx.getDBContext().useTransaction();
				String ctg_message = "";
				
				try 
				{
                    ctx.getCtgViewMgr().delById(ctg_view_id);
					ctx.getDBContext().commit();						
					ctg_message = "Catalog View successfully deleted";
				} catch (Exception e) {
					ctx.getDBContext().rollback();
					ctg_message = "Error deleting Catalog View";
				} finally {
					ctx.getDBContext().cleanUp();
				}
			
				out.println(UtilBean.showResult(ctx, ctg_message));
			}
			else if ("ctg_view_save".equals(doit))
			{
				String ctgMessage = "";	
				ctx.getDBContext().useTransaction(true);
				
				try
				{
					// Every non-CATEGORY_ view type is saved from its _attribs and _permissions
					// fields, all in one transaction, so one failure rolls back all types.
					for (int i = 0; i < CatalogViewEnum.dbNames.length; i++)
					{
						String view_type = CatalogViewEnum.dbNames[i];
						
						if (!view_type.startsWith("CATEGORY_"))
						{
							HashMap hashMap = AttrGroupCtrl.buildAttrGroupHolderHashMap(
								austin.util.StringUtils.checkString(curWrapper.getParameter(view_type+"_attribs")),
								austin.util.StringUtils.checkString(curWrapper.getParameter(view_type+"_permissions")));
							cv = new CtgView(ctx, ctg_view_id, ctg_view_name, bean, 
										CatalogViewEnum.getEnumFromDbName(view_type), null, hashMap, null, false);
							
							cv.toDB(2);	
							// The id returned by each save is fed to the next view type's CtgView
							// and kept in the view bean, so when a save changes the id, later
							// types and the redisplayed form use the new one.
							ctg_view_id = cv.getViewId();
							ctgViewBean.setCtgViewId(ctg_view_id);
						}
					}

					ctx.getDBContext().commit();						
					ctgMessage = "Catalog View successfully updated";
				}
				catch (Exception e)
				{
					ctx.getDBContext().rollback();
					ctgMessage = "Error creating Catalog View";
					e.printStackTrace();
				}
				finally
				{
					ctx.getDBContext().cleanUp();
				}
				
				out.println( UtilBean.showResult(ctx, ctgMessage) );
				savingActivity = true;
			
			} // endif
			
			// Without permission only the privilege message is shown. With it, the selectors are
			// rendered, and the editor appears once a view or name is chosen or after a save or
			// edit.
			if (permission)
			{
				out.println( manager.render(subMenu, "Catalog View", "") );
				
				if (manager.isBeanSelected(viewBean) || savingActivity) 
				{
					
			out.print("\n\n\n        <form method='post' name='submit_view_form'>\n        <input type=hidden name=doit value='ctg_view_save'>\n        <input type=hidden name=sequence value='");
			out.print(String.valueOf(manager.getSequence()));
			out.print("'>\n\n");

						// Enum values are looked up by int position and null results are skipped.
						// Each kept type gets empty hidden _attribs and _permissions fields that
						// setupForViewType fills just before submit.
						for (int i = 0; i < CatalogViewEnum.getEnums().length; i++) 
						{
							CatalogViewEnum viewType = CatalogViewEnum.getEnumFromIntValue(i);
							
							if (null != viewType && !viewType.db.startsWith("CATEGORY_"))
							{
								// create a set of hidden fields for every view type
								// we will put the actual values in the javascript when it's "submit" time
								out.println("<input type=hidden name='" + viewType.db + "_attribs' value=''>");
								out.println("<input type=hidden name='" + viewType.db + "_permissions' value=''>");
								
								cv = ctx.getCtgViewMgr().getById(bean, ctg_view_id, viewType, false);
								
								// An invalid view id means the view does not exist yet, so an
								// empty view carrying the entered name stands in for the loaded
								// one and its list starts with nothing selected.
								if (!Checks.isCtgViewIdValid(ctg_view_id))
								{
									cv = new CtgView(ctx, ctg_view_name, bean, viewType, null, new HashMap(), null, false);
								} // endif
								
								List ualStrings = AttrGroupCtrl.buildSelecteAttrGroupsSet(ctx, cv.getHmAttrGroupHolder());
								
								TableBean tbCtgView = new TableBean( curWrapper, ctx, subMenu, viewType.toString(ctx),
									1, null, null, "");
																			
								String additionalJS = "";
								// Only saved views of the item edit and rich search types get the
								// extra button, which puts the type's num into tab_view_form's
								// ctg_sub_view_id and submits that form.
								if (Checks.isCtgViewIdValid(ctg_view_id) && 
								    (viewType == CatalogViewEnum.ITEM_EDIT_ENUM || 
								     viewType == CatalogViewEnum.ITEM_RICH_SEARCH_ENUM))
								{
									additionalJS = UtilBean.getSubmitButtonJS(ctx, ctx.getMap( ResourceList.CATALOG_MAP_TAB_VIEW ), "onclick='" + 
										       "document.tab_view_form.ctg_sub_view_id.value = " + viewType.num + "; " +
										       "document.tab_view_form.submit(); " +
										       "return false'", 
										       true);
								} 
								
								// All GENERAL attribute groups are offered, with the view's groups
								// preselected; the _availableList and _userList names must match
								// the ones setupForViewType reads, and the boolean argument is
								// true only for item edit and bulk edit.
								String[] args = {
									AttrGroupCtrl.getEntrySelectionCtrl(ctx, AttrGroup.getAllAttrGroupIdNameByType(ctx,
											AttributeGroupTypeEnum.GENERAL_ENUM),
										ualStrings, "submit_view_form", viewType.db+"_availableList", viewType.db+"_userList", true, viewType == CatalogViewEnum.ITEM_EDIT_ENUM || viewType == CatalogViewEnum.BULK_EDIT_ENUM, additionalJS)
								};
						    	
							    String[] styles =
							    {
								"colspan='2' align=center"
							    }; 
								
								tbCtgView.addRow(args, styles);
								
								out.println(tbCtgView.displayTable() + "<p>");
							} // endif
						} // endfor
					
			out.print("\n\n        ");
			out.print(String.valueOf(backLink.getIntoForm()));
			out.print("\n        </form>\n\n");

					// The save button is added only at steps 3 and 4, and the delete button only
					// for a view that already has a valid id.
					if (manager.getSequence()==4 || manager.getSequence()==3)
					{
						buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, 
                                                                                ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
						                                  "Save View", 
									          "onclick='setupForSubmit(); return false'", 
									          true));
						if (Checks.isCtgViewIdValid(ctg_view_id) && permission)
						{	
							buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON_LONG), 
							                                  "Delete View", 
									          "onclick='deleteView("+ctg_view_id+") ; return false'", 
									          true));
						} // endif
					} // endif
				} // endif
			} // endif
			
			// State for returning from the tab view page: it re-enters this page as edit_view at
			// step 3 with the current catalog and view, falling back to the request's catalog name
			// and id when no catalog is loaded.
			String addStateInfo =	  "<input type=\"hidden\" name=\"doit\" value=\"edit_view\"><input type=\"hidden\" name=\"sequence\" value=\"3\">"
						+ "<input type=\"hidden\" name=\"catalogname\" value=\"" + escapeHtml(null == bean ? catalog_name_str : ((INamed) bean).getName()) + "\">"
						+ "<input type=\"hidden\" name=\"catalog_id\" value=\"" + (null == bean ? catalog_id : ((IUnique) bean).getId()) + "\">"
						+ "<input type=\"hidden\" name=\"viewname\" value=\"" + escapeHtml(ctg_view_name) + "\">"
						+ "<input type=\"hidden\" name=\"viewid\" value=\"" + ctg_view_id + "\">";
			BackLink tabViewBackLink = backLink.addNewLink(Tools.getURL(ctx, subMenu), "Catalog View", addStateInfo);				
			
			
			out.print("\n\n   ");
			out.print(String.valueOf(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList)));
			out.print("\n   ");
			out.print(String.valueOf(buttonList));
			// Posted by deleteView after confirmation; it sends the catalog name, container type
			// and current view id back as doit=delete_view.
			out.print("\n\n   <form method=post name=delete_view_form onsubmit='return true' action=\"");
			out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
			out.print("\" >\n   <input type=hidden name=doit value='delete_view'>\n   <input type=hidden name=catalogname value='");
			out.print(escapeHtml(container_name));
			out.print("'>\n   <input type=hidden name=container_type value='");
			out.print(escapeHtml(container_type_str));
			out.print("'>\n   <input type=hidden name=viewid value='");
			out.print(String.valueOf(ctg_view_id));
			out.print("'>\n   ");
			out.print(String.valueOf(backLink.getIntoForm()));
			out.print("\n   </form>\n\n   <form method='post' name='tab_view_form' onsubmit='return true' action='");
			out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTG_TAB_VIEW)));
			// ctg_sub_view_id defaults to the item edit type; the per-type button overwrites it
			// before submitting.
			out.print("'>\n   <input type='hidden' name='doit' value='noop'>\n   <input type='hidden' name='ctg_view_id' value='");
			out.print(String.valueOf(ctg_view_id));
			out.print("'>\n   <input type='hidden' name='ctg_sub_view_id' value='");
			out.print(String.valueOf(CatalogViewEnum.ITEM_EDIT_ENUM.num));
			out.print("'>\n   <input type='hidden' name='container_id' value='");
			out.print(String.valueOf(null == bean ? catalog_id : ((IUnique)bean).getId()));
			out.print("'>\n   <input type='hidden' name='container_type' value='");
			out.print(String.valueOf(ContainerTypeEnum.CATALOG_ENUM.db));
			out.print("'>\n   ");
			out.print(String.valueOf(tabViewBackLink.getIntoForm()));
			out.print("\n   </form>\n\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n\n<!-- start footer -->\n\n");

} else {  /* endif ctx.isValid() -- access granted to this submenu */
	out.println( ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1) );
	out.println("You do not have privilege to access this page." + "<br>");
	out.println( ctx.getGUIContext().getLook().endParagraph() );
	ctx.setValid(true);	
} /* endif ctx.isValid() -- show empty page when access denied */
			
			
	ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
	
	
	/***** FOOTER *****/
	
			out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

			// Timing failures are only printed, so they cannot keep the rest of the footer from
			// being written.
			try
			{
				timer.stop();
			out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
				AustinPerformance.update(subMenu, timer.getDiff());
			}
			catch (Throwable e)
			{
	e.printStackTrace();
			}
			
			out.print("\n// alert(sPerformance);\n</script>\n\n");
		
			out.println( ctx.getGUIContext().getLook().displayBottomRow(subMenu) );
		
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
} catch (Throwable ex) {
	
	// By default the error output is a script sending the top window to the static error page.
	// Only when exception_visible is "true" and the context reports isAustin() is the stack trace
	// shown instead.
	String what = "<script language=\"JavaScript\">\n" + 
		       "top.document.location.href = \"" +
		       Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
		       "</script>\n";
	
	// Failures while logging or formatting are swallowed; the finally still writes the error
	// output.
	try
	{
		if (!(ex instanceof AustinException))
		{
			Logger.getLogger("jsp.footer").error("Not an AustinException", ex);
		} // endif
		
		if ("true".equals(Configuration.getValue("exception_visible", "")) &&
			ctx.isAustin()) {
			CharArrayWriter out2 = new CharArrayWriter(1000);
			PrintWriter pw = new PrintWriter(out2);
			ex.printStackTrace(pw);
			what = UtilBean.showError(ctx, out2.toString());
			pw.close();
		} // endif
	} catch (Throwable dummyinnerex) {} 
	finally
	{	
		out.println( what );
	} // endtry
	
} finally {
	try 
	{
		ctx.getDBContext().cleanUp();
		ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
		ctx.getDBContext().useTransaction();
		ctx.getPerfLog().dump();
		ctx.getDBContext().commit();
	} catch (Throwable commitException) {
		ctx.getDBContext().rollback();
		commitException.printStackTrace();
		Logger.getLogger("jsp.footer").error("Performance: rollback", commitException);
	} finally
	{
		ctx.getDBContext().cleanUp();
	} // endtry

	FuzaoThread.unregisterThread();
}


				// When any code during this request set a JSP forward in the GUI context, the
				// buffered page is discarded and the request is forwarded there. The parameters
				// are appended in HashMap iteration order, first with "?" and then with "&": {a=1,
				// b=2} can give "?a=1&b=2".
				if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
				{
					HashMap targetParams = null;
					StringBuffer paramSb = new StringBuffer("");
					targetParams = ctx.getGUIContext().getJSPForwardParams();

					if (null != targetParams && targetParams.size() > 0)
					{
						int paramCounter = 0;
						Set paramSet = targetParams.entrySet();
						String key = null;
						String value = null;
						for (Iterator it = paramSet.iterator(); it.hasNext();)
						{
							Map.Entry me = (Map.Entry) it.next();
							key = (String) me.getKey();
							value = (String) me.getValue();
							if (paramCounter == 0)
							{
								paramSb.append("?" + key + "=" + value + "");
							}
							else
							{
								paramSb.append("&" + key + "=" + value + "");
							}

							paramCounter++;
						}
					}

					out.clear();
					pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + paramSb.toString());
					return;
				}

				out.print("\n");
				out.print("\n");
				out.print("\n");
		}
		catch (Throwable __ex)
		{
			// Nested body writers are popped back to the page's base writer before the exception
			// goes to the page context's handler.
			while (out != null && out != writer)
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(__ex);
		}
	}
	
	
	
	
	// global declarations ...
	static int subMenu = ResourceList.PAGE_OBJ_CTG_VIEW;

	/**
	 * Escapes the five HTML-special characters for use in attribute values and text;
	 * String.valueOf turns null into "null". For example, a"b<c becomes a&quot;b&lt;c.
	 */
	private static String escapeHtml(Object o)
	{
		String s = String.valueOf(o);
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
	static final String cvsHeader="$Header: //depot/dev/release/4_2_0/main/public_html/administration/ctg_view.jsp#1 $";
	static final String cvsTagName="$Name:  $"; 
	
 
 }
