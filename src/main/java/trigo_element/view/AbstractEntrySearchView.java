/*
 * Builds attribute search screens from request parameters: read fills rows, keyed by node, with
 * four form values per attribute. getDataSource renders the rows as HTML inputs,
 * getCheckedAttributes turns included rows into search criteria, and
 * getPreselectedAttribsHiddenForm writes the row list back so the next request rebuilds the same
 * rows. populateSearchParameters stores the included rows for a saved search. ctx and form must be
 * set before the rendering methods are used.
 */
package trigo_element.view;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import austin.austinBeans.SearchParametersBean;
import austin.context.AustinContext;
import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.SearchPredicateEnum;
import austin.screen.SearchCriterion;
import austin.util.StringUtils;
import austin.view.HTMLWidget;
import austin.web.webobjects.Form;
import trigo_element.common.Node;

/**
 * An attribute search screen: one row per search attribute with the fields inc_&lt;node&gt;
 * (include), neg_&lt;node&gt; (negate), pred_&lt;node&gt; (predicate) and val_&lt;node&gt; (value).
 * The attributes searched travel in a hidden field (comma separated node ids).
 */
public class AbstractEntrySearchView {
  protected AustinContext ctx;
  protected Form form;
  /** node -> {include, negate, predicate, value}. */
  protected final LinkedHashMap<Node, String[]> rows = new LinkedHashMap<>();

  protected AbstractEntrySearchView() {
  }

  /** Reads the rows of the request (the attributes listed in the hidden field name, plus add). */
  protected void read(HttpServletRequest request, List<Node> all, String listName, String add, SearchParametersBean saved) {
    List<String> ids = new ArrayList<>();
    String list = request.getParameter(listName);
    // Picks the attributes to show: the hidden list when the field is present (even empty), else
    // the saved search's attributes, else all nodes.
    if (list != null) {
      for (String s : list.split(",")) {
        if (s.trim().length() > 0) {
          ids.add(s.trim());
        }
      }
    } else if (saved != null && saved.getNumberOfSearchParameters() > 0) {
      for (String[] p : saved.getParameters()) {
        ids.add(p[0]);
      }
    } else {
      for (Node n : all) {
        ids.add(n.getId());
      }
    }
    String added = request.getParameter(add);
    // The added id is appended only once; an id already listed is not repeated.
    if (added != null && added.trim().length() > 0 && !ids.contains(added.trim())) {
      ids.add(added.trim());
    }
    // Rows follow the order of ids; an id matching no node in all is dropped.
    for (String id : ids) {
      for (Node n : all) {
        if (n.getId().equals(id)) {
          String[] r = {request.getParameter("inc_" + id) != null ? "Y" : "", request.getParameter("neg_" + id) != null ? "Y" : "",
              StringUtils.checkString(request.getParameter("pred_" + id), ""), StringUtils.checkString(request.getParameter("val_" + id), "")};
          // Only without a hidden list do saved values replace the request's: a saved entry
          // {nodeId, predicate, negate, value} becomes the row {"Y", negate, predicate, value}, so
          // saved attributes start included.
          if (list == null && saved != null) {
            for (String[] p : saved.getParameters()) {
              if (p[0].equals(id)) {
                r = new String[] {"Y", p[2], p[1], p[3]};
              }
            }
          }
          // Nodes compare by id, so a repeated id reuses the same key and its last row wins.
          rows.put(n, r);
        }
      }
    }
  }

  public Form getForm() {
    return form;
  }

  /** The table rows: include, attribute, negation, predicate, data. */
  public Object getDataSource() {
    List<String[]> l = new ArrayList<>();
    for (Map.Entry<Node, String[]> e : rows.entrySet()) {
      String id = e.getKey().getId();
      String[] r = e.getValue();
      // Typing in the value field ticks the row's include box through this script.
      String mark = "document.forms['" + form.getName() + "'].inc_" + id + ".checked = true";
      // Numeric attributes get the number predicate widget and others the string one; the path and
      // value are HTML-escaped.
      l.add(new String[] {
          "<input type=checkbox name=inc_" + id + (r[0].length() > 0 ? " checked" : "") + ">",
          StringUtils.escapeForHTML(e.getKey().getPath()),
          "<input type=checkbox name=neg_" + id + (r[1].length() > 0 ? " checked" : "") + ">",
          HTMLWidget.getPredicateWidgetForType(ctx, e.getKey().isNumber() ? BasicTypeEnum.NUMBER_ENUM : BasicTypeEnum.STRING_ENUM, "pred_" + id, r[2], true).toString(),
          "<input type=text class=form size=30 name=val_" + id + " value=\"" + StringUtils.escapeForHTML(r[3]) + "\" onchange=\"" + mark + "\">"});
    }
    return l;
  }

  /** The conditions of the included rows (List of SearchCriterion). */
  public Object getCheckedAttributes() {
    List<SearchCriterion> l = new ArrayList<>();
    for (Map.Entry<Node, String[]> e : rows.entrySet()) {
      String[] r = e.getValue();
      SearchPredicateEnum p = SearchPredicateEnum.getEnumFromStrValue(ctx, r[2]);
      // Rows without the include mark are skipped; predicate text that matches no enum falls back
      // to equals.
      if (r[0].length() > 0) {
        l.add(new SearchCriterion(e.getKey().getNodeId(), p == null ? SearchPredicateEnum.EQUALS_ENUM : p, r[3], r[1].length() > 0, e.getKey().isNumber()));
      }
    }
    return l;
  }

  /** The hidden field carrying the search attributes. */
  public String getPreselectedAttribsHiddenForm(AustinContext c, String name) {
    StringBuilder sb = new StringBuilder();
    for (Node n : rows.keySet()) {
      sb.append(sb.length() == 0 ? "" : ",").append(n.getId());
    }
    // Ids are joined with commas in row order, the form read splits for the hidden list.
    return "<input type=hidden name=" + name + " value='" + sb + "'>";
  }

  /** Puts the included rows into a saved-search bean. */
  public void populateSearchParameters(SearchParametersBean bean) {
    List<String[]> l = new ArrayList<>();
    for (Object o : (List) getCheckedAttributes()) {
      SearchCriterion c = (SearchCriterion) o;
      // Each entry is {nodeId, predicate db name, "Y" or "" for negate, value}, the layout read
      // maps back into a row.
      l.add(new String[] {String.valueOf(c.nodeId), c.predicate.db, c.negate ? "Y" : "", c.value});
    }
    bean.setParameters(l);
  }
}
