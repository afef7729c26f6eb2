// Base of the explorer modules of the left navigation pane (/trigo_content/ctg_left_nav_pane.jsp):
// the strings, helpers and classes the module scripts (/js/*Explorer*.jsp, /js/menu.jsp,
// /js/selectionsModule.jsp, /js/modules/*.jsp) build on: Menu and MenuItem (context menus), the
// clipboard, TreeNode and TrigoTree (a tree drawn as nested divs, expanded on demand),
// MultiParentTreeModel (the categories and items an explorer has loaded; an item may be in several
// categories), XmlHttp, and stand-ins for the few browser functions of old Internet Explorer the
// scripts call (window.event is used as the browsers still offer it).

var GENERAL_INFO_CATALOG_JS = "Catalog";
var GENERAL_INFO_CATEGORIES_JS = "Categories";
var GENERAL_INFO_CATEGORY_JS = "Hierarchy";
var GENERAL_INFO_CATEGORY_SEARCH_JS = "Category search";
var GENERAL_INFO_DOCUMENTS_JS = "Documents";
var GENERAL_INFO_HIDE_FILTER_JS = "&#xAB; Hide filter";
var GENERAL_INFO_HIDE_SEARCH_JS = "&#xAB; Hide search";
var GENERAL_INFO_ITEMS_JS = "Items";
var GENERAL_INFO_ITEM_SEARCH_JS = "Item search";
var GENERAL_INFO_ITEM_SELECTION_JS = "Selection";
var GENERAL_INFO_LOADING_JS = "Loading ...";
var GENERAL_INFO_ORGANIZATIONS_JS = "Organizations";
var GENERAL_INFO_ORGANIZATION_JS = "Organization";
var GENERAL_INFO_POPULATED_CATEGORIES_JS = "Only populated categories";
var GENERAL_INFO_REFRESH_JS = "Refresh";
var GENERAL_INFO_SEARCH_JS = "Search";
var GENERAL_INFO_SEARCH_STRING_JS = "Find";
var GENERAL_INFO_SELECTIONS_JS = "Selections";
var GENERAL_INFO_SHOW_FILTER_JS = "Show filter &#xBB;";
var GENERAL_INFO_SHOW_SEARCH_JS = "Show search &#xBB;";
var GENERAL_INFO_USERS_JS = "Users";
var GENERAL_INFO_USER_SEARCH_JS = "User search";
var GENERAL_INFO_VERSION_JS = "Version";

// ---------------------------------------------------------------- helpers

function encode_utf8(s) { return encodeURIComponent(s == null ? "" : String(s)); }

function escapeForHtml(s)
{
    return String(s == null ? "" : s).replace(/&/g, "&amp;").replace(/</g, "&lt;").replace(/>/g, "&gt;")
        .replace(/"/g, "&quot;").replace(/'/g, "&#39;");
}

// A text as the inside of a JavaScript string literal written in an HTML attribute.
function unicodeEscapeFormatString(s)
{
    var r = "";
    s = String(s == null ? "" : s);
    for (var i = 0; i < s.length; i++)
    {
        var c = s.charCodeAt(i);
        if (c > 126 || c < 32 || s.charAt(i) == '"' || s.charAt(i) == "'" || s.charAt(i) == "\\" || s.charAt(i) == "<" || s.charAt(i) == "&")
            r += "\\u" + ("000" + c.toString(16)).slice(-4);
        else
            r += s.charAt(i);
    }
    return r;
}

// The window of a frame of the frame set (rightframe, leftframe).
function getFrame(name)
{
    var w = window;
    while (w)
    {
        if (w.frames[name]) return w.frames[name];
        if (w == w.parent) break;
        w = w.parent;
    }
    return window.open("", name);
}

function getForm(name) { return document.forms[name]; }

function getFormField(formName, fieldName) { return document.forms[formName].elements[fieldName]; }

// Runs an action (a function submitting a form into the right frame) or opens a URL there.
function openInRightPane(action, msg)
{
    if (typeof action == "function")
        action();
    else
        getFrame("rightframe").location = action;
}

if (!window.showModelessDialog)
{
    // the progress notice of a request: shown in the window's status line
    window.showModelessDialog = function (url) {
        var m = /msg=([^&]*)/.exec(url);
        window.status = m ? unescape(m[1]) : "";
        return { close: function () { window.status = ""; } };
    };
}

if (window.Element && !Element.prototype.removeNode)
{
    Element.prototype.removeNode = function () { if (this.parentNode) this.parentNode.removeChild(this); };
}

// ---------------------------------------------------------------- XmlHttp (XML answers read with XPath)

var XmlHttp = {
    create: function () {
        var x = new XMLHttpRequest();
        x.Open = function (method, url, async) { return x.open(method, url, async); };
        return x;
    }
};

if (window.XMLDocument && !XMLDocument.prototype.selectNodes)
{
    XMLDocument.prototype.selectNodes = function (path) {
        var r = this.evaluate(path, this, null, XPathResult.ORDERED_NODE_SNAPSHOT_TYPE, null);
        var a = [];
        for (var i = 0; i < r.snapshotLength; i++) a[i] = r.snapshotItem(i);
        return a;
    };
    XMLDocument.prototype.selectSingleNode = function (path) {
        var a = this.selectNodes(path);
        return a.length ? a[0] : null;
    };
    Object.defineProperty(XMLDocument.prototype, "xml", { get: function () { return new XMLSerializer().serializeToString(this); } });
    Object.defineProperty(Node.prototype, "text", { get: function () { return this.textContent; } });
}

// ---------------------------------------------------------------- menus

var lastMouseX = 0, lastMouseY = 0;
document.addEventListener && document.addEventListener("mousedown", function (e) { lastMouseX = e.pageX; lastMouseY = e.pageY; }, true);
document.addEventListener && document.addEventListener("contextmenu", function (e) { lastMouseX = e.pageX; lastMouseY = e.pageY; }, true);
document.addEventListener && document.addEventListener("click", function () { Menu.hide(); }, false);

function MenuItem(text, action)
{
    this.text = text;
    this.action = action;
    this.disabled = false;
}

// A string action is a URL opened in the item's target frame.
MenuItem.prototype.invoke = function () {
    if (typeof this.action == "string")
        getFrame(this.target ? this.target : "rightframe").location = this.action;
    else if (this.action)
        this.action();
};

function MenuSeparator()
{
    this.separator = true;
}

function Menu()
{
    this.items = [];
}

Menu.prototype.add = function (item) { this.items[this.items.length] = item; };

Menu.prototype.invalidate = function () { };

// Shows the menu where the mouse was last pressed (x and y, screen positions, are not used).
Menu.prototype.show = function (x, y) {
    Menu.hide();
    Menu.current = this;
    var div = document.createElement("div");
    div.id = "explorer_menu";
    div.style.cssText = "position:absolute; z-index:100; background:#ffffff; border:1px solid #5F7F9C; padding:2px; font-size:11px;"
        + " left:" + lastMouseX + "px; top:" + lastMouseY + "px";
    for (var i = 0; i < this.items.length; i++)
    {
        var item = this.items[i];
        var row = document.createElement("div");
        if (item.separator)
        {
            row.style.cssText = "border-top:1px solid #c0c0c0; margin:2px 0";
        }
        else
        {
            row.innerHTML = escapeForHtml(item.text);
            row.style.cssText = "padding:1px 8px; white-space:nowrap; cursor:pointer; color:" + (item.disabled ? "#a0a0a0" : "#000000");
            if (!item.disabled)
                row.onclick = (function (it) { return function (e) { Menu.hide(); it.invoke(); if (e) e.stopPropagation(); }; })(item);
        }
        div.appendChild(row);
    }
    document.body.appendChild(div);
};

Menu.hide = function () {
    var div = document.getElementById("explorer_menu");
    if (div) div.parentNode.removeChild(div);
    Menu.current = null;
};

function showMenu(items)
{
    var m = new Menu();
    for (var i = 0; i < items.length; i++) m.add(items[i]);
    if (window.event)
    {
        window.event.cancelBubble = true;
        window.event.returnValue = false;
    }
    m.show(0, 0);
}

// The node cut or copied last, pasted from the menus.
var clipboard = {
    object: null,
    semantics: null,
    setObject: function (node, semantics) {
        if (this.object && this.object.onUnCut && this.semantics == 'cut')
        {
            try { this.object.onUnCut(); } catch (e) { }
        }
        this.object = node;
        this.semantics = semantics;
        if (node && semantics == 'cut' && node.onCut)
            node.onCut();
    },
    getObject: function () { return this.object; },
    getExplorer: function () { return this.object ? this.object.tree.ctgExplorer : null; }
};

// ---------------------------------------------------------------- trees

function TreeNode()
{
    this.children = [];
    this.isExpanded = false;
}

TreeNode.prototype.add = function (child) {
    child.parent = this;
    this.children[this.children.length] = child;
};

TreeNode.prototype.isLeaf = function () { return this.children.length == 0; };
TreeNode.prototype.isPopulated = function () { return true; };
TreeNode.prototype.populate = function () { };
TreeNode.prototype.getIcon = function () { return TrigoTree.IMG_PAPER; };
TreeNode.prototype.toString = function () { return escapeForHtml(this.name); };

// A tree drawn into the element of its explorer: every node in a div of id genEltIdNode, holding
// its line and, when expanded, the divs of its children. Nodes are reached as tree[eltId]; an eltId
// (the tree id and a number) is unique in the page.
function TrigoTree(id)
{
    this.id = id;
    this.Node = TreeNode;
    this.nodeCount = 0;
    this.ordered = true;
    this.isItemsOnlyOnLeaves = false;
    this.isUsersOnlyOnLeaves = false;
}

TrigoTree.IMG_CATEGORY_SRC = "/locales/en_US/images/newlook/node_category.gif";
TrigoTree.IMG_ITEM_SRC = "/locales/en_US/images/newlook/node_item.gif";
TrigoTree.IMG_ORG = "/locales/en_US/images/newlook/node_organization.gif";
TrigoTree.IMG_FOLDER = "/locales/en_US/images/newlook/folder.gif";
TrigoTree.IMG_FOLDER_EXPANDED = "/locales/en_US/images/newlook/folder_open.gif";
TrigoTree.IMG_PAPER = "/locales/en_US/images/newlook/paper.gif";

TrigoTree.genEltIdNode = function (treeId, eltId) { return "trigotree_" + treeId + "_" + eltId; };

// A new node of the tree's node kind for an object (a model object, or a document name).
TrigoTree.prototype.newNode = function (obj) {
    var n = new this.Node();
    n.tree = this;
    n.init(obj);
    n.tree = this;
    n.eltId = this.id + "_n" + (this.nodeCount++);
    this[n.eltId] = n;
    if (obj && obj.nodes) obj.nodes[obj.nodes.length] = n;
    return n;
};

TrigoTree.prototype.getNode = function (eltId) { return this[eltId]; };

// The children shown under a node: those of its model object, else the ones added to it.
TrigoTree.prototype.childrenOf = function (node) {
    if (!node.obj || !node.obj.childObjects) return node.children;
    var objs = node.obj.childObjects();
    var old = node.childByKey ? node.childByKey : {};
    var kids = [];
    node.childByKey = {};
    for (var i = 0; i < objs.length; i++)
    {
        var key = objs[i].type + objs[i].id;
        var n = old[key];
        if (!n)
        {
            n = this.newNode(objs[i]);
            n.parent = node;
        }
        node.childByKey[key] = n;
        kids[kids.length] = n;
    }
    node.children = kids;
    return kids;
};

TrigoTree.prototype.renderNode = function (node) {
    var leaf = node.isLeaf();
    var ref = this.ref + ".toggle('" + node.eltId + "')";
    var s = "<div style='white-space:nowrap'>"
        + (leaf ? "<span style='display:inline-block; width:14px'></span>"
               : "<a href='' style='text-decoration:none; display:inline-block; width:14px' onclick=\"" + ref + "; return false;\">" + (node.isExpanded ? "&minus;" : "+") + "</a>")
        + "<img align=absmiddle border=0 src='" + node.getIcon() + "'>&nbsp;" + node.toString() + "</div>";
    if (node.isExpanded && !leaf)
        s += "<div style='padding-left:14px'>" + this.renderChildren(node) + "</div>";
    return s;
};

TrigoTree.prototype.renderChildren = function (node) {
    var kids = this.childrenOf(node);
    var s = "";
    for (var i = 0; i < kids.length; i++)
    {
        kids[i].parent = node;
        s += "<div id='" + TrigoTree.genEltIdNode(this.id, kids[i].eltId) + "'>" + this.renderNode(kids[i]) + "</div>";
    }
    return s;
};

// The whole tree: the children of the (not shown) root node.
TrigoTree.prototype.display2 = function () {
    return "<div id='trigotreetable_" + this.id + "'>" + this.renderChildren(this.rootNode) + "</div>";
};

TrigoTree.prototype.repaint = function (node) {
    var elt = document.getElementById(TrigoTree.genEltIdNode(this.id, node.eltId));
    if (elt) elt.innerHTML = this.renderNode(node);
};

TrigoTree.prototype.repaintChildren = function (eltId) { this.repaint(this[eltId]); };

// Expands (loading its children first when they are not there yet) or collapses a node.
TrigoTree.prototype.toggle = function (eltId) {
    var node = this[eltId];
    node.isExpanded = !node.isExpanded;
    if (node.isExpanded && !node.isPopulated())
        node.populate();
    this.repaint(node);
};

// ---------------------------------------------------------------- the model of an explorer

// A category (type 'cat') or item (type 'itm') as the explorer server sends it; categories know
// their loaded child categories and items, every object its parents and the tree nodes showing it.
function ModelObject(data, model)
{
    for (var k in data) this[k] = data[k];
    this.model = model;
    this.categories = [];
    this.items = [];
    this.parents = [];
    this.nodes = [];
    this.security = {};
    this.isPopulated = false;
}

ModelObject.prototype.childObjects = function () { return this.categories.concat(this.items); };
ModelObject.prototype.getItemCount = function () { return this.isPopulated ? this.items.length : (this.itemCount ? this.itemCount : 0); };
ModelObject.prototype.getCategoryCount = function () { return this.isPopulated ? this.categories.length : (this.catCount ? this.catCount : 0); };
ModelObject.prototype.isLeaf = function () { return this.type != "cat" || (this.isPopulated ? this.categories.length + this.items.length == 0 : !this.hasChildren); };
ModelObject.prototype.isLeafCategory = function () { return this.getCategoryCount() == 0; };
ModelObject.prototype.getIcon = function (expanded) { return this.type == "cat" ? TrigoTree.IMG_CATEGORY_SRC : TrigoTree.IMG_ITEM_SRC; };
ModelObject.prototype.toString = function () { return "[" + this.type + " " + this.id + " " + escapeForHtml(this.name) + "]"; };

ModelObject.prototype.hasParent = function (catId) {
    for (var i = 0; i < this.parents.length; i++)
        if (this.parents[i].id == catId) return true;
    return false;
};

ModelObject.prototype._remove = function (list, id) {
    for (var i = 0; i < list.length; i++)
    {
        if (list[i].id == id)
        {
            var o = list[i];
            list.splice(i, 1);
            for (var j = 0; j < o.parents.length; j++)
                if (o.parents[j] == this) { o.parents.splice(j, 1); break; }
            return o;
        }
    }
    return null;
};

ModelObject.prototype._insert = function (list, obj, beforeId) {
    var at = list.length;
    for (var i = 0; i < list.length; i++)
        if (beforeId != null && list[i].id == beforeId) { at = i; break; }
    list.splice(at, 0, obj);
    if (!obj.hasParent(this.id)) obj.parents[obj.parents.length] = this;
};

// The counts a category shows before its children are loaded follow the changes made to it.
ModelObject.prototype.removeItem = function (id) {
    if (this._remove(this.items, id) && !this.isPopulated) this.itemCount--;
    this.model.repaint(this);
};

ModelObject.prototype.removeCategory = function (id) {
    if (this._remove(this.categories, id) && !this.isPopulated) this.catCount--;
    this.model.repaint(this);
};

ModelObject.prototype.addItemFromGui = function (item, beforeId) {
    if (!item) return;
    if (!this._remove(this.items, item.id) && !this.isPopulated) this.itemCount = (this.itemCount ? this.itemCount : 0) + 1;
    this._insert(this.items, item, beforeId);
    this.hasChildren = true;
    this.model.repaint(this);
};

ModelObject.prototype.addCategoryFromGui = function (cat, beforeId) {
    if (!cat) return;
    if (!this._remove(this.categories, cat.id) && !this.isPopulated) this.catCount = (this.catCount ? this.catCount : 0) + 1;
    this._insert(this.categories, cat, beforeId);
    this.hasChildren = true;
    this.model.repaint(this);
};

function MultiParentTreeModel(tree)
{
    this.tree = tree;
    this.categoriesById = {};
    this.itemsById = {};
    this.rootNode = new ModelObject({type: "cat", id: 0, name: ""}, this);
    this.rootNode.isPopulated = true;
    var top = new TreeNode();
    top.dbId = 0;
    top.obj = this.rootNode;
    top.isExpanded = true;
    tree.rootNode = top;
}

// The object of the data (the one already loaded when there is one, updated).
MultiParentTreeModel.prototype.load = function (data) {
    var map = data.type == "cat" ? this.categoriesById : this.itemsById;
    var o = map[data.id];
    if (!o)
        o = map[data.id] = new ModelObject(data, this);
    else
        for (var k in data) o[k] = data[k];
    return o;
};

MultiParentTreeModel.prototype.setRoots = function (roots) {
    for (var i = 0; i < roots.length; i++)
        this.rootNode._insert(this.rootNode.categories, this.load(roots[i]), null);
};

// The children of a category as the server sent them; the nodes showing it are drawn again.
MultiParentTreeModel.prototype.setChildren = function (catId, children) {
    var cat = this.categoriesById[catId];
    if (!cat) return;
    cat.categories = [];
    cat.items = [];
    for (var i = 0; i < children.length; i++)
    {
        var o = this.load(children[i]);
        cat._remove(o.type == "cat" ? cat.categories : cat.items, o.id);
        cat._insert(o.type == "cat" ? cat.categories : cat.items, o, null);
    }
    cat.isPopulated = true;
    cat.hasChildren = children.length > 0;
    this.repaint(cat);
};

MultiParentTreeModel.prototype.getCategory = function (id) { return this.categoriesById[id]; };
MultiParentTreeModel.prototype.getItem = function (id) { return this.itemsById[id]; };

MultiParentTreeModel.prototype.deleteItem = function (id) {
    var item = this.itemsById[id];
    if (!item) return;
    var parents = item.parents.slice(0);
    for (var i = 0; i < parents.length; i++) parents[i].removeItem(id);
    delete this.itemsById[id];
};

MultiParentTreeModel.prototype.deleteCategory = function (id) {
    var cat = this.categoriesById[id];
    if (!cat) return;
    var parents = cat.parents.slice(0);
    for (var i = 0; i < parents.length; i++) parents[i].removeCategory(id);
    delete this.categoriesById[id];
};

// Draws again every node showing the object (the whole tree for the root).
MultiParentTreeModel.prototype.repaint = function (obj) {
    if (obj == this.rootNode)
    {
        var explorer = this.tree.container;
        var elt = explorer ? document.getElementById(explorer.TREE_ELT_ID) : null;
        if (elt) elt.innerHTML = this.tree.display2();
        return;
    }
    for (var i = 0; i < obj.nodes.length; i++)
        this.tree.repaint(obj.nodes[i]);
};
