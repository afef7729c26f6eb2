/*
 * Serves a spell check as plain text. It first makes sure the session holds an AustinContext and a
 * valid login. It then looks up the lexicon named by the lexicon parameter, runs
 * SpellService.check over the text parameter and prints one line per misspelling. A request
 * without a valid login is forwarded to the login page, with its URI saved as the place to return
 * to. An unknown lexicon ends in a 400 error before any body is written.
 */
package jsp_servlet._spell;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.interfaces.ISecurityAuthenticationHandler;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_services.spell.SpellService;
import trigo_services.spell.TrigoLexicon;

/**
 * What the spelling dialog (/spell/spell_checker.jsp, through /spell/js/SpellService.js) asks:
 * the words of the posted text not in the lexicon, one line each, "start TAB word TAB suggestion
 * TAB ..." (start: where the word begins in the text). An unknown lexicon answers 400.
 */
public final class __spell_service extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Passes the servlet context, cast to a StaleChecker, to the static check.
     */
    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        // The page counts as stale if either its own source or the login include is stale. The
        // first stale resource ends the check.
        if (sc.isResourceStale("/spell/spell_service.jsp", 1130213802000L, "7.0.2.0")) return true;
        return sc.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0");
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        // Opens a buffered page context (8192 chars, with session and autoflush), so out.clear()
        // in the login branch can drop output before the forward.
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the error handler can pop any nested body writers back to this one.
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");

            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            // Checks again under the session lock, so two first requests in the same session
            // cannot each create and store their own context.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // Unauthenticated: stores the requested URI (through validateGotoURL) as the forward
            // target for after login. It then clears the buffered output and forwards to the login
            // page, and the return skips the rest.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            FuzaoRequest req = new FuzaoRequest(request);
            // A missing lexicon parameter is replaced by checkString's default before the lookup.
            // A null result means there is no such lexicon.
            TrigoLexicon lexicon = SpellService.getLexicon(austin.util.StringUtils.checkString(req.getParameter("lexicon"), ""));
            if (lexicon == null) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No such dictionary");
                return;
            }
            // Set only on the success path, after the 400 branch has returned.
            response.setContentType("text/plain; charset=UTF-8");
            String text = austin.util.StringUtils.checkString(req.getParameter("text"), "");
            for (SpellService.Misspelling m : SpellService.check(lexicon, text)) {
                // Prints start, word, then each suggestion, separated by tabs and ended by a
                // newline. For example, a word at start 4 with suggestions a and b gives "4 TAB
                // word TAB a TAB b".
                out.print(m.start + "\t" + m.word);
                for (Iterator it = m.suggestions.iterator(); it.hasNext();) {
                    out.print("\t" + it.next());
                }
                out.print("\n");
            }
        } catch (Throwable t) {
            // On any throwable, pops pushed body writers until out is the original writer again,
            // then hands the error to the page context's handler.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
