/*
 * Renders a popup HTML page that lists the items of one category in a catalog, along with a close
 * button and client-side scripts for selecting items and starting bulk actions on them.
 * _jspService sets no-cache headers and finds or creates the session's AustinContext. It forwards
 * to the login page when the security context is invalid, and to the no-privilege page when the
 * view right is missing. It then reads cat_id, ctr_id and ctg_id, builds an ItemDataSource for
 * that category, and prints either a "No items returned." table or the buffers that ItemSetView
 * fills. A finally block closes the DB context and performance log, and any JSP forward recorded
 * on the GUI context is followed last.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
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

import trigo_content.common.CategorySelection;
import trigo_content.common.ItemDataSource;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategory;
import trigo_content.view.ItemSetView;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * A WebLogic JspBase page that also implements StaleIndicator, so the container can ask it whether
 * its page or any of the included resources it depends on has changed.
 */
public final class __item_list_popup extends JspBase implements StaleIndicator {


  /**
   * Key that identifies this page to the context: it gives the page URL, the page id (whose
   * "__view" right is checked), the title, the performance log label and the AustinPerformance
   * statistic, so changing it changes all of these at once.
   */
  static int subMenu = ResourceList.PAGE_OBJ_ITEM_LIST_POPUP;

  // append cvs tagname and header
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/item_list_popup.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Asks the servlet context, cast to StaleChecker, about each resource in turn and returns true
   * at the first stale one; it returns false only when all seven checks pass.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    Object o;
    long modTime;
    o = null;
    modTime = 0L;
    if(checker.isResourceStale("/trigo_content/item_list_popup.jsp", 1130213831000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/js/itemAction.jsp.include", 1130213784000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    return checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
  }

  /**
   * Static counterpart of _isStale that uses a checker the caller passes in; its resource list and
   * values must stay identical to the instance method's list.
   */
  public static boolean _staticIsStale(StaleChecker checker) {
    Object o;
    long modTime;
    o = null;
    modTime = 0L;
    if(checker.isResourceStale("/trigo_content/item_list_popup.jsp", 1130213831000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/js/itemAction.jsp.include", 1130213784000L, "7.0.2.0"))
        return true;
    if(checker.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0"))
        return true;
    return checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object o;
    o = null;
    __item_list_popup page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Asks for a session, an 8192-character buffer and autoflush; the buffer is what lets
    // out.clear() drop the blank lines printed so far before any forward.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
		null, true, 8192,
		true
	);
    JspWriter jspWriter = pageContext.getOut();
    JspWriter out = jspWriter;
    // Creates the session when absent, because the AustinContext is kept in it under the key
    // "ctx".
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
out.print("\n\n");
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
// These three headers keep browsers and proxies from caching the popup, so every open reflects the
// current item list.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");
out.print("\n\n");
out.print("\n\n");
response.setContentType("text/html; charset="+ Const.CHARSET_VALUE);
out.print("\n");

   Object o1 = null;
   AustinContext ctx = (AustinContext)session.getAttribute("ctx");
   // Double-checked creation: the attribute is read again inside a lock on the session, so two
   // concurrent requests of one session can't each store their own new context.
   if (ctx == null)
  {
    synchronized (session){
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null)
      {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
  }
out.print("\n");

   // When the security context is not valid, the requested URI is passed through validateGotoURL
   // and stored as the forward URL so login can return here, and the buffer is cleared before
   // forwarding.
   if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
  {
    HttpServletRequest httpRequest = new FuzaoRequest(request);
    String gotoURL = ctx.getGUIContext().validateGotoURL(httpRequest.getRequestURI());
    ctx.getGUIContext().setJSPForwardURL(gotoURL);
out.print("\n");

      // Start login
      out.clear();
      pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      // End login

      return;
   }
try
{
// Registers the page URL for this thread; the finally block below undoes this with
// unregisterThread, even when the page fails.
FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

  FuzaoRequest httpRequest = new FuzaoRequest(request);
  // The perf log is reset and opened under "Page::" plus the page URL; the same label must close
  // it in the finally block, which then dumps the log.
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
  // invalidate the context when the page may not be viewed, or is Austin-only and the user is not Austin
  boolean bForward = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                     (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
                     (!((ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
                     (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                     (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                     (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                     (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
  // bForward is true when the page is not one of the listed exempt pages and the view right is
  // missing; the OR adds Austin-only pages for non-Austin users, even when those pages are exempt.
  bForward |= ctx.getPageAustinOnlyFlag(subMenu) && (!(ctx.isAustin()));
  // indexOf(...) != 0 means the page id does not start with "HELP_": for an id such as "HELP_X"
  // the index is 0, so help pages never take this branch.
  if( bForward && ctx.getPageId(subMenu).indexOf("HELP_") != 0 )
  {
    // Marks the context invalid and goes to the no-privilege page.
    ctx.setValid(false);
    out.clear();
    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
    return;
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
// Records the client start time in milliseconds; the closing script subtracts it to report the
// client-side duration.
out.print("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");

  // Server-side timer, stopped at the page end; its difference goes both into the page's script
  // and into AustinPerformance.
  final AustinTimer austinTimer = new AustinTimer();

  // The language parameter is split on "_": "fr_CA" gives language "fr", country "CA" and variant
  // ""; missing parts stay empty strings, and an empty parameter gives new Locale("", "", "").
  if(null != httpRequest.getParameter("language"))
  {
    StringTokenizer st = new StringTokenizer(httpRequest.getParameter("language"),"_");
    String lang = "";
    String ctry = "";
    String vari = "";

    if(st.hasMoreTokens())
    {
      lang = st.nextToken();
      if(st.hasMoreTokens())
      {
        ctry = st.nextToken();
        if(st.hasMoreTokens())
        {
          vari = st.nextToken();
        }
      }
    }

    ctx.getLocaleContext().setLocale(new Locale(lang,ctry,vari));
  }
// From here the page body is written, with the title and style sheets resolved through the context
// and its current look.
out.print("\n\n<html>\n<head>\n<title>");
out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print(String.valueOf(Const.CHARSET_VALUE));
out.print("\">\n");
out.print(String.valueOf(UtilBean.getHeadFont()));
out.print("\n<script src=\"/js/tools.js\"></script>\n");
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
out.print("\n");
out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
out.print("\n");
out.print(String.valueOf(UtilBean.getAppFont(ctx)));
out.print("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
out.print("\n");
out.print("\n");
// getListOfItems merges the checkboxes into the pipe-separated list held in action_items_form,
// adding checked values and removing unchecked ones, so ids already in that list and not shown as
// boxes are kept.
out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError('You must select at least one item.');\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_delim_item_i");
out.print("ds.value = ids;\n        var msg = 'Are you sure you want to delete the selected item(s) ?';\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction subm");
out.print("it_bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_ids.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        open");
out.print("SelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id");
out.print(".value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id.value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
// The category selection page URL is placed inside the script; submit_mv_cp_items_form sets
// action_name and opens that window, and postRes later turns action_name into the action_doit
// value it posts.
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert('No categories selected!  A copy will not do anything!');\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) {\n        msg = 'No categories selected. Are you sure you want to UNCATEGORIZE all these items in this hierarchy?';\n    } else {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n    if (confirm(msg)) {\n        var f = docu");
out.print("ment.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value = 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n    var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += re");
out.print("quired_checkbox_validator(checkboxes, \"You must select an item to be added\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
out.print("\n\n<script src=\"/js/tools.js\"></script>\n<script src=\"/js/tree.js\"></script>\n");

   ItemDataSource source = null;
   ICatalog catalog = null;
   Object o2 = null;
   Object o3 = null;


  // The three ids come through Checks; the validity tests below decide whether a data source is
  // built at all.
  int catId = Checks.checkCategoryId(httpRequest.getParameter("cat_id"));
  int ctrId = Checks.checkCategoryTreeId(httpRequest.getParameter("ctr_id"));
  int ctgId = Checks.checkCatalogId(httpRequest.getParameter("ctg_id"));

    // Hidden inputs carry the three ids; ItemSetView receives this buffer along with the others,
    // so anything it appends is printed with them.
    StringBuffer hidden = new StringBuffer(5000);
    hidden.append("<input type=hidden name=cat_id value=" + catId + ">\n");
    hidden.append("<input type=hidden name=ctr_id value=" + ctrId + ">\n");
    hidden.append("<input type=hidden name=ctg_id value=" + ctgId + ">\n");

    StringBuffer onloadJS = new StringBuffer(5000);

    ButtonList buttonList = new ButtonList();
   // The close-window button is added to every page, whether the list is empty or not.
   buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW), "onclick='self.close(); return false;'", true));

    String categoryName = "";
    int count = 0;
    String title2 = "";

  // The data source is built only when both the category id and the catalog id are valid;
  // otherwise count stays 0 and the empty-list table is printed.
  if (Checks.isCategoryIdValid(catId) && Checks.isCatalogIdValid(ctgId))
  {
    catalog = ctx.getCatalogMgr().getCatalogById(ctgId);
    ICategory category = ctx.getCatalogMgr().getCategoryTreeById(ctrId).getCategory(catId);

    // The item count shown in the title comes from the data source's size.
    source = new ItemDataSource(ctx, new CategorySelection(ctx, catalog, category));
    count = source.size();

    // The first full path is joined with the private-use character U+F8FF, HTML-escaped, and only
    // then is that character replaced by the delimiter image markup, so the image tag itself is
    // not escaped: "A", U+F8FF, "B" becomes "A", the image tag, "B".
    categoryName = austin.util.StringUtils.escapeForHTML((String)category.getFullPaths("\uf8ff", true).get(0));
    categoryName = austin.util.StringUtils.replaceString(categoryName, "\uf8ff", ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString(-1, -1, "absmiddle"));
    // The title uses the singular only for exactly one item: a count of 1 gives "1 item in
    // category 'X'", and a count of 5 gives "5 items in category 'X'".
    if(count == 1)
    {
      title2 = "1 item in category '" + categoryName + "'";
    }
    else
    {
      title2 = count + " items in category '" + categoryName + "'";
    }
  }

  // Reached both for an empty category and for invalid ids, since count keeps its initial 0 in the
  // second case.
  if (count == 0)
  {
    TableBean table = new TableBean(null, ctx, subMenu, "No Items items category", 1, null, null, "");
    table.addRow(new String[] { "No items returned." });
    out.println(table.displayTable());
  }
  else
  {
    StringBuffer html = new StringBuffer(5000);
    StringBuffer itemHtml = new StringBuffer(5000);

    // ItemSetView writes the table header and rows into html and itemHtml and can append to
    // hidden, onloadJS and the button list; all of these are printed after it returns.
    ItemSetView.displayItemPopupAttributes(httpRequest, catalog, ctx, source, subMenu, title2, false, buttonList, html, itemHtml, hidden, onloadJS);

out.print("\n");
out.print(String.valueOf(html));
out.print("\n");
out.print(String.valueOf(itemHtml));
out.print("\n");

  }

out.print("\n<br>\n");
// The button list is printed through its string form below the item table, followed by the onload
// script gathered while rendering.
out.print(String.valueOf(buttonList));
out.print("\n<p>\n<script language='JavaScript'>\n");
out.print(String.valueOf(onloadJS));
out.print("\n</script>\n\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
// Starts the timing script: the client time is the current time minus initialTime, and the server
// figure is appended next.
out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  // Any failure while stopping or recording the timer is printed and swallowed, so the closing
  // script and HTML tags are still written.
  try {
    austinTimer.stop();
    out.println("sPerformance += \"[Server (ms): " + austinTimer.getDiff() + "]\";");
    AustinPerformance.update(subMenu, austinTimer.getDiff());
  }
  catch (Throwable t) {
    // nothing to do with it
    t.printStackTrace();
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
catch (Throwable t)
{
  // By default the error output is a script that sends the top window to the static error page.
  String errorPage = "<script language=\"JavaScript\">\n" +
                     "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                     "</script>\n";
  try
  {
    // Only errors that are not AustinException are logged here, under the "jsp.footer" logger.
    if(!(t instanceof AustinException))
    {
      Logger logger = Logger.getLogger("jsp.footer");
      logger.error("Not an AustinException", t);
    }

    // The stack trace replaces the redirect script only when the configuration value
    // "exception_visible" is exactly "true" and the user is an Austin user.
    if("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
    {
      CharArrayWriter caw = new CharArrayWriter(1000);
      PrintWriter pw = new PrintWriter(caw);
      t.printStackTrace(pw);
      errorPage = UtilBean.showError(ctx, caw.toString());
      pw.close();
    }
  }
  catch (Throwable wtf)
  {
    // ignore, something went very wrong here.
  }
  finally
  {
    // Printing happens in finally, so some error output is written even if logging or formatting
    // the trace fails.
    out.println(errorPage);
  }
}
finally
{
  try
  {
    // The DB context is cleaned up first; the perf log is then ended and dumped inside a fresh
    // transaction that is committed, or rolled back on any failure, and cleaned up again in every
    // case.
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  }
  catch(Throwable t)
    {
              ctx.getDBContext().rollback();
          t.printStackTrace();
          Logger logger = Logger.getLogger("jsp.footer");
          logger.error("Performance: rollback", t);
  } finally {
            ctx.getDBContext().cleanUp();
    }
  // Pairs with registerJSP at the start of the page and runs whether the page succeeded or failed.
  FuzaoThread.unregisterThread();
}
// A forward URL recorded on the GUI context during the page wins over the page output: its
// parameters are appended as a query, "?" before the first and "&" before each later one, so {a=1,
// b=2} gives "?a=1&b=2" in the HashMap's iteration order.
if( ctx != null && ctx.getGUIContext() != null && ctx.getGUIContext().isJSPForwardSet() )
{
    StringBuffer buffer = new StringBuffer("");
    HashMap parmHashMap = ctx.getGUIContext().getJSPForwardParams();
    if( parmHashMap != null && parmHashMap.size() > 0 )
    {
        int idx = 0;
        for( Map.Entry entry : (Set<Map.Entry>) parmHashMap.entrySet() )
        {
            String tagName = (String) entry.getKey();
            String value = (String) entry.getValue();
            if( idx == 0 )
            {
                buffer.append("?" + tagName + "=" + value + "");
            } else
            {
                buffer.append("&" + tagName + "=" + value + "");
            }
            idx++;
        }

    }
    // Clearing discards the buffered page so the forward can proceed; this works only while the
    // buffer has not yet been flushed to the client.
    out.clear();
    pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + buffer.toString());
    return;
}
out.print("\n");
out.print("\n");
out.print("\n");
    }
    catch(Throwable throwable)
    {
      // Pops any nested body writers until the page's own writer is current, then passes the error
      // to WebLogic's page context for its error handling.
      for(; out != null && out != jspWriter; out = pageContext.popBody());
      ((PageContextImpl)pageContext).handlePageException(throwable);
    }
  }
}
