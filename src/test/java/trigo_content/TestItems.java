package trigo_content;

import austin.context.AustinContext;
import trigo_content.common.Item;

/** Test helper: a product of the first data's Products catalog (1301) and its removal. */
public final class TestItems {

  private TestItems() {
  }

  /** A new saved product with that SKU (1011) and name (1012); its id. */
  public static int newProduct(AustinContext ctx, String sku, String name) throws Exception {
    // Catalog 1301 is Products.
    Item it = (Item) ctx.getCatalogMgr().getCatalogById(1301).newItem();
    it.setAttributeValue(1011, sku);
    it.setAttributeValue(1012, name);
    it.save();
    // The id is assigned by save, so it is read only after it.
    return it.getId();
  }

  /** Deletes the item and its attribute values, and releases the context's connection. */
  public static void delete(AustinContext ctx, int item) {
    // Attribute values go before the item row they belong to.
    ctx.getDBContext().executeUpdate("DELETE FROM tctg_ita_item_attributes WHERE ita_item_id = ?", item);
    ctx.getDBContext().executeUpdate("DELETE FROM tctg_itm_item WHERE itm_id = ?", item);
    ctx.getDBContext().cleanUp();
  }
}
