// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class TableRowsPerPageEnum {
  public static final austin.enum_.gen.TableRowsPerPageEnum SPECS_CONSOLE_ENUM = new TableRowsPerPageEnum(); /*SKEL*/
  public String db; /*SKEL*/
  protected TableRowsPerPageEnum() {} /*SKEL*/
}
