package trigo_element.interfaces;

/** A spec attribute being edited, with its facet value lists (SchemaFacetEnum db name -> values). */
public interface IMutableNode {
   /**
    * Appends to the facet's list in order. MutableSpec.toDB saves positions from that order.
    */
   void addToAttributeValues(String facet, String value);
   /** The facet's values (changes go to the node). */
   java.util.Collection getAttributeValues(String facet);
   java.util.Map getAttributes();
}
