/*
 * Renders a popup page for picking an attribute tied to a catalog and hands the pick back to the
 * window that opened it. _jspService first makes sure the session holds an AustinContext. It then
 * sends users who are not logged in to the login page, and users without view rights to the
 * no-privilege page. Next it builds catalog, category tree and spec beans kept in the session,
 * wraps them in four select beans under a SelectBeanManager, and writes that output with a script
 * and two buttons. Any failure in the page body becomes a redirect to the static error page, and a
 * finally block always closes out the performance log, the database transaction and the thread
 * registration before any pending forward is followed.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.CatalogBean;
import austin.austinBeans.CategoryTreeBean;
import austin.austinBeans.SpecBean;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.selectBeans.BackLink;
import austin.selectBeans.ISelectBean;
import austin.selectBeans.SelectBeanManager;
import austin.selectBeans.SelectCategoryTree;
import austin.selectBeans.SelectCtgRelatedAttr;
import austin.selectBeans.SelectCtgRelatedAttributeGroup;
import austin.selectBeans.SelectRelatedCtg;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.interfaces.ICatalog;

import trigo_element.common.CategorySpecAttrib;
import trigo_element.interfaces.ISpec;

import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __select_spec_attrib extends weblogic.servlet.jsp.JspBase
implements weblogic.servlet.jsp.StaleIndicator {
	/**
	 * Page object id used to build this page's URL, to derive its access id and to set the current
	 * sub-menu.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_SELECT_SPEC_ATTRIB;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/select_spec_attrib.jsp#1 $";
    static final String cvsTagName = "$Name:  $";
/**
 * Reports the page as stale when the checker finds a newer version of the page or of either
 * included login file than the recorded modification times; the first stale resource ends the
 * check.
 */
public boolean _isStale() {
	weblogic.servlet.jsp.StaleChecker checker =
		(weblogic.servlet.jsp.StaleChecker) 
			getServletConfig().getServletContext();
	weblogic.servlet.jsp.StaleIndicator page = null;
	long lastModuleCheck = 0;
 
	if (checker.isResourceStale("/trigo_content/select_spec_attrib.jsp",
			1130213831000l, "7.0.2.0"))
		return true;
	if (checker.isResourceStale("/utils/login.jsp.include",
			1130213803000l, "7.0.2.0"))
		return true;
	if (checker.isResourceStale("/utils/login_footer.jsp.include",
			1130213803000l, "7.0.2.0"))
		return true;

	return false;
}

private static String jsString(String s) {
	StringBuffer sb = new StringBuffer(s.length() + 16);
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
				|| c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
			String hex = Integer.toHexString(c);
			sb.append("\\u");
			// Pads the hex digits with leading zeros up to four, since toHexString gives no
			// padding.
			for (int j = hex.length(); j < 4; j++) {
				sb.append('0');
			}
			sb.append(hex);
		} else {
			sb.append(c);
		}
	}
	return sb.toString();
}

/**
 * Escapes the five HTML-special characters so the value can sit inside a double-quoted attribute;
 * for example a"b becomes a&quot;b, and all other characters pass through unchanged.
 */
private static String htmlAttr(String s) {
	StringBuffer sb = new StringBuffer(s.length() + 16);
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		switch (c) {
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
 * Same three staleness checks as _isStale, but static so the container can run them with only a
 * checker and no page instance.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
	weblogic.servlet.jsp.StaleIndicator page = null;
	long lastModuleCheck = 0;
	if (checker.isResourceStale("/trigo_content/select_spec_attrib.jsp",
			1130213831000l, "7.0.2.0"))
		return true;
	if (checker.isResourceStale("/utils/login.jsp.include",
			1130213803000l, "7.0.2.0"))
		return true;
	if (checker.isResourceStale("/utils/login_footer.jsp.include",
			1130213803000l, "7.0.2.0"))
		return true;

	return false;
}

  public void
  _jspService(final  HttpServletRequest request, final  HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    getServletConfig().getServletContext();
	Object page = this;
    // The page output is buffered (8192 characters), which is why out.clear() before each forward
    // can drop the whitespace already printed, as long as nothing has been flushed yet.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read.
    HttpSession session = request.getSession(true);
    try {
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
        out.print("\n\n\n");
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

    // pages are always reloaded from the server, never taken from the browser cache
    response.setHeader("Pragma", "no-cache"); // HTTP 1.0
    response.setHeader("Expires", "-1");      // Proxies
    response.setHeader("Cache-Control","no-cache"); // HTTP 1.1

        out.print("\n\n");
        out.print("\n\n");

    response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

        out.print("\n");

    AustinContext ctx = null;
    ctx = (AustinContext) session.getAttribute("ctx");
    
    // Checked again under the session lock so that two concurrent requests of one session cannot
    // each store their own context; the second request finds the first one's context.
    if (ctx == null )
    {
        synchronized (session)
        {
            ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null )
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }
    }

        out.print("\n");

    boolean protectedPage = true;
    
    // protectedPage is fixed to true, so every request passes through this login check and the
    // access checks below.
    if ( protectedPage && !((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid() )
    {
        FuzaoRequest req = new FuzaoRequest(request);
        
        // so a return to gotoURL can be done after login        
        String gotoURL = req.getRequestURI();                
        // The requested URI is stored as the forward target so the login flow can come back to
        // this page.
        gotoURL = ctx.getGUIContext().validateGotoURL(gotoURL);
        ctx.getGUIContext().setJSPForwardURL(gotoURL);
    // must clear for pageContext.forward() to work
        out.print("\n");
        out.clear();
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN))); 
        return;    
    }

    try { 
    
    boolean fireDenySecurityException = false;

    // Registers the page for the current thread; the matching unregisterThread call sits in the
    // finally block, so it runs even when the page fails.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    FuzaoRequest request2 = new FuzaoRequest(request);
    ctx.getPerfLog().reset();   // must be done for every JSP!
    // Opens the performance entry that the finally block ends and dumps under the same "Page::"
    // name.
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    if (protectedPage)
	{
		// Denial needs all of these: the page is not the no-privilege or sign-out page, the user
		// lacks the page's "__view" access id, and the page is not one of the listed pages without
		// its own page object.
		if (       subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
			    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
			    && ! ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
			    // excluding pages here that don't have their own page object ID
			    && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
			    && subMenu != ResourceList.PAGE_OBJ_RENDERER
			    && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
			    && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
		)
		{
			fireDenySecurityException = true;        	
		}
		// Pages flagged for austin users only are denied to anyone for whom ctx.isAustin() is
		// false, whatever their privileges.
		if (    ctx.getPageAustinOnlyFlag(subMenu)
			    && ! ctx.isAustin()
		)
		{
			fireDenySecurityException = true;        	
		}
		// NOP for help pages
		if ( (fireDenySecurityException) && ctx.getPageId(subMenu).indexOf("HELP_") != 0 )
		{
			// No privilege!
	        ctx.setValid(false);
	        out.clear();
	        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
	        return;
		}
		ctx.getGUIContext().setCurrentSubMenu(subMenu);        	
	}

     
    long companyId = ctx.getCompanyId();

        out.print("\n\n");
        out.print("\n");
        out.print("\n\n<html>\n<head>\n<title>Trigo</title>\n");
        out.print(String.valueOf(UtilBean.getHeadFont()   ));
        out.print("\n<script src=\"/js/tools.js\"></script>\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        out.print("\n");
        out.print(String.valueOf(UtilBean.getAppFont(ctx) ));
        out.print("\n</head>\n<body bgcolor=\"");
        out.print(String.valueOf(ctx.getGUIContext().getLook().getMainCellBackGround()));
        out.print("\">\n\n");

////////////////////////////////////////////////////////////////////////////////
// db beans (proxy)

    // Construct (proxy) data bean classes
    // catalog, category tree, attribute,...
    CatalogBean catalogBean = null;

    ICatalog cat = null;	// temp retrieved latest catalog object

    // Missing or unparsable source_ctg_id gives -1, which means no catalog is chosen on this
    // request.
    int sourceCtgId = austin.util.StringUtils.checkInt(request2.getParameter("source_ctg_id"), -1);
    CatalogBean catalogBeanSession = null;
    catalogBeanSession = SessionBeanBasket.getCtg(ctx);

    // A given catalog id loads that catalog into the session basket bean; otherwise the bean saved
    // in the session by an earlier request and the basket's catalog are reused.
    if(-1 != sourceCtgId){
        cat = ctx.getCatalogMgr().getCatalogById(sourceCtgId);
        catalogBeanSession.setBean(cat);
    }else{
        catalogBean = (CatalogBean)ctx.getSessionContext().getFromSession("ctg_bean_for_attrib_selection");
        cat = catalogBeanSession.getBean();
    }

    // After a source_ctg_id request catalogBean is still null here, so a fresh bean wraps the
    // newly loaded catalog and replaces the saved one.
    if (null == catalogBean)
    {
        // created once and re-used extensively during session
        catalogBean = new CatalogBean(cat);
        ctx.getSessionContext().saveIntoSession("ctg_bean_for_attrib_selection", catalogBean);
    }

    
// category tree bean
    CategoryTreeBean catTree = SessionBeanBasket.getCatTree(ctx);

// spec bean
    ISpec spec_hlp = SessionBeanBasket.getSpec(ctx, "").getBean();
    // The spec bean is built from the basket spec only when none is saved yet; later requests
    // reuse the saved bean.
    SpecBean specBean = (SpecBean) ctx.getSessionContext().getFromSession("spc_bean_for_attrib_selection");
    
    if (specBean == null) 
    {
        specBean = new SpecBean(spec_hlp); 
        ctx.getSessionContext().saveIntoSession("spc_bean_for_attrib_selection", specBean);
    }
    
    // Catalog item-view security object shared by the catalog, attribute group and attribute
    // select beans; the tree bean gets the hierarchy-node object instead.
    Object securityObject = ((ISecurityAccessHandler) ctx.getSecurityContext()).getSelectBeanSecurityObject(austin.security.ObjectActionInfo.Catalog__view_items);
////////////////////////////////////////////////////////////////////////////////
// select beans

    // Construct select beans and put them to SelectBeanManager
                    
	String attrGroupTypesS = request2.getParameter("select_attribute_group_type");
	int attrGroupTypes = 0;
	
	// A group type from the request is remembered in the session, so later requests without the
	// parameter keep the last choice; with neither source, checkInt falls back to 0.
	if (attrGroupTypesS != null)
	{
		ctx.getSessionContext().saveIntoSession("select_attribute_group_type",attrGroupTypesS + "");
		attrGroupTypes = austin.util.StringUtils.checkInt(attrGroupTypesS,0);
	}
	else
	{
		attrGroupTypesS = (String) ctx.getSessionContext().getFromSession("select_attribute_group_type");
		attrGroupTypes = austin.util.StringUtils.checkInt(attrGroupTypesS,0);
	}	

	SelectRelatedCtg selRelCtg = new SelectRelatedCtg(ctx, cat, catalogBean, securityObject);
	
    Object treeSecurityObject = ((ISecurityAccessHandler) ctx.getSecurityContext()).getSelectBeanSecurityObject(austin.security.ObjectActionInfo.Hierarchy__view_hierarchy_nodes);
    SelectCategoryTree selCatTree = new SelectCategoryTree(ctx, catTree, catalogBean, treeSecurityObject);
    
	SelectCtgRelatedAttributeGroup ctgRelAttrGrp = new SelectCtgRelatedAttributeGroup(ctx, catalogBean, catTree, specBean, securityObject, attrGroupTypes);
	SelectCtgRelatedAttr selCtgRelAttr           = new SelectCtgRelatedAttr(ctx, catalogBean, catTree, specBean, securityObject);

    // Then instantiate the select object manager   
    ISelectBean[] selectBeans = {selRelCtg, selCatTree, ctgRelAttrGrp, selCtgRelAttr};

    SelectBeanManager sbm = new SelectBeanManager(ctx, request2, subMenu, " Attribute Collection Selection", "", false, selectBeans);

    // Evaluate the input
    String flattenedCsa = austin.util.StringUtils.replaceString(request2.getParameter("sel_attr_csa"), "@@", "||" );
	String csaDisplayName = "";
	// With no selected attribute the display name stays empty.
	if (flattenedCsa != null && ! flattenedCsa.equals(""))
	{
		CategorySpecAttrib csa = (CategorySpecAttrib) CategorySpecAttrib.unflatten(flattenedCsa);
		flattenedCsa = csa.flatten();
		csaDisplayName = csa.getDisplayAttributeName();
	}
	
////////////////////////////////////////////////////////////////////////////////
// back link

    BackLink backLink = new BackLink(request2);
    ButtonList bl = new ButtonList();

        out.print("\n\n");
        // The manager's rendered selection UI comes first in the body, above the script and the
        // buttons.
        out.print(String.valueOf(sbm.render(subMenu,"Select an Attribute Associated to a Catalog", "")));
        out.print("\n\n\n");
        out.print("\n\n<script language='JavaScript'>\n\nfunction isHere()\n{\n    return !(opener == null || opener.closed);\n}\n\nfunction returnToParent()\n{\n    if (!isHere())\n    {\n        alert(\"Source window closed. Operation canceled\");\n    }\n    else\n    {\n        var f = document.select_attrib_form;\n        var flat_csa = '");
        // jsString is needed because both values go into single-quoted JavaScript literals that
        // are passed to the opener's attrSelectPostRes.
        out.print(jsString(String.valueOf(flattenedCsa)));
        out.print("';\n        var csa_name = '");
        out.print(jsString(String.valueOf(csaDisplayName)));
        out.print("';\n        opener.attrSelectPostRes(flat_csa, csa_name);\n    }\n}\n</script>\n\n<form name=\"select_attrib_form\">\n    <input type=\"hidden\" name=\"flattened_csa\" value=\"");
        // The same value goes into a double-quoted attribute, so it is HTML-escaped rather than
        // JavaScript-escaped.
        out.print(htmlAttr(String.valueOf(flattenedCsa)));
        out.print("\">\n</form>\n\n<table cellspacing=0 cellpadding=0 border=0>\n<tr valign='top'><td>\n");
        // Commit sends the current selection to the opener through returnToParent, and the script
        // alerts instead when the opener window is gone.
        out.print(String.valueOf(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "onclick='returnToParent(); return false;'",true)));
        out.print("\n</td><td>");
        // Abort leaves closing the popup to the opener's attrSelectCloseWin.
        out.print(String.valueOf(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_ABORT), "onclick='opener.attrSelectCloseWin(); return false;'",true)));
        out.print("\n</td></tr>\n</table>\n\n</body>\n</html>\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");

} catch (Throwable my_ex_simpleSample)
{
    // by default redirect the whole window to the static error page
    String part1 = "<script language=\"JavaScript\">\ntop.document.location.href = \"";
    String part2 = Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR);
    String part3 = "\"\n";
    String part4 = "</script>\n";
    // Default error output is a script that sends the top window to the static error page, not
    // just this popup.
    String errorMsg = part1 + part2 + part3 + part4;
    
 try
{
	       // AustinException failures are not logged here; any other Throwable is logged as the
	       // error cause.
	       if (   !(my_ex_simpleSample instanceof AustinException) 	)
	       {
			   String ape_not_flag = "Not an AustinException";
			   Logger.getLogger("jsp.footer").error(ape_not_flag,my_ex_simpleSample);
	       }
  	
  	// show the stack trace instead, if enabled in the configuration
  	if (( "true".equals(Configuration.getValue("exception_visible", "")) ) && ctx.isAustin() )
  	{
		CharArrayWriter charWriter = new CharArrayWriter(1000);
		PrintWriter p;
		p = new PrintWriter(charWriter);
		my_ex_simpleSample.printStackTrace(p);
		String c = charWriter.toString();
  		errorMsg = UtilBean.showError(ctx, c.toString());
		p.close();
  	}
  
} catch (Throwable tx)
  {     
      // ignored, the error output is written in any case
  } finally{
  // In a finally block so that some error output is written even when logging or building the
  // stack trace fails.
  out.println(errorMsg);
  }

} finally
		{
			try
			{
		        // The database context is cleaned before the performance log is ended, dumped and
		        // committed inside a fresh transaction, and cleaned again afterwards whether that
		        // commit works or is rolled back.
		        ctx.getDBContext().cleanUp();
			    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
		        ctx.getDBContext().useTransaction();
		        ctx.getPerfLog().dump();
				ctx.getDBContext().commit();
			}catch(Throwable t3)
			{
				ctx.getDBContext().rollback();
				t3.printStackTrace();
				Logger.getLogger("jsp.footer").error("Performance: rollback", t3);	
			} finally
			{
		        ctx.getDBContext().cleanUp();
			}
			
            //cleanup
            FuzaoThread.unregisterThread();
		}

    // A forward target stored on the GUI context during the request is followed here, after
    // cleanup, rather than at the point where it was set.
    if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
        //forward has been called before
        StringBuffer urlP = new StringBuffer("");

        HashMap params = ctx.getGUIContext().getJSPForwardParams();
        Set paramSet = null;
        if(null != params && params.size() > 0){
            paramSet = params.entrySet();
            int count = 0;
            for(Iterator i = paramSet.iterator(); i.hasNext(); count++){
                Map.Entry e = (Map.Entry) i.next();
                String nameS = (String) e.getKey();
                String valueS = (String) e.getValue();
                // The first parameter opens the query with "?" and the rest are joined with "&";
                // for example params a=1 and b=2 give "?a=1&b=2", in the map's iteration order.
                if(0 == count){
                    urlP.append("?" + nameS + "=" + valueS + "");
                }else{
                    urlP.append("&" + nameS + "=" + valueS + "");
                }
            }
        }

        String targetURL = ctx.getGUIContext().getJSPForwardURL();
        
        // Clears the buffered page so the forward can take over the response.
        out.clear();
        pageContext.forward(targetURL + urlP.toString());
        return;
    }

        out.print("\n");
        out.print("\n");
        out.print("\n");

      }
    catch (Throwable t)
    {
      
      // Pops any nested body writers until out is the page writer again, so the container's page
      // exception handling writes to the real response.
      while ((out != null) && (out != _jspx_out))
      { // restore to output page
        out = pageContext.popBody();
      }
        
      ((PageContextImpl) pageContext).handlePageException(t);
    }

  }
}
