/*
 * Serves, on each request, a JavaScript script that defines an OrgNode tree node for an
 * organization explorer. OrgNode is built on CatNode and adds icon choice, a user-count link, a
 * user-listing action and two right-click menus. _isStale and _staticIsStale let the servlet
 * container ask whether the backing resource has changed. _jspService creates a page context,
 * makes sure the session carries a "ctx" AustinContext, and writes the script text in fixed
 * chunks. Any Throwable raised while writing goes to the page context's exception handler once
 * nested writers are unwound.
 */
package jsp_servlet._js;

import austin.context.AustinContext;

public final class __organizationExplorerNode extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Instance form of the stale check. The servlet context must implement StaleChecker or the cast
   * throws ClassCastException, and the answer is passed straight through from isResourceStale for
   * the fixed path, timestamp and version string.
   */
  public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker sci;
      sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
      long[] lastModified = null;
      long[] checkSums = null;
      if (sci.isResourceStale("/js/organizationExplorerNode.jsp", 1130213784000L, "7.0.2.0")) {
          return true;
      }
      return false;
  }

  /**
   * Same check as _isStale, but the caller supplies the StaleChecker, so it does not depend on
   * this servlet's configuration being available.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
      long[] lastModified = null;
      long[] checkSums = null;
      if (sci.isResourceStale("/js/organizationExplorerNode.jsp", 1130213784000L, "7.0.2.0")) {
          return true;
      }
      return false;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    this.getServletConfig().getServletContext();
    long[] lastModified = null;
    __organizationExplorerNode jsp = this;
    // The arguments after response ask for no error page URL, a session, an 8192-byte output
    // buffer and automatic flushing when that buffer fills.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,
      null, true, 8192, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    // getSession(true) creates a session when none exists, so the attribute lookups below always
    // have a session to read.
    javax.servlet.http.HttpSession session = request.getSession(true);
    try {
      // The first check runs without a lock for the common case. The second check runs under the
      // session lock, so two concurrent first requests in a new session do not each store their
      // own AustinContext.
      if ((AustinContext)session.getAttribute("ctx") == null) {
        synchronized (session) {
          if ((AustinContext)session.getAttribute("ctx") == null) {
               session.setAttribute("ctx", new AustinContext());
          }
        }
      }
      out.print("\n\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      // In the script, OrgNode inherits from CatNode through its prototype, and init labels
      // category nodes "organization" and all others "user". getIcon gives a direct child of the
      // root (parent set, grandparent null) TrigoTree.IMG_ORG and otherwise asks the wrapped
      // object, passing the expansion state. getMultipleItemsLink pluralises with itmCount <= 1,
      // so 0 or 1 gives "user" and 3 gives "view 3 users".
      out.print("\n\nfunction OrgNode() {\n}\n\nOrgNode.prototype = new CatNode();\n\nOrgNode.prototype.init =\n    function(obj) {\n    this.baseInit(obj);\n\n    if(this.isCategory)\n    {\n         this.type = \"organization\";\n    }\n    else\n    {\n        this.type = \"user\";\n    }\n }\n\n\nOrgNode.prototype.getIcon =\n    function () {\n    var result;\n    var hasRootNodeAsParent = (this.parent != null && this.parent.parent == null );\n    if (hasRootNodeAsParent)\n    {\n       result = TrigoTree.IMG_ORG;\n    }\n    else\n    {\n        result = this.obj.getIcon(this.isExpanded);\n     }\n     return result;\n    };\n\n\nOrgNode.prototype.getMultipleItemsLink =\n   function (itmCount) {\nreturn \"&nbsp[<a href='/administration/display_users.jsp?organization_id=\" + this.obj.id + \"&organization_tree_id=\" + this.tree.ctrId  + \"'\"\n                + \" target=rightframe \"\n                + \" >\"\n                + \"view&nbsp;\" + itmCount + \" user\" + (itmCount <= 1 ? \"\" : \"s\") + \"</a>]\";\n\n    }\n\n\nOrgNode.prototype.listUsers =\n    function () {\n      try{\n          ");
      out.print("var action = function ()\n          {\n                  ");
      // The function name and form name are written in as literals, so the emitted listUsers calls
      // catitemlist_webaction(document.catitemlist_webaction_form, ...) with the node's id and the
      // tree's ctg, ctr and ver ids.
      out.print(String.valueOf("catitemlist_webaction"));
      out.print("(document.");
      out.print(String.valueOf("catitemlist_webaction_form"));
      out.print(", this.obj.id, this.tree.ctgId, this.tree.ctrId, this.tree.verId);\n          };\n\n          openInRightPane(action);\n      }\n      catch(e){alert(e);}\n    };\n\n\n\n\nOrgNode.prototype.showCategoryContextMenu =\nfunction()\n{\n    //alert(\"OrgNode.showCategoryContextMenu\");\n    var node = this;\n    var m = new Menu();\n    m.add(new AddCategoryMenuItem(this.tree.ctgExplorer, this.obj.id, \"Add Organization\"));\n    m.add(new AddUserMenuItem(node));\n    m.add(new MenuSeparator());\n    m.add(new CutCategoryMenuItem(node));\n    m.add(new CopyCategoryMenuItem(node));\n    m.add(new PasteCategoryMenuItem(node));\n    //m.add(new InsertCategoryMenuItem(node));\n    m.add(new RemoveCategoryMenuItem(node));\n    m.add(new DeleteCategoryMenuItem(node));\n    m.add(new MenuSeparator());\n    m.add(new RefreshCategoryMenuItem(node));\n\n    var x = window.event.screenX;\n    var y = window.event.screenY;\n    window.event.cancelBubble = true;\n    m.invalidate();\n    m.show(x, y);\n    event.returnValue = false;\n}\n\nOrgNode.prototype.showItemCo");
      // Chunks are printed back to back with no separator, and a JavaScript identifier is split
      // across the previous call and this one, so their order and boundaries must stay as they
      // are. The item menu offers "set active" for disabled users and "set inactive" otherwise.
      out.print("ntextMenu =\nfunction()\n{\n    //alert(\"OrgNode.showItemContextMenu\");\n    var node = this;\n    var m = new Menu();\n    m.add(new CutItemMenuItem(node));\n    m.add(new CopyItemMenuItem(node));\n    m.add(new RemoveItemMenuItem(node));\n    //m.add(new DeleteItemMenuItem(node));\n    if (node.obj.isDisabled)\n    {\n        m.add(new SetUserActiveMenuItem(node));\n    }\n    else\n    {\n        m.add(new SetUserInactiveMenuItem(node));\n    }\n    var x = window.event.screenX;\n    var y = window.event.screenY;\n    window.event.cancelBubble = true;\n    m.invalidate();\n    m.show(x, y);\n    event.returnValue = false;\n}\n");
    }
    catch (Throwable t) {
      // unwind nested body writers back to the page writer
      while (out != null && out != _originalOut) {
        out = pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
