package trigo_element.interfaces;

/** An object with a name. */
public interface INamed {
   String getName();
   Object getType(); /*SKEL*/
}
