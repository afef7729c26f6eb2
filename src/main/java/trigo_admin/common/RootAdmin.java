/*
 * Turns a status-page command into a RemoteValue that pairs a success flag with a message. The
 * five-argument form checks the name, host, registration and type, then hands off to the
 * two-argument form, which looks the service up in SvcRegistry and dispatches on the command.
 */
package trigo_admin.common;

import austin.enum_.gen.AdminCmdEnum;
import austin.enum_.gen.AdminSvcTypeEnum;
import trigo_admin.util.RemoteValue;

/** Runs the system status page's commands on the services of SvcRegistry. */
public class RootAdmin {

  /**
   * Failures of start, stop or abort are caught and reported with the command and the exception
   * message; for example, stopping the application server entry, which always reports running,
   * reaches its stop, which throws, so the flag is false.
   */
  public static RemoteValue execCmdOnSvc(String shortName, AdminCmdEnum cmd) {
    AdminService svc = SvcRegistry.get(shortName);
    if (svc == null) return new RemoteValue(false, "[" + shortName + "] no such service");
    String name = "[" + shortName + "] ";
    try {
      if (cmd == AdminCmdEnum.CHECK_ENUM)
        return new RemoteValue(svc.isRunning(), svc.isRunning() ? "running" : "stopped");
      if (cmd == AdminCmdEnum.STATUS_ENUM)
        return new RemoteValue(svc.isRunning(), svc.getStatus());
      if (cmd == AdminCmdEnum.START_ENUM) {
        // Starting a running service, or stopping or aborting a stopped one, returns true without
        // calling the service.
        if (svc.isRunning()) return new RemoteValue(true, name + "already running");
        svc.start();
        return new RemoteValue(svc.isRunning(), name + (svc.isRunning() ? "started" : "did not start"));
      }
      if (cmd == AdminCmdEnum.STOP_ENUM || cmd == AdminCmdEnum.ABORT_ENUM) {
        if (!svc.isRunning()) return new RemoteValue(true, name + "already stopped");
        if (cmd == AdminCmdEnum.STOP_ENUM) svc.stop();
        else svc.abort();
        // The flag is true only if the service is no longer running afterwards; otherwise the
        // message says still running.
        return new RemoteValue(!svc.isRunning(),
            name + (svc.isRunning() ? "still running" : cmd == AdminCmdEnum.STOP_ENUM ? "stopped" : "aborted"));
      }
      return new RemoteValue(false, name + "unknown command " + cmd);
    } catch (Exception e) {
      return new RemoteValue(false, name + cmd + " failed: " + e.getMessage());
    }
  }

  /**
   * The create-service form: starts the service of that name and type on that host. Services are
   * the ones this program registered, so the name must be one of them.
   */
  public static RemoteValue execCmdOnSvc(String shortName, AdminCmdEnum cmd, String host,
      AdminSvcTypeEnum type, int port) {
    if (shortName == null || shortName.trim().length() == 0)
      return new RemoteValue(false, "Give the service a name");
    // A null host or type skips its check; a given host must equal getHost exactly.
    if (host != null && !host.equals(SvcRegistry.getHost()))
      return new RemoteValue(false, "[" + shortName + "] host " + host + " is not this machine ("
          + SvcRegistry.getHost() + ")");
    AdminService svc = SvcRegistry.get(shortName);
    if (svc == null)
      return new RemoteValue(false, "[" + shortName + "] no such service in this program");
    if (type != null && svc.getType() != type)
      return new RemoteValue(false, "[" + shortName + "] is a " + svc.getType().getNonLocalizedString()
          + " service, not " + type.getNonLocalizedString());
    return execCmdOnSvc(shortName, cmd);
  }
}
