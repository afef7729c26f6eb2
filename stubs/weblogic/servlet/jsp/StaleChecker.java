// Stand-in for the WebLogic host: the container's check whether a page's JSP sources changed.
// Under Jetty/Jasper the pages are compiled ahead of time, so nothing is ever stale.
package weblogic.servlet.jsp;

public interface StaleChecker {
    boolean isResourceStale(String resource, long lastModified, String version);
}
