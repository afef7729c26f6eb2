package trigo_content.view;

import austin.appsvr.current.context.FuzaoRequest;
import austin.austinBeans.SearchParametersBean;
import austin.context.AustinContext;
import austin.web.webobjects.Form;
import trigo_content.common.Catalog;
import trigo_content.interfaces.ICatalog;
import trigo_element.view.AbstractEntrySearchView;

/**
 * The attribute search of a catalog: the attributes of search_attributes (plus add_attr_val);
 * first time the saved parameters, else every attribute of the catalog's spec.
 */
public class ItemSearchView extends AbstractEntrySearchView {

  public ItemSearchView(AustinContext ctx, ICatalog catalog, String formName, Form form, FuzaoRequest request, SearchParametersBean saved, boolean showLkp) {
    this.ctx = ctx;
    this.form = form;
    // The catalog id goes onto the saved parameters before read is called, so the parameters
    // passed to read already carry this catalog's id.
    saved.setCatalogId(catalog.getId());
    // The cast means only a Catalog works here; any other ICatalog throws ClassCastException.
    read(request, ((Catalog) catalog).getCatalogSpec().getNodes(), "search_attributes", "add_attr_val", saved);
  }
}
