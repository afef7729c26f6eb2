package trigo_admin.common;

import austin.enum_.gen.AdminSvcTypeEnum;

/**
 * A service that runs in this program (scheduler, queue manager, event processor ...), shown and
 * controlled by the system status page. A part registers its service once at start:
 * {@code SvcRegistry.register("scheduler", myService)}.
 */
public interface AdminService {
  AdminSvcTypeEnum getType();

  boolean isRunning();

  /**
   * Start may return with the service still not running. RootAdmin checks isRunning afterwards and
   * reports "did not start".
   */
  void start() throws Exception;

  /** Stops the service, letting running work finish. */
  void stop() throws Exception;

  /** Stops the service at once; by default the same as stop(). */
  default void abort() throws Exception { stop(); }

  /** The long status text (one line or a few, plain text). */
  default String getStatus() { return isRunning() ? "running" : "stopped"; }
}
