package austin.jspTools;

/** Bar charts drawn with HTML tables. */
public class HTMLBarChart {
  /**
   * One vertical bar per value, barWidth pixels wide; the largest value is height pixels high.
   * Each bar's caption is its tooltip.
   */
  public static String drawVerticalBars(int[] values, int barWidth, int height, String[] captions) {
    // Starting at 1 keeps the division below from dividing by zero when every value is 0 or
    // negative.
    int max = 1;
    for (int i = 0; i < values.length; i++) max = Math.max(max, values[i]);
    int w = Math.max(barWidth, 1);
    StringBuffer sb = new StringBuffer("<table class=barchart cellspacing=0 cellpadding=0 border=0><tr valign=bottom>");
    for (int i = 0; i < values.length; i++) {
      // The long product cannot overflow int, and a positive value always gets at least 1px; e.g.
      // value 5 of max 20 at height 100 gives 25px.
      int h = values[i] <= 0 ? 0 : (int) Math.max(1L, (long) values[i] * height / max);
      String title = captions != null && i < captions.length ? captions[i].replace("'", "&#39;") : "" + values[i];
      sb.append("<td title='").append(title).append("' style='height:").append(height).append("px'>")
        .append("<div style='width:").append(w).append("px;height:").append(h)
        .append("px;background-color:#cc3333;font-size:1px'></div></td>");
    }
    return sb.append("</tr></table>").toString();
  }
}
