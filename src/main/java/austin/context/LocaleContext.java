package austin.context;

import java.util.Locale;

/** The locale the user's pages are shown in (en_US unless a page sets another). */
public class LocaleContext {

    private volatile Locale locale = Locale.US;

    protected LocaleContext() {
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        // Null falls back to en_US, so getLocale never returns null.
        this.locale = locale == null ? Locale.US : locale;
    }
}
