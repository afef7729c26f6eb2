// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.view;

public class AbstractEntrySearchView {
  public Object getCheckedAttributes() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getDataSource() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public austin.web.webobjects.Form getForm() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getPreselectedAttribsHiddenForm(austin.context.AustinContext a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void populateSearchParameters(austin.austinBeans.SearchParametersBean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AbstractEntrySearchView() {} /*SKEL*/
}
