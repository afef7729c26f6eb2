/*
 * Serves a fixed HTML help page on creating a catalog during an aggregation feed, wrapped in the
 * application's sign-in check, page privilege check, performance logging and end-of-request
 * database cleanup. _jspService builds the page context and session, then fetches or creates the
 * per-session context object under a session lock. If that context's security handler is not
 * valid, it forwards to the login page. Otherwise it registers the thread, starts the performance
 * log, decides whether to mark the context invalid, and writes the markup. Errors in the body
 * become a script that redirects the top window to a static error page. A finally block always
 * closes the performance log, commits or rolls back, and unregisters the thread; afterwards a
 * forward URL stored in the GUI context, if any, replaces the buffered output. The two stale
 * checks tell the container when the page or one of its four included sources has changed.
 */
package jsp_servlet._help._aggregation;

import java.util.Map;

/**
 * Holds no per-request fields; every request runs _jspService on the shared instance, so the only
 * state shared between requests is the static subMenu.
 */
public final class __catalog_aggregation_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Page key for this help page: it selects the page URL used for thread registration and log
     * labels, the page id used for the privilege check, the internal-only flag and the current
     * submenu. It is not final, so any assignment changes all of these for every request.
     */
    static int  subMenu = austin.locale.ResourceList.HELP_SYSTEM_CREATE_CATALOG;

    final static String cvsHeader =
     "$Header: //depot/dev/release/4_2_0/main/public_html/help/aggregation/catalog_aggregation_help.jsp#1 $";
    final static String cvsTagName = "$Name$";

    /**
     * Returns true at the first of the five sources (the page and four includes) that the servlet
     * context reports as stale against the modification time passed for it, so a stale page skips
     * the include checks.
     */
    public boolean _isStale() {
        // The servlet context is cast to StaleChecker, so a context that does not implement it
        // makes this call throw ClassCastException.
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
        boolean isStale = false;
        long    lastModified = 0;
        if (sci.isResourceStale("/help/aggregation/catalog_aggregation_help.jsp", 1130213780000l,"7.0.2.0")) {
        return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000l,"7.0.2.0")) {
        return true;
        }
        if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000l,"7.0.2.0")) {
        return true;
        }
        if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000l,"7.0.2.0")) {
        return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l,"7.0.2.0")) {
        return true;
        }
        return false;
    }

    /**
     * Makes the same five checks in the same order as _isStale, but takes the checker as an
     * argument so it can run without an instance of the page.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        boolean isStale = false;
        long    lastModified = 0;
        if (sci.isResourceStale("/help/aggregation/catalog_aggregation_help.jsp", 1130213780000l,"7.0.2.0")) {
        return true;
        }
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000l,"7.0.2.0")) {
        return true;
        }
        if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000l,"7.0.2.0")) {
        return true;
        }
        if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000l,"7.0.2.0")) {
        return true;
        }
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l,"7.0.2.0")) {
        return true;
        }
        return false;
    }

    /**
     * Handles each request: it either forwards to login and stops, or renders the page inside the
     * logging and database wrapper, then possibly forwards to a stored URL; any throwable that
     * escapes is passed to the page context's exception handler.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.ServletConfig config = this.getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        javax.servlet.jsp.JspWriter out =  null;
        javax.servlet.jsp.JspWriter _jspxFactoryOut = null;

        javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        // The arguments give no error page, require a session, and set an 8192-character buffer
        // with autoflush on. clear() and forward() below only work while nothing has been flushed;
        // once more than 8192 characters are written, autoflush sends them and a later clear()
        // throws IllegalStateException.
        pageContext = _jspxFactory.getPageContext(this, request, response, null,true, 8192, true);
        out=pageContext.getOut();
        // Keeps the root writer so the outer catch can pop any nested body writers back to it.
        _jspxFactoryOut = out;

        // getSession(true) creates a session when none exists, so session is never null in the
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
// The no-cache headers are set while output is still buffered, so they reach the client; headers
// set after the response is committed would be ignored.
response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control","no-cache");

            out.print("\n\n");
            out.print("\n\n");
response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
            out.print("\n");
            austin.context.AustinContext ctx = null;
            // The first lookup runs without a lock. Only on a miss does it lock the session and
            // look again, so two concurrent requests of one session running this code install one
            // context, not two.
            ctx = (austin.context.AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
               synchronized (session) {
                   ctx = (austin.context.AustinContext) session.getAttribute("ctx");
                   if (ctx == null) {
                      ctx = new austin.context.AustinContext();
                      session.setAttribute("ctx", ctx);
                  }
               }
            }
            out.print("\n");
            // When the security context's authentication handler is not valid, the request URI is
            // validated and stored as the forward URL. The buffered output is then cleared and the
            // request is forwarded to the login page. The return happens before the logging try
            // block is entered, so no performance log, database cleanup or thread unregistration
            // runs on this path.
            if (!((austin.security.interfaces.ISecurityAuthenticationHandler)(ctx.getSecurityContext())).isValid()) {
               austin.appsvr.current.context.FuzaoRequest fuzaoRequest =
                   new austin.appsvr.current.context.FuzaoRequest(request);
               java.lang.String gotoUrl =
                   ctx.getGUIContext().validateGotoURL(fuzaoRequest.getRequestURI());
               ctx.getGUIContext().setJSPForwardURL(gotoUrl);
            out.print("\n");
            out.clear();
               pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
               return;
            }
  try {
      {
          // Paired with unregisterThread after the database finally block, so a body that throws
          // still releases the registration.
          austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
          austin.appsvr.current.context.FuzaoRequest fuzaoRequest = new austin.appsvr.current.context.FuzaoRequest(request);
          // The log is reset before begin, so only this page's timing is dumped; the label built
          // here must match the one passed to end() in the finally block.
          ctx.getPerfLog().reset();
          ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
          // childBox is true when the security handler denies the action "<page id>__view" and
          // subMenu is none of the excluded pages. The sign-out page appears twice in the list,
          // but one test already decides it.
          boolean childBox = subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE
              && subMenu
              != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT
              && !((austin.security.interfaces.ISecurityAccessHandler)(ctx.getSecurityContext())).hasAccess(
                  austin.security.ObjectActionInfo.getObjectActionId(
                  ctx.getPageId(subMenu)+ "__view"))
              && subMenu
              != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
              && subMenu
              != austin.locale.ResourceList.PAGE_OBJ_RENDERER
              && subMenu
              != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
              && subMenu
              != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT;
          // nonAustinBox is true when the page is flagged internal-only and the context reports a
          // non-internal user.
          boolean nonAustinBox = ctx.getPageAustinOnlyFlag(subMenu)
              && !ctx.isAustin();
          // help pages stay reachable even without the view privilege
          if ((childBox || nonAustinBox) && 0 != ctx.getPageId(subMenu).indexOf("HELP_")) {
              // indexOf returns 0 only for ids that start with "HELP_": "HELP_X" gives 0 and is
              // left valid, while "X_HELP_Y" gives 2 and is marked invalid. Rendering continues
              // either way; only the context flag changes.
              ctx.setValid(false);
          }
          ctx.getGUIContext().setCurrentSubMenu(subMenu);
          ctx.getCompanyId();
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            // The search form in this markup sits inside an HTML comment, so no search box is
            // rendered. The script's search_text would upper-case the keyword before submitting
            // and alerts on an empty one.
            out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
            out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
            // This is the only computed value in the page markup: the help search action URL,
            // looked up from the context.
            out.print(String.valueOf(austin.help.HelpTools.getURL(ctx, austin.locale.ResourceList.HELP_SYSTEM_HELP_SEARCH)));
            out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
            // The help text is split across several print calls, with breaks falling mid-word. An
            // edit must keep the pieces joined in order, or words will break in the output.
            out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><p>How can I create a catalog?</p><br>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\nCatalogs can be created from many areas of the application. One of them is within an aggregation feed.\n<br>\n<br>\nTo create a new catalog during a syndication, click the New button at the right of the step.\nThe following steps are required in order to create a new catalog:\n<ul>\n<li>Catalog Specification\n<li>Name\n<li>Category Tree\n</ul>\n<br>\n<br>\n<b>Catalog Specification</b><br>\nThe first step in creating a catalog is to build its specification. In the same way that a file specification\ndefines a data source, a catalog specification is used to define the data fields within a catalog.\nClick New to create a new catalog specification.\n<br>\n<br>\nSince it is obvious that this time, a catalog specification is being built, the first step in the process\nis selected by default.\n<br>\n<br>\nThe second step invol");
            out.print("ves entering a name for that catalog specification. Note: Make sure to replace\nany name already entered, as in some instance, the application will suggest the last name entered\nby default, in occurrence in this case the file specification.\n<br>\n<br>\nThe third step is to select a \"Link Type\". Link type refers to a very powerful feature of Trigo that\nallows catalogs to be linked in a Master-Child fashion, or more visually in a Master-Customer/Buyer\nSpecific fashion. What this means is that it is possible to build a master catalog and subsequently\nbuild one or multiple linked catalogs that will inherit all the fields of the master catalog but that\ncan hold their own unique \"custom\" fields.\n<br>\n<br>\nAn example of this is a supplier that has one set of items for all its buyers, but that has a\ndifferent pricing scheme for each of them. The optimal setup would then be to create one master\ncatalog that contains all items, with all common attributes, and give it a generic name such as\n\"Master Catalog\". Then, the supp");
            out.print("lier would create as many \"linked\" catalogs as it has buyers and\nspecify only ONE field in their specification, the Price. This way, whenever a modification is\nbrought to an attribute like the short description, the update has to be made only once to the\nmaster and all buyer-specific automatically inherit the change. If the supplier wishes to apply\na promotion to only one buyer, then only that buyer-specific catalog need to be updated, with no\nmodification to the master catalog.\n<br>\n<br>\nThe last step of creating a master catalog specification is to provide details on the field structure\nof the catalog. The step is extremely similar to providing the same information for a file specification,\nwith a few subtle differences.\n<br>\n<br>\nA catalog specification can contain as many fields as necessary. In our example, the catalog contains all\nthe fields available in the sample file, and an additional Image field that is assumed to be populated through\na second feed (not described here).\n<br>\n<br>\nAs with a file spe");
            out.print("cification, it is possible to define a variety of properties for each of the\nfields that are built into the specification.  Everything from the field's data type to its minimum\nand maximum lengths can be specified.  It is also possible to change the order of the attributes within\nthe catalog using the little up/down arrows.\n<br>\n<br>\nIt is also required to identify the field that will act as the Primary Key. A primary key is a field\nthat will contain data that is unique across the catalog. For example, a primary key could be the part\nnumber if it is guaranteed that all items added to the catalog have a different part number. The primary\nkey is heavily used by Trigo to perform operations to a catalog, particularly when applying updates.\nIn addition, basic and detailed views must be defined. Whenever an item is displayed within Trigo, it will\neither display the attributes selected in basic view or in detailed view.\nTo save the catalog specification, click Save, then Close, then Back to Create Catalog.\nSelect th");
            out.print("e newly created catalog specification, then click Select.\n<br>\n<br>\n<b>Name</b><br>\nA name for the new catalog is required. Since this is a master catalog, give it an appropriate name\nsuch as \"Master Catalog\", then click on Create Catalog.\n<br>\n<br>\n<b>Category Tree</b><br>\nFinally, it is necessary to provide information on the category tree structure that will be used by the catalog.\nThis is another very strong feature of the application. Within Trigo, catalogs and category trees\nare two completely independent entities. This means that it is possible to build one or many catalogs\nwithout any information relative to the categorization of the items in it. It is equally possible to\nbuild one or multiple empty category trees without any item belonging to any of its categories.  Once\nthis work is done, it is possible to \"associate\" catalogs and category trees in a \"many-to-many\" fashion.\nThis means that a catalog can use multiple category trees, and a category tree can be used by many catalogs!\nAlthough this may ");
            out.print("at first seem like a very abstract concept, it is actually quite useful.\nFor example, using this feature, it is easy to maintain a catalog that needs to be categorized\nusing a standard taxonomy like UN/SPSC and a custom taxonomy, with the two categorization schemes\nbeing completely independent one from another. This means that at any single moment, the same catalog\ncan be \"viewed\" in two different ways: through a standard UN/SPSC categorization and through a custom\ncategorization. In addition, the second aspect of this feature allows the standard UN/SPSC category tree\nto be used with other catalogs, without having to redo the work of building the category tree.\n<br>\n<br>\nThe flow of creating a catalog and applying category trees goes somewhat like this.\n<ul>\n<li>First, a catalog is created and populated with items.\n<li>Second, a first category tree is built, independently of the catalog (at this point, none of the items\nhave been associated to any category).\n<li>Third, a second category tree is built, again i");
            out.print("ndependently of the catalog (and of the first category tree).\n<li>Then, an association is made between the catalog and the first category tree.\n</ul>\n<br>\n<br>\nAll items within the catalog appear as uncategorized and must be assigned a category. Once this work is done,\nthe catalog can be viewed using the first category tree and all items properly categorized. Then, the second\ncategory tree can be associated to the catalog, without having any effect on the work done with\nthe first category tree. All items thus appear uncategorized with respect to this second category tree\n(but are categorized in the first category tree) and must be categorized. Once this work is done, the\ncatalog can be viewed using this second category tree and all items properly categorized. It is then\npossible to view the catalog using the first category tree, then the second, and switch by the simple\nclick of a button.\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n\n            <p>&nbsp;</p>\n");
            
            } 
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
        } catch (Throwable e) {
          	// The default result is a script that redirects the whole window to the static error
          	// page. It is replaced only when exceptions are configured visible and the user is
          	// internal.
          	java.lang.String result = "<script language=\"JavaScript\">\n" +
              "top.document.location.href = \"" +
              austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
              "</script>\n";
          try {
              // Only throwables that are not AustinException are logged under "jsp.footer" here.
              if (!(e instanceof austin.error.AustinException)) {
                  austin.logger.Logger.getLogger("jsp.footer")
                      .error("Not an AustinException", e);
              }
              // Comparing from the literal avoids a NullPointerException if the configuration
              // returns null, and any value other than exactly "true" keeps the redirect script.
              if ("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                  // The stack trace is captured into a growable character buffer (starting at 1000
                  // chars) and rendered through showError in place of the redirect script.
                  java.io.CharArrayWriter cw = new java.io.CharArrayWriter(1000);
                  java.io.PrintWriter pw = new java.io.PrintWriter(cw);
                  e.printStackTrace(pw);
                  result = austin.jspTools.UtilBean.showError(ctx, cw.toString());
                  pw.close();
              }
          } catch (Throwable err) {
          } finally {
       out.println(result);
          }
      } finally {
    // Order of steps: clean up the database context, end the page timing, open a transaction, dump
    // the performance log, then commit. Whatever dump does through the database context is
    // therefore committed, or rolled back and logged on failure, and the finally cleanUp runs in
    // every case.
    try {
      {
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
      }
    } catch (Throwable e) {
      {
          ctx.getDBContext().rollback();
          e.printStackTrace();
          austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e);
      }
    } finally {
      ctx.getDBContext().cleanUp();
    }
          // Reached after the database block whether it committed or rolled back; it is skipped
          // only if the final cleanUp itself throws.
          austin.util.FuzaoThread.unregisterThread();
      }
  // The login branch stores a forward URL but returns before reaching this point. Here only a
  // forward URL already set on the context's GUI object, by other code, triggers a forward. The
  // null checks guard the GUI context.
  if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
   StringBuffer urlExpAll=new StringBuffer("");
   java.util.HashMap forwardMap= ctx.getGUIContext().getJSPForwardParams();
   // An empty or null parameter map leaves urlExpAll empty, so the forward goes to the stored URL
   // unchanged.
   if(null!=forwardMap && forwardMap.size() >0){
    java.util.Set<Map.Entry> fev=forwardMap.entrySet();                        
      java.util.Iterator<Map.Entry> it = fev.iterator();
      int count=0;
      while (it.hasNext()) {
      Map.Entry entry = it.next();
       // Keys and values are cast to String, so a map holding other types throws
       // ClassCastException, which the outer catch handles.
       java.lang.String id = (java.lang.String) entry.getKey();
       java.lang.String val = (java.lang.String) entry.getValue();
       // The first entry starts the query with "?" and each later one adds "&". For the map {a=1,
       // b=2} this gives "?a=1&b=2", in the HashMap's unspecified iteration order. Keys and values
       // are appended exactly as stored.
       if(count==0){        
        urlExpAll.append("?"+id+"="+ val+"");
       } 
       else{
        urlExpAll.append("&"+id+"="+ val+"");
       }
      count++;
      }
   }
   // Discards the rendered page so only the forward target's output is sent. This throws
   // IllegalStateException if autoflush has already sent part of the buffer.
   out.clear();
   pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+urlExpAll.toString());
   return;
  }
            out.print("\n");
            out.print("\n");
            out.print("\n");
        } catch (Throwable t) {
            while (out != null && out != _jspxFactoryOut) out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
