/*
 * Serves the JavaScript module for DocStoreExplorer, a tree browser over the document store that
 * works with the DocNode script. Each request makes sure the session holds an AustinContext under
 * "ctx", then prints the script, splicing in page URLs that Tools.getURL resolves from that
 * context. In the browser, refresh builds a fresh tree and requests the root listing,
 * DocNode.populate calls list for a directory, and onList turns each XML reply into child nodes
 * and redraws them. Clicks on nodes go through browseDirectory and browseFile, which open pages in
 * the right frame or in a new window.
 */
package jsp_servlet._js._modules;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;

import java.io.IOException;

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
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __docStoreExplorer extends JspBase
    implements StaleIndicator
{

    /**
     * Asks the StaleChecker taken from the servlet context whether the docStoreExplorer page is
     * stale against the stored timestamp and version.
     */
    public boolean _isStale()
    {
        StaleChecker staleChecker = (StaleChecker) ((JspBase) this).getServletConfig().getServletContext();
          String __filename = null;
          long __date = 0L;
            if(staleChecker.isResourceStale("/js/modules/docStoreExplorer.jsp", 1130213784000L, "7.0.2.0"))
                return true;
        return false;
    }

    /**
     * Static form of _isStale, for a caller that supplies the checker.
     */
    public static boolean _staticIsStale(StaleChecker staleChecker)
    {
          String __filename = null;
          long __date = 0L;
            if(staleChecker.isResourceStale("/js/modules/docStoreExplorer.jsp", 1130213784000L, "7.0.2.0"))
                return true;
        return false;
    }

    public __docStoreExplorer()
    {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = ((JspBase) this).getServletConfig();
        ServletContext application = config.getServletContext();
          Object page = this;
          // Buffered 8192-byte writer with autoflush. _originalOut is kept for unwinding in the
          // error path.
          PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
          JspWriter out = pageContext.getOut();
          JspWriter _originalOut = out;
          HttpSession session = request.getSession(true);
        try
        {
        // These prints emit blank lines only and carry no script.
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n");
  
// The context must exist before the script text below, because the Tools.getURL calls read it.
// Locking on the session and reading a second time keeps concurrent requests of one session from
// storing two contexts.
AustinContext ctx = (AustinContext)session.getAttribute("ctx");
    if (ctx == null) {
        synchronized(session) 
        {
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null)
            {
                ctx = new AustinContext();
                session.setAttribute("ctx", ctx);
            }
        }               
    }


        // The constructor registers each explorer in the global DocStoreExplorer map under its id.
        // The links from toString and the DocNode click handlers reach the instance through that
        // map. toString emits only a refresh link and an empty tree pane, so nothing shows until
        // refresh runs.
        out.print("\n\n\nfunction DocStoreExplorer(id)\n{\n    this.id = id;\n    this.xmlhttp = XmlHttp.create();\n    this.url = \"/modules/docStoreExplorer.jsp\";\n\n    DocStoreExplorer[this.id] = this;\n\n\n    this.TREE_ELT_ID = this.id + \"_treePane\";\n    this.ELT_ID = this.id + \"_elt_id\";\n\n    this.TYPE = \"DOCSTOREEXPLORER\";\n}\n\nDocStoreExplorer.prototype.getTitle =\n    function() {\n        return \"\" + GENERAL_INFO_DOCUMENTS_JS + \"\";\n    };\n\nDocStoreExplorer.prototype.getMoniker =\n    function() {\n        return \"Document Store\";\n    };\n\nDocStoreExplorer.prototype.toString =\n    function () {\n\n        var res = \"\"\n        + \"<div id='\"+this.ELT_ID+\"' oncontextmenu=\\\"\\\">\"\n        + \"  <div>\"\n        + \"    <a href='javascript:DocStoreExplorer[\\\"\"+this.id+\"\\\"].refresh()'><img border=0 alt=\\\"\" + GENERAL_INFO_REFRESH_JS + \"\\\" src=\\\"/locales/en_US/images/newlook/refresh.png\\\"></a>\\n\"\n        + \"  </div>\"\n        + \"  <div id='\"+this.TREE_ELT_ID+\"'>\"\n        + \"  </div>\"\n        + \"</div>\";\n\n        return res;\n    };\n\nDocStoreExplorer.proto");
        // refresh replaces the tree and root, sets DocNode as the node type and asks for the
        // listing with an empty path. list asks for "/" plus the node path, so a node at "a/b" is
        // listed with path=/a/b. Both send asynchronous requests over the explorer's one xmlhttp
        // object, and each callback keeps the node it will fill.
        out.print("type.refresh =\n    function () {\n        document.getElementById(this.TREE_ELT_ID).innerHTML = \"Loading ...\";\n        var tree = new TrigoTree(this.id + \"_tree\");\n        tree.Node = DocNode;\n        tree.ref = \"DocStoreExplorer['\"+this.id +\"'].tree\";\n        tree.container = this;\n        tree.rootNode = new DocNode(\"root\");\n        this.tree = tree;\n\n        var server = this.xmlhttp;\n        var ASYNC = true;\n        server.Open(\"GET\", this.url + \"?method=LIST&path=\", ASYNC);\n        var self = this;\n        var node = this.tree.rootNode;\n        server.onreadystatechange = function() {self.onList(node);};\n        server.send();\n    };\n\nDocStoreExplorer.prototype.list =\n     function (node) {\n         var server = this.xmlhttp;\n         var ASYNC = true;\n         server.Open(\"GET\", this.url + \"?method=LIST&path=/\" + node.getPath(), ASYNC);\n         var self = this;\n         server.onreadystatechange = function() {self.onList(node);};\n         server.send();\n     };\n\nDocStoreExplorer.prototype.browseDirecto");
        out.print("ry =\n    function(treeNode) {\n        var frame = getFrame(\"rightframe\");\n        var base = \"");
        // The URL is resolved on the server for each request from the session context and printed
        // into the script as a string literal.
        out.print(String.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE)));
        // browseDirectory adds a trailing slash after the escaped path, so directory "a/b" opens
        // in the right frame with docstore_selected_path=a/b/.
        out.print("\";\n        var args = \"doit=browse&docstore_selected_path=\" + escape(treeNode.getPath()) + \"/\";\n        frame.window.location = base + \"?\" + args;\n    };\n\nDocStoreExplorer.prototype.browseFile=\n    function(treeNode) {\n        var base = \"");
        out.print(String.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT)));
        out.print("\";\n        var path = treeNode.getPath();\n        // disable isScript for now\n        var isScript = false; // (path.indexOf(\"scripts\") == 0);\n        if(isScript)\n        {\n            var frame = getFrame(\"rightframe\");\n            var base = \"");
        out.print(String.valueOf(Tools.getURL(ctx,ResourceList.PAGE_OBJ_EDIT_SCRIPT)));
        // onList acts only when readyState is 4. An error element in the reply raises an alert.
        // Otherwise directory entries are added before file entries, so a node lists its
        // directories first. A node without eltId gets the whole tree rendered into the pane,
        // while any other node only has its children repainted.
        out.print("\";\n            var path = treeNode.parent.getPath();\n            var args = \"doit=edit&script_name=\" + escape(treeNode.name) +\"&path=\" + path + '/';\n            frame.window.location = base + \"?\" + args;\n        }\n        else\n        {\n            var args = \"doit=browse&docstore_selected_path=\" + escape(treeNode.getPath());\n            window.open(base + \"?\" + args , \"_blank\");\n        }\n    };\n\nDocStoreExplorer.prototype.onList =\n    function (node) {\n        if(this.xmlhttp.readyState == 4)\n        {\n\n            var xmldoc = this.xmlhttp.responseXML;\n            if(xmldoc != null && xmldoc.xml != \"\")\n            {\n                var errorNode = xmldoc.selectSingleNode(\"/docStoreService/error\");\n                if(errorNode == null)\n                {\n\n                    {\n                        var dirs = xmldoc.selectNodes(\"/docStoreService/list/entry[@type='d']/@name\");\n                        for(var i = 0; i < dirs.length; i++)\n                        {\n                            var newNode = thi");
        out.print("s.tree.newNode(dirs[i].text);\n                            node.add(newNode);\n                        }\n                    }\n\n                    {\n                        var files = xmldoc.selectNodes(\"/docStoreService/list/entry[@type='f']/@name\");\n                        for(var i = 0; i < files.length; i++)\n                        {\n                            var newNode = this.tree.newNode(files[i].text);\n                            newNode.setType(\"f\");\n                            node.add(newNode);\n                        }\n                    }\n\n                    if(!node.eltId)\n                    {\n                        // it's the root node, so draw tree for the first time\n                        document.getElementById(this.TREE_ELT_ID).innerHTML = this.tree.display2();\n                    }\n                    else\n                    {\n                        this.tree.repaintChildren(node.eltId);\n                    }\n                }\n                else\n                {\n              ");
        // onRender sets the frameset's first column to the tree table width, with a floor of 250
        // pixels, plus 25. A 200-pixel tree gives cols "275,*" and a 400-pixel tree gives "425,*".
        out.print("      // do error processing\n                    alert(\"Exception Occurred\");\n                }\n            }\n            else\n            {\n                alert(\"Unexpected Exception Occurred\");\n            }\n        }\n    };\n\nDocStoreExplorer.prototype.onRender =\n    function () {\n        var v = parent.document.body.cols;\n        var frameWidth = parseInt(v.substring(0,  v.indexOf(',')));\n\n        var viewPortSize = document.getElementById(\"trigotreetable_\" + this.id + \"_tree\").clientWidth;\n\n          // don't make it smaller than 270\n        viewPortSize = Math.max(250, viewPortSize);\n        parent.document.body.cols= (viewPortSize+25) + \",*\";\n\n        document.all.catnavdiv.style.overflowX = 'hidden';\n    };\n\n\nDocStoreExplorer.prototype.saveParams =\n    function () {\n        return \"\";\n    };\n");
        }
        catch(Throwable __ee)
        {
            // Unwinds nested body writers before handing the throwable to the page context.
            while(out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }
}
