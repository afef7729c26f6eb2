/*
 * Renders a popup page that lists the current company's distribution groups and single
 * distributions as checkboxes and hands the chosen ones back to the window that opened it. The
 * request takes this path: fetch or create the session context, send unauthenticated users to the
 * login page, and send users without view access to the no-privilege page. It then writes the
 * HTML, including inline JavaScript that joins the selected ids and names and calls the opener's
 * postRes. Once past the login check, errors are logged and replaced by an error script. The
 * finally block cleans up the DB context, closes the perf log and commits, and a pending forward
 * set on the GUI context then replaces the rest of the page.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.LocModeEnum;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_connectivity.common.Distribution;
import trigo_connectivity.common.DistributionGroup;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __select_distribution extends JspBase
    implements StaleIndicator {

    /**
     * Page identifier used for every context lookup below: page URL, page id, access check and
     * current submenu. It is static and non-final, so all requests share one value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SELECT_DISTRIBUTION;

// static variables
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/select_distribution.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * Returns true as soon as the page source or either included login fragment is stale against
     * its recorded timestamp and version. It depends on the servlet context also implementing
     * StaleChecker.
     */
    public boolean _isStale() {
	StaleChecker checker = null;
	checker = (StaleChecker)
	    getServletConfig().getServletContext();

	if (checker.isResourceStale("/trigo_content/select_distribution.jsp", 1130213831000L, "7.0.2.0")) return true;
	if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
	if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

        return false;
    }

    /**
     * Runs the same three checks as _isStale, but with a checker the caller supplies instead of
     * one cast from the servlet context.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
	if (checker.isResourceStale("/trigo_content/select_distribution.jsp", 1130213831000L, "7.0.2.0")) return true;
	if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
	if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

        return false;
    }

    // escapes text placed into HTML content or quoted attribute values
    private static String escapeHtml(Object value) {
        // String.valueOf turns null into the text "null". Five characters are replaced, so O'Neil
        // <x> becomes O&#39;Neil &lt;x&gt;. The quote escapes matter because the values land in
        // single-quoted attributes.
        String text = String.valueOf(value);
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response) 
	throws IOException, ServletException {
        getServletConfig().getServletContext();
	Object page = this;
	JspFactory _jspxFactory = JspFactory.getDefaultFactory();
	// The page context is built with a session, an 8192-byte buffer and autoflush. The buffer is
	// what lets out.clear() drop the whitespace already printed before a forward.
	PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
	JspWriter _jspx_out = pageContext.getOut();
	JspWriter out = _jspx_out;
        // Creates a session if none exists, because the context below is kept in it.
        HttpSession session = request.getSession(true);

        try {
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
            // http 1.1 -- don't cache
              response.setHeader("Pragma", "no-cache");
              response.setHeader("Expires", "-1");
              response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");

			out.print("\n\n");
			((ServletResponse) response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
			out.print("\n");

            HttpServletRequest httpReq = null;

	    // Double-checked creation under the session lock, so concurrent first requests in one
	    // session end up sharing a single context stored as "ctx".
	    AustinContext AUSTIN_CONTEXT_NAME = (AustinContext) session.getAttribute("ctx");
	    if (AUSTIN_CONTEXT_NAME == null) synchronized(session) {
	      AUSTIN_CONTEXT_NAME = (AustinContext) session.getAttribute("ctx");
	      if (AUSTIN_CONTEXT_NAME == null) {
	        AUSTIN_CONTEXT_NAME = new AustinContext();
	        session.setAttribute("ctx", AUSTIN_CONTEXT_NAME);
	      }
	    }

            out.print("\n");

  // For an invalid security context, stores the requested URI, after the GUI context validates it,
  // as the forward target, then forwards to login. This return comes before the inner try, so no
  // perf log, DB cleanup or commit runs on this path.
  if (!((ISecurityAuthenticationHandler) AUSTIN_CONTEXT_NAME.getSecurityContext()).isValid()) {
      httpReq = new FuzaoRequest(request);
      String uri = AUSTIN_CONTEXT_NAME.getGUIContext().validateGotoURL(httpReq.getRequestURI());
      AUSTIN_CONTEXT_NAME.getGUIContext().setJSPForwardURL(uri);
    
      out.print("\n");
	    // Drops buffered output, since a forward cannot follow output that has already been sent.
	    out.clear();

    		pageContext.forward(
    		StringUtils.valueOf(
		Tools.getURL(AUSTIN_CONTEXT_NAME, ResourceList.PAGE_OBJ_ENTER_LOGIN)
    	)
	);
		return;
	  }

	  try {
	    // Registers the thread under this page's URL. The matching unregisterThread call sits at
	    // the end of the finally block.
	    FuzaoThread.registerJSP(AUSTIN_CONTEXT_NAME.getPageURL(subMenu));
	    httpReq = new FuzaoRequest(request);
	    // Resets the perf log before opening the page timer. The end call in the finally block
	    // must use the same "Page::" label.
	    AUSTIN_CONTEXT_NAME.getPerfLog().reset();
	    AUSTIN_CONTEXT_NAME.getPerfLog().begin("Page::" + AUSTIN_CONTEXT_NAME.getPageURL(subMenu));
	    boolean privilegeVal = false;

	    // True means denied. It holds only when the "<pageId>__view" action is not granted and
	    // subMenu is none of the exempt pages listed.
	    privilegeVal =
				subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
				subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
      			!((ISecurityAccessHandler) AUSTIN_CONTEXT_NAME.getSecurityContext()).hasAccess(
     					ObjectActionInfo.getObjectActionId(AUSTIN_CONTEXT_NAME.getPageId(subMenu) + "__view"))
				&&
				subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
				subMenu != ResourceList.PAGE_OBJ_RENDERER &&
				subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
				subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

      // Blocks pages flagged Austin-only when the context is not Austin.
      boolean austinVal = AUSTIN_CONTEXT_NAME.getPageAustinOnlyFlag(subMenu) && !AUSTIN_CONTEXT_NAME.isAustin();

      // indexOf equal to 0 means the page id starts with HELP_. An id like "HELP_X" gives 0 and is
      // never redirected, while "X_HELP_" gives 2 and is.
      if ((privilegeVal || austinVal) && (AUSTIN_CONTEXT_NAME.getPageId(subMenu).indexOf("HELP_") != 0)) {
	// The context is flagged and the request goes to the no-privilege page instead of this one.
	AUSTIN_CONTEXT_NAME.setValid(false);
	out.clear();
	pageContext.forward(
		StringUtils.valueOf(
			Tools.getURL(AUSTIN_CONTEXT_NAME, ResourceList.PAGE_OBJ_NO_PRIVILEGE)
		)
	);
	// Unlike the login path, this return passes through the finally block, so cleanup and commit
	// still run. The pending-forward check after that block is skipped.
	return;
      }

	      // Records this page as the GUI context's current submenu before any HTML is written.
	      AUSTIN_CONTEXT_NAME.getGUIContext().setCurrentSubMenu(subMenu);

	      AUSTIN_CONTEXT_NAME.getCompanyId();

			out.print("\n\n");
			out.print("\n");
			out.print("\n\n<html>\n<head>\n<title>Trigo</title>\n");

			out.print(String.valueOf(UtilBean.getHeadFont()));

			out.print("\n<script src=\"/js/tools.js\"></script>\n");

			out.print(String.valueOf(AUSTIN_CONTEXT_NAME.getGUIContext().getLook().getStyleSheet()));

			out.print("\n");

			out.print(String.valueOf(UtilBean.getAppFont(AUSTIN_CONTEXT_NAME)));

			out.print("\n</head>\n<body bgcolor=\"");

			out.print(String.valueOf(AUSTIN_CONTEXT_NAME.getGUIContext().getLook().getMainCellBackGround()));

			out.print("\">\n");

out.print("<script language='JavaScript'>\n\n");
out.print("function isHere() {\n");
out.print("    if (opener == null || opener.closed)\n");
out.print("        return false;\n");
out.print("    return true;\n");
out.print("}\n\n");
// Splits each checked cb_dist value at its first '|'. Checking G12|A&B and 7|Out yields ids
// "G12,7" and names "'A&B','Out'". When the master box is checked, the names become 'All' but the
// ids still list every checked box.
out.print("function check_list_dist_form() {\n");
out.print("    var f = document.list_dist_form;\n");
out.print("    var res_ids = \"\";\n");
out.print("    var res_names = \"\";\n");
out.print("    var first = true;\n");
out.print("    \n");
out.print("    var lst = f.elements;\n");
out.print("    for (var i=0; i<lst.length; i++) {\n");
out.print("        if ((lst[i].name == 'cb_dist') && (lst[i].checked)) {\n");
out.print("            var both = lst[i].value;\n");
out.print("            var posPipe = both.indexOf('|');\n");
out.print("            var id = both.substring(0, posPipe);\n");
out.print("            var name = both.substring(posPipe+1, both.length);\n");
out.print("            if (!first) {\n");
out.print("                res_ids += \",\";\n");
out.print("                res_names += \",\";\n");
out.print("            }\n");
out.print("            res_ids += \"\" + id + \"\";\n");
out.print("            res_names += \"'\" + name + \"'\";\n");
out.print("            first = false;\n");
out.print("        }\n");
out.print("    }\n");
out.print("    if (f.cb_dist_master.checked) \n");
out.print("        res_names = 'All';\n");
out.print("    returnToParent(res_ids, res_names);\n");
out.print("    return false;\n");
out.print("}\n\n");
// Alerts when the opener is missing or closed; otherwise passes both strings to opener.postRes.
out.print("function returnToParent(res_ids, res_names) {\n");
out.print("    if (!isHere())\n");
out.print("        alert(\"Source window closed. Operation canceled\");\n");
out.print("    else\n");
out.print("        opener.postRes(res_ids, res_names);\n");
out.print("}\n\n");
// Copies the master box's checked state to every cb_dist box.
out.print("function checkAll() {\n");
out.print("    var f = document.list_dist_form;\n");
out.print("    var u = f.elements;\n");
out.print("    for (var i=0; i<u.length; i++) {\n");
out.print("        if (u[i].name == 'cb_dist')\n");
out.print("            u[i].checked = f.cb_dist_master.checked;\n");
out.print("    }\n");
out.print("}\n\n");
out.print("</script>\n");
out.print("    \n");
// check_list_dist_form always returns false, so the form never posts. The selection leaves only
// through the opener call.
out.print("<form method=post name=list_dist_form onsubmit='return check_list_dist_form()'>\n");

			out.print(String.valueOf(AUSTIN_CONTEXT_NAME.getGUIContext().getLook().startParagraph(subMenu, "Select Distribution", -1)));

out.print("\n<input type=checkbox name=cb_dist_master onclick='checkAll()'>All<br><br>\n\n    ");


    // Groups are looked up from the context alone. A null array skips the loop and writes no group
    // rows.
    DistributionGroup dgs[] = DistributionGroup.getByCompany(AUSTIN_CONTEXT_NAME);
    if (null != dgs) {
        for (int i=0; i<dgs.length; i++) {
            DistributionGroup dg = dgs[i];
            // A group value is "G<id>|<name>" and a single distribution is "<id>|<name>", so the G
            // prefix tells the kinds apart. The name is HTML-escaped for the single-quoted
            // attribute; group 12 named A&B gives value='G12|A&amp;B', which the browser reads
            // back as G12|A&B.
            out.println("<input type=checkbox name=cb_dist " +
                    "value='G"+dg.getDistributionGroupId()+"|"+escapeHtml(dg.getDistributionGroupName())+"'>" +
                    "<img src='/locales/en_US/images/newlook/distribution_group_icon.gif' border=0 align=center>" +
                    "<b>"+escapeHtml(dg.getDistributionGroupName())+"</b><br>");
        }
    }

    // Distributions use the security context's effective company id. Those whose type equals the
    // db value of INCOMING_FTP_ENUM are left out of the list.
    Distribution dist[] = Distribution.getByCompany(AUSTIN_CONTEXT_NAME, ((IUserData) AUSTIN_CONTEXT_NAME.getSecurityContext()).getEffCmpId());
    if (null != dist) {
        for (int i=0; i<dist.length; i++)
            if (!dist[i].getDistributionType().equals(((austin.enum_.Enum) LocModeEnum.INCOMING_FTP_ENUM).db))
                out.println("<input type=checkbox name=cb_dist value='"+dist[i].getDistributionId()+"|"
                    +escapeHtml(dist[i].getDistributionName())+"'>" +
                    "<img src='/locales/en_US/images/newlook/distribution_single_icon.gif' border=0 align=center> "
                        +escapeHtml(dist[i].getDistributionName())+"<br>");
    }

out.print("\n\n<br>\n");

			// The commit button is built by UtilBean and tied to list_dist_form by name.
			out.print(String.valueOf(UtilBean.getSubmitButton(AUSTIN_CONTEXT_NAME, AUSTIN_CONTEXT_NAME.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "list_dist_form", true)));

out.print("\n");

			out.print(String.valueOf(AUSTIN_CONTEXT_NAME.getGUIContext().getLook().endParagraph()));

			out.print("\n</form>\n</body>\n");

			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");

} catch (Throwable e) {
// By default the error output is a script that sends the top window to the static error page.
String generateScript = new StringBuffer()
  .append("<script language=\"JavaScript\">\n")
  .append("top.document.location.href = \"").append(Tools.getURL(AUSTIN_CONTEXT_NAME, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n</script>\n").toString();

// Only failures that are not AustinException get logged to "jsp.footer". Any failure inside this
// block is swallowed, and the finally still prints whichever script was built by then.
try {
  Logger jspLogger = null;
  if (!(e instanceof AustinException)) {
    jspLogger = Logger.getLogger("jsp.footer");
    jspLogger.error("Not an AustinException", e);
  }
  String s = Configuration.getValue("exception_visible", "");
  // The stack trace replaces the redirect script only when the exception_visible setting is
  // exactly "true" and the context is Austin.
  if ("true".equals(s) && AUSTIN_CONTEXT_NAME.isAustin())
  {
  CharArrayWriter cw = new CharArrayWriter(1000);
  PrintWriter pw = new PrintWriter(cw);
  e.printStackTrace(pw);
  generateScript = UtilBean.showError(AUSTIN_CONTEXT_NAME, cw.toString());
  pw.close();
  }
} catch (Throwable ignored) {}
finally{out.println(generateScript);}

} finally {
  try {
	// The perf log is ended and then dumped after useTransaction and before commit. Any failure in
	// this sequence triggers a rollback and a "Performance: rollback" log entry, and cleanUp runs
	// again either way.
	AUSTIN_CONTEXT_NAME.getDBContext().cleanUp();
	AUSTIN_CONTEXT_NAME.getPerfLog().end("Page::" + AUSTIN_CONTEXT_NAME.getPageURL(subMenu));
	AUSTIN_CONTEXT_NAME.getDBContext().useTransaction();
	AUSTIN_CONTEXT_NAME.getPerfLog().dump();
	AUSTIN_CONTEXT_NAME.getDBContext().commit();
  } catch (Throwable e) {
    AUSTIN_CONTEXT_NAME.getDBContext().rollback();
    e.printStackTrace();
    Logger jspLogger = Logger.getLogger("jsp.footer");
    jspLogger.error("Performance: rollback", e);
  } finally {
    AUSTIN_CONTEXT_NAME.getDBContext().cleanUp();
  }
  // Runs even after a rollback, pairing with registerJSP.
  FuzaoThread.unregisterThread();
}

// A forward URL set on the GUI context during this request takes over the response. The closing
// </html> is then never written.
if (null != AUSTIN_CONTEXT_NAME  && null != AUSTIN_CONTEXT_NAME.getGUIContext()
		&& AUSTIN_CONTEXT_NAME.getGUIContext().isJSPForwardSet()) {
	StringBuffer uri = new StringBuffer("");
	HashMap params = AUSTIN_CONTEXT_NAME.getGUIContext().getJSPForwardParams();
	// Builds the query string in HashMap iteration order, with '?' before the first pair and '&'
	// before the rest, so {a=1, b=2} gives "?a=1&b=2". Null or empty params add nothing.
	if (null != params && params.size() > 0) {
		int count = 0;
		Iterator it = params.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			if (0 == count) {
				uri.append("?" + key + "=" + value + "");

			} else {
				uri.append("&" + key + "=" + value + "");
			}
			count++;
		}
	}
// Clears the buffer so the forward target starts with an empty response body.
out.clear();
pageContext.forward(AUSTIN_CONTEXT_NAME.getGUIContext().getJSPForwardURL() + uri.toString());
return;
}
out.print("\n");
out.print("\n");

			// Reached only when no forward is pending, and it closes the document.
			out.print("\n</html>\n");

        } catch (Throwable e) {
	  while(out != null && out != _jspx_out ) out = pageContext.popBody();
	  ((PageContextImpl)pageContext).handlePageException(e);
        }
    }

}
