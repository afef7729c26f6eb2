/*
 * Renders a legend as an HTML table: a bold "Legend:" cell, then one cell per text with its image,
 * if any, before it, starting a new row after every columns cells.
 */
package austin.util;

import austin.context.AustinContext;
import austin.locale.MessageBundle;

/** A legend: each image with its text, in rows of a given number of columns. */
public class Legend {
  private final String[] texts;
  private final MessageBundle.Image[] images;
  private final int columns;

  public Legend(AustinContext ctx, String[] texts, MessageBundle.Image[] images, int columns, int subMenu) {
    this.texts = texts;
    this.images = images;
    // A count below 1 becomes 1, which also keeps i % columns in toString from dividing by zero.
    this.columns = columns < 1 ? 1 : columns;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("<table cellspacing=0 cellpadding=3 border=0><tr><td><b>Legend:</b></td>");
    for (int i = 0; i < texts.length; i++) {
      // Each new row starts with an empty cell so it lines up under "Legend:"; images needs an
      // entry for every text.
      if (i > 0 && i % columns == 0) sb.append("</tr><tr><td></td>");
      sb.append("<td nowrap>");
      if (images[i] != null) sb.append(images[i].toString(-1, -1, "absmiddle"));
      sb.append("&nbsp;").append(texts[i]).append("</td>");
    }
    return sb.append("</tr></table>").toString();
  }
}
