/*
 * Checks whether this compiled help page is out of date. Both methods ask a StaleChecker about the
 * page source and seven included fragments, each against a recorded timestamp. They return true at
 * the first changed resource, and false only when all eight are current. _isStale takes its
 * checker from the servlet context, while _staticIsStale is handed one.
 */
package jsp_servlet._help;
import austin.locale.ResourceList;

public final class __help_release_notes_33 extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	


	/**
	 * Menu key read from ResourceList when the class loads; static and not final, so one value is
	 * shared by every instance.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_HELP_INTRO;
	static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/help/help_release_notes_33.jsp#1 $";
	static final String cvsTagName = "$Name$";
	
	public boolean _isStale() {
		// Throws ClassCastException if the servlet context does not implement StaleChecker, so the
		// servlet must be initialized before this runs.
		weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
		boolean stale = false;

		String compileTag = null;
		long compileTime = 0L;

		// Each check returns at once when stale, so if header.jsp.include is stale,
		// menus.jsp.include and later entries are never queried.
		stale = sci.isResourceStale("/help/help_release_notes_33.jsp", 1130213780000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
	
		return false;

	}
	
	/**
	 * The resource list and timestamps here must stay identical to _isStale, or the two checks can
	 * disagree.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
		boolean stale = false;

		String compileTag = null;
		long compileTime = 0L;

		stale = sci.isResourceStale("/help/help_release_notes_33.jsp", 1130213780000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/login.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/header.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/menus.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/help/help_header.jsp.include", 1130213780000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/help/help_footer.jsp.include", 1130213780000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/footer.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
		stale = sci.isResourceStale("/utils/login_footer.jsp.include", 1130213803000L, "7.0.2.0");
		if (stale) return true;
	
		return false;
	}
}
