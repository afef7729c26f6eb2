/*
 * Builds the admin block where a company picks its locales. The constructor makes a default-locale
 * select over LocaleUtils.OFFERED, labelled by display name, and adds it to the form. displayTable
 * then renders a two-row table: that select, and a check box per offered locale, checked when the
 * company set holds it. The posted fields LOCALE_PARAM and DEFAULT_PARAM are read back by
 * LocaleUtils.handleLocalizationTable.
 */
package austin.util;

import austin.context.AustinContext;
import austin.jspTools.TableBean;
import austin.locale.ResourceList;
import austin.web.webobjects.Form;
import austin.web.webobjects.controls.InputCtrl;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/** The company locales table: a check box per offered locale and the default locale. */
public class DisplayLocalizationTable {
    public static final String LOCALE_PARAM = "company_locale";
    public static final String DEFAULT_PARAM = "default_locale";

    private final AustinContext ctx;
    private final HttpServletRequest request;
    private final Set companyLocales;
    private final SelectInputCtrl defaultCtrl;

    /**
     * companyLocales must hold at least one Locale, because its first element seeds the select's
     * value; getCompanyLocales puts en_US into an empty set, and the check boxes test the set for
     * Locale objects, not names.
     */
    DisplayLocalizationTable(AustinContext ctx, HttpServletRequest request, Form form, Set companyLocales) {
        this.ctx = ctx;
        this.request = request;
        this.companyLocales = companyLocales;
        String[] labels = new String[LocaleUtils.OFFERED.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(LocaleUtils.OFFERED[i]);
        }
        defaultCtrl = new SelectInputCtrl(ctx, DEFAULT_PARAM, labels, LocaleUtils.OFFERED);
        defaultCtrl.setValue(companyLocales.iterator().next().toString());
        if (form != null) {
            form.addCtrl(defaultCtrl);
        }
    }

    private static String label(String name) {
        Locale l = LocaleUtils.toLocale(name);
        // The display name is always in US English, whatever the user's locale, e.g. "fr_CA" gives
        // "French (Canada) (fr_CA)".
        return l.getDisplayName(Locale.US) + " (" + name + ")";
    }

    public String displayTable() {
        TableBean t;
        try {
            t = new TableBean(request, ctx, ResourceList.PAGE_OBJ_ADM_COMPANY_ATTRIBUTES, "Company Locales", 2, null, null, "");
        } catch (austin.error.AustinException e) {
            throw new IllegalStateException(e);
        }
        t.addRow(new String[] {"Default locale", defaultCtrl.toString()});
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < LocaleUtils.OFFERED.length; i++) {
            String n = LocaleUtils.OFFERED[i];
            sb.append("<input type=checkbox name=").append(LOCALE_PARAM).append(" value=").append(n)
              .append(companyLocales.contains(LocaleUtils.toLocale(n)) ? " checked" : "").append("> ")
              .append(InputCtrl.escapeHTML(label(n))).append("<br>");
        }
        t.addRow(new String[] {"Locales", sb.toString()});
        return t.displayTable();
    }
}
