/*
 * Renders a popup page for editing a script rule or expression and sends the edited text back to
 * the window that opened it. Each request gets or creates a per-session context, checks login and
 * page access, then renders one of two editors. The plain expression editor shows the rule alone.
 * The other editor loads or builds a spec map to find the destination attribute the rule writes
 * to. The "doit" parameter drives a validation round trip: check_expr resubmits with
 * validate_obm_expr, isObjectMapRuleValid parses the rule, and postLoad either returns the text to
 * the opener or shows an error. Afterwards the database work is committed or rolled back, and any
 * pending forward URL is followed.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.DynamicRuleTypeEnum;
import austin.enum_.gen.ScriptContextEnum;
import austin.enum_.gen.SpecMapType;
import austin.error.Assertion;
import austin.error.AustinException;
import austin.interpreter.engine.Script;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.SessionBeanBasket;
import austin.view.DynamicRuleTable;
import austin.web.webobjects.Form;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Enumeration;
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

import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ISpecMap;

import trigo_element.interfaces.INamed;
import trigo_element.interfaces.INode;
import trigo_element.interfaces.ISpec;
import trigo_element.interfaces.IVersioned;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __expression_editor extends JspBase implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * Page resource id used for this page's URL, access check, sub-menu and performance log labels.
   * It is static, so every request and thread sees the same value.
   */
  static int subMenu = ResourceList.PAGE_OBJ_EXPRESSION_EDITOR;
  
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/expression_editor.jsp#1 $";
    static final String cvsTagName = "$Name$";
    
  /**
   * Check if the rule can be parsed as a script
   */
  private boolean isObjectMapRuleValid(
    final AustinContext ctx,
    String rule) {
	  
    // A null rule is parsed as an empty script rather than passed on as null.
    if (rule == null) 
      rule = "";
    try {
      // The parsed script is discarded; only whether an AustinException is thrown decides the
      // result. Any other exception propagates to the page's error handler.
      Script.getScript(ctx, new StringReader(rule));
    }
    catch (AustinException e) {
      return false;
    }
    return true;
  }

  /**
   * Escapes text for use inside HTML markup and attribute values
   */
  private static String escapeHtml(String text)
  {
      // Null gives null, and string concatenation at the callers would then print "null". Example:
      // a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, so the text can sit inside either quote
      // style of an attribute or a JavaScript string.
      if (text == null)
          return null;
      StringBuffer sb = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++)
      {
          char c = text.charAt(i);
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

  /**
   * Re-emits every request parameter as a hidden input so a resubmit keeps the editor's context,
   * such as spec_map_id, editor_type and attrib_id. The parameter named rul is written under the
   * name 'script', and any incoming 'script' parameter is dropped. The rule therefore comes back
   * under 'script', which is the fallback read when d_rule is absent. Only the first value of a
   * multi-valued parameter is kept, because getParameter returns the first value.
   */
  private String getHiddenRequest(HttpServletRequest request, String rul)
  {
      StringBuffer sb = new StringBuffer();
      // Two separate enumerations are walked in step: e1 supplies the name whose value is read,
      // and e2 the name that is compared and written. The pairing relies on both calls yielding
      // names in the same order. Only e1 is tested for termination.
      Enumeration e1 = request.getParameterNames(), e2 = request.getParameterNames();
      while (e1.hasMoreElements())
      {
          String name = (String)e2.nextElement();
          String val = request.getParameter((String)e1.nextElement());
          if (rul.equals(name))
              sb.append("<input type=hidden name='script' value='" + escapeHtml(val) + "'>\n");
          else if (!"script".equals(name))
              sb.append("<input type=hidden name='" + escapeHtml(name) + "' value='" + escapeHtml(val) + "'>\n");
      }
      return sb.toString();
  }

  
  /**
   * Reports the page as stale when the StaleChecker behind the servlet context finds any of the
   * three listed resources stale. These are the page itself and its two login includes.
   */
  public boolean _isStale() {
    ServletContext isStaleContext = getServletConfig().getServletContext();
    StaleChecker isStaleChecker = (StaleChecker)isStaleContext;
    Object isStaleResource  = null;
    long isStaleSourceLastModTime = 0L;
    if (isStaleChecker.isResourceStale("/utils/expression_editor.jsp", 1130213803000L, "7.0.2.0")) return true;
    if (isStaleChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (isStaleChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Static form of the same check, taking the checker directly. It checks the same three
   * resources.
   */
  public static boolean _staticIsStale(StaleChecker isStaleChecker) {
    Object isStaleResource  = null;
    long isStaleSourceLastModTime = 0L;
    if (isStaleChecker.isResourceStale("/utils/expression_editor.jsp", 1130213803000L, "7.0.2.0")) return true;
    if (isStaleChecker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (isStaleChecker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse  response)
    throws IOException, ServletException {
    ServletContext application = getServletConfig().getServletContext();
    Object page = this;
    // Arguments are no error page, session required, an 8192-character buffer and autoflush.
    // Output stays buffered until it exceeds this size, which is what lets the later out.clear()
    // calls discard it before a forward.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this,
      request, response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter initOut = out;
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
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n\n");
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
      // No-cache headers make the popup fetch fresh content on each open. They are set while the
      // output is still only buffered.
      out.print("\n"); response.setHeader("Pragma", "no-cache"); response.setHeader("Expires", "-1"); response.setHeader("Cache-Control", "no-cache"); 
      out.print("\n\n");
      out.print("\n\n");
      
            response.setContentType( "text/html; charset=" + Const.CHARSET_VALUE);	
            
            out.print("\n");
      
		AustinContext ctx = null;
		// Double-checked under the session lock so two concurrent first requests of one session
		// end up sharing a single AustinContext.
		ctx = (AustinContext) session.getAttribute("ctx");
		if (ctx == null)
		{
			synchronized (session)
			{
				ctx = (AustinContext) session.getAttribute("ctx");
				if (ctx == null) {
					ctx = new AustinContext();
					session.setAttribute("ctx", ctx);
				}
			}
		}
	
      out.print("\n");
      // For an unauthenticated session, the requested URI, after validateGotoURL, is stored as the
      // forward target for later. Buffered output is then cleared and the request is forwarded to
      // the login page.
      if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
      
      HttpServletRequest wrappedReq = new FuzaoRequest(request);
      String destionation=ctx.getGUIContext().validateGotoURL(wrappedReq.getRequestURI());
      ctx.getGUIContext().setJSPForwardURL(destionation);
      
      out.print("\n");
      out.clear();
      pageContext.forward(
        StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
      }
      

      try
      {
        // Registers the current thread for this page. The final block of the inner try unregisters
        // it.
        FuzaoThread.registerJSP(ctx.getPageURL( subMenu ) ); 
        FuzaoRequest wrappedReq = new FuzaoRequest(request);
        ctx.getPerfLog().reset(); 
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL( subMenu ));
      
        // True only when subMenu is none of the exempt pages and the security context denies the
        // page id's "__view" action.
        boolean invalidPage =
          subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
       	&& !((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess( ObjectActionInfo.getObjectActionId( ctx.getPageId( subMenu ) + "__view" ) )
        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
        && subMenu != ResourceList.PAGE_OBJ_RENDERER
        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
        ;
        // An "Austin-only" page is refused to a context whose isAustin() is false.
        boolean austinOnlyPage = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
      
        // Page ids starting with "HELP_" bypass both refusals. indexOf returns 0 only for that
        // prefix. This return is inside the try, so the commit/rollback block still runs.
        if ((invalidPage || austinOnlyPage)
         && (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
         ) {
          ctx.setValid(false);
          out.clear();
          pageContext.forward(
            StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
          return;
        }
        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        int company = ctx.getCompanyId();
      
        out.print("\n\n");
      out.print("\n");
out.print("\n\n<html>\n<head>\n<title>Trigo - Expression Editor Module</title>\n");
out.print(UtilBean.getHeadFont() );
out.print("\n<script src=\"/js/tools.js\"></script>\n");
out.print( ctx.getGUIContext().getLook().getStyleSheet());
out.print("\n");
out.print( UtilBean.getAppFont(ctx)); 
out.print("\n</head>\n<body bgcolor=\"");
out.print( ctx.getGUIContext().getLook().getMainCellBackGround());
out.print("\" onLoad='postLoad()'>\n\n");

  ButtonList buttons = new ButtonList();
  ICatalog ctg = SessionBeanBasket.getCtg(ctx).getBean();
  
  // doit defaults to "-1". view is true only for "view", and it is passed to the editor and
  // decides the scriptlet buttons.
  String doit = austin.util.StringUtils.checkString(wrappedReq.getParameter("doit"), "-1");
  boolean view = "view".equals(doit);
  
  String frmName = "expr_edit_form";
  String frmRuleName = "d_rule";
  Form frm = new Form(ctx, frmName);
  // The rule comes from d_rule, else from 'script' (the name the hidden echo uses), else "".
  String rule = austin.util.StringUtils.checkString(wrappedReq.getParameter(frmRuleName), austin.util.StringUtils.checkString(wrappedReq.getParameter("script"), ""));

out.print("\n\n<script language='JavaScript'>\n\nfunction postLoad()\n{\n\n");

  // On a validation round trip, the postLoad body either returns the editor's current value to the
  // opener with an empty doit, or shows "Invalid script".
  if ("validate_obm_expr".equals(doit))
  {
    if (isObjectMapRuleValid(ctx, rule))
      out.println("     returnToParent(\"\", document." + frmName + "." + frmRuleName + ".value);\n");
    else
      out.println("     showFormError(\"Invalid script\");\n");
  }

out.print("\n\n}\n\n</script>\n\n");

  // The -1 defaults act as "not given". spec_map_id -1 selects building a new map from the ids
  // below, and attrib_id -1 fails the assertion after the map is resolved.
  int spec_map_id = austin.util.StringUtils.checkInt(wrappedReq.getParameter("spec_map_id"), -1);
  int src_spec_id = austin.util.StringUtils.checkInt(wrappedReq.getParameter("src_spec_id"), -1);
  int dst_spec_id = austin.util.StringUtils.checkInt(wrappedReq.getParameter("dst_spec_id"), -1);
  int src_ctg_id = austin.util.StringUtils.checkInt(wrappedReq.getParameter("src_ctg_id"), -1);
  int dst_ctg_id = austin.util.StringUtils.checkInt(wrappedReq.getParameter("dst_ctg_id"), -1);
  String mapType = austin.util.StringUtils.checkString(wrappedReq.getParameter("map_type"), "");
  String expr_name = austin.util.StringUtils.checkString(wrappedReq.getParameter("expr_name"), "-1");
  int attrib_id = austin.util.StringUtils.checkInt(wrappedReq.getParameter("attrib_id"), -1);
  String attrib_name = austin.util.StringUtils.checkString(wrappedReq.getParameter("attrib_name"), "?");
  
  
  String editorType = austin.util.StringUtils.checkString(wrappedReq.getParameter("editor_type"), "-1");
  String cvs_version = "";
  
  String fe_handle = austin.util.StringUtils.checkString(wrappedReq.getParameter("form_element_handle"), "");
  // The handle is written unquoted into script as opener.<handle>.value, so only letters, digits,
  // _, $, dots and brackets are allowed. For example, form1.rule is kept, while a.b() is reset to
  // "".
  if (!fe_handle.matches("[A-Za-z0-9_$.\\[\\]]*"))
    fe_handle = "";

out.print("\n\n<form method=post name=\"");
out.print( frmName );
out.print("\" action='");
out.print( Tools.getURL(ctx, subMenu));
// onsubmit returns false, so pressing Enter does not post the form. Posting happens through
// check_expr's f.submit(), which does not fire onsubmit.
out.print("' onsubmit='return false;'>\n\n\n");

// The expression editor shows only the rule, using the session catalog with the "[#s]" item path
// template and no spec map.
if (((austin.enum_.Enum) DynamicRuleTypeEnum.EXPRESSION_ENUM).db.equals(editorType)) {

  TableBean tb = new TableBean(null,
    ctx,
    subMenu,
    ((austin.enum_.Enum) DynamicRuleTypeEnum.EXPRESSION_ENUM).toString( ctx ), 1,
    null, null);

  String[] row = new String[1];
  row[0] = DynamicRuleTable.getHTML(
    ctx,
    frm,
    wrappedReq,
    frmRuleName,
    20,
    ctg,
    "[#s]",
    null, null,
    DynamicRuleTypeEnum.getEnumFromDbName(editorType), rule, attrib_name, cvs_version, view, buttons).toString();

  tb.addRow(row);
  
out.println(tb.displayTable()); 
} else {
  
  ICatalog srcCtg = null, dstCtg = null;
  ISpec srcSpc = null, dstSpc = null;
  ISpecMap map = null;
  austin.enum_.Enum smt = null;
  
  // Without a map id, a new map is built by the numeric map type. The argument order of
  // newSpecMap(type, source, destination) gives: 0 and 1 spec to spec, 2 spec to catalog, 3
  // catalog to spec, and 4 catalog to catalog. Any other number pairs two new empty specs.
  if (-1 == spec_map_id) {
    smt = (austin.enum_.Enum) SpecMapType.getEnumFromDbName(mapType);
    switch (smt.num) {
      case 0:
      case 1:
        srcSpc = ctx.getCatalogMgr().getSpecById(src_spec_id);
        dstSpc = ctx.getCatalogMgr().getSpecById(dst_spec_id);
        map = ctx.getCatalogMgr().newSpecMap( mapType, srcSpc, dstSpc );
        break;
        
      case 2:
        srcSpc = ctx.getCatalogMgr().getSpecById(src_spec_id);
        dstCtg = ctx.getCatalogMgr().getCatalogById(dst_ctg_id);

        map = ctx.getCatalogMgr().newSpecMap( mapType, srcSpc, dstCtg );
        break;

      case 3:
        srcCtg = ctx.getCatalogMgr().getCatalogById(src_ctg_id);
        dstSpc = ctx.getCatalogMgr().getSpecById(dst_spec_id);
        
        map = ctx.getCatalogMgr().newSpecMap( mapType, srcCtg, dstSpc );
        break;
        
      case 4:
        srcCtg = ctx.getCatalogMgr().getCatalogById(src_ctg_id);
        dstCtg = ctx.getCatalogMgr().getCatalogById(dst_ctg_id);
        
        map = ctx.getCatalogMgr().newSpecMap( mapType, srcCtg, dstCtg );
        break;
      
      default:
        srcSpc = ctx.getCatalogMgr().newSpec();
        dstSpc = ctx.getCatalogMgr().newSpec();
        
        map = ctx.getCatalogMgr().newSpecMap( mapType, srcSpc, dstSpc );
        break;
    }
  } else
    map = ctx.getCatalogMgr().getSpecMapById(spec_map_id);
    
  // Stops the page unless a map was found or built and an attribute id was given.
  Assertion.failIfNot(null != map && -1 != attrib_id);

  // Retrieve attribute name from attribute id
  String activeAttrName = null;
  ISpec activeSpc = null;
  // Templates whose #s placeholder stands for an attribute path. The quotes are HTML entities
  // because the text ends up inside markup.
  String catItemPathExpr = "item.getCtgItemAttrib(&quot;#s&quot;)";
  String specItemPathExpr = "item.getCtgItemAttrib(&quot;#s&quot;)";
  
  // Switches on the map's own type, which for a loaded map may differ from the request's map_type,
  // to choose the spec that holds the attribute. Types 0, 1 and 3 use the destination spec.
  // Catalog destinations (2 and 4) look up the spec by attrib_id and the map's version. The
  // default case leaves activeSpc null, so the next assertion fails.
  switch (((austin.enum_.Enum) map.getMapType()).num) {
    case 0:
    case 1:
      srcSpc = map.getSrcObject().getSpec();
      activeSpc = map.getDstObject().getSpec();
    
      break;
    
    case 2:
      srcSpc = map.getSrcObject().getSpec();
      dstCtg = (ICatalog)map.getDstObject();

      activeSpc = ctx.getCatalogMgr().getSpecByNodeIdVersion(attrib_id, ((IVersioned)map).getVersionId());
      break;
     
    case 3:
      srcCtg = (ICatalog)map.getSrcObject();
      dstSpc = map.getDstObject().getSpec();

      activeSpc = dstSpc;
      break;
      
    case 4:
      srcCtg = (ICatalog)map.getSrcObject();
      dstCtg = (ICatalog)map.getDstObject();

      activeSpc = ctx.getCatalogMgr().getSpecByNodeIdVersion(attrib_id, ((IVersioned)map).getVersionId());
      break;
      
    default:
      break;
  }

  Assertion.failIfNot(null != activeSpc);

  // The node for attrib_id supplies the path. Its HTML-escaped form is wrapped as
  // <destination-attrib db name>[&quot;path&quot;] to label the attribute the rule targets.
  INode activeNd = activeSpc.getINode(attrib_id);
  
  Assertion.failIfNot(null != activeNd);
  
  activeAttrName = ((austin.enum_.Enum) (Object) ScriptContextEnum.SPECMAP_SCRIPT_DEST_ATTRIB_ENUM).db + "[&quot;" + austin.util.StringUtils.escapeForHTML(activeNd.getPath()) + "&quot;]";
  
  
  String filter_script = "";
  
  // In case Spec Map File-Catalog select input data from SPEC 
  if (((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_SPEC_MAP_ENUM).db.equals(((INamed)map).getType())
  || ((austin.enum_.Enum) SpecMapType.FILE_SPEC_CATALOG_MAP_ENUM).db.equals(((INamed)map).getType())
  ){
  	// Maps of the two FILE_SPEC_CATALOG types read input from itemValidatedAttrs instead of
  	// catalog item attributes.
  	catItemPathExpr = "itemValidatedAttrs[&quot;#s&quot;]";
  	specItemPathExpr = "itemValidatedAttrs[&quot;#s&quot;]";
  }
  
  TableBean tb = new TableBean( null,
    ctx,
    subMenu,
    ((austin.enum_.Enum)DynamicRuleTypeEnum.getEnumFromDbName(editorType)).toString( ctx ), 1,
    null, null);

  String[] row = new String[1];
  // Unlike the expression branch, the rule passed here is "". When not validating, the editor's
  // text is filled from the opener's field by the script written below.
  row[0] = DynamicRuleTable.getHTML(
    ctx,
    frm,
    wrappedReq,
    frmRuleName,
    25,
    srcCtg,
    catItemPathExpr,
    srcSpc,
    specItemPathExpr,
		DynamicRuleTypeEnum.getEnumFromDbName(editorType),
    "",
    null,
    activeAttrName, 
    view, 
    buttons).toString();
  
  tb.addRow(row);
  
out.println(tb.displayTable());


// The rule parameter is renamed to 'script', so a validation resubmit carries the edited text.
out.println(getHiddenRequest(wrappedReq, frmRuleName));

  // The opener's field is copied into the editor only when not validating. A validation response
  // therefore keeps the submitted text instead of reloading the opener's value.
  if (!"validate_obm_expr".equals(doit))
{
out.println("<script>document." + frmName + "." + frmRuleName + ".value = opener." + fe_handle + ".value; </script>");
}
}
// The expr_name and allow_save fields are added only outside validation responses. check_<form>
// and the save form read them.
if (!"validate_obm_expr".equals(doit))
{
out.print("\n  <input type=hidden name=\"expr_name\" value=\"\">\n  <input type=hidden name=\"allow_save\" value=\"\">\n\n");
}
// Client functions follow. isHere checks the opener is still open. check_<form> requires a
// non-empty rule. return_expr validates and hands the text back. check_expr sets doit to
// validate_obm_expr and submits for a server-side parse.
out.print("\n\n</form>\n\n\n<script language='JavaScript'>\n\nfunction isHere()\n{\n    if (opener == null || opener.closed)\n        return false;\n    return true;\n}\n\nfunction check_");
out.print(frmName);
out.print("()\n{\n    var f = document.");
out.print(frmName);
out.print(";\n    var doit = f.doit.value;\n\n    f.allow_save.value = \"");
// The escaped value sits inside a double-quoted JavaScript string. A missing parameter gives "n",
// which disables the named-save path.
out.print(escapeHtml(austin.util.StringUtils.checkString(wrappedReq.getParameter("allow_save"), "n")));
out.print("\";\n\n    if (f.allow_save.value == \"y\")\n    {\n        f.expr_name.value = document.expression_name.expr_name.value;\n    }\n\n    var s = \"\";\n    s += checkText(f.");
out.print(frmRuleName);
out.print(", \"current expression\");\n\n    if (s == \"\")\n    {\n        return true;\n    }\n    showFormError(s);\n    return false;\n}\n\n\nfunction return_expr()\n{\n    f = document.");
out.print(frmName);
out.print(";\n    var doit = f.doit.value;\n    if (check_");
out.print(frmName);
out.print("())\n        returnToParent(doit, f.");
out.print(frmRuleName);
out.print(".value);\n}\n\nfunction check_expr()\n{\n    f = document.");
out.print(frmName);
out.print(";\n    f.doit.value = \"validate_obm_expr\";\n    f.submit();\n    return true;\n}\n\nfunction returnToParent(doit, expression)\n{\n    if (!isHere())\n        alert(\"Source window closed. Operation canceled\");\n    else\n    {\n\n");
 // The expression editor returns through opener.postRes with a save flag and name. The other
 // editors write the text into the opener field named by fe_handle and close the popup.
 if (((austin.enum_.Enum) DynamicRuleTypeEnum.EXPRESSION_ENUM).db.equals(editorType)) {
out.print("\n        if (\"");
out.print(escapeHtml(austin.util.StringUtils.checkString(wrappedReq.getParameter("allow_save"), "n")));
out.print("\" != \"y\")\n            opener.postRes(doit, expression, baseItemType, \"\");\n        else\n        {\n            if (document.expression_name.clicked.value == \"y\")\n            {\n                if (document.expression_name.expr_name.value == \"\")\n                    alert(\"You forgot to enter a name for this expression.  Please enter one and try again\");\n                else\n                    opener.postRes(doit, expression, \"yes\", document.expression_name.expr_name.value);\n            }\n            else\n                opener.postRes(doit, expression, \"no\", \"\");\n        }\n\n");
} else { 
out.print("\n        ");
// With an empty handle nothing is written back and the window just closes.
out.print(!"".equals(fe_handle) ? "opener." + fe_handle + ".value = expression;" : "");
out.print("\n        self.close();\n");
} 
out.print("\n    }\n}\n\n</script>\n\n");
 // The named-save form appears only for the expression editor with allow_save "y". Its clicked
 // field is set to "y" only around the submit-triggered return_expr, which is how returnToParent
 // tells "save with name" from the plain button.
 if (((austin.enum_.Enum) DynamicRuleTypeEnum.EXPRESSION_ENUM).db.equals(editorType) && austin.util.StringUtils.checkString(wrappedReq.getParameter("allow_save"), "n").equals("y")) { 
out.print("\n\n<form method=post name=expression_name action=''\n      onsubmit='document.expression_name.clicked.value=\"y\"; return_expr(); document.expression_name.clicked.value=\"n\"; return false;'>\n\n<table>\n  <tr valign='bottom'>\n    <td colspan=2>");
out.print(UtilBean.getSubmitButtonJS(ctx, ctx.getMap( ResourceList.UTILS_MAP_TEMPORARY ), "onclick='return_expr(); return false'", true));
out.print("</td>\n    <td><b><font size=+1>&nbsp;&nbsp;&nbsp;OR&nbsp;&nbsp;&nbsp;</font></b></td>\n    <td nowrap>\n      <b>Expression name:</b>\n      <input type=hidden name=\"clicked\" value=\"n\">\n      <input class=\"form\" type=text name=\"expr_name\" size=20 value='");
out.print(escapeHtml(austin.util.StringUtils.checkString(wrappedReq.getParameter("expr_name"),"")));
out.print("'>\n    </td>\n    <td>\n      ");
out.print(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "Save with this name and continue", "expression_name", true));
out.print("\n    </td>\n  </tr>\n</table>\n\n</form>\n\n");
 } else if (((austin.enum_.Enum) DynamicRuleTypeEnum.EXPRESSION_ENUM).db.equals(editorType)) {
  // Replaces any buttons the editor table added with a single Done that returns the text without a
  // server round trip.
  buttons = new ButtonList();
  buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap( ResourceList.UTILS_MAP_DONE ), "Return to main window", "onclick='return_expr(); return false'", true));
} else if (((austin.enum_.Enum) DynamicRuleTypeEnum.SCRIPTLET_ENUM).db.equals(editorType)) {
    // Outside view mode the scriptlet buttons replace the existing ones. In view mode they are
    // appended. Done goes through check_expr, so the script is parsed on the server before it is
    // returned.
    if (!view)
        buttons = new ButtonList();
    buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap( ResourceList.UTILS_MAP_DONE ), "Return to main window", "onclick='check_expr(); return false'", true));
    buttons.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap( ResourceList.COMMON_MAP_CLOSE_WINDOW ), "Return to main window", "onclick='self.close(); return false'", true));
  }
out.print("\n\n");
// Prints the list as text through its string form.
out.print( buttons);
out.print("\n\n</body>\n");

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
      catch (Throwable exc)
      {
        // Default error output redirects the top window to the static error page. It is replaced
        // by the stack trace only when configuration exception_visible is "true" and
        // ctx.isAustin() holds. Only non-Austin exceptions are logged. Failures while building the
        // message are swallowed, and the finally still prints s.
        String s = 
        "<script language=\"JavaScript\">\n" +
        "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
        "</script>\n";

        try
        {
          if (!(exc instanceof AustinException))
            Logger.getLogger("jsp.footer").error("Not an AustinException", exc);
          if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
          {
      		  CharArrayWriter charWriter = new CharArrayWriter(1000);
      		  PrintWriter printWriter = new PrintWriter(charWriter);
      		  exc.printStackTrace(printWriter);
      		  s = UtilBean.showError(ctx, charWriter.toString());
      		  printWriter.close();
      		}
        }
        catch (Throwable t) { }
        finally { out.println(s); } //Then, the page must print the error and exit
      } 
      finally {
        //--------------------
        //Commit DB Tx
        //--------------------
        try 
        {
          // Runs after normal completion, the no-privilege return, or an error. The order is clean
          // up, end and dump the performance log inside a transaction, then commit. Any failure
          // rolls back, and clean-up runs again in every case.
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::" + ctx.getPageURL( subMenu ));
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        }
        catch( Throwable t )
        {
          ctx.getDBContext().rollback();
          t.printStackTrace();
          Logger.getLogger("jsp.footer").error( "Performance: rollback", t );
        }
        finally
        {
          ctx.getDBContext().cleanUp();
        }
        

        //unregister the thread if it was registered.
	FuzaoThread.unregisterThread();
      }
      	
      //--------------------
      //Forward        
      //--------------------

      if ((null != ctx) && (null != ctx.getGUIContext())
      && ctx.getGUIContext().isJSPForwardSet()){
      // Builds the forward query string from the stored parameters. The first pair gets "?" and
      // later pairs "&", so {a=1, b=2} gives ?a=1&b=2 in HashMap iteration order, with values
      // appended as stored.
      StringBuffer sb = new StringBuffer("");
          
          HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
      		if (null != paramMap && paramMap.size() > 0){
      		
      			int count = 0;
      			for (Iterator i = paramMap.entrySet().iterator(); i.hasNext();) {
      		
      				Map.Entry pairs = (Map.Entry)i.next();
      				String pname =(String)pairs.getKey();
      				String pval = (String)pairs.getValue();
      				if (0 == count){
      					sb.append("?" + pname + "="+ pval +"");
      				} else	{
      					sb.append("&" + pname + "="+ pval +"");
      				}
      				count++;
      			}	
      		}	
      
        // Discards this page's buffered HTML so only the forward target's output is sent.
        // JspWriter.clear throws if the buffer was already flushed.
        out.clear();
        pageContext.forward(
          ctx.getGUIContext().getJSPForwardURL() + sb.toString());
        return;
      }
      out.print("\n");
      out.print("\n");
      out.print("\n</html>\n\n");
    }
    catch (Throwable exc)
    {
      // Pops any nested body writers back to the page's own writer before passing the exception to
      // the page context's handler.
      while (out != null && out != initOut)
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(exc);
    }
  }
}
