package jsp_servlet._spell;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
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

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_services.spell.SpellService;
import trigo_services.spell.TrigoLexicon;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

@SuppressWarnings("deprecation")
public final class __spell_checker extends JspBase implements StaleIndicator {


    /**
     * Page id used for the URL, perf label, privilege checks and current-submenu state.
     */
    static int subMenu = ResourceList.PAGE_OBJ_ADM_ALG_MAIN;


    /**
     * The page is stale if it or either included login file is reported stale. The first stale
     * resource ends the check.
     */
    public boolean _isStale() {
        StaleChecker sc = (StaleChecker)getServletConfig().getServletContext();
        String dependents[] = null;
        long lastModified[] = null;

        if (sc.isResourceStale(
            "/spell/spell_checker.jsp",
            1130213802000L,
            "7.0.2.0"))
            return true;

        if (sc.isResourceStale(
            "/utils/login.jsp.include",
            1130213803000L,
            "7.0.2.0"))
            return true;

        return sc.isResourceStale(
            "/utils/login_footer.jsp.include",
            1130213803000L,
            "7.0.2.0");
    }

    /**
     * Static form of _isStale with the same three resources, for callers that hold only a
     * StaleChecker.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
        String dependents[] = null;
        long lastModified[] = null;

       if (sc.isResourceStale(
          "/spell/spell_checker.jsp",
          1130213802000L,
          "7.0.2.0"))
            return true;

       if (sc.isResourceStale(
          "/utils/login.jsp.include",
          1130213803000L,
          "7.0.2.0"))
            return true;

        return sc.isResourceStale(
            "/utils/login_footer.jsp.include",
            1130213803000L,
            "7.0.2.0");
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        ServletContext application = getServletConfig().getServletContext();
        Object page = this;
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        JspWriter out = null;

        _jspxFactory = JspFactory.getDefaultFactory();
        // The page context has no error page, takes part in a session, and uses an 8192-char
        // buffer with autoflush.
        pageContext =
            _jspxFactory.getPageContext(
                this,
                request,
                response,
                null,
                true,
                8192,
                true);
        out = pageContext.getOut();
        JspWriter _jspx_out = out;
        // The session is always created, so the lock below never sees null.
        session = request.getSession(true);
        try {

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

// Headers stop the browser and proxies from caching this page, so access checks run on every load.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");

    out.print("\n\n");
    out.print("\n\n");

 response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 

    out.print("\n");


    AustinContext ctx = null;

     // Lock on the session so two parallel requests in one session cannot each create their own
     // context; whichever stores one first, the other reuses it.
     synchronized(session) {
        if ( (ctx = (AustinContext)session.getAttribute("ctx")) == null) {
            session.setAttribute("ctx", ctx = new AustinContext());
        }
    }

    out.print("\n");


    // An unauthenticated user gets the login page. The requested URI is kept as the forward target
    // so the user can return here after logging in.
    if(!((ISecurityAuthenticationHandler)ctx.getSecurityContext()).isValid()) {
        FuzaoRequest fRequest = new FuzaoRequest(request);
        String urlToGo = ctx.getGUIContext().validateGotoURL(fRequest.getRequestURI());
        ctx.getGUIContext().setJSPForwardURL(urlToGo);

    out.print("\n");
 // Drop what is buffered so far, because a forward fails once output has been committed. The
 // 8192-char buffer has not been flushed at this point.
 out.clear();
        // Returning here skips the perf log and database cleanup below, since that try block has
        // not been entered yet.
        pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));    return;
    }


 try {
 FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
    FuzaoRequest fRequest = new FuzaoRequest(request);

    // Reset first so the log holds only this request's timings.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

    // The page is denied when the user lacks the "<pageId>__view" action. The listed pages, such
    // as no-privilege and sign-out, are exempt from this check.
    boolean noViewPrivilege = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
        (!((ISecurityAccessHandler)ctx.getSecurityContext())
            .hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")))
        &&(subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
        (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
        (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
        (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
    // Pages flagged Austin-only are denied to any context where isAustin() is false.
    boolean austinOnlyDenied = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
    if ((noViewPrivilege || austinOnlyDenied) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
        //Help pages stay valid even without privilege
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);
    // This dialog shows no privilege warning, so the flag set above must not deny the next page.
    ctx.setValid(true);



    ctx.getCompanyId();

    out.print("\n\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n<html>\n\n  <head>\n    <title>Spelling</title>\n    <script src=\"/js/modules/utils.js\"></script>\n    <script src=\"js/SpellService.js\"></script>\n    <script src=\"js/spell_checker_ui.js\"></script>\n    <link rel=\"stylesheet\" type=\"text/css\" href=\"spell_checker.css\">\n  </head>\n\n  <body onload=\"BODY_onload()\" onunload=\"BODY_onunload()\" onkeydown=\"BODY_onkeydown()\">\n    <table cellpadding=\"1\" cellspacing=\"1\" id=\"formTable\">\n\n      <!-- editor widget -->\n      <tr>\n        <td>\n          <table cellpadding=\"1\" cellspacing=\"1\">\n            <tr><td align=\"left\" colspan=\"2\"><span class=\"label\">Not In Dictionary:</span></td></tr>\n            <tr>\n              <td class=\"widget\">\n                <textarea id=\"editorCtrl\" class=\"inputCtrl\" onpaste=\"editorCtrl_onpaste()\" onkeydown=\"editorCtrl_onkeydown()\"></textarea>\n              </td>\n              <td valign=\"top\">\n                <table cellpadding=\"1\" cellspacing=\"1\">\n                  <tr>\n                    <td>\n                      <button accesskey=\"I\" class=\"bu");
    out.print("tton\" name=\"ignoreBtn\" onclick=\"ignoreBtn_onclick()\" state=\"ignore\">\n                        <u>I</u>gnore\n                      </button>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td>\n                      <button accesskey=\"G\" class=\"button\" name=\"ignoreAllBtn\" onclick=\"ignoreAllBtn_onclick()\">\n                        I<u>g</u>nore All\n                      </button>\n                    </td>\n                  </tr>\n\n                  <tr><td><input class=\"button\" disabled=\"true\" type=button name=\"addToDictBtn\" value=\"Add to Dictionary\" onclick=\"addToDictBtn_onclick()\"></td></tr>\n                </table>\n              </td>\n            </tr>\n          </table>\n        </td>\n      </tr>\n\n      <!-- suggestions widget -->\n      <tr>\n        <td>\n          <table cellpadding=\"1\" cellspacing=\"1\">\n            <tr><td align=\"left\" colspan=\"2\"><span class=\"label\">Suggestions:</span></td></tr>\n            <tr>\n              <td class=\"widget\">\n                <sel");
    out.print("ect size=\"10\" id=\"suggestionsCtrl\" class=\"inputCtrl\" onkeydown=\"suggestionsCtrl_onkeydown()\" ondblclick=\"suggestionsCtrl_ondblclick()\">\n                </select>\n              </td>\n              <td valign=\"top\">\n                <table cellpadding=\"1\" cellspacing=\"1\">\n                  <tr>\n                    <td>\n                      <button  accesskey=\"C\" class=\"button\" name=\"changeBtn\" onclick=\"changeBtn_onclick()\">\n                        <u>C</u>hange\n                      </button>\n                    </td>\n                  </tr>\n                  <tr>\n                    <td>\n                      <button  accesskey=\"l\" class=\"button\" name=\"changeAllBtn\" onclick=\"changeAllBtn_onclick()\">\n                        Change A<u>l</u>l\n                      </button>\n                    </td>\n                  </tr>\n                </table>\n              </td>\n            </tr>\n          </table>\n        </td>\n      </tr>\n\n      <tr>\n        <td>\n          <table cellpadding=\"1\" cellspacing=\"1\" >\n        ");
    out.print("    <tr>\n              <td valign=\"bottom\">\n                <table cellpadding=\"1\" cellspacing=\"1\" class=\"widget\">\n                  <tr>\n                    <td align=\"left\">\n                      <span class=\"label\">Dictionary Language:</span>\n                    </td>\n                    <td align=\"right\">\n                      <select name=\"dictCtrl\" id=\"dictCtrl\" class=\"inputCtrl\" onchange=\"dictCtrl_onchange()\">\n                        ");

                            // Each lexicon name is HTML-escaped once and used as option name,
                            // value and text. An empty lexicon list leaves the select with no
                            // options.
                            for (Iterator iter = SpellService.getLexiconList().iterator(); iter.hasNext();)
                            {
                                TrigoLexicon lexicon = (TrigoLexicon)iter.next();
                                String lang = austin.util.StringUtils.escapeForHTML(lexicon.getName());
                            
    out.print("\n                          <option name=\"");
    out.print( lang);
    out.print("\" value=\"");
    out.print( lang);
    out.print("\">");
    out.print( lang);
    out.print("</option>\n                        ");

                            }
                        
    out.print("\n                      </select>\n                    </td>\n                  </tr>\n\n                  <tr>\n                    <td align=\"right\" colspan=\"2\">\n                      <input disabled class=button type=button name=\"Options\" value=\"Options\" onclick=\"options_onclick()\">\n                    </td>\n                  </tr>\n                </table>\n              </td>\n              <td align=\"right\" valign=\"bottom\">\n                <table cellpadding=\"1\" cellspacing=\"1\">\n                  <tr><td>\n                      <input class=button type=button name=\"Cancel\" value=\"Cancel\" onclick=\"cancel_onclick()\">\n                  </tr></td>\n                </table>\n              </td>\n            </tr>\n          </table>\n        </td>\n      </tr>\n    </table>\n  </body>\n</html>\n\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n");

    out.print("\n");
 } catch (Throwable t) {
    // By default the browser's top window is sent to the static error page. Only when
    // exception_visible is "true" and the context isAustin() is this replaced by a page showing
    // the stack trace.
    String script = "<script language=\"JavaScript\">\n" +
    "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
    "</script>\n";

    try {
        if(!(t instanceof AustinException)) {
            Logger.getLogger("jsp.footer").error("Not an AustinException", t);
        }
        // Comparing from the literal means a missing setting, read with a default of "", simply
        // counts as false.
        if ("true".equals(Configuration.getValue("exception_visible",""))
            && ctx.isAustin()) {
            CharArrayWriter cw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(cw);
            t.printStackTrace(pw);
            script = UtilBean.showError(ctx, cw.toString());
            pw.close();
        }
    } catch(Throwable t1){}
    finally {
        // The script is written whether or not the logging above throws.
        out.println(script);
    }
 } finally { 
  // This runs on success, on error and on a caught Throwable. The page's database context is
  // cleaned up first. The perf timer is then closed and the log dumped inside its own transaction,
  // which is committed, or rolled back on failure.
  try {
    ctx.getDBContext().cleanUp();
    ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu)); 
    ctx.getDBContext().useTransaction();
    ctx.getPerfLog().dump();
    ctx.getDBContext().commit();
  } catch (Throwable t) {
    ctx.getDBContext().rollback();
    t.printStackTrace();
    Logger.getLogger("jsp.footer").error("Performance: rollback", t);
  } finally { 
    // Release database resources however the perf-log transaction ended.
    ctx.getDBContext().cleanUp();
  } 
  // Pairs with the registerJSP call at the start of the page.
  FuzaoThread.unregisterThread();
 }

    //check jsp forward

    if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet()){
        // A forward requested during rendering is carried out after the page, with any stored
        // params appended as a query string. For example, {a=1, b=2} becomes "?a=1&b=2". The order
        // follows HashMap iteration, and keys and values are appended as stored.
        StringBuffer sb = new StringBuffer("");

        HashMap paramMap = ctx.getGUIContext().getJSPForwardParams();
        if(null != paramMap && paramMap.size() > 0){
            Iterator i = paramMap.entrySet().iterator();
            int count = 0;
            while(i.hasNext()){
                Map.Entry me = (Map.Entry)i.next();
                String nut = (String)me.getKey();
                String valu = (String)me.getValue();
                if(count == 0){
                    sb.append("?"+nut+"="+valu+"");
                }else{
                    sb.append("&"+nut+"="+valu+"");
                }
                count++;


            }

        }

    // Throw away the rendered page so that only the forward target's output reaches the client.
    out.clear();
        pageContext.forward(ctx.getGUIContext().getJSPForwardURL()+sb.toString());    return;

    }


    out.print("\n");
    out.print("\n");
    out.print("\n");


        } catch (Throwable e) {
            // Unwind any nested body writers back to the page's own writer before the container's
            // error handling writes its output.
            while (out != null && out != _jspx_out)
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(e);
        }

    }
}
