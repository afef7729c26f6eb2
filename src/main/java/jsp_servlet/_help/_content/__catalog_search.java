/*
 * Serves a fixed help page that describes catalog item search, and wraps it in shared login,
 * access, logging and transaction logic. _jspService gets or creates a per-session context object
 * and forwards users who are not authenticated to the login page. Otherwise it registers the page
 * with the current thread, starts a timer, checks page access and writes the static script and
 * HTML. If the body fails, the failure is logged and replaced by output that sends the browser to
 * an error page. Once the inner block has been entered, its finally ends the timer, commits or
 * rolls back the database context and unregisters the thread. After that, a forward URL set on the
 * GUI context, if present, takes over the response. _isStale and _staticIsStale let the container
 * ask whether the page or any of its includes has changed.
 */
package jsp_servlet._help._content;

import austin.appsvr.current.context.FuzaoRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator so that the container can ask whether this page or one of its included
 * fragments is newer than the copy it is running.
 */
public final class  __catalog_search extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Resource-list id of this page. It keys the page URL used for thread registration and the
	 * timer label, the page id used by the access check, and the current submenu stored on the GUI
	 * context. It is static, so every request shares it, and the shown code never changes it.
	 */
	static int subMenu = austin.locale.ResourceList.HELP_SYSTEM_CATALOG_SEARCH;

	static final java.lang.String  cvsHeader="$Header: //depot/dev/release/4_2_0/main/public_html/help/content/catalog_search.jsp#1 $";
    static final java.lang.String  cvsTagName="$Name$";

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	public boolean _isStale() {

		// The servlet context is cast to StaleChecker, so this method works only where the
		// container's context implements that interface; on any other container the cast throws
		// ClassCastException.
		weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
		Object obj = null;
		long time = 0;

		// Each check compares one resource with a recorded timestamp, and the first stale one
		// returns true at once. The list covers the page itself and four included fragments
		// (login, help header, help footer, login footer), so an edit to any of them counts as
		// stale.
		if (checker.isResourceStale( "/help/content/catalog_search.jsp", 1130213780000L, "7.0.2.0")) return true;
		if (checker.isResourceStale( "/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale( "/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
		if (checker.isResourceStale( "/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
		if (checker.isResourceStale( "/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

		return false;
	}			

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
		Object obj = null;
		long time = 0;

		if (checker.isResourceStale( "/help/content/catalog_search.jsp", 1130213780000L, "7.0.2.0")) return true;
		if (checker.isResourceStale( "/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
		if (checker.isResourceStale( "/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) return true;
		if (checker.isResourceStale( "/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) return true;
		if (checker.isResourceStale( "/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;

		return false;
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws java.io.IOException, ServletException {

		javax.servlet.ServletContext application = this.getServletConfig().getServletContext();
		Object  errorPageIf = null;
		__catalog_search  page = this;
		// Arguments: no error page, session required, an 8192-byte buffer and autoflush on. The
		// buffer is what lets out.clear() throw away page output before the login forward and the
		// later forward; once more than 8192 bytes have been flushed, clear() throws IOException
		// instead.
		javax.servlet.jsp.PageContext pci0 = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		javax.servlet.jsp.JspWriter out = pci0.getOut();

		// Keeps the writer the page started with, so the outer catch can pop nested body writers
		// until it gets back to this one.
		javax.servlet.jsp.JspWriter _jspx_out = null;
        javax.servlet.jsp.PageContext pageContext = null;

		pageContext     = pci0;
		errorPageIf     = null;
		_jspx_out = out;

		// Passing true creates a session when none exists, so the session lookups below always
		// have a session object to use.
		HttpSession session = request.getSession(true);


		
		// Covers the whole page body. Anything thrown outside the inner try (context creation, the
		// login check and its forward, the final forward) goes to the outer catch and
		// handlePageException.
		try {
			// Whitespace left between page directives and includes; it only fills the buffer, and
			// a forward clears it.
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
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
;

        // The three headers mark the response as not cacheable for HTTP/1.0 and HTTP/1.1 clients
        // and proxies, so each visit runs the login and access checks again. An Expires value of
        // -1 is not a valid date, and clients treat it as already expired.
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");
        response.setHeader("Cache-Control", "no-cache");
        
			out.print("\n\n");
			out.print("\n\n");
;
		// The charset comes from a shared constant, so every page in the application declares the
		// same encoding.
		response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);

			out.print("\n");
			
        austin.context.AustinContext ctx;
		// Double-checked lookup. The first read avoids taking a lock once the context exists. The
		// second read under the session lock stops two simultaneous first requests in one session
		// from each creating and storing a separate context.
		ctx = (austin.context.AustinContext) session.getAttribute("ctx");
        if (ctx == null) {
            synchronized (session) {
                ctx = (austin.context.AustinContext) session.getAttribute("ctx");
                if(ctx == null) {
                    ctx = new austin.context.AustinContext();
                    session.setAttribute("ctx", ctx);
                }
            }
        }

			out.print("\n");

			// When the authentication handler reports the security context as invalid, the
			// requested URI is validated and stored as the forward URL so that login can come back
			// here. The buffered output is then cleared and the request is forwarded to the login
			// page. The return happens before the inner try, so this path skips thread
			// registration, timing, database cleanup and the later forward block.
			if(!((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
                HttpServletRequest fuzaoRequest = new FuzaoRequest(request);
                String url = ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(url);

			out.print("\n");
;
                out.clear();
                pageContext.forward(StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
				return;
			}
			
            try {
                // Paired with unregisterThread after the finally block. Registration happens
                // inside the try, so the finally cleanup also runs when registration itself fails.
                austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                
                FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
            	
				       // The reset clears earlier timings held on the session's context, and begin
				       // uses the same "Page::" plus page URL label that end uses in the finally
				       // block, so the two calls match.
				       ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                
            	// page is denied unless it is always open, viewable by the user, or an effective company admin page
                boolean flagIsInvalidPage =
                    (subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                    (subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT) &&
                    !((austin.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).
                    hasAccess(austin.security.ObjectActionInfo.
                              getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
                    (subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                    (subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER) &&
                    (subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                    (subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT);

                // Despite its name, this is true when the page is flagged as limited to a special
                // class of user (getPageAustinOnlyFlag) and ctx.isAustin() returns false for the
                // current user.
                boolean isUserAustinAdministrator =
                    ctx.getPageAustinOnlyFlag(subMenu)&&(!ctx.isAustin());
                
                // help pages are exempt from the page access check
                if ((flagIsInvalidPage || isUserAustinAdministrator) &&
                    (ctx.getPageId(subMenu).indexOf("HELP_") != 0)) {
                    // This only marks the context as invalid. Nothing here stops rendering, so the
                    // page below is still written in this request.
                    ctx.setValid(false);
                }

                // Stores this page's id as the current submenu on the GUI context, which is shared
                // through the session.
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                int iCompanyId = ctx.getCompanyId();


			out.print("\n\n");
			out.print("\n");
			out.print("\n");

////////////////////////////////////// HEADER end //////////////////////////////////////


			out.print("<script>\n");
			// isStringValid returns false only for null or an empty string. A keyword of only
			// spaces passes, because the loop over characters exists only as comment lines in the
			// script.
			out.print("// check if string has a space in it!\n");
			out.print("// returns true if sText is a valid string\n");
			out.print("function isStringValid(sText) {\n");
			out.print("\tif (sText == null || sText == \"\")\n");
			out.print("        return false;\n\n");
			out.print("    //    for (var i=0; i<sText.length; i++) {\n");
			out.print("    //        var c = sText.charAt(i);\n");
			out.print("    //        if (c == '')\n");
			out.print("    //            return false;\n");
			out.print("    //    }\n");
			out.print("    return true;\n");
			out.print("}\n\n");
			// search_text upper-cases the keyword before it submits the form, or shows an alert
			// when the keyword is empty. It returns false so the calling link does not also follow
			// its "#" href.
			out.print("function search_text() {\n");
			out.print("    var f = document.search_form;\n");
			out.print("    var text = f.input_text.value;\n");
			out.print("    if (isStringValid(text)) {\n");
			out.print("        f.input_text.value = text.toUpperCase();\n");
			out.print("        f.submit();\n");
			out.print("    }\n");
			out.print("    else {\n");
			out.print("        alert(\"Please provide a keyword to perform a search\");;\n");
			out.print("    }\n");
			out.print("    return false;\n\n");
			out.print("}\n");
			out.print("</script>\n");
			out.print("\n");
			// Banner table with a fixed title, shared by help pages in the header section.
			out.print("      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n");
			out.print("        <tr>\n");
			out.print("          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n");
			out.print("            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n");
			out.print("              <tr>\n");
			out.print("\t\t\t\t        ");
			out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n");
			out.print("                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n");
			out.print("                <td>\n");
			out.print("<!--\n");
			out.print("                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n");
			out.print("                  <tr>\n");
			out.print("                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n");
			out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
			out.print("                    <td valign='middle' width='10' nowrap>\n");
			out.print("                        <form name='search_form' method=post action='");
			// The search form posts to the help-search page, with the URL resolved for the current
			// context by HelpTools rather than a fixed path.
			out.print(java.lang.String.valueOf(austin.help.HelpTools.getURL(ctx, austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)));
			out.print("'>\n");
			out.print("                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n");
			out.print("                    </td>\n");
			out.print("                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n");
			out.print("\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n");
			out.print("                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n");
			out.print("                  </tr>\n");
			out.print("                </table>\n");
			out.print("\n");
			out.print("-->\n");
			out.print("                </td>\n");
			out.print("              </tr>\n");
			out.print("            </table>\n");
			out.print("<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n");
			out.print("          </td>\n");
			out.print("        </tr>\n");
			out.print("      </table>\n");
			out.print("<br>");

/////////////////// HEADER END ///////////////////////////////////////////

			out.print("\n\n\n");
			// The help body is fixed markup plus screenshots under /help/images/content. No
			// request or context value is written into it.
			out.print("    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n");
			out.print("      <tr>\n");
			out.print("        <td span class=\"body\">\n");
			out.print("          <br>\n");
			out.print("          <p>\n");
			out.print("            The Item Search module is a powerful tool to search for items in a given Acme Catalog.\n");
			out.print("            The Search module lets you search for items based on their attribute's values\n");
			out.print("            or their categorization (including uncategorized items); it lets you search for\n");
			out.print("            data across all of an item's attribute's values using Aggregate Search, or, using Attribute Search,\n");
			out.print("            for items whose attributes' data match a set of criterias.\n");
			out.print("          </p>\n\n");
			out.print("          <p>\n");
			out.print("            You can access Catalog Search either from the Catalog Console page by selecting a\n");
			out.print("            catalog from the console and clicking the search button below the console, or through the\n");
			out.print("            Search entry in Content Management.\n");
			out.print("          </p>\n");
			out.print("        </td>\n");
			out.print("      </tr>\n\n\n");
			out.print("      <tr>\n");
			out.print("        <td span class=\"subtitle\">\n");
			out.print("          <br>\n");
			// The text is split across two print calls; the output joins the pieces unchanged, so
			// "t" followed by "he" renders as "the".
			out.print("          <p>Selecting a Catalog and t");
			out.print("he Search Type</p>\n");
			out.print("          <br>\n");
			out.print("        </td>\n");
			out.print("      </tr>\n\n");
			out.print("      <tr>\n");
			out.print("        <td span class=\"body\">\n");
			out.print("          <p>\n");
			out.print("            Before performing a search you must first select the Catalog in which to search for items:\n");
			out.print("          </p>\n\n\n");
			out.print("          <center><img src=\"/help/images/content/search_select_catalog.gif\" border=\"0\"></center>\n\n\n");
			out.print("          <p>\n");
			out.print("            Having selected a catalog, you must decide what kind of search to perform on it. There are\n");
			out.print("            two types of search to choose from: Attribute Search and Aggregate Search.\n");
			out.print("          </p>\n\n");
			out.print("          <center><img src=\"/help/images/content/select_search_type.gif\" border=\"0\"></center>\n\n\n");
			out.print("          <p>You should choose the\n");
			out.print("            former when you want to search for items by specifing specific values for specific attributes or\n");
			out.print("            to search by category, and the latter when you want to perform a more coarsed grained search,\n");
			out.print("            like searching for a strings or numbers  across all of an item's attributes.</p>\n");
			out.print("        </td>\n");
			out.print("      </tr>\n\n\n ");

			out.print("     <tr>\n");
			out.print("        <td span class=\"subtitle\">\n");
			out.print("          <br>\n");
			out.print("          <p>Attribute Search</p>\n");
			out.print("          <br>\n");
			out.print("        </td>\n");
			out.print("      </tr>\n\n");
			out.print("      <tr>\n");
			out.print("        <td span class=\"body\">\n");
			out.print("          <p>\n");
			out.print("            Attribute Search lets you search for various pieces of data in any number of an item's attributes all at\n");
			out.print("            once. The Attribute Search widget is made up of six columns and contains a row for each of the master and\n");
			out.print("            child attributes of the items of the selected catalog as well as an extra rows at the bottom to restrict the\n");
			out.print("            search to certain categories in the child or master categorization.</p>\n\n\n");
			out.print("          <center><img src=\"/help/images/content/attribute_search.gif\" border=\"0\"></center>\n\n");
			out.print("          <p>\n");
			out.print("            The first two columns of the search widget respectively list the name and type of an attribute. The third\n");
			out.print("            column, 'Negation', is a checkbox to specify if the following search criteria should be negated.\n");
			out.print("            The fourth column, 'Data',  lets you input d");
			out.print("ata to look for this attribute,\n");
			out.print("            and the fifth column, 'Predicate',  lets you choose an expression to predicate\n");
			out.print("            the search data you specified in the 'Data' column. </p>\n\n");
			out.print("          <p>The form and contents of both the Data and Predicate\n");
			out.print("            columns is determined by the  attribute type.\n");
			out.print("            For example in the above screenshot, data for the attribute\n");
			out.print("            'Qty' of type STRING_ENUMERATION is entered using a drop down control, while data for\n");
			out.print("            the 'Sku' attribute of type STRING is entered in a text box. Also notice the different choices of\n");
			out.print("            predicates for these two attribute types.</p>\n\n");
			out.print("          <p>The last column, 'Include', is a checkbox to indicate if the attribute should be\n");
			out.print("            included in the search. If more than one attribute is included in the search, then the search\n");
			out.print("            will only return items that match the search criteria given for all of the included attributes.</p>\n\n");
			// Another split string; "meaning " and "of this search" join into one sentence in the
			// rendered page.
			out.print("         <p>If you haven't yet interpreted the meaning ");
			out.print("of this search, here it is: the search will return all items in\n");
			out.print("        the PartsStock catalog who have a 'Sku' value beginning with 23, are not 'ASTS Tested', having 'More that 100' in\n");
			out.print("        stock and that are found in categories ending with 'misc'.</p>\n\n\n");
			out.print("        <p>Notice in the above screanshot that there is a control to select category specific attributes. This lets\n");
			out.print("        you choose category specific attributes for your catalog to add to the main search screen. Note that you will\n");
			out.print("        not see this control if your catalog's category tree  has no category specific attributes.</p>\n\n\n");
			out.print("                  <center><img src=\"/help/images/content/attribute_search_with_category_attribute.gif\" border=\"0\"></center>\n\n");
			out.print("         <p>The screanshot above shows the same search being performed after the category specific attribute 'Price' has\n");
			out.print("        been added to the search screen. This search is more even more discriminating than the first one and will only\n");
			out.print("        return the items of the previous search that have eit");
			out.print("her aren't in a category having the 'Price' attribute or having\n");
			out.print("        a 'Price' less than 54.99.</p>\n\n\n");
			out.print("        </td>\n");
			out.print("      </tr>\n\n\n\n\n");
			out.print("      <tr>\n");
			out.print("        <td span class=\"subtitle\">\n");
			out.print("          <br>\n");
			out.print("          <p>Aggregate Search</p>\n");
			out.print("          <br>\n");
			out.print("        </td>\n");
			out.print("      </tr>\n\n");
			out.print("      <tr>\n");
			out.print("        <td span class=\"body\">\n");
			out.print("          <p>Aggregate Search is a tool that lets you search for a particular piece of data across\n");
			out.print("            many item attributes at once; it will return any item for which any  of the item's attributes that are included\n");
			out.print("            in the search, match the  search criteria given.</p>\n\n");
			out.print("          <center><img src=\"/help/images/content/aggregate_search.gif\" border=\"0\"></center>\n\n");
			out.print("          <p>The Aggregate Search Criteria Screen, is divided in 2 logical parts. The top\n");
			out.print("            part contains a list of the item attributes for the catalog from which you can select which\n");
			out.print("            attributes to include in the search. The first list contains master and child attributes of the\n");
			out.print("            catalog while ");
			out.print("the second contains category specific attributes, if any. You can select more than one attribute,\n");
			out.print("            by holding the 'ctrl key', and using the 'Select All' button.</p>\n\n");
			out.print("           <p>In the bottom part of the search screen,  you specify the data to search for in the attributes you have selected in the top\n");
			out.print("             part. You can search either for\n");
			out.print("            character data or numeric data. The widget lets you enter the data to search for in texts fields, and\n");
			out.print("            lets you choose from several predicates, as in attribute search, to qualify the search data. Be warned that attributes\n");
			out.print("            of type STRING, STRING_ENUMERATION and the like can hold 'number strings'; these are not numbers per say and will not\n");
			out.print("            return matches if you perform a numeric search agains them.\n");
			out.print("          </p>\n\n");
			out.print("        </td>\n");
			out.print("      </tr>\n\n\n\n");
			out.print("    </table>\n\n    ");

			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			// The spacer paragraph and surrounding whitespace separate the help body from the
			// footer output.
			out.print("\n\n\n\n            <p>&nbsp;</p>\n");

////////// FOOTER START /////////////////////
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

////////////// FOOTER END /////////////////

		}
		catch(Throwable localProblem) {

			// The default error output is a script that moves the top-level window to the static
			// error page for this context. It is built before any logging, so something is printed
			// even if the logging or the dump below fails.
			StringBuffer sb = new StringBuffer("<script language=\"JavaScript\">\n");
			sb.append("top.document.location.href = \"" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n");
			sb.append("</script>\n");
			String strError = sb.toString();

            // Throwables that are not AustinException are logged under "jsp.footer";
            // AustinException instances are not logged here. The stack dump replaces the redirect
            // script only when the "exception_visible" setting is exactly "true" and
            // ctx.isAustin() is true. Any failure in this block is swallowed, and the finally
            // prints whatever strError holds at that point.
            try {
            	// insert exception info in log file
                if (!(localProblem instanceof austin.error.AustinException))
                    austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", localProblem);
                // insert code error dump in page
                if
                (
                    ("true".equals(austin.util.Configuration.getValue("exception_visible", ""))) &&
                    (ctx.isAustin())
                )
                {
                    // 1000 is only the starting capacity of the char buffer; it grows to fit the
                    // whole stack trace.
                    java.io.CharArrayWriter w = new java.io.CharArrayWriter(1000);
                    java.io.PrintWriter pw = new java.io.PrintWriter(w);
                    localProblem.printStackTrace(pw);
                    strError = austin.jspTools.UtilBean.showError(ctx, w.toString());
                    pw.close();
                }
            }
            catch(Throwable ignoreProblem) {
            }
            finally {
    			// The error text is added after the page output written before the failure. It is
    			// not cleared first, so that partial output stays in front of the error text.
    			out.println(strError);
            }

		}
		finally {
            // Order: clean up the database context, stop the timer, open a transaction, dump the
            // performance log, then commit. The dump therefore runs between useTransaction and
            // commit. If any step throws, the code rolls back and prints and logs the error. The
            // inner finally cleans up the database context again either way.
            try {
                ctx.getDBContext().cleanUp();
                
				ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
			    ctx.getPerfLog().dump();

			    ctx.getDBContext().commit();
            }
            catch(Throwable p) {
				ctx.getDBContext().rollback();
				p.printStackTrace();
			    austin.logger.Logger.getLogger("jsp.footer").error(
                "Performance: rollback", p);
            }
            finally {
                ctx.getDBContext().cleanUp();
            }

            // Reached only when the database block above completes without rollback or the last
            // cleanUp throwing; otherwise the exception skips this call and goes to the outer
            // catch.
            austin.util.FuzaoThread.unregisterThread();
            
        }


		// static include forward
        if ((null != ctx) &&
            (null != ctx.getGUIContext()) &&
            (ctx.getGUIContext().isJSPForwardSet())) {
            // static redirect

            StringBuffer sbGetParams = new StringBuffer("");
            // Each entry is appended as key=value: the first with "?" and the rest with "&". For
            // example, {a=1, b=2} gives "?a=1&b=2", in HashMap iteration order. Keys and values
            // are appended unencoded, and a null value becomes the text "null".
            HashMap hmParams = ctx.getGUIContext().getJSPForwardParams();
            if ((null != hmParams)&&(hmParams.size()>0)) {
                int iParamIndex = 0;
                for (Iterator it = hmParams.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry me = (Map.Entry) it.next();

                    String strKey = (String) me.getKey();
                    String strValue = (String) me.getValue();
                    if (iParamIndex == 0) {
                        sbGetParams.append("?" + strKey + "=" + strValue + "");
                    }
                    else {
                        sbGetParams.append("&" + strKey + "=" + strValue + "");
                    }
                    iParamIndex++;
                }
            }

            // Throws away the buffered page body so that only the forwarded page writes the
            // response. The return then skips the trailing whitespace below.
            out.clear();
            pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sbGetParams.toString());
            return;
        }

		// Trailing whitespace of the page, written only when no forward took place.
		out.print("\n");
		out.print("\n");
		out.print("\n");

		}  catch (Throwable thrown) {
			while (out != null && out != _jspx_out) out = pageContext.popBody();
			((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(thrown);
		}
	}
}
