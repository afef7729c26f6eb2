// Script functions the pages call on load, on submit and in their form checks.

var browserName = navigator.appName;
var IE4 = (document.all && !window.opera) ? true : false;
var NS4 = false;
var bLoginAllowed = true;

// Time of the last request to the server (the session time-out warning counts from it).
var lastPostTime = new Date().valueOf();

function setLastPostTime() {
    lastPostTime = new Date().valueOf();
    try { if (top != window && top.setLastPostTime) top.lastPostTime = lastPostTime; } catch (e) { }
}

function getLastPostTime() {
    try { if (top != window && top.lastPostTime && top.lastPostTime > lastPostTime) return top.lastPostTime; } catch (e) { }
    return lastPostTime;
}

// Runs on every page load.
function doInitialStuff() {
    setLastPostTime();
}

// Opens a popup window of height h and width w at top y, left x (centred when not given).
function openTrigoPopupWin(url, h, w, y, x, name) {
    h = h || 400; w = w || 600;
    if (y == null) y = screen.availHeight ? (screen.availHeight - h) / 2 : 0;
    if (x == null) x = screen.availWidth ? (screen.availWidth - w) / 2 : 0;
    var win = window.open(url, name || "", "height=" + h + ",width=" + w + ",top=" + y + ",left=" + x
        + ",resizable=yes,scrollbars=yes");
    if (win && win.focus) win.focus();
    return win;
}

function showError(msg) {
    alert(msg);
}

// Shows the messages the form checks collected.
function showFormError(msg) {
    if (msg == null || msg == "") return;
    alert("Please correct the following:\n\n" + msg);
}

function fieldValue(field) {
    if (field == null) return "";
    return (field.value == null) ? "" : String(field.value);
}

function trim(s) {
    return String(s).replace(/^\s+|\s+$/g, "");
}

// "" when the field is filled in, else a message line naming it.
function checkText(field, name) {
    return trim(fieldValue(field)) == "" ? "- Enter the " + name + ".\n" : "";
}

// As checkText, and the value may not hold quotes, '<', '>' or '|'.
function checkInvalidString(field, name) {
    var s = checkText(field, name);
    if (s != "") return s;
    return /["'<>|]/.test(fieldValue(field)) ? "- The " + name + " may not contain \" ' < > or |.\n" : "";
}

function parseDate(s) {
    var m = /^(\d{1,2})\/(\d{1,2})\/(\d{4})$/.exec(trim(s));
    if (!m) return null;
    var d = new Date(m[3], m[1] - 1, m[2]);
    return (d.getMonth() == m[1] - 1 && d.getDate() == m[2]) ? d : null;
}

// "" when the form's date field (fieldName + "_date", as DateInputCtrl names it, else fieldName) is
// empty or a date mm/dd/yyyy, else a message line.
function checkDate(f, fieldName, suffix, name) {
    var field = f[fieldName + "_date" + (suffix || "")] || f[fieldName + (suffix || "")];
    var v = trim(fieldValue(field));
    if (v == "" || parseDate(v) != null) return "";
    return "- The " + name + " must be a date (mm/dd/yyyy).\n";
}

// As checkDate, and the date must be given.
function checkNonEmptyDate(f, fieldName, suffix, name, unused) {
    var field = f[fieldName + "_date" + (suffix || "")] || f[fieldName + (suffix || "")];
    if (trim(fieldValue(field)) == "") return "- Enter the " + name + ".\n";
    return checkDate(f, fieldName, suffix, name);
}

// Number of controls in a group of same-named controls (1 for a single control).
function getLength(group) {
    if (group == null) return 0;
    return (group.length != null && group.type != "select-one" && group.type != "select-multiple") ? group.length : 1;
}

// The i-th control of a group of same-named controls.
function getObject(group, length, i) {
    return (length == 1 && (group.length == null || group.type)) ? group : group[i];
}

// The checked radio button of a group, or null.
function get_selected_radio(group) {
    if (group == null) return null;
    var n = getLength(group);
    for (var i = 0; i < n; i++) {
        var r = getObject(group, n, i);
        if (r.checked) return r;
    }
    return null;
}

// The selected option of a select list, or null.
function getSelectedValue(select) {
    if (select == null || select.selectedIndex < 0) return null;
    return select.options[select.selectedIndex];
}

function anyOptionsSelected(select) {
    if (select == null || select.options == null) return false;
    for (var i = 0; i < select.options.length; i++) if (select.options[i].selected) return true;
    return false;
}

function isAtLeastOneCheckBoxChecked(group) {
    var n = getLength(group);
    for (var i = 0; i < n; i++) if (getObject(group, n, i).checked) return true;
    return false;
}

function checkAtLeastOneCheckBoxIsCheckedOrPopError(group, msg) {
    if (isAtLeastOneCheckBoxChecked(group)) return true;
    showError(msg);
    return false;
}

// "" when a box of the group is checked, else msg as a message line.
function required_checkbox_validator(group, msg) {
    return isAtLeastOneCheckBoxChecked(group) ? "" : "- " + msg + "\n";
}

// "" (the page checks the fields of a checked row itself where it has any).
function check_item_by_row(row) {
    return "";
}

// Adds value to a '|'-delimited list (once).
function addToDelimited(list, value) {
    var a = Split(list, "|");
    for (var i = 0; i < a.length; i++) if (a[i] == String(value)) return list;
    return (list == null || list == "") ? String(value) : list + "|" + value;
}

// Removes value from a '|'-delimited list.
function deleteFromDelimited(list, value) {
    var a = Split(list, "|"), out = [];
    for (var i = 0; i < a.length; i++) if (a[i] != String(value)) out.push(a[i]);
    return out.join("|");
}

// s split at each delim (no empty parts).
function Split(s, delim) {
    if (s == null || s == "") return [];
    var a = String(s).split(delim), out = [];
    for (var i = 0; i < a.length; i++) if (a[i] != "") out.push(a[i]);
    return out;
}

// "name1=value1|name2=value2" -> {name1: value1, name2: value2}
function unflattenAttribs(flat) {
    var o = {};
    var a = Split(flat, "|");
    for (var i = 0; i < a.length; i++) {
        var k = a[i].indexOf("=");
        if (k > 0) o[a[i].substring(0, k)] = unescape(a[i].substring(k + 1));
    }
    return o;
}

function encodeForBackLink(s) {
    return encodeURIComponent(s);
}

// Puts the cursor in the first visible, enabled field of form f.
function gotoFirstNonHiddenElement(f) {
    if (f == null || f.elements == null) return;
    for (var i = 0; i < f.elements.length; i++) {
        var e = f.elements[i];
        if (e.type != "hidden" && !e.disabled && e.focus) { try { e.focus(); } catch (x) { } return; }
    }
}

// Checks the password fields of the form of doitField: when given (or required), they must agree.
function check_reset_password_form(required, doitField) {
    var f = doitField ? doitField.form : document.forms[0];
    var vals = [];
    for (var i = 0; f && i < f.elements.length; i++)
        if (f.elements[i].type == "password") vals.push(fieldValue(f.elements[i]));
    var filled = false;
    for (var j = 0; j < vals.length; j++) if (vals[j] != "") filled = true;
    if (!filled) {
        if (required && vals.length > 0) { showFormError("- Enter the new password.\n"); return false; }
        return true;
    }
    for (var k = 1; k < vals.length; k++)
        if (vals[k] != vals[0]) { showFormError("- The passwords do not match.\n"); return false; }
    return true;
}
