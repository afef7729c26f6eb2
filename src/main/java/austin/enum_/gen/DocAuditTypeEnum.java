// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class DocAuditTypeEnum {
  public static final austin.enum_.gen.DocAuditTypeEnum CREATE_ENUM = new DocAuditTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAuditTypeEnum DELETE_ENUM = new DocAuditTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAuditTypeEnum READ_ENUM = new DocAuditTypeEnum(); /*SKEL*/
  public static final austin.enum_.gen.DocAuditTypeEnum WRITE_ENUM = new DocAuditTypeEnum(); /*SKEL*/
  public Object db; /*SKEL*/
  public static Object getEnumFromDbName(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected DocAuditTypeEnum() {} /*SKEL*/
}
