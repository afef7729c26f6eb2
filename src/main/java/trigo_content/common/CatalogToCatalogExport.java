// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.common;

public class CatalogToCatalogExport {
  public CatalogToCatalogExport(austin.context.AustinContext a0, austin.gendb.GenCtgCceCtlgCtlgExport a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object getByName(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void insert(austin.context.AustinContext a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static Object mapExportTypeToScriptType(Object a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected CatalogToCatalogExport() {} /*SKEL*/
}
