/*
 * Renders a small progress page whose title and caption both come from the request's "msg"
 * parameter, escaped for JavaScript and for HTML respectively. Its script moves a paper image in
 * steps between a folder and a trash image. When the page has dialogArguments, it polls
 * module.showModal every 500 ms and closes itself once that turns false. Closing it any other way
 * brings up a wait alert on unload.
 */
package jsp_servlet._utils;

public final class __delete extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {



  public  boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    if (sc.isResourceStale("/utils/delete.jsp", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    if (sc.isResourceStale("/utils/delete.jsp", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }

  // Escapes text for use inside an HTML element body.
  private static String escapeHtml(String s) {
    // A null argument throws NullPointerException. Callers pass String.valueOf, so a missing value
    // arrives as "null". Example: "a<b" becomes "a&lt;b".
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  // Escapes text for use inside a quoted JavaScript string within a script block.
  private static String escapeJs(String s) {
    // A null argument throws NullPointerException. Less-than and greater-than become \x3c and
    // \x3e, so the value cannot close the script element. Example: "a'b</" becomes "a\'b\x3c/".
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
      javax.servlet.jsp.JspWriter out = null;
      ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
      javax.servlet.jsp.JspFactory _jspxFactory = null;
      javax.servlet.jsp.PageContext pageContext = null;
    _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    javax.servlet.jsp.JspWriter writer = out;
    request.getSession(true);
      try {

out.print("<html>\r\n<head>\r\n<script>\r\ndocument.title='");
// String.valueOf turns a missing parameter into the text "null", so the title then reads "null"
// rather than failing.
out.print(escapeJs(String.valueOf(request.getParameter("msg"))));
// moveImage computes pos = (pos + 20) % (275 - 50) every 500 ms and sets left to 50 + pos. Pos
// runs 20, 40 … 220, then 240 % 225 = 15, so the image wraps back near the folder. The interval
// clears userClose before closing, which stops the unload alert.
out.print("';\r\npos = 0;\r\nvar userClose = true;\r\nfunction startanimation()\r\n{\r\n elt = document.all['icon'];\r\n elt.style.position ='absolute';\r\n elt.style.top=40;\r\n start = 50;\r\n end = 275;\r\n\r\n window.setTimeout(\"moveImage();\", 500);\r\n if(dialogArguments != \"\")\r\n {\r\n     window.setInterval(\"if(!dialogArguments.module.showModal){userClose = false; window.close();}\",500);\r\n }\r\n}\r\n\r\nfunction body_onunload()\r\n{if(dialogArguments != \"\")\r\n {\r\n    if(userClose)\r\n    {\r\n        alert(\"Please wait till the operation has completed\");\r\n    }\r\n }\r\n}\r\n\r\nfunction moveImage()\r\n{\r\n pos = (pos + 20 ) % (end - start);\r\n elt.style.left=start + pos;\r\n window.setTimeout(\"moveImage();\", 500);\r\n}\r\n</script>\r\n\r\n<style>\r\nbody {background-color: buttonface}\r\n</style>\r\n\r\n</head>\r\n\r\n<body scroll=\"no\" onload=\"startanimation()\" onunload=\"body_onunload();\">\r\n\r\n<table width=\"100%\" height=\"130\">\r\n<tr><td align=left height=\"100%\"><br><br>&nbsp;&nbsp;<img src='/images/folder.png'></td><td><img id='icon' src='/images/paper.png'></td><td align=right><img id=");
out.print("trash src='/images/trash.png'>&nbsp;&nbsp;&nbsp;</td></tr>\r\n<tr><td nowrap height=\"20\" align='center'><font size='2' face='Arial, Helvetica, sans-serif'><b>&nbsp;&nbsp;&nbsp;");
// The same parameter as the title, here HTML-escaped for the caption cell, with " ..." appended
// after it.
out.print(escapeHtml(String.valueOf(request.getParameter("msg"))));
out.print(" ...</b></font></td></tr>\r\n</table>\r\n\r\n</body>\r\n</html>\r\n\r\n");
      } catch (java.lang.Throwable t) {
    // Pops nested body writers back to the base writer before the page context handles the
    // throwable.
    while (out != null && out != writer)
      out = pageContext.popBody();
    ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
      }
  }
}
