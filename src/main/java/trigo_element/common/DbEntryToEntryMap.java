package trigo_element.common;

/** A map of an entry onto another entry, e.g. an item into a category (MapTypeEnum ICM). */
public class DbEntryToEntryMap {
  private final int srcContainerId;
  private final int srcEntryId;
  private final int dstContainerId;
  private final int dstEntryId;
  private final Object versionId;
  private final String type;

  /** (src container, src entry, unused, dst container, dst entry, version, next version, map type). */
  public DbEntryToEntryMap(int srcContainerId, int srcEntryId, int unused, int dstContainerId, int dstEntryId, Object versionId, Object nextVersionId, String type) {
    this.srcContainerId = srcContainerId;
    this.srcEntryId = srcEntryId;
    this.dstContainerId = dstContainerId;
    this.dstEntryId = dstEntryId;
    this.versionId = versionId;
    this.type = type;
  }

  public String getDstContainerId() {
    return String.valueOf(dstContainerId);
  }

  public int getDstEntryId() {
    return dstEntryId;
  }

  public Object getVersionId() {
    return versionId;
  }
}
