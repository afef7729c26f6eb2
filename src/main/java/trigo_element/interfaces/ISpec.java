package trigo_element.interfaces;

/** A spec: the attributes an entry's values follow. */
public interface ISpec {
   String getDefaultLocale();
   trigo_element.interfaces.INode getINode(int nodeId);
   /** The ids (String) of the attributes in spec order. */
   java.util.ArrayList getOrderedAttributeList();
   /** Path -> INode. */
   java.util.Map getPathMap();
   /**
    * MutableSpec always answers false.
    */
   boolean isLocalized();
}
