package austin.austinBeans;

import java.util.HashMap;
import java.util.Map;

import austin.context.AustinContext;
import austin.enum_.gen.DataSourceEnum;
import austin.error.AustinException;
import austin.gendb.GenCtgDsoDataSource;
import austin.gendb.GenCtgDsoDataSourceTable;

/**
 * A data source being created or edited, or read: its values by DataSourceEnum db name (null
 * when not set). edit is "true" once it is loaded from the database (update() then writes it back).
 */
public class DataSourceBean implements java.io.Serializable {
  /**
   * Not serialized: after the session is restored it is null until setContext or init sets it.
   */
  private transient AustinContext ctx;
  private int companyId;
  private int id = -1;
  private Map<String, String> values = new HashMap<>();
  /**
   * A string, "true" or "false", not a boolean.
   */
  public String edit = "false";

  public DataSourceBean(AustinContext ctx, int companyId) {
    this.ctx = ctx;
    this.companyId = companyId;
  }

  /** Starts a new data source of the company. */
  public void init(AustinContext ctx, int companyId) {
    this.ctx = ctx;
    this.companyId = companyId;
    id = -1;
    values.clear();
    edit = "false";
  }

  /** Loads the company's data source of that id. */
  public void getById(int dataSourceId) throws AustinException {
    // Looked up within the company only; an id of another company is reported as missing.
    GenCtgDsoDataSource d = GenCtgDsoDataSourceTable.getById(ctx, companyId, dataSourceId);
    if (d == null) {
      throw new AustinException("There is no data source " + dataSourceId);
    }
    id = dataSourceId;
    values.clear();
    // Only name, type (the protocol id) and details are loaded; every other key is cleared.
    values.put(DataSourceEnum.SOURCE_NAME_ENUM.db, d.getName());
    values.put(DataSourceEnum.SOURCE_TYPE_ENUM.db, d.getProtocolId());
    values.put(DataSourceEnum.SOURCE_DETAILS_ENUM.db, d.getDetails());
    edit = "true";
  }

  public String get(String key) {
    return values.get(key);
  }

  public void set(String key, String value) {
    values.put(key, value);
  }

  public void setContext(AustinContext ctx) {
    this.ctx = ctx;
  }

  /** Stores it as a new data source (a name the company already has is refused). */
  public void insert() throws AustinException {
    String name = get(DataSourceEnum.SOURCE_NAME_ENUM.db);
    if (GenCtgDsoDataSourceTable.getByName(ctx, companyId, name) != null) {
      throw new AustinException("A data source named '" + name + "' already exists");
    }
    // The bean takes the new id and edit turns "true", so a later save goes through update().
    id = GenCtgDsoDataSourceTable.insert(ctx, companyId, name, get(DataSourceEnum.SOURCE_TYPE_ENUM.db),
        get(DataSourceEnum.SOURCE_DETAILS_ENUM.db));
    edit = "true";
  }

  public void update() throws AustinException {
    String name = get(DataSourceEnum.SOURCE_NAME_ENUM.db);
    GenCtgDsoDataSource other = GenCtgDsoDataSourceTable.getByName(ctx, companyId, name);
    // getId is text, so it is compared with the id as text. The data source's own name is not a
    // clash.
    if (other != null && !other.getId().equals(String.valueOf(id))) {
      throw new AustinException("A data source named '" + name + "' already exists");
    }
    GenCtgDsoDataSourceTable.update(ctx, companyId, id, name, get(DataSourceEnum.SOURCE_TYPE_ENUM.db),
        get(DataSourceEnum.SOURCE_DETAILS_ENUM.db));
  }
}
