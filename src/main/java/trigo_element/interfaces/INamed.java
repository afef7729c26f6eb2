// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface INamed extends trigo_content.interfaces.ICategory {
   String getName(); /*SKEL*/
   Object getType(); /*SKEL*/
}
