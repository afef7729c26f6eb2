package trigo_customization.common;

import java.util.Arrays;

import austin.context.AustinContext;
import austin.error.AustinException;
import austin.gendb.GenPerPrfPreferencesTable;
import austin.security.interfaces.IUserData;

/** Stores the parameters of a module instance of the logged-in user (save_params.jsp). */
public class SaveParams {
  protected SaveParams() {}

  /** Removes the instance's parameters; refused for an instance that is not the user's. */
  public static void deleteOldParams(AustinContext ctx, int instanceId) throws AustinException {
    // The lookup runs first, so nothing is deleted when the instance is refused.
    EditParams.module(ctx, ((IUserData) ctx.getSecurityContext()).getUserId(), instanceId);
    GenPerPrfPreferencesTable.deleteParams(ctx, instanceId);
  }

  /** Adds a value of the parameter name; names the module does not have are left out. */
  public static void addNewParam(AustinContext ctx, int instanceId, String name, String value) throws AustinException {
    HomeModule h = EditParams.module(ctx, ((IUserData) ctx.getSecurityContext()).getUserId(), instanceId);
    // Unknown names are dropped without an error, so a form may post fields the module does not
    // have.
    if (Arrays.asList(h.paramNames).contains(name)) {
      // Values are cut to their first 4000 characters: a 4500-character value is stored as its
      // first 4000.
      GenPerPrfPreferencesTable.addParam(ctx, instanceId, name, value.length() > 4000 ? value.substring(0, 4000) : value);
    }
  }
}
