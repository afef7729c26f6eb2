/*
 * Builds one workflow and collaboration area for the whole class in @BeforeAll and shares them
 * through static fields. Each test adds its own item with a WF- key through newItem, which saves
 * it in catalog 1301 and checks it into the area's first step. Backend calls on Workflow and
 * CollaborationArea are mixed with HTTP requests on the workflow and item-step pages. Results are
 * read back from the objects and from the workflow tables. @AfterAll deletes every WF- item, and
 * the setup-page test removes its own workflow and areas in finally.
 */
package trigo_workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import austin.TestServer;
import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.WorkflowStepTypeEnum;
import austin.error.AustinException;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import trigo_content.TestItems;
import trigo_content.common.Item;
import trigo_workflow.common.CollaborationArea;
import trigo_workflow.common.Workflow;
import trigo_workflow.interfaces.IWorkflowStep;

/**
 * The workflow jobs. The shared workflow (three steps: Enrich -> Review -> Publish), its area on
 * catalog Products and its items are made through the backend the setup pages call; the setup
 * pages themselves are tried by their own test; the other pages are tried over HTTP.
 */
class WorkflowTest {
    /**
     * Admin context created before all tests and reused by every test and by removeItems.
     */
    static AustinContext ctx;
    static Workflow wfl;
    static CollaborationArea area;

    @BeforeAll
    static void createWorkflowAndArea() throws Exception {
        TestServer.port();
        ctx = AustinContext.getInitializedContext("trigo", "Admin");
        wfl = new Workflow(ctx, "WF test", ContainerTypeEnum.CATALOG_ENUM);
        IWorkflowStep enrich = wfl.addStep("Enrich", WorkflowStepTypeEnum.MODIFY_ENUM);
        IWorkflowStep review = wfl.addStep("Review", WorkflowStepTypeEnum.APPROVAL_ENUM);
        IWorkflowStep publish = wfl.addStep("Publish", WorkflowStepTypeEnum.MODIFY_ENUM);
        // Initial is already in the workflow without addStep; its SUCCESS exit leads to Enrich,
        // which is why newItem expects Enrich.
        wfl.getStep("Initial").setNextSteps("SUCCESS", "Enrich");
        // Performer and approver ids are joined with *, attribute group ids with #; the latter are
        // read back comma-separated.
        enrich.setPerformerIds("role_2*user_3");
        enrich.setApproverIds("user_2");
        enrich.setAttrGroupIds("1401#1402");
        enrich.setNextSteps("DONE", "Review");
        review.setPerformerIds("role_2");
        review.setNextSteps("APPROVED", "Publish");
        // A rejected review sends the item to two steps at once, Enrich and Publish.
        review.setNextSteps("REJECTED", "Enrich*Publish");
        publish.setPerformerIds("user_3*role_2");
        // Success is given as a next step without addStep; moving there takes the item out of
        // Publish.
        publish.setNextSteps("DONE", "Success");
        wfl.save();
        area = new CollaborationArea(ctx, "WF area", wfl, 1301);
        area.save();
    }

    /** Takes the test's items out of the shared database again (other tests count the items). */
    @AfterAll
    static void removeItems() {
        // Subquery matching items whose primary key starts with WF-. Attributes are deleted first,
        // then the items themselves.
        String mine = "IN (SELECT itm_id FROM tctg_itm_item WHERE itm_primary_key LIKE 'WF-%')";
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id " + mine);
        ctx.getDBContext().executeUpdate("DELETE FROM tctg_itm_item WHERE itm_id " + mine);
        ctx.getDBContext().cleanUp();
    }

    static int newItem(String sku) throws AustinException {
        Item it = (Item) ctx.getCatalogMgr().getCatalogById(1301).newItem();
        // Attribute 1011 holds the key matched by removeItems' WF- pattern, and 1012 holds the
        // name.
        it.setAttributeValue(1011, sku);
        it.setAttributeValue(1012, "Name of " + sku);
        it.save();
        // checkOut returns the steps the item entered, here only Enrich.
        assertEquals(List.of("Enrich"), area.checkOut(it.getId()));
        return it.getId();
    }

    @Test
    void savedWorkflowHasItsStepsPerformersAndRoutes() {
        // Seven rows: the three added steps plus four that the workflow holds on its own, among
        // them Initial and Success.
        assertEquals("7", TestServer.query("SELECT COUNT(*) FROM twfl_wfs_workflow_step WHERE wfs_wfd_id = ?", wfl.getId())[0][0]);
        Workflow w = Workflow.load(ctx, wfl.getId());
        assertEquals("role_2*user_3", w.getStep("Enrich").getPerformerIds());
        assertEquals("user_2", w.getStep("Enrich").getApproverIds());
        assertEquals("1401,1402", w.getStep("Enrich").getAttrGroupIds());
        assertEquals(List.of("Enrich", "Publish"), w.getStep("Review").getNextSteps("REJECTED"));
    }

    @Test
    void stepWithoutNameOrRouteIsRefused() {
        Workflow w = new Workflow(ctx, "WF refused", ContainerTypeEnum.CATALOG_ENUM);
        w.addStep("", WorkflowStepTypeEnum.MODIFY_ENUM);
        w.addStep("Check", WorkflowStepTypeEnum.APPROVAL_ENUM).setNextSteps("APPROVED", "Nowhere");
        // save collects all problems into one message instead of stopping at the first, and stores
        // nothing.
        String msg = assertThrows(AustinException.class, w::save).getMessage();
        assertTrue(msg.contains("Every workflow step must have a name."), msg);
        assertTrue(msg.contains("Exit value APPROVED of step Check cannot lead to step Nowhere."), msg);
        // An approval step also has a REJECTED exit, which must be routed even though it was never
        // set.
        assertTrue(msg.contains("Exit value REJECTED of step Check leads to no next step."), msg);
        assertEquals(0, TestServer.query("SELECT * FROM twfl_wfd_workflow_def WHERE wfd_name = 'WF refused'").length);
    }

    @Test
    void consoleListsWorkflowsAndDeletesOnlyThoseWithoutAreas() throws Exception {
        Workflow spare = new Workflow(ctx, "WF spare", ContainerTypeEnum.CATALOG_ENUM);
        spare.save();
        TestServer.Client c = TestServer.login("Admin", "admin");
        String page = c.get("/trigo_workflow/workflow_console.jsp").body;
        assertTrue(page.contains("WF test") && page.contains("WF area") && page.contains("WF spare"), page);
        String url = "/trigo_workflow/workflow_console.jsp";
        // The shared workflow has an area, so it is refused; the spare one has none and is
        // deleted.
        assertTrue(c.post(url, "doit", "delete_wfl", "radio_wfl_id", "" + wfl.getId()).body
            .contains("Workflow could not be deleted because collaboration areas are associated with it."));
        assertTrue(c.post(url, "doit", "delete_wfl", "radio_wfl_id", "" + spare.getId()).body.contains("Workflow has been deleted successfully"));
        assertEquals(0, TestServer.query("SELECT * FROM twfl_wfd_workflow_def WHERE wfd_id = ?", spare.getId()).length);
    }

    @Test
    void nodesAndPickersShowTheStepsChoices() {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String nodes = c.get("/trigo_workflow/display_wfl_nodes.jsp?wfl_id=" + wfl.getId()).body;
        assertTrue(nodes.contains("<option value=\"1011\">Product Spec/SKU</option>") && nodes.contains("Product Spec/Price"), nodes);
        String perf = c.get("/trigo_workflow/select_performers.jsp?step=Enrich&ids=role_2*user_3").body;
        // The ids parameter preselects its entries in the performer list.
        assertTrue(perf.contains("<option value=\"user_3\" selected>") && perf.contains("<option value=\"role_2\" selected>"), perf);
        // Approver values pair an id with a user name, separated by |.
        assertTrue(c.get("/trigo_workflow/select_approvers.jsp?step=Enrich&ids=user_2").body.contains("value='user_2|Admin' checked"));
        String groups = c.get("/trigo_workflow/select_attr_groups_for_wfl_step.jsp?step_name=Enrich&attr_group_ids=1401").body;
        assertTrue(groups.contains("<option value=\"1401\" selected>Product Basics") && groups.contains("<option value=\"1402\">"), groups);
        // edit_wfl loads this workflow into the session; the next-steps picker below lists its
        // steps and no Fixit step.
        c.post("/trigo_workflow/workflow_setup.jsp", "doit", "edit_wfl", "wfl_id", "" + wfl.getId());
        String next = c.get("/trigo_workflow/add_next_steps_for_wfl_exit_values.jsp?step_name=Enrich&exit_val=DONE&ids=Review&suffix=a").body;
        assertTrue(next.contains("step: Enrich, exit_value: DONE") && next.contains("<option value=\"Review\" selected>"), next);
        assertTrue(next.contains("<option value=\"Publish\">") && !next.contains(">Fixit<"), next);
    }

    @Test
    void performerMovesItemThroughStepsOnTheItemWorkflowStepPage() throws Exception {
        int item = newItem("WF-1");
        TestServer.Client c = TestServer.login("Admin", "admin");
        String url = "/trigo_content/item_workflow_step.jsp";
        String enrich = "" + wfl.getStep("Enrich").getId();
        // The edit view offers a field named v_<item>_<attribute>, here 1013 for the price.
        assertTrue(c.get(url + "?doit=edit_col_area_items&ca_id=" + area.getId() + "&wfl_step_id=" + enrich).body.contains("name=v_" + item + "_1013"));
        String bad = c.post(url, "doit", "move", "exit_value", "DONE", "ca_id", "" + area.getId(), "wfl_step_id", enrich, "item_id", "" + item,
            "v_" + item + "_1013", "cheap").body;
        // "cheap" is refused as not a number, and the item stays in Enrich, so the next post can
        // retry.
        assertTrue(bad.contains("Item WF-1: The value of attribute Product Spec/Price must be a number: cheap"), bad);
        String ok = c.post(url, "doit", "move", "exit_value", "DONE", "ca_id", "" + area.getId(), "wfl_step_id", enrich, "item_id", "" + item,
            "v_" + item + "_1013", "12").body;
        assertTrue(ok.contains("Item WF-1 left step Enrich (DONE) for: Review."), ok);
        assertEquals(List.of("Review"), area.getSteps(item));
        // The move both routes the item and saves the posted price.
        assertEquals("12", ctx.getCatalogMgr().getCatalogById(1301).getItemById(item).getAttributeValue(1013));
    }

    @Test
    void exitValueLeadsToEachNextStepAndEndStepsLeaveTheArea() throws Exception {
        int item = newItem("WF-2");
        // Enrich DONE leads to Review, and there REJECTED leads to both Enrich and Publish.
        area.move(item, wfl.getStep("Enrich"), "DONE");
        assertEquals(List.of("Enrich", "Publish"), area.move(item, wfl.getStep("Review"), "REJECTED"));
        assertEquals(List.of("Enrich", "Publish"), area.getSteps(item));
        // Publish DONE leads to Success, which leaves only the Enrich branch.
        assertEquals(List.of("Success"), area.move(item, wfl.getStep("Publish"), "DONE"));
        assertEquals(List.of("Enrich"), area.getSteps(item));
        // Enrich has no APPROVED exit value.
        assertThrows(AustinException.class, () -> area.move(item, wfl.getStep("Enrich"), "APPROVED"));
    }

    @Test
    void onlyPerformersMayActAndNotOnItemsReservedByOthers() throws Exception {
        int item = newItem("WF-3");
        AustinContext jsmith = AustinContext.getInitializedContext("trigo", "jsmith");
        // The same area is loaded by id in jsmith's own context.
        CollaborationArea asJsmith = CollaborationArea.load(jsmith, area.getId());
        asJsmith.reserve(item, asJsmith.getWorkflow().getStep("Enrich"));
        // Once jsmith has reserved the item in Enrich, Admin's move is refused with jsmith's name.
        String held = assertThrows(AustinException.class, () -> area.move(item, wfl.getStep("Enrich"), "DONE")).getMessage();
        assertEquals("The item is reserved by jsmith.", held);
        assertEquals(List.of("Review"), asJsmith.move(item, asJsmith.getWorkflow().getStep("Enrich"), "DONE"));
        // jsmith may finish Enrich but is not among Review's performers.
        String notPerformer = assertThrows(AustinException.class, () -> asJsmith.move(item, asJsmith.getWorkflow().getStep("Review"), "APPROVED")).getMessage();
        assertEquals("You are not a performer of step Review.", notPerformer);
        TestServer.Client c = TestServer.login("jsmith", "jsmith");
        assertTrue(c.get("/trigo_content/item_workflow_step.jsp?ca_id=" + area.getId() + "&wfl_step_id=" + wfl.getStep("Review").getId()).body
            .contains("You are not a performer of this step."));
        // jsmith's context is cleaned up here, because @AfterAll only cleans up ctx.
        jsmith.getDBContext().cleanUp();
    }

    @Test
    void setupPagesRefuseAStepWithoutNameThenCreateWorkflowAndAreaAndPutAnItemIn() throws Exception {
        TestServer.Client c = TestServer.login("Admin", "admin");
        String setup = "/trigo_workflow/workflow_setup.jsp", areaSetup = "/trigo_workflow/collaboration_area_setup.jsp";
        TestServer.postOk(c, setup, "doit", "new_wfl");
        // An unnamed step is added to the workflow being built in the session.
        TestServer.postOk(c, setup, "doit", "add_step", "wfl_name", "WF setup", "new_step_name", "", "new_step_type", "MODIFY");
        TestServer.postOk(c, setup, "doit", "add_step", "wfl_name", "WF setup", "new_step_name", "Check", "new_step_type", "MODIFY");
        // Field names carry a step index and an exit value. Indices shift once the unnamed step is
        // removed: perf_5 here, perf_4 below.
        String refused = TestServer.postOk(c, setup, "doit", "save", "wfl_name", "WF setup", "nx_0_SUCCESS", "Check", "perf_5", "role_2", "nx_5_DONE", "Success");
        assertTrue(refused.contains("Every workflow step must have a name."), refused);
        assertEquals(0, TestServer.query("SELECT * FROM twfl_wfd_workflow_def WHERE wfd_name = 'WF setup'").length);
        // An empty step_key removes the unnamed step.
        TestServer.postOk(c, setup, "doit", "remove_step", "step_key", "", "wfl_name", "WF setup");
        String saved = TestServer.postOk(c, setup, "doit", "save", "wfl_name", "WF setup", "nx_0_SUCCESS", "Check", "perf_4", "role_2", "nx_4_DONE", "Success");
        assertTrue(saved.contains("Workflow WF setup has been saved."), saved);
        String id = TestServer.query("SELECT wfd_id FROM twfl_wfd_workflow_def WHERE wfd_name = 'WF setup'")[0][0];
        try {
            Workflow w = Workflow.load(ctx, Integer.parseInt(id));
            assertEquals(List.of("Check"), w.getStep("Initial").getNextSteps("SUCCESS"));
            assertEquals("role_2", w.getStep("Check").getPerformerIds());
            assertTrue(TestServer.postOk(c, areaSetup, "doit", "save", "ca_name", "WF setup area", "catalog_id", "1301", "wfl_id", id).contains("has been created"));
            // A name with angle brackets is stored as given and echoed escaped; saving the same
            // name again is refused.
            assertTrue(TestServer.postOk(c, areaSetup, "doit", "save", "ca_name", "A<b>", "catalog_id", "1301", "wfl_id", id).contains("Collaboration area A&lt;b&gt; has been created."));
            assertTrue(TestServer.postOk(c, areaSetup, "doit", "save", "ca_name", "A<b>", "catalog_id", "1301", "wfl_id", id).contains("named A&lt;b&gt; exists already."));
            String ca = TestServer.query("SELECT coa_id FROM twfl_coa_collaboration_area WHERE coa_name = 'WF setup area'")[0][0];
            TestItems.newProduct(ctx, "WF-S", "Setup item");
            // The item is added by its key; it enters Check, and the step link then shows a count
            // of 1.
            String in = TestServer.postOk(c, areaSetup, "doit", "add_item", "ca_id", ca, "item_key", "WF-S");
            assertTrue(in.contains("Item WF-S entered: Check.") && in.contains(">Check</a> (1)"), in);
        } finally {
            // The areas and the workflow are removed by name and id; the WF-S item goes with the
            // other WF- items in @AfterAll.
            TestServer.update("DELETE FROM twfl_coa_collaboration_area WHERE coa_name IN ('WF setup area', 'A<b>')");
            TestServer.update("DELETE FROM twfl_wfd_workflow_def WHERE wfd_id = ?", Integer.parseInt(id));
        }
    }
}
