// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface IEntry {
   trigo_element.interfaces.IContainer getContainer(); /*SKEL*/
   String getPrimaryKey(); /*SKEL*/
   java.util.HashSet getUnionOfAttributes(trigo_content.interfaces.IItem a0); /*SKEL*/
}
