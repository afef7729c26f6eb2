/*
 * Renders an HTML page that lists, for the catalog given by the catalog_id parameter, the
 * inheritance rule path of each attribute encoded in the values parameter. The method first gets
 * or creates the session's context. It sends users without a valid login to the login page and
 * users who fail the page checks to the no-privilege page. Otherwise it writes the head and script
 * block, then a table built row by row through TableBean and InheritanceView. Failures while
 * rendering become a script redirect or a visible stack trace. The finally block closes database
 * work and the performance log in a fixed order, and a forward URL stored in the GUI context then
 * replaces the rest of the page.
 */
package jsp_servlet._utils;

import austin.db.QueryExec;
import austin.gendb.GenCtgNodNodeTable;
import austin.jspTools.TableBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import trigo_content.common.InheritanceRulesMgr;
import trigo_content.view.InheritanceView;

/**
 * The static subMenu field identifies this page to the context for the page URL, page id, access
 * checks and current submenu lookups.
 */
public final class __show_inheritance_paths extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{

    /**
     * Returns true as soon as the container reports the page or either of its two included
     * fragments stale against the fixed timestamp, checking them in the listed order.
     */
    public boolean _isStale()
    {
        weblogic.servlet.jsp.StaleChecker __wl_sc = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        java.lang.Object __wl_oldTimestamp = null;
        long __wl_timestamp = 1130213803000L;
        if (__wl_sc.isResourceStale("/utils/show_inheritance_paths.jsp", __wl_timestamp, "7.0.2.0"))
            return true;
        if (__wl_sc.isResourceStale("/utils/login.jsp.include", __wl_timestamp, "7.0.2.0"))
            return true;
        if (__wl_sc.isResourceStale("/utils/login_footer.jsp.include", __wl_timestamp, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Runs the same three checks as _isStale, but takes the checker as an argument so no servlet
     * instance is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker __wl_sc)
    {
        java.lang.Object __wl_oldTimestamp = null;
        long __wl_timestamp = 1130213803000L;
        if (__wl_sc.isResourceStale("/utils/show_inheritance_paths.jsp", __wl_timestamp, "7.0.2.0"))
            return true;
        if (__wl_sc.isResourceStale("/utils/login.jsp.include", __wl_timestamp, "7.0.2.0"))
            return true;
        if (__wl_sc.isResourceStale("/utils/login_footer.jsp.include", __wl_timestamp, "7.0.2.0"))
            return true;
        return false;
    }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        java.lang.Object page = this;
        // The page context joins the session and uses an 8192-byte autoflushing buffer, and that
        // buffer is what lets out.clear() drop earlier output before a forward.
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response,
            null, true, 8192, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        java.lang.Object vec = null;
        // _originalOut is kept so the outer catch can pop nested body writers back to the page's
        // own writer.
        javax.servlet.jsp.JspWriter _originalOut = out;
        // getSession(true) creates a session when none exists, so session is never null below.
        javax.servlet.http.HttpSession session = request.getSession(true);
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
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n\n");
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
            // These three headers ask browsers and proxies not to cache the page, so a reload
            // fetches the table again instead of showing a stored copy.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + austin.util.Const.CHARSET_VALUE);
            out.print("\n");
            austin.context.AustinContext ctx = (austin.context.AustinContext)session.getAttribute("ctx");
            if(ctx == null)
            {
                synchronized(session)
                {
                    ctx = (austin.context.AustinContext)session.getAttribute("ctx");
                    // The second check inside the session lock stops two concurrent requests of
                    // one session from each creating and storing a context, and the unlocked first
                    // check skips the lock once a context exists.
                    if(ctx == null)
                    {
                        ctx = new austin.context.AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            // An unauthenticated context stores the validated request URI as the GUI context's JSP
            // forward URL, then forwards to the login page before any page work or registration
            // starts.
            if (!((austin.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
            {
                austin.appsvr.current.context.FuzaoRequest logRequest = new austin.appsvr.current.context.FuzaoRequest(request);
                String returnUri = ctx.getGUIContext().validateGotoURL(logRequest.getRequestURI());
                ctx.getGUIContext().setJSPForwardURL(returnUri);
                out.print("\n");
                // Clearing the buffer first drops the blank lines written so far, since a forward
                // needs output that has not yet been committed.
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf( austin.menu.Tools.getURL(ctx,austin.locale.ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try
            {
                // Registration here is matched by unregisterThread at the end of the outer
                // finally, which also runs for the no-privilege return below.
                austin.util.FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                austin.appsvr.current.context.FuzaoRequest logRequest = new austin.appsvr.current.context.FuzaoRequest(request);
                // The timing started here is closed by perfLog.end in the finally block under the
                // same "Page::" label.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // hasAccess ends up true only when none of the listed conditions holds, that is,
                // when the page is not one of the named pages and the security context refuses the
                // action id built from the page id plus "__view". A true value leads to the
                // no-privilege forward below.
                boolean hasAccess = (subMenu == austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE ||
                                     subMenu == austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT ||
                                     ((austin.security.interfaces.ISecurityAccessHandler)ctx.getSecurityContext()).hasAccess(
                                         austin.security.ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view")) ||
                                     // Always allow access to these pages (can't check access to them because
                                     // can't control what's in them ie. PAGE_OBJ_RENDERER)
                                     subMenu == austin.locale.ResourceList.PAGE_OBJ_ADM_EFF_COMPANY ||
                                     subMenu == austin.locale.ResourceList.PAGE_OBJ_RENDERER ||
                                     subMenu == austin.locale.ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP ||
                                     subMenu == austin.locale.ResourceList.PAGE_OBJ_SIGN_OUT)? false:true;
                // isAustinOnlyPage is true when the page's Austin-only flag is set and
                // ctx.isAustin() is false.
                boolean isAustinOnlyPage = (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin());
                // Either condition forwards to the no-privilege page, unless the page id starts
                // with HELP_: indexOf returns 0 only for that prefix, so an id such as HELP_X
                // passes through.
                if ((hasAccess || isAustinOnlyPage) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                {
                    ctx.setValid(false);
                    out.clear();
                    pageContext.forward(weblogic.utils.StringUtils.valueOf( austin.menu.Tools.getURL(ctx,austin.locale.ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
                    return;
                }
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                ctx.getCompanyId();
                out.print("\n\n");
                out.print("\n");
                out.print("\n\n<html>\n<head>\n<title>Inheritance locations</title>\n");
                out.print( austin.jspTools.UtilBean.getHeadFont() );
                out.print("\n<script src=\"/js/tools.js\"></script>\n");
                out.print( ctx.getGUIContext().getLook().getStyleSheet() );
                out.print("\n");
                out.print( austin.jspTools.UtilBean.getAppFont(ctx) );
                out.print("\n</head>\n<body bgcolor=\"");
                out.print( ctx.getGUIContext().getLook().getMainCellBackGround() );
                // check_table_config_form joins the checked col_hide values with '|' into hideCols
                // (ids 3 and 7 give "3|7") and refuses to submit when the selected sort column is
                // among them. checkAll unchecks every col_hide box when the master box is checked
                // and leaves them as they are otherwise.
                out.print("\">\n<script language='JavaScript'>\n\nfunction close_win()\n{\n    close();\n}\n\nfunction isHere()\n{\n    if (opener == null || opener.closed)\n        return false;\n    return true;\n}\n\nfunction check_table_config_form() {\n    var f = document.table_config_form;\n    var sub = document.save_config;\n    var sortCol =\"\";\n    var hide_id = \"\";\n    var valid = true;\n    var first = true;\n\n\n    var lst = f.elements;\n\n    for (var i=0; i<lst.length; i++)\n    {\n        if ((lst[i].name == 'radio_sort') && (lst[i].checked))\n            sortCol = lst[i].value;\n    }\n\n    for (var i=0; i<lst.length; i++)\n    {\n        if ((lst[i].name == 'col_hide') && (lst[i].checked))\n        {\n            var id = lst[i].value;\n            if (!first)\n            {\n                hide_id += \"|\";\n            }\n            hide_id += \"\" + id + \"\";\n            first = false;\n            if(id == sortCol)\n                valid = false;\n        }\n    }\n\n    if(!valid)\n    {\n        alert(\"The sorting column must be visible\");\n        return false");
                out.print(";\n    }\n\n    sub.hideCols.value = hide_id;\n    sub.sortCol.value = sortCol;\n\n    sub.submit();\n}\n\nfunction checkAll() {\n    var f = document.table_config_form;\n    var u = f.elements;\n    for (var i=0; i<u.length; i++) {\n        if (u[i].name == 'col_hide')\n            u[i].checked = f.col_hide_master.checked ? 0 : u[i].checked;\n\n    }\n\n}\n\n</script>\n\n\n");

                // With the global inheritanceDisabled flag set, the page prints only a notice and
                // neither queries rules nor builds the table.
                if (InheritanceRulesMgr.inheritanceDisabled)
                {
                    out.println("Inheritance has been disabled for this install");
                }
                else
                {
                    // An empty values string gives the tokenizer no rows, so the table shows only
                    // its empty message.
                    java.lang.String values = austin.util.StringUtils.checkString(logRequest.getParameter("values"), "");
                    int catalogId = austin.util.StringUtils.checkInt(logRequest.getParameter("catalog_id"), -1);

                    java.lang.String catalogName = ctx.getCatalogMgr().getCatalogNameById(catalogId);

                    // Every row's hierarchical view is rendered for this one current version of
                    // the catalog.
                    int version = ctx.getCatalogMgr().getCurrentVersion();

                    // HEADERS first supplies the column titles to TableBean and is then refilled
                    // as the two-cell row for each attribute.
                    java.lang.String[] HEADERS  = new java.lang.String[]{"Attribute", "Targets"};
                    java.lang.String[] ALIGN = new java.lang.String[]{"align=center",       ""};
                    TableBean tableBean = new TableBean(logRequest,
                                                                           ctx,
                                                                           subMenu,
                                                                           "Inheritance Rules For " + catalogName,
                                                                           HEADERS.length,
                                                                           HEADERS,
                                                                           null, "");
                    tableBean.setMsgIfEmpty("None of the attributes for this catalog are inheriting any values");

                    // Rows are separated by "X", fields by "|": attribute id, node, node type
                    StringTokenizer eachRow = new StringTokenizer(values, "X");

                    // A malformed row, such as one with a missing field or a non-numeric id,
                    // throws out of the whole loop. Rows after it are skipped, while rows already
                    // added still appear, because displayTable runs after the catch.
                    try
                    {
                        while (eachRow.hasMoreTokens())
                        {
                            // Example: the row 12|345|CATALOG gives attrId 12, oear "345" and
                            // nodeType CATALOG. StringTokenizer skips empty fields, so a row like
                            // 12||CATALOG shifts CATALOG into oear and fails on the missing third
                            // token.
                            String row = eachRow.nextToken();
                            StringTokenizer each = new StringTokenizer(row, "|");
                            int attrId = Integer.parseInt(each.nextToken());
                            String oear = each.nextToken();
                            String nodeType = each.nextToken();

                            // Fresh lists per row hold the single id, in the catalog list when
                            // nodeType is exactly CATALOG and in the node list for any other type,
                            // and both go to the view builder.
                            ArrayList _allCats = new ArrayList();
                            ArrayList _allNodes = new ArrayList();

                            if ( "CATALOG".equals(nodeType) )
                                _allCats.add(oear);
                            else
                                _allNodes.add(oear);

                            // The lookup filters by this attribute and the selected catalog, and
                            // Int1DProcessor maps the result to a plain array of rule ids.
                            int[] rulesRS = (int[])QueryExec.getInhRuleIdsByNodeIdQ(ctx, attrId, catalogId, -1, 999999999, 999999999, 999999999, 999999999, 999999999, 999999999).execute(austin.db.Int1DProcessor.inst()); // [inhRuleId]
                            if ( (rulesRS != null) && (rulesRS.length > 0) )
                            {
                                // Only the first rule is shown; additional rules are just logged
                                HEADERS[0] = GenCtgNodNodeTable.getByIdVersion(ctx, ctx.getCompanyId(), attrId, 999999999, 999999999).getName();
                                // The second cell is the hierarchical view of the first rule id at
                                // the current version, built from the per-row catalog and node
                                // lists.
                                HEADERS[1] = InheritanceView.getHierarchicalViewForRuleVersion(ctx, rulesRS[0], version, false, _allCats, _allNodes);
                                tableBean.addRow(HEADERS);

                                if ( rulesRS.length > 1 )
                                {
                                    // By this point HEADERS[0] holds the attribute's name, so the
                                    // warning names the attribute rather than its id.
                                    logger.warn("There is more than one inheritance rule defined for that attribute " + HEADERS[0] + ".");
                                }
                            }
                        }
                    } catch(Exception e)
                    {
                        // Only a fixed line goes to standard output, not the exception itself, and
                        // the page shows a result message in place of the failed rows.
                        System.out.println(" -- ERROR RENDERING PATH  --  " );
                        out.println(austin.jspTools.UtilBean.showResult(ctx, "Error rendering path"));
                    }
                    out.println(tableBean.displayTable());
                }
                out.print("\n\n\n\n</body>\n");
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
            catch (Throwable error)
            {
                // The default reply is a script that moves the top window to the static error
                // page. A formatted stack trace replaces it only when exception_visible is "true"
                // and ctx.isAustin() holds.
                String m = "<script language=\"JavaScript\">\n"
                    + "top.document.location.href = \""+austin.menu.Tools.getURL(ctx, austin.locale.ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n"
                    + "</script>\n";

                try
                {
                    // Throwables other than AustinException are logged with their stack trace
                    // under the jsp.footer logger.
                    if(!(error instanceof austin.error.AustinException))
                    {
                        org.apache.log4j.Category thisLogger = austin.logger.Logger.getLogger("jsp.footer");
                        thisLogger.error("Not an AustinException", error);
                    }

                    if ("true".equals(austin.util.Configuration.getValue("exception_visible","")) && ctx.isAustin())
                    {
                        // The stack trace is printed into an in-memory writer so it can be passed
                        // as text to showError.
                        java.io.CharArrayWriter s = new java.io.CharArrayWriter(1000);
                        java.io.PrintWriter p = new java.io.PrintWriter(s);
                        error.printStackTrace(p);
                        m = austin.jspTools.UtilBean.showError(ctx, s.toString());
                        p.close();
                    }
                }
                catch (Throwable t)
                {
                }
                finally
                {
                    // Printing in finally writes m even when logging or formatting fails, since
                    // the empty catch above swallows those failures.
                    out.println(m);
                }
            }
            finally
            {
                try
                {
                    // The page's database work is cleaned up first. The timing is then closed and
                    // its dump committed on a transaction of its own, so the performance record
                    // stays apart from the page's data.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction(); // Start new tranx to log performance.
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch (Throwable t)
                {
                    // A failure while logging performance rolls back only that logging transaction
                    // and is reported under jsp.footer.
                    ctx.getDBContext().rollback();
                    t.printStackTrace();
                    org.apache.log4j.Category l = austin.logger.Logger.getLogger("jsp.footer");
                    l.error( "Performance: rollback", t);
                }
                finally
                {
                    // The second cleanUp runs whether the commit succeeded or failed.
                    ctx.getDBContext().cleanUp();
                }
                austin.util.FuzaoThread.unregisterThread();
            }
            // A forward URL left in the GUI context overrides the rest of the page. Its parameters
            // are appended unchanged in HashMap iteration order, which is unspecified; for
            // example, a=1 and b=2 give either ?a=1&b=2 or ?b=2&a=1.
            if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer forwardUrl = new StringBuffer("");
                HashMap forwardParamsMap = ctx.getGUIContext().getJSPForwardParams();
                if(null != forwardParamsMap && forwardParamsMap.size() > 0)
                {
                    int i = 0;
                    Set mapSet = forwardParamsMap.entrySet();
                    for (java.util.Iterator iterator = mapSet.iterator(); iterator.hasNext();) {

                        Map.Entry mapEntry = (Map.Entry) iterator.next();
                        String key = (String) mapEntry.getKey();
                        String value = (String) mapEntry.getValue();

                        // if multiple parameters handling
                        if(i == 0)
                        {
                            forwardUrl.append("?" + key + "=" + value + "");
                        }
                        else
                        {
                            forwardUrl.append("&" + key + "=" + value + "");
                        }
                        i++;

                    }
                }
                // The buffer is cleared so the forward target gets a response with none of this
                // page's output.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + forwardUrl.toString());
                return;
            }
            out.print("\n");
            out.print("\n");
            // The closing html tag is written only when no forward took place.
            out.print("\n</html>\n");
        }
        catch(Throwable e)
        {
            // Nested body writers are popped until out is again the page's own writer, so
            // handlePageException works with the top-level stream.
            while ((out != null) && (out != _originalOut))
            {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
        }
    }

    /**
     * This is the page's resource id, passed to every page URL, page id and access lookup above.
     */
    static int subMenu = austin.locale.ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/utils/show_inheritance_paths.jsp#2 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * This logger receives the warning for attributes that have more than one rule.
     */
    static austin.logger.Logger logger = austin.logger.Logger.getLogger("jsp.show_inheritance_paths");

}
