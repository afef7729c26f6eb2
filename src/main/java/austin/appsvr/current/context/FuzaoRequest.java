// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.appsvr.current.context;

public class FuzaoRequest extends javax.servlet.http.HttpServletRequestWrapper {
  public FuzaoRequest(javax.servlet.http.HttpServletRequest a0) { super(a0); } /*SKEL*/
}
