/*
 * Reports whether this help page or any of the fragments it includes has changed, by asking a
 * StaleChecker about each resource path along with a recorded modification time and a version
 * string. The instance method gets the checker from its own servlet context, while the static
 * method is handed one. Both query the same eight resources in the same order, return true at the
 * first one reported stale, and return false only when none are.
 */
package jsp_servlet._help;

import austin.locale.ResourceList;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Compiled JSP page for the help release notes.
 */

public final class __help_release_notes_32 extends JspBase implements StaleIndicator {

    /**
     * Not final, so any code in this class can reassign it; it starts as
     * ResourceList.PAGE_OBJ_HELP_INTRO.
     */
    static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/help_release_notes_32.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    public boolean _isStale() {
        {
            // The servlet context is cast to StaleChecker in each check, so a context that does
            // not implement that interface makes this method throw ClassCastException.
            ServletContext application = ((JspBase)this).getServletConfig().getServletContext();
            HttpSession session = null;
            HttpServletRequest request = null;
            JspWriter out = null;
            long[]  lastModified = null;
            // The long literal is the recorded modification time in milliseconds; returning here
            // means the remaining resources are never queried.
            if (((StaleChecker)application).isResourceStale("/help/help_release_notes_32.jsp", 1130213780000l, "7.0.2.0") )
                return true;
            // Files under /utils carry a different recorded time than those under /help, so each
            // path is checked against its own value.
            if (((StaleChecker)application).isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0") )
                return true;
            if (((StaleChecker)application).isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0") )
                return true;
            if (((StaleChecker)application).isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0") )
                return true;
            if (((StaleChecker)application).isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0") )
                return true;
            if (((StaleChecker)application).isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0") )
                return true;
            if (((StaleChecker)application).isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0") )
                return true;
            if (((StaleChecker)application).isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0") )
                return true;
        }
        // Reached only when all eight checks returned false.
        return false;
    }

    /**
     * Takes the checker as a parameter, so it needs no servlet configuration or instance.
     */
    public static boolean _staticIsStale(StaleChecker application) {
        HttpSession session;
        session = null;
        HttpServletRequest request;
        request = null;
        JspWriter out;
        out = null;
        long[]  lastModified;
        lastModified = null;
        if (application.isResourceStale("/help/help_release_notes_32.jsp", 1130213780000l, "7.0.2.0") )
            return true;
        if (application.isResourceStale("/utils/login.jsp.include", 1130213803000l, "7.0.2.0") )
            return true;
        if (application.isResourceStale("/utils/header.jsp.include", 1130213803000l, "7.0.2.0") )
            return true;
        if (application.isResourceStale("/utils/menus.jsp.include", 1130213803000l, "7.0.2.0") )
            return true;
        if (application.isResourceStale("/help/help_header.jsp.include", 1130213780000l, "7.0.2.0") )
            return true;
        if (application.isResourceStale("/help/help_footer.jsp.include", 1130213780000l, "7.0.2.0") )
            return true;
        if (application.isResourceStale("/utils/footer.jsp.include", 1130213803000l, "7.0.2.0") )
            return true;
        if (application.isResourceStale("/utils/login_footer.jsp.include", 1130213803000l, "7.0.2.0") )
            return true;
        // Same outcome as _isStale for the same checker, since both query identical paths, times
        // and versions.
        return false;
    }

}
