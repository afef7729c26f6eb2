// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface ICtgView {
   void addCtgTab(trigo_content.common.CtgTab a0); /*SKEL*/
   Object getHmAttrGroupHolder(); /*SKEL*/
   java.util.HashMap getHmHolderToValue(); /*SKEL*/
   Object getListofAttrGroupIds(); /*SKEL*/
   trigo_content.common.CtgTab getTabById(int a0); /*SKEL*/
   int getViewId(); /*SKEL*/
   void tabsToDB(); /*SKEL*/
   void toDB(int a0); /*SKEL*/
}
