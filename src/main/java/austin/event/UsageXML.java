package austin.event;

/** The usage events: pairs of event name (as stored, a UsageReportDataTypeEnum db) and shown name. */
public class UsageXML {
  /**
   * Keep an even length: each stored name is followed by its shown name. The order is the listing
   * order.
   */
  public static final String[] usgEvtMap = {
    "DB_TO_MKT", "Catalogs Syndicated",
    "CTG_FILE_TO_DB_UPLOADED", "Feeds Uploaded",
    "PO_STATUS_NEW", "New Orders",
    "PO_STATUS_CLOSED", "Closed Orders",
    "ITEM_ADDED", "Items Added",
    "ITEM_MODIFIED", "Items Modified",
    "ITEM_DELETED", "Items Deleted",
    "CATALOG_ITEMS", "Items in Catalogs",
  };
}
