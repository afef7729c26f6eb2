package trigo_scheduler.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import austin.enum_.gen.ExecutableEnum;

/** What runs each kind of job: parts register their executables here; scripts are built in. */
public class ExecutableCache {

  /**
   * Keyed by the ExecutableEnum's db value; concurrent, so registration and lookups may come from
   * different threads.
   */
  private static final Map<String, IExecutable> EXECUTABLES = new ConcurrentHashMap<>();

  static {
    register(ExecutableEnum.SCRIPT_ENUM, new ScriptExecutable());
  }

  protected ExecutableCache() {
  }

  public static void register(ExecutableEnum e, IExecutable executable) {
    // Registering a kind again replaces the earlier executable.
    EXECUTABLES.put(e.db, executable);
  }

  /** The executable of e; null if none is registered. */
  public static IExecutable get(ExecutableEnum e) {
    return e == null ? null : EXECUTABLES.get(e.db);
  }

  /** What a job of this kind (an ExecutableEnum) runs, in words. */
  public static String getDescription(Object e) {
    IExecutable x = e instanceof ExecutableEnum ? get((ExecutableEnum) e) : null;
    // Unknown or unregistered kinds fall back to their string form.
    return x != null ? x.getDescription() : String.valueOf(e);
  }
}
