/*
 * Serves a static help page that explains how to export a catalog through syndication. Each
 * request reuses or creates the session's AustinContext and sends users without a valid security
 * context to the login page. Otherwise it registers the thread for performance logging, checks
 * view access, and writes the help HTML. Errors are turned into an error script or stack trace
 * inside the page. A finally block always closes the performance log and database context, and
 * afterwards any forward URL stored in the GUI context is followed with its parameters.
 */
package jsp_servlet._help._syndication;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.help.HelpTools;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that renders the syndication help page, and reports through StaleIndicator whether the
 * page or any of its included fragments has changed on disk.
 */
public final class __export_catalog_syndication_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Resource id for this page. It is used to look up the page URL and page id, as the
   * performance-log key, and as the current submenu.
   */
  static int					subMenu = ResourceList.HELP_SYSTEM_EXPORT_CATALOG;
  static final String		cvsHeader	= "$Header: //depot/dev/release/4_2_0/main/public_html/help/syndication/export_catalog_syndication_help.jsp#1 $";
  static final String		cvsTagName	= "$Name:  $";


  /**
   * Asks the container's stale checker about the page source and its four included fragments in
   * turn, returning true on the first stale one so the container knows to reload the servlet.
   */
  public boolean _isStale() { 
    // The servlet context is cast directly, so this only works when the container's context
    // implements StaleChecker; otherwise the cast throws ClassCastException.
    weblogic.servlet.jsp.StaleChecker sci = 
      (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext(); 
    HttpServletRequest request = null; 
    long lastModified = 0L;
    if (sci.isResourceStale("/help/syndication/export_catalog_syndication_help.jsp", 1130213783000L, "7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
      return true;
    if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }

 

  /**
   * Static form of the same check that takes the checker as an argument, so staleness can be
   * tested without a servlet instance; it checks the same five resources in the same order.
   */
  public static boolean _staticIsStale(
    weblogic.servlet.jsp.StaleChecker sci
  ) { 
    HttpServletRequest request = null; 
    long lastModified = 0L;
    if (sci.isResourceStale("/help/syndication/export_catalog_syndication_help.jsp", 1130213783000L, "7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    if (sci.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0"))
      return true;
    if (sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0"))
      return true;
    if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }


  /**
   * Handles one request. Any throwable that escapes the body is caught at the end: nested body
   * writers are popped back to the original writer, and the throwable is passed to the container's
   * page-exception handler.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    
    // The page context is created with a session, an 8192-char buffer and auto-flush. The buffer
    // is what lets out.clear() later discard text already printed, as long as it has not been
    // flushed, before a forward.
    final javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,null, true, 8192, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    // Keeps the top-level writer so the outer catch can unwind any pushed body writers until out
    // is this one again.
    final javax.servlet.jsp.JspWriter __out = out;
    // Passing true creates a session if none exists, because the context below must be stored in
    // one.
    final javax.servlet.http.HttpSession session = request.getSession(true);
    try
    {
      // Template whitespace; it goes into the buffer and is thrown away by out.clear() if the
      // login forward happens.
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

 //
 //-----------------------------------------------------------------------------
 // Send http header to avoid caching.
 //-----------------------------------------------------------------------------
 response.setHeader("Pragma","no-cache");        // HTTP 1.0
 // Headers can still be set here because the body text is buffered and nothing has been committed
 // yet; the three headers together cover HTTP 1.0 and 1.1 caches.
 response.setHeader("Expires","-1");                          // HTTP 1.0
 response.setHeader("Cache-Control","no-cache");    // HTTP 1.1
 
      out.print("\n\n");
      out.print("\n\n");

  // The content type and charset are set while output is still only buffered, so they apply to the
  // response the client receives.
  response.setContentType("text/html; charset="+Const.CHARSET_VALUE); 
  
      out.print("\n");

 AustinContext ctx = null;
 //
 //-----------------------------------------------------------------------------
 // retrieve from session the context. if it's not present, new one is created
 //-----------------------------------------------------------------------------
 ctx = (AustinContext)session.getAttribute("ctx");
 // Double-checked creation: the first read skips the lock in the common case. The second read,
 // under the session lock, stops two concurrent requests in the same session from each storing a
 // new context.
 if (ctx==null) {
   synchronized (session) {
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx==null) {
         ctx = new AustinContext();
         session.setAttribute("ctx", ctx);
      }
   }
 }

      out.print("\n");

// When the security context is invalid, the request URI is checked and saved as the URL to return
// to after login. The buffered output is then cleared and the request forwarded to the login page.
if(!ctx.getSecurityContext().isValid()) {             // check security  
       FuzaoRequest req =  new FuzaoRequest(request);
       String gotoURL = ctx.getGUIContext().validateGotoURL(req.getRequestURI());     // check for valid gotoURL
       ctx.getGUIContext().setJSPForwardURL(gotoURL); 
       
      out.print("\n");
      // Clearing the buffer removes the whitespace printed so far; a forward needs a response with
      // no committed body.
      out.clear();
      pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      // The return comes before the inner try, so on this path the thread is never registered and
      // the performance-log cleanup in the finally block does not run.
      return;
    }
    // Everything started inside this try (thread registration, performance log, database use) is
    // closed in the matching finally, even when the page body throws.
    try {

 // Registration is undone by FuzaoThread.unregisterThread() at the end of the finally block below.
 FuzaoThread.registerJSP(ctx.getPageURL(subMenu));          // performance logging context
 FuzaoRequest req =  new FuzaoRequest(request);

 // The log is reset and then begun under the key "Page::" plus the page URL. The end call in the
 // finally block builds the same string, so both calls must stay in step.
 ctx.getPerfLog().reset();
 ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

 // True only when the user lacks the object action "<pageId>__view" and the page is not one of the
 // exempt page ids. For example, if subMenu were PAGE_OBJ_RENDERER the whole conjunction would be
 // false whatever the access.
 boolean validationFailed = 
   (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
   (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
   !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) &&
   (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
   (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
   (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
   (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
 

 // True when the page is flagged Austin-only and the current context is not Austin.
 boolean isAustinPage = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
 // for feature specific help allow access
 if ( (validationFailed|| isAustinPage) &&
      ctx.getPageId(subMenu).indexOf("HELP_") != 0 ) { // HELP is not checked
     ctx.setValid(false);
 }

 // Records this page as the current submenu in the shared GUI context.
 ctx.getGUIContext().setCurrentSubMenu(subMenu);

 String companyId = ""+ctx.getCompanyId();

      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      // The script rejects null or empty text. Otherwise it upper-cases the search field and
      // submits the form; if the text is rejected it shows an alert. It returns false so the link
      // click that calls it does not navigate.
      out.print("<script>\n// check if string has a space in it!\n// returns true if sText is a valid string\nfunction isStringValid(sText) {\n\tif (sText == null || sText == \"\")\n        return false;\n\n    //    for (var i=0; i<sText.length; i++) {\n    //        var c = sText.charAt(i);\n    //        if (c == '')\n    //            return false;\n    //    }\n    return true;\n}\n\nfunction search_text() {\n    var f = document.search_form;\n    var text = f.input_text.value;\n    if (isStringValid(text)) {\n        f.input_text.value = text.toUpperCase();\n        f.submit();\n    }\n    else {\n        alert(\"Please provide a keyword to perform a search\");;\n    }\n    return false;\n\n}\n</script>\n\n      <table border=0 cellspacing=0 cellpadding=0 width=100% style='border-style:solid; border-width:1px; border-color:646464'>\n        <tr>\n          <td bgcolor='ffffff' width='100%' valign='top' span class='body'>\n            <table width='100%' height='41' border='0' cellspacing='0' cellpadding='0' bgcolor='#CCCCCC'>\n              <tr>\n\t\t\t\t        ");
      out.print("<td valign='middle'><img src='/help/images/spacer.gif' width='1' height='41'></td>\n                <td valign='middle' span class='title' width='100%' height='41'><b>Help: Introduction</b><br></td>\n                <td>\n<!--\n                <table height='40' border='0' cellspacing='0' cellpadding='0'>\n                  <tr>\n                    <td nowrap><a href='/help/help_release_notes.jsp'>release notes</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                    <td valign='middle' width='10' nowrap>\n                        <form name='search_form' method=post action='");
 // Writes the help search URL for this context into the form's action attribute.
 out.print( HelpTools.getURL(ctx, ResourceList.HELP_SYSTEM_HELP_SEARCH) );
      out.print("'>\n                        <input class='form' type='text' name='input_text' size='25' maxlength='200'>\n                    </td>\n                    <td width='10' NOWRAP valign='middle'><input type='hidden' name='casecheck' value='true'><img src='/locales/en_US/images/newlook/prof_separator_arrow.gif' border='0'></td>\n\t\t\t\t            <td>&nbsp;<a href='#' onclick='search_text(); return false;'>search</a></td>\n                    <td width='10' nowrap>&nbsp;&nbsp;</td>\n                  </tr>\n                </table>\n\n-->\n                </td>\n              </tr>\n            </table>\n<!--            <font color='ffffff' size='3'>-------------------------------------------------------------------------------------------------------------------------------------------</font> -->\n          </td>\n        </tr>\n      </table>\n<br>");
      // The help body is written as consecutive literal chunks whose boundaries fall mid-word.
      // Only their concatenation forms the text, so an edit that spans a boundary must change both
      // chunks.
      out.print("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td span class=\"subtitle\">\n      <br><br><p>How can I export a catalog?</p>\n    </td>\n  </tr>\n  <tr>\n    <td span class=\"body\">\n      <p>\n<br>\nLook into <b>Syndication</b>.\n<br>\n<br>\nSyndication is the method that a supplier uses to distribute their product catalog to customers.\nNorthwind allows the supplier to connect to multiple marketplaces with multiple catalogs using a\nsingle repository of data within Northwind.\n<br>\n<br>\nThe console is the center of operations for the Syndication module.  From here, the user can\nview all previously created and saved catalog syndications.  Syndication is composed of a file\ntransfer protocol, a catalog name, a catalog to marketplace specification mapping, the output\nfile type and a regular schedule when it will be run automatically.\n<br>\n<br>\n<b>Add a New Syndication</b><br>\nAdding a new distribution to a marketplace is started by clicking on the new button at the bottom\nof the console screen.  A new syn");
      out.print("dication is composed of the following ten (10) components:\n<br>\n<br>\n<ul>\n<li>Destination Marketplace\n<li>Catalog to Distribute\n<li>Catalog Version\n<li>Category Tree\n<li>Syndication Type\n<li>Catalog to Marketplace Specification Map\n<li>Group of Items\n<li>Schedule for Upload\n<li>Catalog Distribution Destinations\n<li>Catalog Export Script (Customer on a Marketplace or eProcurement Application)\n</ul>\nAll of these items detail exactly which set of catalog items to syndicate, when to create it\nand in what format.  The following details each of the individual components within the syndication.\n<br>\n<br>\n<b>Destination Marketplace </b><br>\nThe marketplace specification is used to define the exact requirements of the destination\nmarketplace.  The specification itself dictates the format, length and necessity of each field\nof data that will eventually be sent to the marketplace or eProcurement application.  By selecting\nthe correct specification, the user ensures that the file that will be generated will adhere to the");
      out.print("\nmarketplaces requirements.\n<br>\n<br>\nThe marketplace specification is similar to both the file specification and the catalog\nspecification, both of which are defined by the user. A marketplace specification, however,\nis both defined and maintained by Northwind. This allows users to be more focused on maintaining their\nown Aggregation and Content Management needs. This interface allows the only allows the user\nselect a named marketplace specification.<br><br>\n<b>Catalog to Distribute</b><br>\nHere, the user specifies the catalog to be syndicated. The user can select any of the\npreviously created catalogs, or he or she can create a new catalog to syndicate. Typically,\nthe catalog selected for syndication to a specific customer on a marketplace will be a\ncustomer-specific (child) catalog. That is, it will only include information that is specific\nto particular customers. This information might include data such as pricing, contract effective\ndates and customer product IDs. Using the catalog to marketplace specificat");
      out.print("ion map detailed in\none of the sections below, Northwind can syndicate data from both the master and child catalogs.<br><br>\n<b>Catalog Version</b><br>\nNot only does the user have the opportunity to select the catalog to be syndicated, they also\nmay select the version of the catalog.  Northwind automatically saves every version of every catalog\nthat is uploaded and modified through Content Management. It also creates versions when a feed\nor a syndication is run using this catalog. This feature allows a user can syndicate an older\nversion of the same catalog in the event that, for example, some items were added to a catalog\nthat are not supposed to be sent to a particular customer.<br><br>\n<b>Category Tree</b><br>\nThis feature allows a user to syndicate each item\u0092s categorization within one of the selected\ncatalog\u0092s category trees.  Although selecting the category tree itself will determine which\ncategories will be syndicated, it does not ensure that the categories themselves are sent with\nthe output file.  The catego");
      out.print("ries themselves must be included as part of this syndication\u0092s catalog\nexport script, which will be discussed later within this document.  The catalog export script\nrequires configuration by a Northwind employee and the output file will not include categories unless\nit has been written into the catalog export script.<br><br>\n<b>Syndication Type</b><br>\nBy selecting the syndication type, Northwind provides the user with option of selecting whether\nto syndicate an entire catalog versus simply an update to the catalog.  Some marketplaces and\neProcurement applications support allowing suppliers to send updates to catalog data rather than\nan entire new catalog to replace an older version.  When selecting the syndication type, the user\nhas two choices.  They are \"Items of that version\" and \"Difference with an older version.\"\nThe \"Items of that version\" represents a syndication that would include all of the items within\nthe catalog, while \"Difference with an older version\" is only the items that have been added\nor modified ");
      out.print("when compared to an older version of the catalog.\n<br>\n<br>\nIf the user selects \"Difference with an older version,\" he or she must now select the older\nversion of the catalog that will determine the group of items based on the differences in terms\nof additions and modifications between the selected versions.<br><br>\n<b>Catalog to Marketplace Specification Map</b><br>\nSince both the source of the data (catalog) and its destination has been selected (marketplace),\nthe user must now decide which data is to be mapped to which fields. This mapping, similar to\na file to catalog specification mapping, is created by matching the fields of data in the catalog\nspecification with those in the marketplace specification using a series of pull down menus. This\nmapping, however, differs from the file to catalog map in that it allows you to map data from both\nthe master and child catalogs if a catalog that uses a link catalog specification is being\nsyndicated. Northwind allows the user to use or modify existing data maps (if one");
      out.print(" has already been\nbuilt), or to create new data maps.<br><br>\n<b>Group of Items</b><br>\nThe user is also permitted to select a group of items from the entire catalog to push to the\nspecified customers on the specified marketplace. The user can use the Basic or Advanced\nSelection features from the Content Management module. While building the syndication, it is\npossible to use or modify a previously built item selection, or the use can create a new item\nselection.  For more on this functionality, please refer to the Item Selection section of the\nContent Management documentation.<br><br>\n<b>Schedule for Upload</b><br>\nHere, the user can schedule the syndication to run automatically. The user must select the\ntime, date, frequency (one time only, weekly, daily, hourly), and description (a name to be\nused for reference) of the upload.  The user can also choose to skip the scheduling process\nin order to keep the upload process completely manual.<br><br>\n<b>Catalog Distribution Destinations</b><br>\nA catalog, once s");
      out.print("yndicated, can be sent out to multiple destinations for purposes of approval\nand/or verification.  The distribution component of a syndication allows a user to select the\ndestinations to which the catalog is to be sent.  The catalog can be sent out in the form of\nan email (in the body of the email), ftp, or via XML Connect to a specific trading partner.<br><br>\n<b>Catalog Export Script</b><br>\nEven though a supplier may be syndicating to multiple customers on a specific eProcurement\nplatform such as Ariba or Commerce One, many times each customer on those platforms want the\ndata sent to them in a slightly different format.  The catalog export script allows for\ncustomization of the data that is to be included in that output file.  A script is created, saved\nand named for individual customers based on their specific needs by Northwind.  When trying to decide\nwhich script to choose when creating a syndication, look for the script that includes the name of\nthe customer that the file is to be sent to. The export scrip");
      out.print("ts are built entirely by and\nmaintained at Northwind.<br>\n      </p>\n    </td>\n  </tr>\n</table>\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // Spacer paragraph written before the closing whitespace of the page.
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
  } catch (Throwable tt) {
                  // By default the error output is a script that sends the top-level window to the
                  // static error page for this context.
                  String s1 ="<script language=\"JavaScript\">\ntop.document.location.href = \""+Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"
                               + "</script>\n";
                  
                  // Failures while logging or reading the configuration are swallowed, so the
                  // finally clause still prints s1.
                  try {
                    // Only throwables that are not AustinException are logged to the "jsp.footer"
                    // logger; AustinException is assumed to be reported elsewhere.
                    if  (!(tt instanceof austin.error.AustinException))
                      austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", tt);
                          
                      // The stack trace replaces the redirect only when the configuration value is
                      // exactly "true" and the context is Austin. A missing key yields "", which
                      // keeps the redirect.
                      if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
                        // The stack trace is printed into an in-memory buffer of initial size
                        // 1000, which grows as needed, so it can be passed to UtilBean.showError
                        // as a string.
                        CharArrayWriter ww1 = new CharArrayWriter(1000);
                        PrintWriter p1 = new PrintWriter(ww1);
                        tt.printStackTrace(p1); 
                        s1 = UtilBean.showError(ctx, ww1.toString());
                        p1.close();   
                      }
                 
                  } catch (Throwable x) {
                  
                  } finally {
                        // Whichever text s1 holds at this point is written into the page, in place
                        // of the content that failed.
                        out.println(s1);
                  }
                
  } finally {
                  // Cleanup order: release the page's database state, end the page timing, open a
                  // transaction, dump the performance log, and commit. Any failure rolls back and
                  // is both printed and logged.
                  try {
                    // Clears database state left by the page before a fresh transaction is opened
                    // for the performance dump.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    (ctx.getPerfLog()).dump();
                    ctx.getDBContext().commit();
                  } catch (Throwable t) {
                    
                    // Rollback discards whatever the transaction opened above had written when the
                    // end, dump or commit failed.
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", t);
                  } finally {
                     // A second cleanUp runs whether the commit succeeded or not, releasing what
                     // useTransaction acquired.
                     ctx.getDBContext().cleanUp();
                  }

                  // Paired with registerJSP above; it sits outside the nested try, so it runs even
                  // when the performance cleanup fails.
                  FuzaoThread.unregisterThread();
        }

            
       //check to see whether we need to forward to another JSP 
       if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet()) {
         // The query string stays empty when no forward parameters are set, and the forward then
         // uses the bare URL.
         StringBuffer sbParams = new StringBuffer("");
         HashMap params = ctx.getGUIContext().getJSPForwardParams();
         // The first entry is prefixed with "?" and later ones with "&". For example, entries a=1
         // and b=2 give "?a=1&b=2", in HashMap iteration order. Keys and values are appended as
         // stored.
         if (((null != params)) && (params.size()>0)) {
           int count =0;
           for (Iterator i = params.entrySet().iterator() ; i.hasNext();) {
             Map.Entry entry = (Map.Entry) i.next();
             // Entries are cast to String; any other type throws ClassCastException, which goes to
             // the outer page-exception handler.
             String k = (String) entry.getKey();
             String v = (String) entry.getValue();
             if (count == 0)
            	   sbParams.append("?").append(k).append("=").append(v);
             else
            	  sbParams.append("&").append(k).append("=").append(v);
           
             count++;
           }
         }

      // Discards the buffered page text so the forward target renders alone. This depends on the
      // buffer not having been flushed yet.
      out.clear();
      pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sbParams.toString());
      // Returning skips the trailing whitespace below, which is written only when no forward was
      // requested.
      return;

       }    

      // Trailing template whitespace, reached only on the normal path with no pending forward.
      out.print("\n");
      out.print("\n");
      out.print("\n");
    } catch (Throwable __ee) {
        
        while (out != null && out != __out) out = pageContext.popBody();
        ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(__ee);
    }
  }

}
