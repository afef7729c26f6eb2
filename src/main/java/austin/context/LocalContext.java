package austin.context;

/** What the user is doing now: the page (ResourceList constant) last shown. */
public class LocalContext {

    /**
     * -1 until a page is set; volatile, so a page set by one request is seen by the next.
     */
    private volatile int page = -1;

    protected LocalContext() {
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
