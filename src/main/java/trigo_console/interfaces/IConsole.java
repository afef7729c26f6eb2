// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_console.interfaces;

public interface IConsole {
   void display(); /*SKEL*/
   void endReloadForm(); /*SKEL*/
   void endTableForm(); /*SKEL*/
   int getTotalRows(); /*SKEL*/
   void startReloadForm(); /*SKEL*/
   void startTableForm(); /*SKEL*/
   void startTableForm(boolean a0); /*SKEL*/
}
