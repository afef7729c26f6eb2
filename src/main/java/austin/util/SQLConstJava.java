// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class SQLConstJava {
  public static String attributeGroupServerGetAttrsForSpecQuery(int a0, int a1, int a2, String a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected SQLConstJava() {} /*SKEL*/
}
