package austin.web.webactions.gen;

/** Opens a spec in the spec editor. */
public class EditSpecWA extends austin.web.webactions.WebAction {
  public EditSpecWA(austin.context.AustinContext a0, int a1, String a2) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The form opening a spec in the spec editor (spec_id). */
  public static String getFormAndJS(austin.context.AustinContext ctx, austin.selectBeans.BackLink back) {
    return formAndJS("editspec_webaction", url(ctx, austin.locale.ResourceList.PAGE_OBJ_SPEC_TREE), "edit", new String[] {"spec_id"}, back);
  }

  protected String getJSName() {
    return "editspec_webaction";
  }
  protected EditSpecWA() {} /*SKEL*/
}
