package austin.selectBeans;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.jspTools.UtilBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The trail of pages that led to the current one, carried from page to page in the request
 * parameter "sBackLink". Each link is a page URL, its title and the hidden form fields (HTML)
 * that bring the page back in its state; going back posts those fields to the URL.
 * <p>
 * Encoding: links joined by ';', the three parts of a link by ':', each part percent-encoded
 * (everything but letters, digits, '@', '_', '.', '-'); so the value fits into a quoted script
 * string, and placeholders like "@WFL_ID@" in it can be replaced by script.
 */
public class BackLink {
  public static final String PARAM = "sBackLink";

  private final List<String[]> links;

  /** The trail the request brought (its "sBackLink" parameter); request may be any ServletRequest. */
  public BackLink(Object request) {
    // A missing parameter, or a request that is not a ServletRequest, gives an empty trail.
    String v = null;
    if (request instanceof javax.servlet.ServletRequest) v = ((javax.servlet.ServletRequest) request).getParameter(PARAM);
    links = decode(v);
  }

  private BackLink(List<String[]> links) {
    this.links = links;
  }

  /** This trail with one more link (the current page: its URL, title and hidden fields). */
  public BackLink addNewLink(String url, String title, String hiddenFields) {
    // Copied, so this trail stays as it was and the new one only adds the link.
    List<String[]> l = new ArrayList<>(links);
    // Null parts become "", so enc never gets a null.
    l.add(new String[] {nz(url), nz(title), nz(hiddenFields)});
    return new BackLink(l);
  }

  /** The encoded trail (the value of "sBackLink"). */
  public String getCurrent() {
    return encode(links, links.size());
  }

  /** A hidden field carrying the trail to the next page. */
  public String getIntoForm() {
    return "<input type=\"hidden\" name=\"" + PARAM + "\" value=\"" + getCurrent() + "\">";
  }

  /** The trail as links: each goes back to its page. Empty when the trail is. */
  public String displayBackTable(AustinContext ctx) {
    if (links.isEmpty()) return "";
    StringBuilder b = new StringBuilder("<table class=\"backTable\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\"><tr>");
    for (int i = 0; i < links.size(); i++) {
      if (i > 0) b.append("<td>&gt;</td>");
      // Each link gets its own form name, so the onclick submits the form of that link.
      String name = "backlink_form_" + i;
      b.append("<td nowrap>").append(form(name, i)).append("<a href=\"#\" onclick=\"document.forms['").append(name)
          .append("'].submit(); return false;\">").append(UtilBean.html(links.get(i)[1])).append("</a></td>");
    }
    return b.append("</tr></table>\n").toString();
  }

  /** A button going back to the last page of the trail; empty when the trail is. */
  public String displayBackButton(AustinContext ctx) {
    if (links.isEmpty()) return "";
    int last = links.size() - 1;
    String name = "backbutton_form";
    return form(name, last) + UtilBean.getSubmitButton(ctx, "Back", "Back to " + links.get(last)[1], name, true);
  }

  /** A form posting link i's hidden fields and the trail before it to link i's URL. */
  private String form(String name, int i) {
    String[] l = links.get(i);
    // The trail sent with link i holds only the links before it. Going back from A;B;C to B posts
    // the trail "A".
    return "<form name=\"" + name + "\" method=\"post\" action=\"" + UtilBean.html(l[0]) + "\" style=\"display:inline; margin:0\">"
        + l[2] + "<input type=\"hidden\" name=\"" + PARAM + "\" value=\"" + encode(links, i) + "\"></form>";
  }

  /** Hidden fields holding every parameter of the request. */
  public static String makeHiddenOutOfRequestParameters2(FuzaoRequest request) {
    StringBuilder b = new StringBuilder();
    // A parameter with several values gets one hidden field per value.
    for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
      String n = (String) e.nextElement();
      String[] vs = request.getParameterValues(n);
      for (int i = 0; vs != null && i < vs.length; i++)
        b.append("<input type=\"hidden\" name=\"").append(UtilBean.html(n)).append("\" value=\"")
            .append(UtilBean.html(vs[i])).append("\">");
    }
    return b.toString();
  }

  private static String nz(String s) {
    return s == null ? "" : s;
  }

  static String encode(List<String[]> links, int count) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < count; i++) {
      // ';' and ':' are always percent-encoded by enc, so as separators they are never ambiguous.
      if (i > 0) b.append(';');
      String[] l = links.get(i);
      b.append(enc(l[0])).append(':').append(enc(l[1])).append(':').append(enc(l[2]));
    }
    return b.toString();
  }

  static List<String[]> decode(String v) {
    List<String[]> l = new ArrayList<>();
    if (v == null || v.length() == 0) return l;
    for (String link : v.split(";")) {
      // The -1 limit keeps trailing empty parts. "u:t:" (no hidden fields) gives 3 parts; without
      // it that gives 2 and the link would be dropped.
      String[] p = link.split(":", -1);
      // A link that does not split into exactly three parts is skipped.
      if (p.length == 3) l.add(new String[] {dec(p[0]), dec(p[1]), dec(p[2])});
    }
    return l;
  }

  private static String enc(String s) {
    StringBuilder b = new StringBuilder();
    for (byte x : s.getBytes(StandardCharsets.UTF_8)) {
      // Masked to 0..255 because Java bytes are signed. "é" is UTF-8 bytes C3 A9, written
      // "%C3%A9"; a space becomes "%20".
      char c = (char) (x & 0xff);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '@' || c == '_' || c == '.' || c == '-')
        b.append(c);
      else
        b.append('%').append(Character.toUpperCase(Character.forDigit((x >> 4) & 0xf, 16)))
            .append(Character.toUpperCase(Character.forDigit(x & 0xf, 16)));
    }
    return b.toString();
  }

  private static String dec(String s) {
    // Bytes are collected and decoded once at the end, so the percent-encoded bytes of one
    // multi-byte character join up again.
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
        out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      } else {
        byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
      }
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

}
