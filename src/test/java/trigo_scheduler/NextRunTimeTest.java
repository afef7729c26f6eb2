/*
 * Checks the next-run-time rule of Schedule.nextRunTime directly, without the server. The helper
 * parses the start and not-before strings, passes them with the optional day list, and formats the
 * result, all to the minute. Once and immediate schedules return their start even when it lies
 * before the not-before time.
 */
package trigo_scheduler;

import static austin.enum_.gen.ScheduleTypeEnum.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import trigo_scheduler.common.Schedule;

/** The next-run-time rule of each schedule type. */
class NextRunTimeTest {

  /**
   * Parses and formats in the JVM's default time zone. Both the inputs and the result use it, so
   * expectations compare as local wall-clock minutes.
   */
  private static final SimpleDateFormat F = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  /**
   * days is a comma-separated list of day numbers, or null when none were chosen.
   */
  private static String next(austin.enum_.gen.ScheduleTypeEnum t, String start, String days, String notBefore) throws Exception {
    return F.format(Schedule.nextRunTime(t, F.parse(start), days, F.parse(notBefore)));
  }

  @Test
  void onceAndImmediateRunAtTheirStart() throws Exception {
    assertEquals("2030-01-02 10:00", next(ONCE_ENUM, "2030-01-02 10:00", null, "2030-01-01 00:00"));
    assertEquals("2020-01-02 10:00", next(IMMEDIATE_ENUM, "2020-01-02 10:00", null, "2030-01-01 00:00"));
  }

  @Test
  void dailyRunsAtTheTimeOfDayFromTheStartDateOn() throws Exception {
    // A not-before date long before the start gives the start itself.
    assertEquals("2030-01-02 10:00", next(DAILY_ENUM, "2030-01-02 10:00", null, "2029-12-01 12:00"));
    // 09:59 on March 5 is before that day's 10:00 slot, so the run stays on March 5. At 10:01 on
    // the next line, it moves to March 6.
    assertEquals("2030-03-05 10:00", next(DAILY_ENUM, "2030-01-02 10:00", null, "2030-03-05 09:59"));
    assertEquals("2030-03-06 10:00", next(DAILY_ENUM, "2030-01-02 10:00", null, "2030-03-05 10:01"));
  }

  @Test
  void weeklyRunsOnTheChosenDaysOrTheStartDay() throws Exception {
    // 2030-01-02 is a Wednesday; days 2 = Monday, 6 = Friday
    assertEquals("2030-01-04 08:30", next(WEEKLY_ENUM, "2030-01-02 08:30", "2,6", "2030-01-02 09:00"));
    // Friday's 08:30 slot has passed at 08:31, so the next chosen day is Monday, January 7.
    assertEquals("2030-01-07 08:30", next(WEEKLY_ENUM, "2030-01-02 08:30", "2,6", "2030-01-04 08:31"));
    // Without days, the weekday of the start is used: a minute past Wednesday's slot gives the
    // Wednesday a week later.
    assertEquals("2030-01-09 08:30", next(WEEKLY_ENUM, "2030-01-02 08:30", null, "2030-01-02 08:31"));
  }

  @Test
  void monthlyRunsOnTheStartDayOrTheLastDayOfShorterMonths() throws Exception {
    // February 2030 has no 31st, so the 28th is used. On the next line March again gets the 31st,
    // showing the start day is kept rather than the shortened one.
    assertEquals("2030-02-28 07:00", next(MONTHLY_ENUM, "2030-01-31 07:00", null, "2030-01-31 07:01"));
    assertEquals("2030-03-31 07:00", next(MONTHLY_ENUM, "2030-01-31 07:00", null, "2030-03-01 00:00"));
  }
}
