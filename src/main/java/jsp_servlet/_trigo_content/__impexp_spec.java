/*
 * Serves a WebLogic page that exports catalog specs as XML or XSD documents into the docstore, or
 * shows the upload form for importing one. A request first gets or creates the session's
 * AustinContext and must pass the login check, the view-privilege check and the Austin-only check
 * before any page output matters. The "doit" parameter then picks the export branch, the
 * import-form branch or neither. Shared page chrome, client/server timing script and error
 * handling wrap both branches. A finally block always closes DB work, records the performance log
 * and unregisters the thread, and a forward URL that was set in the GUI context is followed last.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DocAttrsEnum;
import austin.enum_.gen.SpecAttributeEnum;
import austin.enum_.gen.SpecFileTypeEnum;
import austin.enum_.gen.SpecTypeEnum;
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
import austin.util.TmpFileWriter;
import austin.util.XMLUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.impexp.IBridge;
import trigo_content.impexp.SpecBridge;
import trigo_content.impexp.xml_schema.impl.trigo.CreateXMLSchema;

import trigo_docstore.interfaces.IDoc;

import trigo_element.interfaces.IMutableSpec;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __impexp_spec extends JspBase implements StaleIndicator{
  /**
   * Page identifier from ResourceList; it drives the title, the view-privilege lookup, the page
   * URL used in perf-log labels, the current submenu and the per-page timing statistics.
   */
  static int subMenu = ResourceList.PAGE_OBJ_IMPEXP_SPEC;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/impexp_spec.jsp#1 $";
  static final String cvsTagName = "$Name:  $";
  
  /**
   * Returns true as soon as the page itself or any of its five included fragments is reported
   * stale by the container's StaleChecker, which is taken from the servlet context.
   */
  public boolean _isStale() {
    StaleChecker sc = (StaleChecker)getServletConfig().getServletContext();
    if ( sc.isResourceStale("/trigo_content/impexp_spec.jsp", 1130213831000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/header-popup.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    return false;
  }
  /**
   * Escapes the five HTML-special characters for use in text or quoted attributes. Null yields an
   * empty string, so callers can pass spec names or paths unchecked. For example, a<b becomes
   * a&lt;b.
   */
  private static String escapeHtml(String s) {
    if (s == null) return "";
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
   * Escapes for a JavaScript string literal that sits inside an HTML attribute. The JS escaping
   * runs first and the HTML escaping runs second, so the browser undoes them in reverse: the
   * attribute decode first, then the JS parse. For example, O'Neil becomes O\'Neil, and then
   * O\&#39;Neil.
   */
  private static String escapeJsAttr(String s) {
    if (s == null) return "";
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default: sb.append(c);
      }
    }
    return escapeHtml(sb.toString());
  }
  /**
   * Same six staleness checks as _isStale, but against a checker passed in by the caller, so it
   * can run without a servlet instance.
   */
  public static boolean _staticIsStale(StaleChecker sc) {
    if ( sc.isResourceStale("/trigo_content/impexp_spec.jsp", 1130213831000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/header-popup.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    if ( sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0") ) return true;
    return false;
  }

public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
    this.getServletConfig().getServletContext();
    JspFactory factory = JspFactory.getDefaultFactory();
    __impexp_spec pageJsp =  this;
    // Page context with session support, an 8192-character output buffer and autoflush;
    // out.clear() before each forward relies on this buffer not having been flushed yet.
    PageContext pageContext = factory.getPageContext(pageJsp, request, response, null,true, 8192,  true);
    JspWriter out = pageContext.getOut();
    JspWriter initout = out;
    // Creates the session if none exists, because the AustinContext is kept in it under "ctx".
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
 out.print("\n\n");
 out.print("\n");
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

// Disable caching of the page
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");
 out.print("\n\n");
 out.print("\n\n");
 ((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
 out.print("\n");
AustinContext ctx = null;

ctx = (AustinContext)session.getAttribute("ctx");
if (ctx == null)
{
  // The second lookup under the session lock stops two concurrent first requests from each storing
  // their own AustinContext, where one would overwrite the other.
  synchronized (session)
  {
    ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx == null)
    {
      ctx = new AustinContext();
      session.setAttribute("ctx", ctx);
    }
  }
}
 out.print("\n");
// Unauthenticated users are sent to the login page with this page's URI remembered as the
// destination after login; this exit happens before the try block, so the thread is never
// registered and the finally cleanup does not run.
if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
{
  HttpServletRequest httpServletRequest = (HttpServletRequest)new FuzaoRequest(request);
  String gotoURL = httpServletRequest.getRequestURI();
  gotoURL = ctx.getGUIContext().validateGotoURL(gotoURL);
  ctx.getGUIContext().setJSPForwardURL(gotoURL);
   out.print("\n");
 // Discards the whitespace buffered so far, because a forward needs an uncommitted response.
 out.clear(); 
  pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));return;
}
try { 
  // Paired with FuzaoThread.unregisterThread in the finally block below, which also runs on the
  // early no-privilege return.
  FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
  // All request parameters below are read through this wrapper rather than the raw request.
  ServletRequest httpServletRequest = (HttpServletRequest)new FuzaoRequest(request);
  // Starts a fresh perf-log section labelled with the page URL; the matching end and dump happen
  // in the finally block.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
  // Redirect is needed when the user lacks the page's "<pageId>__view" action, unless the page is
  // one of the exempt pages listed (no-privilege, sign-out, effective company, renderer, workflow
  // step).
  boolean bRedirect = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) && 
        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
        !(((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) && 
        (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
        (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
    );
  // Pages flagged Austin-only are also refused to any context where isAustin() is false.
  bRedirect = bRedirect || (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
  // indexOf("HELP_") != 0 means the page id does not start with "HELP_"; for example "HELP_SPEC"
  // gives 0, so a refused help page keeps the context valid.
  if (bRedirect && ((ctx.getPageId(subMenu)).indexOf("HELP_") !=0))
  // unless this is a help page, invalidate the context
  {
    ctx.setValid(false);
  }
  if (bRedirect)
  {
    out.clear();
    // Returning here still runs the finally block, so the perf log and thread registration are
    // cleaned up.
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));return;
  }
  ctx.getGUIContext().setCurrentSubMenu(subMenu);
  ctx.getCompanyId();

 out.print("\n\n");
 out.print("\n");
 out.print("\n");
 out.print("\n");
 out.print("\n");
 out.print("\n");
 out.print("\n");
 out.print("\n\n");
 out.print("\n");
 // initialTime is read by the closing script to report client-side load time in milliseconds.
 out.print("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");
// For performance profiling
AustinTimer timer = new AustinTimer();

String lang = "";
String country = "";
String variant = "";

// A language parameter such as "en_US_WIN" sets the locale to language en, country US, variant
// WIN, and "fr" gives only a language. StringTokenizer skips empty tokens, so "en__X" yields
// country "X". An empty value yields no tokens, and the locale is still set, with all three parts
// empty.
if (null != httpServletRequest.getParameter("language"))
{
  String lang_country_variant = httpServletRequest.getParameter("language");
  
  StringTokenizer st = new StringTokenizer(lang_country_variant, "_");
  if (st.hasMoreTokens())
  {
    lang = st.nextToken();
    if (st.hasMoreTokens()) // the logic here is that if there is variant, there must be country too
    {
      country = st.nextToken();
      if (st.hasMoreTokens())
      {
        variant = st.nextToken();
      }
    }
  }
  ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));
}

 out.print("\n\n<html>\n<head>\n<title>");
 out.print( Tools.displayTitle(ctx, subMenu) );
 out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
 out.print( Const.CHARSET_VALUE );
 out.print("\">\n");
 out.print( UtilBean.getHeadFont() );
 out.print("\n<script src=\"/js/tools.js\"></script>\n");
 out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

 out.print("\n");
 out.print( ctx.getGUIContext().getLook().getStyleSheet() );
 out.print("\n");
String app_font =  UtilBean.getAppFont(ctx);
 out.print( app_font );
 out.print("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
 out.print("\n");

 // Two hidden forms posted from script: the export result links fill docstore_selected_path and
 // submit either to the document viewer or to the docstore browser.
 out.print("\n\n<form method=post name=sel_file_form action='");
 out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT) );
 out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n</form>\n\n<form method=post name=sel_directory_form action='");
 out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE) );
 out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n</form>\n\n<script language='JavaScript'>\n\nfunction submit_sel_file_form(sCode)\n{\n    var f = document.sel_file_form;\n    f.docstore_selected_path.value = sCode;\n    f.submit();\n}\n\nfunction submit_sel_directory_form(sCode)\n{\n    var f = document.sel_directory_form;\n    f.docstore_selected_path.value = sCode;\n    f.submit();\n}\n</script>\n\n");

// -1 is passed as the fallback value and matches none of the action names below, so without a
// recognised doit only the page chrome is rendered.
String form_doit = austin.util.StringUtils.checkString(httpServletRequest.getParameter("doit"), "-1");
  if ("exportXML".equals(form_doit) || "exportXSD".equals(form_doit))
{
 out.print("\n    ");
 out.print( ctx.getGUIContext().getLook().startParagraph(subMenu, "Spec Export Results", -1) );
 out.print("\n");
  	// All exports share one transaction: commit after the loop, rollback on any exception, and
  	// cleanUp in every case.
  	ctx.getDBContext().useTransaction();
	try	{ 
	// Several spec_ids may be posted; each one is exported on its own, and every result line goes
	// to the same paragraph.
	String[] selSpecIds = httpServletRequest.getParameterValues("spec_ids");
        if (selSpecIds != null)
        { 
            // docstore folder for the exported files
            String specPath = "/public_html/tmp_files/specs_xml";
            for (int idx = 0; idx < selSpecIds.length; idx++)
            {
                // get specs
        		int specId = Integer.parseInt(selSpecIds[idx]);
                IMutableSpec spec = (IMutableSpec)ctx.getCatalogMgr().getMutableSpecById(specId);
                if (spec == null)
                {
                    continue;
                }
                
                // Don't export the xml versions of automatically created specs
                if (((austin.enum_.Enum)SpecFileTypeEnum.GENERATED_DURING_FEED_ENUM).db.equals(spec.getAttributeValue(((austin.enum_.Enum)SpecAttributeEnum.FILE_TYPE_ENUM).db)))
                {
                    out.println("Generated Specs cannot be exported <br>");
                    continue;
                }
                
                // Spec 42 named "Item Master" becomes "42_Item_Master", stored at
                // /public_html/tmp_files/specs_xml/42_Item_Master; only spaces are replaced.
                String fileName = spec.getId() + "_" + austin.util.StringUtils.replaceString(spec.getName(), " ", "_");
                String sNewDocPath = specPath + "/" + fileName;
                IDoc specDoc = ctx.getDocStoreMgr().create(sNewDocPath, false);
                // write the export to there
                if ("exportXML".equals(form_doit))
                {
                    // XML is serialised to a temp file in the configured charset, then uploaded
                    // into the docstore document, whose charset and text/xml content type are set
                    // first; the temp file is deleted afterwards.
                    TmpFileWriter w = new TmpFileWriter(Const.CHARSET_VALUE);
                    specDoc.setAttribute(((austin.enum_.Enum)DocAttrsEnum.CHARSET_ENUM).db, Const.CHARSET_VALUE);
                    specDoc.setAttribute(((austin.enum_.Enum)DocAttrsEnum.CONTENT_TYPE_ENUM).db, "text/xml");
                    IBridge specBridge = new SpecBridge(ctx, spec);
                    XMLUtils.write( specBridge.toXML(), w );
                    ctx.getDocStoreMgr().upload(w.getPath(), specDoc.getPath());
                    w.delete();
                }
                else if ("exportXSD".equals(form_doit))
                {
                    // XSD content is built from the spec and stored directly on the document, so
                    // no charset or content-type attributes are set on this path.
                    specDoc.setContent(CreateXMLSchema.createXMLSchema(spec, true));
                }
                // The path goes into a double-quoted JS string inside a single-quoted onclick
                // attribute, so it needs escapeJsAttr, while the visible file name needs only
                // escapeHtml.
                out.println(("exportXSD".equals(form_doit) ? "XSD" : "XML") + " for Spec written to " +
                            "<a href='' onclick='submit_sel_file_form(\"" + escapeJsAttr(specDoc.getPath()) + "\"); return false;'>" + 
                            "<b>" + escapeHtml(fileName) + "</b>" + "</a><br>");
            }
            // Printed after the loop even when every spec was skipped as missing or generated.
            out.println("You can view the content of these files via " + 
                        "<a  href='' onclick='submit_sel_directory_form(\"" + specPath + "\"); return false;'>" + 
                        "<b>this link to the docstore</b>" + "</a>");
		}
        else
        {
            // Reached only when no spec_ids parameter was posted at all.
            out.println("Spec was not found");
        }
        ctx.getDBContext().commit();
	} catch (Exception e) {
		Logger.getLogger("log").error("There was an error exporting the Spec from the Database \n", e);
		ctx.getDBContext().rollback();
        // The exception text is HTML-escaped because it can carry spec names or paths back into
        // the page.
        out.println("There was an error exporting the Spec from the Database \n" + escapeHtml(String.valueOf(e)) );
        e.printStackTrace();
	}	finally	{
        ctx.getDBContext().cleanUp();				
    }       
 out.println("<br>\n" + ctx.getGUIContext().getLook().endParagraph()  );
}
// The import branch only renders a multipart upload form that posts to the import-spec page; the
// upload itself is not processed here.
if ("import".equals(form_doit))
{


// Set HTTP header Content-Type
((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
 out.print("\n\n<form method=post name=\"upload_file\" action=\"");
 out.print( Tools.getURL(ctx, ResourceList.PAGE_OBJ_IMPORT_SPEC) );
 out.print("\" enctype='multipart/form-data' onsubmit='return true'>\n\n");
 out.print( ctx.getGUIContext().getLook().startParagraph(subMenu, "Upload of a Spec XML or XSD", -1) );
 // showXSDOptions clicks the expandable section's image only when the section's visibility differs
 // from the one wanted, so choosing the XML or XSD radio opens or closes the XSD options without
 // toggling twice.
 out.print("\n\n<script>\n    function showXSDOptions(bShow)\n    {\n        if (bShow && document.getElementById(\"expandable_impexpxsd\").style.display == \"none\")\n        {\n            document.getElementById(\"expandable_impexpxsd_img\").onclick();\n        }\n        else if (!bShow && document.getElementById(\"expandable_impexpxsd\").style.display != \"none\")\n        {\n            document.getElementById(\"expandable_impexpxsd_img\").onclick();\n        }\n    }\n</script>\n\n  <input type=hidden name=doit value=\"import\">\n  <table border='0' width='100%' cellspacing='0' cellpadding='2'>\n    <tr bgcolor='#e4e4e4'>\n      <td colspan='2'>Select the file to upload, then click <i>\"Upload\"</i></td>\n    </tr>\n    <tr bgcolor='#c1ccde'>\n      <td width='320'><b>File</b></td>\n      <td><b>File Type (XML or XSD)</b></td>\n    </tr>\n    <tr bgcolor='#f4f4f4'>\n      <td width='320' valign='top'><input class='form' type='file' name='file'><br><br>");
 out.print( UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.CATALOG_MAP_UPLOAD), "upload_file", true) );
 out.print("</td>\n      <td valign='top'>\n          <!-- 1. File Type  -->\n          <!-- input type=\"radio\" name=\"filetype\" value=\"autodetect\" checked onclick=\"showXSDOptions(false)\">Auto-detect by filename extension<br -->\n          <input type=\"radio\" name=\"filetype\" value=\"xml\" checked onclick=\"showXSDOptions(false)\">XML Document<br>\n          <input type=\"radio\" name=\"filetype\" value=\"xsd\" onclick=\"showXSDOptions(true)\">XSD Schema Definition\n      </td>\n    </tr>\n  </table>\n\n");
 out.print( ctx.getGUIContext().getLook().endParagraph() );
 out.print("\n\n");
 out.print( ctx.getGUIContext().getLook().startExpandableParagraph(subMenu, "XSD Options", "impexpxsd", -1, true) );
 out.print("\n\n<table border='0' width='100%' cellspacing='0' cellpadding='2' bgcolor=\"#d4d4d4\"><tr><td>\n<!-- Options for XSDs  -->\n\n  <!-- 2. Spec Name -->\n  <table border='0' width='100%' cellspacing='0' cellpadding='2' style='border:1px solid #b1bbcc'>\n    <tr bgcolor='#c1ccde'>\n      <td colspan='2'>\n          If this file is a XSD, the following 3 options are required.&nbsp;");
 out.print( "<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required' width=16 height=16 align='absmiddle' border='0'>" );
 out.print("\n      </td>\n    </tr>\n    <tr bgcolor='#f4f4f4'>\n      <td width='318'><b>Spec Name:&nbsp;&nbsp;</b></td>\n      <td><input class=\"form\" type=\"text\" name=\"specname\"></td>\n    </tr>\n\n    <!-- 3. Spec Type -->\n    <tr bgcolor='#f4f4f4'>\n      <td width='318'><b>Spec Type:&nbsp;&nbsp;</b></td>\n      <td>\n        <select class=\"form\" name=\"spectype\">\n          <option value=\"none\">No type specified</option>\n          <option value=\"");
 // Each option value is the spec type's database code, so the import page receives stored codes,
 // or "none" when no type is chosen.
 out.print( ((austin.enum_.Enum)SpecTypeEnum.FILE_SPEC_ENUM).db );
 out.print("\">File</option>\n          <option value=\"");
 out.print( ((austin.enum_.Enum)SpecTypeEnum.PRIMARY_SPEC_ENUM).db );
 out.print("\">Primary Key</option>\n          <option value=\"");
 out.print( ((austin.enum_.Enum)SpecTypeEnum.LKP_SPEC_ENUM).db );
 out.print("\">Lookup</option>\n          <option value=\"");
 out.print( ((austin.enum_.Enum)SpecTypeEnum.MKT_SPEC_ENUM).db );
 out.print("\">Destination</option>\n          <option value=\"");
 out.print( ((austin.enum_.Enum)SpecTypeEnum.SECONDARY_SPEC_ENUM).db );
 out.print("\">Secondary Specs</option>\n          <option value=\"");
 out.print( ((austin.enum_.Enum)SpecTypeEnum.SUB_SPEC_ENUM).db );
 out.print("\">Sub-spec</option>\n          <option value=\"");
 out.print( ((austin.enum_.Enum)SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM).db );
 out.print("\">Script</option>\n        </select>\n      </td>\n    </tr>\n\n    <!-- 3.5 Top Level Name -->\n    <tr bgcolor='#f4f4f4'>\n      <td width='318'><b>Name of top-level node:&nbsp;&nbsp;</b></td>\n      <td><input class=\"form\" type=\"text\" name=\"toplevelname\"></td>\n    </tr>\n\n  </table>\n  <br>\n  <table border='0' width='100%' cellspacing='0' cellpadding='2' style='border:1px solid #b1bbcc'>\n\n  <!-- Primary Key -->\n    <tr bgcolor=\"#c1ccde\">\n      <td colspan='2' nowrap>\n          For a Primary Key Spec, please specify the Path of the primary key. It must be a top-level attribute.\n      </td>\n    </tr>\n    <tr bgcolor=\"#f4f4f4\">\n      <td width='318'><b>Primary Key Path:&nbsp;&nbsp;<br><br></b></td>\n      <td valign='top'><input class=\"form\" type=\"text\" name=\"primary_key_path\"></td>\n    </tr>\n\n  <!-- 4. Ancestors -->\n    <tr bgcolor=\"#c1ccde\">\n      <td colspan='2' nowrap>\n          XSD allows a node to have ancestors of the same type, leading to unlimited XML Document size.<br>\n          Trigo requires you to limit the");
 out.print(" number of ancestors of the same type that any node may have.\n      </td>\n    </tr>\n    <tr bgcolor=\"#f4f4f4\">\n      <td width='318'><b>Max. number of  ancestors of same type:&nbsp;&nbsp;<br><br></b></td>\n      <td valign='top'><input class=\"form\" type=\"text\" name=\"maxancestors\" size=\"3\"></td>\n    </tr>\n\n  <!-- 6. Archive -->\n    <tr bgcolor=\"#c1ccde\">\n      <td colspan='2' nowrap>\n          If this file is a ZIP archive, please indicate which archived file should be imported.\n      </td>\n    </tr>\n    <tr bgcolor=\"#f4f4f4\">\n      <td width='318'><b>Archived File Name:&nbsp;&nbsp;<br><br></b></td>\n      <td valign='top'><input class=\"form\" type=\"text\" name=\"archived_filename\"></td>\n    </tr>\n\n  </table>\n\n</td></tr></table>\n");
 out.print( ctx.getGUIContext().getLook().endExpandableParagraph() );
 out.print("\n\n</form>\n\n");
}
 out.print("\n\n");
 out.print("\n");
 out.print("\n");
 out.print("\n");
 out.print("\n\n");
 // Client time is measured from initialTime in the page head until this script runs; the server
 // time is appended to the same variable just below.
 out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
// For performance profiling

           try
           {
             // Profiling failures are swallowed so that they never replace the page with the error
             // output.
             timer.stop();
             out.println( "sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";" );
             // Elapsed server time is recorded against this page's subMenu id.
             AustinPerformance.update(subMenu, timer.getDiff());
           }
           catch(Throwable e)
           {
             e.printStackTrace();
           }
 out.print("\n// alert(sPerformance);\n</script>\n\n  </body>\n</html>\n");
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
catch(Throwable e)
{
   // By default the error output is a script that sends the top window to the static error page.
   String sAustinError = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
   try
   {
      if ( !(e instanceof AustinException) )
         Logger.getLogger("jsp.footer").error("Not an AustinException",e);
      // If exception_visible is true, the actual exception (including stack trace) is shown at the bottom of the page
      if ( "true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin() )
      {
         CharArrayWriter ca = new CharArrayWriter(1000);
         PrintWriter pw = new PrintWriter(ca);
         
             e.printStackTrace(pw);               
         sAustinError = UtilBean.showError(ctx, ca.toString());
         pw.close();
      }       
   }
   catch(Throwable eUltra)
   {         
   }
   finally 
   {
      // Printed from finally so that some error output is written even if logging or formatting
      // the trace throws.
      out.println(sAustinError);
   }
}
finally
{
   try
   {
      // Closes the page's own DB work before a new transaction is opened just to persist the perf
      // log; on failure that transaction is rolled back and cleanUp runs again.
      ctx.getDBContext().cleanUp();
   
      ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
      ctx.getDBContext().useTransaction();
      ctx.getPerfLog().dump();
      ctx.getDBContext().commit();
   }
   catch (Throwable e)
   {
      ctx.getDBContext().rollback();
      e.printStackTrace();
      Logger.getLogger("jsp.footer").error("Performance: rollback",e);
   }
   finally
   {
      ctx.getDBContext().cleanUp(); 
   }

  // Runs after the login check passed, including on the no-privilege return and after exceptions,
  // matching registerJSP above.
  FuzaoThread.unregisterThread();
}

// A forward URL set in the GUI context during the request is followed here, after cleanup, with
// any stored parameters added as a query string.
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
  // If there are any parameters that were placed in the context, put these into the forward URL to be used by the destination page.
  StringBuffer paramsURL = new StringBuffer("");
  HashMap jspParams = ctx.getGUIContext().getJSPForwardParams();
  if (null != jspParams && jspParams.size() > 0)
  {
    int ind = 0;
    Iterator it = jspParams.entrySet().iterator();
      while (it.hasNext()) 
      {
        Map.Entry pairs = (Map.Entry)it.next();
        String paramName = (String)pairs.getKey();
        String paramValue = (String)pairs.getValue();
        // The first entry opens the query with "?" and later ones use "&"; for example {a=1, b=2}
        // gives "?a=1&b=2", in the HashMap's iteration order, and values are appended as they
        // stand.
        if (ind == 0) paramsURL.append("?" + paramName + "=" + paramValue + "");
        else paramsURL.append("&" + paramName + "=" + paramValue + "");
        ind++;
       }
  }
  out.clear(); 
  pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + paramsURL.toString());
  return;
}

 out.print("\n");
 out.print("\n");
 out.print("\n\n");

    } catch (Throwable exc) {
      // Pops any nested body writers back to the page's own writer before the container's
      // page-exception handling takes over.
      while (out != null && out != initout)
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(exc);
    }
  }
}
