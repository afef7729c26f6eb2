package austin.selectBeans;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import austin.context.AustinContext;
import austin.enum_.gen.ScheduleTypeEnum;
import austin.util.DateUtils;
import trigo_scheduler.common.Schedule;

/**
 * The step giving a schedule's start: date (yyyy-mm-dd) and time (hh:mm, 24 hours), and the week
 * days of a weekly schedule. Refused: an empty or malformed date or time, a date before today,
 * and a "once" time that has passed.
 */
public class SelectSchTypeDetails extends AbstractSelectBean {

  private Schedule schedule;
  private String error = "";

  /** The third argument is not used. */
  public SelectSchTypeDetails(AustinContext ctx, Schedule schedule, boolean unused) {
    super(ctx);
    this.schedule = schedule;
  }

  protected SelectSchTypeDetails() {
  }

  public String getLabel() {
    return "Start";
  }

  public String getSummary() {
    return schedule == null ? "" : schedule.explainSchedule();
  }

  public String getInput() {
    if (schedule == null) {
      return "";
    }
    boolean old = schedule.getScheduleId() >= 0 && schedule.getStartTime() != null;
    Date start = old ? schedule.getStartTime() : new Date();
    String p = getParameterName();
    StringBuilder sb = new StringBuilder();
    sb.append("Date <input type=text class=form size=10 name=\"").append(p).append("_date\" value=\"")
        .append(new SimpleDateFormat("yyyy-MM-dd").format(start)).append("\"> (yyyy-mm-dd) Time <input type=text class=form size=5 name=\"")
        .append(p).append("_time\" value=\"").append(old ? new SimpleDateFormat("HH:mm").format(start) : "")
        .append("\"> (hh:mm)");
    if (schedule.getSchTypeEnum() == ScheduleTypeEnum.WEEKLY_ENUM) {
      String days = "," + (schedule.getDays() == null ? "" : schedule.getDays()) + ",";
      sb.append("<br>On");
      for (int d = 1; d <= 7; d++) {
        sb.append(" <input type=checkbox name=\"").append(p).append("_days\" value=").append(d)
            .append(days.contains("," + d + ",") ? " checked" : "").append('>').append(DateUtils.days[d - 1]);
      }
    }
    return sb.toString();
  }

  public String getError() {
    return error;
  }

  public boolean readRequest(HttpServletRequest request) {
    if (schedule == null) {
      return false;
    }
    String p = getParameterName();
    String date = trim(request.getParameter(p + "_date"));
    String time = trim(request.getParameter(p + "_time"));
    if (time.isEmpty()) {
      error = "Please enter a time (hh:mm).";
      return false;
    }
    if (date.isEmpty()) {
      error = "Please enter a start date (yyyy-mm-dd).";
      return false;
    }
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    f.setLenient(false);
    Date start;
    try {
      start = f.parse(date + " " + time);
    } catch (ParseException e) {
      error = "Please enter the date as yyyy-mm-dd and the time as hh:mm.";
      return false;
    }
    Calendar today = Calendar.getInstance();
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);
    ScheduleTypeEnum t = schedule.getSchTypeEnum();
    if (start.before(today.getTime()) || t == ScheduleTypeEnum.ONCE_ENUM && !start.after(new Date())) {
      error = "The start date and time " + date + " " + time + " is in the past.";
      return false;
    }
    StringBuilder days = new StringBuilder();
    String[] checked = request.getParameterValues(p + "_days");
    if (t == ScheduleTypeEnum.WEEKLY_ENUM && checked != null) {
      for (String d : checked) {
        days.append(days.length() > 0 ? "," : "").append(d);
      }
    }
    schedule.setStartTime(start);
    schedule.setDays(days.length() > 0 ? days.toString() : null);
    return true;
  }

  private static String trim(String s) {
    return s == null ? "" : s.trim();
  }
}
