// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.controls;

public class AttributeSelectionCtrl {
  public AttributeSelectionCtrl(austin.context.AustinContext a0, String a1, trigo_content.interfaces.ICatalog a2, austin.web.webobjects.Form a3, String a4, austin.enum_.gen.DynamicRuleTypeEnum a5, boolean a6, boolean a7, boolean a8) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public AttributeSelectionCtrl(austin.context.AustinContext a0, String a1, trigo_content.interfaces.ICatalog a2, austin.web.webobjects.Form a3, String a4, austin.enum_.gen.DynamicRuleTypeEnum a5, boolean a6, boolean a7, boolean a8, boolean a9) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void addJSEventHandler(int a0, austin.web.webobjects.JSEventHandler a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public Object getCtrl() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String getJSHandle() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setSelectAttributeGroupType(int a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public void setShowButton(boolean a0) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AttributeSelectionCtrl() {} /*SKEL*/
}
