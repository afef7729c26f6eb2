// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class MapTypeEnum {
  public static final austin.enum_.gen.MapTypeEnum ICM_ENUM = new MapTypeEnum(); /*SKEL*/
  protected MapTypeEnum() {} /*SKEL*/
}
