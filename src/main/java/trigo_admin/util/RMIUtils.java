package trigo_admin.util;

import java.util.ArrayList;
import trigo_admin.common.SvcRegistry;

/** Lists the services and hosts of this program. */
public class RMIUtils {

  /**
   * A new list is filled on each call, so a caller may change it without touching SvcRegistry.
   */
  public static ArrayList findSvcFullNames() {
    ArrayList<String> names = new ArrayList<>();
    names.addAll(SvcRegistry.getNames());
    return names;
  }

  /**
   * Only the one host of this program is ever listed.
   */
  public static String[] getListOfHosts() {
    return new String[] { SvcRegistry.getHost() };
  }
}
