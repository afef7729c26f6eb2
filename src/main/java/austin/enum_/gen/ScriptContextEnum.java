// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.enum_.gen;

public class ScriptContextEnum extends austin.enum_.Enum {
  public static final Object CTG_ENUM = null; /*SKEL*/
  public static final austin.enum_.gen.ScriptContextEnum CTX_ENUM = new ScriptContextEnum(); /*SKEL*/
  public static final austin.enum_.gen.ScriptContextEnum CURRENT_ENTRY_ENUM = new ScriptContextEnum(); /*SKEL*/
  public static final austin.enum_.gen.ScriptContextEnum CURRENT_MESSAGE_ENUM = new ScriptContextEnum(); /*SKEL*/
  public static final austin.enum_.gen.ScriptContextEnum ERR_ENUM = new ScriptContextEnum(); /*SKEL*/
  public static final austin.enum_.gen.ScriptContextEnum ITEMS_ENUM = new ScriptContextEnum(); /*SKEL*/
  public static final austin.enum_.gen.ScriptContextEnum OUT_ENUM = new ScriptContextEnum(); /*SKEL*/
  public static final austin.enum_.gen.ScriptContextEnum SPECMAP_SCRIPT_DEST_ATTRIB_ENUM = new ScriptContextEnum(); /*SKEL*/
  public static final austin.enum_.gen.ScriptContextEnum WRN_ENUM = new ScriptContextEnum(); /*SKEL*/
  protected ScriptContextEnum() {} /*SKEL*/
}
