/*
 * Declares what a spec attribute offers: locale visibility, display name, string id and path.
 */
package trigo_element.interfaces;

/** A spec attribute. */
public interface INode {
   boolean bDisplayNodeForLocale(austin.context.AustinContext ctx, java.util.Set locales);
   String getEntryNodeDisplayName(austin.context.AustinContext ctx);
   String getId();
   String getPath();
}
