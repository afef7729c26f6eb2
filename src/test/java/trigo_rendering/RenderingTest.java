package trigo_rendering;

import static org.junit.jupiter.api.Assertions.*;

import austin.TestServer;
import austin.TestServer.Client;
import org.junit.jupiter.api.Test;

/** Stand-alone widgets (issue 14): tried on the test page, plugged again by the renderer until freed. */
class RenderingTest {

  static final String WIDGET = "type=content/ItemWorkflowStepScreen&name=rendering_test";

  @Test
  void tryAWidgetThenRenderAndFreeIt() {
    Client c = TestServer.login("Admin", "admin");
    TestServer.Response r = c.get("/trigo_rendering/renderer.jsp?" + WIDGET);
    assertEquals(200, r.status);
    assertFalse(r.body.contains("Collaboration Area"), "no widget of that name yet");

    r = c.get("/trigo_rendering/test_widgets.jsp?" + WIDGET);
    assertTrue(r.body.contains("<th>Collaboration Area</th>"), r.body);
    assertFalse(r.body.contains("do not have privilege"), "Admin may try widgets");

    assertTrue(c.get("/trigo_rendering/renderer.jsp?" + WIDGET).body.contains("<th>Collaboration Area</th>"), "the kept widget is plugged");
    assertFalse(c.get("/trigo_rendering/renderer.jsp?type=content/ItemDataEntryScreen&name=rendering_test").body.contains("Collaboration Area"),
        "a widget is found under its own type only");
    assertFalse(c.get("/trigo_rendering/renderer.jsp?" + WIDGET + "&freetopwidget=true").body.contains("Collaboration Area"));
    assertFalse(c.get("/trigo_rendering/renderer.jsp?" + WIDGET).body.contains("Collaboration Area"), "freed");
    assertFalse(TestServer.login("Admin", "admin").get("/trigo_rendering/renderer.jsp?" + WIDGET).body.contains("Collaboration Area"),
        "widgets are kept per session");

    assertTrue(c.get("/trigo_rendering/test_widgets.jsp?type=no/Such%3Cb%3E&name=x").body.contains("Invalid widget type:no/Such&lt;b&gt;"));
  }
}
