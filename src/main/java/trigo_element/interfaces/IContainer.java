// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface IContainer {
   austin.enum_.gen.ContainerTypeEnum getContainerType(); /*SKEL*/
   int getId(); /*SKEL*/
   String getName(); /*SKEL*/
   int getObjectGroupId(); /*SKEL*/
   java.util.Collection getOrderedPrimaryAttributeAndGroupingNodes(); /*SKEL*/
   java.util.Collection getOrderedSecondaryAttributeAndGroupingNodes(); /*SKEL*/
   Object getTypeEnum(); /*SKEL*/
}
