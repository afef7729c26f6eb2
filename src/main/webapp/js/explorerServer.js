// The answers of the explorer server (/trigo_content/catalogExplorerServer.jsp) that fill an
// explorer's tree: loaded after /js/catalogExplorer.jsp. The other answers call the explorer's
// own on... functions.

// DISPLAY_TREE and REFRESH_MODULE: the top categories (the tree's root and, for a catalog, the
// unassigned items) and the children of the root.
CatalogExplorer.prototype.onDisplayTree = function (roots, children) {
    this.newTree();
    this.treeModel.setRoots(roots);
    this.treeModel.setChildren(roots[0].id, children);
    var top = this.tree.childrenOf(this.tree.rootNode);
    top[0].isExpanded = true;
    document.getElementById(this.TREE_ELT_ID).innerHTML = this.tree.display2();
    if (this.conf.loaded)
        this.conf.refresh();
};

// BROWSE_CATEGORY: the children of a category the user opened.
CatalogExplorer.prototype.onBrowseCategory = function (nid, catId, children) {
    this.treeModel.setChildren(catId, children);
};

// BROWSE_TO_CATEGORY_PATH: [category id, its children] from the top down to the category asked
// for; the tree opens down to it.
CatalogExplorer.prototype.onBrowseToPath = function (levels) {
    for (var i = 0; i < levels.length; i++)
        this.treeModel.setChildren(levels[i][0], levels[i][1]);
    var node = this.tree.rootNode;
    for (var i = 0; i < levels.length && node; i++)
    {
        var kids = this.tree.childrenOf(node);
        node = null;
        for (var j = 0; j < kids.length; j++)
            if (kids[j].dbId == levels[i][0]) node = kids[j];
        if (node) node.isExpanded = true;
    }
    document.getElementById(this.TREE_ELT_ID).innerHTML = this.tree.display2();
};

CatalogExplorer.prototype.onRender = function () {
};
