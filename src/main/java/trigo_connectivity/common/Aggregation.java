package trigo_connectivity.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import austin.context.AustinContext;
import austin.enum_.gen.RequestStatusEnum;
import austin.enum_.gen.UsageReportDataTypeEnum;
import austin.error.AustinException;
import austin.event.CountUsage;
import austin.event.Enqueue;
import austin.gendb.GenAppReqRequest;
import austin.gendb.GenAppReqRequestTable;
import austin.gendb.GenCtgFeeFeed;
import austin.gendb.GenCtgFeeFeedTable;
import austin.util.StringUtils;
import trigo_content.common.Catalog;
import trigo_content.common.ContentDb;
import trigo_content.common.Item;
import trigo_element.common.Node;
import trigo_element.common.Spec;

/**
 * A feed's load of a fetched file into its catalog. The file is comma-separated text (quotes
 * around a value holding commas, quotes or line breaks; "" for a quote); its first line names the
 * columns, each an attribute of the feed's file spec (the catalog's spec when the feed has none),
 * and a column goes to the catalog spec's attribute of the same name (case ignored). Each further
 * line is an item: the one with the same primary key is updated, else a new item is added. A
 * line that breaks the spec's rules is refused and reported; the others are loaded.
 */
public class Aggregation {

  protected Aggregation() {
  }

  /** Loads the docstore file at archivePath with the feed of the scheduler job; returns the report as HTML. */
  public static String loadProcess(AustinContext ctx, int jobId, String archivePath, String paramsPath) throws AustinException {
    // The feed is found by its scheduler job, not by its own id.
    GenCtgFeeFeed feed = GenCtgFeeFeedTable.getByJobId(ctx, jobId);
    if (feed == null) {
      throw new AustinException(ctx.getMessage(austin.locale.ResourceList.AGGREGATION_ERROR_NONEXISTANT_FEED, null));
    }
    String text = ctx.getDocStoreMgr().get(archivePath, true).getContent();
    return load(ctx, feed, text).replace("\n", "<br>\n");
  }

  /** Loads as loadProcess once the request is approved; otherwise says the load waits. */
  public static String delayLoadForApproval(AustinContext ctx, int jobId, String archivePath, String paramsPath, int requestId)
      throws AustinException {
    GenAppReqRequest req = (GenAppReqRequest) GenAppReqRequestTable.getById(ctx, ctx.getCompanyId(), requestId);
    if (req == null) {
      throw new AustinException("There is no request " + requestId);
    }
    // Any status other than approved returns a message without loading and without throwing.
    if (RequestStatusEnum.getEnumFromDbName(req.getStatus()) != RequestStatusEnum.APPROVED_ENUM) {
      return "The load of " + StringUtils.getNameFromPath(archivePath) + " waits for the approval of request " + requestId + ".";
    }
    return loadProcess(ctx, jobId, archivePath, paramsPath);
  }

  /** Loads the file's text into the feed's catalog; returns the report, one line per refused line. */
  public static String load(AustinContext ctx, GenCtgFeeFeed feed, String text) throws AustinException {
    Catalog catalog = Catalog.load(ctx, feed.getCatalogId(), ContentDb.LATEST);
    if (catalog == null) {
      throw new AustinException("The catalog of feed " + feed.getName() + " does not exist");
    }
    Spec target = catalog.getCatalogSpec();
    // A negative file spec id means the feed has none, and the catalog spec serves for both
    // checks.
    Spec fileSpec = feed.getFileSpecId() < 0 ? target : Spec.load(ctx, feed.getFileSpecId());
    if (fileSpec == null) {
      throw new AustinException("The file spec of feed " + feed.getName() + " does not exist");
    }
    // Row 0 is the header; items start at row 1.
    List<List<String>> rows = parse(text);
    if (rows.isEmpty()) {
      throw new AustinException("The file is empty");
    }
    // An unknown header column throws before any item is touched, so a bad header loads nothing.
    int[] columns = mapColumns(rows.get(0), fileSpec, target);
    Node pk = target.getPrimaryKeyNode();
    int added = 0;
    int updated = 0;
    StringBuffer refused = new StringBuffer();
    for (int r = 1; r < rows.size(); r++) {
      List<String> row = rows.get(r);
      // A blank line parses as one empty value and is skipped.
      if (row.size() == 1 && row.get(0).trim().length() == 0) {
        continue;
      }
      Map<Integer, String> values = new HashMap<>();
      // Values beyond the header are ignored. Missing or empty values leave the attribute as it
      // was, and unset on a new item.
      for (int c = 0; c < columns.length && c < row.size(); c++) {
        if (columns[c] >= 0 && row.get(c).length() > 0) {
          // If two header columns name the same attribute, the later non-empty value wins.
          values.put(columns[c], row.get(c));
        }
      }
      // Without a primary key node, or with an empty key cell, every line adds a new item.
      String key = pk == null ? null : values.get(pk.getNodeId());
      // Only the latest version of an item is matched; if several match, the first row returned is
      // used.
      String[][] found = key == null ? new String[0][] : ctx.getDBContext().executeQuery("SELECT itm_id FROM tctg_itm_item"
          + " WHERE itm_container_id = ? AND itm_primary_key = ? AND itm_next_version_id = ?", catalog.getId(), key, ContentDb.LATEST);
      Item item = found.length > 0 ? (Item) catalog.getItemById(Integer.parseInt(found[0][0])) : (Item) catalog.newItem();
      for (Map.Entry<Integer, String> v : values.entrySet()) {
        item.setAttributeValue(v.getKey(), v.getValue());
      }
      // A refused line is not saved, and lines saved before it stay saved.
      List<String> errors = item.validate(new ArrayList());
      if (!errors.isEmpty()) {
        refused.append("Line ").append(r + 1).append(" refused: ").append(String.join(" ", errors)).append('\n');
        continue;
      }
      // A negative save result counts as neither added nor updated, and it is not reported as
      // refused.
      if (item.save() >= 0) {
        if (found.length > 0) {
          updated++;
        } else {
          added++;
        }
      }
    }
    // The event and the usage are recorded even when every line was refused.
    Enqueue.event(ctx, "FEED_LOADED", "Feed, " + feed.getName() + ", was loaded into catalog " + catalog.getName() + ": " + added
        + " items added, " + updated + " items updated.");
    new CountUsage(ctx).record(UsageReportDataTypeEnum.CTG_FILE_TO_DB_UPLOADED_ENUM.db, "Feed " + feed.getName() + " into catalog " + catalog.getName());
    return "Loaded into catalog " + catalog.getName() + ": " + added + " items added, " + updated + " items updated.\n" + refused;
  }

  /**
   * For each header column, the node id of the catalog spec's attribute it goes to; a column that
   * names no attribute of the file spec, or one the catalog spec lacks, is refused.
   */
  static int[] mapColumns(List<String> header, Spec fileSpec, Spec target) throws AustinException {
    // Position c of the result belongs to column c of every line. Names are trimmed and compared
    // ignoring case.
    int[] columns = new int[header.size()];
    for (int c = 0; c < header.size(); c++) {
      String name = header.get(c).trim();
      // One unknown column fails the whole file, not just that column.
      if (nodeNamed(fileSpec, name) == null) {
        throw new AustinException("Column " + (c + 1) + " (" + name + ") is not an attribute of the file spec " + fileSpec.getName());
      }
      Node n = nodeNamed(target, name);
      if (n == null) {
        throw new AustinException("The catalog spec " + target.getName() + " has no attribute " + name);
      }
      columns[c] = n.getNodeId();
    }
    return columns;
  }

  /**
   * This returns the first node whose name matches ignoring case, or null.
   */
  private static Node nodeNamed(Spec spec, String name) {
    for (Node n : spec.getNodes()) {
      if (n.getName().equalsIgnoreCase(name)) {
        return n;
      }
    }
    return null;
  }

  /** The lines of comma-separated text and their values (see the class comment). */
  public static List<List<String>> parse(String text) throws AustinException {
    List<List<String>> rows = new ArrayList<>();
    List<String> row = new ArrayList<>();
    StringBuilder v = new StringBuilder();
    boolean quoted = false;
    int line = 1;
    int n = text.length();
    // A leading byte order mark is dropped so it does not become part of the first column name.
    if (n > 0 && text.charAt(0) == '\uFEFF') {
      text = text.substring(1);
      n--;
    }
    for (int i = 0; i < n; i++) {
      char ch = text.charAt(i);
      if (quoted) {
        // Inside quotes, "" stands for one quote character.
        if (ch == '"' && i + 1 < n && text.charAt(i + 1) == '"') {
          v.append('"');
          i++;
        } else if (ch == '"') {
          quoted = false;
          // After a closing quote only a comma, a line break or the end of the text may follow;
          // "ab"c throws.
          if (i + 1 < n && ",\r\n".indexOf(text.charAt(i + 1)) < 0) {
            throw new AustinException("Line " + line + ": a closing quote must end the value");
          }
        } else {
          // Line breaks inside quotes are counted too, so errors name the physical line.
          if (ch == '\n') {
            line++;
          }
          v.append(ch);
        }
      } else if (ch == '"' && v.length() == 0) {
        quoted = true;
      } else if (ch == ',') {
        row.add(v.toString());
        v.setLength(0);
      } else if (ch == '\n' || ch == '\r') {
        // \r\n counts as one break, and a lone \r also ends a line.
        if (ch == '\r' && i + 1 < n && text.charAt(i + 1) == '\n') {
          i++;
        }
        row.add(v.toString());
        v.setLength(0);
        rows.add(row);
        row = new ArrayList<>();
        line++;
      } else {
        v.append(ch);
      }
    }
    if (quoted) {
      throw new AustinException("Line " + line + ": a quoted value is not closed");
    }
    // The last line needs no closing break, and a trailing break adds no empty row. Empty text
    // gives no rows.
    if (v.length() > 0 || !row.isEmpty()) {
      row.add(v.toString());
      rows.add(row);
    }
    return rows;
  }
}
