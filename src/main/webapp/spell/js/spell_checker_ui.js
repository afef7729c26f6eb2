// The spelling dialog (/spell/spell_checker.jsp). The text to check is the value of the element
// the dialog was opened with (window.dialogArguments), handed back to it when the check is
// complete, or else the page's "text" URL parameter, or what the user types in and checks. The
// word not in the dictionary is selected in the text and its suggestions are listed.

var spellService = new SpellService();
var spellTarget = null;   // the element whose text is checked, if any
var misses = null;        // the misspellings of the editor's text, as last checked
var current = null;       // the misspelling shown
var checkFrom = 0;        // misspellings before this offset are passed
var ignoredWords = {};    // words ignored everywhere ("Ignore All")

function editorCtrl() { return document.getElementById("editorCtrl"); }
function suggestionsCtrl() { return document.getElementById("suggestionsCtrl"); }
function ignoreBtn() { return document.getElementsByName("ignoreBtn")[0]; }

function BODY_onload()
{
    var text = "";
    if (window.dialogArguments && window.dialogArguments.value != null)
    {
        spellTarget = window.dialogArguments;
        text = spellTarget.value;
    }
    else
    {
        var m = /[?&]text=([^&]*)/.exec(window.location.search);
        if (m)
            text = decodeURIComponent(m[1].replace(/\+/g, " "));
    }
    editorCtrl().value = text;
    if (text == "")
        setIgnoreState("check");
    else
        checkText(0);
}

function BODY_onunload()
{
    spellService.abort();
}

function BODY_onkeydown()
{
    if (window.event && window.event.keyCode == 27)
        cancel_onclick();
}

// The Ignore button also checks a text that is new ("check") or edited by hand ("resume").
function setIgnoreState(state)
{
    var b = ignoreBtn();
    b.setAttribute("state", state);
    b.innerHTML = state == "check" ? "<u>C</u>heck" : (state == "resume" ? "<u>R</u>esume" : "<u>I</u>gnore");
}

function showMessage(text)
{
    var s = suggestionsCtrl();
    s.options.length = 0;
    var o = new Option(text, "");
    o.disabled = true;
    s.options[0] = o;
}

// Asks for the misspellings of the editor's text, then shows the first one from offset on.
function checkText(from)
{
    current = null;
    misses = null;
    checkFrom = from;
    showMessage("Checking...");
    spellService.check(document.getElementById("dictCtrl").value, editorCtrl().value,
        function (result) { misses = result; setIgnoreState("ignore"); showNext(); },
        function (status) { showMessage("The spelling could not be checked" + (status ? " (" + status + ")" : "") + "."); setIgnoreState("resume"); });
}

// Shows the next misspelling not passed nor ignored; with none left the check is complete.
function showNext()
{
    current = null;
    for (var i = 0; i < misses.length; i++)
    {
        if (misses[i].start >= checkFrom && !ignoredWords[misses[i].word])
        {
            current = misses[i];
            break;
        }
    }
    if (current == null)
    {
        complete();
        return;
    }
    var s = suggestionsCtrl();
    s.options.length = 0;
    for (var j = 0; j < current.suggestions.length; j++)
        s.options[j] = new Option(current.suggestions[j], current.suggestions[j]);
    if (s.options.length == 0)
        showMessage("(no suggestions)");
    else
        s.selectedIndex = 0;
    var e = editorCtrl();
    e.focus();
    e.setSelectionRange(current.start, current.start + current.word.length);
}

function complete()
{
    if (spellTarget != null)
    {
        spellTarget.value = editorCtrl().value;
        window.close();
        return;
    }
    showMessage("The spelling check is complete.");
    setIgnoreState("check");
}

function ignoreBtn_onclick()
{
    if (ignoreBtn().getAttribute("state") != "ignore")
        checkText(0);
    else if (current != null)
    {
        checkFrom = current.start + current.word.length;
        showNext();
    }
}

function ignoreAllBtn_onclick()
{
    if (current == null || ignoreBtn().getAttribute("state") != "ignore")
        return;
    ignoredWords[current.word] = true;
    showNext();
}

function selectedSuggestion()
{
    var s = suggestionsCtrl();
    return s.selectedIndex < 0 || s.options[s.selectedIndex].disabled ? null : s.options[s.selectedIndex].value;
}

// Replaces the shown word (all: and each later same word) with the chosen suggestion.
function change(all)
{
    var word = selectedSuggestion();
    if (current == null || word == null || ignoreBtn().getAttribute("state") != "ignore")
        return;
    var text = editorCtrl().value;
    var left = [];
    var shift = 0;
    for (var i = 0; i < misses.length; i++)
    {
        var m = misses[i];
        if (m.start < current.start)
        {
            left.push(m);
            continue;
        }
        m.start += shift;
        if (m == current || (all && m.word == current.word))
        {
            text = text.substring(0, m.start) + word + text.substring(m.start + m.word.length);
            shift += word.length - m.word.length;
        }
        else
            left.push(m);
    }
    editorCtrl().value = text;
    checkFrom = current.start + word.length;
    misses = left;
    showNext();
}

function changeBtn_onclick() { change(false); }
function changeAllBtn_onclick() { change(true); }

function suggestionsCtrl_ondblclick() { change(false); }

function suggestionsCtrl_onkeydown()
{
    if (window.event && window.event.keyCode == 13)
        change(false);
}

// Typing in the text makes the offsets checked stale: the Ignore button then checks it again.
function editorCtrl_onkeydown()
{
    var e = window.event;
    if (e && (e.key == null || e.key.length == 1 || e.key == "Backspace" || e.key == "Delete" || e.key == "Enter") && !e.ctrlKey && !e.altKey
        && ignoreBtn().getAttribute("state") == "ignore")
        setIgnoreState("resume");
}

function editorCtrl_onpaste()
{
    if (ignoreBtn().getAttribute("state") == "ignore")
        setIgnoreState("resume");
}

function dictCtrl_onchange()
{
    checkText(0);
}

function cancel_onclick()
{
    spellService.abort();
    window.close();
}
