package austin.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import trigo_content.view.CategoryDataEntryScreen;
import trigo_content.view.ItemDataEntryScreen;
import trigo_rendering.interfaces.IStandAloneWidget;

/**
 * Makes the stand-alone widgets and keeps each in the user's session under its name (a path such
 * as "/ITEM0"), so the renderer page can plug it again until it is freed.
 */
public class RenderingMgr {
  private static final String WIDGETS = "RenderingMgr.widgets";

  private final AustinContext ctx;

  public RenderingMgr(AustinContext ctx) {
    this.ctx = ctx;
  }

  /**
   * A new widget of a type ("content/ItemDataEntryScreen", "content/CategoryDataEntryScreen",
   * "content/ItemWorkflowStepScreen"), kept under name in place of any earlier one; null for
   * another type.
   */
  public IStandAloneWidget getNewStandAloneWidget(HttpServletRequest request, String type, String name, int subMenu) {
    IStandAloneWidget widget;
    if ("content/CategoryDataEntryScreen".equals(type)) {
      widget = new CategoryDataEntryScreen(ctx, name, subMenu);
    } else if ("content/ItemWorkflowStepScreen".equals(type)) {
      widget = new trigo_workflow.view.ItemWorkflowStepScreen(ctx, name, subMenu);
    } else if ("content/ItemDataEntryScreen".equals(type)) {
      widget = new ItemDataEntryScreen(ctx, name, subMenu);
    } else {
      return null;
    }
    // A widget under the same name replaces the earlier one, which can then no longer be found.
    widgets().put(name, new Kept(type, widget));
    return widget;
  }

  /** The widget kept under name (of that type, when a type is given); null if none. */
  public IStandAloneWidget getExistingStandAloneWidget(HttpServletRequest request, String type, String name, int subMenu) {
    Kept kept = widgets().get(name);
    // A null type matches any kept widget; a kept widget of another type gives null.
    return kept == null || (type != null && !type.equals(kept.type)) ? null : kept.widget;
  }

  /** Forgets the widget: the renderer no longer finds it. */
  public void freeStandAloneWidget(IStandAloneWidget widget) {
    // Matched by identity; every name the widget is kept under is removed.
    widgets().values().removeIf(k -> k.widget == widget);
  }

  @SuppressWarnings("unchecked")
  private Map<String, Kept> widgets() {
    SessionContext session = ctx.getSessionContext();
    // The session lock keeps two requests from each creating a map and one losing the other's
    // widgets. The map is a ConcurrentHashMap because requests of one session use it concurrently.
    synchronized (session) {
      Map<String, Kept> m = (Map<String, Kept>) session.getFromSession(WIDGETS);
      if (m == null) {
        m = new ConcurrentHashMap<>();
        session.saveIntoSession(WIDGETS, m);
      }
      return m;
    }
  }

  private static final class Kept {
    final String type;
    final IStandAloneWidget widget;

    Kept(String type, IStandAloneWidget widget) {
      this.type = type;
      this.widget = widget;
    }
  }
}
