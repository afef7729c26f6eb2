/*
 * Sends a fixed JavaScript source as the response body on every request, defining CatNode, a node
 * type for a catalog tree that renders categories and items as HTML strings with inline handlers
 * and builds their context menus. Before writing, _jspService makes sure the HTTP session holds a
 * "ctx" object, creating one under a lock on the session if it is absent. The script is written as
 * consecutive print calls whose outputs join into one text, with a few literal function and form
 * names spliced in. _isStale and _staticIsStale let the container ask whether the page resource is
 * stale, and any Throwable raised while writing goes to the page context's exception handling.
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

public final class __catalogExplorerNode extends JspBase implements weblogic.servlet.jsp.StaleIndicator {


  /**
   * Casts the servlet context to a StaleChecker, so this throws ClassCastException on a container
   * whose context does not implement it, and returns true only when the checker reports the
   * resource stale for the fixed arguments.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker __bea_checker = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    java.io.InputStream __bea_is = null;
    long __bea_lastModified = 0;
    if (__bea_checker.isResourceStale("/js/catalogExplorerNode.jsp", 1130213784000l, "7.0.2.0")) {
    return true;
}
    return false;
  }
  /**
   * Same test as _isStale, but the caller supplies the checker, so no servlet instance or config
   * is needed.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __bea_application) {
    java.io.InputStream __bea_is = null;
    long __bea_lastModified = 0;
    if (__bea_application.isResourceStale("/js/catalogExplorerNode.jsp", 1130213784000l, "7.0.2.0")) {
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
    // Arguments are: no error page URL, a session is needed, an 8192-byte output buffer, and
    // auto-flush on, so output larger than the buffer is flushed rather than raising an overflow
    // error.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, __bea_request, __bea_response, null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    // Keeps the first writer so the catch block can pop any nested body writers back down to it.
    JspWriter __bea_initOut = out;
    // With true, a session is created when none exists, so the attribute calls below never see a
    // null session.
    HttpSession session = __bea_request.getSession(true);
    try {
      AustinContext
       ctx = null;
      // session-scoped "ctx" bean, created once per session
      if ((AustinContext)session.getAttribute("ctx") == null) {
        // Double-checked creation: the outer test skips the lock on most requests, and re-testing
        // inside the lock keeps two concurrent requests of one session from each storing a new
        // object and overwriting the other.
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
      // In the emitted script, baseInit builds the element id from obj.id and obj.type, so id 42
      // with type "cat" gives "cn_42_cat" and any other type gives "42_itm". It also registers the
      // node in CatNode under the next counter value and sets jsRef to a text like "CatNode['0']",
      // which the inline onclick handlers use to find the node again.
      out.print("\n\n\nfunction CatNode(obj) {\n}\n\nCatNode.prototype = new TreeNode();\n\nCatNode.prototype.init =\n    function(obj) {\n    this.baseInit(obj);\n\n    if(this.isCategory)\n    {\n         this.type = \"category\";\n    }\n    else\n    {\n        this.type = \"item\";\n    }\n }\n\nCatNode.prototype.baseInit =\n    function(obj) {\n    this.obj = obj;\n    this.isCategory = (obj.type == \"cat\");\n\n    if(this.isCategory)\n    {\n        this.id = \"cn_\" + obj.id + \"_cat\";\n        this.type = \"category\";\n    }\n    else\n    {\n        this.id = obj.id + \"_itm\";\n        this.type = \"item\";\n    }\n\n// FIX ME -- REMOVE this junk\n// KT 10/28/03 -- Already removed most references, but there may be some left\n// So leaving this in to avoid causing any regressions\n// Let's remove this right after the release\n    this.dbId = obj.id;\n    this.name = obj.name;\n    this.pk = obj.pk;\n    this.path = obj.path;\n// end of FIX ME\n\n    this.isExpanded = false;\n    this.children = [];\n\n    var tmpId = CatNode.id++;\n    CatNode[tmpId] = this;\n    this.jsRef = \"Cat");
      // The script text is split mid-token across print calls, so these calls must stay
      // consecutive and in this order. In toString, a category whose parent has a parent of its
      // own becomes a clickable link that opens editCategory; a category one level down from the
      // top is drawn as a plain span without that onclick.
      out.print("Node['\" + tmpId  + \"']\";\n\n    //alert(\"CatNode.baseInit obj = \" + obj + \", this CatNode  = id = \" + this.id + \", this.obj.id = \" + this.obj.id + \", this.name = \" + this.name + \", this.obj.path = \" + this.obj.path);\n}\n\nCatNode.id = 0;\n\nCatNode.prototype.getDisplay =\n  function()\n{\n    return (this.obj.name != null ? this.obj.name : this.obj.pk);\n}\n\nCatNode.prototype.toString =\n    function() {\n    var s = \"\";\n\n    //alert(\"CatNode.toString this.parent.dbId = \" + this.parent.dbId + \", this.parent.name = \" + this.parent.name);\n    if (this.isCategory)\n    {\n        if(this.parent.parent != null) // if we're unassigned category, or not the root node // before it was this.obj.id != -3 &&\n        {\n            s +=  \"<map title='key=\" + this.obj.pk + \", path=\"+ this.obj.path + \"'><a id='\"+this.eltId+\"' \" + (\"class='nodelevel' \");\n            s += \" oncontextmenu=\\\"\" + this.tree.ref + \"['\" + this.eltId + \"'].showCategoryContextMenu();\\\" \";\n            s += \" href=''\";\n            s += \" onclick=\\\"\"+this.jsRef+\".edit");
      // Category markup gets extra links only when counts are non-zero, so an empty category shows
      // just its name.
      out.print("Category(); return false;\\\">\"\n               + this.getDisplay()\n               + \"</a></map>\";\n        }\n        else\n        {\n            s += \"<span id='\"+this.eltId+\"' oncontextmenu=\\\"\" + this.tree.ref + \"['\" + this.eltId + \"'].showCategoryContextMenu();\\\">\"\n                + this.getDisplay() + \"</span>\";\n        }\n    }\n    else\n    {\n        // XXX 6/25/03, Morgan - JS Exception now thrown in the onclick by changes for Acme C647 (leave page unsaved work warning popup).\n        //                       For now just catch and continue; fix needed.\n        s += \"<map title='key=\" + this.obj.pk + \"'><a id='\"+this.eltId+\"' \" + (\"class='itemlevel' \");\n        s += \" href='' oncontextmenu=\\\"\"+ this.tree.ref + \"['\" + this.eltId + \"'].showItemContextMenu()\\\"\";\n        s += \" onclick=\\\"\"+this.jsRef+\".editItem(); return false;\\\">\"\n        + this.getDisplay()\n        + \"</a></map>\";\n\n    }\n\n    \n    if(this.isCategory)\n    {\n        var itmCount = this.obj.getItemCount();\n\t\t\n\t\tif (itmCount != 0)\n        {\n         ");
      // The labels pluralize from the count: catCount 1 gives "view 1 category" and 3 gives "view
      // 3 categories"; itmCount 1 gives "1 item" and 5 gives "5 items".
      out.print("   // XXX 6/25/03, Morgan - JS Exception now thrown in the onclick by changes for Acme C647 (leave page unsaved work warning popup).\n            //                       For now just catch and continue; fix needed.\n            s += this.getMultipleItemsLink(itmCount);\n        }\n\t\t//to add category link\n\t\tif(this.obj.hasChildren)\n\t\t{\n\t\t\tvar catCount = this.obj.getCategoryCount();\n\t\t\tif(catCount != 0)\n\t\t\t{\n\t\t\t\ts += this.getMultipleCatsLink(catCount);\n\t\t\t}\n\t\t}\n    }\n    // var expId = this.tree.ctgExplorer.id;\n    //    s = \"<span onmouseover=\\\"CatalogExplorer[\"+expId+\"].setDebug(CatalogExplorer[\"+expId+\"].tree['\"+this.eltId+\"'].debug())\\\" onmouseout='CatalogExplorer[\"+expId+\"].setDebug(\\\"\\\")'>\" + s + \"</span>\";\n    return s;\n    };\n\nCatNode.prototype.getMultipleCatsLink =\nfunction(catCount) {\nreturn \"&nbsp[<a id='\"+this.eltId+\"_a' href='' \"\n                + \"onclick=\\\"\"+this.jsRef+\".listCats();return false;\\\">\"\n                + \"view&nbsp;\" + catCount + \" \" + (catCount <= 1 ? \"category\" : \"categories\") + \"</a>]");
      out.print("\";\n\n    }\nCatNode.prototype.getMultipleItemsLink =\n   function (itmCount) {\nreturn \"&nbsp[<a id='\"+this.eltId+\"_itmCount' href='' \"\n                + \"oncontextmenu=\\\"showItemCountContextMenu(\" + this.tree.ref + \"['\" + this.eltId + \"'])\\\"\"\n                + \"onclick=\\\"\"+this.jsRef+\".listItems();return false;\\\">\"\n                + \"view&nbsp;\" + itmCount + \" item\" + (itmCount <= 1 ? \"\" : \"s\") + \"</a>]\";\n    }\n\nCatNode.prototype.listCats =\n    function () {\n      try{\n\t\t\n\t\t\n          var self = this;\n          var action = function () {\n\t\t  ");
      // Writes the literal unchanged, so the emitted script calls a function of this name with a
      // form of the same name plus "_form" on document; both must exist in the page that loads
      // this script.
      out.print(String.valueOf("categorydataentry_webaction"));
      out.print("(document.");
      out.print(String.valueOf("categorydataentry_webaction_form"));
      // listCats wraps the call in a closure that captures self, because openInRightPane calls it
      // later where this would no longer be the node; any exception raised in the try block is
      // shown with alert.
      out.print(",self.dbId, self.tree.ctgId,self.tree.ctrId, self.tree.verId);\n\n          };\n          openInRightPane(action);\n      }\n      catch(e){alert(e);}\n    };\n\n\nCatNode.prototype.listItems =\n    function () {\n      try{\n          var self = this;\n          var action = function () {\n                  ");
      // Same pattern for listItems, which also passes the tree's selId.
      out.print(String.valueOf("catitemlist_webaction"));
      out.print("(document.");
      out.print(String.valueOf("catitemlist_webaction_form"));
      // editItem and editCategory only forward the tree's ids to the explorer. onCut saves the
      // element's className on the element itself so onUnCut can restore it; onUnCut depends on
      // onCut having run first on the same element.
      out.print(", self.dbId, self.tree.ctgId, self.tree.selId, self.tree.ctrId, self.tree.verId);\n          };\n         \n          openInRightPane(action);\n      }\n      catch(e){alert(e);}\n    };\n\n\nCatNode.prototype.editItem =\n    function () {\n      this.tree.ctgExplorer.editItem(this.tree.ctgId, this.obj.id, this.tree.ctrId, this.tree.verId, this.parent.dbId);\n    };\n\nCatNode.prototype.editCategory =\n   function () {\n        this.tree.ctgExplorer.editCategory(this.tree.ctrId, this.obj.id, this.tree.verId);\n };\n\nCatNode.prototype.debug =\n    function () {\n        var debugStr = \"[node: \"+ this.eltId + \";<br> parent:\"+ this.parent.dbId+\"]\" + this.obj.toString();\n        return debugStr;\n    };\n\nCatNode.prototype.onCut =\n    function () {\n        var elt = document.getElementById(this.eltId);\n        elt.oldClass = elt.className;\n        elt.className = 'nodecut';\n    };\n\nCatNode.prototype.onUnCut =\n    function () {\n        var elt = document.getElementById(this.eltId);\n        elt.className = elt.oldClass;\n    };\n\nCatNode.");
      out.print("prototype.isLeaf =\n    function () {\n        return this.obj.isLeaf();\n    };\n\nCatNode.prototype.getIcon =\n    function () {\n    var result = this.obj.getIcon(this.isExpanded);\n    return result;\n    };\n\nCatNode.prototype.getPath =\n    function() {\n        var n = this;\n        var path = \"\";\n        while(n.parent)\n        {\n            path = n.obj.path + '\\uF8FF' +path;\n            n = n.parent;\n        }\n        return path;\n    };\n\nCatNode.prototype.populate =\n    function () {\n              this.obj.isPopulated = true;\n              this.tree.ctgExplorer.subtreeServerSubmit(this.tree.ctrId, this.obj.id, this.eltId);\n    };\n\n\nCatNode.prototype.isPopulated =\n    function() {\n        return this.obj.isPopulated;\n    };\n\nCatNode.prototype.showCategoryContextMenu =\nfunction()\n{\n    var explorer = this.tree.ctgExplorer;\n    var catId = this.obj.id;\n\n    var node = this;\n    var m = new Menu();\n\n    var isLeaf = node.obj.isLeafCategory();\n    m.add(new AddItemMenuItem(explorer, catId, isLeaf));\n    m.add(new A");
      // Each menu opens at the mouse's screen position. cancelBubble keeps enclosing elements from
      // handling the same right-click, and returnValue false suppresses the browser's own context
      // menu. showItemCountContextMenu takes the node as an argument instead of using this.
      out.print("ddCategoryMenuItem(explorer, catId));\n    m.add(new MenuSeparator());\n    m.add(new CutCategoryMenuItem(node));\n    m.add(new CopyCategoryMenuItem(node));\n    m.add(new PasteCategoryMenuItem(node));\n    m.add(new InsertCategoryMenuItem(node));\n    m.add(new RemoveCategoryMenuItem(node));\n    m.add(new DeleteCategoryMenuItem(node));\n//     m.add(new MenuSeparator());\n//     m.add(new BrowseInListViewMenuItem(node));\n    m.add(new MenuSeparator());\n    m.add(new RefreshCategoryMenuItem(node));\n\n    var x = window.event.screenX;\n    var y = window.event.screenY;\n    window.event.cancelBubble = true;\n    m.invalidate();\n    m.show(x, y);\n    event.returnValue = false;\n}\n\nCatNode.prototype.showItemCountContextMenu =\nfunction showItemCountContextMenu(node)\n{\n    var m = new Menu();\n    m.add(new EditAllMenuItem(node, getFrame(\"rightframe\")));\n    var x = window.event.screenX;\n    var y = window.event.screenY;\n    window.event.cancelBubble = true;\n    m.invalidate();\n    m.show(x, y);\n    event.returnValue = false;\n");
      // The item menu offers cut, copy, insert, remove and delete, and has no paste entry.
      out.print("}\n\nCatNode.prototype.showItemContextMenu =\nfunction showItemContextMenu()\n{\n    //alert(\"CatNode.showItemContextMenu\");\n    var node = this;\n    var m = new Menu();\n    m.add(new CutItemMenuItem(node));\n    m.add(new CopyItemMenuItem(node));\n    m.add(new InsertCategoryMenuItem(node));\n    m.add(new RemoveItemMenuItem(node));\n    m.add(new DeleteItemMenuItem(node));\n    var x = window.event.screenX;\n    var y = window.event.screenY;\n    window.event.cancelBubble = true;\n    m.invalidate();\n    m.show(x, y);\n    event.returnValue = false;\n}\n");
    } catch (Throwable e) {
        // Unwinds nested body writers so the error is reported through the top-level writer; the
        // cast assumes the factory returned WebLogic's PageContextImpl.
        while (out != null && out != __bea_initOut) {
        out = pageContext.popBody();
        }
        ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
    }
}
}
