package austin.selectBeans;

import javax.servlet.http.HttpServletRequest;

import austin.context.AustinContext;
import austin.enum_.gen.ScheduleTypeEnum;
import trigo_scheduler.common.Schedule;

/**
 * The step choosing a schedule's type (immediately, once, daily, weekly, monthly; a job that is
 * not recurring offers immediately and once only). The type is set on the schedule.
 */
public class SelectSchType extends AbstractSelectBean {

  private Schedule schedule;
  private String error = "";

  public SelectSchType(AustinContext ctx, Schedule schedule) {
    super(ctx);
    this.schedule = schedule;
  }

  protected SelectSchType() {
  }

  public String getLabel() {
    return "Schedule type";
  }

  public String getSummary() {
    ScheduleTypeEnum t = schedule == null ? null : schedule.getSchTypeEnum();
    return t == null ? "" : t.toString(ctx);
  }

  public String getInput() {
    if (schedule == null) {
      return "No schedule is being edited: open this page from a job or a schedule.";
    }
    StringBuilder sb = new StringBuilder("<select class=form name=\"" + getParameterName() + "\">");
    for (austin.enum_.Enum e : austin.enum_.Enum.getValues(ScheduleTypeEnum.class)) {
      ScheduleTypeEnum t = (ScheduleTypeEnum) e;
      if (schedule.allows(t)) {
        sb.append("<option value=\"").append(t.db).append('"').append(t == schedule.getSchTypeEnum() ? " selected" : "")
            .append('>').append(t.toString(ctx)).append("</option>");
      }
    }
    return sb.append("</select>").toString();
  }

  public String getError() {
    return error;
  }

  public boolean readRequest(HttpServletRequest request) {
    ScheduleTypeEnum t = ScheduleTypeEnum.getByDb(request.getParameter(getParameterName()));
    if (schedule == null || t == null || !schedule.allows(t)) {
      error = "Please choose a schedule type.";
      return false;
    }
    schedule.setSchTypeEnum(t);
    return true;
  }
}
