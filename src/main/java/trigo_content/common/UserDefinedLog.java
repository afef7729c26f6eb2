/*
 * Keeps named logs attached to a catalog or category tree, and their dated text entries. A log is
 * built in memory and written by toDb, which checks its name and container before an INSERT or
 * UPDATE. Entries are added, deleted and read through the log's id, so a log needs an id from
 * toDb(INSERT) or a load first. A log that is not a running log keeps only the newest entry per
 * item or category. The period methods share one WHERE builder that limits entries to items and to
 * whole days.
 */
package trigo_content.common;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import austin.context.AustinContext;
import austin.enum_.gen.ContainerTypeEnum;
import austin.enum_.gen.EntryTypeEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgUleUserLogEntry;

/**
 * A user-defined log of a catalog or category tree (tctg_udl_user_defined_log): a named list of
 * dated texts written about the container's items or categories (tctg_ule_user_log_entry). A
 * running log keeps every entry; in any other log a new entry replaces the earlier ones about the
 * same item or category.
 */
public class UserDefinedLog {
  /** toDb modes. */
  public static final int INSERT = 0;
  public static final int DELETE = 1;
  public static final int UPDATE = 2;

  /**
   * It ends with the company filter, so callers only append further AND conditions and pass the
   * company id first.
   */
  private static final String SELECT = "SELECT udl_id, udl_name, udl_container_id, udl_container_type, udl_description, udl_running_log"
      + " FROM tctg_udl_user_defined_log WHERE udl_company_id = ?";

  private final AustinContext ctx;
  /**
   * -1 marks a log not yet stored; toDb(INSERT) replaces it with a sequence value.
   */
  private int id = -1;
  private String name;
  private int containerId;
  private ContainerTypeEnum containerType;
  private String description;
  private boolean runningLog;

  /** A new log (stored by toDb(INSERT)); containerType: the ContainerTypeEnum number. */
  public UserDefinedLog(AustinContext ctx, String name, int containerId, int containerType, String description, boolean runningLog) {
    this.ctx = ctx;
    this.name = name;
    this.containerId = containerId;
    // An unknown number leaves containerType null, which toDb rejects.
    this.containerType = (ContainerTypeEnum) austin.enum_.Enum.getEnumByNum(ContainerTypeEnum.class, containerType);
    this.description = description;
    this.runningLog = runningLog;
  }

  private static UserDefinedLog read(AustinContext ctx, Object[] r) {
    // The running-log flag is stored as 1 for true; any other value reads as false.
    UserDefinedLog l = new UserDefinedLog(ctx, ContentDb.str(r[1]), ContentDb.toInt(r[2]),
        ContainerTypeEnum.getEnumFromDbName(ContentDb.str(r[3])).num, ContentDb.str(r[4]), ContentDb.toInt(r[5]) == 1);
    l.id = ContentDb.toInt(r[0]);
    return l;
  }

  public static UserDefinedLog getLogById(AustinContext ctx, int id) throws AustinException {
    Object[] r = ContentDb.one(ctx, SELECT + " AND udl_id = ?", ctx.getCompanyId(), id);
    if (r == null) {
      throw new AustinException("No user defined log with id " + id);
    }
    return read(ctx, r);
  }

  /** The logs of a container, by name. */
  public static UserDefinedLog[] getLogByContainerIdContainerType(AustinContext ctx, int containerId, String containerType) {
    List<Object[]> rows = ContentDb.query(ctx, SELECT + " AND udl_container_id = ? AND udl_container_type = ? ORDER BY UPPER(udl_name), udl_id",
        ctx.getCompanyId(), containerId, containerType);
    UserDefinedLog[] logs = new UserDefinedLog[rows.size()];
    for (int i = 0; i < logs.length; i++) {
      logs[i] = read(ctx, rows.get(i));
    }
    return logs;
  }

  /** Stores the log: INSERT (a new log gets its id), DELETE (with its entries) or UPDATE. */
  public void toDb(int mode) throws AustinException {
    // A delete needs only the id, so it skips the name and container checks.
    if (mode == DELETE) {
      ContentDb.update(ctx, "DELETE FROM tctg_udl_user_defined_log WHERE udl_id = ? AND udl_company_id = ?", id, ctx.getCompanyId());
      return;
    }
    // The name is trimmed before both the duplicate check and the write, so "  Notes " is stored
    // as "Notes".
    if (name == null || name.trim().length() == 0) {
      throw new AustinException("The log needs a name.");
    }
    name = name.trim();
    if (containerType == null || ctx.getCatalogMgr().getContainerByIdType(containerId, containerType) == null) {
      throw new AustinException("The log's catalog or hierarchy does not exist.");
    }
    // Names are unique per container regardless of case. Excluding the log's own id lets an update
    // keep its name. For a new log the id is -1, which excludes nothing.
    if (ContentDb.count(ctx, "SELECT COUNT(*) FROM tctg_udl_user_defined_log WHERE udl_company_id = ? AND udl_container_id = ?"
        + " AND udl_container_type = ? AND UPPER(udl_name) = UPPER(?) AND udl_id <> ?", ctx.getCompanyId(), containerId, containerType.db, name, id) > 0) {
      throw new AustinException("A log named " + name + " already exists for this container.");
    }
    if (mode == INSERT) {
      // The id is taken from the sequence before the row is written, so it is set on this object
      // even if the insert fails.
      id = ctx.getDBContext().nextVal("seq_udl_id");
      ContentDb.update(ctx, "INSERT INTO tctg_udl_user_defined_log (udl_id, udl_company_id, udl_name, udl_container_id, udl_container_type,"
          + " udl_description, udl_running_log) VALUES (?, ?, ?, ?, ?, ?, ?)", id, ctx.getCompanyId(), name, containerId, containerType.db,
          description, runningLog ? 1 : 0);
    } else {
      // An update changes the name, description and running flag only; the container stays as
      // first stored.
      ContentDb.update(ctx, "UPDATE tctg_udl_user_defined_log SET udl_name = ?, udl_description = ?, udl_running_log = ? WHERE udl_id = ? AND udl_company_id = ?",
          name, description, runningLog ? 1 : 0, id, ctx.getCompanyId());
    }
  }

  /** The id for a new entry of this log. */
  public Object getLogEntrySequence() {
    // The caller puts this value into the entry it passes to insertLogEntry as its id.
    return Integer.valueOf(ctx.getDBContext().nextVal("seq_ule_id"));
  }

  /** Adds an entry; unless this is a running log, the earlier entries about the same entry go. */
  public void insertLogEntry(GenCtgUleUserLogEntry e) throws AustinException {
    if (e.getLog() == null || e.getLog().trim().length() == 0) {
      throw new AustinException("The log entry is empty.");
    }
    // Removing the earlier rows for the same entry type and id first is what leaves at most one
    // entry per item or category in a non-running log.
    if (!runningLog) {
      ContentDb.update(ctx, "DELETE FROM tctg_ule_user_log_entry WHERE ule_udl_id = ? AND ule_entry_type = ? AND ule_entry_id = ?",
          id, e.getEntryType(), e.getEntryId());
    }
    ContentDb.update(ctx, "INSERT INTO tctg_ule_user_log_entry (ule_id, ule_company_id, ule_udl_id, ule_date, ule_container_type, ule_container_id,"
        + " ule_entry_type, ule_entry_id, ule_log) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", e.getId(), ctx.getCompanyId(), id,
        new Timestamp(e.getDate().getTime()), e.getContainerType(), e.getContainerId(), e.getEntryType(), e.getEntryId(), e.getLog());
  }

  public void deleteLogEntryById(int entryId) throws AustinException {
    // The delete is limited to this log, so an entry id from another log counts as missing and
    // throws.
    if (ContentDb.update(ctx, "DELETE FROM tctg_ule_user_log_entry WHERE ule_id = ? AND ule_udl_id = ?", entryId, id) == 0) {
      throw new AustinException("No such log entry.");
    }
  }

  private GenCtgUleUserLogEntry[] entries(String where, Object... args) {
    // The log id is bound first because the query starts with ule_udl_id = ?; where must start
    // with " AND" and its placeholders match args. Example: entries(" AND ule_entry_type = ? AND
    // ule_entry_id = ?", t, 42) binds [id, t, 42].
    Object[] a = new Object[args.length + 1];
    a[0] = id;
    System.arraycopy(args, 0, a, 1, args.length);
    List<Object[]> rows = ContentDb.query(ctx, "SELECT ule_id, ule_date, ule_container_type, ule_container_id, ule_entry_type, ule_entry_id, ule_log"
        + " FROM tctg_ule_user_log_entry WHERE ule_udl_id = ?" + where + " ORDER BY ule_date, ule_id", a);
    GenCtgUleUserLogEntry[] r = new GenCtgUleUserLogEntry[rows.size()];
    for (int i = 0; i < r.length; i++) {
      Object[] o = rows.get(i);
      r[i] = new GenCtgUleUserLogEntry(ContentDb.toInt(o[0]), new Date(((Timestamp) o[1]).getTime()), ContentDb.str(o[2]), ContentDb.toInt(o[3]),
          ContentDb.str(o[4]), ContentDb.toInt(o[5]), ContentDb.str(o[6]));
    }
    return r;
  }

  /** Every entry of the log, oldest first. */
  public GenCtgUleUserLogEntry[] getLogEntries() {
    return entries("");
  }

  /** The entries about one item or category (entryType: the EntryTypeEnum number), oldest first. */
  public GenCtgUleUserLogEntry[] getLogEntryByEntryTypeEntryId(int entryType, int entryId) {
    austin.enum_.Enum t = austin.enum_.Enum.getEnumByNum(EntryTypeEnum.class, entryType);
    return entries(" AND ule_entry_type = ? AND ule_entry_id = ?", t == null ? "" : t.db, entryId);
  }

  /** Where clause of the item entries written from one day to another (both included; null: open). */
  private List<Object> period(StringBuilder where, Object from, Object to) {
    List<Object> args = new ArrayList<>();
    args.add(id);
    args.add(EntryTypeEnum.ITEM_ENUM.db);
    where.append(" WHERE ule_udl_id = ? AND ule_entry_type = ?");
    // A from or to that is not a Date leaves that end open.
    if (from instanceof Date) {
      where.append(" AND ule_date >= ?");
      args.add(new Timestamp(day((Date) from, 0)));
    }
    if (to instanceof Date) {
      where.append(" AND ule_date < ?");
      // The upper bound is midnight after the to day, exclusive, so that whole day counts.
      // Example: from day D at 15:20 and to day E at 09:00 give D 00:00 <= ule_date < (E + 1)
      // 00:00.
      args.add(new Timestamp(day((Date) to, 1)));
    }
    return args;
  }

  /**
   * It uses the default time zone: the date is set to that day's midnight, then plus whole days
   * are added, and Calendar carries over month and year ends.
   */
  private static long day(Date d, int plus) {
    java.util.Calendar c = java.util.Calendar.getInstance();
    c.setTime(d);
    c.set(java.util.Calendar.HOUR_OF_DAY, 0);
    c.set(java.util.Calendar.MINUTE, 0);
    c.set(java.util.Calendar.SECOND, 0);
    c.set(java.util.Calendar.MILLISECOND, 0);
    c.add(java.util.Calendar.DATE, plus);
    return c.getTimeInMillis();
  }

  /** The number of items with entries in the period (see getEntrySetForPeriod). */
  public String getEntryCountForPeriod(Object from, Object to) {
    StringBuilder where = new StringBuilder();
    List<Object> args = period(where, from, to);
    // It counts distinct entry ids, that is items, not entries.
    return String.valueOf(ContentDb.count(ctx, "SELECT COUNT(DISTINCT ule_entry_id) FROM tctg_ule_user_log_entry" + where, args.toArray()));
  }

  /** The items of the log's catalog with entries written in the period, from one day to another. */
  public ItemDataSource getEntrySetForPeriod(Object from, Object to) throws AustinException {
    StringBuilder where = new StringBuilder();
    List<Object> args = period(where, from, to);
    List<Integer> ids = ContentDb.ints(ctx, "SELECT DISTINCT ule_entry_id FROM tctg_ule_user_log_entry" + where + " ORDER BY ule_entry_id", args.toArray());
    // The container id is looked up as a catalog; the item ids come out ascending.
    return new ItemDataSource(ctx, (Catalog) ctx.getCatalogMgr().getCatalogById(containerId), ids);
  }

  public int getId() { return id; }
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public boolean getRunningLog() { return runningLog; }
  public void setRunningLog(boolean runningLog) { this.runningLog = runningLog; }
  public int getContainerId() { return containerId; }

  public String getContainerTypeStr() {
    // An unknown container type shows as an empty string.
    return containerType == null ? "" : containerType.toString(ctx);
  }

  public String getContainerNameById() throws AustinException {
    // A category tree is named through the tree lookup; any other type is named as a catalog.
    if (containerType == ContainerTypeEnum.CATEGORY_TREE_ENUM) {
      return ctx.getCatalogMgr().getCategoryTreeNameById(containerId);
    }
    return ctx.getCatalogMgr().getCatalogNameById(containerId);
  }
}
