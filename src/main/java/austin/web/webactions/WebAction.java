package austin.web.webactions;

import austin.context.AustinContext;
import austin.locale.MessageBundle;
import austin.selectBeans.BackLink;
import austin.util.StringUtils;

/**
 * A web action: a hidden form posting to a page, and the script function
 * <code>&lt;name&gt;_webaction(f, arg0, ...)</code> that fills the form's fields and submits it.
 * An instance holds the arguments of one call and renders the link or button making it.
 */
public abstract class WebAction {
  private final Object[] args;

  protected WebAction(Object... args) {
    this.args = args;
  }

  /** The name of the script function and (with _form) of the form: the class name, lower case, without WA. */
  protected String getJSName() {
    // For example, EditColAreaWA gives editcolarea_webaction. This must equal the jsName its
    // getFormAndJS passes to formAndJS, or getJSCall calls a function that does not exist.
    return getClass().getSimpleName().replaceFirst("WA$", "").toLowerCase() + "_webaction";
  }

  public String getFormName() {
    return getJSName() + "_form";
  }

  /** The form (posting doit and the fields to url, with the back link) and its script function. */
  protected static String formAndJS(String jsName, String url, String doit, String[] fields, BackLink back) {
    StringBuilder sb = new StringBuilder();
    // The form is named jsName + "_form", which matches getFormName, so document.<form> in
    // getJSCall finds it.
    sb.append("<form method=post name=").append(jsName).append("_form action=\"").append(url).append("\" onsubmit='return true'>\n");
    sb.append("<input type=hidden name=doit value=\"").append(doit).append("\">\n");
    for (String f : fields) {
      sb.append("<input type=hidden name=").append(f).append(">\n");
    }
    if (back != null) {
      sb.append(back.getIntoForm()).append("\n");
    }
    sb.append("</form>\n<script language=\"JavaScript\">\nfunction ").append(jsName).append("(f");
    for (int i = 0; i < fields.length; i++) {
      sb.append(", arg").append(i);
    }
    sb.append(")\n{\n");
    for (int i = 0; i < fields.length; i++) {
      // Arguments fill the fields in order, so a subclass's constructor arguments must follow its
      // fields array. A null argument stops the call before submit.
      sb.append("    if(arg").append(i).append(" == null) return false;        f.").append(fields[i]).append(".value=arg").append(i).append(";\n");
    }
    sb.append("    f.submit();return false;\n}\n</script>\n");
    return sb.toString();
  }

  /** The script call making this action. */
  public String getJSCall() {
    StringBuilder sb = new StringBuilder(getJSName()).append("(document.").append(getFormName());
    for (Object a : args) {
      // Each argument goes in as a quoted string literal escaped for script; numbers go in as
      // their text.
      sb.append(", '").append(StringUtils.escapeForJS(String.valueOf(a))).append("'");
    }
    return sb.append(")").toString();
  }

  /** A link with the label making this action. */
  public String getSubmit(String label) {
    // The call is escaped again for HTML because it sits in a double-quoted onclick attribute. The
    // label goes in unescaped.
    return "<a href='#' onclick=\"return " + StringUtils.escapeForHTML(getJSCall()) + ";\">" + label + "</a>";
  }

  /** A link (an image when withImage) making this action. */
  public String getSubmit(boolean withImage) {
    return getSubmit(getLabel());
  }

  public String getSubmit(MessageBundle.Image image, boolean b) {
    // Without an image the plain label is used.
    return getSubmit(image == null ? getLabel() : image.toString());
  }

  protected String getLabel() {
    return "Go";
  }

  protected static String url(AustinContext ctx, int page) {
    return austin.menu.Tools.getURL(ctx, page);
  }
}
