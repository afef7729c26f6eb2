/*
 * Sends a short JavaScript source defining CategoryTreeNode, which inherits from CatNode and
 * overrides only showCategoryContextMenu. Compared with CatNode's menu, it leaves out the add-item
 * and insert entries and keeps add-category, cut, copy, paste, remove, delete and refresh. The
 * service method creates a session if needed, but reads and stores nothing in it.
 */
package jsp_servlet._js;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;

public final class __categoryTreeExplorerNode extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Reports staleness for this page's resource path through the context's StaleChecker.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __bea_checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.io.InputStream __bea_is = null;
    long __bea_lastModified = 0;
    if (__bea_checker.isResourceStale("/js/categoryTreeExplorerNode.jsp", 1130213784000l, "7.0.2.0")) {
    return true;
}
    return false;
  }
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __bea_application) {
    java.io.InputStream __bea_is = null;
    long __bea_lastModified = 0;
    if (__bea_application.isResourceStale("/js/categoryTreeExplorerNode.jsp", 1130213784000l, "7.0.2.0")) {
    return true;
}
    return false;
  }
  public void _jspService(HttpServletRequest __bea_request, HttpServletResponse __bea_response)
    throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Object page = this;
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, __bea_request, __bea_response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter __bea_initOut = out;
    // The session is discarded; the call only makes sure one exists.
    __bea_request.getSession(true);
    try {
      // CatNode must be defined before this script runs, since the prototype is set to a new
      // instance of it. The menu opens at the pointer and suppresses both event bubbling and the
      // browser's own menu, as in CatNode.
      out.print("\n\nfunction CategoryTreeNode() {\n}\n\nCategoryTreeNode.prototype = new CatNode();\n\nCategoryTreeNode.prototype.showCategoryContextMenu =\nfunction()\n{\n    var node = this;\n    var m = new Menu();\n    m.add(new AddCategoryMenuItem(node.tree.ctgExplorer, node.obj.id));\n    m.add(new MenuSeparator());\n    m.add(new CutCategoryMenuItem(node));\n    m.add(new CopyCategoryMenuItem(node));\n    m.add(new PasteCategoryMenuItem(node));\n    //m.add(new InsertCategoryMenuItem(node));\n    m.add(new RemoveCategoryMenuItem(node));\n    m.add(new DeleteCategoryMenuItem(node));\n// Hide list view from the user for now\n//    m.add(new MenuSeparator());\n//    m.add(new BrowseInListViewMenuItem(node));\n    m.add(new MenuSeparator());\n    m.add(new RefreshCategoryMenuItem(node));\n\n    var x = window.event.screenX;\n    var y = window.event.screenY;\n    window.event.cancelBubble = true;\n    m.invalidate();\n    m.show(x, y);\n    event.returnValue = false;\n};\n");
    } catch (Throwable e) {
        // Pops any nested writers, then passes the Throwable to WebLogic's page exception
        // handling.
        while (out != null && out != __bea_initOut) {
        out = pageContext.popBody();
        }
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
    }
}
}
