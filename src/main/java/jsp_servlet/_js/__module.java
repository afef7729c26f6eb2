/*
 * Serves the client-side script for /js/module.jsp on each request. The script defines a
 * JavaScript Module wrapper that records each panel in a shared Module map, draws it as a
 * collapsible bordered box around its content's own markup, and reports expand, collapse, remove
 * and add events to the server. Before any script is written, the session gets an AustinContext
 * under "ctx" if it has none. That context builds the action URL of the hidden form that every
 * Module event submits into a zero-size iframe, so the page itself does not navigate.
 */
package jsp_servlet._js;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;

public final class __module extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    static int subMenu = ResourceList.PAGE_OBJ_MODULE_STATE_SERVER;

    /**
     * Asks the servlet context, cast to the container's StaleChecker, whether /js/module.jsp
     * differs from the recorded timestamp and version string; returns true only in that case.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = 
            (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        Object tag_reusePool_ = null;
        long[] wls_dependants = null;
        if (checker.isResourceStale("/js/module.jsp", 1130213784000l, "7.0.2.0")) return true;

        return false;
    }

    /**
     * Runs the same check as _isStale, but the checker is passed in, so no instance of this class
     * is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Object tag_reusePool_ = null;
        long[] wls_dependants = null;
        if (checker.isResourceStale("/js/module.jsp", 1130213784000l, "7.0.2.0")) return true;

        return false;
    }
    public void _jspService(javax.servlet.http.HttpServletRequest request, 
        javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        Object tag_reusePool_ = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        int __bufferSize = 8192;
        javax.servlet.jsp.JspWriter out = null;
        javax.servlet.jsp.JspWriter _originalOut = null;

        // Opens the page context with session support on, an 8192-byte buffer and auto-flush
        // enabled. The first writer is kept as _originalOut so the error path can unwind nested
        // body writers back to it.
        pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, __bufferSize, true);
        out = pageContext.getOut();
        _originalOut = out;
        // With true, getSession creates a session when none exists, so session is never null in
        // the code below.
        session = request.getSession(true);
        try {
            {

out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");

// create the per-session context on first use
AustinContext ctx = (AustinContext)session.getAttribute("ctx");
// The unlocked read serves the common case. The second read inside the session lock stops two
// concurrent requests of one session from each storing a different AustinContext.
if(ctx == null){
synchronized(session){
ctx = (AustinContext)session.getAttribute("ctx");
if(ctx == null){
ctx = new AustinContext();
session.setAttribute("ctx",ctx);
}}}

out.print("\n");
// Each Module stores itself in Module under 'module_' + id, and its type comes from content.TYPE,
// or null when there is no content. remove() sets that entry to null instead of deleting it, so
// getActiveModules skips null entries. containsModule and refreshCatalogModule scan only those
// live panels, and the latter refreshes the three explorer types whose content.ctgId matches.
out.print("\n\nfunction Module(id, title, content)\n{\n    this.id = 'module_' + id;\n    Module[this.id] = this;\n    this.title = title;\n    this.content = content;\n    this.expanded = true;\n\n    this.type = content ? content.TYPE : null;\n}\n\nfunction getActiveModules()\n{\n    var activeMods = new Array();\n    var count = 0;\n    for (mod in Module)\n    {\n        if (Module[mod] != null)\n            activeMods[count++] = Module[mod];\n    }\n    return activeMods;\n}\n\nfunction containsModule(type)\n{\n    var al = getActiveModules();\n    for (var i=0; i < al.length; i++)\n    {\n        var mod = al[i];\n        if (mod.type == type)\n            return true;\n    }\n    return false;\n}\n\nfunction refreshCatalogModule(ctg_id)\n{\n    var al = getActiveModules();\n    for (var i=0; i < al.length; i++)\n    {\n        var mod = al[i];\n        if (mod.type == \"CATALOGEXPLORER\" || mod.type == \"ORGANIZATIONEXPLORER\" || mod.type == \"CATEGORYTREEEXPLORER\" )\n        {\n            if (mod.content.ctgId == ctg_id)\n            {\n                mod.content.refresh();\n   ");
// toString wraps the content's markup in a div named modulepane_<id>. The element ids <id>Tab3 for
// the icon and <id>Content for the body are the ones toggle looks up later, so renaming one side
// breaks the other.
out.print("         }\n        }\n    }\n}\n\nModule.prototype.toString =\n    function() {\n        var ctgId = this.ctgId;\n        var res =\n        \"<div id='modulepane_\" + this.id+\"'> \\n\" +\n        \"   <table cellspacing=\\\"2\\\" cellpadding=\\\"2\\\" border=\\\"0\\\"> \\n\" +\n        \"      <tr><td></td></tr>\\n\" +\n        \"      <tr><td></td></tr>\\n\" +\n        \"   </table> \\n\" +\n\n        \"   <table cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" width=\\\"100%\\\" style='border-style:solid; border-width:1px; border-color:#5F7F9C'> \\n\" +\n        \"     <tr><td> \\n\" +\n        \"       <table border=\\\"0\\\" cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" width=\\\"100%\\\" background=\\\"/locales/en_US/images/newlook/leftnav_header_background.gif\\\"> \\n\" +\n        \"          <tr valign=\\\"middle\\\"> \\n \"+\n        \"             <td align=\\\"left\\\"><img id=\\\"\" + this.id + \"Tab3\\\" src=\\\"/locales/en_US/images/newlook/leftnav_minimize.png\\\" alt=\\\"\\\" border=\\\"0\\\" style=\\\"cursor:hand;\\\" onclick=\\\"Module['\"+this.id+\"'].toggle();\\\"></td> \\n\" +\n        \"             <td align=\\\"left\\\"><im");
out.print("g src=\\\"/locales/en_US/images/newlook/leftnav_close.png\\\" alt=\\\"\\\" border=\\\"0\\\" style=\\\"cursor:hand;\\\" onclick=\\\"Module['\" + this.id + \"'].remove();\\\"></td> \\n\" +\n        \"             <td align=\\\"left\\\" height=\\\"16\\\" nowrap> \\n\"+\n        \"                 <font face=\\\"verdana,arial,helvetica\\\" style='font-size:11px' color=\\\"#F2F0E6\\\"> \\n\" +\n        \"                   &nbsp;<B>\"+this.title+\"</B> \\n \"+\n        \"                 </font>  \\n\"+\n        \"             </td> \\n\"+\n        \"             <td width=100%><font face=verdana size=1>&nbsp;</font></td>\\n\" +\n        \"          </tr> \\n\"+\n        \"          <tr><td colspan='4' bgcolor='#000000'></td></tr> \\n\"+\n        \"       </table> \\n\"+\n        \"<div id=\\\"\" + this.id + \"Content\\\" style=\\\"width:100%;\\\">\";\n        res += this.content.toString();\n        res +=\n        \"</div> \\n\" +\n        \"     </td></tr> \\n\" +\n        \"     <tr bgcolor='#5F7F9C'><td></td></tr>\\n\" +\n        \"     <tr bgcolor='#5F7F9C'><td></td></tr>\\n\" +\n        \"  </table> \\n\" +\n        \"<");
// toggle flips expanded before it looks up the elements. If either element is absent, it returns
// without changing the page or posting anything. Otherwise it hides or shows the body, swaps the
// icon, and posts 'min' or 'max' with the module type and content.saveParams() through the hidden
// form.
out.print("/div> \\n\";\n        return res;\n    };\n\nModule.prototype.toggle =\n    function() {\n        var bOn = !this.expanded;\n        this.expanded = bOn;\n        var bMO = false;\n        var expandedState;\n        var oContent = document.all.item(this.id+\"Content\");\n        var oImage   = document.all.item(this.id+\"Tab3\");\n        if (!oContent || !oImage) return;\n\n        if (bOn == false)\n        {\n            expandedState = \"min\";\n            oContent.style.display = \"none\";\n            oImage.src = \"/locales/en_US/images/newlook/leftnav_maximize\" + (bMO? \"_mo.png\" : \".png\");\n        }\n        else\n        {\n            expandedState = \"max\";\n            oContent.style.display = \"\";\n            oImage.src = \"/locales/en_US/images/newlook/leftnav_minimize\" + (bMO? \"_mo.png\" : \".png\");\n        }\n        var f = document.module_state_server_form;\n        f.doit.value = expandedState;\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n\n    };\n\n\nModule.p");
// remove does nothing when the pane is not in the document. Otherwise it detaches the pane, nulls
// its registry entry and posts 'remove'. insert posts 'add' and leaves the page unchanged.
out.print("rototype.remove =\n    function () {\n        var elmtoremove = document.getElementById('modulepane_' + this.id);\n        if (elmtoremove == null)\n        { return; }\n\n        elmtoremove.removeNode(true);\n        Module[this.id] = null;\n        var f = document.module_state_server_form;\n        f.doit.value = 'remove';\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n    };\n\nModule.prototype.insert =\n    function () {\n        var f = document.module_state_server_form;\n        f.doit.value = 'add';\n        f.module_type.value = this.type;\n        f.save_param.value = this.content.saveParams();\n        f.submit();\n    };\n\n\ndocument.write(\"<form name='module_state_server_form' id='module_state_server_form' action='");
// The action URL is resolved on the server from the session context for
// PAGE_OBJ_MODULE_STATE_SERVER. It is printed into the script as a literal string.
out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_MODULE_STATE_SERVER)));
// The form targets the zero-size iframe written after it, so replies to toggle, remove and insert
// load there. Its name must match the document.module_state_server_form that those methods read.
out.print("' target='iframe_module_state_server'> \\n\");\ndocument.write(\"   <input type=hidden name='doit'> \\n\");\ndocument.write(\"   <input type=hidden name='module_type'> \\n\");\ndocument.write(\"   <input type=hidden name='save_param'> \\n\");\ndocument.write(\"   <input type=hidden name='expanded'> \\n\");\ndocument.write(\"</form> \\n\");\n\ndocument.write(\"<iframe name='iframe_module_state_server' application=yes height='0' width='0'></iframe>\");\n\n");
            }
        } catch (Throwable e) {
            // On any failure, this pops nested body writers until out is the original writer
            // again. It then passes the exception to the page context for the container's error
            // handling.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
                }
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
        }
    }

}
