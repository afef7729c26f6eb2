// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.view;

public class HTMLWidget {
  public static austin.web.webobjects.controls.SelectInputCtrl getPredicateWidgetForType(austin.context.AustinContext a0, austin.enum_.gen.BasicTypeEnum a1, String a2, String a3, boolean a4) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected HTMLWidget() {} /*SKEL*/
}
