// Moving options between two select lists (available / selected).

// Copies the selected options of 'from' to 'to', leaving out values 'to' already has and the
// "-1" heading; with bRemove the copied options leave 'from'.
function copyOptionHorizUnique(from, to, bRemove)
{
    if (!from || !to) return;
    var have = {};
    for (var i = 0; i < to.options.length; i++) have[to.options[i].value] = true;
    for (var j = 0; j < from.options.length; j++)
    {
        var o = from.options[j];
        if (o.selected && o.value != "-1" && !have[o.value])
        {
            to.options[to.options.length] = new Option(o.text, o.value);
            have[o.value] = true;
        }
    }
    if (bRemove) removeMultipleSelectedOption(from);
}

// Removes the selected options (not the "-1" heading).
function removeMultipleSelectedOption(sel)
{
    if (!sel) return;
    for (var i = sel.options.length - 1; i >= 0; i--)
        if (sel.options[i].selected && sel.options[i].value != "-1") sel.options[i] = null;
}

// Moves the selected options of 'from' to 'to'.
function moveSelection(from, to)
{
    copyOptionHorizUnique(from, to, true);
}

function addDistribution(from, to)
{
    moveSelection(from, to);
}

// Removes every option but the "-1" heading.
function removeAll(sel)
{
    if (!sel) return;
    for (var i = sel.options.length - 1; i >= 0; i--)
        if (sel.options[i].value != "-1") sel.options[i] = null;
}
