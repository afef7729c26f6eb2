package trigo_element.common;

import austin.enum_.gen.BasicTypeEnum;
import austin.enum_.gen.DbTypeEnum;

/** Attribute value rules: how a value type is stored and compared. */
public class AttrValue {
  protected AttrValue() {
  }

  /** Storage type of a BasicTypeEnum: numbers for NUMBER/INTEGER, dates for DATE, else strings. */
  public static DbTypeEnum getDbTypeFor(Object basicType) {
    // Compared by identity: only the BasicTypeEnum constants match. A db name string or null maps
    // to STRING.
    if (basicType == BasicTypeEnum.NUMBER_ENUM) {
      return DbTypeEnum.NUMBER_ENUM;
    }
    if (basicType == BasicTypeEnum.INTEGER_ENUM) {
      return DbTypeEnum.INTEGER_ENUM;
    }
    if (basicType == BasicTypeEnum.DATE_ENUM) {
      return DbTypeEnum.DATE_ENUM;
    }
    return DbTypeEnum.STRING_ENUM;
  }
}
