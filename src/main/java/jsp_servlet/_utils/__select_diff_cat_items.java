/*
 * Renders a popup where a user picks one or both display options, one checkbox per
 * CatDifferenceEnum value, and sends the choice back to the window that opened it through
 * opener.postRes. A request first gets no-cache headers, then finds or creates the AustinContext
 * stored in the session. Requests with an invalid security context are forwarded to the login
 * page, and users without view access go to the no-privilege page. Otherwise the thread and
 * performance log are registered and the form is written. An error writes a script that redirects
 * to an error page, or a stack trace when configured. A finally block always ends the database
 * work and unregisters the thread, and a pending GUI forward is carried out last.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.CatDifferenceEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

public final class __select_diff_cat_items extends JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Page identifier used for the page URL, the view-access check, the Austin-only flag and the
     * current submenu.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SELECT_DIFF_CAT_ITEMS;

    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/select_diff_cat_items.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Builds one checkbox whose value is the id, a pipe, then the enum's num field, labelled with
     * the enum's context-localised text. For id 1 the value is '1|' followed by that enum's num;
     * the page script later splits at the first pipe. The enum lookup is done twice, once for num
     * and once for the label.
     */
    public String createCb(AustinContext ctx, int diff_cat_itemsId) {
        StringBuffer res = new StringBuffer("");
        res.append("<input type=checkbox name=cb_diff_cat_items value='");
        res.append(diff_cat_itemsId);
        res.append("|");
        res.append(CatDifferenceEnum.getEnumFromIntValue(diff_cat_itemsId).num);
        res.append("'>");
        res.append(CatDifferenceEnum.getEnumFromIntValue(diff_cat_itemsId).toString(ctx));
        return res.toString();
    }

    /**
     * Reports the page stale if the page itself or either of its two included resources is stale;
     * the first stale one ends the checks.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker =
                (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        boolean stale = false;


        long lastModified = 0;
        if (checker.isResourceStale("/utils/select_diff_cat_items.jsp", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }


    /**
     * Same three checks as _isStale, with the checker passed in so no servlet instance is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        boolean stale = false;


        long lastModified = 0;
        if (checker.isResourceStale("/utils/select_diff_cat_items.jsp", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }


    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        ServletContext application = this.getServletConfig().getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // Always creates a session, because the context is kept in it under "ctx".
        HttpSession session = request.getSession(true);
        try {
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n\n\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            // Sets three no-cache headers before any output is committed, so browsers refetch the
            // popup each time.
            response.setHeader("Pragma", "no-cache");
                response.setHeader("Expires", "-1");
                response.setHeader("Cache-Control",
                                   "no-cache");
            out.write("\n\n");
            out.write("\n\n");
            	Object quickQuery = null;
						// Content type is set from the shared charset constant while the output is
						// still buffered.
						response.setContentType(("text/html; charset="+Const.CHARSET_VALUE));
            out.write("\n");

            AustinContext ctx = null; 
            // Double-checked creation: the first read has no lock, and the second read inside the
            // session lock keeps two concurrent requests of one session from each storing a
            // different context.
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null) {
		synchronized (session) {
                	ctx = (AustinContext)session.getAttribute("ctx");
                    if (ctx == null) {
	                    ctx = new AustinContext();
    		            session.setAttribute("ctx", ctx);
                    }
		}
	    }

            out.write("\n");

String failedURL = "";

	// Before forwarding to login, the current URI is validated and stored as the forward URL in
	// the GUI context.
	if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) { 
		FuzaoRequest fzRequest = new FuzaoRequest(request);


                    failedURL = fzRequest.getRequestURI();
												failedURL =  ctx.getGUIContext().validateGotoURL(failedURL);
												ctx.getGUIContext().setJSPForwardURL(failedURL);


            out.write("\n");
             
                   	// Buffered template text is discarded so the forward can replace the response;
                   	// the return exits before the inner try, so the cleanup finally below does not
                   	// run on this path.
                   	out.clear();
                   	pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                   	return;
                
             
	}

                try {
                
	// Registration is paired with unregisterThread in the finally block below, which runs however
	// this try ends.
	FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

	FuzaoRequest fzRequest = new FuzaoRequest(request);

	// The log is reset and a named section begun; the matching end and dump are in the finally
	// block.
	ctx.getPerfLog().reset();
	ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
		// True only when the page is none of the exempt pages and the user lacks the action built
		// from the page id plus "__view"; for page id "X" the action id comes from "X__view".
		boolean forceSignOut =
		!(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
		!(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) &&
		!(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))) &&
		!(subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
		!(subMenu == ResourceList.PAGE_OBJ_RENDERER) &&
		!(subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
		!(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);
	// Set when the page is flagged Austin-only and the context is not Austin.
	boolean forceSignOutCompany =
			ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
	if (forceSignOut|| forceSignOutCompany)
	{
		// Pages whose id starts with "HELP_" never invalidate the context. Otherwise
		// setValid(false) is called and the request goes to the no-privilege page.
		if (!(ctx.getPageId(subMenu).indexOf("HELP_") == 0))
		{
			// This return sits inside the try, so the finally block still cleans up the database
			// context and unregisters the thread.
			ctx.setValid(false);
			out.clear();
			pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
			return;
		}
	}
	ctx.getGUIContext().setCurrentSubMenu(subMenu);
	int companyId = ctx.getCompanyId();

            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");
            // The head combines the shared head font, the tools script, the current look's
            // stylesheet and the application font.
            out.write("\n\n<html>\n<head>\n<title>Trigo</title>\n");
            out.print(String.valueOf(UtilBean.getHeadFont()));
            out.write("\n<script src=\"/js/tools.js\"></script>\n");
            out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
            out.write("\n");
            out.print(String.valueOf(UtilBean.getAppFont(ctx)));
            out.write("\n</head>\n<body bgcolor=\"");
            out.print(String.valueOf(ctx.getGUIContext().getLook().getMainCellBackGround()));
            // On submit, each checked box's value is split at its first pipe into id and name,
            // each is quoted, and they are joined with ", ". If nothing is checked an error is
            // shown; if every box is checked both results become "All". Example: only id 1 checked
            // gives res_ids "'1'"; both checked gives "All" and "All". The function always returns
            // false, so the form is never posted.
            out.write("\">\n<script language='JavaScript'>\nfunction isHere() {\n    if (opener == null || opener.closed)\n        return false;\n    return true;\n}\n\nfunction check_list_diff_cat_items_form() {\n    var f = document.list_diff_cat_items_form;\n    var cb = f.cb_diff_cat_items;\n    var res_ids = \"\";\n    var res_names = \"\";\n    var first = true;\n    var all = true;\n    for (var i=0; i<cb.length; i++) {\n        if (cb[i].checked) {\n            var both = cb[i].value;\n            var diff_cat_itemsPipe = both.indexOf('|');\n            var id = both.substring(0, diff_cat_itemsPipe);\n            var name = both.substring(diff_cat_itemsPipe+1, both.length);\n            if (!first) {\n                res_ids += \", \";\n                res_names += \", \";\n            }\n            res_ids += \"'\" + id + \"'\";\n            res_names += \"'\" + name + \"'\";\n            first = false;\n        }\n        else\n            all = false;\n    }\n    if (res_ids == \"\")\n        showError(\"You must select at least one display option.\");\n    else {\n        i");
            // Results reach the parent only while the opener window is still open; otherwise an
            // alert reports the cancel. checkAll copies the master box's state to every option
            // box.
            out.write("f (all) {\n            res_ids = \"All\";\n            res_names = \"All\";\n        }\n        returnToParent(res_ids, res_names);\n    }\n    return false;\n}\nfunction returnToParent(res_ids, res_names) {\n    if (!isHere())\n        alert(\"Source window closed. Operation canceled\");\n    else\n        opener.postRes(res_ids, res_names);\n}\n\nfunction checkAll() {\n    var f = document.list_diff_cat_items_form;\n    var cb = f.cb_diff_cat_items;\n    for (var i=0; i<cb.length; i++) {\n        cb[i].checked = f.cb_diff_cat_items_master.checked;\n    }\n}\n</script>\n\n<form method=post name=list_diff_cat_items_form onsubmit='return check_list_diff_cat_items_form()'>\n");
            out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu,"Select display option",-1)));
            out.write("\n<input type=checkbox name=cb_diff_cat_items_master onclick='checkAll()'>All<br><br>\n");
            // Option boxes are written in the order enum value 1, then 0.
            out.print(String.valueOf(createCb(ctx, 1)));
            out.write("<br>\n");
            out.print(String.valueOf(createCb(ctx, 0)));
            out.write("<br>\n<br>\n");
            out.print(String.valueOf(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "list_diff_cat_items_form", true)));
            out.write("\n");
            out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
            out.write("\n</form>\n</body>\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");

} catch (Throwable e) {
// Default error output is a script that moves the top window to the static error page.
String errorURLStr = "<script language=\"JavaScript\">\n" +
                     "top.document.location.href = \"" + Tools.getURL(ctx,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                     "</script>\n";
try {
// Only exceptions that are not AustinException are logged here.
if (!(e instanceof AustinException)) {
	Logger.getLogger("jsp.footer").error("Not an AustinException", e);
}
// The stack trace replaces the redirect only when configuration key exception_visible is exactly
// "true" and the context is Austin; a missing key defaults to "", which fails the test.
if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
	CharArrayWriter cw = new CharArrayWriter(1000);
	PrintWriter pw = new PrintWriter(cw);
	e.printStackTrace(pw);
	String error = cw.toString();
	errorURLStr = UtilBean.showError(ctx,error);
	pw.close();
}
} catch (Throwable t) {
} finally {

                out.println(errorURLStr);
            
}
}
finally {
	// Order: clean up the database context, end the performance section, switch the database
	// context to a transaction, dump the log, then commit. Any failure rolls back and is logged,
	// and cleanUp runs again either way.
	try {
	ctx.getDBContext().cleanUp();
	ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
	ctx.getDBContext().useTransaction();
	ctx.getPerfLog().dump();
        ctx.getDBContext().commit();
        } catch (Throwable e ) {
	ctx.getDBContext().rollback();
	e.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", e);
        } finally {
	ctx.getDBContext().cleanUp();
	}
	
	// Runs after the database cleanup, pairing the registerJSP call made at the start of the page.
	FuzaoThread.unregisterThread();
}

                
	// Runs only when nothing above returned or forwarded.
	if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {

		StringBuffer queryString = new StringBuffer("");
		HashMap params = ctx.getGUIContext().getJSPForwardParams();

		// Builds the query string from the forward parameters, with "?" before the first entry and
		// "&" before the rest. For entries a=1 and b=2 it yields "?a=1&b=2", in HashMap iteration
		// order.
		if(null != params && params.size() > 0) {
			int counter = 0;
			Iterator itr = params.entrySet().iterator();
			while(itr.hasNext()) {
				Map.Entry me = (Map.Entry) itr.next();
				String key = (String) me.getKey();
				String value = (String) me.getValue();
				if (counter == 0) {
					queryString.append("?" + key + "=" + value + "");
				} else {
					queryString.append("&" + key + "=" + value + "");
				}
				counter ++;
			}
		}

                // The buffer is cleared before forwarding, and the return skips the closing html
                // tag.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+queryString.toString());
                return;

	}

            out.write("\n");
            out.write("\n");
            out.write("\n</html>\n");

        } catch (Throwable t) {
        	// Same unwinding as elsewhere: nested body writers are popped back to the page writer
        	// before the page context handles the throwable.
        	while (out != null && out != _originalOut)
        		out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
