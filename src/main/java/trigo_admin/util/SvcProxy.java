package trigo_admin.util;

import trigo_admin.common.AdminService;
import trigo_admin.common.SvcRegistry;

/** A service of this program (see SvcRegistry); its full name is its name, or "name@host". */
public class SvcProxy {
  private final String fullName;

  public SvcProxy(String fullName) { this.fullName = fullName; }

  public String getFullName() {
    // A name without '@' gets this program's host; "search" becomes "search@" followed by
    // SvcRegistry.getHost().
    return fullName.indexOf('@') < 0 ? fullName + "@" + SvcRegistry.getHost() : fullName;
  }

  public String getShortName() {
    int at = fullName.lastIndexOf('@');
    // The name is cut at the last '@', so "a@b@host" gives "a@b".
    return at < 0 ? fullName : fullName.substring(0, at);
  }

  /** The AdminSvcTypeEnum string of the service, or null if it is not registered. */
  public String getType() {
    // The lookup uses the short name only; the host part plays no role.
    AdminService svc = SvcRegistry.get(getShortName());
    return svc == null ? null : svc.getType().getNonLocalizedString();
  }
}
