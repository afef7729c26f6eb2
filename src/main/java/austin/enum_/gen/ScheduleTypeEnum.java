package austin.enum_.gen;

import austin.context.AustinContext;

/** How a schedule runs its job: its db value is the sch_type column. */
public class ScheduleTypeEnum {

  public static final ScheduleTypeEnum IMMEDIATE_ENUM = new ScheduleTypeEnum(0, "I", "Immediately");
  public static final ScheduleTypeEnum ONCE_ENUM = new ScheduleTypeEnum(1, "O", "Once");
  public static final ScheduleTypeEnum DAILY_ENUM = new ScheduleTypeEnum(2, "D", "Daily");
  public static final ScheduleTypeEnum WEEKLY_ENUM = new ScheduleTypeEnum(3, "W", "Weekly");
  public static final ScheduleTypeEnum MONTHLY_ENUM = new ScheduleTypeEnum(4, "M", "Monthly");

  private static final ScheduleTypeEnum[] ALL = {IMMEDIATE_ENUM, ONCE_ENUM, DAILY_ENUM, WEEKLY_ENUM, MONTHLY_ENUM};

  public final int num;
  public final String db;
  private final String name;

  private ScheduleTypeEnum(int num, String db, String name) {
    this.num = num;
    this.db = db;
    this.name = name;
  }

  public static ScheduleTypeEnum[] values() {
    return ALL.clone();
  }

  /** The type whose db value is db; null if none. */
  public static ScheduleTypeEnum getByDb(String db) {
    for (ScheduleTypeEnum t : ALL) {
      if (t.db.equals(db)) {
        return t;
      }
    }
    return null;
  }

  public boolean isRecurring() {
    return this == DAILY_ENUM || this == WEEKLY_ENUM || this == MONTHLY_ENUM;
  }

  public String toString(AustinContext ctx) {
    return name;
  }

  public String toString() {
    return name;
  }
}
