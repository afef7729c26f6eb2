package trigo_customization.common;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenPerPrfPreferences;
import austin.gendb.GenPerPrfPreferencesTable;
import austin.jspTools.UtilBean;

/** The parameter fields of a module instance (edit_params.jsp, whose form posts them to save_params.jsp). */
public class EditParams {
  protected EditParams() {}

  /** The instance must be one of the user's and its module must have parameters. */
  public static String getScreenHTML(AustinContext ctx, int instanceId, int subMenu, int companyId, int userId)
      throws AustinException {
    // This throws before any HTML is built when the instance is not the user's or its module has
    // no parameters.
    HomeModule h = module(ctx, userId, instanceId);
    // The fields editHTML writes must be named as in paramNames, or save_params.jsp does not keep
    // them.
    return ctx.getGUIContext().getLook().startParagraph(subMenu, UtilBean.html(h.name), -1)
        + h.editHTML(ctx, HomeModule.params(ctx, instanceId)) + ctx.getGUIContext().getLook().endParagraph()
        + "<script language='JavaScript'>function setupForSubmit() { return true; }</script>\n";
  }

  static HomeModule module(AustinContext ctx, int userId, int instanceId) throws AustinException {
    // The lookup is by user, so an instance of another user comes back as null and is refused like
    // a missing one.
    GenPerPrfPreferences m = GenPerPrfPreferencesTable.getInstance(ctx, userId, instanceId);
    HomeModule h = m == null ? null : HomeModule.get(m.moduleId);
    if (h == null || !h.hasParams()) throw new AustinException("No module with parameters " + instanceId + " on your pages.");
    return h;
  }
}
