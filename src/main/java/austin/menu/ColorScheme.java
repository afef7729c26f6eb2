/*
 * Holds a fixed, static registry of named menu-section colour schemes, filled once when the class
 * loads. Callers look a scheme up by name with get, which falls back to the home scheme. Each
 * scheme differs only in its heading background colour and header image, while font, border and
 * separator are shared.
 */
package austin.menu;

import austin.context.AustinContext;
import austin.menu.interfaces.IColorScheme;

import java.util.HashMap;
import java.util.Map;

/** The colour schemes of the menu sections (pages.tsv column colorScheme). */
public class ColorScheme implements IColorScheme {
  private static final Map<String, ColorScheme> SCHEMES = new HashMap<>();
  /**
   * SCHEMES must be declared above this line, because static initialisers run in textual order and
   * add writes into the map.
   */
  public static final ColorScheme DEFAULT = add("home", "#466C80");

  static {
    add("content", "#4F6F3F");
    add("connectivity", "#6F4F7F");
    add("setup", "#7F6A3A");
    add("admin", "#7A3F3F");
  }

  private final String name;
  private final String color;

  private ColorScheme(String name, String color) {
    this.name = name;
    this.color = color;
  }

  private static ColorScheme add(String name, String color) {
    ColorScheme s = new ColorScheme(name, color);
    // Adding a name twice replaces the earlier entry in the map.
    SCHEMES.put(name, s);
    return s;
  }

  /** The scheme of this name; the default (home) scheme when null or unknown. */
  public static ColorScheme get(String name) {
    ColorScheme s = name == null ? null : SCHEMES.get(name);
    return s == null ? DEFAULT : s;
  }

  public String getName() { return name; }

  public String getHeadingBgColor() { return color; }

  public String getHeadingFontColor() { return "#ffffff"; }

  public String getBorderColor() { return "#304858"; }

  /**
   * The path is built from the scheme name, e.g. "admin" gives /images/newlook/header_admin.gif.
   */
  public String getHeaderImgSrc(AustinContext ctx) { return "/images/newlook/header_" + name + ".gif"; }

  public String getSeparatorImgTag(AustinContext ctx) { return "<b>&gt;</b>"; }
}
