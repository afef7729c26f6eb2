/*
 * Holds one page hit as fixed values: user, company, page number and time.
 * GenSecLogUseractivityTable builds it when reading and takes it when inserting.
 */
package austin.gendb;

import java.util.Date;

/** A page hit (tsec_log_useractivity): user, company, page constant, time. */
public class GenSecLogUseractivity {
    private final int userId;
    private final int companyId;
    private final int pageId;
    private final Date date;

    public GenSecLogUseractivity(int userId, int companyId, int pageId, Date date) {
        this.userId = userId;
        this.companyId = companyId;
        this.pageId = pageId;
        // The Date is kept as given rather than copied, so a caller's later change to it shows
        // through getDate.
        this.date = date;
    }

    public int getUserId() {
        return userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    /** The page constant (ResourceList). */
    public int getPageId() {
        return pageId;
    }

    public Date getDate() {
        return date;
    }
}
