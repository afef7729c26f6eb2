/*
 * Serves XML fragments that let a client page through an attribute group's specs and attribute
 * nodes, and add selections to or remove them from the group. The doit request parameter picks one
 * action, and the application context is read from the session attribute ctx rather than built for
 * each request. ADD and DEL first change the group in their own transaction and then render the
 * spec list and node list again. After an ADD, the first spec and node added are passed on so each
 * list jumps to the page that holds them. Both list methods share one paging scheme built on a
 * count query, an ordered query and a range query, and all output sits inside one
 * attributeGroupServer element.
 */
package jsp_servlet._trigo_content;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.util.FuzaoThread;
import austin.util.SQLConstJava;
import austin.util.StringUtils;
import austin.util.XMLUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import trigo_element.common.AttrGroup;
import trigo_element.common.AttributeSelection;
import trigo_element.common.SpecNodeId;
import trigo_element.common.StaticAttributeSelection;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __attributeGroupServer extends JspBase implements StaleIndicator {

  static int subMenu = ResourceList.PAGE_OBJ_CATALOG_EXPLORER_SERVER;

  // Logging
  private static Logger logger = Logger.getLogger("jsp.catalogExplorerServer");

  /**
   * returns node list for a given spec id
   *
   * Input parameters :
   *
   * attr_group_id : attr group id
   *
   * node_start : index of the first node to return (from query with no limit) node_max_res : max nodes to return
   *
   * XML node to print
   *
   * <nodeList start="0"  end="10" count="56"> <node id="nod_id" dynamic="true_or_false">node name</node> </nodeList>
   *
   * dynamic : false if the node's value is "L", true otherwise
   */
  private static void getAttrsForSpec(AustinContext ctx, HttpServletRequest fzReq, JspWriter out, int specId,
      int selectedNodeId) throws AustinException, IOException {

    // All three paging parameters are required; a missing or non-numeric value makes parseInt
    // throw, which ends the request through the page's error handling.
    int attrGroupId = Integer.parseInt(fzReq.getParameter("attr_group_id"));
    // Only rows whose version range spans this value are selected; specList uses the same value.
    int next_version_id = 999999999;
    int nodeStart = Integer.parseInt(fzReq.getParameter("node_start"));
    int nodeMaxRes = Integer.parseInt(fzReq.getParameter("node_max_res"));

    IQuery getAttrsForSpec = ctx.getDBContext().newQuery(
        SQLConstJava.attributeGroupServerGetAttrsForSpecQuery(specId, attrGroupId, next_version_id, "N"));

    // Total row count before paging; it bounds nodeEnd and decides whether the ordering, row
    // lookup and range fetch run at all.
    int queryCount = ((int[]) getAttrsForSpec.getCountQuery().execute(Int1DProcessor.inst()))[0];

    // Example: with 10 rows per page, deleting the only row at index 50 drops the count to 50
    // while start is still 50, so start moves back to 40.
    if (queryCount != 0 && nodeStart == queryCount) { // When last row is deleted, goto previous page
      nodeStart -= nodeMaxRes;
    }

    // The end is exclusive and clipped to the count; for example, start 50 with 10 per page and 56
    // rows gives an end of 56.
    int nodeEnd = Math.min(nodeStart + nodeMaxRes, queryCount);

    if (queryCount > 0) {
      // Ordering is applied before the row-number and range queries, so both see the same
      // sequence.
      getAttrsForSpec = getAttrsForSpec.getOrderByQuery("noh_order", true);
    }
    // A selected node is looked up only when the rows span more than one page.
    if (queryCount > nodeMaxRes && selectedNodeId != -1) {
      int selectedNodRowNumber = ((int[]) getAttrsForSpec.getRowNumberQuery(new String[] {"nod_id"},
          "nod_id" + "=" + selectedNodeId)
          .execute(Int1DProcessor.inst()))[0];

      if (selectedNodRowNumber < nodeStart || selectedNodRowNumber >= nodeEnd) {
        // Snaps start down to the page boundary that holds the row; with 56 rows, row 23 and 10
        // per page give start 20 and end 30.
        nodeStart = (selectedNodRowNumber / nodeMaxRes) * nodeMaxRes;
        nodeEnd = Math.min(nodeStart + nodeMaxRes, queryCount);
      }
    }

    out.println("<nodeList start=\"" + nodeStart + "\" " + " end=\"" + nodeEnd + "\" count=\"" + queryCount + "\">");
    if (queryCount > 0) {
      // Fetches only rows start through end; column 0 is the node name, 1 its id and 2 the value
      // compared with "L".
      String[][] nodeData = (String[][]) getAttrsForSpec.getRangeQuery(nodeStart, nodeEnd).execute();
      for (int i = 0; i < nodeData.length; i++) {
        // Only the name is HTML-escaped; the id and the flag are written as returned.
        out.println("<node id=\"" + nodeData[i][1] + "\" dynamic=\"" + !"L".equals(nodeData[i][2]) + "\">" //
            + StringUtils.escapeForHTML(nodeData[i][0]) + "</node>");
      }
    }
    out.println("</nodeList>");
  }

  /**
   * Lists nodes only when spec_id is present; without it nothing is written, not even an empty
   * nodeList, and no node is preselected.
   */
  private static void getAttrsForSpec(AustinContext ctx, HttpServletRequest fzReq, JspWriter out) throws AustinException,
      IOException {
    String paramSpecId = fzReq.getParameter("spec_id");
    if (paramSpecId != null) {
      getAttrsForSpec(ctx, fzReq, out, Integer.parseInt(paramSpecId), -1);
    }
  }

  /**
   * fetches the specs of an attribute group
   *
   * Input parameters :
   *
   * attr_group_id : attribute group id
   *
   * spec_start : index of the first spec to return (from query with no limit) spec_max_res : max specs to return
   *
   * XML nodes to print
   *
   * <specList start="0"  end="10" count="56"> <spec id="spc_id" dynamic="true_or_false">spc_name</spec> </specList>
   */
  private static void specList(AustinContext ctx, HttpServletRequest fzReq, JspWriter out) throws AustinException, IOException {
    // -1 means no spec is selected, so paging follows spec_start alone.
    specList(ctx, fzReq, out, -1);
  }

  private static void specList(AustinContext ctx, HttpServletRequest fzReq, JspWriter out, int selectedSpecId)
      throws AustinException, IOException {

    int attrGroupId = Integer.parseInt(fzReq.getParameter("attr_group_id"));
    int next_version_id = 999999999;
    int specStart = Integer.parseInt(fzReq.getParameter("spec_start"));
    int specMaxRes = Integer.parseInt(fzReq.getParameter("spec_max_res"));

    // union of specs included other than 'R' or 'N' (root 0) and specs included as 'R' (root 1)
    IQuery getSpecsForAttrs = ctx.getDBContext().newQuery(
        "select spc_name, spc_id, root from spc, (" //
        + "(select distinct agn_spec_id, 0 root from agn where " + "agn_version_id" + " <= " + next_version_id
        + " and " + "agn_next_version_id" + " >= " + next_version_id + " and " + "agn_attr_group_id"
        + " = " + attrGroupId + " and " + "agn_included" + " != '" + "R" + "' and "
        + "agn_included" + " != '" + "N" + "')"//
        + " union all (select distinct agn_spec_id, 1 root from agn where " + "agn_version_id" + " <= "
        + next_version_id + " and " + "agn_next_version_id" + " >= " + next_version_id + " and "
        + "agn_attr_group_id" + " = " + attrGroupId + " and " + "agn_included" + " = '"
        + "R" + "')) " //
        + " " //
        + " where " + "spc_id" + " = " + "agn_spec_id" + " "//
    );
    int queryCount = ((int[]) getSpecsForAttrs.getCountQuery().execute(Int1DProcessor.inst()))[0];

    // Follows the same paging rules as getAttrsForSpec, here keyed on spc_id.
    if (queryCount != 0 && specStart == queryCount) { // When last row is deleted, goto previous page
      specStart -= specMaxRes;
    }

    int specEnd = Math.min(specStart + specMaxRes, queryCount);

    if (queryCount > 0) {
      // Ordering by the upper-cased name makes the spec order ignore letter case.
      getSpecsForAttrs = getSpecsForAttrs.getOrderByQuery("upper(" + "spc_name" + ")", true);
    }
    if (queryCount > specMaxRes && selectedSpecId != -1) {
      int selectedSpecRowNumber = ((int[]) getSpecsForAttrs.getRowNumberQuery(new String[] {"spc_id"},
          "spc_id" + "=" + selectedSpecId)
          .execute(Int1DProcessor.inst()))[0];

      if (selectedSpecRowNumber < specStart || selectedSpecRowNumber >= specEnd) {
        specStart = (selectedSpecRowNumber / specMaxRes) * specMaxRes;
        specEnd = Math.min(specStart + specMaxRes, queryCount);
      }
    }

    out.println("<specList start=\"" + specStart + "\" " + " end=\"" + specEnd + "\" count=\"" + queryCount + "\">");
    if (queryCount > 0) {
      String[][] specData = (String[][]) getSpecsForAttrs.getRangeQuery(specStart, specEnd).execute();
      for (int i = 0; i < specData.length; i++) {
        // Column 2 is the root value from the union, so dynamic is true only for specs included as
        // 'R'.
        out.println("<spec id=\"" + specData[i][1] + "\" dynamic=\"" + "1".equals(specData[i][2]) + "\">" //
            + StringUtils.escapeForHTML(specData[i][0]) + "</spec>");
      }
    }
    out.println("</specList>");

  }

  // Recieves the selection chosen by the user and removes
  // All the attributes in the selection from the attribute group.
  private static void del(AustinContext ctx, HttpServletRequest fzReq) throws Exception {

    int attrGroupId = Integer.parseInt(fzReq.getParameter("attr_group_id"));
    String attributeSelectionXML = fzReq.getParameter("attribute_selection");

    // Parse the attribute selection xml passed in.
    Document attributeSelectionXMLDoc = XMLUtils.read(new StringReader(attributeSelectionXML), false, false);
    // commit becomes true only after a completed commit, so the finally block rolls back on every
    // other path, including exceptions not caught here.
    boolean commit = false;
    try {
      ctx.getDBContext().useTransaction();

      // If the root element has no type attribute, selectSingleNode returns null and getNodeValue
      // throws; the finally block rolls back and the exception propagates.
      Node node = XPathAPI.selectSingleNode(attributeSelectionXMLDoc.getDocumentElement(), "@type");
      // Check to see if it is dynamic or static.
      if (node.getNodeValue().equals("static")) {
        AttrGroup.remove(ctx, attrGroupId, new StaticAttributeSelection(ctx, attributeSelectionXML));
      } else {
        AttrGroup.remove(ctx, attrGroupId, new AttributeSelection(ctx, attributeSelectionXML));
      }

      ctx.getDBContext().commit();
      commit = true;
    } catch (AustinException e) {
      // An AustinException is printed and swallowed, so the caller goes on to render the lists
      // again.
      e.printStackTrace();
    } finally {
      if (!commit) {
        ctx.getDBContext().rollback();
      }
    }
  }

  // First data added to a group: spec + node
  private class FirstDataAdded {
    /**
     * -1 marks no spec or node; it is the value the lists receive when nothing was added.
     */
    int specId = -1;
    int attrId = -1;

    public String toString() {
      // Builds the selected element the client reads; for example, spec 5 and node 12 give a
      // selected element holding spec id 5 and node id 12.
      StringBuffer sbReturn = new StringBuffer();
      sbReturn.append("<selected>").append("<spec id=\"").append(specId).append("\" />\n").append("<node id=\"").append(attrId)
          .append("\" />").append("</selected>");

      return sbReturn.toString();
    }
  }

  // Recieves the selection chosen by the user and adds
  // All the attributes in the selection to the attribute group.
  private static void add(AustinContext ctx, HttpServletRequest fzReq, FirstDataAdded firstData) throws Exception {

    int attrGroupId = Integer.parseInt(fzReq.getParameter("attr_group_id"));
    String attributeSelectionXML = fzReq.getParameter("attribute_selection");

    // Parse the attribute selection xml passed in.
    Document attributeSelectionXMLDoc = XMLUtils.read(new StringReader(attributeSelectionXML), false, false);
    boolean commit = false;
    try {
      ctx.getDBContext().useTransaction();

      Node node = XPathAPI.selectSingleNode(attributeSelectionXMLDoc.getDocumentElement(), "@type");
      // Check to see if it is dynamic or static.
      if (node.getNodeValue().equals("static")) {
        StaticAttributeSelection selection = new StaticAttributeSelection(ctx, attributeSelectionXML);
        AttrGroup.add(ctx, attrGroupId, selection);

        // For a static selection, the first spec and node pair is read from the selection object
        // after the add.
        SpecNodeId firstSpecNode = selection.getFirstSpecNodeAdded();
        firstData.specId = firstSpecNode.getSpecId();
        firstData.attrId = firstSpecNode.getNodeId();
      } else {
        AttributeSelection selection = new AttributeSelection(ctx, attributeSelectionXML);

        // Add dynamic specs or dynamic attributes
        if (selection.isSpecOnly()) {
          // A spec-only selection yields just a spec id, so attrId stays -1 and no node is
          // preselected.
          firstData.specId = AttrGroup.addDynamicSpecs(ctx, attrGroupId, selection);
        } else {
          // Element 0 is the spec id and element 1 is the node id.
          int[] specIdNodeId = AttrGroup.add(ctx, attrGroupId, selection);
          firstData.specId = specIdNodeId[0];
          firstData.attrId = specIdNodeId[1];
        }
      }

      ctx.getDBContext().commit();
      commit = true;
    } catch (AustinException e) {
      e.printStackTrace();
    } finally {
      // On failure the ids are reset, so the follow-up lists are not positioned on rows that were
      // rolled back.
      if (!commit) {
        ctx.getDBContext().rollback();
        firstData.specId = -1;
        firstData.attrId = -1;
      }
    }
  }

  /**
   * Same staleness check as in the uploader, for this page's resource path.
   */
  public boolean _isStale() {
    StaleChecker checker = (StaleChecker) this.getServletConfig().getServletContext();
    Object object = null;
    long lastModified = 0;

    if (checker.isResourceStale("/trigo_content/attributeGroupServer.jsp", lastModified = 1130213831000L, "7.0.2.0"))
      return true;
    return false;
  }

  public static boolean _staticIsStale(StaleChecker checker) {
    Object object = null;
    long lastModified = 0;

    if (checker.isResourceStale("/trigo_content/attributeGroupServer.jsp", lastModified = 1130213831000L, "7.0.2.0"))
      return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
       throws IOException, ServletException {
    ServletContext application = this.getServletConfig().getServletContext();

    Object page = null;

    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, (String) null, true, 8192, true);
    JspWriter out = pageContext.getOut();
    JspWriter __originalOut = out;

    HttpSession session = request.getSession(true);

    try {

      // The content type is set before any body text is printed.
      response.setContentType("text/xml;charset=UTF-8");
      out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      out.print("\n");

      FuzaoThread.registerJSP("AttributeGroupServer");
      FuzaoRequest fzReq = new FuzaoRequest(request);

      // Used to determine the first additions made by user to group.
      FirstDataAdded firstData = new FirstDataAdded();

      out.println("<attributeGroupServer>");

      try {
        // The context comes from the session, so it is shared by this user's requests rather than
        // created here.
        AustinContext ctx = (AustinContext) fzReq.getSession().getAttribute("ctx");

        // A doit value other than the four handled ones yields only the empty root element.
        String doit = StringUtils.checkString(fzReq.getParameter("doit"), "");

        if (doit != null) {
          if (doit.equals("SPEC_LIST")) {
            specList(ctx, fzReq, out);
          } else if (doit.equals("ADD")) {
            add(ctx, fzReq, firstData);
            // println calls FirstDataAdded.toString, so the selected element is written before the
            // lists.
            out.println(firstData);
            // Passes the added ids so each list pages to show them; after a failed add they are -1
            // and paging is left as requested.
            specList(ctx, fzReq, out, firstData.specId);
            getAttrsForSpec(ctx, fzReq, out, firstData.specId, firstData.attrId);
          } else if (doit.equals("DEL")) {
            del(ctx, fzReq);

            // After a delete the lists use the request's paging parameters, and the
            // start-equals-count rule steps back a page if the deletion emptied the current one.
            specList(ctx, fzReq, out);
            getAttrsForSpec(ctx, fzReq, out);
          } else if (doit.equals("GET_ATTRS_FOR_SPEC")) {
            getAttrsForSpec(ctx, fzReq, out);
          }
        }
      } catch (Throwable e) {
        // The stack trace is printed and the throwable is rethrown to the outer handler; the
        // finally block still unregisters the thread and closes the root element.
        e.printStackTrace();
        throw e;
      } finally {
        FuzaoThread.unregisterThread();
        out.println("</attributeGroupServer>");
      }

      out.print("\n\n");
      out.print("\n");
    } catch (Throwable t) {
      // Unwinds any nested body writers back to the original writer before the error handling
      // runs.
      while ((out != null) && (out != __originalOut)) {
        out = pageContext.popBody();
      }

      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
