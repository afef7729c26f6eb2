// Stand-in for the WebLogic host: implemented by every compiled page.
package weblogic.servlet.jsp;

public interface StaleIndicator {
    boolean _isStale();
}
