package austin.enum_.gen;

/** How a schedule runs its job: its db value is the sch_type column. */
public class ScheduleTypeEnum extends austin.enum_.Enum {

  /**
   * db is a one-letter code stored in sch_type, and getByDb matches these letters, not str.
   */
  public static final ScheduleTypeEnum IMMEDIATE_ENUM = new ScheduleTypeEnum(0, "I", "Immediately");
  public static final ScheduleTypeEnum ONCE_ENUM = new ScheduleTypeEnum(1, "O", "Once");
  public static final ScheduleTypeEnum DAILY_ENUM = new ScheduleTypeEnum(2, "D", "Daily");
  public static final ScheduleTypeEnum WEEKLY_ENUM = new ScheduleTypeEnum(3, "W", "Weekly");
  public static final ScheduleTypeEnum MONTHLY_ENUM = new ScheduleTypeEnum(4, "M", "Monthly");

  private ScheduleTypeEnum(int num, String db, String str) {
    super(num, db, str);
  }

  /** The type whose db value is db; null if none. */
  public static ScheduleTypeEnum getByDb(String db) {
    return (ScheduleTypeEnum) getEnumByDb(ScheduleTypeEnum.class, db);
  }

  /** Whether the schedule runs again and again (daily, weekly, monthly). */
  public boolean isRecurring() {
    // Comparing by identity works because the private constructor allows only these five
    // instances. IMMEDIATE and ONCE give false.
    return this == DAILY_ENUM || this == WEEKLY_ENUM || this == MONTHLY_ENUM;
  }
}
