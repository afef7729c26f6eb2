/*
 * Serves client-side JavaScript that defines an attribute options menu: AttrOptions.showMenu
 * builds an array of menu item objects and passes it to a page-level showMenu function. Each item
 * type is a JavaScript constructor whose prototype is a MenuItem made from a label and a click
 * handler. The handlers open popups or redirect a frame. Before any script is written, the service
 * method makes sure the session holds a ctx object. Four popup base URLs are resolved on the
 * server through Tools.getURL(ctx, ...) and spliced into the script as string literals.
 */
package jsp_servlet._trigo_rendering;

import austin.context.AustinContext;
import austin.locale.ResourceList;
import austin.menu.Tools;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __renderingutils extends JspBase implements StaleIndicator {


	/**
	 * Asks the servlet context, cast to StaleChecker, whether the page source differs from the
	 * fixed time and version values passed with it. The cast throws unless the container's context
	 * implements that interface.
	 */
	public boolean _isStale() {

		StaleChecker _staleChecker = 
			((StaleChecker)getServletConfig().getServletContext());
		Object _stale_lock = null;
		long _random = 0;

		if (_staleChecker.isResourceStale("/trigo_rendering/renderingutils.jsp",1130213837000L,"7.0.2.0")) return true;
	
		return false;	}
				

	/**
	 * Same check as _isStale, but static and taking the checker as an argument, so it can be made
	 * without an instance of this page.
	 */
	public static boolean _staticIsStale(StaleChecker _staleChecker) {

		Object _stale_lock = null;
		long _random = 0;

		if (_staleChecker.isResourceStale("/trigo_rendering/renderingutils.jsp",1130213837000L,"7.0.2.0")) return true;
	
		return false;	}
				

  /**
   * Writes the menu script through the page context's JspWriter. Any Throwable raised while
   * writing goes to the page context's exception handling once body writers have been unwound.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _originalOut = null;
    Throwable _oldThrowable = null;

      _jspxFactory = JspFactory.getDefaultFactory();
      config = getServletConfig();
      application = config.getServletContext();

      // Arguments in JspFactory order: this servlet, request, response, no error page URL, session
      // needed, an 8192-character buffer, and auto-flush on, so output larger than the buffer is
      // flushed rather than overflowing.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
      out = pageContext.getOut();
      _originalOut = out;
      // getSession(true) creates a session when none exists, so session is never null in the ctx
      // lookup below.
      session = request.getSession(true);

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
// Lazily creates the per-session ctx with double-checked locking. The unlocked read is the fast
// path, and the repeated read inside synchronized(session) stops two concurrent requests of one
// session from each storing a different new context.
AustinContext ctx =(AustinContext)session.getAttribute("ctx");
if(ctx == null){ 
    synchronized (session) {
        // Re-read under the lock, because another request may have stored ctx between the first
        // check and getting the monitor.
        ctx =(AustinContext)session.getAttribute("ctx"); 
        if(ctx == null) { 
            ctx = new AustinContext();	
            session.setAttribute("ctx", ctx);	
        }	
    }
 }
      // The script is cut across several print calls, sometimes mid-word (e.g. "t" then
      // "his.bCat"); only the joined output matters. showMenu always adds the path, source and
      // reverse items. Only when bURL is truthy does it add a separator and the run-script item.
      // It then adds the help and spell-check items, each behind a separator, giving nine entries
      // with bURL and seven without.
      out.print("\n\nfunction AttrOptions()\n{\n}\n\nAttrOptions.showMenu =\nfunction(enID, enContID, enEntID, enEntVer, enInhID, enInhContID, bCat, bContainer, topWidget, exitWidget, uRL, helpSpell, helpURL, toPath, toSrc, toRev, toHelp, toSpell, bURL)\n{\n    var m = [];\n    m.push(new InheritancePathMenuItem(enContID, uRL, toPath, getFrame(\"rightframe\")));\n    m.push(new InheritanceMenuItem(enEntVer, enInhID, enInhContID, topWidget, exitWidget, bContainer, toSrc, getFrame(\"rightframe\")));\n    m.push(new ReverseInheritanceMenuItem(enID, enContID, enEntID, bCat, toRev, getFrame(\"rightframe\")));\n    if (bURL)\n    {\n        m.push(new MenuSeparator());\n        m.push(new RunScriptMenuItem(bURL, getFrame(\"rightframe\")));\n    }\n    m.push(new MenuSeparator());\n    m.push(new HelpLinkMenuItem(helpSpell, helpURL, toHelp, getFrame(\"rightframe\")));\n    m.push(new MenuSeparator());\n    m.push(new SpellCheckMenuItem(helpSpell, toSpell, getFrame(\"rightframe\")));\n    showMenu(m);\n};\n\n\nfunction InheritancePathMenuItem(enContID, uRL, toPath, frame");
      // Each constructor stores its own flag (toPath, toSrc, toRev, toHelp, toSpell, or bURL for
      // run-script) and sets disabled to its negation, so an undefined or empty flag marks the
      // item disabled.
      out.print(")\n{\n    this.enContID = enContID;\n    this.uRL = uRL\n    this.toPath = toPath;\n    this.frame = frame;\n    this.disabled = !toPath;\n}\n\nInheritancePathMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/item_detail_inheritance_details_popup.gif' align='absmiddle'>&nbsp;Display inheritance paths\",\n                                                    function() {\n                                                        var enContID = this.enContID;\n                                                        var uRL = this.uRL;\n                                                        var base = \"");
      // Base URL for the inheritance-paths popup; the handler appends catalog_id from enContID and
      // values from uRL.
      out.print( String.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_SHOW_INHERITANCE_PATHS)));
      // Click handlers read the values stored on the item through this. The popup size and
      // position arguments differ: the path and reverse-inheritance popups pass 430, 300, 50, 50,
      // and the data-entry popups pass 768, 1024, 0, 0.
      out.print("\";\n                                                        openTrigoPopupWin(base + \"?catalog_id=\"+enContID+\"&values=\"+uRL, 430, 300, 50, 50);\n                                                    });\n\nfunction InheritanceMenuItem(enEntVer, enInhID, enInhContID, topWidget, exitWidget, bContainer, toSrc, frame)\n{\n    this.topWidget = topWidget;\n    this.enInhID = enInhID;\n    this.enEntVer = enEntVer;\n    this.enInhContID = enInhContID;\n    this.exitWidget = exitWidget;\n    this.bContainer = bContainer;\n    this.toSrc = toSrc;\n    this.frame = frame;\n    this.disabled = !toSrc;\n}\n\nInheritanceMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/item_detail_inheritance_category.gif' align='absmiddle'>&nbsp;Go To Source of Inheritance\",\n                                                    function() {\n                                                        topWidget = this.topWidget;\n                                                        enInhID = this.enInhID;\n                       ");
      out.print("                                 enEntVer = this.enEntVer;\n                                                        enInhContID = this.enInhContID;\n                                                        exitWidget= this.exitWidget;\n                                                        bContainer = this.bContainer;\n                                                        var base = \"\";\n                                                        if (bContainer)\n                                                        {\n                                                            base = \"");
      // Chosen when bContainer is truthy: the source opens in the item data-entry page with
      // doit=modify_item_in_data_entry, taking item_id, version_id and catalog_id from enInhID,
      // enEntVer and enInhContID.
      out.print( String.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)));
      out.print("\";\n                                                            openTrigoPopupWin(base + \"?name=popup_item_\" + topWidget\n                                                                              + \"&bStandAlone=true\"\n                                                                              + \"&doit=modify_item_in_data_entry\"\n                                                                              + \"&item_id=\" + enInhID\n                                                                              + \"&version_id=\" + enEntVer\n                                                                              + \"&catalog_id=\" + enInhContID\n                                                                              + \"&\" + exitWidget + \"=true\", 768, 1024, 0, 0);\n                                                        }\n                                                        else\n                                                        {\n                                                            base = \"");
      // Otherwise the source opens as a category with doit=view_category, sending the same ids as
      // category_id, version_id and ctr_id. In both branches the value of exitWidget becomes a
      // parameter name set to true, e.g. "x" adds "&x=true".
      out.print( String.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY)));
      out.print("\";\n                                                            openTrigoPopupWin(base + \"?name=popup_category_\" + topWidget\n                                                                              + \"&bStandAlone=true\"\n                                                                              + \"&doit=view_category\"\n                                                                              + \"&category_id=\" + enInhID\n                                                                              + \"&version_id=\" + enEntVer\n                                                                              + \"&ctr_id=\" + enInhContID\n                                                                              + \"&\" + exitWidget + \"=true\", 768, 1024, 0, 0);\n                                                        }\n                                                    });\n\nfunction ReverseInheritanceMenuItem(enID, enContID, enEntID, bCat, toRev, frame)\n{\n    this.enContID = enContID;\n    this.enID = enID;\n    t");
      out.print("his.bCat = bCat;\n    this.enEntID = enEntID;\n    this.toRev = toRev;\n    this.frame = frame;\n    this.disabled = !toRev;\n}\n\nReverseInheritanceMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/inheritance_details.gif' align='absmiddle'>&nbsp;Display entries inheriting this data\",\n                                                    function() {\n                                                        var enContID = this.enContID;\n                                                        enID = this.enID;\n                                                        bCat = this.bCat;\n                                                        enEntID = this.enEntID;\n                                                        base = \"");
      // Base URL for entries inheriting this data. entry_type is "cat" when bCat is truthy and
      // "itm" otherwise. So enContID 5, enID 7, bCat true and enEntID 9 yield
      // "?container_id=5&node_id=7&entry_type=cat&entry_id=9".
      out.print( String.valueOf( Tools.getURL(ctx,ResourceList.PAGE_OBJ_SHOW_INHERITANCE_ENTRIES)));
      // Help and spell-check handlers look up their target function by name through
      // getFunctionByName and return false. The ""+x+"" wrapping turns the stored values into
      // strings.
      out.print("\"\n                                                        openTrigoPopupWin(base + \"?container_id=\" + enContID\n                                                                          + \"&node_id=\" + enID\n                                                                          + \"&entry_type=\" + (bCat ? \"cat\" : \"itm\")\n                                                                          + \"&entry_id=\" + enEntID, 430, 300, 50, 50);\n                                                    });\n\nfunction HelpLinkMenuItem(helpSpell, helpURL, toHelp, frame)\n{\n    this.helpURL = helpURL;\n    this.helpSpell = helpSpell;\n    this.toHelp = toHelp;\n    this.frame = frame;\n    this.disabled = !toHelp;\n}\n\nHelpLinkMenuItem.prototype = new MenuItem(\"<img border=0 src='/locales/en_US/images/newlook/item_detail_help_link.gif' align='absmiddle'>&nbsp;Help on this attribute\",\n                                          function() {\n                                              var helpURL = this.helpURL;\n                        ");
      // Spell-check and run-script items pass an empty label to the shared prototype MenuItem and
      // set text on each instance instead.
      out.print("                      var helpSpell = this.helpSpell;\n                                              getFunctionByName(\"popup_help_text_url\")(\"\"+helpURL+\"\", \"\"+helpSpell+\"\"); return false;\n                                          });\n\n\n\nfunction SpellCheckMenuItem(helpSpell, toSpell, frame)\n{\n    this.helpSpell = helpSpell;\n    this.toSpell = toSpell;\n    this.frame = frame;\n    this.disabled = !toSpell;\n    this.text = \"<img border=0 src='/locales/en_US/images/newlook/spell_check.gif' align='absmiddle'>&nbsp;Spell check this attribute\";\n}\n\nSpellCheckMenuItem.prototype = new MenuItem(\"\",\n                                            function() {\n                                                var helpSpell = this.helpSpell;\n                                                getFunctionByName(\"spellCheckFormInput\")(getElement(\"\"+helpSpell+\"\")); return false;\n                                            });\n\nfunction RunScriptMenuItem(bURL, frame)\n{\n    this.frame = frame;\n    this.disabled = !bURL;\n    this.text = \"");
      // bURL only decides the run-script item's disabled flag. invoke points the frame captured at
      // construction to the custom page with a fixed script_name.
      out.print("<img border=0 src='/locales/en_US/images/newlook/item_adobe_pdf_review.gif' align='absmiddle'>&nbsp;Document Review\";\n}\n\nRunScriptMenuItem.prototype = new MenuItem(\"\",\n                                            function () {\n                                                this.invoke();\n                                            });\n\nRunScriptMenuItem.prototype.invoke =\n    function () {\n        this.frame.location = \"/utils/custom_page.jsp?script_name=PDF Review\";\n    };\n");
    } catch( Throwable t ) {
	   // Pop any body writers back to the page's own writer
	   while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
	((PageContextImpl)(Object)pageContext).handlePageException(t);
    }
  }

}
