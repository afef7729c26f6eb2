/*
 * Serves the client-side script for /js/organizationExplorer.jsp, which adapts the catalog
 * explorer to organizations and their users. OrganizationExplorer, OrganizationExplorerSearch and
 * OrganizationExplorerConf each take a fresh instance of the matching CatalogExplorer type as
 * prototype. Each overrides only what differs: catalog type, server URL, labels, user permission
 * checks, menus and search layout. As in the module script, the session's AustinContext under
 * "ctx" is created on first use before any output. The script reads CatalogExplorer, Module and
 * the GENERAL_INFO_* label variables as it loads, so they must already be defined on the page.
 */
package jsp_servlet._js;

import austin.context.AustinContext;

public final class __organizationExplorer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
    /**
     * Returns true only when the servlet context, used as the container's StaleChecker, reports
     * /js/organizationExplorer.jsp as changed from the recorded timestamp and version string.
     */
    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker checker = 
            (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        Object tag_reusePool_ = null;
        long[] wls_dependants = null;
        if (checker.isResourceStale("/js/organizationExplorer.jsp", 1130213784000l, "7.0.2.0")) return true;

        return false;
    }

    /**
     * Runs the same check with a checker that is passed in, so no instance is needed.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
        Object tag_reusePool_ = null;
        long[] wls_dependants = null;
        if (checker.isResourceStale("/js/organizationExplorer.jsp", 1130213784000l, "7.0.2.0")) return true;

        return false;
    }
    public void _jspService(javax.servlet.http.HttpServletRequest request, 
        javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException
    {
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        Object tag_reusePool_ = null;
        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        int __bufferSize = 8192;
        javax.servlet.jsp.JspWriter out = null;
        javax.servlet.jsp.JspWriter _originalOut = null;

        // The page context has session support, an 8192-byte buffer and auto-flush. _originalOut
        // marks the writer the error path unwinds back to.
        pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, __bufferSize, true);
        out = pageContext.getOut();
        _originalOut = out;
        // A session is created when missing, so the context lookup below can rely on it.
        session = request.getSession(true);
        try {
        {

// create the per-session context on first use
AustinContext ctx = (AustinContext)session.getAttribute("ctx");
// The second read under the session lock keeps concurrent requests of one session from storing two
// different contexts.
if(ctx == null){
synchronized(session){
ctx = (AustinContext)session.getAttribute("ctx");
if(ctx == null){
ctx = new AustinContext();
session.setAttribute("ctx",ctx);
}}}

out.print("\n\n");
// Each OrganizationExplorer inherits the CatalogExplorer methods through the prototype.
// catalog_type, module_url and the lower-case names are shared prototype fields that inherited
// code reads through this. module_url already carries catalogType=ORGANIZATION, so later requests
// add their parameters with '&'.
out.print("\n\n\n\nfunction OrganizationExplorer()\n{\n}\n\nOrganizationExplorer.prototype = new CatalogExplorer();\n\nOrganizationExplorer.prototype.catalog_type = \"ORGANIZATION\";  // either CATALOG or ORGANIZATION from CatalogTypeEnum\nOrganizationExplorer.prototype.module_url = \"/trigo_content/catalogExplorerServer.jsp?catalogType=ORGANIZATION\";  // either CatalogExplorer or OrganizationExplorer\nOrganizationExplorer.prototype.itemNameLowerCase = \"user\";\nOrganizationExplorer.prototype.type = Module.ORGANIZATION_EXPLORER;\nOrganizationExplorer.prototype.categoryNameLowerCase = \"organization\";\n\n\nfunction OrganizationExplorerSearch()\n{\n}\n\nOrganizationExplorerSearch.prototype = new CatalogExplorerSearch();\nOrganizationExplorerSearch.prototype.modifyItemWebaction = \"modifyuserindataentryscreen_webaction\";\nOrganizationExplorerSearch.prototype.categoryObjectName = GENERAL_INFO_ORGANIZATIONS_JS;\nOrganizationExplorerSearch.prototype.itemObjectName = GENERAL_INFO_USERS_JS;\n\nOrganizationExplorerSearch.prototype.itemSearchLabel = GENERAL_INF");
// init must be called after construction. It runs the inherited baseInit, then creates the search
// and configuration helpers and gives each one the explorer so it can call back into it.
out.print("O_USER_SEARCH_JS;\n\n\n OrganizationExplorer.prototype.init =\n     function(id, ctgName)\n {\n     this.baseInit(id, ctgName);\n     this.search = new OrganizationExplorerSearch();\n     this.search.init(this);\n     this.conf = new OrganizationExplorerConf();\n     this.conf.start_up(this);\n }\n\n\n\nOrganizationExplorer.prototype.getEditItemFunction =\n       function (ctgId, itmId, ctrId, verId, catId) {\n            var action = function () {\n                ");
// The webaction and form names are printed as fixed strings. The returned closure therefore calls
// modifyuserindataentryscreen_webaction(document.modifyuserindataentryscreen_webaction_form,
// ctgId, itmId, verId, ctrId, '0', catId), with verId ahead of ctrId.
out.print(String.valueOf("modifyuserindataentryscreen_webaction"));
out.print("\n                ( document.");
out.print(String.valueOf("modifyuserindataentryscreen_webaction_form"));
// The add, modify and delete checks return the addUsers, modifyUsers and deleteUsers flags of
// this.security. Recategorizing is refused for a non-leaf when isUsersOnlyOnLeaves is set.
// Otherwise it returns recategorizeUsers only when verId equals CONST_MAX_VERSION and the parent's
// dbId is not CONST_INVALID_CATEGORY_CONST.
out.print(" ,\n                  ctgId, itmId, verId, ctrId, '0', catId); };\n            return action;\n       }\n\n\nOrganizationExplorer.prototype.isActionModifyItemsAllowed =\n    function (node) {\n       actionAllowed =  this.security.modifyUsers;\n       return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionDeleteItemsAllowed =\n    function (node) {\n      actionAllowed =  this.security.deleteUsers;\n       return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionAddItemsAllowed =\n    function (node) {\n      actionAllowed =  this.security.addUsers;\n      //alert(\"OrganizationExplorer.prototype.isActionAddItemsAllowed = \" + actionAllowed);\n      return actionAllowed;\n    }\n\nOrganizationExplorer.prototype.isActionRecategorizeItemsAllowed =\n    function (node) {\n         if(!node.isLeaf() && this.tree.isUsersOnlyOnLeaves)\n         {\n            return false;\n         }\n\n         if(this.verId == CONST_MAX_VERSION\n               && node.parent.dbId != CONST_INVALID_CATEGORY_CONST)     // can't recatego");
// For example, a ctgName of Sales gives the moniker 'OrganizationExplorer::Sales'. showMenu offers
// only the two attribute-editing items at the mouse's screen position. It cancels bubbling and the
// default action so the browser's own menu stays hidden.
out.print("rize unassigned USERS\n         {\n           return this.security.recategorizeUsers;\n         }\n         else\n         {\n             return false;\n         }\n    }\n\n\n\nOrganizationExplorer.prototype.getTitle =\n    function () {\n        return \"\" + GENERAL_INFO_ORGANIZATION_JS + \" [\" + this.ctgName + \"]\";\n    };\n\nOrganizationExplorer.prototype.getMoniker =\n    function () {\n        return \"OrganizationExplorer::\" + this.ctgName;\n    };\n\n\n\n\n// Some different choices for orgs\nOrganizationExplorer.prototype.showMenu =\n        function () {\n            var m = new Menu();\n            m.add(new EditCatalogAttributesMenuItem(this, getFrame(\"rightframe\")));\n            m.add(new EditCategoryTreeAttributesMenuItem(this, getFrame(\"rightframe\")));\n            var x = window.event.screenX;\n            var y = window.event.screenY;\n            window.event.cancelBubble = true;\n            m.invalidate();\n            m.show(x, y);\n            event.returnValue = false;\n        };\n\n\nOrganizationExplorer.prototype.setUserActi");
// setUserActive acts only when checkLock() returns true. It opens a modeless dialog showing the
// escaped message, then loads doit=SET_USER_ACTIVE into the frame named by SERVER_NAME; active 'N'
// sends &active=N. onSetUserActive sets isDisabled and re-renders the user only when
// errorOccurred(errMsg) is false.
out.print("ve=\n    function(userId, catId, active){\n        if(this.checkLock())\n        {\n            var msg = escape(\"Setting user to \" + (active == \"Y\" ? \"active\" : \"inactive\"));\n            this.modal = window.showModelessDialog(\"/utils/delete.jsp?msg=\"+msg,\"\",\"status:no;help:no;dialogWidth:350px;dialogHeight:170px\");\n            window.frames[this.SERVER_NAME].location = this.module_url + \"&doit=SET_USER_ACTIVE&\" + this.getQueryString() + \"&itemId=\" + userId + \"&catId=\" + catId + \"&active=\"+active;\n        }\n    };\n\n\nOrganizationExplorer.prototype.onSetUserActive =\n    function(itmId, itmParentId, active, errMsg) {\n        try\n        {\n            if(!this.errorOccurred(errMsg))\n            {\n                var parent = this.treeModel.getCategory(itmParentId);\n                var user = this.treeModel.getItem(itmId);\n                user.isDisabled = (active==\"N\");\n                this._renderNodes(user);\n            }\n        }\n        finally\n        {\n            if(this.modal) { this.modal.close(); this.moda");
// The finally block closes and clears the dialog even when re-rendering throws. newTreeSpecial
// makes the tree build OrgNode nodes. getSearchColumns returns the selected option's value only
// for a category search; for any other search it returns an empty string. The item row is an empty
// visible div.
out.print("l = null;}\n        }\n    };\n\n\n\nOrganizationExplorer.prototype.newTreeSpecial =\n    function () {\n        this.tree.Node = OrgNode;\n}\n\n\n\nOrganizationExplorerSearch.prototype.isCategorySearch =\n    function() {\n       return (this.searchSelectName==this.SEARCH_COLUMNS_CATEGORY_ID);\n       }\n\n\nOrganizationExplorerSearch.prototype.getSearchColumns =\n    function() {\n    if (this.isCategorySearch())\n    {\n      return getSelectedValue(document.getElementById(this.searchSelectName)).value;\n    }\n    else\n    {\n      return \"\";\n    }\n }\n\nOrganizationExplorerSearch.prototype.getRowWithColumnsToSearchOnForItem =\n    function() {\n        var searchFormName = \"search_form_\" +this.explorer.id;\n        return  \"\\n\" + \"                <div id='\" + this.SEARCH_FIELDS_ITEM_ELT_ID + \"' style='display: block' > \"\n        + \"\\n\" + \"                </div> \";\n    }\n\n\n\n\n\nfunction OrganizationExplorerConf()\n{\n}\n\n\nOrganizationExplorerConf.prototype = new CatalogExplorerConf();\n\nOrganizationExplorerConf.prototype.showItemSelection =\n");
// Both configuration overrides return false, which hides item selection and the category-tree
// drop-down. The category-search context menu holds one item that adds an organization under
// catId.
out.print("    function() {\n    return false;\n    }\n\nOrganizationExplorerConf.prototype.showCategoryTreeDropDown =\n    function() {\n    return false;\n    }\n\nOrganizationExplorer.prototype.showCatSearchCtxMenu = function (catId) {\n    showMenu([new AddCategoryMenuItem(this, catId, \"Add Organization\")]);\n};\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        }
        } catch (Throwable e) {
            // On failure, nested body writers are popped back to the original before the page
            // context handles the exception.
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
                }
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
        }
    }

}
