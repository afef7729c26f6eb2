// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class Const {
  public static final String CHARSET_VALUE = "CHARSET_VALUE"; /*SKEL*/
  public static final Object[] JAVA_LANG_STRING_EMPTY_ARRAY = null; /*SKEL*/
  public static final String SUPPORT_EMAIL_ADDRESS = "SUPPORT_EMAIL_ADDRESS"; /*SKEL*/
  public static final Object SYSTEM_ERR_PW = null; /*SKEL*/
  public static final String TOP = "TOP"; /*SKEL*/
  protected Const() {} /*SKEL*/
}
