package austin.jspTools;

import java.util.Calendar;
import java.util.Map;

import austin.context.AustinContext;
import austin.util.DateUtils;

/** Draws a month as a table of weeks, each day with the HTML given for it. */
public class CalendarBean {

  public CalendarBean(AustinContext ctx, int subMenu) {
  }

  /**
   * The month (0-11) of year as an HTML table, Sunday first; activity maps a day of the month
   * (Integer) to the HTML shown under it. Today is highlighted.
   */
  public String CalendarTableDetail(int month, int year, Object activity) {
    Map<?, ?> days = activity instanceof Map ? (Map<?, ?>) activity : java.util.Collections.emptyMap();
    Calendar c = Calendar.getInstance();
    // today is cloned before clear() wipes c. c then becomes the first of the month at midnight.
    Calendar today = (Calendar) c.clone();
    c.clear();
    c.set(year, month, 1);
    StringBuilder sb = new StringBuilder("<table class=calendar border=1 cellspacing=0 cellpadding=3 width='100%'><tr>");
    for (String d : DateUtils.days) {
      sb.append("<th width='14%'>").append(d).append("</th>");
    }
    sb.append("</tr><tr>");
    // DAY_OF_WEEK is 1 for Sunday, so lead (0-6) is the number of blank cells before day 1.
    int lead = c.get(Calendar.DAY_OF_WEEK) - 1;
    for (int i = 0; i < lead; i++) {
      sb.append("<td>&nbsp;</td>");
    }
    int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int day = 1; day <= last; day++) {
      // A new row starts at every multiple of 7 cells, except at day 1, whose row is already open.
      if ((lead + day - 1) % 7 == 0 && day > 1) {
        sb.append("</tr><tr>");
      }
      boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
          && today.get(Calendar.DAY_OF_MONTH) == day;
      Object what = days.get(day);
      sb.append("<td valign=top height=50").append(isToday ? " bgcolor='#ffffcc'" : "").append("><b>").append(day)
          .append("</b>").append(what == null ? "" : "<br><font size=1>" + what + "</font>").append("</td>");
    }
    // Pads the last week to seven cells. For example, lead 3 with 30 days gives 33 % 7 = 5, so two
    // blanks.
    for (int i = (lead + last) % 7; i != 0 && i < 7; i++) {
      sb.append("<td>&nbsp;</td>");
    }
    return sb.append("</tr></table>").toString();
  }
}
