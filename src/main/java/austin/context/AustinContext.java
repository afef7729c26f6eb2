package austin.context;

import austin.context.common.DateContext;
import austin.context.interfaces.IDateContext;
import austin.locale.AustinPage;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.util.StringUtils;

/**
 * The context of one session (the pages keep it as session attribute "ctx"): who is logged in
 * (getSecurityContext), the database work of the current request (getDBContext), the GUI state,
 * the locale, the perf log, and the page and text look-ups of the page table (ResourceList,
 * MessageBundle).
 *
 * Database access outside a request (services, schedulers): austin.db.DB.getConnection(), or a
 * context of a user with getInitializedContext(companyCode, userName), whose getDBContext() then
 * works as in a page (useTransaction, commit, cleanUp).
 */
public class AustinContext {

    private final SecurityContext securityContext = new SecurityContext(this);
    private final DBContext dbContext = new DBContext();
    private final LocaleContext localeContext = new LocaleContext();
    private final LocalContext localContext = new LocalContext();
    private final SessionContext sessionContext = new SessionContext();
    private final PerfLog perfLog = new PerfLog(this);
    private final DateContext dateContext = new DateContext();
    private GUIContext guiContext;
    /**
     * Whether the page being served may be shown (false: no privilege). Kept per request thread:
     * the frames of one session are served at once, and one page's flag must not reach another.
     */
    private final ThreadLocal<Boolean> valid = ThreadLocal.withInitial(() -> Boolean.TRUE);

    public AustinContext() {
    }

    /**
     * A context logged in as the user of the company without a password (for services and
     * scheduled work); null when there is no such enabled user.
     */
    public static AustinContext getInitializedContext(String companyCode, String userName) {
        AustinContext ctx = new AustinContext();
        try {
            if (!ctx.securityContext.load(companyCode, userName, null)) {
                return null;
            }
        } finally {
            // The connection used by the load is returned whether the user is found, missing or
            // the load throws. The returned context opens a fresh one on first use.
            ctx.dbContext.cleanUp();
        }
        return ctx;
    }

    /**
     * Forgets everything kept for the user's work (session objects, look): the effective company
     * page calls it after switching company. The login stays.
     */
    public synchronized void cleanContextForNewUser() {
        sessionContext.clear();
        // getGUIContext builds a new one on next use, for the new company.
        guiContext = null;
        // Only the calling thread's flag is reset. Other request threads of the session keep their
        // own until they set it.
        valid.set(true);
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    public DBContext getDBContext() {
        return dbContext;
    }

    public LocaleContext getLocaleContext() {
        return localeContext;
    }

    public LocalContext getLocalContext() {
        return localContext;
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public PerfLog getPerfLog() {
        return perfLog;
    }

    public IDateContext getDateContext() {
        return dateContext;
    }

    /**
     * Synchronized, as is cleanContextForNewUser. Frames of one session served at once then create
     * a single GUIContext, and a reset cannot interleave with its creation.
     */
    public synchronized GUIContext getGUIContext() {
        if (guiContext == null) {
            guiContext = new GUIContext(this);
        }
        return guiContext;
    }

    /** The effective company of the user (the company an Austin user works on). */
    public int getCompanyId() {
        // This changes when the user switches company. Managers built from this context read it on
        // each call, so their work follows the switch.
        return securityContext.getEffCmpId();
    }

    /** Whether the user belongs to the built-in super company (trigo_root). */
    public boolean isAustin() {
        return securityContext.isAustin();
    }

    public boolean isValid() {
        // True in every thread until setValid(false) is called in that same thread.
        return valid.get();
    }

    public void setValid(boolean valid) {
        this.valid.set(valid);
    }

    // ---- page table (ResourceList) ----

    public AustinPage getPage(int page) {
        return ResourceList.getPage(page);
    }

    public String getPageURL(int page) {
        return getPage(page).getURL();
    }

    public String getPageId(int page) {
        return getPage(page).getId();
    }

    public String getPageName(int page) {
        return getPage(page).getName();
    }

    public String getPageTitle(int page) {
        return getPage(page).getTitle();
    }

    public String getPageDescription(int page) {
        return getPage(page).getDescription();
    }

    public boolean getPageAddFlag(int page) {
        return getPage(page).getAddFlag();
    }

    public boolean getPageAustinOnlyFlag(int page) {
        return getPage(page).getAustinOnlyFlag();
    }

    public Object getPageColorScheme(int page) {
        return getPage(page).getColorScheme();
    }

    public austin.menu.TopMenu2 getMenu(int subMenu) {
        return austin.menu.TopMenu2.getMenu(this, subMenu);
    }

    // ---- texts and images (MessageBundle) ----

    public String getMap(int id) {
        return MessageBundle.getString(localeContext.getLocale(), id);
    }

    public String getMessage(int id, Object[] args) {
        return MessageBundle.getMessage(localeContext.getLocale(), id, args);
    }

    public String getErrorMessageDescription(int id) {
        // Error descriptions are looked up like getMap texts, in the same id space.
        return MessageBundle.getString(localeContext.getLocale(), id);
    }

    public MessageBundle.Image getImage(int id) {
        return MessageBundle.getImage(localeContext.getLocale(), id);
    }

    public String getImageSrc(int id) {
        return getImage(id).getSrc();
    }

    public String getImageAlt(int id) {
        return getImage(id).getAlt();
    }

    /** The image's tag with its width and height (-1: not given) and align. */
    public String getImageString(int id, int width, int height, String align) {
        return getImage(id).toString(width, height, align);
    }

    /** The image's tag with the given alt text, width and height (-1: not given), align and extra attributes. */
    public String getImageString(int id, String alt, int width, int height, String align, String extra) {
        // A null alt falls back to the image's own alt text, and either is HTML-escaped. Example:
        // (id, null, 16, -1, null, null) gives <img src='…' border='0' alt='…' width='16'>.
        StringBuilder b = new StringBuilder("<img src='").append(getImageSrc(id)).append("' border='0'");
        b.append(" alt='").append(StringUtils.escapeForHTML(alt == null ? getImageAlt(id) : alt)).append("'");
        // Any negative width or height is left out, not only -1.
        if (width >= 0) {
            b.append(" width='").append(width).append("'");
        }
        if (height >= 0) {
            b.append(" height='").append(height).append("'");
        }
        if (align != null && align.length() > 0) {
            b.append(" align='").append(align).append("'");
        }
        if (extra != null && extra.length() > 0) {
            b.append(' ').append(extra);
        }
        return b.append('>').toString();
    }

    // ---- managers of other parts ----
  public trigo_content.interfaces.ICatalogMgr getCatalogMgr() throws austin.error.AustinException { return new trigo_content.common.CatalogMgr(this); }
  public austin.context.CtgViewMgr getCtgViewMgr() { return new austin.context.CtgViewMgr(this); }
  public austin.context.DocStoreMgr getDocStoreMgr() { return new DocStoreMgr(this); }
  public austin.context.LockMgr getLockMgr() { return new austin.context.LockMgr(this); }
  public austin.context.QueueMgr getQueueMgr() { return new QueueMgr(this); }
  public austin.context.RenderingMgr getRenderingMgr() { return new austin.context.RenderingMgr(this); }
  public austin.context.ReportMgr getReportMgr() { return new ReportMgr(this); }
  public austin.context.WorkflowMgr getWorkflowMgr() { return new austin.context.WorkflowMgr(this); }
}
