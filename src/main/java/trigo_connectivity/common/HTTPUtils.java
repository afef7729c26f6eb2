// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.common;

public class HTTPUtils {
  public static void handleIncomingHTTPMessage(javax.servlet.http.HttpServletRequest a0, javax.servlet.http.HttpServletResponse a1, javax.servlet.jsp.JspWriter a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected HTTPUtils() {} /*SKEL*/
}
