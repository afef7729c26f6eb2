// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface ISelection {
   trigo_content.interfaces.ICatalog getCatalog(); /*SKEL*/
   int getId(); /*SKEL*/
   Object getItemSet(boolean a0); /*SKEL*/
   String getName(); /*SKEL*/
   int getObjectGroupId(); /*SKEL*/
}
