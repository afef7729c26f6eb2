// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface ISpecMap {
   void addMapping(int a0, int a1, int a2, int a3, String a4); /*SKEL*/
   void displayAddModTable(austin.jspTools.TableBean a0, String a1, boolean a2, java.util.ArrayList a3, boolean a4); /*SKEL*/
   String displayJS(); /*SKEL*/
   trigo_content.interfaces.DstObject getDstObject(); /*SKEL*/
   Object getMapType(); /*SKEL*/
   java.util.ArrayList getOrderedDstObjectNodes(boolean a0); /*SKEL*/
   java.util.ArrayList getOrderedSrcObjectNodes(boolean a0); /*SKEL*/
   trigo_content.interfaces.SrcObject getSrcObject(); /*SKEL*/
   void setName(String a0); /*SKEL*/
   int toDB(int a0); /*SKEL*/
}
