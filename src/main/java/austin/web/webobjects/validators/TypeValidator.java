/*
 * Accepts any value for a non-numeric type and, for a numeric one, an empty value or one that
 * parses as a long (integer types) or a double, with the same rule sent to the page as a regular
 * expression.
 */
package austin.web.webobjects.validators;

import austin.web.webobjects.controls.InputCtrl;

/**
 * The control's value, when given, must be of a basic type: numeric types (number, integer,
 * float, currency) need a number; other types accept any text.
 */
public class TypeValidator extends Validator {
    private final boolean numeric;
    private final boolean integer;

    public TypeValidator(InputCtrl ctrl, austin.enum_.Enum type, String message) {
        super(ctrl, message);
        // Matching is by substring on the lowercased db name, so "bigint" sets integer and numeric
        // and "numeric(10,2)" sets only numeric; a null type or db gives "" and neither.
        String t = type == null || type.db == null ? "" : type.db.toLowerCase();
        integer = t.indexOf("int") >= 0;
        numeric = integer || t.indexOf("num") >= 0 || t.indexOf("float") >= 0 || t.indexOf("curr") >= 0;
    }

    public boolean isValid() {
        String v = ctrl.getValue() == null ? "" : ctrl.getValue().trim();
        if (!numeric || v.length() == 0) {
            return true;
        }
        try {
            if (integer) {
                Long.parseLong(v);
            } else {
                Double.parseDouble(v);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getJSCondition() {
        if (!numeric) {
            return "true";
        }
        // The integer pattern needs digits with an optional sign; the decimal one also takes "1.",
        // ".5" and "2e3".
        String re = integer ? "/^\\s*[-+]?\\d+\\s*$/" : "/^\\s*[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?\\s*$/";
        String v = ctrl.getJSValueExpression();
        return "String(" + v + ") == '' || " + re + ".test(String(" + v + "))";
    }
}
