// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface IAttrGroup {
   java.util.Set getLocales(austin.context.AustinContext a0); /*SKEL*/
   austin.enum_.gen.AttributeGroupTypeEnum getType(); /*SKEL*/
}
