// Trees drawn as table rows. A node has name, children, parents, pic and toString();
// pages define their own node types and attach children with Node_addChild.

var IMG_ITEM = "&#8226;";

function Node_addChild(child)
{
    this.children[this.children.length] = child;
    if (child.parents)
        child.parents[child.parents.length] = this;
}

// Returns the rows (<tr>) of node and, below it, of its children, each level indented once more.
// indent: the markup put before the node; isLast: last child of its parent; isRoot: top node.
function displayNode(node, indent, isLast, isRoot)
{
    var html = "<tr><td nowrap>" + indent + node.pic + node.toString() + "</td></tr>";
    var childIndent = indent + "&nbsp;&nbsp;&nbsp;&nbsp;";
    for (var i = 0; i < node.children.length; i++)
        html += displayNode(node.children[i], childIndent, i == node.children.length - 1, false);
    return html;
}
