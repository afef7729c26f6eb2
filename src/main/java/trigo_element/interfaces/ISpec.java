// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface ISpec {
   String getDefaultLocale(); /*SKEL*/
   trigo_element.interfaces.INode getINode(int a0); /*SKEL*/
   java.util.ArrayList getOrderedAttributeList(); /*SKEL*/
   java.util.Map getPathMap(); /*SKEL*/
   boolean isLocalized(); /*SKEL*/
}
