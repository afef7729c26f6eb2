// The spelling service of the spelling dialog: asks the server (/spell/spell_service.jsp) which
// words of a text a dictionary does not hold, and what they may be instead.

function SpellService(url)
{
    this.url = url || "/spell/spell_service.jsp";
    this.request = null;
}

// Checks text against the dictionary lexicon; onResult gets the misspellings in text order, each
// { start: where the word begins in text, word: the word, suggestions: [words] }; onError gets
// the HTTP status (0: no answer that a spelling check gives).
SpellService.prototype.check = function (lexicon, text, onResult, onError)
{
    this.abort();
    var xhr = new XMLHttpRequest();
    this.request = xhr;
    xhr.open("POST", this.url, true);
    xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    var self = this;
    xhr.onreadystatechange = function ()
    {
        if (xhr.readyState != 4 || self.request != xhr)
            return;
        self.request = null;
        var type = xhr.getResponseHeader("Content-Type") || "";
        if (xhr.status == 200 && type.indexOf("text/plain") == 0)
            onResult(SpellService.parse(xhr.responseText));
        else
            onError(xhr.status == 200 ? 0 : xhr.status);
    };
    xhr.send("lexicon=" + encodeURIComponent(lexicon) + "&text=" + encodeURIComponent(text));
};

// Drops the check under way, if any: its result is not handed on.
SpellService.prototype.abort = function ()
{
    if (this.request != null)
    {
        var xhr = this.request;
        this.request = null;
        xhr.abort();
    }
};

// The server's answer: a line per misspelling, "start TAB word TAB suggestion TAB ...".
SpellService.parse = function (answer)
{
    var misses = [];
    var lines = answer.split("\n");
    for (var i = 0; i < lines.length; i++)
    {
        if (lines[i] == "")
            continue;
        var f = lines[i].split("\t");
        misses.push({ start: parseInt(f[0], 10), word: f[1], suggestions: f.slice(2) });
    }
    return misses;
};
