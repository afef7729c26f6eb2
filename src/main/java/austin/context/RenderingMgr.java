package austin.context;

import javax.servlet.http.HttpServletRequest;

import trigo_content.view.CategoryDataEntryScreen;
import trigo_content.view.ItemDataEntryScreen;
import trigo_rendering.interfaces.IStandAloneWidget;

/** Makes the stand-alone widgets of the data-entry screens. */
public class RenderingMgr {
  private final AustinContext ctx;

  public RenderingMgr(AustinContext ctx) {
    this.ctx = ctx;
  }

  /** A new widget of a type ("content/ItemDataEntryScreen", "content/CategoryDataEntryScreen"). */
  public IStandAloneWidget getNewStandAloneWidget(HttpServletRequest request, String type, String name, int subMenu) {
    if ("content/CategoryDataEntryScreen".equals(type)) {
      return new CategoryDataEntryScreen(ctx, name, subMenu);
    }
    if ("content/ItemWorkflowStepScreen".equals(type)) {
      return new trigo_workflow.view.ItemWorkflowStepScreen(ctx, name, subMenu);
    }
    if ("content/ItemDataEntryScreen".equals(type)) {
      return new ItemDataEntryScreen(ctx, name, subMenu);
    }
    throw new IllegalArgumentException("No widget " + type);
  }

  public void freeStandAloneWidget(trigo_rendering.interfaces.IStandAloneWidget a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public trigo_rendering.interfaces.IStandAloneWidget getExistingStandAloneWidget(austin.appsvr.current.context.FuzaoRequest a0, String a1, String a2, int a3) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
}
