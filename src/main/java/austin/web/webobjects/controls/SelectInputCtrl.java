/*
 * Renders an HTML select from parallel label and value arrays and keeps the chosen values in an
 * insertion-ordered set, with the inherited value holding the first of them. init is where
 * selection changes: setValue and populate both go through it, and getHidden and toString read the
 * set back. toString sorts only a list of indexes, so each label stays paired with its value, and
 * heading options stay first in their given order.
 */
package austin.web.webobjects.controls;

import austin.context.AustinContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * A drop-down (style 1) or a list box of several lines where several options may be selected
 * (style 2). Options are label/value pairs; they are shown sorted by label unless setSorted(false),
 * an option whose value is "" or "-1" (a heading or "none") staying first. Labels are shown as
 * text, except that {@code &nbsp;} in a label (the padding of a list's heading) stays a space.
 */
public class SelectInputCtrl extends InputCtrl {
    public static final int STYLE_DROPDOWN = 1;
    public static final int STYLE_LIST = 2;

    /**
     * labels may be shorter than values or contain nulls; label(i) then falls back to the value.
     */
    private String[] labels;
    private String[] values;
    private final Set selected = new LinkedHashSet();
    private boolean sorted = true;
    private boolean multiple;
    private boolean noneOption;
    private int style = STYLE_DROPDOWN;
    private int size = 1;
    private String width;

    public SelectInputCtrl(AustinContext ctx, String name, String[] labels, String[] values) {
        super(ctx, name, "");
        setOptions(labels, values);
    }

    /** labels and values: String[] or Collection; multiple: several options may be selected. */
    public SelectInputCtrl(AustinContext ctx, String name, Object labels, Object values, boolean sorted, boolean multiple) {
        // toArray accepts a String[], any other array, a Collection or a single object, which
        // becomes a one-element array.
        this(ctx, name, toArray(labels), toArray(values));
        this.sorted = sorted;
        this.multiple = multiple;
    }

    protected SelectInputCtrl() {
        labels = new String[0];
        values = new String[0];
    }

    public void setOptions(String[] newLabels, String[] newValues) {
        // With no values, the labels double as values; with no labels, the values double as
        // labels; if both are null, there are no options.
        values = newValues == null ? (newLabels == null ? new String[0] : newLabels) : newValues;
        labels = newLabels == null ? values : newLabels;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    /** STYLE_DROPDOWN or STYLE_LIST (a list box allowing several selected options). */
    public void setStyle(int style) {
        this.style = style;
        if (style == STYLE_LIST) {
            // STYLE_LIST forces multiple selection, and switching back to STYLE_DROPDOWN does not
            // clear it.
            multiple = true;
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWidth(String width) {
        // Whitespace is removed, so "200 px" becomes "200px".
        this.width = width == null ? null : width.replaceAll("\\s+", "");
    }

    public void setNoneOptionIncluded(boolean included) {
        this.noneOption = included;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isEmpty() {
        return values.length == 0;
    }

    /** Selects the options with these values: a String[], a Collection or one String. */
    public void init(Object selectedValues) {
        selected.clear();
        String[] v = toArray(selectedValues);
        selected.addAll(Arrays.asList(v));
        // value holds the first selected value, or "" when none is selected, so getValue still
        // works for a single-choice drop-down.
        value = v.length > 0 ? v[0] : "";
    }

    public void setValue(String v) {
        // A null argument clears the selection rather than selecting "".
        init(v == null ? new String[0] : new String[] {v});
    }

    public String[] getOptionValues() {
        return values.clone();
    }

    public String[] getOptionLabels() {
        return labels.clone();
    }

    public String[] getSelectedValues() {
        return (String[]) selected.toArray(new String[selected.size()]);
    }

    public void populate(HttpServletRequest request) {
        // getParameterValues is needed because a multiple select sends one parameter for each
        // chosen option.
        String[] v = request.getParameterValues(name);
        if (v != null) {
            init(v);
        }
    }

    public String getHidden() {
        StringBuffer sb = new StringBuffer();
        String[] v = getSelectedValues();
        for (int i = 0; i < v.length; i++) {
            // Writes one hidden field per selected value, all under the same name, so populate
            // reads every one of them back.
            sb.append(hidden(name, v[i]));
        }
        return sb.toString();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<select class=\"form\" name=\"").append(escapeHTML(name)).append('"');
        // A list box whose size is unset or 1 is shown with 5 lines; a drop-down with size 1
        // writes no size attribute at all.
        int shownSize = style == STYLE_LIST && size <= 1 ? 5 : size;
        if (shownSize > 1) {
            sb.append(" size=").append(shownSize);
        }
        if (multiple) {
            sb.append(" multiple");
        }
        // An explicit style property takes precedence over the width.
        if (width != null && !hasProperty("style")) {
            sb.append(" style=\"width:").append(escapeHTML(width)).append('"');
        }
        sb.append(getAttributes()).append(">\n");
        if (noneOption) {
            // The blank option is marked selected only when "" is in the selection set.
            sb.append("<option value=\"\"").append(selected.contains("") ? " selected" : "").append("></option>\n");
        }
        List order = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            order.add(Integer.valueOf(i));
        }
        if (sorted) {
            Collections.sort(order, new Comparator() {
                public int compare(Object a, Object b) {
                    int i = ((Integer) a).intValue();
                    int j = ((Integer) b).intValue();
                    boolean hi = isHeading(values[i]);
                    boolean hj = isHeading(values[j]);
                    if (hi != hj) {
                        return hi ? -1 : 1;
                    }
                    // Headings (null, "" or "-1") come before other options and keep their
                    // original order; the rest are sorted by label, ignoring case. For example,
                    // values {"3","-1","7"} with labels {"b","Choose","A"} are shown as Choose, A,
                    // b.
                    return hi ? i - j : label(i).compareToIgnoreCase(label(j));
                }
            });
        }
        for (int k = 0; k < order.size(); k++) {
            int i = ((Integer) order.get(k)).intValue();
            sb.append("<option value=\"").append(escapeHTML(values[i])).append('"');
            if (selected.contains(values[i])) {
                sb.append(" selected");
            }
            // Turns &amp;nbsp; produced by escaping back into &nbsp;, so heading padding shows as
            // spaces while other markup in labels stays plain text.
            sb.append('>').append(escapeHTML(label(i)).replace("&amp;nbsp;", "&nbsp;")).append("</option>\n");
        }
        sb.append("</select>");
        return sb.toString();
    }

    private String label(int i) {
        return i < labels.length && labels[i] != null ? labels[i] : String.valueOf(values[i]);
    }

    private static boolean isHeading(String v) {
        return v == null || v.length() == 0 || "-1".equals(v);
    }

    static String[] toArray(Object o) {
        if (o == null) {
            return new String[0];
        }
        if (o instanceof String[]) {
            // A String[] is returned as it is, without copying.
            return (String[]) o;
        }
        if (o instanceof Object[]) {
            o = Arrays.asList((Object[]) o);
        }
        if (o instanceof Collection) {
            Collection c = (Collection) o;
            String[] r = new String[c.size()];
            int i = 0;
            for (Object e : c) {
                // Null elements become "" so they can match the empty heading or the none value.
                r[i++] = e == null ? "" : String.valueOf(e);
            }
            return r;
        }
        // Any other object is wrapped in a one-element array; for example, Integer 5 becomes
        // {"5"}.
        return new String[] {String.valueOf(o)};
    }
}
