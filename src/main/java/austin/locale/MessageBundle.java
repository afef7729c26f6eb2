package austin.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The English strings behind the {@link ResourceList} ids, read from every
 * /messages/*.properties on the class path (files in name order; keys are constant names).
 * A missing key gives the constant's name, so a missing string shows instead of failing.
 * Images: KEY is the alt text, KEY.src the image path when the image file is shipped.
 */
public class MessageBundle {
  private static final String DIR = "messages";
  private static volatile Properties strings;

  private MessageBundle() {}

  /**
   * The field is volatile, so a thread that sees it non-null also sees the fully loaded table. The
   * lock makes sure the files are read only once.
   */
  static Properties strings() {
    if (strings != null) return strings;
    synchronized (MessageBundle.class) {
      if (strings == null) strings = load();
      return strings;
    }
  }

  private static Properties load() {
    Properties p = new Properties();
    try {
      List<String> files = new ArrayList<>();
      ClassLoader cl = MessageBundle.class.getClassLoader();
      // One URL comes back for each class-path entry holding a messages folder. Both plain folders
      // and jars are scanned.
      for (Enumeration<URL> e = cl.getResources(DIR); e.hasMoreElements();) {
        URL u = e.nextElement();
        if ("file".equals(u.getProtocol())) {
          String[] names = new File(u.toURI()).list();
          if (names != null)
            for (String n : names) if (n.endsWith(".properties")) files.add(DIR + "/" + n);
        } else {
          URLConnection c = u.openConnection();
          if (c instanceof JarURLConnection) {
            JarFile jar = ((JarURLConnection) c).getJarFile();
            for (Enumeration<JarEntry> je = jar.entries(); je.hasMoreElements();) {
              String n = je.nextElement().getName();
              // Only files directly in messages/ are taken. A further '/' after the folder name
              // marks a subfolder.
              if (n.startsWith(DIR + "/") && n.endsWith(".properties") && n.indexOf('/', DIR.length() + 1) < 0)
                files.add(n);
            }
          }
        }
      }
      // Files are sorted by file name alone (from the last '/'), so the order does not depend on
      // the jar or folder they sit in. A later file overrides earlier keys. The sort is stable, so
      // equal names keep class-path order.
      Collections.sort(files, (a, b) -> a.substring(a.lastIndexOf('/')).compareTo(b.substring(b.lastIndexOf('/'))));
      for (String f : files) {
        try (InputStream in = cl.getResourceAsStream(f)) {
          if (in == null) continue;
          // Read as UTF-8. Properties.load on a plain stream would assume ISO-8859-1.
          Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
          p.load(r);
        }
      }
    } catch (IOException | java.net.URISyntaxException e) {
      // Nothing is cached on failure, so every later strings() call tries again and throws again.
      throw new IllegalStateException("cannot read " + DIR + "/*.properties", e);
    }
    return p;
  }

  private static String name(int id) {
    String n = ResourceList.getName(id);
    // An id that is not a constant falls back to its number as text, e.g. 123 gives "123".
    return n == null ? String.valueOf(id) : n;
  }

  /** The string of an id; the constant's name when it has none. */
  public static String getString(Locale locale, int id) {
    String n = name(id);
    // The locale is not used; there is one table of English strings.
    return strings().getProperty(n, n);
  }

  /** The string of an id with {0}-style arguments filled in (java.text.MessageFormat). */
  public static String getMessage(Locale locale, int id, Object[] args) {
    String s = getString(locale, id);
    // Without arguments the string is returned as is, so quotes and braces in it are never read as
    // a pattern.
    if (args == null || args.length == 0) return s;
    try {
      return new MessageFormat(s, Locale.ENGLISH).format(args);
    } catch (IllegalArgumentException e) {
      return s;
    }
  }

  /** A link text (*_MAP_* ids). */
  public static String getMap(Locale locale, int id) {
    return getString(locale, id);
  }

  public static Image getImage(Locale locale, int id) {
    String n = name(id);
    Properties p = strings();
    String alt = p.getProperty(n, n);
    String src = p.getProperty(n + ".src");
    // Without a KEY.src entry the path is built from the name, e.g. PAGE_OBJ_SITE_MAP gives
    // "/images/page_obj_site_map.gif". shipped is then false, so the image renders as its text.
    return new Image(src == null ? "/images/" + n.toLowerCase(Locale.ENGLISH) + ".gif" : src, alt, src != null);
  }

  /** An image: its path and alt text. */
  public static class Image {
    private final String src;
    private final String alt;
    private final boolean shipped;

    Image(String src, String alt, boolean shipped) {
      this.src = src;
      this.alt = alt;
      this.shipped = shipped;
    }

    public String getSrc() { return src; }

    public String getAlt() { return alt; }

    /** Whether the image file is shipped; if not, the image shows as its text. */
    public boolean isShipped() { return shipped; }

    /** The image as HTML: an img tag when the file is shipped, else its alt text as a label. */
    public String toString() {
      return toString(-1, -1, null);
    }

    /** As {@link #toString()}, with width, height (-1: none) and align (null: none). */
    public String toString(int width, int height, String align) {
      String a = escape(alt);
      if (!shipped) {
        return "<span class=\"imglabel\" title=\"" + a + "\">[" + a + "]</span>";
      }
      StringBuilder b = new StringBuilder("<img src=\"").append(src).append("\" alt=\"").append(a)
          .append("\" title=\"").append(a).append("\" border=\"0\"");
      // Any negative width or height leaves the attribute out, while 0 is written.
      if (width >= 0) b.append(" width=\"").append(width).append('"');
      if (height >= 0) b.append(" height=\"").append(height).append('"');
      if (align != null) b.append(" align=\"").append(align).append('"');
      return b.append('>').toString();
    }
  }

  static String escape(String s) {
    // & must go first, or the & of the entities added after it would be escaped again.
    return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
