package austin.util;

import austin.context.AustinContext;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Page helpers. */
public class Utils {

    protected Utils() {
    }

    /**
     * Two lists of ids (shown by their label in labels, else the id): the candidates and the
     * selected ones (list named by the title, lower case, spaces as "_", with "_available" and
     * "_selected"), with buttons moving the selected options between them (perSelectListPlay.js).
     * When the form is sent, the selected list's options are selected so they all go with it.
     */
    public static String getMultiSelectionControl(AustinContext ctx, String title, Set candidateIds, Set selectedIds, Map labels,
                                                  String formName) {
        // For example, "Attribute Groups" gives the lists "attribute_groups_available" and
        // "attribute_groups_selected". A null title gives "null".
        String base = String.valueOf(title).toLowerCase().replace(' ', '_');
        String left = base + "_available";
        String right = base + "_selected";
        // The form name is escaped because it sits inside a quoted JavaScript string within an
        // HTML attribute.
        String f = "document.forms['" + InputCtrl.escapeJS(formName) + "']";
        StringBuffer sb = new StringBuffer("<table border=0 cellspacing=0 cellpadding=2><tr><td>");
        // A browser submits only the selected options of a list, so on submit every option of the
        // selected list is selected. The form's earlier onsubmit handler still runs, and its
        // result is kept.
        sb.append(list(ctx, left, candidateIds, labels)).append("</td><td align=center>")
          .append("<input type=button class=form value='&gt;&gt;' onclick=\"copyOptionHorizUnique(").append(f).append("['").append(left)
          .append("'], ").append(f).append("['").append(right).append("'], true)\"><br>")
          .append("<input type=button class=form value='&lt;&lt;' onclick=\"copyOptionHorizUnique(").append(f).append("['").append(right)
          .append("'], ").append(f).append("['").append(left).append("'], true)\">")
          .append("</td><td>").append(list(ctx, right, selectedIds, labels)).append("</td></tr></table>")
          .append("<script>(function(){var f=").append(f).append("; if (!f) return; var s=f.onsubmit;")
          .append(" f.onsubmit=function(){ SelectInputCtrl_selectAll(f['").append(right).append("']); return s ? s.apply(f, arguments) : true; };")
          .append(" if (typeof SelectInputCtrl_selectAll != 'function') window.SelectInputCtrl_selectAll = function(l){")
          .append(" if (l) for (var i = 0; i < l.options.length; i++) l.options[i].selected = true; };})();</script>");
        return sb.toString();
    }

    private static String list(AustinContext ctx, String name, Set ids, Map labels) {
        List values = new ArrayList();
        for (Iterator it = ids.iterator(); it.hasNext();) {
            values.add(String.valueOf(it.next()));
        }
        // The ids are sorted as strings, so "10" comes before "9".
        Collections.sort(values);
        String[] l = new String[values.size()];
        for (int i = 0; i < l.length; i++) {
            // Labels are looked up by the id's string form, so a map keyed by numbers finds no
            // label and the id is shown.
            Object label = labels == null ? null : labels.get(values.get(i));
            l[i] = label == null ? (String) values.get(i) : label.toString();
        }
        SelectInputCtrl c = new SelectInputCtrl(ctx, name, l, (String[]) values.toArray(new String[values.size()]));
        c.setStyle(SelectInputCtrl.STYLE_LIST);
        c.setSize(8);
        c.setWidth("250px");
        return c.toString();
    }
}
