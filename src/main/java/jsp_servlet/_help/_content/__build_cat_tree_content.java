/*
 * Serves an HTML help page on building category trees, but only after a per-session context object
 * exists and its security context reports the user as valid; otherwise the requested URI is saved
 * on that context and the request is forwarded to a login page. For a valid user, the service
 * method registers the page, restarts a performance log and decides from the view privilege and
 * page flags whether to mark the context invalid. It then writes a search script, a title bar and
 * a fixed help text with three screenshots. Errors in that section become a script redirect to an
 * error page or a stack-trace display, and a finally block tidies the database context, closes and
 * stores the performance log, and unregisters the thread. Afterwards, a forward URL set on the GUI
 * context replaces the buffered page. Two staleness methods report whether the page source or any
 * of four included resources has changed.
 */
package jsp_servlet._help._content;

import javax.servlet.http.HttpServletRequest;


/**
 * Implementing StaleIndicator lets the container call _isStale or _staticIsStale to decide whether
 * this class must be rebuilt from its page source.
 */
public final class __build_cat_tree_content extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Key for this page in the resource list; the service method uses it to look up the page URL,
   * the page id, the page flag and the current sub menu, so all of them follow from this one
   * value.
   */
  static int subMenu = austin.locale.ResourceList.HELP_SYSTEM_CATEGORY_TREE_BUILD;


  static final String cvsHeader ="$Header: //depot/dev/release/4_2_0/main/public_html/help/content/build_cat_tree_content.jsp#1 $";
  static final String cvsTagName ="$Name:  $";


  /**
   * Returns true at the first of five resources (this page, the login include, the help header and
   * footer, the login footer) that the checker reports stale against its recorded timestamp and
   * version, and false only when none is.
   */
  public boolean _isStale() {
    // The servlet context must itself implement StaleChecker; if it doesn't, this cast throws
    // ClassCastException instead of returning a result.
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
    Object[] theDependencies = null;
    long lastModified = 0;

    if (checker.isResourceStale("/help/content/build_cat_tree_content.jsp", 1130213780000L, "7.0.2.0")) {
        return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }
    if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) {
        return true;
    }
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) {
        return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    return false;
  }

  /**
   * Same five checks as _isStale, but with the checker passed in, so staleness can be tested
   * without an instance or servlet config.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    Object[] theDependencies = null;
    long lastModified = 0;

    if (checker.isResourceStale("/help/content/build_cat_tree_content.jsp", 1130213780000L, "7.0.2.0")) {
        return true;
    }
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }
    if (checker.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0")) {
        return true;
    }
    if (checker.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0")) {
        return true;
    }
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
        return true;
    }

    return false;
  }


  /**
   * Handles each request in order: session context, authentication gate, page body inside an inner
   * try, cleanup in its finally, then an optional forward that discards the buffered output.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request,
    javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object page = this;
    // Asks for a session, an 8192-byte buffer and autoflush; the buffer is what lets out.clear()
    // drop earlier output before a forward.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    // Passing true creates a session when none exists, so session is never null in the attribute
    // lookups below.
    javax.servlet.http.HttpSession session = request.getSession(true);
    

    try {

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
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
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Expires", "-1");
      response.setHeader("Cache-Control", "no-cache");
      out.print("\n\n");
      out.print("\n\n");

      // The charset comes from a shared constant, so every page using it declares the same
      // encoding.
      response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
      out.print("\n");

      austin.context.AustinContext ctx = null;

      // get austin context from session
      if ((ctx = (austin.context.AustinContext)session.getAttribute("ctx")) == null) {
        synchronized (session) {
          if ((ctx= (austin.context.AustinContext) session.getAttribute("ctx")) == null){
            ctx = new austin.context.AustinContext();
            session.setAttribute("ctx",ctx);
          }
        }
      }

      out.print("\n");

      // The same security context object is later cast to an access handler for the privilege
      // check, so it has to implement both interfaces.
      austin.security.interfaces.ISecurityAuthenticationHandler authHandler = (austin.security.interfaces.ISecurityAuthenticationHandler) ctx.getSecurityContext();

      // if user not logged in, then remember the requested url and redirect to login page
      if (!authHandler.isValid()) {

        // check if forwarding to jsp
        String url = null;
        // The request is wrapped and its URI is passed through validateGotoURL before being stored
        // as the forward URL on the GUI context held in the session.
        HttpServletRequest httpReq = new austin.appsvr.current.context.FuzaoRequest(request);
        url = ctx.getGUIContext().validateGotoURL(httpReq.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(url);

        out.print("\n");
        // Drops the buffered newlines first, because a forward is only allowed while nothing has
        // been committed to the client.
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        // Returning here skips the inner try entirely, so an unauthenticated request neither
        // registers the thread nor touches the performance log or database cleanup.
        return;
      }

      try {
        // Registers the current thread under this page's URL; the matching unregisterThread call
        // runs after the cleanup finally block.
        austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        HttpServletRequest httpReq = new austin.appsvr.current.context.FuzaoRequest(request);

        // reset performance logger - this allows us to see the time it took this page to load
        ctx.getPerfLog().reset();
        // The label "Page::" plus the page URL must be identical to the one passed to end() in the
        // finally block so the timing pairs up.
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        // set flag indicating if user lacks access to page
        boolean hasAccess = false;
        boolean invalidPage = false;

        // Despite its name, hasAccess becomes true only when the user lacks access: the page is
        // neither the no-privilege nor the sign-out page and the security context denies the
        // object action named page id plus "__view", for example id "X" gives action "X__view".
        if (subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT     &&
            !((austin.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) hasAccess = true;

        // For these four pages the flag is forced back to false, whatever the privilege check
        // found.
        if (subMenu == austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY      ||
            subMenu == austin.locale.ResourceList.PAGE_OBJ_RENDERER             ||
            subMenu == austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP   ||
            subMenu == austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT) hasAccess = false;

        // invalidPage is set when getPageAustinOnlyFlag is set for this page and ctx.isAustin() is
        // false.
        if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) invalidPage = true;

        // if invalid access or invalid url, then force access denied page
        if ((hasAccess || invalidPage) &&
            // if this jsp is a help page, do not force access denied
            ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
          // Runs only if one of the two flags is set and the page id does not start with "HELP_";
          // indexOf returns 0 only for a leading "HELP_", so an id like "HELP_CAT" is never
          // invalidated, while one merely containing it later is. Output continues either way.
          ctx.setValid(false);
        }

        // set the current sub menu item in the ctx
        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      // The emitted script rejects only null or empty text, because the per-character loop inside
      // it is commented out; search_text upper-cases the input, submits the search form and
      // returns false so the link is not followed.
      out.print("<script>\n");
      out.print("// check if string has a space in it!\n");
      out.print("// returns true if sText is a valid string\n");
      out.print("function isStringValid(sText) {\n");
      out.print("\tif (sText == null || sText == \"\")\n");
      out.print("        return false;\n");
      out.print("\n");
      out.print("    //    for (var i=0; i<sText.length; i++) {\n");
      out.print("    //        var c = sText.charAt(i);\n");
      out.print("    //        if (c == '')\n");
      out.print("    //            return false;\n");
      out.print("    //    }\n");
      out.print("    return true;\n");
      out.print("}\n");
      out.print("\n");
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
      out.print("    return false;\n");
      out.print("\n");
      out.print("}\n");
      out.print("</script>\n");
      out.print("\n");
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
      // The form posts to the help-search URL, which HelpTools builds from the context and the
      // search resource key.
      out.print("                        <form name='search_form' method=post action='");
       out.print(String.valueOf(austin.help.HelpTools.getURL(ctx,austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)));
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
      // Everything from here to the table end is fixed help text; the screenshot paths and the
      // help link are relative to this page's directory.
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.print("  <tr>\n");
      out.print("    <td span class=\"subtitle\">\n");
      out.print("      <br><br><p>Building Category Trees</p>\n");
      out.print("    </td>\n");
      out.print("  </tr>\n");
      out.print("  <tr>\n");
      out.print("    <td span class=\"body\">\n");
      out.print("<br>\n");
      out.print("Category Trees (or Taxonomies) are used in Vexora with catalogs as a way to classify the items that are stored within it.\n");
      out.print("You might think of it the same way that the library has books placed in certain areas of the building, such as \"Non-Fiction\",\n");
      out.print("\"Reference\" and \"Periodicals.\"  The books are classified in a way that makes them easier to browse, both for the library\n");
      out.print("patrons and for the librarians.  In the same way that a librarian uses this categorization scheme, Vexora provides users with\n");
      out.print("the tools to build and modify multiple category trees to help them organize the items stored within their catalogs.\n");
      out.print("<br>\n");
      out.print("<br>\n");
      out.print("To build a category tree, follow these simple steps:\n");
      out.print("      <ul>\n");
      out.print("\t    <li>Click on the Content Mgmt module tab</li>\n");
      out.print("      \t<li>Click on the Content component</li>\n");
      out.print("      \t<li>Click on the Category Tree");
      out.print(" Console link</li>\n");
      out.print("      \t<li>Click on the \"new\" button</li>\n");
      out.print("      \t<li>Type in the name of the new tree in the space provided and click on \"create category tree.\"</li>\n");
      out.print("      </ul>\n");
      out.print("To begin adding to the new category tree, go back to the Category Tree Console and click on the modify icon next to the\n");
      out.print("name of category tree you just created.  After having followed those steps, you should see something similar to the screen\n");
      out.print("shown below.\n");
      out.print("    </td>\n");
      out.print("  </tr>\n");
      out.print("  <tr>\n");
      out.print("    <td span class=\"body\">\n");
      out.print("      <img src='../images/content/Cat_Tree_Build1.jpg' width=\"640\" height=\"754\">\n");
      out.print("    </td>\n");
      out.print("  </tr>\n");
      out.print("  <tr>\n");
      out.print("    <td span class=\"body\">\n");
      out.print("The top portion of the Category Tree Modification screen provides the user with 6 different functions to manipulate the\n");
      out.print("category tree structure.  The functions and their effects are:\n");
      out.print("      <ul>\n");
      out.print("\t    <li>Add - adds a new category</li>\n");
      out.print("      \t<li>Move - moves an existing category to a new location within the category tree</li>\n");
      out.print("      \t<li>Copy - copies an existing category to a new location within the ");
      out.print("category tree</li>\n");
      out.print("      \t<li>Delete - deletes an existing category</li>\n");
      out.print("      \t<li>Delink - deletes a category that exists as a copy from one of the locations to which it was copied</li>\n");
      out.print("      </ul>\n");
      out.print("Using the functions listed above, a category tree can be manipulated as the user sees fit.  For each of these functions,\n");
      out.print("please note that the names of selected category names cannot be entered manually.  Only by clicking on the text next\n");
      out.print("to the empty field where the category name should be entered will allow the user to populate these fields.  By clicking\n");
      out.print("on the text next to the empty field, such as the link \"parent category\" for the \"add\" function, for example, the user can\n");
      out.print("select the name of an existing category that the new category will be added to, and this name will be automatically\n");
      out.print("populated in the field in question.  From there, the user would enter the name of the new category in the \"name\" field,\n");
      out.print("and click on the add icon to add the new category.\n");
      out.print("<br>\n");
      out.print("<br>\n");
      out.print("The bottom portion of this screen is dedicated ");
      out.print("to giving the user a good overview and feel as to what a category tree\n");
      out.print("looks like and how the entire category tree is structured. The view of the category tree is initially collapsed, meaning\n");
      out.print("that any categories underneath the root categories cannot be viewed. The user can view all of the subcategories found\n");
      out.print("directly underneath a category by clicking the expand button which can be found immediately to the left of the category\n");
      out.print("name itself. The expand button will not appear next to a category name if there aren't any subcategories underneath\n");
      out.print("that category. Please refer to the figure below for more detail.\n");
      out.print("    </td>\n");
      out.print("  </tr>\n");
      out.print("  <tr>\n");
      out.print("    <td span class=\"body\">\n");
      out.print("      <img src='../images/content/Cat_Tree_Build2.jpg' width=\"469\" height=\"522\">\n");
      out.print("    </td>\n");
      out.print("  </tr>\n");
      out.print("  <tr>\n");
      out.print("    <td span class=\"body\">\n");
      out.print("By clicking on the view details icon next to any of the category names, the user can view and create new category\n");
      out.print("specifications, as well as view and create category-specific attributes for that category. When clicking on this i");
      out.print("con,\n");
      out.print("the user would see the screen found in the figure below. For more information on category attributes and category-specific\n");
      out.print("attributes, <a href=\"category_attributes_content_help.jsp\">click here</a>.\n");
      out.print("    </td>\n");
      out.print("  </tr>\n");
      out.print("  <tr>\n");
      out.print("    <td span class=\"body\">\n");
      out.print("      <img src='../images/content/Cat_Tree_Build3.jpg' width=\"783\" height=\"408\">\n");
      out.print("    </td>\n");
      out.print("  </tr>\n");
      out.print("</table>\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n\n\n            <p>&nbsp;</p>\n");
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

      } catch (Throwable t) {
        // The default error output is a script that sends the top-level window to the static error
        // page; it is built before logging so that something is still printed if the later steps
        // fail.
        String fatal = "<script language=\"JavaScript\">\n" +
                       "top.document.location.href = \"" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                       "</script>\n";
        try {
          // Only throwables that are not AustinException are logged here, under the "jsp.footer"
          // logger.
          if (!(t instanceof austin.error.AustinException)) {
            austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
          }
          // The stack trace replaces the redirect only when the exception_visible setting equals
          // "true" and ctx.isAustin() is true; calling equals on the literal means a null setting
          // simply fails the test.
          if ("true".equals(austin.util.Configuration.getValue("exception_visible","")) && ctx.isAustin()) {
            // The 1000-char size is only an initial capacity; CharArrayWriter grows for longer
            // traces.
            java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
            java.io.PrintWriter pw = new java.io.PrintWriter(cw);
            t.printStackTrace(pw);
            fatal = austin.jspTools.UtilBean.showError(ctx, cw.toString());
            pw.close();
          }
        } catch (Throwable t2) {
        } finally {
          // Printing in finally guarantees the chosen output is written even when logging or
          // showError throws, since the inner catch discards that second throwable.
          out.println(fatal);
        }
      } finally {
        try {
          // Order matters: the first cleanup clears any state the page left, then the log is
          // ended, a transaction begins, the log is dumped and committed, so whatever the dump
          // writes through the database context is committed or, on any failure, rolled back
          // together, with a final cleanup after either.
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        } catch (Throwable t) {
          ctx.getDBContext().rollback();
          t.printStackTrace();
          austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        } finally {
          ctx.getDBContext().cleanUp();
        }
        // Pairs with registerJSP and runs after the cleanup block so the thread stays registered
        // while the log is written.
        austin.util.FuzaoThread.unregisterThread();
      }

      // Checked only after cleanup, so a forward set by anything during the page run takes
      // precedence over the output already written.
      if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()) {
        StringBuffer forwardParams = new StringBuffer("");

        // check if there are any parameters to include in forward url
        java.util.HashMap m = ctx.getGUIContext().getJSPForwardParams();
        // Builds a query string with "?" before the first pair and "&" before the rest; keys and
        // values are cast to String and appended as they are, so a map of a=1 and b=2 yields
        // "?a=1&b=2" or "?b=2&a=1", following HashMap iteration order.
        if (null != m && m.size() > 0) {
          int count = 0;
          for (java.util.Map.Entry entry : (java.util.Set<java.util.Map.Entry>) m.entrySet()) {
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            if (count == 0) {
              forwardParams.append("?" + key + "=" + val + "");
            } else {
              forwardParams.append("&" + key + "=" + val + "");
            }
            count++;
          }
        }

        // clear only works while the buffer has not yet been flushed to the client; once the
        // 8192-byte buffer has autoflushed, it throws IOException and the forward below is never
        // reached.
        out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardParams.toString());
        return;
      }

      out.print("\n");
      out.print("\n");
      out.print("\n");

    } catch(Throwable t) {
      // unwind any nested body writers back to the page writer
      while (out != null && out != _originalOut) {
        // Pops any nested body writers until the page writer is current again, then passes the
        // throwable to the container's page-exception handling.
        out = pageContext.popBody();
      }
      
      /* Let the handler handle it. */
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
    }
  }

}
