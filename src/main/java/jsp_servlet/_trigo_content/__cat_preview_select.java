/*
 * Serves the item-list page for one catalog selection. It first makes sure a session-wide
 * AustinContext exists and that the user is logged in. It then resolves the selection from
 * selection_id, or the catalog's default selection from catalog_id and version_id, works out view,
 * modify and delete rights, and writes a full HTML page with client scripts, a breadcrumb, the
 * paginated item list and a button bar. The ctx object carries state across every step: the
 * validity flag set by the page-access check and read when the body is chosen, the performance log
 * begun before rendering and dumped afterwards, and the database context committed or rolled back
 * in the finally block. Rendering failures become a script that redirects to the static error
 * page, and a forward URL set on the GUI context is followed after the finally block unless a
 * branch returned earlier. _isStale and _staticIsStale let the container reload the page when its
 * source or any of its six includes changes.
 */
package jsp_servlet._trigo_content;

import austin.util.Checks;

import java.io.CharArrayWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * Implements the stale-indicator interface so the container can ask, through the two methods
 * below, whether this page class must be reloaded because a source resource changed.
 */
public final class __cat_preview_select extends weblogic.servlet.jsp.JspBase  implements weblogic.servlet.jsp.StaleIndicator{ 
/**
 * Page object id used by every ctx lookup in this class: page URL, title, page id, menu, flags,
 * log entries and timing keys. It is static, so every request to this page uses the same value.
 */
static int subMenu = austin.locale.ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT;
static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_content/jsp/cat_preview_select.jsp#2 $";
static final String cvsTagName = "$Name:  $";
/**
 * Returns true as soon as any of seven resources, the page itself or one of its six includes, is
 * stale against the timestamp recorded for it. The cast requires the servlet context to implement
 * StaleChecker.
 */
public boolean _isStale() {
weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
Object srcFile = null;
long srcTime = 0; 
// Checks run in order and stop at the first stale resource; the remaining resources are not
// consulted once one returns true.
if (checker.isResourceStale("/trigo_content/cat_preview_select.jsp", 1130213831000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/js/itemAction.jsp.include", 1130213784000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
return false;
}

/**
 * Static form of the same check for callers that already hold a checker and have no instance; it
 * lists the same seven resources and timestamps as _isStale, in the same order.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
Object srcFile = null;
long srcTime = 0; 
if (checker.isResourceStale("/trigo_content/cat_preview_select.jsp", 1130213831000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/js/itemAction.jsp.include", 1130213784000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) {
return true;}
return false;
}

/**
 * Handles every request to the page; any Throwable that escapes the body reaches the outer catch,
 * which pops nested body writers back to the original writer and hands the error to the page
 * context.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {
	javax.servlet.ServletConfig config = getServletConfig();
	javax.servlet.ServletContext application = config.getServletContext();
	Object obj = null;
	__cat_preview_select page = this;
	// Page context with an 8192-character buffer and auto-flush. Until that much output has been
	// written nothing is sent, which is what lets the out.clear() calls before the two forwards
	// discard markup already printed.
	javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, (String)null, true, 8192, true);
	JspWriter out = pageContext.getOut();
	// Kept so the outer catch can pop any pushed body writers back to this one before the page
	// exception is reported.
	JspWriter _originalOut = out;
	// Creates a session when none exists, so the ctx lookup below always has a session to read
	// from and store into.
	javax.servlet.http.HttpSession session = request.getSession(true);
	try {
		// These newline prints carry the whitespace between the page's directives and includes;
		// they sit in the buffer and are thrown away by out.clear() if the request is forwarded to
		// login.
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
		out.print("\n");
		out.print("\n");
		out.print("\n\n");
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
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Expires", "-1");
		response.setHeader("Cache-Control", "no-cache");
		out.print("\n\n");
		out.print("\n\n");
		{ 
			// The content type carries the application-wide charset; each rendered header also
			// writes the same constant into its meta tag, so both declarations agree.
			response.setContentType("text/html; charset="+austin.util.Const.CHARSET_VALUE);
		}
		out.print("\n");
		austin.context.AustinContext ctx = null;
		// Context shared by every page of the session under the attribute name 'ctx'; the checks
		// below create it when the attribute is missing.
		ctx = (austin.context.AustinContext)session.getAttribute("ctx");
		// Double-checked creation: the unlocked read handles the common case cheaply, and the
		// locked section makes concurrent first requests of one session end up with a single
		// stored instance.
		if (ctx == null)
		{
			synchronized (session)
			{
				// Re-read inside the lock because another request of the same session may have
				// created and stored the context while this one waited for the session monitor.
				ctx = (austin.context.AustinContext)session.getAttribute("ctx");
				if (ctx == null)
				{
					ctx = new austin.context.AustinContext();
					session.setAttribute("ctx",ctx);
				} // if            
			} // synchronized
		} // if
		out.print("\n");

		// Unauthenticated users are sent to login before any page work starts. This return comes
		// before the try whose finally cleans up, and before registerJSP and the performance log
		// start, so none of those need undoing.
		if (!((austin.security.interfaces.ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
		{
			HttpServletRequest nRequest = new austin.appsvr.current.context.FuzaoRequest(request);

			// The requested URI, read through the FuzaoRequest wrapper, goes through
			// validateGotoURL and is stored as the GUI context's forward URL, the same field the
			// forward block at the end of this method reads.
			String returnTo = ctx.getGUIContext().validateGotoURL(nRequest.getRequestURI());
			ctx.getGUIContext().setJSPForwardURL(returnTo);

			out.print("\n");
			// Discards the buffered newlines so the forward starts from an empty response; a
			// forward needs the response to be still uncommitted.
			out.clear();
			// Target is the login page URL resolved from the context for PAGE_OBJ_ENTER_LOGIN; the
			// return that follows ends the request without rendering anything from this page.
			pageContext.forward(weblogic.utils.StringUtils.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
			return;
		}

		try
		{
			try
			{
				// Registers this thread under the page URL. The finally block unregisters it, so
				// every path out of this try pairs the two calls, including the early return in
				// the selection error branch and thrown exceptions.
				austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
				austin.appsvr.current.context.FuzaoRequest appReq = new austin.appsvr.current.context.FuzaoRequest(request);
				// Reset clears timings left from the previous request of this session, then the
				// outer 'Page::<url>' interval opens. It is closed and dumped in the finally
				// block, and each branch nests its Header and Body intervals inside it.
				ctx.getPerfLog().reset();
				ctx.getPerfLog().begin(new StringBuffer().append("Page::").append(ctx.getPageURL(subMenu)).toString());
				// iError flags a missing view privilege. The action id is the page id with
				// '__view' appended, so page id X is checked as 'X__view'. Pages in the listed
				// exception set never set the flag, and the no-privilege and sign-out pages skip
				// the check entirely.
				int iError = 0;
				if (subMenu != austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
					subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)
				{
					if (!((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.getObjectActionId(new StringBuffer().append(ctx.getPageId(subMenu)).append("__view").toString())) &&
						subMenu != austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&	// austin admin
						subMenu != austin.locale.ResourceList.PAGE_OBJ_RENDERER &&		// renderer common stuff
						subMenu != austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
						subMenu != austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)		// sign-out
						iError = 1;
				}
				// iDenied flags a page marked as Austin-only when the current user is not an
				// Austin user.
				int iDenied = 0;
				if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin())
					iDenied = 1;
				// Either flag marks the shared context invalid, except for pages whose id starts
				// with 'HELP_' (indexOf returns 0 only for that prefix). Each rendering branch
				// then prints a privilege warning instead of its body and sets the flag back.
				if (iError == 1 || iDenied == 1)
				{
					if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
						ctx.setValid(false);
				}
				// Records this page as the current submenu on the shared GUI context before any
				// markup that depends on it is produced.
				ctx.getGUIContext().setCurrentSubMenu(subMenu);
				// Company id from the context; the activity log uses it as the company for Austin
				// users.
				int nCompanyId = ctx.getCompanyId();
				out.print("\n\n");
				out.print("\n");
				out.print("\n");
				// Client script for the list. getListOfItems starts from the pipe-delimited ids
				// already held in action_items_form, adds each checked box value and removes each
				// unchecked one. check_selected_items shows an error and returns '' when nothing
				// is selected, and every submit function treats '' as 'do nothing'.
				out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError('You must select at least one item.');\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_d");
				// Bulk edit and bulk clone both post through bulk_edit_item_form. They switch doit
				// to the '_icm' variant only when the optional edit_form or clone_form exists and
				// its checkbox is checked.
				out.print("elim_item_ids.value = ids;\n        var msg = 'Are you sure you want to delete the selected item(s) ?';\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form()");
				// Bulk add sends 0 as the id list and the count from add_form. The tree-edit and
				// save-selection functions take the part before the first '|' of the chosen tree
				// option, while move/copy passes the whole option value to the category popup and
				// remembers action_name instead of posting.
				out.print(" {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_ids.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n   ");
				// When appending is allowed and the append checkbox is checked, doit becomes
				// 'append' and selection_id takes the dropdown's chosen value. Catalog, tree,
				// version and ids are then posted only if some item is selected.
				out.print(" var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, ite");
				// select_categories_window and action_name are page-level script state shared by
				// openSelectCategoryWindow, closeWin and postRes.
				out.print("m_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id.value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
				// URL of the category-selection page, resolved on the server so the popup opens
				// the right page with dst_ctr_id appended as its query.
				out.print(String.valueOf(austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
				// postRes closes the popup, re-reads the checked items and maps action_name to
				// action_doit: copy to cp_items, move to mv_items, recategorize to
				// recategorize_items. An empty destination cancels a copy and turns a move into an
				// uncategorize confirmation.
				out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert('No categories selected!  A copy will not do anything!');\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) {\n        msg = 'No categories selected. Are you sure you want to UNCATEGORIZE all these items in this hierarchy?';\n    } else {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value =");
				// check_bulk_add_form validates each checked row with check_item_by_row, with row
				// numbers starting at 1, and submits only when no error text was collected. It
				// returns false so the form's own submit does not fire as well.
				out.print(" 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n    var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"You must select an item to be added\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr +");
				out.print("= check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
				out.print("\n\n\n");
				// Back-link trail taken from the request; after the id check it seeds the button
				// list and gains an entry for this page.
				austin.selectBeans.BackLink backLink = new austin.selectBeans.BackLink(appReq);
				// Both ids go through Checks, and isSelectionIdValid and isCatalogIdValid below
				// decide which branch runs. With neither valid, the response body holds only the
				// surrounding newlines.
				int catalogId = Checks.checkCatalogId(appReq.getParameter("catalog_id"));
				int selectionId = Checks.checkSelectionId(appReq.getParameter("selection_id")); 
				// -1 is the fallback handed to checkInt for a missing version_id, and the catalog
				// lookup below reads -1 as 'no version given'.
				int versionId = austin.util.StringUtils.checkInt(appReq.getParameter("version_id"), -1);

				// Bookmark defaults written into the page script; they remain when no selection
				// object is available.
				int bookmarkSelectionId = -1;
				String selectionName = "not set";

				if (Checks.isSelectionIdValid(selectionId) 
				|| Checks.isCatalogIdValid(catalogId))
				{
					backLink = new austin.selectBeans.BackLink(appReq);
					// Button list for the page, starting with the back button. The list view and
					// the add buttons append to it, and it is printed with the scroller at the end
					// of the body.
					austin.util.ButtonList bl = new austin.util.ButtonList();
					bl.addButton(ctx, backLink);
					// Hidden inputs carrying the catalog, version and selection ids. They are
					// attached to this page's back-link entry so a page reached from here can
					// return with the same parameters, and the same buffer is passed to the list
					// view.
					StringBuffer hiddenData = new StringBuffer();
					austin.selectBeans.BackLink pageBackLink;

					// set back link to this jsp page
					hiddenData.append("\n<input type=hidden name=catalog_id value=\"" + catalogId + "\">");	
					hiddenData.append("\n<input type=hidden name=version_id value=\"" + versionId + "\">");
					hiddenData.append("\n<input type=hidden name=selection_id value=\"" + selectionId + "\">");

					// pageBackLink is the entry for this page; it is handed to the add and
					// bulk-add buttons.
					pageBackLink = backLink.addNewLink(ctx.getPageURL(subMenu), ctx.getPageTitle(subMenu),hiddenData.toString());

					// Collects script produced by the list view; it is printed inside a script
					// block right after the list markup.
					StringBuffer sb = new StringBuffer(5000);

					trigo_content.interfaces.ISelection sel = null;

					// A valid selection id wins over the catalog id; the catalog route runs only
					// when the selection id is invalid.
					if (Checks.isSelectionIdValid(selectionId))
					{
						try 
						{
							// Any failure here renders a complete error page and returns instead
							// of listing items.
							sel = ctx.getCatalogMgr().getSelection(ctx, selectionId);
						} // try
						catch (Exception e)
						{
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
							// initialTime marks the client-side start of the page; the footer
							// script subtracts it to report client milliseconds in sPerformance.
							out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
							// Server-side timer for this response; it is stopped in the footer
							// before its figure is written and recorded.
							trigo_perf.common.AustinTimer timer = new trigo_perf.common.AustinTimer();
							// The locale parameter switches the locale before any text is
							// rendered. 'en_US' gives language en, country US and an empty
							// variant, while 'de' sets only the language. Because StringTokenizer
							// skips empty tokens, '_US' is read as language US.
							if (null != appReq.getParameter("locale"))
							{
								final String inputLocale = appReq.getParameter("locale");

								// extract the parameter
								String language = "";
								String country = "";
								String variant = "";

								StringTokenizer st = new StringTokenizer(inputLocale, "_");
								if (st.hasMoreTokens())
								{
									language = st.nextToken();
									if (st.hasMoreTokens())
									{
										country = st.nextToken();
										if (st.hasMoreTokens())
										{
											variant = st.nextToken();
										}
									}
								}
								// Applied before the title and the other localized text below are
								// produced.
								ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
							}

							// Activity is logged only when bit 0 of the user's log flag is set:
							// flag 3 logs, flag 2 does not. The row holds user, company, page id
							// and the current time.
							if ((1 & ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
							{
								int iUserId = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId();
								int nCompanyIdLog = nCompanyId;
								// Non-Austin users are logged under their own company; Austin
								// users keep the company taken from the context.
								if (!ctx.isAustin())
									nCompanyIdLog = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId();
								austin.gendb.GenSecLogUseractivity log = new austin.gendb.GenSecLogUseractivity(iUserId, nCompanyIdLog, subMenu, new Date());
								austin.gendb.GenSecLogUseractivityTable.insert(ctx, log);
							}

							// Tells the local context which page is being rendered.
							ctx.getLocalContext().setPage(subMenu);

							// Header interval of the performance log; it is closed after the
							// breadcrumb script, just before the body interval begins.
							ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

							// A display_look parameter rebuilds the look before getLook() is used
							// for the stylesheet, paragraphs and bottom row, so the new look
							// already applies to this response.
							if (null != appReq.getParameter("display_look"))
							{
								final String inputLook = appReq.getParameter("display_look");
								ctx.getGUIContext().buildLook(inputLook);
							}

							// Page head: title from displayTitle, a charset meta matching the
							// content type, fonts, the shared tool and menu scripts, and the menu
							// skins.
							out.print("\n\n\n<html>\n<head>\n<title>");
							out.print(String.valueOf(austin.menu.Tools.displayTitle(ctx, subMenu)));
							out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
							out.print(String.valueOf(austin.util.Const.CHARSET_VALUE));
							out.print("\">\n\n");
							out.print(String.valueOf( austin.jspTools.UtilBean.getHeadFont() ));
							out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
							out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
							out.print("\n\n");
							// The look's stylesheet, reflecting any display_look applied just
							// above.
							out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
							out.print("\n\n");
							out.print(String.valueOf( austin.jspTools.UtilBean.getAppFont(ctx) ));
							out.print("\n\n");

							// Timeout figures in seconds, falling back to 1800 when the setting is
							// missing. The warning comes one sixth before expiry: 1800 gives
							// warnInterval 300, a first check after (1800 - 300) * 1000 = 1500000
							// ms, and a message of 300 / 60 = 5 minutes.
							int maxInactiveInterval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"),1800);
							int warnInterval = (maxInactiveInterval) / 6;

							// Each check measures the time since the last post. Past the threshold
							// it asks whether to reset and submits a form to a blank page;
							// otherwise it reschedules itself for the threshold minus the elapsed
							// time.
							out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
							out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
							out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
							out.print(String.valueOf( warnInterval / 60 ));
							out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
							out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
							out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
							out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
							out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
							out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
							// Without the IE4 flag, the prompt runs in a 100 by 100 popup centred
							// on the screen that writes its own form and script and schedules the
							// next check on the opener.
							out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
							out.print(String.valueOf( warnInterval / 60 ));
							out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
							out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
							out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
							out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
							// IE4 browsers get a zero-size iframe as the target of the reset form,
							// so submitting it does not replace this page.
							out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
							out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
							out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
							out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
							out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
							// Toolbar position markup from UtilBean, then the dock bar script and
							// the opening body tag whose onload calls doInitialStuff.
							out.print(String.valueOf( austin.jspTools.UtilBean.getToolbarPos(ctx)));
							out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

							// sLink is the outer table, and sLink0 holds the breadcrumb cells,
							// built from the current menu outwards.
							StringBuffer sLink = new StringBuffer("");
							StringBuffer sLink0 = new StringBuffer("");

							// Menu for this page and the colour scheme that supplies the separator
							// image placed between breadcrumb cells.
							austin.menu.TopMenu2 menu = ctx.getMenu(subMenu);        
							austin.menu.interfaces.IColorScheme scheme = 
							ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

							sLink.append("<table");
							sLink.append(" cellspacing=0 cellpadding=1 border=0>");
							sLink.append(" <tr> ");

							// The current page's cell is plain text and takes the remaining width;
							// only ancestor cells become links.
							sLink0.append("<td valign=\'middle\'");
							sLink0.append(" nowrap style=\'font-size:7pt\' width=\'100%\'>");
							sLink0.append("<b><font color=\'#111111\'>");
							sLink0.append(menu.getMainPageName(ctx));
							sLink0.append("</font></b></td>");

							// build the path of the active page, innermost entry last
							while(menu.getParentMenu() != null)
							{
								// Each pass puts the parent's link and a separator in front of
								// what was built so far. Menus A > B > C on page C give C, then B
								// | C, then A | B | C. The root has no parent, so it shows its
								// name instead of its main page name.
								menu = menu.getParentMenu();

								String pageText = null==menu.getParentMenu()?menu.getName():menu.getMainPageName(ctx);

								// Keeps the cells built so far so they can be appended after the
								// new ancestor cell.
								StringBuffer sLinkLastEntry = sLink0;
								sLink0 = new StringBuffer("");

								sLink0.append("<td valign=\'middle\'");
								sLink0.append(" nowrap style=\'font-size:7pt\'>");
								// Ancestor cells link to that menu's main page and open in the
								// rightframe target.
								sLink0.append("<a target=rightframe href=\'" + ctx.getPageURL(menu.getMainPageId()) + "\'>");
								sLink0.append("<b><font color=\'#111111\'>");
								sLink0.append(pageText);
								sLink0.append("</font></b></a></td>");

								sLink0.append("<td valign=\'middle\'>");
								sLink0.append(scheme.getSeparatorImgTag(ctx));
								sLink0.append("</td>");

								sLink0.append(sLinkLastEntry);
							}

							// Closes the row; the finished table is written into the parent
							// window's path_of_active_page element by the script below.
							sLink.append(sLink0); 
							sLink.append("</tr></table>");

							// Bookmark variables start empty; the listing branch fills
							// page_bookmark_mylinks_extra and page_bookmark_mylinks_title later in
							// the body.
							out.print("\n\n<div id=\'contentDiv\' style=\'width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;\'>\n\n<script language=\'JavaScript\'>\n\nvar page_bookmark_mylinks_extra = \'\';\nvar page_bookmark_mylinks_title = \'\';\nvar page_bookmark_mylinks_submenu_id = \'\';\n");
							// Pages flagged as addable push a link to themselves into the left
							// frame's LastVisitedModule. Each frame step is tested for null, so
							// the script does nothing outside that frame layout.
							if (ctx.getPageAddFlag(subMenu)) 
							{
								// The link markup goes through escapeForJS before it is placed
								// inside the single-quoted addLink argument.
								String bookmarklink = new StringBuffer().append("<a class=popupMenu target=rightframe").
								append(" href=\"").append(ctx.getPageURL(subMenu)).append("\">").
								append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\"").
								append(" onMouseOut=this.style.backgroundColor=\"\">").
								append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();

								out.print("\n   page_bookmark_mylinks_submenu_id = '");
								out.print(String.valueOf( ctx.getPageId(subMenu) ));
								out.print("\';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink(\'");
								out.print(String.valueOf( subMenu ));
								out.print("\', \'");
								out.print(String.valueOf( austin.util.StringUtils.escapeForJS(bookmarklink) ));
								out.print("\');\n           }\n        }\n    }\n");
							}
							// Writes the breadcrumb into the parent window only when both the
							// parent and its path_of_active_page element exist.
							out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
							out.print(String.valueOf( sLink.toString() ));
							out.print("\";\n    }\n}\n\n</script>\n\n");
							ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
							ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

							// isValid() is false when the access check above failed. The warning
							// replaces the body, and the flag is set back to true afterwards
							// because ctx lives in the session.
							if (!ctx.isValid())
							{
								out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
								out.println("You do not have privilege to access this page.<br>");
								out.println(ctx.getGUIContext().getLook().endParagraph());
								ctx.setValid(true);
							}
							else
							{
								out.print("\n");
								out.print("\n");
								// The message is followed by the exception's string form.
								out.println(austin.jspTools.UtilBean.showError(ctx, "Error retrieving selection. The selection may have been deleted.\n" + e));
								out.print("\n");
								out.print("\n");
								out.print("\n");
								out.print("\n");
								out.print("\n\n\n<!-- start footer -->\n\n");
							}

							ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
							// Footer script: client time is now minus initialTime, and the server
							// figure from the timer is appended on the next line.
							out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
							// Timing errors are printed and swallowed so the bottom row and
							// closing tags are still written.
							try {
								timer.stop();
								out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
								// Records this page's server time under its subMenu id.
								trigo_perf.common.AustinPerformance.update(subMenu, timer.getDiff());
							} catch (Throwable t) {
								t.printStackTrace();
							}
							out.print("\n// alert(sPerformance);\n</script>\n\n");
							out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
							out.print("       \n\n</body>\n</html>\n");
							out.print("\n");
							out.print("\n");
							// Ends the request here. The finally blocks below still clean up the
							// database context and unregister the thread, but the forward check
							// after them is skipped.
							return;
						}
					}
					else if (Checks.isCatalogIdValid(catalogId))
					{
						// no selection given: use the default selection of the catalog
						trigo_content.interfaces.ICatalog catalogById;
						// -1 means no version was given, so the catalog is looked up by id alone;
						// otherwise it is looked up by id and version.
						if (versionId == -1)
							catalogById = ctx.getCatalogMgr().getCatalogById(catalogId);
						else
							catalogById = ctx.getCatalogMgr().getCatalogByIdVersion(catalogId, versionId);
						// A catalog that is not found leaves sel null.
						if (null != catalogById)
						{
							// Takes the catalog's selection with the default selection id.
							sel = ctx.getCatalogMgr().getSelection(ctx, catalogById, austin.gendb.GenCtgSelSelectionTable.SELECTION_ID_DEFAULT_VALUE);
						}
					}

					// Data source over the chosen selection; its size drives paging and the
					// empty-list case.
					trigo_content.common.ItemDataSource ds = new trigo_content.common.ItemDataSource(ctx, sel);
					trigo_content.interfaces.ICatalog catalog = sel.getCatalog();
					// Only static selections carry a category tree; other kinds keep the default
					// tree id, which reaches the add and bulk-add buttons.
					int categoryTreeId = Checks.CATEGORY_TREE_ID_DEFAULT_VALUE;
					if (sel instanceof trigo_content.interfaces.IStaticSelection)
					{
						categoryTreeId = ((trigo_element.interfaces.IUnique) ((trigo_content.interfaces.IStaticSelection) sel).getCategoryTree()).getId();
					}
					// Lookup catalogs show only their name; others add the selection name, so
					// catalog Parts with selection Spring gives "Parts - 'Spring' " with a
					// trailing space.
					String catalogTitle = ((trigo_element.interfaces.INamed) catalog).getName() + (catalog.isLkp() ? "" : " - '" + sel.getName() + "' ");
					// Puts the catalog into the basket returned by SessionBeanBasket.getCtg for
					// this context.
					austin.util.SessionBeanBasket.getCtg(ctx).setBean(catalog);
					StringBuffer footnotes = new StringBuffer(5000);

					// All three rights start false. For non-lookup catalogs each right is granted
					// by access on either the catalog's object group or the selection's object
					// group.
					boolean canView = false;
					boolean canModify = false;
					boolean canDelete = false;
					int objectGroupId = ((trigo_element.interfaces.IContainer) catalog).getObjectGroupId();
					int selectionGroupId = sel.getObjectGroupId();
					boolean modifiable = catalog.isModifiable();
					// Modify or delete access on a catalog that is not modifiable grants only
					// viewing: delete access on a read-only catalog gives canView true and
					// canDelete false.
					if (!catalog.isLkp())
					{
						if (((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.Catalog__modify_items, objectGroupId)
							|| ((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.SelectionMembers__modify_items, selectionGroupId))
						{
							if (modifiable)
								canModify = true;
							else
								canView = true;
						}
						if (((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.Catalog__delete_items, objectGroupId)
							|| ((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.SelectionMembers__delete_items, selectionGroupId))
						{
							if (modifiable)
								canDelete = true;
							else
								canView = true;
						}
						// View access on either group grants viewing and nothing more.
						if (((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.Catalog__view_items, objectGroupId)
							|| ((austin.security.interfaces.ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(austin.security.ObjectActionInfo.SelectionMembers__view_items, selectionGroupId))
						{
							canView = true;
						}
					}
					else
					{
						// Lookup catalogs skip the group checks: viewing is always allowed, and
						// modify and delete both follow isModifiable.
						if (modifiable)
						{
							canModify = true;
							canDelete = true;
						}
						canView = true;
					}

					// Without view rights, a full page is rendered with only a result message.
					// This branch does not return, so control continues to the trailing output and
					// the finally block.
					if (!canView)
					{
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
						out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
						// The header and footer steps of this branch match the selection-error
						// branch; only the body message differs.
						trigo_perf.common.AustinTimer timer = new trigo_perf.common.AustinTimer();
						// 'fr_CA_X' fills all three locale parts; tokens after the third are
						// ignored.
						if (null != appReq.getParameter("locale"))
						{
							final String inputLocale = appReq.getParameter("locale");

							// extract the parameter
							String language = "";
							String country = "";
							String variant = "";

							StringTokenizer st = new StringTokenizer(inputLocale, "_");
							if (st.hasMoreTokens())
							{
								language = st.nextToken();
								if (st.hasMoreTokens())
								{
									country = st.nextToken();
									if (st.hasMoreTokens())
									{
										variant = st.nextToken();
									}
								}
							}
							ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
						}

						if ((1 & ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
						{
							int iUserId = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId();
							int nCompanyIdLog = nCompanyId;
							if (!ctx.isAustin())
								nCompanyIdLog = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId();
							austin.gendb.GenSecLogUseractivity log = new austin.gendb.GenSecLogUseractivity(iUserId, nCompanyIdLog, subMenu, new Date());
							austin.gendb.GenSecLogUseractivityTable.insert(ctx, log);
						}

						ctx.getLocalContext().setPage(subMenu);

						ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

						if (null != appReq.getParameter("display_look"))
						{
							final String inputLook = appReq.getParameter("display_look");
							ctx.getGUIContext().buildLook(inputLook);
						}

						out.print("\n\n\n<html>\n<head>\n<title>");
						out.print(String.valueOf(austin.menu.Tools.displayTitle(ctx, subMenu)));
						out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
						out.print(String.valueOf(austin.util.Const.CHARSET_VALUE));
						out.print("\">\n\n");
						out.print(String.valueOf( austin.jspTools.UtilBean.getHeadFont() ));
						out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
						out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
						out.print("\n\n");
						out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
						out.print("\n\n");
						out.print(String.valueOf( austin.jspTools.UtilBean.getAppFont(ctx) ));
						out.print("\n\n");

						// With a setting of 600, warnInterval is 100, the first check runs after
						// 500000 ms, and the message says 1 minute because 100 / 60 rounds down.
						int maxInactiveInterval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"),1800);
						int warnInterval = (maxInactiveInterval) / 6;

						out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
						out.print(String.valueOf( warnInterval / 60 ));
						out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
						out.print(String.valueOf( warnInterval / 60 ));
						out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
						out.print(String.valueOf( austin.jspTools.UtilBean.getToolbarPos(ctx)));
						out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

						StringBuffer sLink = new StringBuffer("");
						StringBuffer sLink0 = new StringBuffer("");

						austin.menu.TopMenu2 menu = ctx.getMenu(subMenu);        
						austin.menu.interfaces.IColorScheme scheme = 
						ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

						sLink.append("<table");
						sLink.append(" cellspacing=0 cellpadding=1 border=0>");
						sLink.append(" <tr> ");

						sLink0.append("<td valign=\'middle\'");
						sLink0.append(" nowrap style=\'font-size:7pt\' width=\'100%\'>");
						sLink0.append("<b><font color=\'#111111\'>");
						sLink0.append(menu.getMainPageName(ctx));
						sLink0.append("</font></b></td>");

						// build the path of the active page, innermost entry last
						while(menu.getParentMenu() != null)
						{
							// Page B under root A gives A, separator, B; a top-level menu with no
							// parent leaves only its own unlinked cell.
							menu = menu.getParentMenu();

							String pageText = null==menu.getParentMenu()?menu.getName():menu.getMainPageName(ctx);

							StringBuffer sLinkLastEntry = sLink0;
							sLink0 = new StringBuffer("");

							sLink0.append("<td valign=\'middle\'");
							sLink0.append(" nowrap style=\'font-size:7pt\'>");
							sLink0.append("<a target=rightframe href=\'" + ctx.getPageURL(menu.getMainPageId()) + "\'>");
							sLink0.append("<b><font color=\'#111111\'>");
							sLink0.append(pageText);
							sLink0.append("</font></b></a></td>");

							sLink0.append("<td valign=\'middle\'>");
							sLink0.append(scheme.getSeparatorImgTag(ctx));
							sLink0.append("</td>");

							sLink0.append(sLinkLastEntry);
						}

						sLink.append(sLink0); 
						sLink.append("</tr></table>");

						out.print("\n\n<div id=\'contentDiv\' style=\'width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;\'>\n\n<script language=\'JavaScript\'>\n\nvar page_bookmark_mylinks_extra = \'\';\nvar page_bookmark_mylinks_title = \'\';\nvar page_bookmark_mylinks_submenu_id = \'\';\n");
						if (ctx.getPageAddFlag(subMenu)) 
						{
							String bookmarklink = new StringBuffer().append("<a class=popupMenu target=rightframe").
							append(" href=\"").append(ctx.getPageURL(subMenu)).append("\">").
							append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\"").
							append(" onMouseOut=this.style.backgroundColor=\"\">").
							append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();

							out.print("\n   page_bookmark_mylinks_submenu_id = '");
							out.print(String.valueOf( ctx.getPageId(subMenu) ));
							out.print("\';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink(\'");
							out.print(String.valueOf( subMenu ));
							out.print("\', \'");
							out.print(String.valueOf( austin.util.StringUtils.escapeForJS(bookmarklink) ));
							out.print("\');\n           }\n        }\n    }\n");
						}
						out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
						out.print(String.valueOf( sLink.toString() ));
						out.print("\";\n    }\n}\n\n</script>\n\n");
						ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
						ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

						if (!ctx.isValid())
						{
							out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
							out.println("You do not have privilege to access this page.<br>");
							out.println(ctx.getGUIContext().getLook().endParagraph());
							ctx.setValid(true);
						}
						else
						{
							out.print("\n");
							out.print("\n");
							// Reached only when the page-access check passed, so this message
							// concerns rights on the catalog rather than on the page.
							out.println(austin.jspTools.UtilBean.showResult(ctx, "You do not have enough privileges to see this catalog."));
							out.print("\n");
							out.print("\n");
							out.print("\n");
							out.print("\n");
							out.print("\n\n\n<!-- start footer -->\n\n");
						}

						ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
						out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
						try {
							timer.stop();
							out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
							trigo_perf.common.AustinPerformance.update(subMenu, timer.getDiff());
						} catch (Throwable t) {
							t.printStackTrace();
						}
						out.print("\n// alert(sPerformance);\n</script>\n\n");
						out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
						out.print("       \n\n</body>\n</html>\n");
						out.print("\n");
						out.print("\n");
					}
					else
					{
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
						// Listing branch, reached with view rights; it renders the same header as
						// the other two branches before the item list.
						out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
						trigo_perf.common.AustinTimer timer = new trigo_perf.common.AustinTimer();
						if (null != appReq.getParameter("locale"))
						{
							final String inputLocale = appReq.getParameter("locale");

							// extract the parameter
							String language = "";
							String country = "";
							String variant = "";

							StringTokenizer st = new StringTokenizer(inputLocale, "_");
							if (st.hasMoreTokens())
							{
								language = st.nextToken();
								if (st.hasMoreTokens())
								{
									country = st.nextToken();
									if (st.hasMoreTokens())
									{
										variant = st.nextToken();
									}
								}
							}
							ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
						}

						if ((1 & ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getLogFlag()) == 1)
						{
							int iUserId = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getUserId();
							int nCompanyIdLog = nCompanyId;
							if (!ctx.isAustin())
								nCompanyIdLog = ((austin.security.interfaces.IUserData) ctx.getSecurityContext()).getCompanyId();
							austin.gendb.GenSecLogUseractivity log = new austin.gendb.GenSecLogUseractivity(iUserId, nCompanyIdLog, subMenu, new Date());
							austin.gendb.GenSecLogUseractivityTable.insert(ctx, log);
						}

						ctx.getLocalContext().setPage(subMenu);

						ctx.getPerfLog().begin("Page::Header::"+ctx.getPageURL(subMenu));

						if (null != appReq.getParameter("display_look"))
						{
							final String inputLook = appReq.getParameter("display_look");
							ctx.getGUIContext().buildLook(inputLook);
						}

						out.print("\n\n\n<html>\n<head>\n<title>");
						out.print(String.valueOf(austin.menu.Tools.displayTitle(ctx, subMenu)));
						out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
						out.print(String.valueOf(austin.util.Const.CHARSET_VALUE));
						out.print("\">\n\n");
						out.print(String.valueOf( austin.jspTools.UtilBean.getHeadFont() ));
						out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
						out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
						out.print("\n\n");
						out.print(String.valueOf( ctx.getGUIContext().getLook().getStyleSheet()));
						out.print("\n\n");
						out.print(String.valueOf( austin.jspTools.UtilBean.getAppFont(ctx) ));
						out.print("\n\n");

						// With a setting of 3600, warnInterval is 600, the first check runs after
						// 3000000 ms, and the warning speaks of 10 minutes.
						int maxInactiveInterval = austin.util.StringUtils.checkInt(austin.util.Configuration.getValue("max_inactive_interval"),1800);
						int warnInterval = (maxInactiveInterval) / 6;

						out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
						out.print(String.valueOf( warnInterval / 60 ));
						out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
						out.print(String.valueOf( warnInterval / 60 ));
						out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
						out.print(String.valueOf( (maxInactiveInterval - warnInterval) * 1000));
						out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
						out.print(String.valueOf( austin.jspTools.UtilBean.getToolbarPos(ctx)));
						out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

						StringBuffer sLink = new StringBuffer("");
						StringBuffer sLink0 = new StringBuffer("");

						austin.menu.TopMenu2 menu = ctx.getMenu(subMenu);        
						austin.menu.interfaces.IColorScheme scheme = 
						ctx.getGUIContext().getColorScheme(menu.getColorSchemeName());

						sLink.append("<table");
						sLink.append(" cellspacing=0 cellpadding=1 border=0>");
						sLink.append(" <tr> ");

						sLink0.append("<td valign=\'middle\'");
						sLink0.append(" nowrap style=\'font-size:7pt\' width=\'100%\'>");
						sLink0.append("<b><font color=\'#111111\'>");
						sLink0.append(menu.getMainPageName(ctx));
						sLink0.append("</font></b></td>");

						// build the path of the active page, innermost entry last
						while(menu.getParentMenu() != null)
						{
							menu = menu.getParentMenu();

							String pageText = null==menu.getParentMenu()?menu.getName():menu.getMainPageName(ctx);

							StringBuffer sLinkLastEntry = sLink0;
							sLink0 = new StringBuffer("");

							sLink0.append("<td valign=\'middle\'");
							sLink0.append(" nowrap style=\'font-size:7pt\'>");
							sLink0.append("<a target=rightframe href=\'" + ctx.getPageURL(menu.getMainPageId()) + "\'>");
							sLink0.append("<b><font color=\'#111111\'>");
							sLink0.append(pageText);
							sLink0.append("</font></b></a></td>");

							sLink0.append("<td valign=\'middle\'>");
							sLink0.append(scheme.getSeparatorImgTag(ctx));
							sLink0.append("</td>");

							sLink0.append(sLinkLastEntry);
						}

						sLink.append(sLink0); 
						sLink.append("</tr></table>");

						out.print("\n\n<div id=\'contentDiv\' style=\'width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;\'>\n\n<script language=\'JavaScript\'>\n\nvar page_bookmark_mylinks_extra = \'\';\nvar page_bookmark_mylinks_title = \'\';\nvar page_bookmark_mylinks_submenu_id = \'\';\n");
						if (ctx.getPageAddFlag(subMenu)) 
						{
							String bookmarklink = new StringBuffer().append("<a class=popupMenu target=rightframe").
							append(" href=\"").append(ctx.getPageURL(subMenu)).append("\">").
							append("<td onMouseOver=this.style.backgroundColor=\"e4e4e4\"").
							append(" onMouseOut=this.style.backgroundColor=\"\">").
							append(ctx.getPageTitle(subMenu)).append("</td></a>").toString();

							out.print("\n   page_bookmark_mylinks_submenu_id = '");
							out.print(String.valueOf( ctx.getPageId(subMenu) ));
							out.print("\';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink(\'");
							out.print(String.valueOf( subMenu ));
							out.print("\', \'");
							out.print(String.valueOf( austin.util.StringUtils.escapeForJS(bookmarklink) ));
							out.print("\');\n           }\n        }\n    }\n");
						}
						out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
						out.print(String.valueOf( sLink.toString() ));
						out.print("\";\n    }\n}\n\n</script>\n\n");
						ctx.getPerfLog().end("Page::Header::"+ctx.getPageURL(subMenu));
						ctx.getPerfLog().begin("Page::Body::"+ctx.getPageURL(subMenu));

						if (!ctx.isValid())
						{
							out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
							out.println("You do not have privilege to access this page.<br>");
							out.println(ctx.getGUIContext().getLook().endParagraph());
							ctx.setValid(true);
						}
						else
						{
							out.print("\n");
							out.print("\n");
							// Runs the item action posted by this page's forms and prints its
							// returned markup above the list, before the list markup is built.
							out.println(trigo_content.view.ItemAction.doAction(appReq, ctx));
							if (ds.size() != 0)
							{
								// The start row defaults to '0' when the parameter is absent.
								String repaginateStartRow = austin.util.StringUtils.checkString(appReq.getParameter("repaginate_start_at_row"), "0");
								int nRows = ds.size();
								// Page size for this catalog comes from ItemSetView.getPageSize.
								int itemsPerPage = trigo_content.view.ItemSetView.getPageSize(ctx, catalog);    
								// With 25 items, 10 per page and start '0': row0 = 1, and 25 - 1 =
								// 24 is not below 10, so row1 = 9 + 1 = 10, giving 'Items 1 - 10
								// of 25'. With start '20', row0 = 21 and row1 = 4 + 21 = 25.
								int row0 = ( nRows==0 )?0:Integer.parseInt(repaginateStartRow) + 1;
								int row1 = ( nRows - row0 < itemsPerPage )?nRows - row0:itemsPerPage - 1;
								row1 += row0;
								// A start beyond the list, such as '30' with 25 rows, gives row0
								// 31 and row1 25, so the reset shows rows 1 to min(10, 25) = 10
								// instead. A non-numeric start makes parseInt throw, and the
								// Throwable catch below turns that into the error redirect.
								if(row1 < row0)
								{
									row0 = 1;
									row1 = Math.min(itemsPerPage, nRows);
								}

								// The header text says 'Entries' for lookup catalogs and 'Items'
								// otherwise.
								String listHeader = new StringBuffer().append(catalogTitle).append((catalog.isLkp())?" ( Entries ":" ( Items ").
									append(row0).append(" - ").append(row1).append(" of ").append(nRows).append(" )").toString();
								StringBuffer listHtml = new StringBuffer(5000);
								// Fills listHtml, footnotes and the script buffer according to the
								// three rights, and adds its own buttons to the button list.
								trigo_content.view.ItemSetView.displaySelectionListAttributes(appReq, catalog, ctx, ds, sel, subMenu, listHeader, canView, canModify, canDelete, bl, listHtml, footnotes, hiddenData, sb);
								// Lookup catalogs also get add and bulk-add buttons, but only on
								// their latest version.
								if (catalog.isLkp())
								{
									int categoryId = Checks.CATEGORY_ID_DEFAULT_VALUE;
									if (((trigo_element.interfaces.IVersioned) catalog).isLatest())
									{
										trigo_content.view.ItemNodeView.displayAddBulkAddButton(ctx, bl, pageBackLink, catalog, categoryTreeId, categoryId);
									}
								}
								// Output order is the list, then the footnotes, then the collected
								// script.
								out.print("\n                    ");
								out.print(String.valueOf( listHtml ));
								out.print("\n                    ");
								out.print(String.valueOf( footnotes ));
								out.print("\n\n                    <script language='JavaScript'>\n\n                        ");
								out.print(String.valueOf( sb ));
								// Redefines modifyitemsindataentryscreen_webaction after the
								// collected script. An item-id argument of -1 is replaced by the
								// checked items, an empty selection shows an error, and any null
								// argument stops. It always returns false so the caller's default
								// submit is cancelled.
								out.print("\n\n                        ////////////////////////////////////////////////////////////////////////////\n                        // XXX hack to overwrite ModifyItemsInDataEntryScreenWA  submit javascript\n                        ////////////////////////////////////////////////////////////////////////////\n\n                        function modifyitemsindataentryscreen_webaction(f, arg0, arg1, arg2, arg3, arg4)\n                        {\n\n                            if(arg0 == null) return false;        f.catalog_id.value=arg0;\n\n                            // overwrite the item ids with the ones selected in checboxes\n                            // if this is set up with -1 as item id, only when the edit button is clicked\n                            if(arg1 == -1)\n                            {\n                                arg1 = getListOfItems();\n\n                                if(arg1 == '')\n                                {\n                                    showError('You must select at least one item.');\n   ");
								out.print("                                 return false;\n                                }\n                            }\n\n                            if(arg1 == null) return false;        f.item_ids.value=arg1;\n                            if(arg2 == null) return false;        f.version_id.value=arg2;\n                            if(arg3 == null) return false;        f.category_tree_id.value=arg3;\n                            if(arg4 == null) return false;        f.category_id.value=arg4;\n                            f.submit();return false;\n                        }\n                    </script>\n                    ");
							}
							else
							{
								// Empty selection: a one-column table showing 'No items found.',
								// then add buttons when the catalog is the latest version. Unlike
								// the list case, this applies to every catalog kind, not only
								// lookup ones.
								out.println("<p>");
								austin.jspTools.TableBean table = new austin.jspTools.TableBean(null, ctx, subMenu, catalogTitle, 1, null, null);
								table.setMsgIfEmpty("No items found.");
								out.println(table.displayTable());
								out.println("<p>");
								int categoryId = Checks.CATEGORY_ID_DEFAULT_VALUE;
								if (((trigo_element.interfaces.IVersioned) catalog).isLatest())
								{
									trigo_content.view.ItemNodeView.displayAddBulkAddButton(ctx, bl, pageBackLink, catalog, categoryTreeId, categoryId);
								}
							}
							// The bookmark title and extra query use the selection when there is
							// one; otherwise 'not set' and -1 remain.
							if (null != sel)
							{
								selectionName = sel.getName();
								bookmarkSelectionId = sel.getId();
							}
							out.print("\n\n<script language=\'JavaScript\'>\n\npage_bookmark_mylinks_extra = \'");
							// packQueryString receives 'selection_id=' followed by the id, for
							// example 'selection_id=42', for the bookmark script.
							out.print(String.valueOf( austin.util.StringUtils.packQueryString(new StringBuffer().append("selection_id=").append(bookmarkSelectionId).toString()) ));
							out.print("\';\npage_bookmark_mylinks_title = \'Selection - ");
							out.print(String.valueOf( austin.util.StringUtils.escapeForJS(String.valueOf(selectionName)) ));
							out.print("\';\n\n</script>\n\n");
							// Scroller built from the button list, followed by the buttons
							// themselves.
							out.print(String.valueOf( ctx.getGUIContext().getLook().getScroller(subMenu, bl) ));
							out.print("\n");
							out.print(String.valueOf( bl.toString() ));
							out.print("\n\n");
							out.print("\n");
							out.print("\n");
							out.print("\n");
							out.print("\n\n\n<!-- start footer -->\n\n");
						}

						ctx.getPerfLog().end("Page::Body::"+ctx.getPageURL(subMenu));
						out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
						try {
							timer.stop();
							out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
							trigo_perf.common.AustinPerformance.update(subMenu, timer.getDiff());
						} catch (Throwable t) {
							t.printStackTrace();
						}
						out.print("\n// alert(sPerformance);\n</script>\n\n");
						out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
						out.print("       \n\n</body>\n</html>\n");
						out.print("\n");
						out.print("\n");
					}
				}
				// Trailing newlines reached by every branch that did not return, including the
				// case where neither id was valid.
				out.print("\n\n");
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
			catch (java.lang.Throwable renderContent$failure)
			{
				// Default error output: a script that sends the top window to the static error
				// page.
				String err = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";
				try
				{
					// Only failures that are not AustinExceptions are logged here, under
					// 'jsp.footer'.
					if (!(renderContent$failure instanceof austin.error.AustinException))
						austin.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", renderContent$failure);
					// Austin users see the stack trace instead of the redirect when
					// exception_visible is 'true'; any other value, or no setting, keeps the
					// redirect.
					if ("true".equals(austin.util.Configuration.getValue("exception_visible", "")) && ctx.isAustin()) 
					{
						// The trace is captured into a character buffer with an initial size of
						// 1000 that grows as needed.
						CharArrayWriter charArrayWriter = new CharArrayWriter(1000);
						java.io.PrintWriter printWriter = new java.io.PrintWriter(charArrayWriter);
						renderContent$failure.printStackTrace(printWriter);
						String errStr = charArrayWriter.toString();
						err = austin.jspTools.UtilBean.showError(ctx, errStr);
						printWriter.close();
					}
				}
				catch (Throwable e)
				{
					// no need to log; the redirect to the error page is used instead
				}
				finally
				{
					// Printed in finally, so the redirect or the trace is written even if building
					// the trace fails.
					out.println(err);
				}
			}
		}
		finally
		{
			try
			{
				// Cleanup runs first. Then the outer page interval closes, and the performance log
				// is dumped between useTransaction and commit.
				ctx.getDBContext().cleanUp();
				// Closes the interval opened before the access check, so its name must stay
				// 'Page::' plus the page URL.
				ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
				ctx.getDBContext().useTransaction();
				ctx.getPerfLog().dump();
				ctx.getDBContext().commit();
			}
			catch (Throwable e)
			{
				// A failure in cleanup, dump or commit rolls back and is logged under
				// 'jsp.footer'; it does not propagate further.
				ctx.getDBContext().rollback();
				e.printStackTrace();
				austin.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", e);
			}
			finally
			{
				// Cleans up again whether the commit succeeded or not.
				ctx.getDBContext().cleanUp();
			}
			// Pairs with registerJSP and runs after every path through the try, including
			// exceptions caught above.
			austin.util.FuzaoThread.unregisterThread();
		}

		// A forward URL stored on the GUI context during rendering takes over the response. The
		// map parameters become a query string, so {a=1, b=2} gives '?a=1&b=2' in the map's
		// iteration order, with names and values appended as they are.
		if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
		{
			StringBuffer params = new StringBuffer ("");
			HashMap pForwardParams = ctx.getGUIContext().getJSPForwardParams();
			if (null != pForwardParams && pForwardParams.size() > 0)
			{
				int c = 0;
				for (java.util.Iterator iter = pForwardParams.entrySet().iterator(); iter.hasNext(); )
				{
					java.util.Map.Entry it = (java.util.Map.Entry)iter.next();

					String paramName = (String)it.getKey();
					String paramValue = (String)it.getValue();
					// The first pair opens the query with '?'; later pairs are joined with '&'.
					if (c == 0)
					{
						params.append ( new StringBuffer().append("?").append(paramName).append("=").append(paramValue).
							append("").toString());
					}
					else
					{
						params.append ( new StringBuffer().append("&").append(paramName).append("=").append(paramValue).
							append("").toString());
					}
					c++;
				}
			}
			// Clears whatever is still buffered before forwarding; markup that has already been
			// flushed cannot be withdrawn.
			out.clear();
			// The forward target is the stored URL followed by the built query, which is empty
			// when the map is null or empty.
			pageContext.forward(new StringBuffer().append(ctx.getGUIContext().getJSPForwardURL()).append(params.toString()).toString());
			return;
		}

		// Closing newlines of the page, written only when no forward took place.
		out.print("\n");
		out.print("\n");
		out.print("\n");
	}  
	catch (Throwable t) {
		while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
		((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException( t );
	}
}
}
