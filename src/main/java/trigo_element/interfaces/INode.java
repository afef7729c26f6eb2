// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface INode {
   boolean bDisplayNodeForLocale(austin.context.AustinContext a0, java.util.Set a1); /*SKEL*/
   String getEntryNodeDisplayName(austin.context.AustinContext a0); /*SKEL*/
   String getId(); /*SKEL*/
   String getPath(); /*SKEL*/
}
