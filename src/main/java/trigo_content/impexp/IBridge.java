// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.impexp;

public interface IBridge {
   void toDB(); /*SKEL*/
   Object toXML(); /*SKEL*/
}
