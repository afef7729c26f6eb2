package trigo_element.interfaces;

/** A spec being edited: its attributes change in memory until toDB saves them. */
public interface IMutableSpec {
   /** A spec attribute by SpecAttributeEnum db name (TYPE, PRIMARY_KEY), or null. */
   Object getAttributeValue(String name);
   String getId();
   String getName();
   /** 0: save (checked first; returns the spec id); 1: delete (returns 0 when the spec is in use). */
   int toDB(int action) throws austin.error.AustinException;
}
