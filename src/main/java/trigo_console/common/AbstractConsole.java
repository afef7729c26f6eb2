/*
 * Base for consoles. It holds the context, request, page writer and submenu that subclasses use in
 * display, and it writes the open and close tags of the table and reload forms, each posting back
 * to the submenu's page. Subclasses set totalRows while they write their table.
 */
package trigo_console.common;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.jspTools.UtilBean;
import austin.menu.Tools;
import trigo_console.interfaces.IConsole;

/** The forms of a console posting to its page. */
public abstract class AbstractConsole implements IConsole {
  protected final AustinContext ctx;
  protected final FuzaoRequest request;
  protected final JspWriter out;
  protected final int subMenu;
  protected int totalRows;

  protected AbstractConsole(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu) {
    this.ctx = ctx;
    this.request = request;
    this.out = out;
    this.subMenu = subMenu;
  }

  /**
   * Opens a post form with the given name whose action is the submenu's URL, HTML-escaped for the
   * attribute. withDoit adds an empty hidden doit field, the parameter a console reads to choose
   * an action (InheritanceRulesConsole checks doit=del).
   */
  private void form(String name, boolean withDoit) throws IOException {
    out.println("<form method=post name=" + name + " action=\"" + UtilBean.html(Tools.getURL(ctx, subMenu)) + "\">");
    if (withDoit) {
      out.println("<input type=hidden name=doit>");
    }
  }

  /**
   * Has no doit field; a caller that posts an action through the table form uses the boolean
   * overload.
   */
  public void startTableForm() throws IOException {
    form("table_bean_form", false);
  }

  public void startTableForm(boolean withDoit) throws IOException {
    form("table_bean_form", withDoit);
  }

  public void endTableForm() throws IOException {
    out.println("</form>");
  }

  /**
   * Always has the doit field.
   */
  public void startReloadForm() throws IOException {
    form("reload_table_form", true);
  }

  /**
   * Writes the same closing tag as endTableForm; each start call needs its own end call.
   */
  public void endReloadForm() throws IOException {
    out.println("</form>");
  }

  public int getTotalRows() {
    return totalRows;
  }
}
