package trigo_connectivity.common;

import austin.context.AustinContext;
import austin.error.AustinException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web service of a company (twbs_wbs_webservice): name, description, protocol, style, whether
 * requests and replies are stored and whether it is deployed. Its implementation script and WSDL
 * document are docstore documents under webservices/&lt;id&gt;/; the service's URL is the address
 * its WSDL declares (soap:address location).
 */
public class WebService {
  /**
   * This matches an address element with any prefix or none (soap:address, soap12:address,
   * address) and a location in single or double quotes. Group 1 is the location, and the first
   * match wins.
   */
  private static final Pattern ADDRESS = Pattern.compile("<(?:\\w+:)?address\\s[^>]*location\\s*=\\s*[\"']([^\"']*)[\"']");

  private final AustinContext ctx;
  private int id;
  private String name;
  private String desc;
  private String protocol;
  private String style;
  private boolean storeIncoming;
  private boolean storeOutgoing;
  private boolean deployed;

  private WebService(AustinContext ctx) {
    this.ctx = ctx;
  }

  /** A new web service of the context's company, stored (its documents are written by the caller). */
  public static WebService createWebService(AustinContext ctx, String name, String desc, String protocol, String style,
      boolean storeIncoming, boolean storeOutgoing, boolean deployed) throws AustinException {
    WebService w = new WebService(ctx);
    // With id -1, check's "wbs_id <> ?" excludes no real row, so any existing service with the
    // name counts as a clash.
    w.id = -1;
    w.name = name;
    w.desc = desc;
    w.protocol = protocol;
    w.style = style;
    w.storeIncoming = storeIncoming;
    w.storeOutgoing = storeOutgoing;
    w.deployed = deployed;
    // The name is checked before the sequence is read and the row inserted, so a refused name
    // leaves no row.
    w.check();
    w.id = Integer.parseInt(ctx.getDBContext().executeQuery("SELECT seq_wbs_id.NEXTVAL FROM DUAL")[0][0]);
    // Only the key columns are inserted here. save then writes the description and the flags,
    // running check a second time.
    ctx.getDBContext().executeUpdate("INSERT INTO twbs_wbs_webservice (wbs_id, wbs_company_id, wbs_name, wbs_protocol, wbs_style) VALUES (?, ?, ?, ?, ?)",
        w.id, ctx.getCompanyId(), w.name, w.protocol, w.style);
    w.save();
    return w;
  }

  /** The context's company's web service, or null. */
  public static WebService getWebServiceById(AustinContext ctx, int id) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT wbs_id, wbs_name, wbs_desc, wbs_protocol, wbs_style, wbs_store_incoming, wbs_store_outgoing, wbs_deployed"
        + " FROM twbs_wbs_webservice WHERE wbs_id = ? AND wbs_company_id = ?", id, ctx.getCompanyId());
    if (r.length == 0) {
      return null;
    }
    WebService w = new WebService(ctx);
    w.id = Integer.parseInt(r[0][0]);
    w.name = r[0][1];
    // A null description reads as "".
    w.desc = r[0][2] == null ? "" : r[0][2];
    w.protocol = r[0][3];
    w.style = r[0][4];
    // Flags are stored as "Y"/"N", and any value other than "Y" reads as false.
    w.storeIncoming = "Y".equals(r[0][5]);
    w.storeOutgoing = "Y".equals(r[0][6]);
    w.deployed = "Y".equals(r[0][7]);
    return w;
  }

  /** Writes the fields to the database. */
  public void save() throws AustinException {
    // check trims the name field itself, so the trimmed name is what gets stored and returned
    // afterwards.
    check();
    // The company in WHERE makes an id from another company update nothing.
    ctx.getDBContext().executeUpdate("UPDATE twbs_wbs_webservice SET wbs_name = ?, wbs_desc = ?, wbs_protocol = ?, wbs_style = ?, wbs_store_incoming = ?,"
        + " wbs_store_outgoing = ?, wbs_deployed = ? WHERE wbs_id = ? AND wbs_company_id = ?", name, desc, protocol, style, yn(storeIncoming),
        yn(storeOutgoing), yn(deployed), id, ctx.getCompanyId());
  }

  private void check() throws AustinException {
    if (name == null || name.trim().length() == 0) {
      throw new AustinException("A web service needs a name");
    }
    name = name.trim();
    if (ctx.getDBContext().executeQuery("SELECT wbs_id FROM twbs_wbs_webservice WHERE wbs_company_id = ? AND wbs_name = ? AND wbs_id <> ?",
        ctx.getCompanyId(), name, id).length > 0) {
      throw new AustinException("A web service named " + name + " exists already");
    }
  }

  private static String yn(boolean b) {
    return b ? "Y" : "N";
  }

  public String getName() { return name; }
  public String getDesc() { return desc; }
  public String getProtocol() { return protocol; }
  public String getStyle() { return style; }
  public boolean getStoreIncoming() { return storeIncoming; }
  public boolean getStoreOutgoing() { return storeOutgoing; }
  public boolean isDeployed() { return deployed; }
  public void setName(String name) { this.name = name; }
  public void setDesc(String desc) { this.desc = desc; }
  public void setProtocol(String protocol) { this.protocol = protocol; }
  public void setStyle(String style) { this.style = style; }
  public void setStoreIncoming(boolean b) { this.storeIncoming = b; }
  public void setStoreOutgoing(boolean b) { this.storeOutgoing = b; }
  public void setDeployed(boolean b) { this.deployed = b; }

  /** The docstore path of the implementation script. */
  public String getImplScriptPath() { return "/webservices/" + id + "/impl_script"; }

  /** The docstore path of the WSDL document. */
  public String getWsdlDocPath() { return "/webservices/" + id + "/service.wsdl"; }

  /** The address the WSDL declares for the service ("" when it declares none). */
  public String getUrl() {
    trigo_docstore.interfaces.IDoc wsdl = ctx.getDocStoreMgr().get(getWsdlDocPath(), false);
    // A missing WSDL document gives "".
    Matcher m = ADDRESS.matcher(wsdl == null ? "" : wsdl.getContent());
    return m.find() ? m.group(1) : "";
  }

  /** Where the WSDL document is read. */
  public String getWsdlUrl() {
    // The path is encoded as a query value, so its slashes become %2F.
    return "/trigo_docstore/adm_view_document_content.jsp?docstore_selected_path=" + URLEncoder.encode(getWsdlDocPath(), StandardCharsets.UTF_8);
  }
}
