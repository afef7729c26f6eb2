/*
 * Sends a fixed JavaScript source defining CategoryTreeExplorer, a variant of CatalogExplorer for
 * category hierarchies, along with its search helper (CategoryTreeExplorerSearch) and its
 * configuration helper (CategoryTreeExplorerConf). Each type gets its base behavior by setting its
 * prototype to an instance of the matching catalog type and then overrides a few methods. As in
 * the node script, the service method first makes sure the session holds a "ctx" object, and the
 * stale checks and error handling follow the same pattern.
 */
package jsp_servlet._js;

import austin.context.AustinContext;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;

public final class __categoryTreeExplorer extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Reports staleness for this page's resource path through the context's StaleChecker.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __bea_checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.io.InputStream __bea_is = null;
    long __bea_lastModified = 0;
    if (__bea_checker.isResourceStale("/js/categoryTreeExplorer.jsp", 1130213784000l, "7.0.2.0")) {
    return true;
}
    return false;
  }
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __bea_application) {
    java.io.InputStream __bea_is = null;
    long __bea_lastModified = 0;
    if (__bea_application.isResourceStale("/js/categoryTreeExplorer.jsp", 1130213784000l, "7.0.2.0")) {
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
    // Creates a session when none exists, so the "ctx" checks below always have one.
    HttpSession session = __bea_request.getSession(true);
    try {
      AustinContext
       ctx = null;
      // session-scoped "ctx" bean, created once per session
      if ((AustinContext)session.getAttribute("ctx") == null) {
        // Locking on the session makes the second check and the store one step for each session.
        synchronized (session) {
             if ((AustinContext)session.getAttribute("ctx") == null) {
            session.setAttribute("ctx", new AustinContext());
         }
        }
      }

      out.print("\n\n");
      // newTreeSpecial sets the tree's node constructor to CategoryTreeNode, which must already be
      // defined when a tree is built. The search helper fixes its search column to category id and
      // turns category search on by default.
      out.print("\n\n\nfunction CategoryTreeExplorer()\n{\n}\nCategoryTreeExplorer.prototype = new CatalogExplorer();\n\nCategoryTreeExplorer.prototype.catalog_type = \"CATEGORY_TREE\";  // either CATALOG or ORGANIZATION from CatalogTypeEnum\nCategoryTreeExplorer.prototype.module_url = \"/trigo_content/catalogExplorerServer.jsp?catalogType=CATEGORY_TREE\";\nCategoryTreeExplorer.prototype.type = Module.CATEGORY_TREE_EXPLORER;\n\n\nCategoryTreeExplorer.prototype.newTreeSpecial =\n    function () {\n        this.tree.Node = CategoryTreeNode;\n}\n\n\nfunction CategoryTreeExplorerSearch()\n{\n}\n\nCategoryTreeExplorerSearch.prototype = new CatalogExplorerSearch();\n\n\nCategoryTreeExplorerSearch.prototype.specialInit = function(explorer)\n{\n    this.searchSelectName = this.SEARCH_COLUMNS_CATEGORY_ID;\n}\n\n\n\nCategoryTreeExplorerSearch.prototype.showCategorySearchByDefault =\n    function() {\n       return true;\n       }\n\n\n\nCategoryTreeExplorer.prototype.init =\n     function(id, ctgName)\n {\n     this.baseInit(id, ctgName);\n     this.search = new CategoryTreeExplorer");
      // init runs baseInit first, then builds search and conf, each of which is handed this
      // explorer. With ctgName "Parts", getTitle gives "Hierarchy [Parts]" and getMoniker gives
      // "CategoryTreeExplorer::Parts".
      out.print("Search();\n     this.search.init(this);\n      this.conf = new CategoryTreeExplorerConf();\n      this.conf.start_up(this);\n }\n\n\n\n\n\nCategoryTreeExplorer.prototype.getTitle =\n    function () {\n        return \"Hierarchy [\" + this.ctgName + \"]\";\n    };\n\nCategoryTreeExplorer.prototype.getMoniker =\n    function () {\n        return \"CategoryTreeExplorer::\" + this.ctgName;\n    };\n\n\nCategoryTreeExplorer.prototype.getListViewCategoryCtxMenu = function () {\n    var explorer = this;\n    return function(catId) {\n        var menuItems = [new  AddCategoryMenuItem(explorer, catId),\n                         new MenuItem(\"Edit\", function () {explorer.editCategory(explorer.tree.ctrId, catId, explorer.tree.verId);})];\n        showMenu(menuItems);\n    };\n};\n\n\n// Some different choices for orgs\nCategoryTreeExplorer.prototype.showMenu =\n        function () {\n            var self = this;\n            var m = new Menu();\n//            m.add(new CheckBoxMenuItem(\"Tree View\",\n//                                       (self.mode == CatalogE");
      // getSearchType ignores its arguments and returns the value wrapped in double quotes as part
      // of the string. getToggleItemCategorySearch returns an empty string, so no item or category
      // toggle markup is produced.
      out.print("xplorer.TREE_VIEW),\n//                                       function () {\n//                self.toggleViewMode();\n//            }));\n\n            m.add(new EditCategoryTreeAttributesMenuItem(this, getFrame(\"rightframe\")));\n            var x = window.event.screenX;\n            var y = window.event.screenY;\n            window.event.cancelBubble = true;\n            m.invalidate();\n            m.show(x, y);\n            event.returnValue = false;\n        };\n\n\nCategoryTreeExplorerSearch.prototype.getRowWithColumnsToSearchOn =\n    function() {\n        var result;\n        result =  this.getRowWithColumnsToSearchOnForCategory();\n        return result;\n    }\n\n\n\n\nCategoryTreeExplorerSearch.prototype.getToggleItemCategorySearch =\n    function() {\n        return  \"\";\n        }\n\n\nCategoryTreeExplorerSearch.prototype.getSearchType =\n    function(searchTypeEltName1, searchTypeEltName2, searchFormName) {\n        return \"\\\"CATEGORY_SEARCH\\\"\";\n    }\n\n\nfunction CategoryTreeExplorerConf()\n{\n}\n\n\nCategoryTreeExplorerConf.prototyp");
      // loadConfData fills and submits the form only when checkLock() returns true; otherwise
      // nothing is sent. The populated-categories checkbox is replaced by an empty string.
      out.print("e = new CatalogExplorerConf();\n\n\n\n\nCategoryTreeExplorerConf.prototype.loadConfData =\n    function() {\n        if(this.explorer.checkLock())\n        {\n            var f = getForm(this.getFormName());\n            f.ctgExplorerId.value = this.explorer.id;\n            f.ctrId.value = this.explorer.ctrId;\n            //f.verId.value = this.explorer.verId;\n            f.submit();\n        }\n    };\n\n\nCategoryTreeExplorerConf.prototype.getShowPopulatedCategoriesCheckbox =\n    function(versions) {\n                return \"\";\n    };\n\n\nCategoryTreeExplorer.prototype.showCatSearchCtxMenu = function (catId) {\n        showMenu([new AddCategoryMenuItem(this, catId)]);\n};\n\n\n\n\n\n\n\n\n\n\n");
    } catch (Throwable e) {
        while (out != null && out != __bea_initOut) {
        out = pageContext.popBody();
        }
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
    }
}
}
