/*
 * Serves a fixed help page for a pop-up window that lists the product's action buttons, each icon
 * shown beside a short label, in four sections: general, aggregation and content management,
 * syndication, and administration. _jspService gets a page context and its buffered writer, makes
 * sure a session exists, and builds a FuzaoRequest from the request. It then writes the markup
 * through a run of print calls whose text never depends on request data. _isStale and
 * _staticIsStale report what a StaleChecker says about "/utils/buttons_list.jsp". Any throwable
 * raised while writing goes to the page context's exception handling.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;

public final class __buttons_list extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/buttons_list.jsp#1 $";
  static final String cvsTagName = "$Name$";

  public  boolean _isStale() {
    // The checker comes from casting this servlet's ServletContext, so the container's context
    // must implement StaleChecker or the cast throws ClassCastException. The result is whatever
    // isResourceStale returns for this path, the fixed long and the fixed string. These three
    // arguments match those in _staticIsStale, so both methods give the same answer.
    weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker)((weblogic.servlet.jsp.JspBase)this).getServletConfig().getServletContext();
    if (sc.isResourceStale("/utils/buttons_list.jsp", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }
  /**
   * Runs the same check as _isStale but takes the checker as an argument, so it needs no instance
   * or servlet config. A null checker throws NullPointerException.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
    if (sc.isResourceStale("/utils/buttons_list.jsp", 1130213803000L, "7.0.2.0"))
      return true;
    return false;
  }
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
      javax.servlet.jsp.JspWriter out = null;
      ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
      javax.servlet.jsp.JspFactory _jspxFactory = null;
      javax.servlet.jsp.PageContext pageContext = null;
    _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // The default factory builds a page context with no error page URL, a session required, an
    // 8192-character output buffer and automatic flushing when that buffer fills. getOut returns
    // that buffered writer.
    pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    out = pageContext.getOut();
    // Keeps the page's base writer so the catch block can pop nested body writers until out is
    // back to this one.
    javax.servlet.jsp.JspWriter writer = out;
    // Creates an HttpSession when the request has none and discards the returned object. It runs
    // before the first print, while the response is still uncommitted.
    request.getSession(true);
      try {

// These writes only put blank lines ahead of the markup. They change nothing in the rendered page
// and fit well inside the 8192-character buffer.
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n");
out.print("\n\n");
out.print("\n");
out.print("\n\n\n");
// The new object is not stored, so only what its constructor does with the request takes effect
// here. It runs before any markup is written.
new FuzaoRequest(request);
out.print("\n\n");
// This script element is written before the html element, so initialTime holds the browser's clock
// in milliseconds as early as the page is parsed. Other scripts can measure elapsed time from it.
out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
// The print literals are consecutive pieces of one HTML text, and several splits fall inside a
// word or attribute, such as "Arial" here and ", Helvetica" in the next call. An edit near a
// boundary must keep the joined text valid. The header's close box calls window.close(), and the
// buttontop anchor is where every "back to top" link returns.
out.print("\n\n<html>\n<head>\n<title>Functional Product Buttons</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n\n<body bgcolor=\"#dfd8c0\" topmargin=\"10\" leftmargin=\"10\">\n<basefont face='Arial, Helvetica, sans-serif'>\n\n<style>\nA { color:#195584; text-decoration:none }\nA:hover,A:active { color:#195584; text-decoration:underline}\n</style>\n<script src=\"/js/tools.js\"></script>\n<a name=\"buttontop\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellSpacing=0>\n\t  <tr>\n\t\t<td>\n     \t\t<table width=450 valign=top border=0 cellPadding=4 cellSpacing=0>\n     \t\t<tr>\n     \t\n          <td bgcolor='#666666' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">BUTTONS LIST</font></b></font></td>\n\t\t  <td bgcolor='#666666' width=\"18\"><a href=\"#\" onClick=\"window.close()\"><img src=\"/images/newlook/close_box.gif\" border=\"0\" width=\"18\" height=\"18\" align=\"absmiddle\"></a></td>\n        \t</tr></table>\n\t\t</td>\n\t   </tr>\n\t  </table>\n\n<p><font face=\"Arial");
// Each navigation href names an anchor written later: general just below, then agg, syn and admin.
// Renaming an anchor without its link breaks that jump.
out.print(", Helvetica, sans-serif\" size=\"1\" color=\"#195584\"><a href=\"#general\"><font size=\"2\">general</font></a><font size=\"2\">\n  | <a href=\"#agg\">aggregation &amp; content management</a> | <a href=\"#syn\">syndication</a>\n  | <a href=\"#admin\">administration</a></font> </font></p>\n\n\t\n<a name=\"general\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellSpacing=0>\n\t  <tr>\n\t\t<td>\n     \t\t<table width=450 valign=top border=0 cellPadding=1 cellSpacing=0>\n     \t\t<tr>\n     \t\t\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;General </font></b></font></td>\n        </tr>\n     \t\t<tr><td bgcolor='#777777' align=left>\n     \t\t\t\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_add_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica,");
// Each row holds two icon/label pairs in four cells, with icon cells 60 pixels wide. A row with
// only one button fills the second pair with &nbsp; cells to keep the grid.
out.print(" sans-serif' size=1 color='#000000'><b>\n                  Add</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_delete_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Delete; Remove</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_new_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  New </b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_go_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Execute a set-up feed, upload, etc.</b><");
// Icon sizes vary per button, so width and height are given on each img rather than taken from the
// 60-pixel cell.
out.print("/font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_view_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>View</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_edit_icon.gif\" border=0 width=26 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Edit</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_popup_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Pop-up Window Options</b></font></td>\n                <td bgcolor='#c4c4c4' w");
// The alert icon is 18 by 18, smaller than the 26-pixel icons around it, and absmiddle keeps it
// vertically centred with its label.
out.print("idth='60'><img align=absmiddle src=\"/images/newlook/alert_icon.gif\" border=0 width=18 height=18></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  You have an alert!</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/selectbean_use_it.gif\" border=0 width=38 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Use the mapping that exists</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/selectbean_modify_it.gif\" border=0 width=55 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Edit the existing mapping</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'>");
// The sample text button is built from a nested table: left cap, background cell and right cap.
// Its widths 15 + 50 + 15 = 80 pixels exceed the cell's width='60', as do wider icons such as the
// 78-pixel save image in the next row.
out.print("<img align=absmiddle src=\"/images/newlook/action_mapping_icon.gif\" border=0 width=52 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Mapping button</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'>\n                  <table  height=26 border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td width=15><img src=\"/images/newlook/action_leftcap.gif\" width=\"15\" height=\"26\"></td>\n                      <td nowrap background=\"/images/newlook/action_background.gif\" bgcolor=\"#cbcbcb\" width=\"50\">\n                        <div align=\"center\"><font color=\"#000000\" face=\"Arial, Helvetica, sans-serif\" size=\"2\"><b>&quot;text&quot;</b></font></div>\n                      </td>\n                      <td width=15><img src=\"/images/newlook/action_rightcap.gif\" width=\"15\" height=\"26\"></td>\n                    </tr>\n                  </table>\n                </td>\n         ");
// This closes the General table's three nesting levels, the inner grid, the grey frame cell and
// the outer 450-pixel table, before the back-to-top link.
out.print("       <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Button that executes the &quot;text&quot; within</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/action_save_icon.gif\" border=0 width=78 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Save your choices/changes</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/sign_out.jpg\" border=0 width=56 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Log out of the product</b></font></td>\n              </tr>\n\n            </table>\n\t\t\t</td></tr>\n\t\t    </table>\n\t\t</td></tr>\n\t  </table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a ");
// Each section repeats the same three-level structure as General. The outer table has a #757474
// border, a header row with the section title, and an inner grid with cellspacing=1 so the #777777
// background shows as lines between cells.
out.print("href=\"#buttontop\">back\n  to top</a> </font></p>\n<a name=\"agg\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Aggregation &amp; Content Management</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_edit_cat_attrib_icon.gif\" border=0 width=79 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Edit Catalog Attributes</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/acti");
out.print("on_edit_cat_tree.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Edit Hierarchy</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_preview_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Preview</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/cat_console_browse.gif\" border=0 width=17 height=17></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Browse this Hierarchy</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_cat_differences_icon.gif");
// The move-up cell adds nowrap so the icon cell does not wrap. The rollback icon below is 100
// pixels wide, the widest image on the page.
out.print("\" border=0 width=79 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Catalog\n                  differences </b></font></td>\n                <td bgcolor='#c4c4c4' width='60' nowrap><img align=absmiddle src=\"/images/newlook/action_moveup.gif\" border=0 width=26 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Move field up in a spec</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_rollback_icon.gif\" border=0 width=100 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Rollback to older catalog version</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/action_movedown.gif\" border=0 width");
// Besides ending the Aggregation section, this literal opens the Syndication table. Its anchor
// name syn must match the #syn link in the navigation row.
out.print("=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Move field down in a spec</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_delink_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Delink catalogs</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'>&nbsp;</td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'>&nbsp;</font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to top</a></font></p>\n<a name=\"syn\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0");
// Both schedule icons are 28 by 28, two pixels larger than the standard action icons.
out.print(" cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Syndication</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/schedule_view.gif\" border=0 width=28 height=28></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  View Schedule </b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/schedule_running.gif\" border=0 width=28 height=28></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n             ");
// The Upload row's second pair has only a space and an empty bold element, so it shows as a blank
// cell like the padding in other sections. The literal then opens the Administration table under
// the admin anchor.
out.print("     A currently running schedule</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_upload_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Upload </b></font></td>\n                <td bgcolor='#c4c4c4' width='60'>&nbsp; </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  </b></font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to top</a></font></p>\n<a name=\"admin\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n     ");
// Administration has a single row with the enabled and disabled alert icons as a pair.
out.print("     <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Administration</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alerts_enabled.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Enable</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alerts_disabled.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Disable</b></font></td>\n              </tr>\n");
// Unlike the other sections, Administration has no back-to-top link, only an empty paragraph
// before the document closes.
out.print("\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n\n<p>&nbsp;</p>\n</body>\n</html>\n");
      } catch (java.lang.Throwable t) {
    // Pops any body writers pushed during the page so out ends on the base writer, then passes the
    // throwable to the page context. A failure partway through may leave part of the markup
    // already in the buffer.
    while (out != null && out != writer)
      out = pageContext.popBody();
    ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
      }
  }
}
