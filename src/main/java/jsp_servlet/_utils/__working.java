/*
 * Writes a small wait dialog that shows the msg request parameter in two places. It is escaped
 * once for the JavaScript title string and once for the HTML caption. The script polls every 500
 * ms and closes the window itself when dialogArguments.module.showModal becomes false; if the
 * window is closed any other way, the unload handler shows a wait alert. Staleness checks cover
 * only the page's own resource.
 */
package jsp_servlet._utils;

public final class __working extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Returns true when the container reports this page's single resource stale against the fixed
     * timestamp.
     */
    public boolean _isStale()
    {
        weblogic.servlet.jsp.StaleChecker __wl_sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        java.lang.Object __wl_oldTimestamp = null;
        long __wl_timestamp = 1130213803000L;
        if (__wl_sc.isResourceStale("/utils/working.jsp", __wl_timestamp, "7.0.2.0"))
            return true;
        return false;
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __wl_sc)
    {
        java.lang.Object __wl_oldTimestamp = null;
        long __wl_timestamp = 1130213803000L;
        if (__wl_sc.isResourceStale("/utils/working.jsp", __wl_timestamp, "7.0.2.0"))
            return true;
        return false;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String s)
    {
        // s must be non-null, since s.length() is called at once. Example: it's <b> becomes it\'s
        // \x3cb\x3e.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                // Escaping < and > as hex sequences keeps a value such as </script> from closing
                // the enclosing script element.
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                // Raw line breaks are escaped because a line break inside a JavaScript string
                // literal ends it with a syntax error.
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // Escapes a value for use as HTML text
    private static String escapeHtml(String s)
    {
        // The input must be non-null. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Escaping the single quote as well makes the result fit inside single-quoted
                // attributes, not only element text.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        java.lang.Object page = this;
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,
            null, true, 8192, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        java.lang.Object vec = null;
        javax.servlet.jsp.JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try
        {
            out.print("<html>\r\n<head>\r\n<script>\r\ndocument.title='");
            // String.valueOf turns an absent msg into the text "null", so the title reads null
            // instead of escapeJs failing on a null argument.
            out.print( escapeJs(String.valueOf(request.getParameter("msg"))) );
            // startanimation polls only when dialogArguments is non-empty. When the poll closes
            // the window, it first clears userClose so that body_onunload skips its alert.
            out.print("';\r\npos = 0;\r\nvar userClose = true;\r\nfunction startanimation()\r\n{\r\n if(dialogArguments != \"\")\r\n {\r\n     window.setInterval(\"if(!dialogArguments.module.showModal){userClose = false; window.close();}\",500);\r\n }\r\n}\r\n\r\nfunction body_onunload()\r\n{if(dialogArguments != \"\")\r\n {\r\n    if(userClose)\r\n    {\r\n        alert(\"Please wait till the operation has completed\");\r\n    }\r\n }\r\n}\r\n\r\nfunction moveImage()\r\n{\r\n pos = (pos + 20 ) % (end - start);\r\n elt.style.left=start + pos;\r\n window.setTimeout(\"moveImage();\", 500);\r\n}\r\n</script>\r\n\r\n<style>\r\nbody {background-color: buttonface}\r\n</style>\r\n\r\n</head>\r\n\r\n<body scroll=\"no\" onload=\"startanimation();\" onunload=\"body_onunload();\">\r\n\r\n<table width=\"100%\" height=\"130\">\r\n  <tr>\r\n    <td align=center height=\"100%\"><br><br><img src='/images/item_loading.gif'></td></td>\r\n  </tr>\r\n  <tr>\r\n    <td nowrap height=\"20\" align='center'><font size='2' face='Arial, Helvetica, sans-serif'><b>&nbsp;");
            // The same msg value is HTML-escaped for the visible caption, where JavaScript
            // escaping would not stop markup.
            out.print( escapeHtml(String.valueOf(request.getParameter("msg"))) );
            out.print("...&nbsp;</b></font></td>\r\n  </tr>\r\n</table>\r\n\r\n</body>\r\n</html>\r\n\r\n");
        }
        catch(Throwable e)
        {
            // Nested body writers are popped back to the page's own writer before the container
            // handles the exception.
            while ((out != null) && (out != _originalOut))
            {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
        }
    }
}
