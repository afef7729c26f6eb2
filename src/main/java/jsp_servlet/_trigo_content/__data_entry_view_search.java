/*
 * Serves a popup page where a signed-in user searches the attributes of one view by name and gets
 * back a sortable table of matching tab, spec and attribute rows. Each request first finds or
 * creates the per-session context, sends unauthenticated users to the login page, and sends users
 * without the page's view privilege to the no-privilege page. It then applies an optional locale
 * switch and renders the search form. When the form posts doit=search, it also runs the attribute
 * query and renders the results. A finally block ends the performance log, commits it in a
 * database transaction and unregisters the thread. A forward URL, if one was set on the context,
 * is followed only after that cleanup.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.CatalogViewEnum;
import austin.enum_.gen.ContainerTypeEnum;
import austin.error.AustinException;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

public final class __data_entry_view_search extends JspBase implements StaleIndicator
{
    /**
     * Page object id for this page; the title, page URL, privilege lookup, current submenu and
     * performance statistics are all keyed by it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH;

    /**
     * Checks the page and its five included fragments in order and reports stale as soon as one
     * changed resource is found; the servlet context itself acts as the checker.
     */
    public boolean _isStale()
    {
        final StaleChecker checker = (StaleChecker)
                    this.getServletConfig().getServletContext();

        if (checker.isResourceStale("/trigo_content/data_entry_view_search.jsp", 1130213831000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Same resource list as the instance check, but with the checker passed in; the two lists must
     * be changed together or the checks will disagree.
     */
    public static boolean _staticIsStale(StaleChecker checker)
    {
        if (checker.isResourceStale("/trigo_content/data_entry_view_search.jsp", 1130213831000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/header-popup.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/footer-popup.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (checker.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
                    throws IOException, ServletException
    {
        JspFactory _jspxFactory = JspFactory.getDefaultFactory();
        // Creates the page context with an 8192-character buffer and autoflush on; the buffer is
        // what lets the later out.clear() and forward calls discard text already printed.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Holds the first writer so the outermost catch can pop any nested body writers and report
        // errors through the original one.
        JspWriter _originalOut = out;
        HttpSession session = request.getSession(true);

        try
        {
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
            out.print("\n\n\n");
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
            // These three headers together keep browsers and proxies from caching this page, so
            // each search is rendered fresh.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            ((ServletResponse) response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");
            austin.context.AustinContext ctx = null;
            // The check is done again inside the session lock, so two concurrent requests in the
            // same session end up sharing one context instead of each storing its own.
            ctx = (austin.context.AustinContext) session.getAttribute("ctx");
            if (ctx == null)
            {
                synchronized (session)
                {
                    ctx = (austin.context.AustinContext) session.getAttribute("ctx");
                    if (ctx == null)
                    {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            // For an unauthenticated user, the requested URI is validated and saved as the forward
            // URL, so login can return here; the buffer is cleared because a forward needs
            // uncommitted output.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
            {
                HttpServletRequest req2 = new FuzaoRequest(request);
                String gotoURL = ctx.getGUIContext().validateGotoURL(req2.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(gotoURL);
                out.print("\n");
                out.clear();
                pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));

                return;
            }
            try
            {
                // Registers the thread under this page's URL; the matching unregisterThread runs
                // after the finally cleanup below.
                FuzaoThread.registerJSP(ctx.getPageURL(__data_entry_view_search.subMenu));
                FuzaoRequest req = new FuzaoRequest(request);
                // The log is reset first, so its begin/end pair measures only this request; end
                // and dump happen in the finally block.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(__data_entry_view_search.subMenu));
                boolean _trigo_noAccess;
                // Denies only when this page is not one of the exempt pages and the user lacks the
                // action named by the page id plus "__view". For example, page id "X" needs action
                // "X__view".
                if (__data_entry_view_search.subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE && __data_entry_view_search.subMenu != ResourceList.PAGE_OBJ_SIGN_OUT && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(__data_entry_view_search.subMenu) + "__view")) && __data_entry_view_search.subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY && __data_entry_view_search.subMenu != ResourceList.PAGE_OBJ_RENDERER && __data_entry_view_search.subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP && __data_entry_view_search.subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                {
                    _trigo_noAccess = true;
                }
                else
                {
                    _trigo_noAccess = false;
                }
                boolean _trigo_austinOnly;
                // Pages flagged as restricted are refused to any context whose isAustin() is
                // false, whatever privileges the user holds.
                if (ctx.getPageAustinOnlyFlag(__data_entry_view_search.subMenu) && !ctx.isAustin())
                {
                    _trigo_austinOnly = true;
                }
                else
                {
                    _trigo_austinOnly = false;
                }
                // help pages stay reachable even without the view privilege
                if ((_trigo_noAccess || _trigo_austinOnly) && (ctx.getPageId(__data_entry_view_search.subMenu).indexOf("HELP_") != 0))
                {
                    // Denial marks the context invalid and goes to the no-privilege page.
                    ctx.setValid(false);
                    out.clear();
                    pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
                    return;
                }
                // Records this page as the current submenu, so later menu rendering from the same
                // context can use it.
                ctx.getGUIContext().setCurrentSubMenu(__data_entry_view_search.subMenu);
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
                // The client start time set here is read by the footer script to compute
                // client-side render time.
                out.print("\n\n<script>\nvar initialTime = (new Date()).valueOf();\n</script>\n");
                // The timer is stopped in the footer, and its difference is printed for the client
                // and added to the page statistics.
                AustinTimer timer = new AustinTimer();

                // The language parameter is split on underscores. "fr_CA_X" gives language fr,
                // country CA and variant X, while "de" gives de with empty country and variant.
                // The locale is stored on the session context, so it also applies to later pages.
                if (null != req.getParameter("language"))
                {

                    String country, language, variant;
                    country = "";
                    language = "";
                    variant = "";
                    final String lang = req.getParameter("language");
                    final StringTokenizer st = new StringTokenizer(lang, "_");
                    if (st.hasMoreTokens())
                    {
                        language = st.nextToken();
                        if (st.hasMoreTokens())
                        {
                            country = st.nextToken();
                            if (st.hasMoreTokens())
                            {
                                variant = st.nextToken();
                            }
                        }
                    }
                    final java.util.Locale newlocale = new java.util.Locale(language, country, variant);

                    ctx.getLocaleContext().setLocale(newlocale);

                }

                out.print("\n\n<html>\n<head>\n<title>");
                out.print(Tools.displayTitle(ctx, __data_entry_view_search.subMenu));
                out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(Const.CHARSET_VALUE);
                out.print("\">\n");
                out.print(UtilBean.getHeadFont());
                out.print("\n<script src=\"/js/tools.js\"></script>\n");
                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");
                out.print("\n");
                out.print("\n\n");
                // viewId is required and parsed as an int; a missing or non-numeric value throws
                // before any table is drawn, and the catch below then prints the error script.
                final int viewId     = Integer.parseInt(req.getParameter("viewId"));
            final String containerType = req.getParameter("containerType");
            final String doit = req.getParameter("doit");
            // A missing search string becomes empty, so the input box and the query always receive
            // a non-null value.
            final String  searchStr  = austin.util.StringUtils.checkString(req.getParameter("searchStr"),"");

                // The form posts back to this same page, with the #results anchor scrolling the
                // browser to the anchor printed before the results table.
                out.print("\n\n<script>\n\n    window.onload= function() {document.getElementById('searchStr').focus();}\nfunction focusOnAttrInTab(tabName, attrPath)\n{\nvar opener = dialogArguments['opener'];\nalert (' tis ' + opener.name);\n\n\nfor (var xx in opener.g_tabs)\n{\n    alert (' is ' + xx);\n}\nvar handler = opener.g_tabs[tabName];\nalert (' handler ' + handler);\nhandler();\n}\n\nfunction search(value)\n{\n}\n</script>\n\n<form name='reload_table_form' method='post' action=\"#results\">\n<table width=\"100%\">\n    <tr><td>\n    ");
                TableBean v = new TableBean(req, ctx, subMenu, "Attribute Search", 3, null, null);
                // Hidden fields round-trip doit, viewId and containerType, so submitting the form
                // always triggers a search for the same view. A null containerType is written as
                // the text null.
                out.print("\n\n\n\n<input type=hidden name=doit value=search>\n<input type=hidden name=viewId value=");
                out.print(viewId);
                out.print(">\n<input type=hidden name=containerType value='");
                out.print(containerType == null ? "null" : austin.util.StringUtils.escapeForHTML(containerType));
                out.print("'>\n");
                // The search box is prefilled with the HTML-escaped previous search, and clicking
                // the image submits the surrounding form.
                v.addRow(new String[] {
                "\n" +
                        "<table><tr><td>Enter the name of the attribute you want to find (without it's spec name)</td></tr>\n" +

                        "<tr><td><table cellpadding=0 cellspacing=0>\n"+
                        "<tr>\n<td>" + 
                        "<input class='form' id= 'searchStr' " +
                        "name='searchStr' "
                        + "value='"
                        + austin.util.StringUtils.escapeForHTML(searchStr)
                        + "' type='text'>&nbsp;</td>"
                        + "\n<td align='left' valign='middle' width='10' nowrap>"

                        + "\n<a onclick='document.reload_table_form.submit();'>"
                        + "<img border=0 alt='Search' "
                        + "style='cursor:hand' "
                        + "src='/locales/en_US/images/newlook/search.png'></a>"
                        + "\n</td>"

                        + "\n</tr>"
                        + "\n</table></td></tr></table>"
                     ,
                   });

                out.println(v.displayTable());
                out.print("\n\n<p>\n\n");
                String resultsTitle = null;

                // Results appear only when doit is "search". A first visit without that parameter
                // shows the form alone, and resultsTitle stays null.
                if ("search".equals(doit))
                {
                austin.enum_.Enum     viewEnum = null;

                // Only the catalog container type selects the item edit view; any other value,
                // including an unrecognised one, falls back to the category edit view.
                if (ContainerTypeEnum.getEnumFromDbName(containerType) == ContainerTypeEnum.CATALOG_ENUM)
                {
                    viewEnum = CatalogViewEnum.ITEM_EDIT_ENUM;
                }
                else
                {
                    viewEnum = CatalogViewEnum.CATEGORY_EDIT_ENUM;
                }

                // The search string is escaped for SQL search before the query runs. Each returned
                // row is read below as tab, spec and attribute, in that order.
                String results[][] = (String [][]) QueryExec.viewNodeSearchQ(ctx,  viewId,
                        viewEnum.num,
                        austin.util.StringUtils.escapeSqlSearch(searchStr)
                ).execute();

                // The count goes into the title only when rows exist. For example, 4 rows give
                // "Attribute Search Results (Found 4 matches)".
                if (results.length > 0)
                {
                    resultsTitle = "Attribute Search Results (Found " +
                            results.length +
                            " matches)";
                }
                else
                {
                    resultsTitle = "Attribute Search Results";
                }

            // All three columns are marked sortable. The empty message is what the bean shows when
            // the loop adds no rows.
            TableBean bean = new TableBean(req,
                    ctx, subMenu, resultsTitle, 3, new
                            String[] {"Tab", "Spec", "Attribute"}, null);
            bean.setSortColumns(new boolean[] {true, true, true});
            bean.setMsgIfEmpty("<b>No attributes found</b>");
            for (int i1 = 0; i1 < results.length; i1++)
            {
                String tab = results[i1][0] ;
                String spec  = results[i1][1] ;
                String attr = results[i1][2];
                // The path joins attribute and spec with a slash. For example, attribute Color and
                // spec Shirt give "Color/Shirt".
                String path =  attr + "/" + spec ;
                // The tab and path are escaped for JavaScript first, then for HTML, because they
                // sit in a JavaScript string literal inside an HTML href attribute; reversing the
                // order would leave one of the two contexts unprotected.
                String theAttr = "<a href=\"javascript:" +
                    "focusOnAttrInTab('" +
                    austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.escapeForJS(tab)) +
                    "', '" +
                    austin.util.StringUtils.escapeForHTML(austin.util.StringUtils.escapeForJS(path)) +
                    "')\">" +
                    austin.util.StringUtils.escapeForHTML(spec) +
                    "</a>";
                bean.addRow(new String [] {austin.util.StringUtils.escapeForHTML(tab),
                        austin.util.StringUtils.escapeForHTML(attr), theAttr});
            }

            // This anchor is the target of the form action "#results".
            out.println("<a name='results'>");
            out.println(bean.displayTable());
                // Writes the table's current sort order and column into the form, so both are
                // posted with the next search; the start row is sent empty.
                out.print("\n<input type=hidden name='table_sort_order' value='");
                out.print(String.valueOf(bean.getSortOrder()));
                out.print("'>\n<input type=hidden name='table_sort_column' value='");
                out.print(String.valueOf(bean.getSortColumn()));
                out.print("'>\n<input type=hidden name='table_start_at_row' value=''>\n");

                }
                out.print("\n</td></tr></table>\n</form>\n\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n");
                // The client part of the timing string is built only if the head script set
                // initialTime.
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                try
                {
                // Any failure while stopping the timer or recording statistics is printed and
                // swallowed, so the page still closes its script, body and html tags.
                timer.stop();
                out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                AustinPerformance.update(__data_entry_view_search.subMenu, timer.getDiff());
            }
            catch (Throwable th)
            {
                th.printStackTrace();
            }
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
            }
            catch (Throwable t)
            {

                // By default an error replaces the whole window, through top.document, with the
                // static error page.
                String close = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                        "</script>\n";

                try
                {
                    // Only exceptions that are not AustinException are logged here.
                    if (!(t instanceof AustinException))
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    // The stack trace is shown in the page only when configuration sets
                    // exception_visible to "true" and the context is an Austin one; otherwise the
                    // redirect script is kept.
                    if (("true".equals(Configuration.getValue("exception_visible", ""))) && ctx.isAustin())
                    {
                        CharArrayWriter cw = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(cw);
                        t.printStackTrace(pw);
                        close = UtilBean.showError(ctx, cw.toString());
                        pw.close();
                    }

                }
                catch (Throwable x)
                {
                }
                finally
                {
                    // Printed in finally, so the user gets either the redirect or the trace even
                    // if logging or trace formatting fails.
                    out.println(close);
                }

            }
            finally
            {
                try
                {
                // The context is cleaned up before the performance log is written. The log is then
                // ended and dumped inside a fresh transaction and committed; if any step fails the
                // transaction is rolled back, and cleanup runs again in both cases.
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::" + ctx.getPageURL(__data_entry_view_search.subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();

            }
            catch (Throwable free)
            {
                ctx.getDBContext().rollback();
                free.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", free);
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }

                // Runs after the database cleanup; it is reached on normal completion, after an
                // error, and after the no-privilege return, because that return sits inside the
                // try.
                FuzaoThread.unregisterThread();
            }


            // A forward URL set on the context is followed only after the page and cleanup finish.
            // The parameters are appended in HashMap iteration order; for example, {a=1, b=2} can
            // give "?a=1&b=2". Clearing the buffer drops the rendered page.
            if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer queryString = new StringBuffer("");
                HashMap forwardMap = ctx.getGUIContext().getJSPForwardParams();
                if (null != forwardMap && forwardMap.size() > 0)
                {
                    int cnt = 0;
                    Set set = forwardMap.entrySet();
                    Iterator i = set.iterator();
                    while (i.hasNext())
                    {
                        Map.Entry me = (Map.Entry) i.next();
                        String key = (String) me.getKey();
                        String val = (String) me.getValue();
                        if (cnt == 0)
                            queryString.append("?" + key + "=" + val + "");
                        else
                            queryString.append("&" + key + "=" + val + "");
                        cnt++;
                    }
                }
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + queryString.toString());
                return;
            }
            out.print("\n");
        out.print("\n");
        out.print("\n");
        }
        catch(Throwable t)
        {
            // Pops any nested body writers back to the original writer before handing the
            // exception to the page context's exception handler.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
