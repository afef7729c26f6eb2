package austin.web.webactions.gen;

/** Opens the spec editor on a new spec of a type (spec_type). */
public class NewSpecWA extends austin.web.webactions.WebAction {
  private austin.context.AustinContext ctx;

  /** specId is -1 (a new spec); type: SpecTypeEnum db name. */
  public NewSpecWA(austin.context.AustinContext ctx, int specId, String type) {
    // Only type is posted, as spec_type; specId is not sent.
    super(type);
    this.ctx = ctx;
  }

  public static String getFormAndJS(austin.context.AustinContext ctx, austin.selectBeans.BackLink back) {
    // The default function name newspec_webaction matches; doit new tells this apart from
    // EditSpecWA on the same page.
    return formAndJS("newspec_webaction", url(ctx, austin.locale.ResourceList.PAGE_OBJ_SPEC_TREE), "new", new String[] {"spec_type"}, back);
  }

  /** The form and script when withForm, else nothing. */
  public static String getFormAndJS(austin.context.AustinContext ctx, austin.selectBeans.BackLink back, boolean withForm) {
    // When withForm is false this gives empty text and writes no form or script.
    return withForm ? getFormAndJS(ctx, back) : "";
  }

  /** The New button. */
  public String getSubmit(boolean withImage) {
    return getSubmit(ctx.getImage(austin.locale.ResourceList.COMMON_IMAGE_NEW_BUTTON), withImage);
  }
}
