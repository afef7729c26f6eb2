package trigo_element.interfaces;

/** An attribute group (a named collection of spec attributes). */
public interface IAttrGroup {
   /** The locales the group's attributes are shown in (empty: the company's locales). */
   java.util.Set getLocales(austin.context.AustinContext ctx);
   austin.enum_.gen.AttributeGroupTypeEnum getType();
}
