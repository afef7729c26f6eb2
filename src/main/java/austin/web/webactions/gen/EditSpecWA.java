package austin.web.webactions.gen;

/** Opens a spec in the spec editor. */
public class EditSpecWA extends austin.web.webactions.WebAction {
  private austin.context.AustinContext ctx;

  public EditSpecWA(austin.context.AustinContext ctx, int specId, String type) {
    super(specId);
    this.ctx = ctx;
  }

  /** The form opening a spec in the spec editor (spec_id). */
  public static String getFormAndJS(austin.context.AustinContext ctx, austin.selectBeans.BackLink back) {
    // Same page as NewSpecWA; doit edit opens an existing spec, while new starts one. Only specId
    // is posted.
    return formAndJS("editspec_webaction", url(ctx, austin.locale.ResourceList.PAGE_OBJ_SPEC_TREE), "edit", new String[] {"spec_id"}, back);
  }

  /**
   * Must equal the name passed to formAndJS in getFormAndJS.
   */
  protected String getJSName() {
    return "editspec_webaction";
  }

  /** The Edit button. */
  public String getSubmit(boolean withImage) {
    // Shows the Edit button image from ctx instead of the default Go label.
    return getSubmit(ctx.getImage(austin.locale.ResourceList.COMMON_IMAGE_EDIT_BUTTON), withImage);
  }
}
