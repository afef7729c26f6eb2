package trigo_element.interfaces;

/** A container of entries: a catalog (items) or a category tree (categories). */
public interface IContainer {
   austin.enum_.gen.ContainerTypeEnum getContainerType();
   int getId();
   String getName();
   int getObjectGroupId();
   /** The spec attributes of the container's entries, in spec order. */
   java.util.Collection getOrderedPrimaryAttributeAndGroupingNodes();
   /** Attributes of secondary specs (none here). */
   java.util.Collection getOrderedSecondaryAttributeAndGroupingNodes();
   Object getTypeEnum();
}
