// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.logger;

public class Logger extends org.apache.log4j.Category {
  public static austin.logger.Logger getLogger(String a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected Logger() { super("x"); } /*SKEL*/
}
