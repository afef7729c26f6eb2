/*
 * Renders and saves the page that edits which distributions belong to one distribution group.
 * _jspService sets no-cache headers and gets or creates the session context stored under "ctx".
 * Unauthenticated users are forwarded to login; everyone else gets an access check, an optional
 * locale switch and activity logging. It then writes the head with the session-timeout script, the
 * breadcrumb path, and either a privilege warning or the body. In the body, a post with doit
 * "save" rebuilds the group from the '|'-separated ids, and getScreenHTML then draws the available
 * and selected list boxes. A finally block saves the performance log in its own transaction, and
 * any pending forward URL is followed after that.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.LocModeEnum;
import austin.error.AustinException;
import austin.gendb.GenSecLogUseractivity;
import austin.gendb.GenSecLogUseractivityTable;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.menu.TopMenu2;
import austin.menu.interfaces.IColorScheme;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.selectBeans.BackLink;
import austin.util.Checks;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;
import austin.web.webobjects.JSEventHandler;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_connectivity.common.Distribution;
import trigo_connectivity.common.DistributionGroup;

import trigo_perf.common.AustinPerformance;
import trigo_perf.common.AustinTimer;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * Page servlet whose two isStale methods let the container check this page and its five included
 * fragments for changes.
 */
public final class __distribution_group extends JspBase implements StaleIndicator {
    /**
     * Page constant used throughout _jspService as the key for the page URL, page id, menu, access
     * check, activity log entry and performance timing.
     */
    static int subMenu = ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP;               // sub-menu 
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/distribution_group.jsp#1 $"; // version control header
    static final String cvsTagName = "$Name:  $";                 // cvs tag name
    /**
     * Returns every distribution of the user's effective company, taken from the security context;
     * getScreenHTML filters out incoming FTP ones and those already in the group.
     */
    private static Distribution[] getAllDistributions(AustinContext ctx) throws AustinException
    {
        return Distribution.getByCompany(ctx, ((IUserData)ctx.getSecurityContext()).getEffCmpId());
    }

    /**
     * Escapes a value for use inside a quoted HTML attribute.
     *
     * @param value the value to escape
     * @return the escaped text
     */
    private static String escapeHtmlAttribute(Object value)
    {
        // String.valueOf renders a null value as the text "null" rather than throwing.
        String text = String.valueOf(value);
        // Capacity is only a starting size; each escape adds characters and the buffer grows as
        // needed.
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Each of the five markup characters becomes an entity and all others pass through,
            // e.g. O'Neil & Co becomes O&#39;Neil &amp; Co. Single quotes matter here because the
            // group-name value attribute below is single-quoted.
            switch (c)
            {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '\'': buf.append("&#39;"); break;
                case '"': buf.append("&quot;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Produces BODY HTML.
     *
     * @param context the current context
     * @param subMenuId rightframe sub menu constant
     * @param group the distribution group being edited
     * @return body HTML as a string
     */
    private static String getScreenHTML(AustinContext context, int subMenuId, DistributionGroup group) throws AustinException {
        boolean newmode=false;
        //---- check if new mode ------------
        if(!Checks.isDistIdValid(group.getDistributionGroupId()))
            newmode=true;
        String row[][] = new String[1][1];
        
        // Three-column table: available list, Add/Remove buttons, selected list.
        TableBean tab = new TableBean(null, context, subMenuId, "Distribution group", 3,null, null,"");
        String cell[] = new String[1];
        int colSpan[] = new int[1];
        if(newmode)
        {
            // New group: the user types the name, which savegroup later requires to be non-empty.
            cell[0] = "<center><b>Group Name:</b> <input type='text' name='group_name' size=30 maxlength=30> </center>";            
        }
        else
        {
            // Existing group: onfocus='blur()' drops focus as soon as the field gets it, so the
            // stored name is shown but cannot be typed over.
            cell[0]="<center><b>Group Name:</b> <input type='text' onfocus='blur()' name='group_name' size=30 maxlength=30 value='"
                                   + escapeHtmlAttribute(group.getDistributionGroupName())+"'> "
                                   + "</center>";
        }
                                   
        // The name row spans all three columns of the table.
        colSpan[0] = 3;
        tab.addRow(cell, colSpan);
        // Next row has three cells: available list, the two buttons, the selected list.
        cell = new String[3]; 
        Distribution []dists = getAllDistributions(context);
        // Distributions currently in the group; after a save earlier in the same request this
        // already reflects the committed list.
        Distribution []grpdist =group.getDistributions(context);      //distribution in this group
        String[] values1;
        String[] names1;
        String[] values2;
        String[] names2;
        
        // Without any company distributions both lists fall back to placeholder entries in the
        // else branch.
        if(null != dists) 
        {
           // Keyed by the id as a string so the group's members can be removed by id. Example: ids
           // 1, 2, 3 with 3 of incoming FTP type and group holding 2 leaves only 1 available.
           HashMap map = new HashMap(dists.length);
           for(int i = 0; i < dists.length; ++i)
           {
             if(!dists[i].getDistributionType().equals(((austin.enum_.Enum) LocModeEnum.INCOMING_FTP_ENUM).db)) //get only other than incoming ftp distributions
                 map.put(Integer.toString(dists[i].getDistributionId()), dists[i]);
           }
           for( int i = 0; i < grpdist.length; ++i)
            {
                map.remove( Integer.toString(grpdist[i].getDistributionId()));
            }  
           
           // Slot 0 of each list is a header row padded with non-breaking spaces to widen the box;
           // real entries start at index 1, and savegroup's loop starting at 1 relies on this.
           values1 = new String[map.size() + 1];
           names1 = new String[map.size() + 1];
           values1[0] = "A";
           names1[0] = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Available Distributions&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
           // HashMap iteration order is unspecified, so the available entries are not sorted by id
           // or name.
           Iterator iter = map.values().iterator();
           Distribution dist;
           // Bounded by map.size(), so the iterator hands out each remaining distribution exactly
           // once.
           for(int i = 0; i < map.size(); ++i)
           {
               dist = (Distribution)iter.next();
               values1[i+1] = Integer.toString(dist.getDistributionId());
               names1[i+1] = dist.getName().toString();
           }
           // Selected list in the order getDistributions returns, with its own header row at index
           // 0 whose value is a single space.
           values2 = new String[grpdist.length+1];
           names2 = new String[grpdist.length+1];
           values2[0] = " ";
           names2[0] = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Selected Distributions&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
           for(int i=0;i<grpdist.length;i++)
           {
               values2[i+1]=Integer.toString(grpdist[i].getDistributionId());
               names2[i+1]= grpdist[i].getName();
           }
        }
       
        else
        {
            // Empty case: each list gets a "No distributions available" header and one blank entry
            // whose value is a space.
            values1=new String[2];
            names1=new String[2];
            values1[0]="A";
            names1[0]="\tNo distributions available\t";
            values1[1]=" ";
            names1[1]=" ";
            values2=new String[2];
            names2=new String[2];
            values2[0]="A";
            names2[0]="\tNo distributions available\t";
            values2[1]=" ";names2[1]=" ";        
        }
        // The available list's handler calls addDistribution with availableList first and userList
        // second; the Remove button and the userList handler pass the two lists in the reverse
        // order.
        SelectInputCtrl listBox =  new SelectInputCtrl(context, "availableList", names1, values1);
        listBox.setStyle(2);
        listBox.setSize(10);
        listBox.addJSEventHandler(1,
                                  new JSEventHandler("addDistribution(document.per_form.availableList,document.per_form.userList);return false;"));
       
        cell[0] = listBox.toString();
       // The trailing "return false" keeps the Add button from submitting the form.
       String submitBtn = UtilBean.getSubmitButtonJS(context,
                                                                  context.getMap(ResourceList.COMMON_MAP_ADD),
                                                                  "onclick='addDistribution(document.per_form.availableList, document.per_form.userList);return false'",
                                                                  true);
        
        // Middle cell stacks Add above Remove, separated by a line break.
        cell[1] = submitBtn+"<br>"+UtilBean.getSubmitButtonJS(context,
                                                                          context.getMap(ResourceList.COMMON_MAP_REMOVE),
                                                                          "onclick='addDistribution(document.per_form.userList,document.per_form.availableList); return false'",
                                                                          true);
        
        
        // The name userList must match what the commit button's script reads as
        // document.per_form.userList.
        listBox = new SelectInputCtrl(context, "userList", names2, values2);
        listBox.setStyle(2);
        listBox.setSize(10);
        listBox.addJSEventHandler(1,
                                  new JSEventHandler("addDistribution(document.per_form.userList,document.per_form.availableList); return false;"));
        
        cell[2] = listBox.toString();
        tab.addRow(cell);
        cell = new String[1];
        colSpan = new int[1];
        // The commit button runs savegroup on userList, which fills the hidden fields and submits
        // the form itself; "return false" stops a second, default submit.
        cell[0]= "<center>";
        cell[0] = cell[0]+UtilBean.getSubmitButtonJS(context, 
                                                                  context.getImage (ResourceList.COMMON_IMAGE_COMMIT_BUTTON),
                                                                  "onclick='savegroup( document.per_form.userList);return false;'",
                                                                  true);
        cell[0] = cell[0]+"</center>";
        colSpan[0] = 4;
        tab.addRow(cell, colSpan);
        // Returns the whole table markup, which _jspService prints inside per_form.
        return tab.displayTable();
    }

    /**
     * Returns true as soon as the container reports the page or any of its five include fragments
     * as stale against its recorded stamp; resources are checked in order and the first hit ends
     * the check.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker) 
        getServletConfig().getServletContext();
        String [] strings = null;
        long [] longs = null;

        if (sci.isResourceStale("/trigo_connectivity/distribution_group.jsp", 1130213827000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }

    /**
     * Same six checks as _isStale, run against a checker supplied by the caller, so no page
     * instance is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci){
        String [] strings = null;
        long [] longs = null;

        if (sci.isResourceStale("/trigo_connectivity/distribution_group.jsp", 1130213827000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0"))
            return true;
        return false;
    }
    
    /**
     * Handles every request to the page; output before the login check is buffered so the forward
     * to login can still discard it.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        getServletConfig().getServletContext();
        AustinContext __context=null;
		__distribution_group  pageContextObj = this;
        // The page context is created with a session, an 8192-byte buffer and auto-flush on;
        // out.clear() before each forward discards only what is still in that buffer.
        PageContext _jspx_page_context = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = _jspx_page_context.getOut();
        // The original writer is kept so the final catch can pop any nested body writers back to
        // it.
        JspWriter tmpJspWriter = out;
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
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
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
            // Three headers together ask browsers and proxies not to cache the page, so each visit
            // shows the group's current state.
            response.setHeader ("Pragma" ,"no-cache");
            response.setHeader ("Expires" ,"-1");
            response.setHeader ("Cache-Control" ,"no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n"); 
            AustinContext context = null;
            // Read without a lock first; only a missing context enters the synchronized block,
            // which reads again so two concurrent requests cannot each create and store a context.
            context = (AustinContext)session.getAttribute("ctx");
            if(context==null)
                synchronized (session) {
                    if ((context = (AustinContext)session.getAttribute("ctx"))==null){
                        context = new AustinContext();
                        session.setAttribute("ctx", context);
                    }
                }
            out.print("\n");
        // Not logged in: the validated request URI is saved as the forward target, the buffered
        // output is cleared, the request is forwarded to the login page, and the method returns
        // before any page work or thread registration.
        if (!((ISecurityAuthenticationHandler)context.getSecurityContext()).isValid()) {
            // not logged in: remember the requested page and forward to the login page
            HttpServletRequest fzReq = new FuzaoRequest(request);
            String url = context.getGUIContext().validateGotoURL(fzReq.getRequestURI());
            
            context.getGUIContext().setJSPForwardURL(url);
            
            out.print("\n");
                out.clear();
                _jspx_page_context.forward(StringUtils.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
        }
 
        try
        {
            // Registers this page's URL for the current thread; the matching unregisterThread call
            // is in the outer finally.
            FuzaoThread.registerJSP(context.getPageURL(subMenu));
            FuzaoRequest fzReq = new FuzaoRequest(request);
            // The performance log is reset, then the whole-page timer starts; it is ended in the
            // outer finally just before the log is dumped.
            context.getPerfLog().reset();
            context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));
            // Access is denied only when the page is not one of the exempt pages and the user
            // lacks the "<pageId>__view" action.
            boolean __noaccess = 
                (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) && 
               (!((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(context.getPageId(subMenu)+"__view"))) &&
                (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
                (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
            // Pages flagged by getPageAustinOnlyFlag are also denied when context.isAustin() is
            // false.
            boolean __austinOnly = context.getPageAustinOnlyFlag(subMenu) && 
                                   !(context.isAustin());
            // Page ids starting with "HELP_" are never invalidated; an invalid context makes the
            // body print a privilege warning instead of the form.
            if((__noaccess||__austinOnly)&&!(context.getPageId(subMenu).indexOf("HELP_") == 0)){
                context.setValid(false);
            }
            context.getGUIContext().setCurrentSubMenu(subMenu);
            // Company id used as the log company when isAustin() is true.
            final int company = context.getCompanyId();  //get the company id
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
            // initialTime is recorded in the browser so the footer script can report client-side
            // load time.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
            // Server-side timer for the whole page, stopped in the footer and reported to
            // AustinPerformance.
            AustinTimer tm = new AustinTimer();
												   
            // A "locale" parameter is split on underscores into language, localePart (the country
            // argument) and variant. Example: "fr_CA" gives language fr, country CA, empty
            // variant; tokens after the third are ignored; an empty value gives all three empty.
            if (null != fzReq.getParameter("locale"))
            {
                String locValue = fzReq.getParameter("locale");
                
                String localePart = "";
                String languagePart = "";
                String variantPart = "";
                
                StringTokenizer tok = new StringTokenizer(locValue, "_");
                
                if (tok.hasMoreTokens())
                {
                    languagePart = tok.nextToken();
                    
                    if (tok.hasMoreTokens())
                    {
                        localePart = tok.nextToken();
                        
                        if (tok.hasMoreTokens())
                        {
                            variantPart = tok.nextToken();
                        }
                    }
                }
                
                context.getLocaleContext().setLocale(new Locale(languagePart, localePart, variantPart));
            }

            // Add record to database if needed
            if ((1 & ((IUserData)context.getSecurityContext()).getLogFlag()) == 1) {
                int user_id = ((IUserData)context.getSecurityContext()).getUserId();
                // When isAustin() is true the entry is logged against the company id read above,
                // otherwise against the user's own company.
                int logCompanyId = (context.isAustin()) ? company : ((IUserData)context.getSecurityContext()).getCompanyId();
                                                                     
                GenSecLogUseractivityTable.insert(context, 
                                           new GenSecLogUseractivity(user_id, 
                                                                     logCompanyId, 
                                                                     subMenu, 
                                                                     new Date()));
                
            } 

            context.getLocalContext().setPage(subMenu);
            // Header timer; ended after the breadcrumb script and before the body timer starts.
            context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));
            // support for dynamic look&feel changing
            if (null != fzReq.getParameter("display_look")) {
                context.getGUIContext().buildLook(fzReq.getParameter("display_look"));
            }
 
            out.print("\n\n\n<html>\n"); 
            out.print("<head>\n"); 
            out.print("<title>");
            out.print(String.valueOf(Tools.displayTitle(context, subMenu)));
            out.print("</title>\n"); 
            out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"); 
            out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(String.valueOf(Const.CHARSET_VALUE));
            out.print("\">\n\n");
            out.print(String.valueOf(UtilBean.getHeadFont()));
            out.print("\n");
            out.print("<script src=\"/js/tools.js\"></script>\n\n"); 
            out.print("\n");
            out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n");
            out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n");
            out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n");
            out.print("\n");
            out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n");
            out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n");
            out.print("\n");
            out.print("<script>\n");
            out.print("function nyi() { alert('not yet implemented');}\n");
            out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n");
            out.print("//Menu.prototype.mouseHoverDisabled = true;\n");
            out.print("Menu.prototype.showTimeout = 250;\n");
            out.print("Menu.prototype.closeTimeout = 250;\n");
            out.print("</script>\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print(String.valueOf(context.getGUIContext().getLook().getStyleSheet()));
            out.print("\n");
            out.print("\n");
            out.print(String.valueOf(UtilBean.getAppFont(context)));
            out.print("\n");
            out.print("\n");
            // Falls back to 1800 seconds when the configured value is missing or not a number.
            final int max_inactive_interval = austin.util.StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
            // warn one sixth of the inactivity interval before the session times out
            final int reset_session_interval = max_inactive_interval / 6;
            out.print("\n"); 
            out.print("<script language=\"JavaScript\">\n"); 
            out.print("\n"); 
            out.print("\n"); 
            out.print("    setLastPostTime();\n"); 
            out.print("    function resetTrigoSessionIE4()\n"); 
            out.print("    {\n"); 
            out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); 
            out.print("        if (timeSinceLastPost >= ");
            // Warning threshold in milliseconds. Example with 1800: reset interval 300, threshold
            // (1800 - 300) * 1000 = 1500000 ms, and the message below says 300 / 60 = 5 minutes.
            out.print(String.valueOf((max_inactive_interval - reset_session_interval) * 1000));
            out.print(")\n"); 
            out.print("        {\n"); 
            out.print("            if (window.confirm(\"Your session will time-out in ");
            // Integer division: an interval under 60 seconds, e.g. 100 / 6 = 16, shows as 0
            // minutes.
            out.print(String.valueOf(reset_session_interval / 60));
            out.print(" minutes. Would you like to reset your session with the server?\"))\n"); 
            out.print("            {\n"); 
            out.print("                var f = document.reset_session_form;\n"); 
            out.print("                f.submit();\n"); 
            out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((max_inactive_interval - reset_session_interval) * 1000));
            out.print(");\n"); 
            out.print("            }\n"); 
            out.print("        }\n"); 
            out.print("        else\n"); 
            out.print("        {\n"); 
            out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((max_inactive_interval - reset_session_interval) * 1000));
            // If the last post was recent, the check is re-armed for the time still left before
            // the threshold.
            out.print("-timeSinceLastPost);\n"); 
            out.print("        }\n"); 
            out.print("    }\n"); 
            out.print("\n"); 
            // Used by browsers where IE4 is false: a small popup window is given a form posting to
            // /blank.jsp and a confirm prompt written into it.
            out.print("    function resetTrigoSessionPopup(a) {\n"); 
            out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); 
            out.print("        if (timeSinceLastPost >= ");
            out.print(String.valueOf((max_inactive_interval - reset_session_interval) * 1000));
            out.print(")\n"); 
            out.print("        {\n"); 
            out.print("            h = 100;\n"); 
            out.print("            w = 100;\n"); 
            out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"); 
            out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"); 
            out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n");
            out.print("                \n");
            out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"); 
            out.print("            reset_session_window.document.writeln('<html><body>');\n"); 
            out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"); 
            out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"); 
            out.print("            reset_session_window.document.writeln('    if (window.confirm(\"Your session will time-out in ");
            out.print(String.valueOf(reset_session_interval / 60));
            out.print(" minutes. Would you like to reset your session with the server?\"))');\n");
            out.print("            reset_session_window.document.writeln('    {');\n"); 
            out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n");
            out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((max_inactive_interval - reset_session_interval) * 1000));
            out.print(");');\n");
            out.print("            reset_session_window.document.writeln('    }');\n"); 
            out.print("            reset_session_window.document.writeln('<\\/script>');\n");
            out.print("            reset_session_window.document.writeln('</body></html>');\n"); 
            out.print("            reset_session_window.close();\n"); 
            out.print("        }\n"); 
            out.print("        else\n"); 
            out.print("        {\n"); 
            out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((max_inactive_interval - reset_session_interval) * 1000));
            out.print("-timeSinceLastPost);\n"); 
            out.print("        }\n"); 
            out.print("    }\n"); 
            out.print("\n"); 
            // With IE4 set, the reset form targets a zero-sized hidden iframe, so submitting it
            // does not replace the current page.
            out.print("    if (IE4)\n"); 
            out.print("    {\n"); 
            out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n");
            out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n");
            out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n");
            out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", ");
            out.print(String.valueOf((max_inactive_interval - reset_session_interval) * 1000));
            out.print(");\n"); 
            out.print("    }\n"); 
            out.print("    else\n"); 
            out.print("    {\n"); 
            out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", ");
            out.print(String.valueOf((max_inactive_interval - reset_session_interval) * 1000));
            out.print(");\n"); 
            out.print("    }\n"); 
            out.print("</script>\n"); 
            out.print("\n");
            out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n");
            out.print("\n");
            out.print(String.valueOf(UtilBean.getToolbarPos(context)));
            out.print("\n");
            out.print("\n");
            out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n");
            out.print("\n");
            out.print("<style type=\"text/css\">\n");
            out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n");
            out.print("</style>\n");
            out.print("\n");
            out.print("</head>\n");
            out.print("\n"); 
            // The body's onload handler calls doInitialStuff.
            out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='");
                     out.print("doInitialStuff();");
            out.print("'>\n");

//---------------------------------------------------------------------

StringBuffer path=new StringBuffer();
StringBuffer strBuf=new StringBuffer();

TopMenu2 p_menu = context.getMenu(subMenu);

// Colour scheme of the current page's menu supplies every separator image in the path.
IColorScheme colorScheme = context.getGUIContext().getColorScheme(p_menu.getColorSchemeName());
  path.append("<table cellspacing=0 cellpadding=1 border=0>");
  path.append(" <tr> ");
  strBuf.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>" +
      "<b><font color='#111111'>" +
      p_menu.getMainPageName(context) +      "</font></b>" +
      "</td>");

// Walks up the parent menus and puts each one's link and a separator in front of the cells built
// so far. Example: A above B above C gives A, sep, B, sep, C; the top menu uses getName, the
// others getMainPageName.
while (p_menu.getParentMenu() != null)
{
  p_menu = p_menu.getParentMenu();

  String labelName = (null == p_menu.getParentMenu())
        ? p_menu.getName()
        : p_menu.getMainPageName(context);
  
  StringBuffer prevBuf = strBuf;
  
  strBuf = new StringBuffer();
  
  strBuf.append("<td valign='middle' nowrap style='font-size:7pt'>" +
      "<a target=rightframe href='"+context.getPageURL(p_menu.getMainPageId())+"'>" +
      "<b><font color='#111111'>" +
      labelName +
      "</font></b>" +
      "</a></td>" +
      "<td valign='middle'>"+
      colorScheme.getSeparatorImgTag(context)+
      "</td>"); strBuf.append(prevBuf);
}

// Adds the finished cells, root first, as one table row.
path.append(strBuf);
  
path.append("</tr>");
path.append("</table>");

            out.print("\n\n"); 
            out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
            out.print("\n");
            out.print("<script language='JavaScript'>\n");
            out.print("\n");
            out.print("var page_bookmark_mylinks_extra = '';\n");
            out.print("var page_bookmark_mylinks_title = '';\n");
            out.print("var page_bookmark_mylinks_submenu_id = '';\n");

// When the page's add flag is set, the script offers a link to this page to the left frame's
// LastVisitedModule, found through top.frames[0], then frames[0] twice; a missing frame or object
// at any level skips the call.
if(context.getPageAddFlag(subMenu)) {
    String linkHtml = "<a class=popupMenu target=rightframe href=\""+context.getPageURL(subMenu)+"\">"+
                      "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"+context.getPageTitle(subMenu)+"</td>"+
                      "</a>";
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print(String.valueOf(context.getPageId(subMenu)));
    out.print("';\n"+
              "   var trigoframe = top.frames[0];\n"+
              "    if (trigoframe != null)\n"+
              "    {\n"+
              "        var contentframe = trigoframe.frames[0];\n"+
              "        if (contentframe != null)\n"+
              "        {\n"+
              "           var leftfrm = contentframe.frames[0];\n"+
              "           if (leftfrm != null\n"+
              "               && leftfrm.LastVisitedModule != null\n"+
              "               && leftfrm.LastVisitedModule.instance != null)\n"+
              "           {\n"+
              "               leftfrm.LastVisitedModule.instance.addLink('");
    out.print(String.valueOf(subMenu));
    out.print("', '");
    // The link markup contains quotes, so it is escaped for JavaScript before going into the
    // single-quoted argument.
    out.print(String.valueOf(austin.util.StringUtils.escapeForJS(linkHtml)));
    out.print("');\n"+
              "           }\n"+
              "        }\n"+
              "    }\n");
}

out.print("\n");
out.print("\n");
out.print("if (window.parent)\n");
out.print("{\n");
out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n");
out.print("    {\n");
// Shows the breadcrumb in the parent window's path_of_active_page element, but only when the page
// has a parent window and that element exists.
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
out.print(String.valueOf(path.toString()));
out.print("\";\n");
out.print("    }\n");
out.print("}\n");
out.print("\n");
out.print("</script>\n");
out.print("\n");

            context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));
            context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));
            // body
            if(!context.isValid()){
                out.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning",-1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(context.getGUIContext().getLook().endParagraph());
                context.setValid(true);
            } else {
                
            out.print("\n");
            // savegroup requires a name and at least one entry besides the header, then joins the
            // option values from index 1, each followed by "|". Example: ids 4 and 9 give "4|9|",
            // with doit set to "save".
            out.print("\n\n\n<script language='JavaScript' src=\"/js/perSelectListPlay.js\"></script>\n\n<script language='JavaScript'>\n     function savegroup(userList){\n       var save_form,copyOption;\n       var dummy;\n       save_form=document.per_form;\n       if(save_form.group_name.value==\"\"){\n            showError(\"Please enter a group name\");\n            return false;\n       }\n       else save_form.doit.value=\"save\";\n       var distributions=\"\" ;\n       if(userList.length<2){\n           showError(\"Group should contain distributions\");\n           return false;\n       }\n       for(i=1;i<userList.length;i++){\n           distributions=distributions+userList.options[i].value+\"|\";\n       }\n       save_form.distributions.value=distributions.toString();\n       save_form.submit();\n     }\n\n</script>\n\n");
            out.print("\n");

	// Request values are read with fallbacks: group_name "0", distributions empty, doit "-1".
	String group_name =austin.util.StringUtils.checkString(fzReq.getParameter("group_name"),"0");
	// debtor is the group id from the groupId field; only a valid id loads the stored group,
	// otherwise grp stays a new, empty group.
	int debtor=Checks.checkGroupId(fzReq.getParameter("groupId"));
	String dests=austin.util.StringUtils.checkString(fzReq.getParameter("distributions"),"");
	String dolike=austin.util.StringUtils.checkString(fzReq.getParameter("doit"),"-1");
	BackLink link = new BackLink(fzReq);
        DistributionGroup grp=new DistributionGroup(context);
        if(Checks.isGroupIdValid(debtor))
              grp.setById(context,debtor);
              
	// Only doit "save" changes data; a plain load or other post just shows the group.
	if(dolike.equals("save")){
	    try{
                // The list is cleared first, so the saved membership is exactly the submitted ids
                // rather than a merge. Example: "4|9|" yields tokens 4 and 9, since
                // StringTokenizer skips the empty part after the last "|".
                grp.clearList();
                grp.setDistributionGroupName(group_name);
                StringTokenizer tok=  new StringTokenizer(dests,"|");
                int count =0;
                while(tok.hasMoreTokens()){
                    grp.addDistribution(Checks.checkDistId(tok.nextToken()));
                    count++;
                }
		// Any failure while building or committing shows an error message, but the rest of the
		// page still renders.
		grp.commitToDb(context);
		out.println(UtilBean.showResult(context,"Commit Successful"));
	     }catch(Exception e){
		out.println(UtilBean.showError(context,"Failed to save configuration"));
	     }
	}

            out.print("\n");
            // The form posts back to this same page; doit is left empty, so only savegroup's
            // submit triggers a save.
            out.print("\n<form method=\"post\" name=\"per_form\" action=\"");
            out.print( String.valueOf(Tools.getURL(context, ResourceList.PAGE_OBJ_DISTRIBUTION_GROUP)));
            out.print("\" onSubmit='return ");
            out.print("setupForSubmit()");
            out.print("'>\n");
            out.print("    <input type=\"hidden\" name=\"doit\" value=\"");
            out.print("\">\n");
            out.print("    <input type=\"hidden\" name=\"distributions\">\n");
            out.print("    <input type=\"hidden\" name=\"groupId\" value='");
            // Carries the current group's id so the next post reloads the same group.
            out.print(String.valueOf(grp.getDistributionGroupId()) );
            out.print("'>\n");
            out.print("    <input type=\"hidden\" name=\"delete_page\" value=\"");
            out.print("0\">\n    ");
            // Back-link state is written into the form so it survives the post back.
            out.print(String.valueOf(link.getIntoForm()));
            out.print("\n    <p>\n        ");
            out.println(getScreenHTML(context,subMenu,grp));
            out.print("\n    </p>\n</form>\n<br>\n");
            out.print(String.valueOf(link.displayBackTable(context)));
            out.print("\n\n\n");
            out.print(String.valueOf(TableBean.displayForm(context, fzReq, subMenu)));
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n");
            out.print("<!-- start footer -->\n\n");
            }
            context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
            // Timing is wrapped separately so a failure here is only printed and does not turn the
            // page into an error.
            try {
                tm.stop();
                out.println("sPerformance += \"[Server (ms): " + tm.getDiff() + "]\";");
                AustinPerformance.update(subMenu, tm.getDiff());
            } catch (Throwable perfEx) {
                perfEx.printStackTrace();
            }
            out.print("\n// alert(sPerformance);\n</script>\n\n");
            out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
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
            } catch (Throwable pageEx) {
                // By default a failing page sends the top window to the static error page. When
                // exception_visible is "true" and isAustin() is true, the stack trace is shown
                // instead; the inner catch ignores any error while doing so, so the finally always
                // prints one of the two.
                String my_redirect = new StringBuffer().append("<script language=\"JavaScript\">\n").append("top.document.location.href = \"").append(Tools.getURL(context, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n").append("</script>\n").toString();

                try {
                    if (!(pageEx instanceof AustinException)) {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", pageEx);
                    }
                    
                    if ("true".equals(Configuration.getValue("exception_visible", "")) && context.isAustin()) {
                        CharArrayWriter writer = new CharArrayWriter(1000);
                        PrintWriter pw = new PrintWriter(writer);
                        
                        pageEx.printStackTrace(pw);
                        my_redirect = UtilBean.showError(context, writer.toString());
                        pw.close();
                    }                    
                } catch (Throwable tmpEx) {
                }
                finally {
                    out.println(my_redirect);
                }
            } finally {
                // Ends the page timer, then dumps the performance log inside a transaction that is
                // committed, or rolled back if any of these steps fails; cleanUp runs again in
                // every case.
                try
                {
                    context.getDBContext().cleanUp();
                    context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
                    context.getDBContext().useTransaction();
                    context.getPerfLog().dump();
                    context.getDBContext().commit();
                }
                catch (Throwable ex)
                {
                    context.getDBContext().rollback();
                    ex.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", ex);
                }
                finally
                {
                    context.getDBContext().cleanUp();
                }
                // Matches the registerJSP call made at the start of the page work.
                FuzaoThread.unregisterThread();
            }
            // A forward URL set during the page is followed only after the page's own output and
            // cleanup are done.
            if (null != context && null != context.getGUIContext() && context.getGUIContext().isJSPForwardSet()) {
                StringBuffer queryString = new StringBuffer("");
                HashMap params = context.getGUIContext().getJSPForwardParams();
                int counter = 0;
                
                if (null != params && params.size() > 0) {
                    Iterator iterator = params.entrySet().iterator();
                    
                    while (iterator.hasNext()) {
                        Map.Entry en = (Map.Entry)iterator.next();
                        String name = (String)en.getKey();
                        String value = (String)en.getValue();
                        
                        // Parameters are joined in map iteration order without URL encoding, e.g.
                        // {a=1, b=2} gives "?a=1&b=2".
                        if (counter == 0) {
                            queryString.append(new StringBuffer().append("?").append(name).append("=").append(value).append("").toString());
                        } else {
                            queryString.append(new StringBuffer().append("&").append(name).append("=").append(value).append("").toString());
                        }
                        counter++;
                    }
                }
          	    // Clearing drops the buffered page output so only the forwarded page reaches the
          	    // client.
          	    out.clear();
                _jspx_page_context.forward(new StringBuffer().append(context.getGUIContext().getJSPForwardURL()).append(queryString.toString()).toString());
                return;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n");
        }
        catch (Throwable throwable)
        {
            // Pops any nested body writers back to the original writer before the page context
            // handles the exception.
            while (out != null && out != tmpJspWriter)
                out = _jspx_page_context.popBody();

            ((PageContextImpl) (Object) _jspx_page_context).handlePageException(throwable);
		}
    }
}
