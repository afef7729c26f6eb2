// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface IMutableSpec {
   Object getAttributeValue(String a0); /*SKEL*/
   String getId(); /*SKEL*/
   String getName(); /*SKEL*/
   int toDB(int a0); /*SKEL*/
}
