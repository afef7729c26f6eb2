package trigo_element.interfaces;

/** A spec as its console and the spec import/export handle it. */
public interface IMutableSpec extends ISpec {
   /** A spec attribute by its SpecAttributeEnum db name (e.g. TYPE), or null when not set. */
   Object getAttributeValue(String name);
   /**
    * -1 for a MutableSpec not yet saved.
    */
   int getId();
   String getName();
   /** 0: save (checked first; returns the spec id); 1: delete (returns 0 when the spec is in use). */
   int toDB(int action) throws austin.error.AustinException;
}
