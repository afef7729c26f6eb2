/*
 * Sends a plain-text message by speaking SMTP directly over a socket. sendNotification gathers
 * distinct recipients, connects, and walks the dialogue: greeting, HELO, MAIL FROM, one RCPT TO
 * per recipient, DATA, body, QUIT. expect checks each reply code. cmd writes one CRLF-ended line
 * and returns the writer, so passing cmd(...) as an argument to readReply or expect sends the
 * command before its reply is read. Any failure lands in the catch, which logs it and returns
 * false.
 */
package austin.util;

import austin.context.AustinContext;
import austin.logger.Logger;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * E-mail to users, sent over SMTP (plain, no authentication) to the server named by the settings
 * smtp_host (default localhost) and smtp_port (default 25), from the address smtp_from (default
 * Const.SUPPORT_EMAIL_ADDRESS).
 */
public class EmailNotification {

  /**
   * Sends one message to every address of the ';'-separated list (empty and "null" entries are
   * skipped). True when the server accepted the message for at least one recipient and no
   * step failed; false otherwise, the reason being logged.
   */
  public static boolean sendNotification(AustinContext ctx, String message, String addresses, String subject) {
    ArrayList<String> to = new ArrayList<>();
    // Commas and spaces split entries as well as ';'; a repeated address is kept once, so "a@x;
    // a@x" gives one recipient.
    StringTokenizer st = new StringTokenizer(addresses == null ? "" : addresses, ";, ");
    while (st.hasMoreTokens()) {
      String a = st.nextToken().trim();
      if (a.length() > 0 && !"null".equals(a) && !to.contains(a)) to.add(a);
    }
    if (to.isEmpty()) {
      Logger.getLogger("email").error("E-mail not sent: no recipient address");
      return false;
    }
    String host = Configuration.getValue("smtp_host", "localhost");
    int port = StringUtils.checkInt(Configuration.getValue("smtp_port", "25"), 25);
    String from = Configuration.getValue("smtp_from", Const.SUPPORT_EMAIL_ADDRESS);
    try (Socket s = new Socket()) {
      // Connecting waits at most 10 s, and each read afterwards at most 20 s; a timeout lands in
      // the catch and gives false.
      s.connect(new InetSocketAddress(host, port), 10000);
      s.setSoTimeout(20000);
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
      Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
      expect(in, null, "220");
      expect(in, cmd(out, "HELO " + trigo_admin.common.SvcRegistry.getHost()), "250");
      expect(in, cmd(out, "MAIL FROM:<" + from + ">"), "250");
      int accepted = 0;
      for (String a : to) {
        String reply = readReply(in, cmd(out, "RCPT TO:<" + a + ">"));
        // Any 25x code counts as accepted (250, or 251 when forwarded); refused recipients are
        // logged and skipped, and the message still goes to the others.
        if (reply.startsWith("25")) accepted++;
        else Logger.getLogger("email").error("E-mail refused for " + a + ": " + reply);
      }
      if (accepted == 0) throw new Exception("no recipient accepted");
      expect(in, cmd(out, "DATA"), "354");
      StringBuffer body = new StringBuffer();
      body.append("From: ").append(from).append("\r\n");
      body.append("To: ").append(String.join(", ", to)).append("\r\n");
      body.append("Subject: ").append(subject == null ? "" : subject.replace('\r', ' ').replace('\n', ' ')).append("\r\n");
      body.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
      // Lines starting with '.' get a second '.' so the server does not take them as the end of
      // the data; split with -1 keeps trailing empty lines.
      for (String line : (message == null ? "" : message).split("\r?\n", -1))
        body.append(line.startsWith(".") ? "." : "").append(line).append("\r\n");
      // With the CRLF that cmd adds, this forms the lone "." line that closes DATA.
      body.append(".");
      expect(in, cmd(out, body.toString()), "250");
      cmd(out, "QUIT");
      return accepted > 0;
    } catch (Exception e) {
      Logger.getLogger("email").error("E-mail not sent through " + host + ":" + port + ": " + e.getMessage());
      return false;
    }
  }

  private static Writer cmd(Writer out, String line) throws java.io.IOException {
    out.write(line + "\r\n");
    out.flush();
    return out;
  }

  private static String readReply(BufferedReader in, Writer ignored) throws java.io.IOException {
    String line;
    do {
      line = in.readLine();
      if (line == null) throw new java.io.IOException("connection closed by the SMTP server");
    } while (line.length() > 3 && line.charAt(3) == '-');
    return line;
  }

  private static void expect(BufferedReader in, Writer sent, String code) throws Exception {
    String reply = readReply(in, sent);
    if (!reply.startsWith(code)) throw new Exception("SMTP server answered: " + reply);
  }
}
