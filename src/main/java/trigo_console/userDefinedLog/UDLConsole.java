/*
 * Writes the entries of one user-defined log as a table, one row per entry in the order
 * getLogEntries returns them. Each row names the item or category the entry is about and has a
 * delete button that passes the entry id to the page's submitDeleteLogEntry. Unlike
 * InheritanceRulesConsole, display carries out no action itself.
 */
package trigo_console.userDefinedLog;

import javax.servlet.jsp.JspWriter;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.enum_.gen.EntryTypeEnum;
import austin.gendb.GenCtgUleUserLogEntry;
import austin.jspTools.TableBean;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import trigo_console.common.AbstractConsole;
import trigo_content.common.UserDefinedLog;
import trigo_content.interfaces.ICatalog;
import trigo_content.interfaces.ICategory;
import trigo_content.interfaces.ICategoryTree;
import trigo_content.interfaces.IItem;

/**
 * The entries of a user-defined log (user_defined_logs_detail): date, item or category, text,
 * and a delete button (the page's submitDeleteLogEntry, through the reload form).
 */
public class UDLConsole extends AbstractConsole {
  private final UserDefinedLog log;

  public UDLConsole(AustinContext ctx, FuzaoRequest request, JspWriter out, int subMenu, UserDefinedLog log) {
    super(ctx, request, out, subMenu);
    this.log = log;
  }

  public void display() throws Exception {
    String[] headers = {"Date", "Entry", "Log", ""};
    TableBean table = new TableBean(request, ctx, subMenu, "Log Entries", headers.length, headers, null, "");
    table.setMsgIfEmpty("No entries in this log");
    GenCtgUleUserLogEntry[] entries = log.getLogEntries();
    for (int i = 0; i < entries.length; i++) {
      GenCtgUleUserLogEntry e = entries[i];
      table.addRow(new String[] {
          String.valueOf(e.getDate()),
          UtilBean.html(entryName(e)),
          UtilBean.html(e.getLog()),
          UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_DELETE_BUTTON),
              "onclick=\"submitDeleteLogEntry('" + e.getId() + "'); return false\"", true)});
    }
    // One row per entry, so the entry count is the row count.
    totalRows = entries.length;
    out.println(table.displayTable());
  }

  /** "Item: primary key" or "Category: name"; the id when the entry no longer exists. */
  private String entryName(GenCtgUleUserLogEntry e) throws Exception {
    // Resolves the entry inside its container. For an item entry, the container id is a catalog
    // and the name is the item's primary key. For any other type, the container is a category tree
    // and the name is the category's name. A missing container or object at either step leaves
    // name null.
    String name = null;
    if (EntryTypeEnum.ITEM_ENUM.db.equals(e.getEntryType())) {
      ICatalog c = ctx.getCatalogMgr().getCatalogById(e.getContainerId());
      IItem item = c == null ? null : c.getItemById(e.getEntryId());
      name = item == null ? null : item.getPrimaryKey();
    } else {
      ICategoryTree t = ctx.getCatalogMgr().getCategoryTreeById(e.getContainerId());
      ICategory cat = t == null ? null : t.getCategory(e.getEntryId());
      name = cat == null ? null : cat.getName();
    }
    // Uses the type's localized label when the db value maps to an enum, else the raw db value.
    // For example, an item 42 that its catalog no longer finds gives the label followed by ":
    // #42".
    austin.enum_.Enum type = EntryTypeEnum.getEnumFromDbName(e.getEntryType());
    return (type == null ? e.getEntryType() : type.toString(ctx)) + ": " + (name == null ? "#" + e.getEntryId() : name);
  }
}
