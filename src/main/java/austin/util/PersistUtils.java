package austin.util;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;

/**
 * Request parameters a page remembers per user between visits (e.g. the folder the docstore
 * browser showed last), kept as user settings named "persist:[scope:]name".
 */
public class PersistUtils {

    protected PersistUtils() {
    }

    /**
     * A null scope gives "persist:dir", and the scope "grid" with the name "dir" gives
     * "persist:grid:dir". The scope keeps pages that use the same parameter name apart.
     */
    private static String key(Object scope, String name) {
        return "persist:" + (scope == null ? "" : scope + ":") + name;
    }

    /** The request's value of the parameter, else the value last saved for the user, else null. */
    public static String getParameter(FuzaoRequest request, AustinContext ctx, Object scope, String name) {
        // A value in the request wins, even an empty one. Only a missing parameter falls back to
        // the saved setting.
        String value = request.getParameter(name);
        // Saved settings are read only for a valid security context; otherwise the result is the
        // request's value or null.
        if (value == null && ctx.getSecurityContext().isValid()) {
            value = ctx.getSecurityContext().getUserSettingValue(key(scope, name), null);
        }
        return value;
    }

    /** Remembers the value for the user. */
    public static void saveParameter(AustinContext ctx, Object scope, String name, String value) {
        if (ctx.getSecurityContext().isValid()) {
            ctx.getSecurityContext().setUserSettingValue(key(scope, name), value);
        }
    }
}
