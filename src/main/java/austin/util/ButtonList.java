package austin.util;

import austin.context.AustinContext;
import austin.selectBeans.BackLink;

import java.util.ArrayList;
import java.util.List;

/** The buttons of a page's button bar, in rows; the page prints the list (display() or toString()). */
public class ButtonList {
  private static final String SPACE = "&nbsp;&nbsp;";
  private static final String NEW_LINE = "<br>";

  private final List<String> buttons = new ArrayList<>();

  public ButtonList() {}

  /** Adds a button (HTML). */
  public void addButton(String button) {
    // Null or empty HTML is dropped, so a back link that renders nothing adds no entry.
    if (button != null && button.length() > 0) buttons.add(button);
  }

  /** Adds the back button of the trail (nothing when the trail is empty). */
  public void addButton(AustinContext ctx, BackLink backLink) {
    if (backLink != null) addButton(backLink.displayBackButton(ctx));
  }

  /** Puts a button (HTML) before the others. */
  public void addFirstButton(String button) {
    if (button != null && button.length() > 0) buttons.add(0, button);
  }

  public void addSpace() {
    // A space is an entry of its own, so addFirstButton still puts a button ahead of it.
    buttons.add(SPACE);
  }

  /** Starts a new row of buttons. */
  public void newLine() {
    buttons.add(NEW_LINE);
  }

  /** The buttons as HTML, in order. */
  public String display() {
    StringBuilder b = new StringBuilder("<span class=\"buttonList\">");
    // Compared by reference to the NEW_LINE constant: no newline follows a row break.
    for (String s : buttons) b.append(s).append(s == NEW_LINE ? "" : "\n");
    return b.append("</span>").toString();
  }

  /** The buttons as HTML (pages print the list itself). */
  public String toString() {
    return display();
  }
}
