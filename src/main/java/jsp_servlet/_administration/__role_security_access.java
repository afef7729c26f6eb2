/*
 * Serves the role security access page. It checks login and page privilege, writes the shared
 * header, then acts on the doit request parameter. That parameter adds or edits a role, deletes
 * one or many roles, or removes one of a role's locale mappings. Last it renders the role's info,
 * access and locale tables with forms that post back here or to related pages. _jspService drives
 * all of this and calls deleteRole, which reads the ctx, request, doit and companyID fields that
 * getInitialParameters and _jspService assign, so those must be set first in the same request.
 * Database changes run in explicit transactions that are committed or rolled back and then cleaned
 * up, and role changes are announced through Enqueue events.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.error.AustinException;
import austin.event.Enqueue;
import austin.gendb.GenSecCmaCapRoleObjectMap;
import austin.gendb.GenSecCmaCapRoleObjectMapTable;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.gendb.GenSecOacObjectAction;
import austin.gendb.GenSecObgObjectGroup;
import austin.gendb.GenSecObgObjectGroupTable;
import austin.gendb.GenSecRatRoleAttributes;
import austin.gendb.GenSecRatRoleAttributesTable;
import austin.gendb.GenSecRolRole;
import austin.gendb.GenSecRolRoleTable;
import austin.gendb.GenSecScuUser;
import austin.gendb.GenSecScuUserTable;
import austin.gendb.GenSecUrmUserRoleMap;
import austin.gendb.GenSecUrmUserRoleMapTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.ObjectTypeInfo;
import austin.security.gui.common.SecurityAccessInfoView;
import austin.security.gui.common.SecurityAccessInfoViewHandler;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.ButtonList;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.util.LocaleUtils;
import austin.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Category;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * One instance of this servlet serves every request, so the mutable fields below are shared and
 * are only written inside the block that locks on the instance.
 */
public final class __role_security_access
    extends weblogic.servlet.jsp.JspBase
    implements weblogic.servlet.jsp.StaleIndicator
{
    /**
     * Page object id behind every per-page lookup: menu entry, title, the page id used for the
     * view privilege, perf labels, the activity log and the table beans.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ROLE_SECURITY_ACCESS;

  /**
   * Role administration page: maps role privileges to object groups.
   */

  // The CVS version tag
    static final String cvsHeader = "$" + "Header: //depot/dev/release/4_2_0/main/public_html/administration/role_security_access.jsp#2 $";
    static final String cvsTagName = "$" + "Name:  $";

    /**
     * Request and context of the request now being handled. getInitialParameters assigns them and
     * deleteRole reads them, so they only mean something while the locked body block of
     * _jspService runs.
     */
    HttpServletRequest request = null;
    AustinContext ctx = null;

    /**
     * Action selector taken from the doit parameter, where "-1" means no action; deleteRole
     * compares it with delete_roles to decide whether to collapse its messages.
     */
    String  doit = null;
    /**
     * Company of the current context, copied onto the role objects built for deletion and update.
     */
    int     companyID;
    /**
     * Role name echoed into hidden fields, table titles and JavaScript calls; after
     * getInitialParameters it holds the raw roleNameField parameter or the empty string.
     */
    String  roleNameField = null;

  // The parameter name for obg checkbox
    final static String sPREFIX = "obg_cb";

  // Get the access checkbox name given the category object id and access action id
    static String getCheckBoxName(String actionName, String groupId)
    {
        // Example: action "view" and group "12" give "obg_cb_12_view"; buildAccess reads the
        // checkboxes back under the same name, so both sides must build it with this method.
        return sPREFIX + "_" + groupId + "_" + actionName;
    }

  // Encode plain text for use in HTML content and quoted attribute values
    private static String encodeHtml(String s)
    {
        // Null passes through as null, not as an empty string, so a caller that concatenates the
        // result gets the text "null".
        if (s == null)
        {
            return null;
        }
        // Each escape is at most six characters long, so the extra 16 only presizes for a few
        // escapes and the buffer grows as needed.
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Covers the five characters that can end HTML text or a quoted attribute; for example
            // a<b"c becomes a&lt;b&quot;c.
            switch (c)
            {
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


    /**
     * Builds an array of action objects for the given object id and the
     * request.
     *
     * For each action available, find if the corresponding checkbox is
     * selected on the screen.  Select the ones that are selected on the
     * screen and return those as an array of actions.
     *
     * @param actions  The array of available actions for the object.
     * @param groupId  The id of the category for which the actions are to
     * be found.
     * @param request  The request object that contains the checbox parameters.
     *
     * @return  The array of actions that are selected for the given
     * category object.
     */
    static GenSecOacObjectAction[] buildAccess(GenSecOacObjectAction[] actions,
                                      String groupId,
                                      HttpServletRequest request)
    {
        // Sized for the case where every action is checked.
        ArrayList list = new ArrayList(actions.length);
        for (int i = 0; i < actions.length; i ++)
        {
            GenSecOacObjectAction action = actions[i];
            // Browsers leave unchecked boxes out of the request and send a checked box without a
            // value attribute as "on", so only the checked actions are kept. A missing parameter
            // just compares false, because the literal is the receiver of equals.
            if ("on".equals(request.getParameter(
                                    getCheckBoxName(action.getName(), groupId))))
            {                                            
                list.add(action);
            }
        }

        // No actions or no checked boxes yield a zero-length array, never null.
        return (GenSecOacObjectAction[])
                list.toArray(new GenSecOacObjectAction[0]);
    }

    /**
     * Get parameters from the request.
     */
    private void  getInitialParameters(AustinContext ctx, HttpServletRequest request)
        throws Exception
    {
        // Stores the context and the wrapped request for deleteRole, so this must run before
        // deleteRole within the same locked block.
        this.ctx = ctx;
        this.request = request;
        this.companyID      = this.ctx.getCompanyId();
        this.doit       = StringUtils.checkString(
                request.getParameter("doit"), "-1");

        // Overwrites the roleNameField that _jspService set earlier, with a different default: the
        // empty string here, not "-1" and not the role's stored name.
        this.roleNameField =
            StringUtils.checkString(request.getParameter("roleNameField"), "");
    }

    /**
     * Deletes the role of the given role id
     *
     */
    private void  deleteRole(int roleId, String roleName)
    {
        // Messages build up in the showMessage request attribute across calls, so a bulk delete
        // produces one combined report, which _jspService prints after the action dispatch.
        String showMessage = (String)request.getAttribute("showMessage");
        String message = (null != showMessage) ? showMessage : "";
        // Escaped copy for the HTML messages; the raw name is kept for the Enqueue event texts and
        // the JavaScript link.
        String displayName = encodeHtml(roleName);
        boolean noUserRoles = true;
        boolean noObjectActions = true;
        GenSecUrmUserRoleMap[] userRoleMaps = new GenSecUrmUserRoleMap[0];
        GenSecCmaCapRoleObjectMap[] objectActionMaps = new GenSecCmaCapRoleObjectMap[0];
        int cntUser = 0;
        try
        {
            userRoleMaps = GenSecUrmUserRoleMapTable.getByRole(ctx, roleId);
            // Only the reserved root account is excluded by name. Other users count when they are
            // in the viewer's company or the viewer is in company 1. If a user lookup throws, the
            // error is swallowed and the blank GenSecScuUser made just before is checked instead.
            for (int i=0; i<userRoleMaps.length; i++)
            {
                int userId = userRoleMaps[i].getUserId();
                int userCompany = ((IUserData)ctx.getSecurityContext()).getCompanyId();
                GenSecScuUser scuUser = new GenSecScuUser();
                try {
                    scuUser = GenSecScuUserTable.getById(ctx, userId);
                } catch (Exception e) {}

                // count only the users visible to the current company (company 1 sees all)
                if (null != scuUser) {
                    if (!scuUser.getUsername().equals("trigo_root") &&
                        (scuUser.getCompanyId() == userCompany || userCompany == 1))
                        cntUser++;
                }
            }

            // If a lookup in this block throws, the arrays keep what they already held, empty by
            // default, and the checks below treat that as no mappings.
            objectActionMaps = GenSecCmaCapRoleObjectMapTable.getByRole(ctx, roleId);
        }
        catch (Exception e)
        { }

        // Blocking rests on the raw map count, not on cntUser: a role mapped only to users the
        // viewer cannot see is still refused, with "No users" as the link text.
        if (null != userRoleMaps && userRoleMaps.length > 0)
        {
            noUserRoles = false;
        }
        if (null != objectActionMaps && objectActionMaps.length > 0)
        {
            noObjectActions = false;
        }

        // Deletion uses two separate transactions: first the role's object actions are removed,
        // then the role row. A failure in the first does not stop the second from being tried.
        if (noUserRoles && noObjectActions)
        {
            ctx.getDBContext().useTransaction();
            // The label changes only after removal succeeds, so a failed removal still reports and
            // queues its event under "security access info".
            String secAccessName = "security access info";
            try
            {
                ((ISecurityAccessHandler)ctx.getSecurityContext()).removeObjectActionsForRole(companyID, roleId);
                secAccessName = "Access control groups";
                message += "Deleted all the " + secAccessName + " for the role: " + displayName + ".<br>";
                ctx.getDBContext().commit();
            }
            catch (Exception e)
            {
                ctx.getDBContext().rollback();
                message += "Problem deleting the " + secAccessName + " for the role: " + displayName + ".<br>";
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }
            // Queued after the transaction whatever its outcome.
            Enqueue.enQueueRoleObgsDeleted(ctx,
                    "Deleted all the " + secAccessName + " for the role: " + roleName, roleName );

            // Only the id and the company are filled in on the role object handed to the handler.
            GenSecRolRole role = new GenSecRolRole();
            role.setRoleId(roleId);
            role.setCompanyId(companyID);
            boolean roleDeleted = false;
            ctx.getDBContext().useTransaction();
            try
            {
                ((ISecurityAccessHandler)ctx.getSecurityContext()).deleteRole(role);
                ctx.getDBContext().commit();
                roleDeleted = true;
            }
            catch (Exception e)
            {
                ctx.getDBContext().rollback();
                message += "Problem deleting the role: " + displayName + ".<br>";
            }
            finally
            {
                ctx.getDBContext().cleanUp();
            }
            // roleDeleted is set only once commit has returned, so the success message and the
            // deleted event appear only for a committed delete.
            if (roleDeleted)
            {
                message += "Deleted the role: " + displayName + ".<br>";
                Enqueue.enQueueRoleDeleted(ctx,
                "Role, "+roleName+", was deleted successfully.", roleName);
            }
            // In a bulk delete the first success sees no prior message and collapses its text to
            // the summary. Later successes see exactly the summary and collapse again. Once a
            // failure message is appended to the summary, showMessage no longer matches, so every
            // later message is appended in full.
            if (roleDeleted && doit.equals("delete_roles")
                    && (null == showMessage || showMessage.equals("The roles were deleted successfully.")))
            {
                message = "The roles were deleted successfully.";
            }
        }
        else
        {
            // Users take precedence: a role with both users and access mappings gets only the user
            // message.
            if (noUserRoles == false)
            {
                String linkStr = "No users";
                if (cntUser >= 1)
                {
                    // With at least one visible user the message links to the users-for-role page.
                    // The role name is escaped for JavaScript inside the single-quoted URL and
                    // then for HTML inside the onClick attribute.
                    linkStr = "<a href='' onClick=\"parent.location='" + Tools.getURL(
                            ctx,  ResourceList.PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE) +
                            "?doit=display_users_for_role" +
                            "&role_id=" + roleId +
                            "&role_name=" + encodeHtml(StringUtils.escapeForJS(roleName)) +
                            "'; return false;\" >";
                }

                // Closes the anchor with a count, e.g. "2 users</a>"; with zero visible users
                // linkStr stays the plain text "No users".
                if (cntUser == 1)
                    linkStr += cntUser + " user" + "</a>";
                else if (cntUser > 1)
                    linkStr += cntUser + " users" + "</a>";

                message +=  "Problem deleting the role: " + displayName +
                                    ". " + linkStr + " associated with the role." +
                                    " Please delete all the users associated with the role before deleting the role itself.<br>";
            }
            else if (objectActionMaps.length > 0)
            {
                message += "Problem deleting the role: " + displayName +
                            ". " + "Please delete the Access Priviledge Mappings associated with this role before deleting the role itself.<br>";
            }
        }
        // Written back so that the next deleteRole call in a bulk delete, and the display in
        // _jspService, see the combined text.
        request.setAttribute("showMessage", message);
    }
    /**
     * Reports the page stale when the StaleChecker finds the page itself or any of its five
     * included fragments changed, checking them in order and stopping at the first stale one.
     */
    public boolean _isStale()
        {
            weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
                java.lang.Object src = null;
                long lastModified = 0L;
                       if (sc.isResourceStale("/administration/role_security_access.jsp", 1130213761000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                               return false;
                }
                /**
                 * Runs the same checks as _isStale against a checker passed in rather than this
                 * servlet's context, so no instance is needed.
                 */
                public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc)
                {
                            java.lang.Object src = null;
                            long lastModified = 0L;
                       if (sc.isResourceStale("/administration/role_security_access.jsp", 1130213761000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                       if (sc.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0")) return true;
                               return false;
                        }
                
    /**
     * Handles each request: header and access checks, the doit action, the role tables and forms,
     * then footer, timing, cleanup and any pending forward. Output goes through an 8192-byte
     * auto-flushing buffer, so the blank lines written before a forward can still be cleared.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
 	   throws IOException, ServletException
    {
        javax.servlet.ServletContext application = getServletConfig().getServletContext();
        java.lang.Object page = this;
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter __originalOut = out;
        // The session is created when absent because the context is kept in it.
        HttpSession session = request.getSession(true);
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
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n");
        out.print("\n\n");
        out.print("\n\n");
        out.print("\n");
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
                // disable HTTP caching
                response.setHeader("Pragma", "no-cache");
                response.setHeader("Expires", "-1");
                response.setHeader("Cache-Control", "no-cache");
            
        out.print("\n\n");
        out.print("\n\n");
                
                response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            
        out.print("\n");

  // Checked again under the session lock, so two simultaneous first requests in one session end up
  // sharing a single context instead of each storing its own.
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

        // Not logged in: remember the validated requested URL for after login, drop the buffered
        // output and forward to the login page. The return skips the whole authenticated part,
        // including its cleanup finally.
        if (!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid())
        {
            request = new FuzaoRequest(request);
            String sGotoURL = ctx.getGUIContext().validateGotoURL(request.getRequestURI());
            ctx.getGUIContext().setJSPForwardURL(sGotoURL);
            
        out.print("\n");
 out.clear();
pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(
    ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
        }

        // Perform authenticated part
        try
        {
  // Paired with unregisterThread in the finally near the end, so every path past this point
  // releases the registration.
  FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
  FuzaoRequest wrappedRequest = new FuzaoRequest(request);
  ctx.getPerfLog().reset();
  ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

  // Access is invalid when the user lacks the page's "<page id>__view" action and the page is none
  // of the exempt pages listed. For example, page id X requires the action named "X__view".
  boolean isInvalidObjAccess = ((subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                 && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                 && !((ISecurityAccessHandler)ctx.getSecurityContext()).
                         hasAccess(ObjectActionInfo.getObjectActionId(
                                 ctx.getPageId(subMenu) + "__view"))
                 && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                 && subMenu != ResourceList.PAGE_OBJ_RENDERER
                 && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                 && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) ? true : false);

  // if not from austin and page is Austin only page
  boolean isInvalidCompAccess = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin() ? true : false;
  // set valid to false if not valid
  if (isInvalidObjAccess || isInvalidCompAccess)
  {
    // always give access to help
    if (ctx.getPageId(subMenu).indexOf("HELP_") != 0)
    {
        // The valid flag is read, and set back to true, before the page body is built.
        ctx.setValid(false);
    }
  }
  ctx.getGUIContext().setCurrentSubMenu(subMenu);

  // Effective company id, used for the activity log and for the mapped-group query.
  int companyId = ctx.getCompanyId();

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
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");


                // Started before the header output and stopped in the footer to report the server
                // time.
                AustinTimer timer = new AustinTimer();

            String parsedLocale = "";
            String country = "";
            String language = "";
            String variant = "";
            // Example: "en_US" sets language en and country US with an empty variant, and "fr"
            // sets only the language. The context locale changes only when the parameter is
            // present.
            if (null != wrappedRequest.getParameter("locale"))
            {
                parsedLocale = wrappedRequest.getParameter("locale");
                StringTokenizer st = new StringTokenizer(parsedLocale, "_");
                if (st.hasMoreTokens())
                {
                    language = st.nextToken();
                    if (st.hasMoreTokens())
                    {
                        country = st.nextToken();
                        if (st.hasMoreTokens())
                            variant = st.nextToken();
                    }
                }
                ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
            }

            // Bit 0 of the user's log flag turns activity logging on; flag 3 logs and flag 2 does
            // not. For contexts where isAustin is true, the effective company is logged instead of
            // the user's own.
            if ((((IUserData)ctx.getSecurityContext()).getLogFlag() & 1) == 1)
            {
                int userId = ((IUserData)ctx.getSecurityContext()).getUserId();
                int userCompany = (ctx.isAustin()) ?
                        companyId : ((IUserData)ctx.getSecurityContext()).getCompanyId();

                GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(
                        userId,
                        userCompany,
                        subMenu,
                        new Date()));
            }

            ctx.getLocalContext().setPage(subMenu);
            ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

            // A display_look parameter rebuilds the look before the style sheet below is read from
            // it.
            if (null != wrappedRequest.getParameter("display_look"))
            {
                ctx.getGUIContext().buildLook(wrappedRequest.getParameter("display_look"));
            }
  out.print("\n\n\n<html>\n<head>\n<title>");
  out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
  out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
  out.print(String.valueOf(Const.CHARSET_VALUE));
  out.print("\">\n\n");
  out.print(String.valueOf(UtilBean.getHeadFont()));
  out.print("\n<script src=\"/js/tools.js\"></script>\n\n");

    out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

  out.print("\n\n");
  out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
  out.print("\n\n");
  out.print(String.valueOf(UtilBean.getAppFont(ctx)));
  out.print("\n\n");

    // Offer to reset the session on the server when it is about to time out
    // (after 5/6 of the inactivity interval)
    int maxInterval =StringUtils.checkInt(
                Configuration.getValue("max_inactive_interval"), 1800);
        // With the default of 1800 seconds, diff is 300, so the browser prompts after
        // (1800-300)*1000 = 1500000 ms and the message says 5 minutes. Because of integer
        // division, intervals under 360 seconds show 0 minutes.
        int diff = maxInterval/6;
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((maxInterval - diff)*1000));
        out.print(")\n        {\n            if (window.confirm(\"Your session will time-out in ");
        out.print(String.valueOf(diff/60));
        out.print(" minutes. Would you like to reset your session with the server?\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((maxInterval - diff)*1000));
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((maxInterval -diff)*1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print(String.valueOf((maxInterval - diff)*1000));
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
        out.print(String.valueOf(diff/60));
        out.print(" minutes. Would you like to reset your session with the server?\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((maxInterval - diff)*1000));
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((maxInterval - diff)*1000));
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print(String.valueOf((maxInterval - diff)*1000));
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print(String.valueOf((maxInterval - diff)*1000));
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
  out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
  out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

          // Build the path of the active page by walking up the parent menus;
          // each parent cell is put in front of the cells built so far.
          StringBuffer sbTable = new StringBuffer();
          StringBuffer sTemp = new StringBuffer();
          TopMenu2 submenu = ctx.getMenu(subMenu);
          IColorScheme subMenuColorScheme = ctx.getGUIContext().getColorScheme(submenu.getColorSchemeName());
          sbTable.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
          sTemp.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
          sTemp.append("<b><font color='#111111'>");
          sTemp.append(submenu.getMainPageName(ctx));
          sTemp.append("</font></b></td>");

          // For a page C under menu B under top menu A, the cells end up as A, separator, B,
          // separator, C, with C unlinked and 100% wide.
          while(submenu.getParentMenu() != null)
          {
              submenu = submenu.getParentMenu();
              // The topmost menu has no parent and shows its plain name; every other level shows
              // its main page name, linked to that main page.
              String prettyMenuName = (null == submenu.getParentMenu()) ? submenu.getName() : submenu.getMainPageName(ctx);
              StringBuffer previous = sTemp;
              sTemp = new StringBuffer();
              sTemp.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
              sTemp.append(ctx.getPageURL(submenu.getMainPageId()));
              sTemp.append("'><b><font color='#111111'>");
              sTemp.append(prettyMenuName);
              sTemp.append("</font></b></a></td>");
              // Every level uses the separator image from the active page's color scheme.
              sTemp.append("<td valign='middle'>" + subMenuColorScheme.getSeparatorImgTag(ctx) + "</td>");
              sTemp.append(previous);
          }

          sbTable.append(sTemp);
          sbTable.append("</tr></table>");


  out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n");
  out.print("<script language='JavaScript'>\n\n" +
"var page_bookmark_mylinks_extra = '';\n" +
"var page_bookmark_mylinks_title = '';\n" +
"var page_bookmark_mylinks_submenu_id = '';\n");
                // Pages with the add flag register a bookmark link with the left frame's
                // last-visited module, reached through top.frames[0].frames[0].frames[0]. The
                // script checks each frame step for null.
                if (ctx.getPageAddFlag(subMenu))
                {
                  String pretifyURL = "<a class=popupMenu target=rightframe href=\""
                          +   ctx.getPageURL(subMenu) + "\">"
                          +   "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                          +   ctx.getPageTitle(subMenu) + "</td></a>";


        out.print("\n   page_bookmark_mylinks_submenu_id = '");
          out.print(String.valueOf( ctx.getPageId(subMenu) ));
          out.print("';\n" +
"   var trigoframe = top.frames[0];\n" +
"    if (trigoframe != null)\n" +
"    {\n" +
"        var contentframe = trigoframe.frames[0];\n" +
"        if (contentframe != null)\n" +
"        {\n" +
"           var leftfrm = contentframe.frames[0];\n" +
"           if (leftfrm != null\n" +
"               && leftfrm.LastVisitedModule != null\n" +
"               && leftfrm.LastVisitedModule.instance != null)\n" +
"           {\n" +
"               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(String.valueOf( subMenu ));
    out.print("', '");
    out.print(String.valueOf(StringUtils.escapeForJS(pretifyURL)));out.print("');\n" +
"           }\n" +
"        }\n" +
"    }\n");
                }

                // Puts the breadcrumb table into the parent document's path_of_active_page
                // element, only if that element exists.
                out.print("\n\n" +
"if (window.parent)\n" +
"{\n" +
"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n" +
"    {\n" +
"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        out.print(String.valueOf( sbTable.toString() ));
        out.print("\";\n" +
"    }\n" +
"}\n\n" +
"</script>\n\n");

  ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
  ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
  // check the valid flag
  if (!ctx.isValid())
  {
  out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
    out.println("You do not have privilege to access this page.<br>");
    out.println(ctx.getGUIContext().getLook().endParagraph());
    // Set back to true so a denial does not carry over to the next page in this session.
    ctx.setValid(true);
  }
  else synchronized (this) // doit, roleNameField, companyID, ctx and request are fields of the one shared page instance
  {
        // The lock is held through all database work and output below, so concurrent requests for
        // this page run one at a time.
        out.print("\n");
        // These client helpers fill the hidden doit, roleIDField, roleNameField and obg_id fields
        // of chk_role_privileges_form and submit it back here. The new-role and edit-role helpers
        // first validate mRoleName and mRoleDesc and stop on an error message.
        out.print("\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n\n<script language=\"JavaScript\">\n\nfunction edit_object_group()\n{\n    var f = document.chk_role_privileges_form;\n    f.doit.value=\"ok_edit_role\";\n    f.roleIDField.value=roleIDField;\n    f.roleNameField.value=roleNameField;\n    f.submit();\n    return true;\n\n}\n\nfunction ok_edit_role_privileges_form(roleIDField, roleNameField, obgId)\n{\n    var f = document.chk_role_privileges_form;\n    var s = \"\";\n    s += checkInvalidString(f.mRoleName, \"role name\")\n        + checkText(f.mRoleDesc, \"role description\");\n    if (s != \"\")\n    {\n        showFormError(s);\n        return false;\n    }\n    f.doit.value=\"ok_edit_role\";\n    f.roleIDField.value=roleIDField;\n    f.roleNameField.value=roleNameField;\n    f.obg_id.value=obgId;\n    f.submit();\n    return true;\n}\n\nfunction new_role_privileges_form()\n{\n    var f = document.chk_role_privileges_form;\n    f.doit.value=\"add_new_role\";\n    var s = \"\";\n    s += checkInvalidString(f.mRoleName, \"role name\")\n        ");
        out.print("+ checkText(f.mRoleDesc, \"role description\");\n    f.roleIDField.value=\"-1\";\n    if (s != \"\")\n    {\n        showFormError(s);\n        return false;\n    }\n\n    f.submit();\n    return true;\n}\n\nfunction ok_delete_role_privileges_form(roleIDField, roleNameField)\n{\n    var f = document.chk_role_privileges_form;\n    f.doit.value=\"ok_delete_role\";\n    f.roleIDField.value=roleIDField;\n    f.roleNameField.value=roleNameField;\n    f.submit();\n    return true;\n}\n\nfunction edit_screens(doit, role_id, role_name, role_desc, view_all_screens)\n{\n    var f = document.edit_screens_form;\n    var s = \"\";\n    if (s != \"\")\n    {\n        showFormError(s);\n        return false;\n    }\n    f.doit.value = \"edit_role\";\n    f.role_id.value = role_id;\n    f.role_name.value = role_name;\n    f.role_desc.value = role_desc;\n    f.view_all_screens.value = view_all_screens;\n    f.submit();\n}\n\n");
        // The sequence field is only overwritten when a sequence is passed, so the form's default
        // of 2 remains otherwise.
        out.print("\n\nfunction submit_role_locales_mapping_form(type_name, type_id, obj_id, locales, sequence)\n{\n    var f = document.role_locales_mapping_form;\n    f.object_type_bean_name.value = type_name;\n    f.object_type_bean_id.value = type_id;\n    f.object_bean_id.value = obj_id;\n    f.role_locales.value = locales;\n    if(sequence != null)\n    {\n        f.sequence.value = sequence;\n    }\n\n    f.submit();\n    return true;\n}\n\n\n");
        out.print("\n\nfunction submit_role_locales_delete_form(roleIDField, roleNameField, type_name, obj_id)\n{\n    var f = document.role_locales_delete_form;\n    f.roleIDField.value=roleIDField;\n    f.roleNameField.value=roleNameField;\n    f.type_name.value=type_name;\n    f.obj_id.value=obj_id;\n    f.submit();\n    return true;\n}\n\n</script>\n\n");
        out.print("\n\n");

      // Role and group ids are parsed through Checks; doit defaults to "-1", meaning no action.
      int roleId = Checks.checkRoleId(wrappedRequest.getParameter("roleIDField"));
      boolean hasAction = false;
      doit = StringUtils.checkString(wrappedRequest.getParameter("doit"), "-1");
      int obgId = Checks.checkObjectGroupId(wrappedRequest.getParameter("obg_id"));
      // A role being created has no group yet, so it uses the handler's default object group.
      if (doit.equals("new_role") || doit.equals("add_new_role"))
      {
          obgId = ((ISecurityAccessHandler)ctx.getSecurityContext()).getDefaultObjectGroupId();
      }
      if (null != doit && !doit.equals("-1"))
      {
          hasAction = true;
      }

      // If the lookup throws, role stays null, and unless the action creates a role the page later
      // shows "Not a valid role."
      GenSecRolRole role = null;
      try
      {
          role = ((ISecurityAccessHandler)ctx.getSecurityContext()).getRoleInfo(roleId);
      }
      catch (Exception e)
      {
          out.println(UtilBean.showError(ctx, "Invalid role.", e));
      }

      companyID = ctx.getCompanyId();
      String hasAPrivilege = StringUtils.checkString(wrappedRequest.getParameter("hasAPrivilege"), "-1");
      // The "-1" default marks a missing parameter and is replaced by the stored name when the
      // role loaded; roleDescField follows the same rule.
      roleNameField = StringUtils.checkString(wrappedRequest.getParameter("roleNameField"), "-1");
      if (roleNameField.equals("-1") && null != role)
      {
          roleNameField = role.getRoleName();
      }
      String roleDescField = StringUtils.checkString(wrappedRequest.getParameter("roleDescField"), "-1");
      if (roleDescField.equals("-1") && null != role)
      {
          roleDescField = role.getRoleDesc();
      }

      // Runs after the fallbacks above and resets doit and roleNameField from the request, so from
      // here on roleNameField is the raw parameter or the empty string. It also stores ctx and the
      // request for deleteRole.
      getInitialParameters(ctx, wrappedRequest);

      // Back link to this page that reopens the same role and group in edit_role mode.
      BackLink backLink = new BackLink(wrappedRequest);
      backLink.addNewLink(Tools.getURL(ctx, subMenu), " Role-Security Access Map",
              "<input type=hidden name=roleIDField value=" + roleId + ">"
              + "<input type=hidden name=obg_id value=" + obgId + ">"
              + "<input type=hidden name=doit value=edit_role>");
      ButtonList buttonList = new ButtonList();
      buttonList.addButton(ctx, backLink);

      // Cleared by outcomes that end the page with only a message: a duplicate or empty new name,
      // and completed deletions.
      boolean showForm = true;	// By default show the form.
      boolean validPrivileges = true;

      // Role names are unique per company: an existing role with a valid id blocks the insert.
      // Otherwise, in one transaction, the role takes the next sequence value as its id, inherits
      // the company's locales as a CSV list and has its added event queued.
      if (doit.equals("add_new_role"))
      {
          String newRoleName = StringUtils.checkString(wrappedRequest.getParameter("mRoleName"), "");
          String newRoleDesc = StringUtils.checkString(wrappedRequest.getParameter("mRoleDesc"), "");
          if (newRoleName != null && !newRoleName.equals(""))
          {
              GenSecRolRole existingRole = GenSecRolRoleTable.getByRoleName(ctx, newRoleName, ctx.getCompanyId());
              if (existingRole != null && Checks.isRoleIdValid(existingRole.getRoleId()))
              {
                  out.println(UtilBean.showResult(ctx,
                          "Role name already exists. Please choose a different Role name other than:"
                          + encodeHtml(newRoleName) + "."));
                  showForm = false;
              }
              else
              {
                  try
                  {
                      ctx.getDBContext().useTransaction();
                      int sequence = GenSecRolRoleTable.getSequence(ctx);
                      GenSecRolRole newRole = new GenSecRolRole();
                      newRole.setRoleId(sequence);
                      newRole.setRoleName(newRoleName);
                      newRole.setRoleDesc(newRoleDesc);
                      newRole.setCompanyId(ctx.getCompanyId());
                      GenSecRolRoleTable.insertAll(ctx, newRole);
                      LocaleUtils.setRoleLocales(ctx, sequence,
                              LocaleUtils.getCSVLocaleStringForLocales(
                                      ((ISecurityAccessHandler)ctx.getSecurityContext()).getCompanyLocales()), null);
                      Enqueue.enQueueRoleAdded(ctx,
                              "Role, " + newRoleName + ", was added successfully.", newRoleName);
                      ctx.getDBContext().commit();
                      out.println(UtilBean.showResult(ctx,
                              "New role, " + encodeHtml(newRoleName) + ", added successfully."));
                      // Points the rest of the page at the new role so its tables and forms render
                      // for it.
                      roleId = sequence;
                      roleNameField = newRoleName;
                      roleDescField = newRoleDesc;
                  }
                  catch (Exception e)
                  {
                      ctx.getDBContext().rollback();
                      out.println(UtilBean.showError(ctx, "Problem inserting role: " + encodeHtml(newRoleName), e));
                      ((Category) Logger.getLogger("jsp.role_security_access")).warn(e.toString());
                  }
                  finally
                  {
                      ctx.getDBContext().cleanUp();
                  }
              }
          }
          else
          {
              out.println(UtilBean.showResult(ctx, "Role name incorrect."));
              showForm = false;
          }
      }
      else if (doit.equals("delete_role"))
      {
          // The value looks like "12#Admin", giving id 12 and name Admin. Any other token count
          // leaves the id at Checks' value for null and the name empty.
          String roleChkbox = wrappedRequest.getParameter("role_chkbox");
          if (roleChkbox != null)
          {
              try
              {
                  // the checkbox value has the form "<role id>#<role name>"
                  int selectedRoleId = Checks.checkRoleId(null);
                  String selectedRoleName = "";
                  StringTokenizer st = new StringTokenizer(roleChkbox, "#");
                  if (st.countTokens() == 2)
                  {
                      selectedRoleId = Checks.checkRoleId(st.nextToken());
                      selectedRoleName = st.nextToken();
                  }
                  roleId = selectedRoleId;
                  roleNameField = selectedRoleName;
                  try
                  {
                      // Reloads the selected role so the form below shows it read-only with a
                      // delete button.
                      role = ((ISecurityAccessHandler)ctx.getSecurityContext()).getRoleInfo(roleId);
                  }
                  catch (Exception e)
                  {
                      out.println(UtilBean.showError(ctx, "Invalid role.", e));
                  }
              }
              catch (Exception e)
              { }
          }
      }
      else if (doit.equals("ok_delete_role"))
      {
          // The confirmation carries roleIDField and roleNameField; afterwards the page shows only
          // the messages deleteRole stored.
          deleteRole(roleId, roleNameField);
          showForm = false;
      }
      else if (doit.equals("delete_roles"))
      {
          // role_chkbox lists roles separated by "|", each as "id#name", e.g.
          // "4#Buyers|9#Sellers". Entries without exactly two parts are skipped, so a name
          // containing "#" is skipped too, and the form stays visible when no entry parsed.
          String[] selectedRoles = StringUtils.getFields(wrappedRequest.getParameter("role_chkbox"), "|");
          if (selectedRoles != null)
          {
              try
              {
                  int count = selectedRoles.length;
                  Checks.checkRoleId(null);
                  for (int i = 0; i < count; i++)
                  {
                      StringTokenizer st = new StringTokenizer(selectedRoles[i], "#");
                      if (st.countTokens() == 2)
                      {
                          deleteRole(Checks.checkRoleId(st.nextToken()), st.nextToken());
                          showForm = false;
                      }
                  }
              }
              catch (Exception e)
              { }
          }
      }
      else if (doit.equals("delete_role_locale"))
      {
          // Example: type "Catalog" with obj_id 7 removes ROLE_LOCALES_CATALOG_7. Any other type
          // name maps to ROLE_LOCALES_CATEGORY_TREE_7.
          String typeName = wrappedRequest.getParameter("type_name");
          String objId = wrappedRequest.getParameter("obj_id");
          try
          {
              LocaleUtils.deleteRoleLocales(ctx, roleId,
                      "ROLE_LOCALES_" + ("Catalog".equals(typeName) ? "CATALOG" : "CATEGORY_TREE") + "_" + objId);
              out.println(UtilBean.showResult(ctx, "The mapping was deleted successfully."));
          }
          catch (Exception e)
          {
              out.println(UtilBean.showError(ctx, "Problem deleting role to locales map", e));
          }
      }

      // Messages collected by deleteRole; they are not shown after add_new_role, which prints its
      // own result.
      String showMessage = (String) wrappedRequest.getAttribute("showMessage");
      if (null != showMessage && !doit.equals("add_new_role"))
      {
          out.println(UtilBean.showResult(ctx, showMessage));
      }

      if (showForm)
      {
          // Creation modes render even though role is null, starting with an empty name and
          // description.
          if (role != null || doit.equals("new_role") || doit.equals("add_new_role"))
          {
              String roleName = "";
              String roleDesc = "";
              if (role != null)
              {
                  roleName = role.getRoleName();
                  roleDesc = role.getRoleDesc();
                  roleDescField = roleDesc;
              }

              // For add_new_role, role is still null here, so roleName and roleDesc start empty.
              // When both submitted fields are non-empty, the update below therefore runs against
              // the newly inserted id.
              if (doit.equals("ok_edit_role") || doit.equals("add_new_role"))
              {
                  String[] messages = new String[1];
                  messages[0] = "";
                  String mRoleName = StringUtils.checkString(wrappedRequest.getParameter("mRoleName"), "");
                  String mRoleDesc = StringUtils.checkString(wrappedRequest.getParameter("mRoleDesc"), "");
                  // An update needs both submitted fields non-empty and at least one of them
                  // different from the current values.
                  if (!mRoleName.equals("") && !mRoleDesc.equals("")
                          && (!roleName.equals(mRoleName) || !roleDesc.equals(mRoleDesc)))
                  {
                      roleName = mRoleName;
                      roleDesc = mRoleDesc;
                      GenSecRolRole updatedRole = new GenSecRolRole();
                      updatedRole.setRoleId(roleId);
                      updatedRole.setRoleName(mRoleName);
                      updatedRole.setRoleDesc(mRoleDesc);
                      updatedRole.setCompanyId(companyID);
                      try
                      {
                          ctx.getDBContext().useTransaction();
                          ((ISecurityAccessHandler)ctx.getSecurityContext()).updateRole(updatedRole);
                          ctx.getDBContext().commit();
                          messages[0] = messages[0] + "Updated role, with role_name = " + encodeHtml(mRoleName)
                                  + ", and role_desc = " + encodeHtml(mRoleDesc) + "<br>";
                          Enqueue.enQueueRoleModified(ctx,
                                  "Updated role, with role_name = " + mRoleName + ", and role_desc = " + mRoleDesc,
                                  mRoleName);
                      }
                      catch (Exception e)
                      {
                          ctx.getDBContext().rollback();
                          messages[0] = messages[0] + "Problem updating role, with role_name = " + encodeHtml(mRoleName)
                                  + ", and role_desc = " + encodeHtml(mRoleDesc) + "<br>";
                      }
                      finally
                      {
                          ctx.getDBContext().cleanUp();
                      }
                  }
                  // hasAction is true here, since doit holds one of the two values checked above.
                  // The handler's returned text replaces the update message instead of adding to
                  // it; if the handler throws, the update message is kept.
                  if (hasAction)
                  {
                      Object[] params = new Object[4];
                      params[0] = wrappedRequest;
                      params[1] = doit;
                      params[2] = new Integer(roleId);
                      params[3] = new Integer(obgId);
                      try
                      {
                          messages[0] = SecurityAccessInfoViewHandler.getInstance()
                                  .handleSecurityAccessInfo(ctx, params);
                      }
                      catch (Exception e)
                      { }
                  }
                  // Results are not repeated for add_new_role, since the add already printed its
                  // outcome.
                  if (!messages[0].equals("") && !doit.equals("add_new_role"))
                  {
                      out.println(UtilBean.showResult(ctx, messages[0]));
                  }
              }

              String[] row = new String[2];
              // The first column of each row is an object group id already mapped to the role in
              // this company.
              String[][] ormByRoleId = QueryExec.getOrmByRoleId(ctx, roleId, companyId);
              int mappedCount = ormByRoleId.length;
              int[] mappedGroupIds = new int[mappedCount];
              for (int i = 0; i < ormByRoleId.length; i++)
              {
                  mappedGroupIds[i] = Checks.checkObjectGroupId(ormByRoleId[i][0]);
              }
              GenSecObgObjectGroup[] allGroups = GenSecObgObjectGroupTable.getAll(ctx, ctx.getCompanyId());
              ArrayList unmappedGroups = new ArrayList(allGroups.length);
              // Collects the company's groups that are not mapped yet, comparing each one against
              // every mapped id.
              for (int i = 0; i < allGroups.length; i++)
              {
                  GenSecObgObjectGroup group = allGroups[i];
                  int groupId = group.getId();
                  boolean mapped = false;
                  for (int j = 0; j < mappedCount; j++)
                  {
                      if (mappedGroupIds[j] == groupId)
                      {
                          mapped = true;
                      }
                  }
                  if (!mapped)
                  {
                      unmappedGroups.add(group);
                  }
              }
              // One label column, one column per mapped group and one more only if unmapped groups
              // exist; 3 mapped groups plus some unmapped ones give 5 columns.
              int groupColumns = 1 + mappedCount + (0 != unmappedGroups.size() ? 1 : 0);

              String roleInfoTitle = "Role info for role '" + encodeHtml(roleNameField) + "'";
              String groupAccessTitle = "Group specific access for role '" + encodeHtml(roleNameField) + "'";
              String systemAccessTitle = "System-wide access for role '" + encodeHtml(roleNameField) + "'";
              String localeAccessTitle = "Locale access for role '" + encodeHtml(roleNameField) + "'";
              // A role being created has no name yet, so the titles leave it out.
              if (doit.equals("new_role"))
              {
                  roleInfoTitle = "Role info for new role ";
                  groupAccessTitle = "Group specific access for new role ";
                  systemAccessTitle = "System-wide access for new role ";
                  localeAccessTitle = "Locale access for new role";
              }
              TableBean roleInfoTable = new TableBean(wrappedRequest, ctx, subMenu, roleInfoTitle, 2, null, null, "");
              TableBean groupAccessTable = new TableBean(wrappedRequest, ctx, subMenu, groupAccessTitle, groupColumns, null, null, "");
              TableBean systemAccessTable = new TableBean(wrappedRequest, ctx, subMenu, systemAccessTitle, 2, null, null, "");

              // Main form, posting back to this page; its hidden fields carry the current state,
              // so the JavaScript helpers only change doit and a few values.
              out.print("\n\n            <form method=\"post\" name=chk_role_privileges_form action=\"");
              out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ROLE_SECURITY_ACCESS)));
              out.print("\" onsubmit='return true'>\n            <input type=hidden name=doit value='");
              out.print(String.valueOf(encodeHtml(doit)));
              out.print("'>\n            <input type=hidden name=obg_id value='");
              out.print(String.valueOf(obgId));
              out.print("'>\n            ");
              out.print(String.valueOf(backLink.getIntoForm()));
              out.print("\n            <input type=hidden name=roleIDField value='");
              out.print(String.valueOf(roleId));
              out.print("'>\n            <input type=hidden name=roleNameField value='");
              out.print(String.valueOf(encodeHtml(roleNameField)));
              out.print("'>\n\n");

              row[0] = "Role Name&nbsp;<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required' width=16 height=16 align='absmiddle' border='0'>&nbsp: ";
              // view_role and delete_role show the name and description as escaped text; every
              // other mode shows the editable mRoleName and mRoleDesc fields.
              if (!doit.equals("view_role") && !doit.equals("delete_role"))
              {
                  row[1] = "<input class=\"form\" type=text name=mRoleName value = \"" + encodeHtml(roleName) + "\" size=80>";
              }
              else
              {
                  row[1] = encodeHtml(roleName);
              }
              roleInfoTable.addRow(row);
              row[0] = "Role Description&nbsp;<img src='/locales/en_US/images/newlook/node_attrib_required.gif' alt='Required' width=16 height=16 align='absmiddle' border='0'>&nbsp;: ";
              if (!doit.equals("view_role") && !doit.equals("delete_role"))
              {
                  row[1] = "<textarea class=\"form\" name=mRoleDesc rows=5 cols=60>"
                          + StringUtils.escapeForHTML(roleDesc) + "</textarea>";
              }
              else
              {
                  row[1] = encodeHtml(roleDesc);
              }
              roleInfoTable.addRow(row);

              // The access view fills groupAccessTable and systemAccessTable only for a valid
              // group id. A failure is logged and clears validPrivileges, which hides the save
              // buttons below.
              boolean objectGroupIdValid = Checks.isObjectGroupIdValid(obgId);
              if (!doit.equals("ok_delete_role") && objectGroupIdValid)
              {
                  String[] accessError = new String[1];
                  accessError[0] = "";
                  Object[] params = new Object[5];
                  params[0] = doit;
                  params[1] = new Integer(roleId);
                  params[2] = new Integer(obgId);
                  params[3] = groupAccessTable;
                  params[4] = systemAccessTable;
                  try
                  {
                      // fills the group specific and system-wide access tables
                      SecurityAccessInfoView.getInstance().getView(ctx, params);
                  }
                  catch (Exception e)
                  {
                      ((Category) Logger.getLogger("jsp.role_security_access")).warn(e.toString());
                      e.printStackTrace();
                      accessError[0] = accessError[0]
                              + UtilBean.showResult(ctx, "The Role does not have vaild privileges.");
                      validPrivileges = false;
                  }
              }

              out.print("\n            <input type=hidden name=hasAPrivilege value='");
              out.println(encodeHtml(hasAPrivilege));
              out.print("'>\n\n");

              // The condition holds only for delete_role, where the delete button submits the
              // ok_delete_role confirmation.
              if ((doit.equals("delete_role") || doit.equals("ok_delete_role"))
                      && !doit.equals("ok_delete_role"))
              {
                  buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
                          ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                          "onclick=' ok_delete_role_privileges_form(\"" + roleId + "\", \"" + encodeHtml(StringUtils.escapeForJS(roleNameField))
                          + "\") ; return false'", true));
              }

              boolean showLocaleTable = false;
              boolean validIds;
              // A new role has no id yet, so only the group id is checked; otherwise both ids must
              // be valid. Without valid ids no tables are printed at all.
              if (doit.equals("new_role"))
              {
                  validIds = Checks.isObjectGroupIdValid(obgId);
              }
              else
              {
                  validIds = Checks.isRoleIdValid(roleId) && Checks.isObjectGroupIdValid(obgId);
              }

              if (doit.equals("edit_role") || doit.equals("ok_edit_role") || doit.equals("add_new_role")
                      || doit.equals("delete_role_locale"))
              {
                  // The save and new-locale buttons need all of these: the user holds the
                  // modify-roles action, the role itself lacks admin access, the access view
                  // succeeded and the ids are valid.
                  boolean roleHasAdminAccess = ((ISecurityAccessHandler)ctx.getSecurityContext())
                          .hasAccessToObjectActionForRole(roleId, ObjectActionInfo.Admin__access);
                  boolean canModifyRole = ((ISecurityAccessHandler)ctx.getSecurityContext())
                          .hasAccess(ObjectActionInfo.Security__modify_roles_access)
                          && !roleHasAdminAccess;
                  if (validPrivileges && canModifyRole && validIds)
                  {
                      showLocaleTable = true;
                      buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
                              ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "save role",
                              "onclick=' ok_edit_role_privileges_form(\"" + roleId + "\", \"" + encodeHtml(StringUtils.escapeForJS(roleNameField))
                              + "\", \"" + obgId + "\") ; return false'", true));
                      buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
                              ctx.getMap(ResourceList.SECURITY_MAP_NEW_LOCALE_ACCESS),
                              "create new locale access",
                              "onclick='submit_role_locales_mapping_form() ; return false'", true));
                  }
              }
              // A new role gets a save button running new_role_privileges_form, which posts
              // add_new_role.
              if (doit.equals("new_role") && validIds)
              {
                  buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
                          ctx.getImage(ResourceList.COMMON_IMAGE_COMMIT_BUTTON), "save role",
                          "onclick=' new_role_privileges_form() ; return false'", true));
              }

              if (validIds)
              {
                  TableBean localeTable = new TableBean(wrappedRequest, ctx, subMenu, localeAccessTitle, 4, null, null, "");
                  // Loads the role's attributes whose names match the ROLE_LOCALES% pattern; each
                  // row is one locale mapping with its locales as the value.
                  GenSecRatRoleAttributes[] roleLocales = (GenSecRatRoleAttributes[]) QueryExec.getAllRoleLocalesQ(ctx,
                          ctx.getCompanyId(), roleId, "ROLE_LOCALES%")
                          .execute(GenSecRatRoleAttributesTable.inst());
                  if (roleLocales != null && roleLocales.length > 0)
                  {
                      String[] localeRow = new String[4];
                      for (int i = 0; i < roleLocales.length; i++)
                      {
                          // The defaults describe the bare ROLE_LOCALES entry: it applies to all
                          // containers, uses mapping sequence 3, container id -1 and type id -3,
                          // and gets no delete button.
                          String containerName = "Default for all catalogs and hierarchies";
                          int nameLength = roleLocales[i].getName().length();
                          int containerId = -1;
                          int containerTypeId = -3;
                          String containerType = "All";
                          int mappingSequence = 3;
                          if (nameLength > "ROLE_LOCALES".length())
                          {
                              mappingSequence = 4;
                              // the rest of the name is "CATALOG_<id>" or "CATEGORY_TREE_<id>"
                              String suffix = roleLocales[i].getName().substring(13, nameLength);
                              // Index 3 is 'A' in CATALOG and 'E' in CATEGORY. The id follows the
                              // 8-character CATALOG_ or the 14-character CATEGORY_TREE_ part, so
                              // CATALOG_5 gives 5, and an id that is not a number becomes -1.
                              if (suffix.charAt(3) == 'A')
                              {
                                  containerId = StringUtils.checkInt(suffix.substring(8, suffix.length()), -1);
                                  containerName = "Catalog: " + ctx.getCatalogMgr().getCatalogNameById(containerId);
                                  containerTypeId = ObjectTypeInfo.Catalog;
                                  containerType = "Catalog";
                              }
                              else
                              {
                                  containerId = StringUtils.checkInt(suffix.substring(14, suffix.length()), -1);
                                  containerName = "Hierarchy: " + ctx.getCatalogMgr().getCategoryTreeNameById(containerId);
                                  containerTypeId = ObjectTypeInfo.Hierarchy;
                                  containerType = "Hierarchy";
                              }
                          }
                          localeRow[0] = containerName;
                          localeRow[1] = roleLocales[i].getAttrValue();
                          // The edit button passes container type, type id, container id, the
                          // current locales and the sequence into role_locales_mapping_form.
                          localeRow[2] = UtilBean.getSubmitButtonJS(ctx,
                                  ctx.getImage(ResourceList.COMMON_IMAGE_EDIT_BUTTON),
                                  "edit locales mapping",
                                  "onclick='submit_role_locales_mapping_form(\"" + containerType
                                  + "\",\"" + containerTypeId + "\",\"" + containerId + "\",\""
                                  + roleLocales[i].getAttrValue() + "\",\"" + mappingSequence
                                  + "\") ; return false'", true);
                          if (nameLength > "ROLE_LOCALES".length())
                          {
                              localeRow[3] = UtilBean.getSubmitButtonJS(ctx,
                                      ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
                                      "delete locales mapping",
                                      "onclick='submit_role_locales_delete_form(\"" + roleId + "\",\""
                                      + encodeHtml(StringUtils.escapeForJS(roleNameField)) + "\",\"" + containerType + "\",\"" + containerId
                                      + "\") ; return false'", true);
                          }
                          else
                          {
                              localeRow[3] = "";
                          }
                          localeTable.addRow(localeRow);
                      }
                  }
                  else
                  {
                      // With no mappings the locale table is hidden, even when editing is allowed.
                      showLocaleTable = false;
                  }
                  // Tables are written in a fixed order: role info, group access, system access,
                  // then locales when shown.
                  out.println(roleInfoTable.displayTable());
                  out.println("<br>");
                  out.println(groupAccessTable.displayTable());
                  out.println("<br>");
                  out.println(systemAccessTable.displayTable());
                  if (showLocaleTable)
                  {
                      out.println("<br>");
                      out.println(localeTable.displayTable());
                      out.println("<br>");
                  }
              }
          }
          else
          {
              out.println(UtilBean.showResult(ctx, "Not a valid role."));
          }

          // The link returned here goes into the two forms that leave this page; the delete form,
          // which posts back here, embeds backLink instead.
          BackLink formBackLink = backLink.addNewLink(Tools.getURL(ctx, subMenu), " Role-Security Access Map",
                  "<input type=hidden name=roleIDField value=" + roleId + ">"
                  + "<input type=hidden name=obg_id value=" + obgId + ">"
                  + "<input type=hidden name=doit value=edit_role>");
          // Posts to the screen-access popup page; the client's edit_screens fills its doit and
          // view_all_screens values.
          out.print("\n        </form>\n        <form method=\"post\" name=edit_screens_form action=\"");
          out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP)));
          out.print("\" onsubmit='return true'>\n        <input type=hidden name=doit value=''>\n        <input type=hidden name=view_all_screens value=''>\n        ");
          out.print(String.valueOf(formBackLink.getIntoForm()));
          out.print("\n        <input type=hidden name=role_id value='");
          out.print(String.valueOf(roleId));
          out.print("'>\n        <input type=hidden name=role_name value='");
          out.print(String.valueOf(encodeHtml(roleNameField)));
          out.print("'>\n        <input type=hidden name=role_desc value='");
          out.print(String.valueOf(encodeHtml(roleDescField)));
          out.print("'>\n        </form>\n\n        <form method=\"post\" name=role_locales_mapping_form action=\"");
          out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_MAP_CONTAINER_TO_LOCALES)));
          out.print("\" onsubmit='return true'>\n        <input type=hidden name=doit value='edit_locales'>\n        ");
          out.print(String.valueOf(formBackLink.getIntoForm()));
          out.print("\n        <input type=hidden name=role_bean_id value='");
          out.print(String.valueOf(roleId));
          out.print("'>\n        <input type=hidden name=role_bean_name value='");
          out.print(String.valueOf(encodeHtml(roleNameField)));
          // sequence defaults to 2, and submit_role_locales_mapping_form fills the empty fields
          // before posting.
          out.print("'>\n        <input type=hidden name=sequence value='2'>\n        <input type=hidden name=object_type_bean_name>\n        <input type=hidden name=object_type_bean_id>\n        <input type=hidden name=object_bean_id>\n        <input type=hidden name=role_locales>\n        </form>\n\n        <form method=\"post\" name=role_locales_delete_form action=\"");
          // Posts back here with doit delete_role_locale; the script fills type_name and obj_id,
          // which pick the attribute name to remove.
          out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ROLE_SECURITY_ACCESS)));
          out.print("\" onsubmit='return true'>\n        <input type=hidden name=doit value='delete_role_locale'>\n        ");
          out.print(String.valueOf(backLink.getIntoForm()));
          out.print("\n        <input type=hidden name=roleIDField value='");
          out.print(String.valueOf(roleId));
          out.print("'>\n        <input type=hidden name=roleNameField value='");
          out.print(String.valueOf(encodeHtml(roleNameField)));
          out.print("'>\n        <input type=hidden name=obg_id value='");
          out.print(String.valueOf(obgId));
          out.print("'>\n        <input type=hidden name=type_name>\n        <input type=hidden name=obj_id>\n        </form>\n\n");
      }

  // The button list is rendered both through the look's scroller and by its own string form below.
  out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));

                out.print("\n\n");
  out.print(String.valueOf(buttonList));
  out.print("\n");
  out.print(String.valueOf(TableBean.displayForm(ctx, wrappedRequest, subMenu)));

                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
    out.print("\n\n\n<!-- start footer -->\n\n");

  }

  
    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

            out.print("\n\n");
            // Client time runs from the initialTime set at the top of the page until this script
            // executes.
            out.print("<script>\n" +
            "if (null != initialTime)\n" +
            "{\n" +
            "  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n" +
            "}\n");

                // Timing failures are printed and ignored, so they cannot turn an already rendered
                // page into the error page.
                try
                {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }

            out.print("\n// alert(sPerformance);\n" +
            "</script>\n\n");
    out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
  
    out.print("       \n\n</body>\n</html>\n");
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
            catch(java.lang.Throwable e)
            {
                // Any throwable in the authenticated part replaces the rest of the page with a
                // script that sends the top window to the static error page; only throwables that
                // are not AustinException are logged.
                String showErrorScript = "<script language=\"JavaScript\">\n" +
                                         "top.document.location.href = \"" +
                                         Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                                         "\"\n" +
                                         "</script>\n";
                try
                {
                    // Log exceptions that are not AustinExceptions
                    if (!(e instanceof AustinException))
                    {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", e);
                    }
                    // Display exception if exception is true
                    if ("true".equals(Configuration.getValue("exception_visible", "")))
                    {
                        // This can leak out things, use carefully
                        if (ctx.isAustin())
                        {
                            // With exception_visible set to "true" and isAustin true for the
                            // context, the stack trace is shown instead of the redirect.
                            CharArrayWriter caw = new CharArrayWriter(1000);
                            PrintWriter pw = new PrintWriter(caw);
                            e.printStackTrace(pw);
                            showErrorScript = UtilBean.showError(ctx, caw.toString());
                            pw.close();
                        }
                    }
                }
                catch (java.lang.Throwable ee)
                {

                }
                finally
                {
                    // Printed in finally, so a failure while logging or formatting still outputs
                    // the redirect.
                    out.println(showErrorScript);
                }

            }
            finally
            {
                try
                {
                    // Cleans up whatever the page left open, then writes the perf log in its own
                    // transaction; a failure there is rolled back and only logged.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch (java.lang.Throwable e)
                {
                    ctx.getDBContext().rollback();
                    e.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", e);
                }
                finally
                {
                    ctx.getDBContext().cleanUp();
                }

                // Pairs with registerJSP at the start of the authenticated part.
                FuzaoThread.unregisterThread();
            }

            // A forward requested during the request takes precedence: the rendered output is
            // cleared. Parameters are appended in the map's iteration order, so {a=1, b=2} may
            // give "?a=1&b=2" or "?b=2&a=1".
            if (null != ctx && null != ctx.getGUIContext() &&
                ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer sbForward = new StringBuffer("");
                HashMap map = ctx.getGUIContext().getJSPForwardParams();
                if (null != map && map.size() > 0)
                {
                    int index = 0;
                    for (Map.Entry keyValue : (Set<Map.Entry>) map.entrySet())
                    {
                        String paramName = (String)keyValue.getKey();
                        String paramValue = (String)keyValue.getValue();
                        if (index == 0)
                        {
                            sbForward.append("?" + paramName + "=" + paramValue +  "");
                        }
                        else
                        {
                            sbForward.append("&" + paramName + "=" + paramValue +  "");
                        }
                        index++;
                    }
                }
                
        out.clear();
pageContext.forward(ctx.getGUIContext().getJSPForwardURL() + sbForward.toString());
                return;
            }
            
        out.print("\n");
        out.print("\n");
        out.print("\n");
            } catch(Throwable e) {
            while ((out != null) && (out != __originalOut)) out = pageContext.popBody();
            ((PageContextImpl) (Object) pageContext).handlePageException(e);
            }

            }
}
