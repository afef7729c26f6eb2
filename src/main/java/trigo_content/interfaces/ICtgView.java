package trigo_content.interfaces;

/** A catalog or category-tree view, for one view type (CatalogViewEnum): attribute groups and tabs. */
public interface ICtgView {
   void addCtgTab(trigo_content.common.CtgTab tab);
   /** Attribute group id (Integer) -> permission ("E" editable, "V" view only), in order. */
   Object getHmAttrGroupHolder();
   /** ViewNodeHolder of each attribute shown -> id (Integer) of the tab showing it, -1 for none. */
   java.util.HashMap getHmHolderToValue();
   /** Ids (Integer) of the view's attribute groups. */
   Object getListofAttrGroupIds();
   trigo_content.common.CtgTab getTabById(int tabId);
   int getViewId();
   void tabsToDB();
   void toDB(int unused);
}
