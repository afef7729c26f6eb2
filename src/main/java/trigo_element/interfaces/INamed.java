package trigo_element.interfaces;

/** An object with a name. */
public interface INamed {
   String getName();
   /** The kind of the object (an enum or its db name). */
   Object getType();
}
