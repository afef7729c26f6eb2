// The module types of the left navigation pane (loaded after /js/module.jsp and before the
// explorer scripts, which read them), and the pane's setup: newLeftNavModule writes a module while
// the page is read, startLeftNavModules loads the modules' contents once it is shown.

Module.CATALOG_EXPLORER = "CATALOGEXPLORER";
Module.CATEGORY_TREE_EXPLORER = "CATEGORYTREEEXPLORER";
Module.ORGANIZATION_EXPLORER = "ORGANIZATIONEXPLORER";

// type: a module type; n: its number in the pane; name: its catalog's or tree's name; id: the
// catalog or tree id; ctrId: the tree shown first; minimized: shown as its heading only.
function newLeftNavModule(type, n, name, id, ctrId, minimized)
{
    var content;
    if (type == "CATALOGEXPLORER")
        content = new CatalogExplorer();
    else if (type == "CATEGORYTREEEXPLORER")
        content = new CategoryTreeExplorer();
    else if (type == "ORGANIZATIONEXPLORER")
        content = new OrganizationExplorer();
    else if (type == "DOCSTOREEXPLORER")
        content = new DocStoreExplorer(n);
    else
        content = new SelectionsModule();

    if (content instanceof CatalogExplorer)
    {
        content.init("explorer" + n, name);
        content.TYPE = type;
        content.ctgId = id;
        content.ctrId = ctrId;
        content.primaryCtrId = ctrId;
    }
    var m = new Module(n, content.getTitle(), content);
    document.write(m.toString());
    if (minimized)
    {
        m.expanded = false;
        document.getElementById(m.id + "Content").style.display = "none";
        document.getElementById(m.id + "Tab3").src = "/locales/en_US/images/newlook/leftnav_maximize.png";
    }
    return m;
}

function startLeftNavModules(modules)
{
    for (var i = 0; i < modules.length; i++)
    {
        var content = modules[i].content;
        if (content instanceof CatalogExplorer)
        {
            content.newTree();
            content.wholeTreeServerSubmit();
        }
        else
        {
            content.refresh();
        }
    }
}
