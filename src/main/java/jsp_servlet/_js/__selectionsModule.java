/*
 * Serves, per request, a JavaScript script that defines a SelectionsModule extending Module, a
 * selection context menu, an Edit menu item and a Selection record type. _jspService first ensures
 * the session holds an AustinContext. That context is passed to Tools.getURL to resolve the
 * preview, static browse and dynamic selection URLs written into the script, and two enum db
 * values are written in as selection type codes. The stale-check methods let the container compare
 * the backing resource against its recorded timestamp and version, and errors while writing are
 * unwound and handed to the page context's exception handler.
 */
package jsp_servlet._js;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;

public final class __selectionsModule extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

  /**
   * Static, so it is set once when the class initializes and is shared across all requests and
   * threads.
   */
  static int subMenu = ResourceList.PAGE_OBJ_MODULE_STATE_SERVER;

  /**
   * Passes through isResourceStale for this resource's path, timestamp and version. The servlet
   * context must implement StaleChecker or the cast fails.
   */
  public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker sci;
      sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
      long[] lastModified = null;
      long[] checkSums = null;
      if (sci.isResourceStale("/js/selectionsModule.jsp", 1130213784000L, "7.0.2.0")) {
          return true;
      }
      return false;
  }

  /**
   * Static counterpart of _isStale that takes the checker as a parameter instead of reading it
   * from this servlet's configuration.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
      long[] lastModified = null;
      long[] checkSums = null;
      if (sci.isResourceStale("/js/selectionsModule.jsp", 1130213784000L, "7.0.2.0")) {
          return true;
      }
      return false;
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
  {
    this.getServletConfig().getServletContext();
    long[] lastModified = null;
    __selectionsModule jsp = this;
    // No error page, a session required, an 8192-byte buffer and auto-flush when it fills.
    javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,
      null, true, 8192, true);
    javax.servlet.jsp.JspWriter out = pageContext.getOut();
    javax.servlet.jsp.JspWriter _originalOut = out;
    javax.servlet.http.HttpSession session = request.getSession(true);
    try {
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      // The context is kept in a local because the Tools.getURL calls below need it. The recheck
      // under the session lock keeps concurrent first requests from storing two different
      // contexts, and the one stored is the one used here.
      AustinContext ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null) {
        synchronized (session) {
          ctx = (AustinContext)session.getAttribute("ctx");
          if (ctx == null) {
               ctx = new AustinContext();
               session.setAttribute("ctx", ctx);
          }
        }
      }
      out.print("\n");
      // The SelectionsModule constructor stores each new instance in SelectionsModule.instance,
      // and the refresh link and Edit menu item call through it, so the last constructed module
      // receives those calls. toString builds three hidden forms and a zero-size iframe.
      // cat_preview_form posts to the preview URL, selection_form gets its action per selection
      // type, and selection_modules_form posts doit=view into the iframe so refresh does not
      // replace the page.
      out.print("\n\n\nfunction SelectionsModule()\n{\n    SelectionsModule.instance = this;\n    this.TYPE = \"SELECTIONS\";\n}\n\n// extends Module\nSelectionsModule.prototype = new Module();\n\nSelectionsModule.prototype.saveParams =\n    function() {\n        return \"\";\n    };\n\nSelectionsModule.prototype.getTitle =\n    function() {\n        return \"\"+GENERAL_INFO_SELECTIONS_JS+\"\";\n    };\n\nSelectionsModule.prototype.getMoniker =\n    function() {\n        return \"Selections\";\n    };\n\nSelectionsModule.prototype.toString =\n    function () {\n\n        var server =\n        \"<form method='post' name='cat_preview_form' action='");
      // Resolved on the server for each request through the session's context, so the URL reaches
      // the browser as fixed text in the script.
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_PREVIEW_SELECT)));
      out.print("' target=rightframe > \\n\" +\n        \"   <input type=hidden name=selection_id value=''> \\n\" +\n        \"</form> \\n\" +\n\n        \"<form target=rightframe method=post name=selection_form action=''> \\n\" +\n        \"    <input type=hidden name=doit> \\n\" +\n        \"    <input type=hidden name=selection_name> \\n\" +\n        \"    <input type=hidden name=selection_id> \\n\" +\n        \"    <input type=hidden name=ctg_id> \\n\" +\n        \"    <input type=hidden name=ctg_version> \\n\" +\n        \"</form> \\n\" +\n\n        \" <form method='post' name='selection_modules_form' action='/utils/selectionServer.jsp' target='iframe_selection_server'> \\n\" +\n        \"   <input type=hidden name=doit> \\n\" +\n        \" </form> \\n\" +\n        \"  <iframe name=\\\"iframe_selection_server\\\" application=yes height=\\\"0\\\" width=\\\"0\\\"></iframe>\\n\";\n\n\n        var selectionsBody =\n        \"<div id=selections_main_div> \" + GENERAL_INFO_LOADING_JS + \" </div> \\n\" +\n        \"<table border='0' cellspacing='0' cellpadding='0'> <tr> \\n\" +\n        \" <td> \\n\" +\n        ");
      out.print("\"   &nbsp;&nbsp;<a href='javascript:SelectionsModule.instance.refresh()'><img border=0 alt=\\\"\" + GENERAL_INFO_REFRESH_JS + \"\\\" src=\\\"/locales/en_US/images/newlook/refresh.png\\\"></a>\\n\" +\n        \" </td> \\n\" +\n        \" </tr></table> \\n\";\n\n        return server + selectionsBody;\n    };\n\nSelectionsModule.prototype.setContent =\n    function(div_content) {\n        document.getElementById(\"selections_main_div\").innerHTML = div_content;\n    };\n\n\nSelectionsModule.prototype.refresh =\n    function() {\n        var f = document.selection_modules_form;\n        f.doit.value = \"view\";\n        f.submit();\n    };\n\nSelectionsModule.prototype.preview =\n    function (selectionId) {\n        var formObj = document.cat_preview_form;\n        formObj.selection_id.value = selectionId;\n        formObj.submit();\n        return true;\n    };\n\n\nSelectionsModule.prototype.editSelection =\n    function (sel){\n        var formObj = document.selection_form;\n        formObj.doit.value = 'edit';\n        formObj.selection_id.value = sel.sid;\n    ");
      out.print("    formObj.selection_name.value = sel.name;\n        formObj.ctg_id.value = sel.ctgid;\n        formObj.ctg_version.value = sel.verid;\n        if (sel.type == '");
      // The static and dynamic type codes are the enums' db values, written in as quoted strings.
      // editSelection compares sel.type against them with ==, so a Selection must carry exactly
      // one of these code strings to be editable.
      out.print(String.valueOf((austin.enum_.gen.SelectionTypeEnum.STATICSELECTION_ENUM).db));
      out.print("')\n        {\n            formObj.action = '");
      // A static selection posts to the browse page and a dynamic one to the dynamic item
      // selection page. Any other type returns false before submit, so nothing is sent.
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_BROWSE_SELECT)));
      out.print("';\n        }\n        else if (sel.type == '");
      out.print(String.valueOf((austin.enum_.gen.SelectionTypeEnum.DYNAMICSELECTION_ENUM).db));
      out.print("')\n        {\n            formObj.action = '");
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC)));
      // The context menu always adds the Edit item but marks it disabled when the selection's
      // canedit is false. All EditSelectionMenuItem objects share one MenuItem prototype whose
      // handler reads this.selection, which each instance sets in its constructor.
      out.print("';\n        }\n        else\n        {\n            return false;\n        }\n        formObj.submit();\n        return false;\n    };\n\n\nfunction showSelectionContextMenu(selection)\n{\n    var m = new Menu();\n    var addMenuItem = new EditSelectionMenuItem(selection);\n    if (!selection.canedit)\n    {\n        addMenuItem.disabled = true;\n    }\n    m.add(addMenuItem);\n    var x = window.event.screenX;\n    var y = window.event.screenY;\n    window.event.cancelBubble = true;\n    m.invalidate();\n    m.show(x, y);\n    event.returnValue = false;\n}\n\n\nfunction EditSelectionMenuItem(selection)\n{\n    this.selection = selection;\n}\n\nEditSelectionMenuItem.prototype = new MenuItem(\"Edit\",\n                                               function() {\n                                                   SelectionsModule.instance.editSelection(this.selection);\n                                               });\n\n\nfunction Selection(sid, ctgid, ctrid, verid, name, type, canedit, candelete)\n{\n    this.sid = sid;\n    this.ctgid = ctgid;\n    this.ctrid = ctrid;\n    this.verid = verid;\n    this.name = name;\n    this.type = type;\n    this.canedit = canedit;\n    this.candelete = candelete;\n}\n\n");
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
