/*
 * Renders the left navigation pane. A user who is not logged in is forwarded to the login page,
 * and a user without the view right gets a plain message. Otherwise an optional add_module request
 * ("TYPE|param") is applied first, so the new module shows in this same response. The catalogs,
 * category trees, organization trees and the user's module list are then loaded. The page writes
 * the explorer scripts, one hidden form with a matching script function for each right-frame
 * action, and a select offering only the modules not yet shown. It also writes a script array
 * built from the modules in the user's order, which window.onload passes to startLeftNavModules.
 * The DB context is released in a finally whatever happens.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.CategoryTreeTypeEnum;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Const;
import austin.util.StringUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import trigo_content.common.Catalog;
import trigo_content.common.CategoryTree;
import trigo_customization.common.LeftNavModules;

/**
 * The left navigation pane of the enterprise frame set (/trigo_content/trigo_enterprise.jsp):
 * loads the explorer modules' scripts and shows the user's modules (catalog, category tree and
 * organization explorers, the document store explorer, the selections module) as kept by the
 * module state server; a module is added with the form at the top (add_module=TYPE|param).
 * The items and categories the explorers open show in the frame set's right frame.
 */
public final class __ctg_left_nav_pane extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * This page object id sets the title and access check, and its URL is also where the add form
     * posts back to.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CTG_LEFT_NAV_PANE;

    public boolean _isStale() {
        return _staticIsStale((weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext());
    }

    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
        // Returns true when the page resource no longer matches the stamp and server version
        // given.
        if (sc.isResourceStale("/trigo_content/ctg_left_nav_pane.jsp", 1130213784000L, "7.0.2.0")) return true;
        return false;
    }

    /**
     * Each entry becomes one script tag, printed in this order ahead of the hidden forms and the
     * module array.
     */
    private static final String[] SCRIPTS = {"/js/tools.js", "/js/explorer.js", "/js/menu.jsp", "/js/module.jsp", "/js/explorerModules.js",
        "/js/catalogExplorerNode.jsp", "/js/catalogExplorer.jsp", "/js/categoryTreeExplorerNode.jsp", "/js/categoryTreeExplorer.jsp",
        "/js/organizationExplorerNode.jsp", "/js/organizationExplorer.jsp", "/js/selectionsModule.jsp", "/js/modules/docNode.jsp",
        "/js/modules/docStoreExplorer.jsp", "/js/explorerServer.js"};

    /** A form in the right frame and its script function, as the explorers call them: name(form, arg0, ...). */
    private static String webAction(String name, String url, String doit, String[] fields) {
        // The form is named after the function with "_form" appended and posts into the frame
        // named rightframe. For example, name "catitemlist_webaction" yields the form
        // catitemlist_webaction_form.
        StringBuilder sb = new StringBuilder("<form method=post target=rightframe name=").append(name).append("_form action=\"").append(url).append("\">\n");
        // Every submit carries this fixed doit command in addition to the fields.
        sb.append("<input type=hidden name=doit value=\"").append(doit).append("\">\n");
        // The function's first parameter is the form itself; one argN parameter is added for each
        // field.
        StringBuilder fn = new StringBuilder("function ").append(name).append("(f");
        StringBuilder body = new StringBuilder();
        // Each field i produces three pieces: a hidden input, a parameter argi, and an assignment
        // that turns a null or undefined argument into an empty string. For example, fields
        // {"a","b"} yield name(f, arg0, arg1) setting f.a and f.b.
        for (int i = 0; i < fields.length; i++) {
            sb.append("<input type=hidden name=").append(fields[i]).append(">\n");
            fn.append(", arg").append(i);
            body.append("    f.").append(fields[i]).append(".value = (arg").append(i).append(" == null ? '' : arg").append(i).append(");\n");
        }
        // The function submits the form and returns false, so a link that calls it does not also
        // follow its own href.
        sb.append("</form>\n<script language=\"JavaScript\">\n").append(fn).append(")\n{\n").append(body).append("    f.submit(); return false;\n}\n</script>\n");
        return sb.toString();
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        javax.servlet.http.HttpSession session = request.getSession(true);
        try {
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);

            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }

            // The current URI is remembered before the forward so that the login can return here.
            // Buffered output is cleared so the forward can take place.
            if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {
                FuzaoRequest req = new FuzaoRequest(request);
                ctx.getGUIContext().setJSPForwardURL(ctx.getGUIContext().validateGotoURL(req.getRequestURI()));
                out.clear();
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }

            out.print("<html>\n<head>\n<title>");
            out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
            out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + Const.CHARSET_VALUE + "\">\n");
            out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
            out.print("\n" + UtilBean.getAppFont(ctx) + "\n</head>\n<body bgcolor=\"#ffffff\" topmargin=0 leftmargin=2>\n");

            // This return runs before any DB work, so there is nothing to clean up yet.
            if (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) {
                out.print("You do not have privilege to access this page.<br>\n</body>\n</html>\n");
                return;
            }

            List<Catalog> catalogs;
            List<CategoryTree> trees;
            List<CategoryTree> orgs;
            List<Object[]> modules;
            try {
                // The value is split at the first '|'. indexOf > 0 requires a non-empty type, so
                // "|5" or a value without '|' is ignored, while "SELECTIONS|" adds the module with
                // an empty parameter.
                String add = request.getParameter("add_module");
                if (add != null && add.indexOf('|') > 0) {
                    LeftNavModules.apply(ctx, "add", add.substring(0, add.indexOf('|')), add.substring(add.indexOf('|') + 1));
                }
                // The lists are loaded after the add, so the add form and the module array both
                // reflect the new module.
                catalogs = Catalog.loadAll(ctx);
                trees = CategoryTree.loadAll(ctx, CategoryTreeTypeEnum.CATEGORY_TREE_ENUM);
                orgs = CategoryTree.loadAll(ctx, CategoryTreeTypeEnum.ORGANIZATION_TREE_ENUM);
                modules = LeftNavModules.list(ctx);

                for (String src : SCRIPTS) {
                    out.print("<script language=\"JavaScript\" src=\"" + src + "\"></script>\n");
                }
                // These five calls define the functions the explorer scripts call to open an item,
                // category, item list or user page in the right frame.
                out.print(webAction("modifyitemindataentryscreen_webaction", Tools.getURL(ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY), "show",
                    new String[] {"catalog_id", "item_id", "version_id", "ctr_id", "active_tab", "category_id"}));
                out.print(webAction("editcategoryindataentryscreen_webaction", Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY), "show",
                    new String[] {"ctr_id", "category_id", "version_id", "active_tab"}));
                out.print(webAction("categorydataentry_webaction", Tools.getURL(ctx, ResourceList.PAGE_OBJ_CATEGORY_DATA_ENTRY), "show",
                    new String[] {"category_id", "catalog_id", "ctr_id", "version_id"}));
                out.print(webAction("catitemlist_webaction", Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_LIST), "show",
                    new String[] {"category_id", "catalog_id", "selection_id", "ctr_id", "version_id"}));
                out.print(webAction("modifyuserindataentryscreen_webaction", Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_USER_VIEW), "usr_profile",
                    new String[] {"catalog_id", "userIDField", "version_id", "organization_tree_id", "active_tab", "organization_id"}));

                // the add form: every module the user does not show yet
                StringBuilder options = new StringBuilder();
                // option returns an empty string for a module that is already shown, so only
                // missing modules are appended.
                for (Catalog c : catalogs) {
                    options.append(option(modules, "CATALOGEXPLORER", String.valueOf(c.getId()), "Catalog: " + c.getName()));
                }
                for (CategoryTree t : trees) {
                    options.append(option(modules, "CATEGORYTREEEXPLORER", String.valueOf(t.getId()), "Hierarchy: " + t.getName()));
                }
                for (CategoryTree t : orgs) {
                    options.append(option(modules, "ORGANIZATIONEXPLORER", String.valueOf(t.getId()), "Organization: " + t.getName()));
                }
                // The document store and selections modules have no parameter, so each can be
                // added only once.
                options.append(option(modules, "DOCSTOREEXPLORER", "", "Document Store"));
                options.append(option(modules, "SELECTIONS", "", "Selections"));
                out.print("<div id=catnavdiv style=\"width:100%; height:100%; overflow:auto\">\n");
                // The add form is left out when every module is already shown.
                if (options.length() > 0) {
                    out.print("<form method=post name=add_module_form action=\"" + Tools.getURL(ctx, subMenu) + "\" style=\"margin:2px\">"
                        + "<select name=add_module class=form>" + options + "</select> <input type=submit class=form value=\"Add\"></form>\n");
                }
                if (modules.isEmpty()) {
                    out.print("<p>No modules yet: add one above.</p>\n");
                }

                // the modules, in the user's order
                StringBuilder js = new StringBuilder("var leftNavModules = [];\n");
                // n counts only the modules actually written, so positions stay 1, 2, 3 even when
                // a module is skipped.
                int n = 0;
                for (Object[] m : modules) {
                    String type = (String) m[0];
                    String param = (String) m[1];
                    // A module is minimized only when its third entry is exactly "Y".
                    boolean min = "Y".equals(m[2]);
                    // A non-numeric parameter becomes -1. This is the case for the document store
                    // and selections modules, whose parameter is "".
                    int id = StringUtils.checkInt(param, -1);
                    String name = null;
                    String ctr = null;
                    // A catalog module's tree id is that of the catalog's primary category tree.
                    if ("CATALOGEXPLORER".equals(type)) {
                        for (Catalog c : catalogs) {
                            if (c.getId() == id) {
                                name = c.getName();
                                ctr = String.valueOf(c.getPrimaryCategoryTree().getId());
                            }
                        }
                    } else if ("CATEGORYTREEEXPLORER".equals(type) || "ORGANIZATIONEXPLORER".equals(type)) {
                        // Organization modules are looked up among the organization trees and
                        // hierarchy modules among the category trees. For both kinds, the tree id
                        // is the parameter itself.
                        for (CategoryTree t : "ORGANIZATIONEXPLORER".equals(type) ? orgs : trees) {
                            if (t.getId() == id) {
                                name = t.getName();
                                ctr = param;
                            }
                        }
                    } else {
                        // Other types need no lookup and are never skipped. They get id -1, and
                        // their null tree id is written as -1.
                        name = "";
                    }
                    if (name == null) {
                        continue; // its catalog or tree is gone
                    }
                    n++;
                    // For example, a hierarchy module with parameter "12" named "Parts", written
                    // third and not minimized, yields newLeftNavModule('CATEGORYTREEEXPLORER', 3,
                    // 'Parts', 12, 12, false).
                    js.append("leftNavModules.push(newLeftNavModule('").append(type).append("', ").append(n).append(", '")
                        .append(StringUtils.escapeForJS(name)).append("', ").append(id).append(", ").append(ctr == null ? "-1" : ctr).append(", ").append(min).append("));\n");
                }
                out.print("<script language=\"JavaScript\">\n" + js + "</script>\n</div>\n");
            } finally {
                // The DB context is released even when loading or rendering throws. In that case
                // the onload hook below is never printed.
                ctx.getDBContext().cleanUp();
            }
            // The hook is set after the array script, so leftNavModules is defined by the time the
            // page loads.
            out.print("<script language=\"JavaScript\">\nwindow.onload = function () { startLeftNavModules(leftNavModules); };\n</script>\n");
            out.print("</body>\n</html>\n");
        } catch (Throwable t) {
            while (out != null && out != _originalOut) {
                out = pageContext.popBody();
            }
            ((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException(t);
        }
    }

    /**
     * Returns an empty string when a module with the same type and parameter is already in the
     * list. Otherwise it returns one option whose value is "type|param", the same form the
     * add_module handling above splits. For example, ("SELECTIONS", "") with a SELECTIONS module
     * present yields "".
     */
    private static String option(List<Object[]> modules, String type, String param, String label) {
        for (Object[] m : modules) {
            if (type.equals(m[0]) && param.equals(m[1])) {
                return "";
            }
        }
        return "<option value=\"" + StringUtils.escapeForHTML(type + "|" + param) + "\">" + StringUtils.escapeForHTML(label) + "</option>";
    }
}
