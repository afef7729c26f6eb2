package austin.util;

import austin.context.AustinContext;
import austin.gendb.GenSecCpaCompanyAttributesTable;
import austin.gendb.GenSecRatRoleAttributes;
import austin.gendb.GenSecRatRoleAttributesTable;
import austin.web.webobjects.Form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Locales of the company (company attribute COMPANY_LOCALES, the default first) and of its roles
 * (role attributes ROLE_LOCALES, ROLE_LOCALES_CATALOG_<id>, ROLE_LOCALES_CATEGORY_TREE_<id>),
 * kept as comma separated locale names (en_US).
 */
public class LocaleUtils {
    public static final String ROLE_LOCALES = "ROLE_LOCALES";

    /** The locales a company may choose from. */
    public static final String[] OFFERED = {"en_US", "en_GB", "fr_FR", "fr_CA", "de_DE", "es_ES", "it_IT", "nl_NL", "pt_BR",
        "sv_SE", "da_DK", "ja_JP", "zh_CN", "ko_KR"};

    protected LocaleUtils() {
    }

    /** "en_US" -> the locale. */
    public static Locale toLocale(String s) {
        // At most three parts: "en" gives a language only, and any fourth part stays in the
        // variant.
        String[] p = s.trim().split("_", 3);
        return new Locale(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "");
    }

    /** The locales of a comma separated list, in order, without repeats. */
    public static Set parseCSV(String csv) {
        // Insertion order matters, because the first locale is the company default.
        Set r = new LinkedHashSet();
        // A null list gives an empty set; blank entries as in "en_US,,fr_FR" are skipped.
        String[] parts = csv == null ? new String[0] : csv.split(",");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                r.add(toLocale(parts[i]));
            }
        }
        return r;
    }

    /** "en_US,fr_FR" for a Set/Collection/array of locales (or of their names). */
    public static String getCSVLocaleStringForLocales(Object locales) {
        Collection c;
        if (locales == null) {
            return "";
        } else if (locales instanceof Object[]) {
            c = Arrays.asList((Object[]) locales);
        } else if (locales instanceof Collection) {
            c = (Collection) locales;
        } else {
            // Any other object is written as its text, unparsed.
            return String.valueOf(locales);
        }
        StringBuffer sb = new StringBuffer();
        for (Iterator it = c.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o != null) {
                // Null elements are skipped; a Locale is written by its toString, e.g. "en_US".
                sb.append(sb.length() > 0 ? "," : "").append(o.toString());
            }
        }
        return sb.toString();
    }

    public static Locale[] convertLocaleSetToSortedArray(Set locales) {
        List l = new ArrayList(locales == null ? new LinkedHashSet() : locales);
        // Sorted by name, e.g. de_DE before en_US. Every element must be a Locale for the copy
        // into Locale[].
        l.sort(new Comparator() {
            public int compare(Object a, Object b) {
                return a.toString().compareTo(b.toString());
            }
        });
        return (Locale[]) l.toArray(new Locale[l.size()]);
    }

    /** The company's locales, the default first (en_US when none is set). */
    public static Set getCompanyLocales(AustinContext ctx, int companyId) {
        Set r = parseCSV(GenSecCpaCompanyAttributesTable.get(ctx, companyId, GenSecCpaCompanyAttributesTable.COMPANY_LOCALES));
        if (r.isEmpty()) {
            // Matches what handleLocalizationTable stores when nothing valid is chosen.
            r.add(Locale.US);
        }
        return r;
    }

    /** The locales the role may see in the catalog (-1: in every catalog and hierarchy). */
    public static Object getRoleLocalesForCatalog(AustinContext ctx, int roleId, int catalogId) {
        // A negative id reads the role's general setting.
        return getRoleLocales(ctx, roleId, catalogId < 0 ? ROLE_LOCALES : ROLE_LOCALES + "_CATALOG_" + catalogId);
    }

    /** The locales the role may see in the hierarchy. */
    public static Object getRoleLocalesForCategoryTree(AustinContext ctx, int roleId, int treeId) {
        return getRoleLocales(ctx, roleId, treeId < 0 ? ROLE_LOCALES : ROLE_LOCALES + "_CATEGORY_TREE_" + treeId);
    }

    private static Set getRoleLocales(AustinContext ctx, int roleId, String name) {
        GenSecRatRoleAttributes[] a = GenSecRatRoleAttributesTable.getByRole(ctx, ctx.getCompanyId(), roleId, name);
        // A missing per-catalog or per-hierarchy setting falls back to the role's general one,
        // then to the company's locales.
        if (a.length == 0 && !ROLE_LOCALES.equals(name)) {
            a = GenSecRatRoleAttributesTable.getByRole(ctx, ctx.getCompanyId(), roleId, ROLE_LOCALES);
        }
        // Only the first attribute row is read.
        return a.length == 0 ? getCompanyLocales(ctx, ctx.getCompanyId()) : parseCSV(a[0].getAttrValue());
    }

    /** Sets the role's locales for every catalog and hierarchy. */
    public static void setRoleLocales(AustinContext ctx, int roleId, String csv) {
        setRoleLocales(ctx, roleId, csv, null);
    }

    /**
     * Sets the role's locales for one catalog or hierarchy (a trigo_element.interfaces.IContainer;
     * null: for every one). The container is read by its getId() and whether it is an ICatalog.
     */
    public static void setRoleLocales(AustinContext ctx, int roleId, String csv, Object container) {
        String name = ROLE_LOCALES;
        if (container != null) {
            name += (isA(container, "trigo_content.interfaces.ICatalog") ? "_CATALOG_" : "_CATEGORY_TREE_") + idOf(container);
        }
        // Parsed and rewritten so blanks and repeats are dropped and case is normalized, e.g.
        // "EN_us, ,en_US" is stored as "en_US".
        GenSecRatRoleAttributesTable.set(ctx, ctx.getCompanyId(), roleId, name, getCSVLocaleStringForLocales(parseCSV(csv)));
    }

    private static boolean isA(Object o, String type) {
        try {
            // Looked up by name so the content classes are needed only at run time. When the class
            // is absent, nothing counts as a catalog and the hierarchy name is used.
            return Class.forName(type).isInstance(o);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static int idOf(Object o) {
        try {
            // getId() must return a Number; any reflective failure becomes an
            // IllegalArgumentException.
            return ((Number) o.getClass().getMethod("getId").invoke(o)).intValue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a container: " + o, e);
        }
    }

    public static void deleteRoleLocales(AustinContext ctx, int roleId, String name) {
        GenSecRatRoleAttributesTable.delete(ctx, ctx.getCompanyId(), roleId, name);
    }

    /** Stores the company's locales from the localization table's form (check boxes company_locale, default_locale). */
    public static void handleLocalizationTable(AustinContext ctx, HttpServletRequest request) {
        String[] chosen = request.getParameterValues(DisplayLocalizationTable.LOCALE_PARAM);
        String dflt = request.getParameter(DisplayLocalizationTable.DEFAULT_PARAM);
        // Only offered names are stored; any other submitted value is dropped.
        Set offered = new LinkedHashSet(Arrays.asList(OFFERED));
        Set r = new LinkedHashSet();
        // The default goes in first so it is read back as the default; a checked default is not
        // repeated.
        if (dflt != null && offered.contains(dflt)) {
            r.add(dflt);
        }
        for (int i = 0; chosen != null && i < chosen.length; i++) {
            if (offered.contains(chosen[i])) {
                r.add(chosen[i]);
            }
        }
        if (r.isEmpty()) {
            // With nothing valid chosen, en_US is stored, matching getCompanyLocales' fallback.
            r.add(Locale.US.toString());
        }
        GenSecCpaCompanyAttributesTable.set(ctx, ctx.getCompanyId(), GenSecCpaCompanyAttributesTable.COMPANY_LOCALES,
            getCSVLocaleStringForLocales(r));
    }

    public static DisplayLocalizationTable displayLocalizationTable(AustinContext ctx, HttpServletRequest request, Form form) {
        return new DisplayLocalizationTable(ctx, request, form, getCompanyLocales(ctx, ctx.getCompanyId()));
    }
}
