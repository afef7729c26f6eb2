package trigo_element.common;

import austin.context.AustinContext;
import trigo_content.interfaces.IItem;

/** Fills a new entry with the defaults of its spec (the specs here have no default values). */
public class EntryPopulator {
  public EntryPopulator(AustinContext ctx, boolean a, boolean b, boolean c, boolean d, boolean e) {
  }

  /**
   * Does nothing: the item keeps the values it already has.
   */
  public void populateEntry(IItem item, Object source) {
  }
}
