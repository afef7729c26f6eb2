package trigo_element.interfaces;

/** A spec attribute. */
public interface INode {
   boolean bDisplayNodeForLocale(austin.context.AustinContext a0, java.util.Set a1);
   String getEntryNodeDisplayName(austin.context.AustinContext a0);
   String getId();
   String getPath();
}
