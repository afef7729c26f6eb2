// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface IMutableNode {
   void addToAttributeValues(String a0, String a1); /*SKEL*/
   java.util.Collection getAttributeValues(String a0); /*SKEL*/
   java.util.Map getAttributes(); /*SKEL*/
}
