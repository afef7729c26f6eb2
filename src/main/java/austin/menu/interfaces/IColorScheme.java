package austin.menu.interfaces;

/** The colours of a menu section: paragraph headings, borders, the breadcrumb separator. */
public interface IColorScheme {
  /** The name of the scheme (a menu section's scheme name, e.g. "admin"). */
  String getName();

  /** Background colour of paragraph headings. */
  String getHeadingBgColor();

  /** Text colour of paragraph headings. */
  String getHeadingFontColor();

  /** Border colour of paragraphs. */
  String getBorderColor();

  /** Background image of paragraph headings. */
  String getHeaderImgSrc(austin.context.AustinContext ctx);

  /** What separates the levels of the breadcrumb path (HTML without double quotes). */
  String getSeparatorImgTag(austin.context.AustinContext ctx);
}
