/*
 * Produces XML for an attribute-selection page, choosing the action from the "doit" request
 * parameter. Action 1 runs search, which pages through either spec rows or node rows grouped by
 * spec. Action 0 lists locales and spec types for dropdowns. Both paging renderers follow the same
 * order: run a count query, clamp the end index, write a modify_spec privilege element, then fetch
 * only the requested row range. The session attribute "ctx" supplies the context used for database
 * and security calls.
 */
package jsp_servlet._trigo_element;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.db.IQuery;
import austin.db.Int1DProcessor;
import austin.db.String2DProcessor;
import austin.enum_.gen.AttributeGroupTypeEnum;
import austin.enum_.gen.AttributeSelectionServerEnum;
import austin.enum_.gen.CommonAttributesEnum;
import austin.enum_.gen.SpecTypeEnum;
import austin.error.AustinException;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.util.DelimitedStringTools;
import austin.util.FuzaoThread;
import austin.util.LocaleUtils;
import austin.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import trigo_element.common.AttrGroup;
import trigo_element.common.AttributeSelection;
import trigo_element.interfaces.IAttrGroup;

import weblogic.servlet.jsp.PageContextImpl;

public final class __attributeSelectionServer extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	static int subMenu = ResourceList.PAGE_OBJ_CATALOG_EXPLORER_SERVER;
	private static Logger logger = Logger.getLogger("jsp.catalogExplorerServer");

	/**
	 * Reads the paging parameters and the search selection. Integer.parseInt throws
	 * NumberFormatException when browseMaxResults or listMaxResults is missing or not numeric;
	 * start gets 0 as its default instead. Boolean.valueOf yields true only for the text "true",
	 * ignoring case, so any other value for isSpecOnly picks the node list.
	 */
	private static void search(AustinContext ctx, JspWriter out, HttpServletRequest request) throws Exception, IOException {

		String searchSelection = request.getParameter("searchSelection");
		AttributeSelection attributeSelection = new AttributeSelection(ctx, searchSelection);
		int browseResultsMax = Integer.parseInt(request.getParameter("browseMaxResults"));
		int listResultsMax = Integer.parseInt(request.getParameter("listMaxResults"));
		int start = StringUtils.checkInt(request.getParameter("start"), 0);

		boolean isSpecOnly = Boolean.valueOf(request.getParameter("isSpecOnly")).booleanValue();


		if (isSpecOnly)
			renderXmlForSpecList(ctx, out, attributeSelection, listResultsMax, start);
		else
			renderXmlForList(ctx, out, attributeSelection, listResultsMax, start);


	}

	private static void renderXmlForList(AustinContext ctx, JspWriter out, AttributeSelection attributeSelection, int maxNodes, int start) throws AustinException, IOException {
		// The position of each column in this select list matters: indices 0 to 5 are read by
		// position below, and indices 6 and 7 are the ordering keys.
		String search = attributeSelection.getNodesQueryStr("spc_name, spc_id, nod_spec_id, nod_name, nod_id, noa_localized.noa_value,  upper(spc_name), noh_order", true);
		IQuery query = ctx.getDBContext().newQuery(search);

		// perform query just to get the record count
		int[] rowSet = (int[]) query.getCountQuery().execute(Int1DProcessor.inst());
		int recordCount = rowSet[0];
		// The end index is clamped to the record count. For example, with start 40, maxNodes 25
		// and 50 records, end is min(65, 50) = 50, and the range query returns rows 40 up to 50.
		int end = Math.min(start + maxNodes, recordCount);


		// Security model
		ISecurityAccessHandler security = (ISecurityAccessHandler) ctx.getSecurityContext();
		boolean canEdit = security.hasAccess(ObjectActionInfo.Spec__modify_spec);
		out.println("<security>");
		out.println("<privilege name=\"modify_spec\" access=\"" + canEdit + "\"/>");
		out.println("</security>");


		out.println("<nodes start=\"" + start + "\"  end=\"" + end + "\" count=\"" + recordCount + "\">");

		// With no records, the nodes element is written with no children, and neither the range
		// query nor the primary key lookup runs.
		if (recordCount > 0) {
			// Rows are ordered by result columns 6 and 7 of the select list (0-based),
			// upper(spc_name) then noh_order. Sorting by name keeps each spec's nodes adjacent, so
			// the grouping loop below opens one spec element per spec; with another order a spec
			// would be split into several elements.
			String[][] rowset = (String[][]) query.getOrderByQuery(new int[] { 6, 7 }, true).getRangeQuery(start, end).execute(String2DProcessor.inst());


			// collect the spec ids to look up their primary key nodes
			Set specIds = new HashSet();

			// Column 1 is spc_id; the HashSet keeps each spec id once even though a spec usually
			// appears on many node rows.
			for (int i = 0; i < rowset.length; i++) {
				specIds.add(rowset[i][1]);
			}

			// look up the primary key node of each spec
			String subquery = " select spa_spec_id, spa_value from spa" + " where " +
				DelimitedStringTools.fixInStatementMaxExpression ("spa_spec_id in", specIds, false) + 
				"  and spa_next_version_id = " + 999999999 + 
				"  and spa_name = '" + CommonAttributesEnum.PRIMARY_KEY_ENUM.db + "'";
				// The IN list is built from specIds by fixInStatementMaxExpression. Each result
				// row maps a spec id to its primary key attribute value; if a spec returned two
				// rows, the later one would overwrite the earlier in pks.
				IQuery subQuery = ctx.getDBContext().newQuery ( subquery );
				String[][] pksets = (String[][])subQuery.execute ( String2DProcessor.inst ());
				Map pks = new HashMap ( pksets.length );
				for ( int j = 0; j < pksets.length; j++ ) {
					pks.put ( pksets[j][0], pksets[j][1] );
				}			


				// write the nodes grouped by spec
				String currentSpecName = null;
				for (int i = 0; i < rowset.length; i++) {
					String specName = rowset[i][0];
					String specId = rowset[i][1];
					// A spec element is opened whenever the spec name differs from the previous
					// row's name, and the previous element is closed first; the null check skips
					// the close before the first spec.
					if (!specName.equals(currentSpecName)) {
						if (currentSpecName != null) {
							out.println("</spec>");
						}
						currentSpecName = specName;
						out.println("<spec id=\"" + specId + "\" name=\"" + StringUtils.escapeForHTML(currentSpecName) + "\">");
					}

					String nodSpecId = rowset[i][2];
					String nodName = rowset[i][3];
					String nodId = rowset[i][4];
					// Column 5 is the localized attribute value; only the exact text "yes" counts
					// as localized, so null or any other value gives false.
					boolean nodLocStatus = "yes".equals (rowset[i][5]);  

					out.print("<node id=\"" + nodId + "\" specId=\"" + nodSpecId + "\" localized=\"" + nodLocStatus + "\"");
					// A node is marked as the primary key node when its id equals the primary key
					// value stored for its spec. A spec with no entry in pks gives null, so the
					// comparison is false.
					if (nodId.equals(pks.get(specId)))
						out.print(" pkNode=\"true\"");
					out.println(">" + StringUtils.escapeForHTML(nodName) + "</node>");
				}
				// Closes the last open spec element; the length check keeps a stray closing tag
				// out of an empty range.
				if (rowset.length > 0)
					out.println("</spec>");
			}

			out.println("</nodes>");
		}

		/**
		 * Lists specs only. It uses the same count, clamp and privilege steps as renderXmlForList,
		 * but applies no extra ordering to the range query. Column 0 holds the name and column 1
		 * the id, and each spec is written as a self-closing element.
		 */
		private static void renderXmlForSpecList(AustinContext ctx, JspWriter out, AttributeSelection attributeSelection, int maxSpecs, int start) throws AustinException, IOException {
			String query = attributeSelection.getSpecsQueryStr();
			IQuery sQuery = ctx.getDBContext().newQuery(query);

			// perform query just to get the record count
			int[] rowSet = (int[]) sQuery.getCountQuery().execute(Int1DProcessor.inst());
			int recordCount = rowSet[0];
			int end = Math.min(start + maxSpecs, recordCount);


			// Security model
			ISecurityAccessHandler security = (ISecurityAccessHandler) ctx.getSecurityContext();
			boolean canEdit = security.hasAccess(ObjectActionInfo.Spec__modify_spec);
			out.println("<security>");
			out.println("<privilege name=\"modify_spec\" access=\"" + canEdit + "\"/>");
			out.println("</security>");


			out.println("<specs start=\"" + start + "\"  end=\"" + end + "\" count=\"" + recordCount + "\">");

			if (recordCount > 0) {
				String[][] specRowset = (String[][]) sQuery.getRangeQuery(start, end).execute(String2DProcessor.inst());
				for (int i = 0; i < specRowset.length; i++) {
					String specName = specRowset[i][0];
					String specId = specRowset[i][1];

					out.println("<spec id=\"" + specId + "\" name=\"" + StringUtils.escapeForHTML(specName) + "\" />");

				}
			}

			out.println("</specs>");
		}

/**
 * Asks the servlet context, cast to StaleChecker, whether the JSP resource is stale against the
 * timestamp and version embedded here.
 */
public boolean _isStale() {
	weblogic.servlet.jsp.StaleChecker _staleChecker = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
	weblogic.servlet.jsp.StaleIndicator _stale = null;
	long _lastModified = 0;
	
	if (_staleChecker.isResourceStale("/trigo_element/attributeSelectionServer.jsp", 1130213835000L, "7.0.2.0")) return true;
	return false;
}

/**
 * Same check as _isStale, using a checker passed in by the caller instead of one from the servlet
 * config.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker _staleChecker) {
	weblogic.servlet.jsp.StaleIndicator _stale = null;
	long _lastModified = 0;
	
	if (_staleChecker.isResourceStale("/trigo_element/attributeSelectionServer.jsp", 1130213835000L, "7.0.2.0")) return true;
	return false;
}

/**
 * Handles each request. It gets a page context with an 8192-character buffer and autoflush on,
 * then writes the XML prolog and the attributeSelectionServer root element around whichever action
 * was requested.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws java.io.IOException, ServletException {
		javax.servlet.ServletContext application = this.getServletConfig().getServletContext();

		javax.servlet.jsp.JspWriter oldOut = null;
		Object page = this;
		javax.servlet.jsp.JspWriter out = null;
		
		javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		
		out = pageContext.getOut();
		JspWriter _originalOut = out;		

		
		// Passing true creates a session if none exists, so the getSession call on trigoRequest
		// below returns a session rather than null.
		request.getSession(true);
		
		try {

	// The content type and charset are set before any body text is printed so that they match the
	// UTF-8 encoding declared in the prolog.
	response.setContentType("text/xml;charset=UTF-8");
			out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			out.print("\n");
			out.print("\n");
			FuzaoThread.registerJSP ( "AttributeSelectionServer" );
			
			FuzaoRequest trigoRequest = new FuzaoRequest(request);
			out.println("<attributeSelectionServer>");
			try {
				AustinContext ctx = (AustinContext) (((HttpServletRequest) trigoRequest).getSession().getAttribute("ctx"));

				String doit = StringUtils.checkString(trigoRequest.getParameter("doit"), "");


				// determine the requested action
				AttributeSelectionServerEnum val = AttributeSelectionServerEnum.getEnumFromDbName(doit);
				// If no enum entry matches doit, val is null and the root element is written with
				// no content.
				if (val != null) {

				switch (val.num) {
					case 1:
				search(ctx, out, trigoRequest);
				break;

				case 0:
					out.println("<results>");
					SpecTypeEnum[] specTypes;
					Set locales;
					// In the attribute group context, locales come from the group, with company
					// locales as the fallback when the group has none. Inheritance groups offer
					// only sub specs; all other group types offer primary and secondary specs. In
					// any other context, company locales and every spec type are used.
					if ("attr_group".equals(trigoRequest.getParameter("ctxName"))) {
						IAttrGroup group = AttrGroup.getById(ctx, Integer.parseInt(trigoRequest.getParameter("attr_group_id")));
						locales = group.getLocales(ctx);
						if (locales.size() == 0) {
							ISecurityAccessHandler secHandler = (ISecurityAccessHandler) ctx.getSecurityContext();
							locales = secHandler.getCompanyLocales();
						}
						AttributeGroupTypeEnum type = group.getType();
						// override spec type only if we have inheritance group
						if (type == AttributeGroupTypeEnum.INHERITANCE_ENUM) {
							specTypes = new SpecTypeEnum[] { SpecTypeEnum.SUB_SPEC_ENUM };
						}
						else {
							specTypes = new SpecTypeEnum[] { SpecTypeEnum.PRIMARY_SPEC_ENUM, SpecTypeEnum.SECONDARY_SPEC_ENUM };
						}			
					}
					else {
						ISecurityAccessHandler secHandler = (ISecurityAccessHandler) ctx.getSecurityContext();
						locales = secHandler.getCompanyLocales();
						specTypes = SpecTypeEnum.getEnums();
					}

					out.println("<locales>");
					Locale[] sortedLocales = LocaleUtils.convertLocaleSetToSortedArray(locales);
					for (int i = 0; i < sortedLocales.length; i++) {
						Locale locale = sortedLocales[i];
						// Locale.getDisplayName() with no argument renders the name in the JVM
						// default locale, while value carries the locale's toString form, such as
						// en_US.
						out.println("<locale name=\"" + locale.getDisplayName() + "\" value=\"" + locale + "\"/>");
					}
					out.println("</locales>");

					// fill in the spec type dropdown
					out.println("<specTypes>");
					for (int i = 0; i < specTypes.length; i++) {
						austin.enum_.Enum specType = specTypes[i];
						// The name is the spec type's text as produced by toString(ctx), and the
						// value is its db code; both are escaped before being placed in
						// attributes.
						out.println("<specTypeEnum name=\"" + StringUtils.escapeForHTML(specType.toString(ctx)) + "\" value=\"" + StringUtils.escapeForHTML(specType.db) + "\"/>");
					}
					out.println("</specTypes>");
					out.println("</results>");	
					break;
				}
				}
			}
			catch (Throwable th) {
				// The error is printed and rethrown. The finally block still unregisters the
				// thread and closes the root element, and only then does the outer catch handle
				// the page exception.
				th.printStackTrace();
				throw th;
			}
			finally {
				FuzaoThread.unregisterThread ();
				out.println("</attributeSelectionServer>");
			}

			out.print("\n");
			out.print("\n");
		}
		catch (Throwable t) {
			// Pops any nested body writers until out is the original writer again, so the page
			// exception handler writes to the page's own output.
			while ((out != null) && (out != _originalOut))
			out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(t);
		}

	
	}
}
