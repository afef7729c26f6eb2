package austin.jspTools;

import austin.context.AustinContext;
import austin.locale.MessageBundle;
import austin.locale.ResourceList;
import austin.menu.Tools;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.security.interfaces.IUserData;
import austin.util.StringUtils;
import austin.web.webobjects.controls.SelectInputCtrl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/** HTML pieces of the pages: message boxes, buttons, drop-downs, fonts. */
public class UtilBean {
  private UtilBean() {}

  /** s with &amp; &lt; &gt; " ' escaped (null gives ""). */
  public static String html(String s) {
    return StringUtils.escapeForHTML(s);
  }

  /** The fonts of the page head (before the page's own styles). */
  public static String getHeadFont() {
    return "<style type=\"text/css\">body, td, th, input, select, textarea"
        + " { font-family: Verdana, Arial, Helvetica, sans-serif; font-size: 8pt; }</style>";
  }

  /** The fonts of the application's look. */
  public static String getAppFont(AustinContext ctx) {
    return "<style type=\"text/css\">body { color: #111111; }</style>";
  }

  /** Where the page's button toolbar sits (a script variable the page scripts may read). */
  public static String getToolbarPos(AustinContext ctx) {
    return "<script type=\"text/javascript\">var toolbarPos = \"top\";</script>";
  }

  /** An error box showing msg (HTML). */
  public static String showError(AustinContext ctx, String msg) {
    return "<div class=\"errorBox\" style=\"border:1px solid #aa0000; background-color:#fff0f0; color:#aa0000; padding:4px; margin:4px 0\">"
        + "<b>Error:</b> " + (msg == null ? "" : msg) + "</div>";
  }

  /** An error box showing msg and the error's stack trace. */
  public static String showError(AustinContext ctx, String msg, Throwable t) {
    // Without an error this is the plain error box.
    if (t == null) return showError(ctx, msg);
    StringWriter w = new StringWriter();
    t.printStackTrace(new PrintWriter(w));
    // msg is HTML. The error's message and trace are escaped; a null message shows as "null". The
    // trace sits in a hidden pre.
    return showError(ctx, (msg == null ? "" : msg) + "<br>" + html(String.valueOf(t.getMessage()))
        + "<pre style=\"display:none\">" + html(w.toString()) + "</pre>");
  }

  /** A box listing the errors found in a form's input. */
  public static String showFormError(String msg) {
    return "<div class=\"errorBox\" style=\"border:1px solid #aa0000; background-color:#fff0f0; color:#aa0000; padding:4px; margin:4px 0\">"
        + "Please correct the following:<br>" + (msg == null ? "" : msg) + "</div>";
  }

  /** A box telling the result of an action (HTML). */
  public static String showResult(AustinContext ctx, String msg) throws austin.error.AustinException {
    return result(msg);
  }

  private static String result(String msg) {
    return "<div class=\"resultBox\" style=\"border:1px solid #2f6f2f; background-color:#f0fff0; color:#1f4f1f; padding:4px; margin:4px 0\">"
        + (msg == null ? "" : msg) + "</div>";
  }

  /** A result box: msg, then a link to the page pageId (plain text when it has no page), then after. */
  public static String showResultWithLink(AustinContext ctx, String msg, int pageId, String after) {
    String title = html(ResourceList.getPage(pageId).getTitle());
    // The link appears only when the page's add flag is set; otherwise the title is plain text.
    // msg and after are HTML.
    String link = ResourceList.getPage(pageId).getAddFlag()
        ? "<a href=\"" + Tools.getURL(ctx, pageId) + "\">" + title + "</a>" : title;
    return result((msg == null ? "" : msg) + link + (after == null ? "" : after));
  }

  private static String button(String label, String title, String attributes) {
    // type="button" keeps the button from submitting a form by itself; only the script in
    // attributes acts. The label and attributes are HTML.
    StringBuilder b = new StringBuilder("<button type=\"button\" class=\"actionButton\"");
    if (title != null && title.length() > 0) b.append(" title=\"").append(html(title)).append('"');
    if (attributes != null && attributes.length() > 0) b.append(' ').append(attributes);
    return b.append('>').append(label == null ? "" : label).append("</button>").toString();
  }

  /**
   * The form's onsubmit check runs first; the form is submitted only when the check returns true
   * (a check that posts a form itself returns nothing).
   */
  private static String submit(String formName) {
    // form.submit() called from script skips the form's submit event, so the check is called here
    // first.
    return "onclick=\"var f = document.forms['" + html(formName) + "']; if (!f.onsubmit || f.onsubmit()) f.submit(); return false;\"";
  }

  private static String label(MessageBundle.Image image) {
    // A shipped image gives its image HTML; otherwise its alt text, escaped, is the label.
    return image == null ? "" : image.isShipped() ? image.toString() : html(image.getAlt());
  }

  private static String alt(MessageBundle.Image image) {
    return image == null ? "" : image.getAlt();
  }

  /** A button submitting the form formName. */
  public static String getSubmitButton(AustinContext ctx, String label, String formName, boolean unused) {
    return button(label, null, submit(formName));
  }

  /** A button with tooltip title submitting the form formName. */
  public static String getSubmitButton(AustinContext ctx, String label, String title, String formName, boolean unused) {
    return button(label, title, submit(formName));
  }

  public static String getSubmitButton(AustinContext ctx, MessageBundle.Image image, String formName, boolean unused) {
    return button(label(image), alt(image), submit(formName));
  }

  public static String getSubmitButton(AustinContext ctx, MessageBundle.Image image, String title, String formName, boolean unused) {
    return button(label(image), title, submit(formName));
  }

  /** A button running the script of attributes (e.g. "onclick='...; return false'"). */
  public static String getSubmitButtonJS(AustinContext ctx, String label, String attributes, boolean unused) {
    return button(label, null, attributes);
  }

  public static String getSubmitButtonJS(AustinContext ctx, String label, String title, String attributes, boolean unused) {
    return button(label, title, attributes);
  }

  public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image image, String attributes, boolean unused) {
    return button(label(image), alt(image), attributes);
  }

  public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image image, String title, String attributes, boolean unused) {
    return button(label(image), title, attributes);
  }

  /** As above, the image with width, height (-1: its own) and align. */
  public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image image, String title, int width, int height,
                                         String align, String attributes, boolean unused) {
    String l = image == null ? "" : image.isShipped() ? image.toString(width, height, align) : html(image.getAlt());
    return button(l, title == null || title.length() == 0 ? alt(image) : title, attributes);
  }

  /** A check box that checks or unchecks every check box named fieldName of its form. */
  public static String getAllCheckBox(String label, String fieldName) {
    // With one box named fieldName the form gives that element itself, whose length is undefined;
    // with several it gives a list.
    return "<input type=\"checkbox\" onclick=\"var g=this.form.elements['" + html(fieldName)
        + "']; if (g) { if (g.length == null) g.checked = this.checked; else for (var i = 0; i < g.length; i++) g[i].checked = this.checked; }\">"
        + (label == null ? "" : label);
  }

  /** A select list named name: option values, their labels (null: the values), the selected value, extra attributes. */
  public static String dropDown(AustinContext ctx, String name, String[] values, String[] labels, String selected, String attributes) {
    return dropDown(ctx, name, values, labels, selected, attributes, false);
  }

  /** As above; multiple lets the user select several options. */
  public static String dropDown(AustinContext ctx, String name, String[] values, String[] labels, String selected,
                                String attributes, boolean multiple) {
    StringBuilder b = new StringBuilder("<select name=\"").append(html(name)).append('"');
    if (multiple) b.append(" multiple");
    if (attributes != null && attributes.length() > 0) b.append(' ').append(attributes);
    b.append(">\n");
    for (int i = 0; values != null && i < values.length; i++) {
      String v = values[i] == null ? "" : values[i];
      // Labels missing or null past this point show the value. Labels are escaped here, unlike the
      // button labels.
      String l = labels != null && i < labels.length && labels[i] != null ? labels[i] : v;
      b.append("<option value=\"").append(html(v)).append('"');
      // Only an exact match is selected, so null selects nothing. With multiple, at most this one
      // option is selected.
      if (v.equals(selected)) b.append(" selected");
      b.append('>').append(html(l)).append("</option>\n");
    }
    return b.append("</select>").toString();
  }

  /** A select control named name over these option values and labels, in this order, with the value selected. */
  public static austin.web.webobjects.controls.SelectInputCtrl dropDownCtrl(AustinContext ctx, String name, String[] values, String[] labels,
                                                                            String selected, String attributes, boolean multiple) {
    // The control takes the labels before the values.
    austin.web.webobjects.controls.SelectInputCtrl c = new austin.web.webobjects.controls.SelectInputCtrl(ctx, name, labels, values);
    // Not sorting keeps the options in the order given.
    c.setSorted(false);
    if (multiple) c.setStyle(austin.web.webobjects.controls.SelectInputCtrl.STYLE_LIST);
    if (selected != null && selected.length() > 0) c.setValue(selected);
    return c;
  }


  /** The numbers from..to by step, as strings (drop-down values). */
  public static ArrayList getNumberDropDownValues(int from, int to, int step) {
    ArrayList l = new ArrayList();
    // A positive step counts up to to, inclusive; e.g. (0, 10, 5) gives 0, 5, 10. Otherwise it
    // counts down, e.g. (10, 0, -5) gives 10, 5, 0.
    for (int i = from; step > 0 ? i <= to : i >= to; i += step) {
      l.add(String.valueOf(i));
      // A zero step gives from once when from >= to, and nothing otherwise.
      if (step == 0) break;
    }
    return l;
  }

  /**
   * The locale an entry is shown in; null when its context sets none (the page then uses the
   * spec's default locale). This program keeps no per-entry display locale.
   */
  public static String getEntryDisplayLocale(Object entryContext) {
    return null;
  }

  /** The name of the user userId: "first last (username)"; the id when the user is unknown. */
  public static String displayUser(AustinContext ctx, int userId) {
    // The security context must be an ISecurityAuthenticationHandler, or this cast throws.
    IUserData u = ((ISecurityAuthenticationHandler) ctx.getSecurityContext()).getUserProfile(userId);
    if (u == null) return String.valueOf(userId);
    return displayUser(ctx, u.getFirstName(), u.getLastName(), u.getUsername());
  }

  /** "first last (username)". */
  public static String displayUser(AustinContext ctx, String firstName, String lastName, String userName) {
    StringBuilder b = new StringBuilder();
    if (firstName != null && firstName.length() > 0) b.append(html(firstName));
    if (lastName != null && lastName.length() > 0) b.append(b.length() > 0 ? " " : "").append(html(lastName));
    // Each part is escaped and empty parts are skipped. E.g. ("Ann", null, "ak") gives "Ann (ak)";
    // the username alone has no parentheses, and no parts give "".
    if (userName != null && userName.length() > 0)
      b.append(b.length() > 0 ? " (" + html(userName) + ")" : html(userName));
    return b.toString();
  }
}
