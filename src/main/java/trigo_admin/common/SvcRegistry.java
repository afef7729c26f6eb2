package trigo_admin.common;

import austin.enum_.gen.AdminSvcTypeEnum;
import austin.util.Configuration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The services of this program, by name. The application server itself is always listed, under
 * the name of setting service_name (default "appsvr"; the login history's service name). All run
 * on this machine, named by setting svc_host (default: the machine's host name).
 */
public class SvcRegistry {
  /**
   * The map keeps registration order, and getNames lists services in that order.
   */
  private static final Map<String, AdminService> SERVICES = new LinkedHashMap<>();

  static {
    // the scheduler (trigo_scheduler), started with the program
    register(trigo_scheduler.common.SchedulerService.getName(), new AdminService() {
      public AdminSvcTypeEnum getType() { return AdminSvcTypeEnum.SCHEDULER_ENUM; }
      public boolean isRunning() { return trigo_scheduler.common.SchedulerService.isActive(); }
      public void start() { trigo_scheduler.common.SchedulerService.start(); }
      public void stop() throws Exception { trigo_scheduler.common.SchedulerService.stop(); }
    });
  }

  /** Registers (or replaces) the service under shortName. */
  public static synchronized void register(String shortName, AdminService svc) {
    // Registering a name again replaces the earlier service.
    SERVICES.put(shortName, svc);
  }

  public static synchronized void unregister(String shortName) {
    SERVICES.remove(shortName);
  }

  /** The service of that short name, or null. */
  public static synchronized AdminService get(String shortName) {
    // The application server's name is matched first, so a registered service with the same name
    // is never returned. The name is read from the settings on every call.
    if (appSvrName().equals(shortName)) return AppSvr.INSTANCE;
    return SERVICES.get(shortName);
  }

  /** Names, the application server first. */
  public static synchronized ArrayList<String> getNames() {
    ArrayList<String> names = new ArrayList<>();
    names.add(appSvrName());
    for (String n : SERVICES.keySet())
      if (!names.contains(n)) names.add(n);
    return names;
  }

  public static String getHost() {
    String h = Configuration.getValue("svc_host", "");
    // A missing or empty setting falls back to the machine's host name, then to "localhost" if the
    // lookup fails.
    if (h == null || h.length() == 0) {
      try {
        h = java.net.InetAddress.getLocalHost().getHostName();
      } catch (Exception e) {
        h = "localhost";
      }
    }
    return h;
  }

  public static String appSvrName() {
    String n = Configuration.getValue("service_name", "");
    return n == null || n.length() == 0 ? "appsvr" : n;
  }

  /** The application server this code runs in: always running, not stopped from a page. */
  static final class AppSvr implements AdminService {
    static final AppSvr INSTANCE = new AppSvr();

    public AdminSvcTypeEnum getType() { return AdminSvcTypeEnum.APPSVR_ENUM; }

    public boolean isRunning() { return true; }

    public void start() {}

    public void stop() throws Exception {
      // RootAdmin turns this into a "failed" result. abort defaults to stop, so it fails the same
      // way.
      throw new Exception("the application server serving this page cannot be stopped from it");
    }

    public String getStatus() {
      Runtime rt = Runtime.getRuntime();
      // Bytes become whole megabytes by integer division. For example, 157286400 bytes used /
      // 1048576 = 150 MB.
      return "running, memory used " + (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024)
          + " MB of " + rt.maxMemory() / (1024 * 1024) + " MB, "
          + Thread.activeCount() + " threads";
    }
  }
}
