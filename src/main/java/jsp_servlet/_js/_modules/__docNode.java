/*
 * Serves a JavaScript module that defines DocNode, the node type for the document store tree, as
 * the body of a servlet response. Each request first makes sure the HTTP session holds an
 * AustinContext under "ctx", then prints the script text in fixed chunks. The two staleness
 * methods let the container ask whether the page behind this class has changed, using the page
 * path with a stored timestamp and version string.
 */
package jsp_servlet._js._modules;

import austin.context.AustinContext;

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

public final class __docNode extends JspBase
    implements StaleIndicator
{

    /**
     * Casts this servlet's context to a StaleChecker and returns true only when it reports the
     * page resource as stale against the stored timestamp and version.
     */
    public boolean _isStale()
    {
        StaleChecker staleChecker = (StaleChecker) ((JspBase) this).getServletConfig().getServletContext();
          String __filename = null;
          long __date = 0L;
            if(staleChecker.isResourceStale("/js/modules/docNode.jsp", 1130213784000L, "7.0.2.0"))
                return true;
        return false;
    }

    /**
     * Runs the same check as _isStale, but with a checker the caller supplies, so no instance is
     * needed.
     */
    public static boolean _staticIsStale(StaleChecker staleChecker)
    {
          String __filename = null;
          long __date = 0L;
            if(staleChecker.isResourceStale("/js/modules/docNode.jsp", 1130213784000L, "7.0.2.0"))
                return true;
        return false;
    }

    public __docNode()
    {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = ((JspBase) this).getServletConfig();
        ServletContext application = config.getServletContext();
          Object page = this;
          // The page context has an 8192-byte buffer with autoflush on. _originalOut keeps the
          // first writer so the error path can unwind nested body writers back to it.
          PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
          JspWriter out = pageContext.getOut();
          JspWriter _originalOut = out;
          // getSession(true) creates a session when none exists, so the lookup below always has a
          // session to read.
          HttpSession session = request.getSession(true);
        try
        {
    // make sure the session carries a context
    AustinContext ctx = (AustinContext)session.getAttribute("ctx");
    // The first read skips locking in the common case. The second read inside the lock on the
    // session stops two concurrent requests of one session from each storing a new context.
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
        // The printed DocNode inherits from TreeNode through its prototype, with type "d" for a
        // directory and "f" for a file. toString HTML-escapes the name and, for "d" or "f", wraps
        // it in a link. The link's onclick finds the owning explorer in the global
        // DocStoreExplorer map by the tree container id and calls browseDirectory or browseFile.
        out.print("\n\n\nfunction DocNode(name)\n{\n    this.name = name;\n\n    this._isPopulated = false;\n    this.isExpanded = false;\n    this.type = \"d\";\n    this.children = [];\n}\n\nDocNode.prototype = new TreeNode();\n\n\nDocNode.prototype.init =\n    function(obj) {\n    this.baseInit(obj);\n }\n\nDocNode.prototype.baseInit =\n    function(obj) {\n    this.name = obj;\n    this.isExpanded = false;\n}\n\nDocNode.prototype.setType =\n    function (type) {\n        this.type = type;\n    };\n\nDocNode.prototype.toString =\n    function() {\n        var s = \"\";\n        var label = String(this.name).replace(/&/g, \"&amp;\").replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\").replace(/\"/g, \"&quot;\").replace(/'/g, \"&#39;\");\n        if(this.type == \"d\")\n        {\n            var re = new RegExp(\"[\\\"]\", \"g\");\n            var escapedPath = this.getPath().replace(re, \"\\\\\\\"\");\n            s = \"<a href='' onclick='var explorer = DocStoreExplorer[\\\"\" + this.tree.container.id + \"\\\"]; var node = explorer.tree.getNode(\\\"\"+this.eltId+\"\\\"); explorer.browseDirectory(node); return false;'>\" + label + \"</a>\";\n        }\n        else if(this.type == \"f\")\n        {\n            var re = new RegExp(\"[\\\"]\", \"g\");\n            var escapedP");
        out.print("ath = this.getPath().replace(re, \"\\\\\\\"\");\n            s = \"<a href='' onclick='var explorer = DocStoreExplorer[\\\"\" + this.tree.container.id + \"\\\"]; var node = explorer.tree.getNode(\\\"\"+this.eltId+\"\\\"); explorer.browseFile(node); return false;'>\" + label + \"</a>\";\n        }\n        else\n        {\n            s = label;\n        }\n\n        return s;\n    };\n\nDocNode.prototype.isLeaf =\n    function () {\n        // is a leaf if if aint a directory\n        return this.type != \"d\";\n    };\n\nDocNode.prototype.getIcon =\n    function () {\n        if(this.type == \"d\")\n        {\n            return this.isExpanded ? TrigoTree.IMG_FOLDER_EXPANDED : TrigoTree.IMG_FOLDER;\n        }\n        else\n        {\n            return TrigoTree.IMG_PAPER;\n        }\n    };\n\n DocNode.prototype.populate =\n     function () {\n         this._isPopulated = true;\n         this.tree.container.list(this);\n     };\n\nDocNode.prototype.getPath =\n    function() {\n        var n = this;\n        var path = \"\";\n        while(n.parent)\n        {\n        ");
        // getPath follows parent links and stops at the node with no parent, so the root's own
        // name is left out. A file "b" under directory "a" under the root gives "a/b", and the
        // root itself gives "".
        out.print("    path = n.name + (path != \"\" ? '/' + path : \"\");\n            n = n.parent;\n        }\n\n        return path;\n    };\n\nDocNode.prototype.isPopulated =\n    function () {\n        return this._isPopulated;\n    };\n");
        }
        catch(Throwable __ee)
        {
            // Pops pushed body writers until out is the original writer again, so the error page
            // goes to the real response.
            while(out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }
}
