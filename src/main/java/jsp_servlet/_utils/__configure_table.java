/*
 * Renders a popup page where a logged-in user sets how one table is shown: hidden columns, sort
 * column and order, and rows per page. _jspService ensures a per-session AustinContext, forwards
 * to login when the security context is invalid, checks view access, and then loads the user's
 * console setting for the page id given by the tableId parameter. When doit is "save" it writes
 * the posted values into that setting and emits script that refreshes the opener and closes the
 * window. It renders a column table and an options table built from the pipe-separated headers
 * parameter. Client script copies the visible form's choices into a hidden form that posts back to
 * this same page.
 */
package jsp_servlet._utils;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.SortingOrderEnum;
import austin.error.AustinException;
import austin.gendb.GenPerUcsUserConsoleSetting;
import austin.gendb.GenPerUcsUserConsoleSettingTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.Configuration;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.utils.StringUtils;

public final class __configure_table extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
  /**
   * Page resource id used for the title, the access-check id, this page's URL, the perf log label
   * and the performance statistics; it is static and not final, so it is one value shared by every
   * instance.
   */
  static int subMenu = ResourceList.PAGE_OBJ_CONFIGURE_TABLE;
  static final java.lang.String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/configure_table.jsp#1 $";
  static final java.lang.String cvsTagName = "$Name$";

  /**
   * Returns true at the first listed resource that the servlet context's StaleChecker reports
   * stale; the checks run in the order shown and short-circuit.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker) ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
    java.lang.Object resource = null;
    long lastModified = 0;
    if (checker.isResourceStale("/utils/configure_table.jsp", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }
  /**
   * Same checks as _isStale, but against a checker supplied by the caller instead of the servlet
   * context.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    java.lang.Object resource = null;
    long lastModified = 0;
    if (checker.isResourceStale("/utils/configure_table.jsp", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Handles one request end to end: context setup, login and access gates, optional save, HTML
   * rendering, error reporting, transaction finish and an optional pending forward.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
    ((weblogic.servlet.jsp.JspBase) this).getServletConfig().getServletContext();
    java.lang.Object recorder = null;
    __configure_table page = this;
    //declare and set well-known variables:
    javax.servlet.jsp.PageContext pageContext2 = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    javax.servlet.jsp.JspWriter __originalOut = pageContext2.getOut();
    javax.servlet.jsp.JspWriter out = __originalOut;
    javax.servlet.http.HttpSession session = request.getSession(true);
    try {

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
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n");
      out.print("\n\n");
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

	      // Three no-cache headers make the browser fetch the current saved settings each time the
	      // popup opens.
	      response.setHeader("Pragma", "no-cache");
	      response.setHeader("Expires", "-1");
	      response.setHeader("Cache-Control", "no-cache");
	
      out.print("\n\n");
      out.print("\n\n");
      ((javax.servlet.ServletResponse) response).setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
      out.print("\n");
      java.lang.Object cachedSessionObject = null;

      // Double-checked creation under the session lock, so that concurrent requests in the same
      // session end up sharing a single context object.
      AustinContext ctx = (AustinContext) session.getAttribute("ctx");
      if (ctx == null) {
          synchronized (session) {
              ctx = (AustinContext) session.getAttribute("ctx");
              if (ctx == null) {
                  ctx = new AustinContext();
                  session.setAttribute("ctx", ctx);
              }
          }
      }
    
      out.print("\n");
      
    
    // An invalid security context sends the user to login. The current URI, passed through
    // validateGotoURL, is stored as the forward target, and the blank output buffered so far is
    // cleared.
    if (!(((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())) {
      HttpServletRequest fzReq = new FuzaoRequest(request);
      String gotoURL = ctx.getGUIContext().validateGotoURL(fzReq.getRequestURI());
      ctx.getGUIContext().setJSPForwardURL(gotoURL);
    
      out.print("\n");
      out.clear();
      pageContext2.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
      return;
    }

    {
      try {
        // Registers the thread under this page's URL; the outer finally undoes this with
        // FuzaoThread.unregisterThread().
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        HttpServletRequest fzReq = new FuzaoRequest(request);
        // Resets the perf log and opens the "Page::" section, which the finally block closes with
        // end(...) and then dumps.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
        boolean noAccess = false;
        boolean austinOnly = false;
        // check access
        
        if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
        	!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) &&
            subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
            subMenu != ResourceList.PAGE_OBJ_RENDERER &&
            subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {
           	noAccess = true;
        }
        if (ctx.getPageAustinOnlyFlag(subMenu) && !(ctx.isAustin())) {
          austinOnly = true;
        }
                          
        if ((noAccess) || austinOnly) {
          // Pages whose id starts with "HELP_" still render after failing a check. Every other
          // page marks the context invalid and forwards to the no-privilege page.
          if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
            ctx.setValid(false);
            out.clear();
            pageContext2.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
            return;
          }
        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        
          ctx.getCompanyId();

    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n");
    // Records the client-side start time, which the closing script subtracts to report client
    // milliseconds.
    out.print("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");
  

// Starts the server-side timer that is stopped at the end of the page, where its difference is
// written into sPerformance.
AustinTimer timer = new AustinTimer();

  // The language parameter is split on underscores into language, country and variant, with
  // missing parts left empty. For example, "en_US" gives Locale("en", "US", ""). The locale is set
  // before the title is rendered.
  if (null != fzReq.getParameter("language")) {
    String language = fzReq.getParameter("language");
    String country = "";
    String lang = "";
    String variant = "";
    StringTokenizer st = new StringTokenizer(language, "_");
    if (st.hasMoreTokens()) {
      lang = st.nextToken();
      if (st.hasMoreTokens()) {
        country = st.nextToken();
        if (st.hasMoreTokens()) {
          variant = st.nextToken();
        }
      }
    }

    ctx.getLocaleContext().setLocale(new Locale(lang, country, variant));  
  }

      
    out.print("\n\n<html>\n<head>\n<title>");
    out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
    out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
    out.print(String.valueOf(austin.util.Const.CHARSET_VALUE));
    out.print("\">\n");
    out.print(String.valueOf(UtilBean.getHeadFont()));
    out.print("\n<script src=\"/js/tools.js\"></script>\n");
    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
    out.print("\n");
    out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
    out.print("\n");
    out.print(String.valueOf(UtilBean.getAppFont(ctx)));
    out.print("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
    out.print("\n");
    // check_table_config_form takes the checked radio_sort and sort_order values and joins the
    // checked col_hide values with "|", for example "Id|Date". It refuses with an alert if the
    // sort column is among the hidden ones, then fills the hidden save_config fields and submits
    // that form. checkAll clears every col_hide box when the master box is checked, and
    // uncheckMaster clears the master box whenever any column box is clicked.
    out.print("\n\n<script language='JavaScript'>\n\nfunction close_win()\n{\n    opener.refresh();\n    close();\n}\n\nfunction isHere()\n{\n    if (opener == null || opener.closed)\n    {\n        return false;\n    }\n    return true;\n}\n\nfunction check_table_config_form()\n{\n    var f = document.table_config_form;\n    var sub = document.save_config;\n    var sortCol =\"\";\n    var sortOrder =\"\";\n    var hide_id = \"\";\n    var valid = true;\n    var first = true;\n\n\n    var lst = f.elements;\n\n    for (var i = 0; i < lst.length; i++)\n    {\n        if ((lst[i].name == 'radio_sort') && (lst[i].checked))\n        {\n            sortCol = lst[i].value;\n        }\n\n        if ((lst[i].name == 'sort_order') && (lst[i].checked))\n        {\n            sortOrder = lst[i].value;\n        }\n    }\n\n    for (var i=0; i<lst.length; i++)\n    {\n        if ((lst[i].name == 'col_hide') && (lst[i].checked))\n        {\n            var id = lst[i].value;\n            if (!first)\n            {\n                hide_id += \"|\";\n            }\n            hide_id += \"\" + id + \"");
    out.print("\";\n            first = false;\n            if (id == sortCol)\n            {\n                valid = false;\n            }\n        }\n    }\n\n    if(!valid)\n    {\n        alert(\"The sorting column must be visible\");\n        return false;\n    }\n\n    sub.hideCols.value = hide_id;\n    sub.sortCol.value = sortCol;\n    sub.sortOrder.value = sortOrder;\n    sub.pageSize.value = f.pageSize.value;\n\n    sub.submit();\n}\n\nfunction checkAll()\n{\n    var f = document.table_config_form;\n    var u = f.elements;\n    for (var i = 0; i < u.length; i++)\n    {\n        if (u[i].name == 'col_hide')\n        {\n            u[i].checked = f.col_hide_master.checked ? 0 : u[i].checked;\n        }\n    }\n}\n\nfunction uncheckMaster()\n{\n    document.table_config_form.col_hide_master.checked = 0;\n}\n\n\n</script>\n\n<div style='padding:5px'>\n\n<form method=post name=table_config_form onsubmit='return check_table_config_form()'>\n");
    
        // tableId names the page whose table is being configured, not this page, and -1 is passed
        // as the fallback value to checkInt.
        String doit = austin.util.StringUtils.checkString(fzReq.getParameter("doit"), "");
        int tableId = austin.util.StringUtils.checkInt(fzReq.getParameter("tableId"), -1);
        // The setting is looked up by company id, current user id and the page id of tableId, so
        // each user keeps separate settings per table.
        GenPerUcsUserConsoleSetting ucsSetting = GenPerUcsUserConsoleSettingTable.getUserConsoleSetting(ctx, ctx.getCompanyId(), ((IUserData) ctx.getSecurityContext()).getUserId(),  ctx.getPageId(tableId));
        
        // The save branch builds sort data as "column|order" from the posted hidden fields. For
        // example, sortCol "Name" with the ascending value stores "Name|" followed by
        // ASCENDING_ENUM.db. The emitted close_win() refreshes the opener and closes the popup,
        // but the rest of the page is still rendered.
        if (doit.equals("save")) {
          // When pageSize is absent, the fallback comes from parsing "20", with 10 as that parse's
          // own fallback.
          int pageSize = austin.util.StringUtils.checkInt(fzReq.getParameter("pageSize"), austin.util.StringUtils.checkInt("20", 10));
          String sortCol = austin.util.StringUtils.checkString(fzReq.getParameter("sortCol"), "");
          String sortOrder = austin.util.StringUtils.checkString(fzReq.getParameter("sortOrder"), SortingOrderEnum.ASCENDING_ENUM.db);
          String colsToHide = austin.util.StringUtils.checkString(fzReq.getParameter("hideCols"), "");
          ucsSetting.setPageSize(pageSize);
          ucsSetting.setSortData(sortCol + "|" + sortOrder);
          ucsSetting.setHideColumns(colsToHide);
          GenPerUcsUserConsoleSettingTable.updateUserConsoleSetting(ctx, ucsSetting);
          String script = "<script language=\"JavaScript\">\nclose_win();\n</script>\n";
          out.println(script);
        }
        
        // headers is the raw pipe-separated column list. sortable is true only when the parameter
        // equals exactly "true".
        String headers = austin.util.StringUtils.checkString(fzReq.getParameter("headers"), "");
        boolean sortable = "true".equals(austin.util.StringUtils.checkString(fzReq.getParameter("sortable"), ""));

        int pageSize = -1;
        String sortCol = "";
        String sortOrder = SortingOrderEnum.ASCENDING_ENUM.db;
        String sortData = null;
        String colsToHide = "";
        
        // Without a stored setting, control goes to the else branch, which throws an
        // AustinException that the catch below turns into an error-page redirect.
        if (ucsSetting != null) {
          pageSize = ucsSetting.getPageSize();
          sortData = ucsSetting.getSortData();
          // Splits the stored sort data at the first "|". For example, "Name|D" gives column
          // "Name" and order "D". Data with no "|" is taken entirely as the column, and the order
          // stays ascending.
          int sortPos = sortData.indexOf('|');
          if (sortPos != -1) {
            sortCol = austin.util.StringUtils.checkString(sortData.substring(0, sortPos), "");
            sortOrder = austin.util.StringUtils.checkString(sortData.substring(sortPos + 1), SortingOrderEnum.ASCENDING_ENUM.db);
          } else {
            sortCol = austin.util.StringUtils.checkString(sortData, "");
          }
          colsToHide = ucsSetting.getHideColumns();

          // An empty colsToHide yields no tokens, so no column box starts checked.
          StringTokenizer cols = new StringTokenizer(colsToHide, "|");
          Set hideSet = new HashSet();
          while (cols.hasMoreTokens()) { 
            String col = cols.nextToken();
            hideSet.add(col);
          }

          // One array serves as the header row and then as the row buffer refilled for each table
          // row, so its length (3 when sortable, otherwise 2) fixes the column count.
          String[] _jspx_arr_1;
          if (sortable) {
            _jspx_arr_1 = new String[] {"Sort Column", "Hide", "Column"};
          } else {
            _jspx_arr_1 = new String[] {"Hide", "Column"};
          }

          TableBean table = new TableBean(null, ctx, subMenu, "Configure Table", _jspx_arr_1.length, _jspx_arr_1, null, "");
          
          int to = 0;
          // The first header token always loses its first character, for example '"Name*' becomes
          // 'Name*'. Because StringTokenizer never returns empty tokens, that substring cannot
          // fail. Tokens that end up empty or are a lone quote are skipped.
          StringTokenizer headerTokenizer = new StringTokenizer(headers, "|");
          boolean first = true;
          while (headerTokenizer.hasMoreTokens()) {
            String header = austin.util.StringUtils.checkString(headerTokenizer.nextToken(), "");
            if (first) {
              header = header.substring(1);
              first = false;
            }

            if (header.equals("") || header.equals("\"")) {
              to++;
              continue;
            }

            // The column index restarts at 0 for each row. A leading "*" disables that column's
            // hide checkbox and is removed from the name.
            int index = 0;
            boolean disabled = false;
            if (header.startsWith("*")) {
              disabled = true;
              header = header.substring(1, header.length());
            }

            // In sortable mode, a trailing "*" marks a column that may be sorted on. The star is
            // stripped, and the radio is pre-checked when the name equals the stored sortCol;
            // unmarked columns get an empty sort cell.
            if (sortable) {
              if (header.endsWith("*")) {
                header = header.substring(0, header.length() - 1);
                _jspx_arr_1[index++] = "<input type=radio name=radio_sort  value='" + escapeHtml(header) + "'" + (sortCol.equals(header) ? " checked" : "") + ">";
              } else {
                _jspx_arr_1[index++] = "";
              }
            }


            // The hide checkbox's value is the escaped column name, so the names joined by the
            // client script match the hideSet entries read back on the next load.
            _jspx_arr_1[index++] = "<input type=checkbox onClick=uncheckMaster() name=col_hide value='" + escapeHtml(header) + "'" + (hideSet.contains(header) ? " checked" : "") + (disabled ? " disabled" : "") + ">";
            _jspx_arr_1[index] = escapeHtml(header);

            table.addRow(_jspx_arr_1);

            to++;
          }

          // The final "None" row offers an empty-valued sort radio, pre-checked when no sort
          // column is stored, and the master checkbox that clears all hide boxes.
          int index = 0;

          if (sortable) {
            _jspx_arr_1[index++] = "<input type=radio name=radio_sort  value=''" + (sortCol.equals("") ? "checked" : "") + ">";
          }

          _jspx_arr_1[index++] = "<input type=checkbox name=col_hide_master onClick=checkAll()>";
          _jspx_arr_1[index] = "None";

          table.addRow(_jspx_arr_1);
          
          out.println(table.displayTable());

          // The options table shows a sorting-order row only in sortable mode, and it always shows
          // the rows-per-page drop-down.
          String[] _jspx_arr_2 = {"Option", "Value"};
          TableBean table2 = new TableBean(null, ctx, subMenu, "Other Options", _jspx_arr_2.length, _jspx_arr_2, null, "");
          if (sortable) {
            _jspx_arr_2[0] = "Sorting order";
            _jspx_arr_2[1] = "<input type=radio name=sort_order  value='" + SortingOrderEnum.ASCENDING_ENUM.db + "' " + (sortOrder.equals(SortingOrderEnum.ASCENDING_ENUM.db) ? "checked" : "") + ">Ascending" +
              "<input type=radio name=sort_order  value='" + SortingOrderEnum.DESCENDING_ENUM.db + "' " + (sortOrder.equals(SortingOrderEnum.DESCENDING_ENUM.db) ? "checked" : "") + ">Descending";

            table2.addRow(_jspx_arr_2);
          }

          // Appends the list built from (5, 100, 5) to the one from (2, 4, 1). Labels and values
          // are the same strings, and the stored pageSize is passed as the selected value.
          ArrayList values = UtilBean.getNumberDropDownValues(2, 4, 1);
          values.addAll(UtilBean.getNumberDropDownValues(5, 100, 5));

          String[] vals = (String[]) values.toArray(austin.util.Const.JAVA_LANG_STRING_EMPTY_ARRAY);
          String pageSizeDropDown = UtilBean.dropDown(ctx, "pageSize", vals, vals, pageSize + "", "", false);

          _jspx_arr_2[0] = "Rows per page";
          _jspx_arr_2[1] = pageSizeDropDown.toString();
          table2.addRow(_jspx_arr_2);

          out.println("<br>" + table2.displayTable());

        
    out.print("\n\n<br>\n\n");

    out.print(String.valueOf(UtilBean.getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "table_config_form", true)));
    // The hidden form posts to this page's own URL with doit=save, echoing headers (escaped) and
    // tableId so the reloaded page rebuilds the same table. Its other fields are filled by
    // check_table_config_form.
    out.print("\n\n</form>\n\n<form method=post name=save_config action='");
    out.print(String.valueOf(Tools.getURL(ctx, subMenu)));
    out.print("' onSubmit='return true'>\n<input type=hidden name=doit value='save'>\n<input type=hidden name=headers value='");
    out.print(escapeHtml(String.valueOf(headers)));
    out.print("'>\n<input type=hidden name=tableId value='");
    out.print(String.valueOf(tableId));
    out.print("'>\n<input type=hidden name=hideCols>\n<input type=hidden name=sortCol>\n<input type=hidden name=sortOrder value='");
    out.print(String.valueOf(SortingOrderEnum.ASCENDING_ENUM.db));
    out.print("'>\n<input type=hidden name=pageSize>\n</form>\n\n</div>\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n");
    // Appends client and server timings to sPerformance. Any failure while stopping the timer or
    // recording statistics is only printed, so it cannot break the page.
    out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
   try { timer.stop();out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");AustinPerformance.update(subMenu, timer.getDiff());} catch (Throwable t) {t.printStackTrace();}
    out.print("\n// alert(sPerformance);\n</script>\n\n  </body>\n</html>\n");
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
        } else {
          // Reached only when no console setting was found. The catch below reports it without the
          // extra "Not an AustinException" log entry.
          throw new AustinException("Failed to retrieve console settings for user.");
        }
      } catch (Throwable t) {
        // By default the error output is script that sends the top frame to the static error page.
        // It is replaced by the formatted stack trace only when the exception_visible setting is
        // "true" and ctx.isAustin() holds. Failures inside this handling are ignored, and the
        // message is still printed in the finally block.
        String errMessage = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + austin.menu.Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
          "</script>\n";
        try {
          if (!(t instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);
          }

          if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin()) {
            CharArrayWriter bo = new CharArrayWriter(1000);
            PrintWriter po = new PrintWriter(bo);
            t.printStackTrace(po);
            errMessage = UtilBean.showError(ctx, bo.toString());    
            po.close();
          }
            
        } catch (Throwable t2) {
        } finally {
          out.println(errMessage);
        }
      } finally {
        // Finishing order: clean up the DB context, close the perf section, start a transaction,
        // dump the perf log, then commit. Any failure rolls back and is logged, and cleanUp runs
        // again in every case.
        try {
          ctx.getDBContext().cleanUp();
          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();
        } catch (Throwable e2) {
          ctx.getDBContext().rollback();
          e2.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", e2);
        } finally {
          ctx.getDBContext().cleanUp();
        }
        FuzaoThread.unregisterThread();
      }
    }

    // If a JSP forward was requested while handling the page, forward to it
    // with its parameters appended as a query string.
    if ((null != ctx) && (null != ctx.getGUIContext()) && ctx.getGUIContext().isJSPForwardSet()) {
      StringBuffer queryString = new StringBuffer("");
      HashMap<String, String> params = ctx.getGUIContext().getJSPForwardParams();
      // The first pair is prefixed with "?" and the rest with "&". For example, {a=1, b=2} gives
      // "?a=1&b=2", with the pairs in the HashMap's iteration order, which is unspecified. Keys
      // and values are appended exactly as stored.
      if ((null != params) && (params.size() > 0)) {
        java.util.Iterator it = params.entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            java.util.Map.Entry pairs = (java.util.Map.Entry)it.next();
            String key = (String)pairs.getKey();
            String value = (String)pairs.getValue();
            if (i == 0) {
              queryString.append("?" + (key + "" + "=" + value + ""));
            } else {
              queryString.append("&" + (key + "" + "=" + value + ""));
            }
            i++;
        }
      }
      
      out.clear();
      pageContext2.forward(ctx.getGUIContext().getJSPForwardURL() + queryString.toString());
      return;
    }

    
    out.print("\n");
    out.print("\n");
    out.print("\n");

    } catch (Throwable th) {
      // Pops any nested body writers back to the original writer before handing the throwable to
      // WebLogic's page exception handling.
      while (out != null && out != __originalOut)
          out = pageContext2.popBody();
      ((weblogic.servlet.jsp.PageContextImpl) pageContext2).handlePageException(th);
    }
  }

  // Escapes text for use in HTML content and quoted attribute values.
  private static String escapeHtml(String s) {
    // Replaces each of the five special characters with its entity and leaves everything else
    // unchanged. For example, "O'Neil & <b>" becomes "O&#39;Neil &amp; &lt;b&gt;". Escaping the
    // single quote matters because the values go into single-quoted attributes.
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

}
