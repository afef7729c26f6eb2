// Context menus of the explorers and pages: a Menu holds MenuItems (text, action) and
// MenuSeparators; show(x, y) opens it at screen position x, y; a click runs the item's action.

function Menu() {
    this.items = [];
}
Menu.prototype.cssFile = "";
Menu.prototype.showTimeout = 250;
Menu.prototype.closeTimeout = 250;
Menu.prototype.mouseHoverDisabled = false;

Menu.prototype.add = function (item) {
    this.items.push(item);
    return item;
};

Menu.prototype.invalidate = function () {
};

Menu.prototype.close = function () {
    if (Menu.open && Menu.open.parentNode) Menu.open.parentNode.removeChild(Menu.open);
    Menu.open = null;
};

// x, y: screen coordinates (e.g. event.screenX, event.screenY).
Menu.prototype.show = function (x, y) {
    this.close();
    var menu = this, div = document.createElement("div");
    div.style.cssText = "position:absolute; z-index:1000; background:#ffffff; border:1px solid #666666; "
        + "padding:2px; font:8pt Verdana, Arial, sans-serif; cursor:default";
    for (var i = 0; i < this.items.length; i++) {
        var item = this.items[i], row = document.createElement("div");
        if (item instanceof MenuSeparator) {
            row.style.cssText = "border-top:1px solid #999999; margin:2px 0";
        } else {
            row.innerHTML = item.text;
            row.style.cssText = "padding:2px 12px; white-space:nowrap" + (item.disabled ? "; color:#999999" : "");
            if (!item.disabled) {
                row.onmouseover = function () { this.style.background = "#c1ccde"; };
                row.onmouseout = function () { this.style.background = ""; };
                row.onclick = (function (it) {
                    return function () { menu.close(); it.dispatchAction(); return false; };
                })(item);
            }
        }
        div.appendChild(row);
    }
    var left = x - (window.screenLeft != null ? window.screenLeft : window.screenX) + (document.documentElement.scrollLeft || document.body.scrollLeft);
    var top = y - (window.screenTop != null ? window.screenTop : window.screenY) - (window.outerHeight - window.innerHeight)
        + (document.documentElement.scrollTop || document.body.scrollTop);
    div.style.left = Math.max(0, left) + "px";
    div.style.top = Math.max(0, top) + "px";
    document.body.appendChild(div);
    Menu.open = div;
    setTimeout(function () {
        document.onclick = function () { menu.close(); document.onclick = null; };
    }, 0);
};

function MenuItem(text, action, icon, subMenu) {
    this.text = text;
    this.action = action;
    this.icon = icon;
    this.subMenu = subMenu;
}
MenuItem.prototype.disabled = false;
MenuItem.prototype.dispatchAction = function () {
    if (typeof this.action == "function") this.action();
    else if (typeof this.action == "string" && this.action != "") window.location.href = this.action;
};

function MenuSeparator() {
}

// Right-click on page text: the browser's own menu (copy, paste).
function showCopyPasteContextMenu() {
    return true;
}
