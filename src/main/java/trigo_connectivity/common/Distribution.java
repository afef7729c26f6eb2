package trigo_connectivity.common;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import austin.context.AustinContext;
import austin.enum_.gen.LocModeEnum;
import austin.error.AustinException;

/**
 * Where a generated file is sent (table tdis_dis_distribution): by e-mail to an address (through
 * the SMTP settings), by HTTP post to a URL, or by FTP upload to a folder of a server. The session
 * keeps one as the report definition's choice (id -1: none).
 */
public class Distribution implements java.io.Serializable {
  /** The type of a distribution group chosen as a distribution. */
  public static final String GROUP = "GROUP";
  /**
   * rows() reads the columns by this order: 0 id, 1 name, 2 type, 3 userid, 4 password, 5
   * hostname, 6 path, 7 email.
   */
  private static final String SELECT = "SELECT dis_id, dis_name, dis_type, dis_userid, dis_password, dis_hostname, dis_path, dis_email"
      + " FROM tdis_dis_distribution ";

  /**
   * The id is -1 until save() inserts the row; save() chooses insert or update by it.
   */
  private int distributionId = -1;
  private String name = "";
  private String type = "";
  private String userid = "";
  private String password = "";
  private String hostname = "";
  private String path = "";
  private String email = "";

  public Distribution() {}

  /** A new distribution of the type (LocModeEnum db value), stored by insert(). */
  public Distribution(String name, String type, String userid, String password, String hostname, String path, String email) {
    // Name and type are kept as given; the other fields are trimmed, and null becomes "".
    this.name = name;
    this.type = type;
    this.userid = nn(userid);
    this.password = nn(password);
    this.hostname = nn(hostname);
    this.path = nn(path);
    this.email = nn(email);
  }

  /** Sets its values (an HTTP post keeps its URL in hostname and its content type in userid). */
  public void setValues(String name, String type, String userid, String password, String hostname, String path, String email) {
    this.name = nn(name);
    this.type = nn(type);
    this.userid = nn(userid);
    this.password = nn(password);
    this.hostname = nn(hostname);
    this.path = nn(path);
    this.email = nn(email);
  }

  private static String nn(String s) {
    return s == null ? "" : s.trim();
  }

  /** The company's distributions by name. */
  public static Distribution[] getByCompany(AustinContext ctx, int companyId) {
    // The company is the argument, not the context's. Names are sorted ignoring case.
    return rows(ctx.getDBContext().executeQuery(SELECT + "WHERE dis_company_id = ? ORDER BY UPPER(dis_name)", companyId));
  }

  /**
   * The current company's distribution, or its distribution group of that id (type GROUP: sending
   * to it sends to each member; groups and distributions share their ids), or null.
   */
  public static Distribution getById(AustinContext ctx, int id) {
    // A distribution with the id is tried first; a group is only looked up when none has it.
    Distribution[] r = rows(ctx.getDBContext().executeQuery(SELECT + "WHERE dis_company_id = ? AND dis_id = ?", ctx.getCompanyId(), id));
    if (r.length > 0) {
      return r[0];
    }
    DistributionGroup g = DistributionGroup.getById(ctx, id);
    if (g == null) {
      return null;
    }
    // A group appears with type GROUP and empty fields. check() answers "Please choose a type."
    // for it, so save() refuses it.
    Distribution d = new Distribution(g.getDistributionGroupName(), GROUP, null, null, null, null, null);
    d.distributionId = id;
    return d;
  }

  /**
   * Each row must follow the SELECT column order, and column 0 must parse as an int.
   */
  static Distribution[] rows(String[][] r) {
    Distribution[] a = new Distribution[r.length];
    for (int i = 0; i < r.length; i++) {
      a[i] = new Distribution(r[i][1], r[i][2], r[i][3], r[i][4], r[i][5], r[i][6], r[i][7]);
      a[i].distributionId = Integer.parseInt(r[i][0]);
    }
    return a;
  }

  /** Deletes the current company's distribution (and takes it out of its groups). */
  public static void deleteById(AustinContext ctx, int id) {
    ctx.getDBContext().executeUpdate("DELETE FROM tdis_dis_distribution WHERE dis_company_id = ? AND dis_id = ?", ctx.getCompanyId(), id);
  }

  /** What is missing for the type, or "" when the distribution can be stored. */
  public String check() {
    if (name.trim().length() == 0) {
      return "Please enter a name.";
    }
    if (LocModeEnum.EMAIL_ENUM.db.equals(type)) {
      // The '@' must come after at least one character, so "@x" and "x" fail.
      return email.indexOf('@') > 0 ? "" : "Please enter an e-mail address.";
    }
    if (LocModeEnum.HTTP_POST_ENUM.db.equals(type)) {
      String l = hostname.toLowerCase();
      return l.startsWith("http://") || l.startsWith("https://") ? "" : "Please enter the URL to post to (http://...).";
    }
    if (LocModeEnum.FTP_ENUM.db.equals(type)) {
      return hostname.length() > 0 ? "" : "Please enter the FTP host.";
    }
    return "Please choose a type.";
  }

  /** Stores it for the current company (new: insert, else update). */
  public void save(AustinContext ctx) throws AustinException {
    String err = check();
    if (err.length() > 0) {
      throw new AustinException(err);
    }
    if (distributionId < 0) {
      // Groups draw ids from the same sequence, which keeps a group's id apart from a
      // distribution's, as getById needs.
      distributionId = ctx.getDBContext().nextVal("seq_dis_distribution_id");
      ctx.getDBContext().executeUpdate("INSERT INTO tdis_dis_distribution (dis_id, dis_company_id, dis_name, dis_type, dis_userid,"
          + " dis_password, dis_hostname, dis_path, dis_email) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", distributionId, ctx.getCompanyId(),
          name.trim(), type, userid, password, hostname, path, email);
    } else {
      ctx.getDBContext().executeUpdate("UPDATE tdis_dis_distribution SET dis_name = ?, dis_type = ?, dis_userid = ?, dis_password = ?,"
          + " dis_hostname = ?, dis_path = ?, dis_email = ? WHERE dis_company_id = ? AND dis_id = ?", name.trim(), type, userid, password,
          hostname, path, email, ctx.getCompanyId(), distributionId);
    }
  }

  /**
   * Sends the file (its name and content) by the distribution's type; throws when it was not
   * delivered.
   */
  public void send(AustinContext ctx, String fileName, byte[] content) throws Exception {
    if (GROUP.equals(type)) {
      // A group forwards the file to each of its member distributions.
      DistributionGroup.getById(ctx, distributionId).send(ctx, fileName, content);
    } else if (LocModeEnum.EMAIL_ENUM.db.equals(type)) {
      // The content is decoded as UTF-8 text for the message.
      if (!austin.util.EmailNotification.sendNotification(ctx, new String(content, StandardCharsets.UTF_8), email, fileName)) {
        throw new AustinException("The e-mail to " + email + " was not sent (see the log)");
      }
    } else if (LocModeEnum.HTTP_POST_ENUM.db.equals(type)) {
      HttpURLConnection c = (HttpURLConnection) new URL(hostname).openConnection();
      // The connection waits 10 s to connect and 30 s for each read.
      c.setConnectTimeout(10000);
      c.setReadTimeout(30000);
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      // For a post, userid holds the content type; when it is empty, application/octet-stream is
      // sent.
      c.setRequestProperty("Content-Type", userid.length() > 0 ? userid : "application/octet-stream");
      // Double quotes in the name become '_' so the header value stays well formed.
      c.setRequestProperty("Content-Disposition", "attachment; filename=\"" + fileName.replace('"', '_') + "\"");
      try (OutputStream out = c.getOutputStream()) {
        out.write(content);
      }
      // The status is read after the body is written; any status outside 200-299 throws.
      int code = c.getResponseCode();
      c.disconnect();
      if (code < 200 || code > 299) {
        throw new AustinException("The post to " + hostname + " was answered " + code);
      }
    } else if (LocModeEnum.FTP_ENUM.db.equals(type)) {
      // User "a b" with password "p@ss" gives "a%20b:p%40ss@"; with no user, no credentials go
      // into the URL.
      String user = userid.length() == 0 ? "" : enc(userid) + (password.length() == 0 ? "" : ":" + enc(password)) + "@";
      String dir = path.length() == 0 || path.endsWith("/") ? path : path + "/";
      URLConnection c = new URL("ftp://" + user + hostname + (dir.startsWith("/") ? "" : "/") + dir + enc(fileName) + ";type=i").openConnection();
      c.setConnectTimeout(10000);
      c.setReadTimeout(30000);
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
        out.write(content);
      }
    } else {
      // An empty or unknown type throws, and no event is recorded.
      throw new AustinException("A distribution of type " + type + " does not send files");
    }
    // This is reached only when delivery threw nothing; for a group, only after every member
    // succeeded.
    austin.event.Enqueue.event(ctx, "DISTRIBUTION_SENT", "File, " + fileName + ", was sent to distribution " + name + ".");
  }

  private static String enc(String s) {
    // URLEncoder writes a space as '+', which a URL path does not read as a space, hence %20.
    return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
  }

  public int getDistributionId() { return distributionId; }
  public String getDistributionName() { return name; }
  /** The LocModeEnum db value. */
  public String getDistributionType() { return type; }
  public String getEmail() { return email; }
  /** The FTP host, or the URL of an HTTP post. */
  public String getHostname() { return hostname; }
  public String getName() { return name; }
  public String getPath() { return path; }
  public String getPassword() { return password; }
  /** The FTP user, or the content type of an HTTP post. */
  public String getUserid() { return userid; }
  /** Makes this the company's distribution of that id (-1 or an unknown id: none). */
  public void setById(AustinContext ctx, int id) {
    // The fields are copied into this instance. An unknown id clears them all, the same as -1.
    Distribution d = id < 0 ? null : getById(ctx, id);
    distributionId = d == null ? -1 : d.distributionId;
    name = d == null ? "" : d.name;
    type = d == null ? "" : d.type;
    userid = d == null ? "" : d.userid;
    password = d == null ? "" : d.password;
    hostname = d == null ? "" : d.hostname;
    path = d == null ? "" : d.path;
    email = d == null ? "" : d.email;
  }
}
