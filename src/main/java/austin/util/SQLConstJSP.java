package austin.util;

/** SQL text built for the administration pages. */
public class SQLConstJSP {

  /** Statement that refreshes a table's statistics (H2: ANALYZE TABLE). */
  public static String getAnalyzeTableSQL(String table) {
    return "ANALYZE TABLE " + checkName(table);
  }

  /** Statement that refreshes an index's statistics: H2 keeps them per table, so its table's. */
  public static String getAnalyzeIndexSQL(String table, String index) {
    // The index name is only checked; the statement names the table.
    checkName(index);
    return "ANALYZE TABLE " + checkName(table);
  }

  /**
   * A query in parentheses (so it also serves as a sub-query):
   * "(SELECT [COUNT(countOf)] | columns FROM table [WHERE conditions...])".
   * Conditions are joined by spaces, so each after the first brings its own AND/OR.
   */
  public static String getSelectQuery(String[] columns, String table, boolean where, boolean count,
      String countOf, String[] conditions, boolean distinct, Object orderBy) {
    // The parentheses are part of the result, so the text can be placed where a sub-query is
    // expected.
    StringBuffer sb = new StringBuffer("(SELECT ");
    if (distinct) sb.append("DISTINCT ");
    // With distinct as well, this gives "SELECT DISTINCT COUNT(*)"; countOf null counts all rows.
    if (count) sb.append("COUNT(").append(countOf == null ? "*" : countOf).append(")");
    else sb.append(columns == null || columns.length == 0 ? "*" : String.join(", ", columns));
    sb.append(" FROM ").append(table);
    // The conditions are ignored unless where is true and there is at least one.
    if (where && conditions != null && conditions.length > 0) {
      sb.append(" WHERE");
      // Each condition is trimmed and preceded by one space. For example, {"x = 1", "AND y = 2"}
      // gives " WHERE x = 1 AND y = 2".
      for (int i = 0; i < conditions.length; i++) sb.append(' ').append(conditions[i].trim());
    }
    if (orderBy != null) sb.append(" ORDER BY ").append(orderBy);
    return sb.append(")").toString();
  }

  /**
   * Size of the document store by folder, for the companies of the comma-separated id list and
   * the paths like pathLike ("" for all): path prefix up to the placeholder's number of slashes,
   * total size, number of documents, average size.
   */
  public static String getBlobDistQueryString(String placeHolder, String companyIds, String pathLike) {
    // Only a plain list of integers with no spaces passes, such as "12" or "3,-1,7", because it
    // goes into IN (...) unquoted.
    if (!companyIds.matches("-?\\d+(,-?\\d+)*")) throw new IllegalArgumentException("company ids: " + companyIds);
    // The placeholder stands for the repeat count until getBlobDistQueryToExecute replaces it.
    // With 2, "a/b/c.txt" gives "a/b/", and a path with fewer than 2 slashes gives NULL.
    String prefix = "REGEXP_SUBSTR(" + DOC_PATH + ", '^([^/]*/){" + placeHolder + "}')";
    // Quotes in pathLike are doubled to stay inside the literal; '%' and '_' remain LIKE
    // wildcards.
    String like = pathLike == null || pathLike.length() == 0 ? ""
        : " AND " + DOC_PATH + " LIKE '" + pathLike.replace("'", "''") + "'";
    // The prefix expression occurs three times and is grouped by itself. Paths too shallow for the
    // level give NULL and are dropped by the IS NOT NULL condition.
    return "SELECT " + prefix + " p, SUM(" + DOC_SIZE + "), COUNT(*), AVG(CAST(" + DOC_SIZE + " AS DOUBLE))"
        + " FROM " + DOC_TABLE + " WHERE " + DOC_COMPANY + " IN (" + companyIds + ")" + like
        + " AND " + prefix + " IS NOT NULL GROUP BY " + prefix + " ORDER BY p";
  }

  /** The query with its placeholder replaced by the number of slash levels. */
  public static String getBlobDistQueryToExecute(String nextPlaceHolder, String query, String placeHolder, String levels) {
    // Every occurrence of the placeholder is replaced. levels must parse as an int, otherwise a
    // NumberFormatException is thrown; "02" becomes "2".
    return query.replace(placeHolder, String.valueOf(Integer.parseInt(levels)));
  }

  /** The placeholder after this one ("1" gives "2"). */
  public static String getCurrentPlaceHolder(String placeHolder) {
    // A placeholder that is not a number counts as 0, so the result is "1".
    return String.valueOf(StringUtils.checkInt(placeHolder, 0) + 1);
  }

  /**
   * Rows of the view tcg_ctg_catalog (06_admin_logs.sql) that the usage report reads: catalog id
   * (ctg_catalog_cd) and type (ctg_type: CATALOG, or LOOKUP for lookup tables) of the content
   * part's tctg_ctg_catalog, read when queried (so the view does not depend on the order the
   * schema files run in); none while that table is missing.
   */
  public static java.sql.ResultSet catalogTypes(java.sql.Connection conn) throws java.sql.SQLException {
    org.h2.tools.SimpleResultSet rs = new org.h2.tools.SimpleResultSet();
    rs.addColumn("CTG_CATALOG_CD", java.sql.Types.INTEGER, 10, 0);
    rs.addColumn("CTG_TYPE", java.sql.Types.VARCHAR, 32, 0);
    // H2 first calls a table function with a "jdbc:columnlist:" connection only to learn its
    // columns, so the empty result with the columns set is enough there.
    if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) return rs;
    try (java.sql.Statement st = conn.createStatement();
         java.sql.ResultSet r = st.executeQuery("SELECT ctg_id, ctg_is_lkp FROM tctg_ctg_catalog")) {
      while (r.next()) rs.addRow(r.getInt(1), r.getInt(2) == 1 ? "LOOKUP" : "CATALOG");
    } catch (java.sql.SQLException e) {
      // The failure is only logged. Rows added before it stay in the result, and a missing table
      // gives no rows.
      austin.logger.Logger.getLogger("austin.db").error("tcg_ctg_catalog: " + e.getMessage());
    }
    return rs;
  }

  // the document store's documents (07_docstore.sql): table, company, path, size (bytes)
  static final String DOC_TABLE = "tdoc_dst_docstore";
  /**
   * These names are put into the query text unquoted.
   */
  static final String DOC_COMPANY = "dst_company_id";
  static final String DOC_PATH = "dst_doc_path";
  static final String DOC_SIZE = "dst_length";

  /**
   * One bare identifier: a letter or '_' first, then letters, digits, '_' or '$'. Quotes, dots and
   * spaces are refused, so the name can be put into the statement text as it stands.
   */
  private static String checkName(String name) {
    if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_$]*"))
      throw new IllegalArgumentException("not a table or index name: " + name);
    return name;
  }
}
