/*
 * Renders a fixed help-console popup page for an HTTP request and lets the container detect when
 * the page source has changed. The service method obtains a page context and session, then streams
 * static HTML: a logo, a close button, a keyword search field and links that open the buttons list
 * and icons list in new windows. Both stale checks ask the container's stale checker about the
 * same resource path with the same timestamp and version arguments. If anything thrown during
 * rendering escapes, the writer stack is unwound back to the page's own writer and the throwable
 * goes to the page context's exception handler.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * The container calls the stale indicator methods to decide whether to reload this class, and
 * calls _jspService once per request.
 */
public final class __product_help extends JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Version-control keyword strings kept as static constants; no method in this class reads
     * them.
     */
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/product_help.jsp#1 $";
    static final String cvsTagName = "$Name$";

    /**
     * The servlet context is cast to a stale checker, so this only works inside a container whose
     * context implements that interface. It returns true as soon as the page resource is reported
     * stale against the fixed timestamp, otherwise false.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker =
            (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
        boolean stale = false;

        long lastModified = 0;
        if (checker.isResourceStale("/utils/product_help.jsp", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }
    
    /**
     * Same check as _isStale, but the caller passes in the checker, so no servlet instance or
     * config is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        boolean stale = false;
        long lastModified = 0;
        if (checker.isResourceStale("/utils/product_help.jsp", 1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        ServletContext application = this.getServletConfig().getServletContext();
        Object page = this;
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Arguments: no error page URL, session participation on, an 8192-character output buffer,
        // and autoflush on, so a full buffer is flushed rather than raising an overflow.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
            			null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Remembers the page's own writer so the catch block can pop any nested body writers back
        // to it.
        JspWriter _originalOut = out;
        // Creates a session if the client has none; the returned session is not kept.
        request.getSession(true);
        try {
            // These newlines go out before the script and html markup and are the first bytes of
            // the response.
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n");
            out.write("\n\n");
            out.write("\n");
            out.write("\n\n");

	FuzaoRequest fzRequest = new FuzaoRequest(request);


            out.write("\n\n");
            // Records the client time in milliseconds when the page starts loading, before the
            // html element is emitted.
            out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
            // MM_goToURL walks its arguments in pairs, setting args[i].location to args[i+1]; with
            // an odd count the last argument is ignored.
            out.write("\n\n<html>\n<head>\n<title>Help Console</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<script language=\"JavaScript\">\n<!--\nfunction MM_goToURL() { //v3.0\n  var i, args=MM_goToURL.arguments; document.MM_returnValue = false;\n  for (i=0; i<(args.length-1); i+=2) eval(args[i]+\".location='\"+args[i+1]+\"'\");\n}\n//-->\n</script>\n<body bgcolor=\"");
            // The body background colour is a fixed literal passed through String.valueOf.
            out.print(String.valueOf("#054F40"));
            // The close image runs window.close() on click; the outer layout table is 400 by 350
            // pixels.
            out.write("\" topmargin=\"0\" leftmargin=\"0\">\n<basefont face='Arial, Helvetica, sans-serif'>\n\n<style>\nA { color:#b0d0ca; text-decoration:none }\nA:hover,A:active { color:#b0d0ca; text-decoration:underline}\n</style>\n<script src=\"/js/tools.js\"></script>\n<table width=\"400\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"350\">\n  <tr>\n    <td height=\"50\" width=\"150\" rowspan=2><img src=\"/images/newlook/trigo_helpscreen_logo.gif\" width=\"150\" height=\"50\"></td>\n    <td height=\"25\" bgcolor=\"ffffff\" width=\"250\"><a href=\"#\" onClick=\"window.close()\"><img src=\"/images/newlook/trigo_helpscreen_close.gif\" width=\"25\" height=\"25\" align=\"right\" border=\"0\"></a></td>\n  </tr>\n  <tr>\n    <td height=\"25\" width=\"250\"><img src=\"/images/newlook/trigo_helpscreen_text.gif\" width=\"250\" height=\"25\"></td>\n  </tr>\n  <tr>\n    <td height=\"300\" colspan=2>\n      <table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n         <td height=\"2\" colspan=4>&nbsp;</td>\n        </tr>\n        <tr>\n          <td height=\"60\" width=\"3");
            // The keyword field accepts up to 100 characters; the search link and the go image
            // both point to "#".
            out.write("0\">&nbsp;</td>\n          <td height=\"60\" width=\"25\" valign=\"top\"><img src=\"/images/newlook/action_search_keyword_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td height=\"60\" width=\"10\">&nbsp;</td>\n          <td height=\"60\" nowrap valign=\"center\">\n\n             <table width=\"100%\" height=\"25\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n               <td valign=\"middle\" height=\"25\"><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Search by Keyword</a></font></b></td>\n               <td valign=\"middle\" height=\"25\">\n                  <input type=\"text\" name=\"textfield\" size=\"20\" maxlength=\"100\">&nbsp;&nbsp;<a href=\"#\"><img src=\"/images/newlook/trigo_helpscreen_go.gif\" width=\"20\" height=\"20\" border=\"0\" align=\"absmiddle\"></a></td>\n               <td valign=\"middle\" height=\"25\">&nbsp;</td>\n              </tr>\n              <tr>\n               <td valign=\"middle\" height=\"25\">&nbsp;</td>\n               <td colspan=2 valign=\"middle\" height=\"25\">\n                 ");
            // The buttons list opens /utils/buttons_list.jsp in a new 500 by 550 window at
            // position 100,100; the icon and the text link use the same call.
            out.write(" <input type=\"checkbox\" name=\"casecheck\" value=\"false\">&nbsp;&nbsp;<font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#b0d0ca\">case sensitive</font></td>\n              </tr>\n             </table>\t\n\n          </td>\n        </tr>\n\t\t   <tr><td height=\"2\" colspan=4><hr></td>\n\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><img src=\"/images/newlook/action_user_flows_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Common\n            User Task Flows</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><a href=\"#\" onClick=\"window.open('/utils/buttons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\"><img src=\"/images/newlook/action_buttons_list_icon.gif\" width=\"26\" height=\"26\" border=\"0\"></a></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial");
            // The icons list opens /utils/icons_list.jsp with the same window size and position as
            // the buttons list.
            out.write(", Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\" onClick=\"window.open('/utils/buttons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\">Active Buttons List</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><a href=\"#\" onClick=\"window.open('/utils/icons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\"><img src=\"/images/newlook/action_icons_list_icon.gif\" width=\"26\" border=\"0\" height=\"26\"></a></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\" onClick=\"window.open('/utils/icons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\">Icons List</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><img src=\"/images/newlook/action_release_notes_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><");
            out.write("b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Release\n            Notes</a></font></b></td>\n        </tr>\n\n      </table>\n\n  \t</td>\n  </tr>\n\n</table>\n</body>\n</html>\n");

        } catch (Throwable t) {
        	// Pops body writers until out is the page's original writer again, so the exception
        	// handler works with the top-level writer and not a nested buffer.
        	while (out != null && out != _originalOut)
        		out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }        
    }
}
