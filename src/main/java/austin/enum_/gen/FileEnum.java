// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class FileEnum {
  public static final austin.enum_.gen.FileEnum ATTR_DATE_CREATED_ENUM = new FileEnum(); /*SKEL*/
  public static final austin.enum_.gen.FileEnum ATTR_MKTPLACE_SPEC_NAME_ENUM = new FileEnum(); /*SKEL*/
  public static final austin.enum_.gen.FileEnum ATTR_SUMMARY_ENUM = new FileEnum(); /*SKEL*/
  public static final austin.enum_.gen.FileEnum TYPE_GENERATED_CATALOG_ENUM = new FileEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  protected FileEnum() {} /*SKEL*/
}
