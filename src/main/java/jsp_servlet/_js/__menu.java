/*
 * Serves a JavaScript script of menu-item constructors for a tree explorer UI, mostly fixed text
 * written to the response, with page URLs from Tools.getURL spliced in. The Java side takes the
 * request's session and looks up the session's AustinContext, creating and storing one under the
 * session lock only when it is absent. Each printed URL lands inside a script string literal or
 * right before a query string, so each print depends on the fixed text around it. Most script
 * constructors set a disabled flag from ctgExplorer.isActionAllowed and share a MenuItem prototype
 * that carries the label and click handler. The two staleness methods report whether the
 * "/js/menu.jsp" resource is stale.
 */
package jsp_servlet._js;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Final servlet class whose whole output is the menu script; StaleIndicator adds the staleness
 * queries, and JspBase provides the service entry point.
 */
public final  class __menu extends JspBase implements StaleIndicator {

/**
 * Instance staleness check: asks the container whether "/js/menu.jsp" is stale against the fixed
 * timestamp and version string, returning true only when the checker says so.
 */
public boolean _isStale() {
  // The servlet context must also implement StaleChecker; if it does not, this cast throws
  // ClassCastException instead of returning false.
  StaleChecker checker = (StaleChecker) getServletConfig().getServletContext();
  if (checker.isResourceStale("/js/menu.jsp", 1130213784000L, "7.0.2.0"))
    return true;
  return false;
}


/**
 * Static form of the same check, taking the checker as a parameter so a caller can test staleness
 * without a servlet instance or its config.
 */
public static boolean _staticIsStale(StaleChecker checker) {
  if (checker.isResourceStale("/js/menu.jsp", 1130213784000L, "7.0.2.0"))
    return true;
  return false;
}


/**
 * Writes the full script for every request. The only Java-side input is the session's
 * AustinContext, used to resolve page URLs, so all dynamic behaviour lives in the emitted script.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException {

  getServletConfig().getServletContext();
  // Per the standard JSP API these arguments mean: no error page URL, a session is required, an
  // 8192-byte output buffer, and autoflush on. Output beyond the buffer is flushed rather than
  // raising an overflow error.
  PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
  JspWriter out = pageContext.getOut();
  // Keeps the page-level writer so the catch block can pop nested body writers until out is back
  // at this one.
  final JspWriter __out = out;
  // getSession(true) creates a session when none exists, so the attribute lookup and the
  // synchronized block below never see a null session.
  HttpSession session = request.getSession(true);

  // Catches every Throwable, Errors included, so any failure while printing goes to the page
  // exception handler instead of escaping the method.
  try {

// Leading newlines ahead of the script text; they only add whitespace to the response.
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


  // the session-scoped context is created once, double-checked under the session lock
  AustinContext ctx = (AustinContext)session.getAttribute("ctx");
  // Fast path: when the session already holds a context, the lock is never taken.
  if (ctx==null) {
    synchronized(session) {
      // Re-reads under the lock because another request holding the same session object may have
      // stored a context since the first read. Without this, two contexts could be created and one
      // would overwrite the other.
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx==null) {
        ctx = new AustinContext();
        session.setAttribute("ctx", ctx);
      }
    }
  }



// Opens the script with AddItemMenuItem. The text stops inside a double-quoted script string, so
// the URL printed next becomes the start of this.action and the following text begins with its
// "?".
out.print("\n\n//\n//  Menu: Add Item\n//\nfunction AddItemMenuItem(ctgExplorer, catId, isLeaf)\n{\n    this.target = \"rightframe\";\n\n    this.action = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)));
// Finishes the add-item action: doit=add_item plus category, catalog (tree.ctgId) and tree
// (tree.ctrId) ids and quantity=1. Enablement uses an info object {catId, isLeaf} with
// ACTION_ADD_ITEMS. AddUserMenuItem then begins and its action string is left open for the
// user-view URL.
out.print("?\" +\n        \"doit=add_item&category_id=\" + catId + \"&catalog_id=\" + ctgExplorer.tree.ctgId + \"&category_tree_id=\" + ctgExplorer.tree.ctrId + \"&quantity=1\";\n\n    var info = {catId: catId, isLeaf: isLeaf};\n    this.disabled = !ctgExplorer.isActionAllowed(info, CatalogExplorer.ACTION_ADD_ITEMS);\n}\n\nAddItemMenuItem.prototype =\n    new MenuItem(\"Add Item\", function () {\n        var msg = \"Catalogix is loading an item template.\";\n        openInRightPane(this.url, msg);\n    });\n\n\n//\n//  Menu: Add User\n//\nfunction AddUserMenuItem(node)\n{\n    this.target = \"rightframe\";\n    var ctgExplorer = node.tree.ctgExplorer;\n\n    this.action = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_USER_VIEW)));
// Add User takes the organization id from node.obj.id and the tree id from node.tree.ctrId, and is
// gated on ACTION_ADD_ITEMS. AddCategoryMenuItem replaces its label with title only when title is
// truthy and is gated on ACTION_ADD_CATEGORIES. Its handler's base variable is left open for the
// category data-entry URL.
out.print("?\" +\n        \"doit=new_user&organization_id=\" + node.obj.id + \"&organization_tree_id=\" + node.tree.ctrId;\n    var actionAllowed = ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_ITEMS);\n    this.disabled = !actionAllowed;\n    //alert(\"this.disabled = \" + this.disabled + \", actionAllowed = \" + actionAllowed);\n}\n\nAddUserMenuItem.prototype = new MenuItem(\"Add User\");\n\n//\n//  Menu: Add Category\n//\nfunction AddCategoryMenuItem(ctgExplorer, catId, title)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.catId = catId;\n    var nodeInfo = {catId: catId};\n    if(title)\n        this.text = title;\n    this.disabled = !ctgExplorer.isActionAllowed(nodeInfo, CatalogExplorer.ACTION_ADD_CATEGORIES);\n}\n\nAddCategoryMenuItem.prototype =\n    new MenuItem(\"Add Category\",\n                 function() {\n                     var base = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY)));
// The category handler appends ctr_id, add_parent_id (the stored catId), cat_add_type=ad,
// version_id from the explorer's verId and doit=new_category. EditAllMenuItem stores node and
// frame, and its handler's base is left open for the item data-entry URL.
out.print("\";\n\n                     var parentId = this.catId;\n                     var ctrId = this.ctgExplorer.tree.ctrId;\n                     var verId = this.ctgExplorer.verId;\n                     // P9486 (long comment below)\n                     var msg = \"Catalogix is loading a category template.\";\n                     openInRightPane(base + \"?ctr_id=\"+ctrId+\"&add_parent_id=\"+parentId+\"&cat_add_type=ad&version_id=\"\n                                     + verId + \"&doit=new_category&quantity=1\", msg);\n                 });\n\n//\n//  Menu: View Item in MultiEdit\n//\nfunction EditAllMenuItem(node, frame)\n{\n    this.node = node;\n    this.frame = frame;\n    var ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_EDIT_ALL);\n}\n\nEditAllMenuItem.prototype =\n    new MenuItem(\"Edit All\",\n                 function() {\n                     var base = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)));
// Edit All passes this.frame.name as the window.open target, so the page loads into that named
// frame instead of a new window. Delete clears the clipboard when it holds this same node, so a
// later Paste cannot act on a deleted node. Cut and Copy store the node with 'cut' or 'copy',
// which Paste reads from clipboard.semantics. The "Co"/"py" label is split across two prints, and
// the output joins them back.
out.print("\";\n\n                     var ctgId = this.node.tree.ctgExplorer.ctgId\n                     var parentId = this.node.obj.id;\n                     var ctrId = this.node.tree.ctrId;\n                     var verId = this.node.tree.ctgExplorer.verId;\n                     // P9486 (long comment below)\n                     window.open(base + \"?catalog_id=\"+ctgId+\"&category_tree_id=\"+ctrId+\"&category_id=\"\n                                 +parentId+\"&doit=edit_category_selection\", this.frame.name);\n                 });\n\n\n//\n//  Menu: Delete Category\n//\nfunction DeleteCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.tree.ctgExplorer;\n\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_DELETE_CATEGORIES);\n    this.ctgExplorer = node.tree.ctgExplorer;\n}\n\nDeleteCategoryMenuItem.prototype =\n    new MenuItem(\"Delete\",\n                 function() {\n                     if(confirm(\"Are you sure you want to delete this hierarchy node?\"))\n                     {\n                         var obj = clipboard.getObject();\n                         if(obj == this.node)\n                         {\n                             clipboard.setObject(null);\n                         }\n                         this.ctgExplorer.deleteCategory(this.node.obj.id);\n                     }\n                 });\n\n\n\n//\n//  Menu: Cut Category\n//\nfunction CutCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES);\n}\n\nCutCategoryMenuItem.prototype =\n    new MenuItem(\"Cut\",\n                 function() {\n                     clipboard.setObject(this.node, 'cut');\n                 });\n//\n//  Menu: Copy Category\n//\nfunction CopyCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES);\n}\n\nCopyCategoryMenuItem.prototype =\n    new MenuItem(\"Co");
// Remove needs a parent, because it passes node.parent.obj to removeCategory.
// PasteCategoryMenuItem starts with the disable rules its own comment lists.
out.print("py\",\n                 function() {\n                     clipboard.setObject(this.node, 'copy');\n                 });\n\n//\n//  Menu: Remove Category\n//\nfunction RemoveCategoryMenuItem(node)\n{\n    this.node = node;\n    var ctgExplorer = node.tree.ctgExplorer;\n    this.ctgExplorer = ctgExplorer;\n    this.disabled = !ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_CATEGORIES);\n}\n\nRemoveCategoryMenuItem.prototype =\n    new MenuItem(\"Remove\",\n                 function() {\n                     if(confirm(\"Are you sure you want to remove this \"+this.node.type+\"?\"))\n                     {\n                         this.ctgExplorer.removeCategory(this.node.obj, this.node.parent.obj);\n                     }\n                 });\n\n//\n//  Menu: Paste Category\n//\nfunction PasteCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n\n\n    // can't paste into unassigned\n    // can't paste null\n    // can't paste if different explorers\n    // and both explorers are NOT o");
// disabled is reset to false and then only set back to true, so every rule below can only narrow
// enablement. The id comparison that follows uses the literal printed next.
out.print("rg explorers where the paste item is a category and the clip object is a user\n    var clipObject = clipboard.getObject();\n    this.disabled = false;\n    if((node.obj.id == ");
// This literal is compared against node.obj.id, and the same literal is used by the Insert Before
// check further on.
out.print(String.valueOf(-3));
// For a paste between explorers, e.g. a user cut in one organization explorer and pasted onto an
// "organization" node of another: sameNameAndType is false, but bothOrgExplorers and the node/user
// test are both true, so it stays enabled and is then gated on ACTION_ADD_ITEMS because a user is
// not isCategory. The handler picks moveCategory or copyCategory from the clipboard semantics.
out.print(") || !clipObject)\n    {\n        this.disabled = true;\n    }\n    else\n    {\n       var sameNameAndType = ((this.ctgExplorer.ctgName == clipboard.getExplorer().ctgName) && (this.ctgExplorer.type == clipboard.getExplorer().type));\n       if ( !sameNameAndType)\n       {\n          var bothOrgExplorers = ((clipboard.getExplorer().type == Module.ORGANIZATION_EXPLORER) && (this.ctgExplorer.type == Module.ORGANIZATION_EXPLORER));\n          var destinationIsCategoryAndObjectToPasteIsUser = ((this.node.type == \"organization\") && (clipObject.type == \"user\"));\n          //alert(\"this.node.type = \" + this.node.type + \", clipObject.type = \" + clipObject.type);\n         //alert (\"bothOrgExplorers = \" + bothOrgExplorers + \", destinationIsCategoryAndObjectToPasteIsUser = \" + destinationIsCategoryAndObjectToPasteIsUser);\n          if (!(bothOrgExplorers && destinationIsCategoryAndObjectToPasteIsUser))\n          {\n               this.disabled = true;\n          }\n       }\n    }\n    if (this.disabled == false)\n    {\n        if(clipObject.isCategory)\n        {\n            this.disabled = !this.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_CATEGORIES);\n        }\n        else\n        {\n            this.disabled = !this.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_ADD_ITEMS);\n        }\n    }\n}\n\nPasteCategoryMenuItem.prototype =\n    new MenuItem(\"Paste\",\n                 function() {\n                     var clipObject = clipboard.getObject();\n                     if(clipObject.isCategory)\n                     {\n                         if(clipboard.semantics == 'cut')\n                         {\n                             if(confirm(\"Are you sure you want to move \"+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + \"] into [\"+this.node.getDisplay() +\"] ?\"))\n                             {\n                                 var catToMove = clipObject;\n                                 this.ctgExplorer.moveCategory(catToMove, catToMove.parent, this.node);\n                         ");
// Any clipboard semantics other than 'cut' or 'copy' only shows an alert; the item branch that
// follows repeats the same two-way split.
out.print("    }\n                         }\n                         else if(clipboard.semantics =='copy')\n                         {\n                             if(confirm(\"Are you sure you want to copy \"+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + \"] into [\" + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var catToCopy = clipObject;\n                                 this.ctgExplorer.copyCategory(catToCopy, this.node);\n                             }\n                         }\n                         else\n                         {\n                             alert(\"Error occurred in paste operation.\");\n                         }\n                     }\n                     else          // an item\n                     {\n                         if(clipboard.semantics == 'cut')\n                         {\n                             if(confirm(\"Are you sure you want to move \"+clipObject.type+\" [\"+\n                            ");
// Item move calls onUnCut after moveItem to remove the cut highlight. Item copy passes the
// destination before the source (clipObject, node, srcCat), the reverse of moveItem's (clipObject,
// srcCat, dstCat).
out.print("            clipObject.getDisplay() + \"] into [\" + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var srcCat = clipObject.parent;\n                                 var dstCat = this.node;\n\n                                 this.ctgExplorer.moveItem(clipObject, srcCat, dstCat);\n\n                                 clipObject.onUnCut(); // unhighlight (in case we fail)\n                             }\n                         }\n                         else if(clipboard.semantics =='copy')\n                         {\n                             if(confirm(\"Are you sure you want to copy \"+clipObject.type+\" [\"+\n                                        clipObject.getDisplay() + \"] into [\" + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var srcCat = clipObject.parent;\n                                 this.ctgExplorer.copyItem(clipObject, this.node, srcCat);\n                             }\n                         }\n         ");
// Insert Before is disabled by any one of four checks: the literal id compared below, an empty
// clipboard, an explorer verId other than the literal printed later, or an unordered tree. No
// check sets disabled back to false.
out.print("                else\n                         {\n                             alert(\"Error occurred in paste operation.\");\n                         }\n                     }\n                 });\n\n//\n//  Menu: Insert Category - reorder\n//\nfunction InsertCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n\n    // can't paste into unassigned\n    if(node.obj.id == ");
out.print(String.valueOf(-3));
out.print(")\n    {\n        this.disabled = true;\n    }\n\n    if(!clipboard.getObject())\n    {\n        this.disabled = true;\n    }\n\n    if (node.tree.ctgExplorer.verId != ");
// Insert Before stays enabled only when the explorer's verId equals this printed literal.
out.print(String.valueOf(999999999));
// The reorder handler needs 'cut' semantics and matching node types. After reordering it sets
// semantics to 'copy', so choosing Insert Before again with the same clipboard shows the reorder
// error alert instead of moving the node again.
out.print(")\n    {\n        this.disabled = true;\n    }\n\n    if (!node.tree.ordered)\n    {\n        this.disabled = true;\n    }\n}\n\nInsertCategoryMenuItem.prototype =\n    new MenuItem(\"Insert Before\",\n                 function() {\n                     if(clipboard.semantics == 'cut')\n                     {\n                         if (this.node.type == clipboard.getObject().type)\n                         {\n\n                             if (confirm(\"Are you sure you want to reorder [\"+\n                                         clipboard.getObject().getDisplay()\n                                         + \"] before [\" + this.node.getDisplay() + \"] ?\"))\n                             {\n                                 var catToReorder = clipboard.getObject();\n                                 this.ctgExplorer.reorderCategory(catToReorder, this.node);\n                                 // keep object for copy menu\n                                 clipboard.semantics = 'copy';\n                             }\n                         }\n");
out.print("                         else\n                         {\n                             alert(\"Can only reorder like nodes:\"\n                                   + \"\\n\" + \"( category before category and item before item.\");\n                         }\n                     }\n                     else\n                     {\n                         alert(\"Error occurred in reorder operation.\");\n                     }\n                 });\n\n//\n//  Menu: Delete Item\n//\nfunction DeleteItemMenuItem(node)\n{\n    this.node = node;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_DELETE_ITEMS);\n    this.ctgExplorer = node.tree.ctgExplorer;\n}\n\nDeleteItemMenuItem.prototype =\n    new MenuItem(\"Delete\",\n                 function() {\n                     if(confirm(\"Are you sure you want to delete this \"+ this.ctgExplorer.itemNameLowerCase + \"?\"))\n                     {\n                         var obj = clipboard.getObject();\n                         if(obj == this.node)\n                   ");
// Delete Item clears the clipboard first when it holds the same node, then deletes by node.obj.id.
// Copy Item, and Remove Item below, are also disabled when the parent's dbId equals
// CONST_INVALID_CATEGORY_CONST, even if ACTION_RECATEGORIZE_ITEMS is allowed. Cut Item checks only
// the permission.
out.print("      {\n                             clipboard.setObject(null);\n                         }\n\n                         this.ctgExplorer.deleteItem(this.node.obj.id);\n                     }\n                 });\n\n//\n//  Menu: Cut Item\n//\nfunction CutItemMenuItem(node)\n{\n    this.node = node;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS);\n}\n\nCutItemMenuItem.prototype =\n    new MenuItem(\"Cut\",\n                 function() {\n                     clipboard.setObject(this.node, 'cut');\n                 });\n\n\n//\n//  Menu: Copy Item\n//\nfunction CopyItemMenuItem(node)\n{\n    this.node = node;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS)\n        || node.parent.dbId == CONST_INVALID_CATEGORY_CONST;    // for unassigned itmems, can only cut/paste them, not remove/copy;\n}\n\nCopyItemMenuItem.prototype =\n    new MenuItem(\"Copy\",\n                 function() {\n                     clipboard.setObject(this.nod");
// Remove Item detaches the node from node.parent, and its confirm text uses the explorer's
// lower-case item and category names. SetUserActiveMenuItem is gated on ACTION_MODIFY_ITEMS.
out.print("e, 'copy');\n                 });\n\n\n//\n//  Menu: Remove Item\n//\nfunction RemoveItemMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_RECATEGORIZE_ITEMS)\n       || node.parent.dbId == CONST_INVALID_CATEGORY_CONST;    // for unassigned itmems, can only cut/paste them, not remove/copy;\n}\n\nRemoveItemMenuItem.prototype =\n    new MenuItem(\"Remove\",\n                 function() {\n                     if(confirm(\"Are you sure you want to remove this \" + this.ctgExplorer.itemNameLowerCase + \" from this \" + this.ctgExplorer.categoryNameLowerCase + \"?\"))\n                     {\n                         this.ctgExplorer.removeItem(this.node, this.node.parent);\n                     }\n                 });\n\n\n//\n//  Menu: Remove Item\n//\nfunction SetUserActiveMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n    // RT -- no idea what the permission should be!\n    this.disab");
// Both Enable User and Disable User send "Y" when obj.isDisabled is true and "N" otherwise, so the
// flag sent depends on the user's current state rather than on which item was chosen: a disabled
// user gives "Y" from either one. Refresh has no permission check.
out.print("led = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_MODIFY_ITEMS);\n}\n\nSetUserActiveMenuItem.prototype =\n    new MenuItem( \"Enable User\" ,\n                  function() {\n                      this.ctgExplorer.setUserActive(this.node.obj.id, this.node.parent.obj.id, (this.node.obj.isDisabled ? \"Y\" : \"N\"));\n                  });\n\nfunction SetUserInactiveMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n    this.disabled = !node.tree.ctgExplorer.isActionAllowed(node, CatalogExplorer.ACTION_MODIFY_ITEMS);\n}\n\nSetUserInactiveMenuItem.prototype =\n    new MenuItem(\"Disable User\" ,\n                 function() {\n                     this.ctgExplorer.setUserActive(this.node.obj.id, this.node.parent.obj.id, (this.node.obj.isDisabled ? \"Y\" : \"N\"));\n                 });\n\n\n//\n//  Menu: Refresh Category\n//\nfunction RefreshCategoryMenuItem(node)\n{\n    this.node = node;\n    this.ctgExplorer = node.tree.ctgExplorer;\n}\n\nRefreshCategoryMenuItem.prototype =\n    new MenuItem(\"");
// Refresh re-browses to the node's own path and passes its expanded state. The catalog-level items
// pass null as the node to isActionAllowed because they act on the whole catalog, not on a tree
// node.
out.print("Refresh\",\n                 function() {\n                     this.ctgExplorer.search.browseToCategoryPath(this.node.getPath(), this.node.isExpanded);\n                 });\n\n\n//\n// Edit Catalog Attributes menu item\n//\nfunction EditCatalogAttributesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nfunction EditCategoryTreeAttributesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATEGORY_TREE_ATTRIBUTES);\n}\n\n\nEditCatalogAttributesMenuItem.prototype =\n    new MenuItem(\"Catalog Attributes\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     // P9486 (long comment below)\n                     openInRightPane(\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATALOG_DETAIL)));
// The catalog id is sent three times, as ctg_id, catalog_id and radio_ctg_id, with the version
// taken from the literal printed next.
out.print("?ctg_id=\" + ctgId +\n                                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(String.valueOf(999999999));
// Hierarchy Attributes assigns this.frame.location directly instead of going through
// openInRightPane, and sends the tree's ctrId with the same version literal.
out.print(" + \"&radio_ctg_id=\" + ctgId);\n                 });\n\nEditCategoryTreeAttributesMenuItem.prototype =\n    new MenuItem(\"Hierarchy Attributes\",\n                 function() {\n                     var ctrId = this.ctgExplorer.ctrId;\n                     this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_TREE_DETAIL)));
out.print("?ctr_id=\" + ctrId +\n                     \"&ctr_version=\"+ ");
out.print(String.valueOf(999999999));
// EditSelection acts only for ids above zero: type "D" loads the dynamic selection page, "S" or
// "O" load the browse-select page, and any other type changes nothing. It returns false in every
// case.
out.print(";\n                 });\n\nfunction EditSelection(id, type, frameToSendSelectionTo)\n{\n    if ( id > 0 )\n    {\n        if ( type == \"D\" )\n        {\n            frameToSendSelectionTo.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC)));
out.print("?doit=edit&selection_id=\" + id;\n        }\n        if ( type == \"S\" || type == \"O\")\n        {\n            frameToSendSelectionTo.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT)));
// Rich Search is gated on ACTION_RICH_SEARCH and opens the item data-entry page in search mode for
// the catalog.
out.print("?doit=edit&selection_id=\" + id;\n        }\n    }\n    return false;\n}\n\n//\n// Rich Search Attributes menu item\n//\nfunction RichSearchMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_RICH_SEARCH);\n}\n\nRichSearchMenuItem.prototype =\n    new MenuItem(\"Rich Search\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n\n\n                     // P9486 - Use window.open instead of former 'this.frame.location.href= ...',\n                     //         because window.open throws exception following Cancel in warning\n                     //         popup, this.frame.location.href= doesn't.  (same comment for all\n                     //         P9486-commented lines)\n                     openInRightPane(\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)));
// Catalog Views sets disabled to false in its constructor, so it is enabled whatever the
// permissions, and its handler requests a new view with sequence=2.
out.print("?ctg_id=\"\n                                     + ctgId + \"&doit=search_catalog_in_data_entry\");\n                 });\n//\n// Edit Catalog Views menu item\n//\nfunction EditCatalogViewsMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    //this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_VIEWS);\n    this.disabled = false;\n}\n\nEditCatalogViewsMenuItem.prototype =\n    new MenuItem(\"Catalog Views\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     openInRightPane(\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CTG_VIEW)));
// Preview and the catalog items after it (Search, Exports, Imports, Delete, Rollback, Differences,
// Query Catalog Activity) are all gated on ACTION_EDIT_CATALOG_ATTRIBUTES, so a user lacking that
// permission sees all of them disabled together.
out.print("?\" +\n                                     \"catalog_id=\" + ctgId  + \"&doit=new_view&sequence=2\");\n                 });\n\n//\n// Preview Catalog menu item\n//\nfunction PreviewCatalogMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nPreviewCatalogMenuItem.prototype =\n    new MenuItem(\"Catalog Preview\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     // P9486 (long comment above)\n                     openInRightPane(\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT)));
// Preview adds sel_ctg_id, doit=sel_ctg and sequence=2 on top of the three catalog ids and the
// version literal.
out.print("\"\n                                     + \"?ctg_id=\" + ctgId\n                                     + \"&catalog_id=\" + ctgId\n                                     + \"&ctg_version=\"+ ");
out.print(String.valueOf(999999999));
out.print("\n                                     + \"&radio_ctg_id=\" + ctgId\n                                     + \"&sel_ctg_id=\" + ctgId\n                                     + \"&doit=sel_ctg\"\n                                     + \"&sequence=2\");\n                 });\n\n//\n// Search Catalog menu item\n//\nfunction SearchCatalogMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nSearchCatalogMenuItem.prototype =\n    new MenuItem(\"Search\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH)));
out.print("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(String.valueOf(999999999));
// Search, and the Exports, Imports, Delete, Rollback and Differences items after it, build the
// same query (ctg_id, catalog_id, version literal, radio_ctg_id) and load it into this.frame. They
// differ only in the page URL inserted.
out.print(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction SyndicationMainMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nSyndicationMainMenuItem.prototype =\n    new MenuItem(\"Exports\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SYNDICATION_MAIN)));
out.print("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(String.valueOf(999999999));
out.print(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction FeedsMainMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nFeedsMainMenuItem.prototype =\n    new MenuItem(\"Imports\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_FEEDS_MAIN)));
out.print("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(String.valueOf(999999999));
out.print(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatDeleteMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nCatDeleteMenuItem.prototype =\n    new MenuItem(\"Delete\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_DELETE)));
out.print("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(String.valueOf(999999999));
out.print(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatRollbackMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nCatRollbackMenuItem.prototype =\n    new MenuItem(\"Rollback\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ROLLBACK)));
out.print("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(String.valueOf(999999999));
out.print(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatDifferencesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nCatDifferencesMenuItem.prototype =\n    new MenuItem(\"Differences\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_DIFFERENCES)));
out.print("?ctg_id=\" + ctgId +\n                     \"&catalog_id=\" + ctgId + \"&ctg_version=\"+ ");
out.print(String.valueOf(999999999));
out.print(" + \"&radio_ctg_id=\" + ctgId;\n                 });\n\nfunction CatalogActivityMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n\n    // cant' mess with catalog attribs if no permission\n    this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_ATTRIBUTES);\n}\n\nCatalogActivityMenuItem.prototype =\n    new MenuItem(\"Query Catalog Activity\",\n                 function() {\n                     this.frame.location = \"");
// This handler reads ctgId from the ctgExplorer that the constructor above stores along with
// frame.
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_USER_DEFINED_LOGS)));
// Query Catalog Activity omits the version and sends sequence=1. NewSpecMenuItem has no permission
// check and only loads the spec-tree page with doit=new.
out.print("?ctg_id=\" + this.ctgExplorer.ctgId +\n                     \"&catalog_id=\" + this.ctgExplorer.ctgId + \"&sequence=1\" ;\n                 });\n\nfunction NewSpecMenuItem(specExplorer, frame)\n{\n    this.specExplorer = specExplorer;\n    this.frame = frame;\n}\n\nNewSpecMenuItem.prototype =\n    new MenuItem(\"New Spec\",\n                 function () {\n                     this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE)));
// Edit's click handler only calls invoke, so other code can load the spec detail through invoke
// directly, without going through the menu click.
out.print("?doit=new\";\n                 });\n\n\nfunction EditSpecMenuItem(specId, nodeId, frame)\n{\n    this.nodeId = nodeId;\n    this.specId = specId;\n    this.frame = frame;\n}\n\nEditSpecMenuItem.prototype =\n    new MenuItem(\"Edit\",\n                 function () {\n                     this.invoke();\n                 });\n\nEditSpecMenuItem.prototype.invoke =\n    function () {\n\tthis.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SPEC_TREE)));
// The four collaboration-area items share one shape: an empty prototype label replaced per
// instance by this.text, and an invoke that loads the workflow-step page. Their URLs differ only
// in edit_option, and sBackLink is appended as given.
out.print("?doit=detail&fromLeftPane=true&nodeid=\"+this.nodeId+\"&specid=\" + this.specId;\n    };\n\n\n\n//\n//  Collaboration Area Wfl Step Entries menus\n//\n//\nfunction ViewAllRecordsInStepMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    this.text = \"View all records in step\";\n}\n\nViewAllRecordsInStepMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsInStepMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)));
out.print("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_IN_STEP&sBackLink=\"+this.sBackLink;\n    };\n\nfunction ViewAllMyRecordsMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    this.text = \"View all my records in step\";\n}\n\nViewAllMyRecordsMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllMyRecordsMenuItem.prototype.invoke =\n    function () {\n\tthis.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)));
out.print("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_MY_RECORDS&sBackLink=\"+this.sBackLink;\n    };\n\n\nfunction ViewAllRecordsNotYetReservedMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    this.text = \"View all records not yet reserved in step\";\n}\n\nViewAllRecordsNotYetReservedMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsNotYetReservedMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)));
out.print("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_NOT_YET_RESERVED&sBackLink=\"+this.sBackLink;\n    };\n\n\n\nfunction ViewAllRecordsReservedByOthersMenuItem(caId, stepPathId, frame, sBackLink)\n{\n    this.caId = caId;\n    this.stepPathId = stepPathId;\n    this.frame = frame;\n    this.sBackLink = sBackLink;\n    this.text = \"View all records reserved by others in step\";\n}\n\nViewAllRecordsReservedByOthersMenuItem.prototype =\n    new MenuItem(\"\",\n                 function () {\n                     this.invoke();\n                 });\n\nViewAllRecordsReservedByOthersMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)));
out.print("?doit=edit_col_area_items&fromLeftPane=false&ca_id=\"+this.caId+\"&wfl_step_id=\" + this.stepPathId+\"&edit_option=VIEW_ALL_RECORDS_RESERVED_BY_OTHERS&sBackLink=\"+this.sBackLink;\n    };\n\n\nfunction ViewCatalogInheritanceRulesMenuItem(ctgExplorer, frame)\n{\n    this.ctgExplorer = ctgExplorer;\n    this.frame = frame;\n    //this.disabled = !ctgExplorer.isActionAllowed(null, CatalogExplorer.ACTION_EDIT_CATALOG_VIEWS);\n    this.disabled = false;\n}\n\nViewCatalogInheritanceRulesMenuItem.prototype =\n    new MenuItem(\"Inheritance Rules\",\n                 function() {\n                     var ctgId = this.ctgExplorer.ctgId;\n                     openInRightPane(\"");
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_INHERITANCE_RULE_CONSOLE)));
// Browse In List View walks up from the node and stops at the first node with no parent, so the
// root is left out. For R > A > B clicked on B, reversePath is [B, A] and path becomes [A, B],
// each a DirEnt with idx 0 and the node's pk. fetchEntries then gets index 1 and the view mode is
// toggled; clicking the root gives an empty path and index -1.
out.print("?\" +\n                                     \"ctg_id=\" + ctgId  + \"&doit=view\");\n                 });\n\n\nfunction BrowseInListViewMenuItem(node)\n{\n        this.node = node;\n}\n\nBrowseInListViewMenuItem.prototype =\n    new MenuItem(\"Browse In List View\", function () {\n        var n = this.node;\n        var explorer = n.tree.ctgExplorer;\n        var reversePath = [];\n        while (n.parent)\n        {\n            reversePath.push(n);\n            n = n.parent;\n        }\n\n        var path = [];\n        for (var i = reversePath.length-1; i>=0; i--)\n        {\n            n = reversePath[i];\n            var id = n.obj.id;\n            var name = n.name;\n            var idx = 0;\n            var ent = new DirEnt(id, name, idx);\n            ent.pk = n.obj.pk;\n            path.push(ent);\n        }\n\n\n        //        var ent new DirEnt(id, name, idx)\n        explorer.listView.setPath(path);\n        explorer.listView.repaint();\n        explorer.listView.fetchEntries(path.length-1);\n        explorer.toggleViewMode();\n    });\n");

  } catch(Throwable xx) {
    // Pops nested body writers until out is back at the page-level writer, so the exception
    // handler writes to the response stream. The cast assumes the factory returned WebLogic's
    // PageContextImpl.
    while(out!=null && out!=__out)
    out=pageContext.popBody();
    ((PageContextImpl)pageContext).handlePageException((Throwable)xx);
  }
}

}
