package austin.web.webobjects.controls;

import austin.context.AustinContext;

/** A drop-down whose option values are numeric ids; getId() gives the selected one. */
public class SelectIdCtrl extends SelectInputCtrl {

    public SelectIdCtrl(AustinContext ctx, String name, String[] labels, int[] ids, int selectedId) {
        super(ctx, name, labels, toStrings(ids));
        // Adds a blank option whose value "" makes getId() answer null.
        setNoneOptionIncluded(true);
        // A negative id leaves nothing selected.
        if (selectedId >= 0) {
            setValue(String.valueOf(selectedId));
        }
    }

    protected SelectIdCtrl() {
    }

    /** The selected id as an Integer, or null when none is selected. */
    public Object getId() {
        try {
            // A value that is not an integer gives null instead of an exception.
            return value == null || value.length() == 0 ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String[] toStrings(int[] ids) {
        String[] r = new String[ids == null ? 0 : ids.length];
        for (int i = 0; i < r.length; i++) {
            r[i] = String.valueOf(ids[i]);
        }
        return r;
    }
}
