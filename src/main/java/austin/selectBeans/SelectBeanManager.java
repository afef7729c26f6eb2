package austin.selectBeans;

import austin.context.AustinContext;
import austin.menu.Tools;
import austin.web.webobjects.controls.InputCtrl;

import javax.servlet.http.HttpServletRequest;

/**
 * Walks the user through a sequence of select beans, one value per request. The request
 * parameter "sequence" is the 1-based position of the step being asked (beans.length + 1 when all
 * are chosen): a step's form sends its value with sequence = its position + 1 (and select_bean_sent
 * = its index), and the manager
 * stores the value in the step's bean; a refused value keeps the sequence at that step. Hidden
 * steps are skipped. render() shows the chosen steps (each with a link to choose again) and the
 * current step's form.
 */
public class SelectBeanManager {
    private AustinContext ctx;
    private int subMenu;
    private String backLinkDesc;
    private String doit;
    private ISelectBean[] beans;
    private boolean[] hidden;
    private int sequence = 1;
    private String error = "";

    public SelectBeanManager(AustinContext ctx, HttpServletRequest request, int subMenu, String backLinkDesc, String doit,
                             boolean unused, ISelectBean[] beans) {
        this.ctx = ctx;
        this.subMenu = subMenu;
        this.backLinkDesc = backLinkDesc;
        this.doit = doit == null ? "" : doit;
        this.beans = beans == null ? new ISelectBean[0] : beans;
        // Every step starts visible. hideBean changes that only after the constructor has run.
        this.hidden = new boolean[this.beans.length];
        for (int i = 0; i < this.beans.length; i++) {
            if (this.beans[i] instanceof AbstractSelectBean) {
                ((AbstractSelectBean) this.beans[i]).setIndex(i);
            }
        }
        // Missing or non-numeric gives 1. The result is then clamped to 1..beans.length + 1.
        sequence = parse(request.getParameter("sequence"), 1);
        if (sequence < 1) {
            sequence = 1;
        }
        if (sequence > this.beans.length + 1) {
            sequence = this.beans.length + 1;
        }
        // the step just sent is the one before the requested position
        int sent = sequence - 2;
        // select_bean_sent must match as well, so a "Change" form, which sends only sequence,
        // reads no value. The form of step index 1 sends sequence 3 and select_bean_sent 1, giving
        // sent = 1.
        if (sent >= 0 && this.beans[sent] instanceof AbstractSelectBean
            && String.valueOf(sent).equals(request.getParameter("select_bean_sent"))) {
            AbstractSelectBean b = (AbstractSelectBean) this.beans[sent];
            if (!b.readRequest(request)) {
                error = b.getError();
                // A refused value brings the sequence back to the step's own position (index + 1),
                // so its form is shown again.
                sequence = sent + 1;
            }
        }
    }

    protected SelectBeanManager() {
    }

    private static int parse(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        // Clamped the same way as in the constructor.
        this.sequence = Math.max(1, Math.min(sequence, beans.length + 1));
    }

    public boolean isCurrentSequence(int n) {
        return sequence == n;
    }

    /** Whether every step is chosen. */
    public boolean isComplete() {
        // current() skips hidden steps, so hidden steps at the end count as chosen.
        return current() >= beans.length;
    }

    public void hideBean(int index) {
        if (index >= 0 && index < hidden.length) {
            hidden[index] = true;
        }
    }

    public void showBean(int index) {
        if (index >= 0 && index < hidden.length) {
            hidden[index] = false;
        }
    }

    /** The bean's position in the sequence (0 based), or -1. */
    public int getIndexForBean(Object bean) {
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] == bean) {
                return i;
            }
        }
        return -1;
    }


    /** Whether the bean's step is behind the current one (its value is chosen). */
    public boolean isBeanSelected(ISelectBean bean) {
        int i = getIndexForBean((Object) bean);
        // A hidden step never counts as selected.
        return i >= 0 && !hidden[i] && i < current();
    }

    /** The index of the step being asked: the sequence's step, past hidden ones. */
    private int current() {
        int i = sequence - 1;
        // Can end at beans.length when every remaining step is hidden.
        while (i < beans.length && hidden[i]) {
            i++;
        }
        return i;
    }

    /** The chosen steps and the current step's form, posting back to the page. */
    public String render(int pageSubMenu, String title, String description) {
        String url = Tools.getURL(ctx, pageSubMenu);
        int cur = current();
        StringBuffer sb = new StringBuffer();
        sb.append("<table class=selectBeans cellspacing=0 cellpadding=3 border=0>\n");
        if (title != null && title.length() > 0) {
            sb.append("<tr><td colspan=3><b>").append(title).append("</b></td></tr>\n");
        }
        if (description != null && description.length() > 0) {
            sb.append("<tr><td colspan=3>").append(description).append("</td></tr>\n");
        }
        // Steps after the current one are not shown. Steps that are not AbstractSelectBeans are
        // never rendered.
        for (int i = 0; i < beans.length && i <= cur; i++) {
            if (hidden[i] || !(beans[i] instanceof AbstractSelectBean)) {
                continue;
            }
            AbstractSelectBean b = (AbstractSelectBean) beans[i];
            sb.append("<tr><td nowrap><b>").append(AbstractSelectBean.esc(b.getLabel())).append(":</b></td>");
            // An earlier step shows its summary and a "Change" form with sequence i + 1, which
            // reopens that step without reading a value.
            if (i < cur) {
                sb.append("<td>").append(AbstractSelectBean.esc(b.getSummary())).append("</td><td>")
                  .append("<form method=post action='").append(url).append("' style='margin:0'>")
                  .append(InputCtrl.hidden("sequence", String.valueOf(i + 1)))
                  .append(doit.length() > 0 ? InputCtrl.hidden("doit", doit) : "")
                  .append("<input type=submit class=form value='Change'></form></td></tr>\n");
            } else {
                // The current step posts sequence i + 2, the next position, and its own index as
                // select_bean_sent.
                sb.append("<td colspan=2><form method=post action='").append(url).append("' style='margin:0'>")
                  .append(InputCtrl.hidden("sequence", String.valueOf(i + 2)))
                  .append(InputCtrl.hidden("select_bean_sent", String.valueOf(i)))
                  .append(InputCtrl.hidden("doit", doit.length() > 0 ? doit : b.getSelectBeanString()))
                  .append(b.getInput())
                  .append(" <input type=submit class=form value='Next'></form></td></tr>\n");
            }
        }
        sb.append("</table>\n");
        if (error.length() > 0) {
            sb.append("<p><font color='#cc0000'><b>").append(AbstractSelectBean.esc(error)).append("</b></font></p>\n");
        }
        return sb.toString();
    }
}
