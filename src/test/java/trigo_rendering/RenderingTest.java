/*
 * Exercises the widget pages over HTTP as a logged-in Admin. test_widgets.jsp builds a widget of a
 * given type and name and keeps it in the session. renderer.jsp then shows that kept widget until
 * it is asked to free it. Within each method the order of requests matters, because each request
 * changes what the session holds. The second and third tests first write rows through a backend
 * context (an item, and also a workflow with an area on catalog 1301) and delete the item in
 * finally.
 */
package trigo_rendering;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import org.junit.jupiter.api.Test;
import trigo_content.TestItems;
import trigo_workflow.common.CollaborationArea;
import trigo_workflow.common.Workflow;

/** Stand-alone widgets: tried on the test page, plugged again by the renderer until freed. */
class RenderingTest {

  /**
   * Type and name together select the widget, so changing either part refers to a different
   * widget.
   */
  static final String WIDGET = "type=content/ItemWorkflowStepScreen&name=rendering_test";

  @Test
  void tryAWidgetThenRenderAndFreeIt() {
    // The same client is reused below because kept widgets live in its session.
    Client c = TestServer.login("Admin", "admin");
    TestServer.Response r = c.get("/trigo_rendering/renderer.jsp?" + WIDGET);
    assertEquals(200, r.status);
    // This is checked before the test page is opened, so the later positive check shows that the
    // visit to test_widgets.jsp kept the widget.
    assertFalse(r.body.contains("Collaboration Area"), "no widget of that name yet");

    r = c.get("/trigo_rendering/test_widgets.jsp?" + WIDGET);
    assertTrue(r.body.contains("<th>Collaboration Area</th>"), r.body);
    assertFalse(r.body.contains("do not have privilege"), "Admin may try widgets");

    assertTrue(c.get("/trigo_rendering/renderer.jsp?" + WIDGET).body.contains("<th>Collaboration Area</th>"), "the kept widget is plugged");
    assertFalse(c.get("/trigo_rendering/renderer.jsp?type=content/ItemDataEntryScreen&name=rendering_test").body.contains("Collaboration Area"),
        "a widget is found under its own type only");
    // freetopwidget=true makes the renderer drop the kept widget, and the next request confirms it
    // stays dropped.
    assertFalse(c.get("/trigo_rendering/renderer.jsp?" + WIDGET + "&freetopwidget=true").body.contains("Collaboration Area"));
    assertFalse(c.get("/trigo_rendering/renderer.jsp?" + WIDGET).body.contains("Collaboration Area"), "freed");
    // A fresh login starts a new session, which holds none of this client's widgets.
    assertFalse(TestServer.login("Admin", "admin").get("/trigo_rendering/renderer.jsp?" + WIDGET).body.contains("Collaboration Area"),
        "widgets are kept per session");

    // The type carries URL-encoded angle brackets, and the expected text shows the page echoes
    // them HTML-escaped after its error prefix.
    assertTrue(c.get("/trigo_rendering/test_widgets.jsp?type=no/Such%3Cb%3E&name=x").body.contains("Invalid widget type:no/Such&lt;b&gt;"));
  }

  @Test
  void widgetFormsAndLinksPostBackTheirTypeAndName() throws Exception {
    TestServer.port();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    int item = TestItems.newProduct(ctx, "RT-1", "Widget item");
    Workflow wfl = new Workflow(ctx, "Rendering wf", ContainerTypeEnum.CATALOG_ENUM);
    wfl.save();
    new CollaborationArea(ctx, "Rendering area", wfl, 1301).save();
    ctx.getDBContext().cleanUp();
    try {
      Client c = TestServer.login("Admin", "admin");
      String form = c.get("/trigo_rendering/test_widgets.jsp?type=content/ItemDataEntryScreen&name=rt_item&catalog_id=1301&item_id=" + item).body;
      assertTrue(form.contains("name=type value=\"content/ItemDataEntryScreen\""), form);
      // Posts the save action back with the widget's type and name. attr_1012 carries the new
      // value for that item attribute, and the saved page must name the item by its key.
      String saved = c.post("/trigo_rendering/test_widgets.jsp", "name", "/rt_item", "type", "content/ItemDataEntryScreen", "doit", "save",
          "catalog_id", "1301", "item_id", "" + item, "attr_1012", "Renamed item").body;
      assertTrue(saved.contains("Item [RT-1] saved."), saved);
      String overview = c.get("/trigo_rendering/test_widgets.jsp?type=content/ItemWorkflowStepScreen&name=rt_wfl").body;
      // Takes the href of the link labelled Fixit from the overview, so the step page is opened
      // through a URL the page itself built.
      java.util.regex.Matcher link = java.util.regex.Pattern.compile("href='(/trigo_rendering/test_widgets.jsp[^']*)'>Fixit<").matcher(overview);
      assertTrue(link.find(), overview);
      String step = c.get(link.group(1)).body;
      // The step page must show the area and step, and also carry its own type as a form field so
      // its later posts reach the same widget.
      assertTrue(step.contains("Rendering area : Fixit") && step.contains("name=type value=content/ItemWorkflowStepScreen"), step);
    } finally {
      TestItems.delete(ctx, item);
    }
  }

  @Test
  void theRendererShowsAKeptItemOrCategoryScreenAsItWas() throws Exception {
    TestServer.port();
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    int item = TestItems.newProduct(ctx, "RT-2", "Kept item");
    ctx.getDBContext().cleanUp();
    try {
      Client c = TestServer.login("Admin", "admin");
      // Each visit keeps a screen in the session under its name. The renderer below reads both
      // back without any catalog, item or category parameters.
      c.get("/trigo_rendering/test_widgets.jsp?type=content/ItemDataEntryScreen&name=rt_kept&catalog_id=1301&item_id=" + item);
      c.get("/trigo_rendering/test_widgets.jsp?type=content/CategoryDataEntryScreen&name=rt_cat&ctr_id=1101&category_id=1103");
      assertTrue(c.get("/trigo_rendering/renderer.jsp?type=content/ItemDataEntryScreen&name=rt_kept").body.contains("Item [RT-2]"));
      String cat = c.get("/trigo_rendering/renderer.jsp?type=content/CategoryDataEntryScreen&name=rt_cat").body;
      // Both checks together catch a page that renders the heading but has lost the kept category
      // id.
      assertTrue(cat.contains("Category [") && !cat.contains("No such category."), cat);
    } finally {
      TestItems.delete(ctx, item);
    }
  }
}
