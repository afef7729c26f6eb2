// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.view;

public class ItemSearchView extends trigo_element.view.AbstractEntrySearchView {
  public ItemSearchView(austin.context.AustinContext a0, trigo_content.interfaces.ICatalog a1, String a2, austin.web.webobjects.Form a3, austin.appsvr.current.context.FuzaoRequest a4, austin.austinBeans.SearchParametersBean a5, boolean a6) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected ItemSearchView() {} /*SKEL*/
}
