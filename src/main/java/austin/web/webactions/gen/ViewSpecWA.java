package austin.web.webactions.gen;

/** Opens a spec read-only in the spec editor. */
public class ViewSpecWA extends austin.web.webactions.WebAction {
  private austin.context.AustinContext ctx;

  public ViewSpecWA(austin.context.AustinContext ctx, int specId, String type) {
    super(specId);
    this.ctx = ctx;
  }

  /** The form opening a spec read-only in the spec editor (spec_id). */
  public static String getFormAndJS(austin.context.AustinContext ctx, austin.selectBeans.BackLink back) {
    // Only spec_id is carried, to the spec tree page, under the action name "view".
    return formAndJS("viewspec_webaction", url(ctx, austin.locale.ResourceList.PAGE_OBJ_SPEC_TREE), "view", new String[] {"spec_id"}, back);
  }

  /** The View button. */
  public String getSubmit(boolean withImage) {
    // The label comes from the context's details map; withImage does not change it.
    return getSubmit(ctx.getMap(austin.locale.ResourceList.COMMON_MAP_DETAILS));
  }
}
