package trigo_connectivity.common;

import austin.context.AustinContext;
import austin.db.QueryExec;
import austin.enum_.gen.DirectoriesEnum;
import austin.enum_.gen.MessageTypeAttrs;
import austin.enum_.gen.ScriptContextEnum;
import austin.error.AustinException;
import austin.gendb.GenEvtActActionablesTable;
import austin.gendb.GenQueMquQueue;
import austin.gendb.GenQueMquQueueTable;
import austin.gendb.GenQueMsdMessageDefinition;
import austin.gendb.GenQueMsdMessageDefinitionTable;
import austin.gendb.GenQueMsgMessageTable;
import austin.gendb.GenQueMtdQueueMsgTypeDetail;
import austin.gendb.GenQueMtdQueueMsgTypeDetailTable;
import austin.gendb.GenSecUrmUserRoleMap;
import austin.gendb.GenSecUrmUserRoleMapTable;
import austin.interpreter.engine.Script;
import austin.interpreter.util.ScriptManager;
import austin.logger.Logger;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.Const;
import austin.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * The queue endpoint (/trigo_connectivity/invoke_queue.jsp, no login): a message posted with
 * company_code, queue_id and message_type (its text: the parameter message, else the request
 * body) is stored on the company's queue under its message type (a type name not seen before on
 * the queue becomes a new message type), given to the users of the type's roles as actionables,
 * and handled by a queue processor script: the message
 * type's own script scripts/queue_processors/&lt;queue name&gt;/&lt;message type&gt; when there is
 * one, else the queue's script. The script gets ctx, out, err, wrn, message (Message), messageType
 * and queueName; what it writes to out is the answer, else
 * &lt;response&gt;&lt;success&gt;true&lt;/success&gt;&lt;message_id&gt;N&lt;/message_id&gt;&lt;/response&gt;.
 * A message that cannot be stored or handled is not kept; the answer is success false.
 */
public class HTTPUtils {
  private static final Logger LOG = Logger.getLogger("trigo_connectivity.HTTPUtils");

  protected HTTPUtils() {}

  public static void handleIncomingHTTPMessage(HttpServletRequest request, HttpServletResponse response, JspWriter out) throws IOException {
    String company = StringUtils.checkString(request.getParameter("company_code"), "");
    int queueId = StringUtils.checkInt(request.getParameter("queue_id"), -1);
    String typeName = StringUtils.checkString(request.getParameter("message_type"), "").trim();
    String content = request.getParameter("message");
    // The body is read only when no message parameter came. Its charset defaults to UTF-8 when the
    // request declares none.
    if (content == null) {
      content = new String(request.getInputStream().readAllBytes(), request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding());
    }
    response.setContentType("text/xml; charset=UTF-8");
    // the answer is the whole body: drop what the page wrote before (blank lines)
    out.clearBuffer();
    // The request carries no user, so all work runs under this built-in context. It is null when
    // that user does not exist.
    AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
    try {
      if (ctx == null) {
        throw new AustinException("The built-in user is missing");
      }
      // A single transaction covers the new type, the message, the actionables and whatever the
      // script writes, so a failure anywhere leaves none of them.
      ctx.getDBContext().useTransaction();
      // The company must be set before handle, because every lookup there is scoped by
      // ctx.getCompanyId().
      if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).setEffCmpUsingCode(company)) {
        throw new AustinException("Invalid company code: " + company);
      }
      String reply = handle(ctx, queueId, typeName, content);
      // Commit comes before printing, so a failed commit produces the false answer rather than a
      // success already written.
      ctx.getDBContext().commit();
      out.print(reply);
    } catch (Exception e) {
      if (ctx != null) {
        ctx.getDBContext().rollback();
      }
      LOG.warn("Queue message refused: " + e.getMessage());
      out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      out.println("<response>");
      out.println("<success>false</success>");
      // String.valueOf turns a missing exception message into "null". The text is escaped because
      // it goes inside the XML.
      out.println("<error>" + StringUtils.escapeForHTML(String.valueOf(e.getMessage())) + "</error>");
      out.println("</response>");
    } finally {
      if (ctx != null) {
        ctx.getDBContext().cleanUp();
      }
    }
  }

  /** Stores the message on the context's company's queue, runs its script and returns the answer. */
  static String handle(AustinContext ctx, int queueId, String typeName, String content) throws AustinException {
    // The lookup includes the company, so another company's queue id is refused as "No queue".
    GenQueMquQueue queue = GenQueMquQueueTable.getByCompanyAndId(ctx, ctx.getCompanyId(), queueId);
    if (queue == null) {
      throw new AustinException("No queue " + queueId);
    }
    if (typeName.length() == 0) {
      throw new AustinException("A message needs a message type");
    }
    // The query binds the queue id and the type name twice, once for each placeholder pair.
    GenQueMsdMessageDefinition[] types = (GenQueMsdMessageDefinition[]) QueryExec.getMessageTypeForQueueByNameQ(ctx, queueId, typeName, queueId, typeName)
        .execute(GenQueMsdMessageDefinitionTable.inst());
    // The first matching type is used. An unknown name inserts a new type, so every new name
    // posted creates a type.
    int typeId = types.length > 0 ? types[0].getTypeId() : GenQueMsdMessageDefinitionTable.insert(ctx, ctx.getCompanyId(), queueId, typeName);
    int msgId = GenQueMsgMessageTable.insert(ctx, ctx.getCompanyId(), queueId, typeId, content);
    // Actionables are written before the script runs. A script failure rolls them back together
    // with the message.
    routeToRoles(ctx, queueId, typeId, typeName, msgId, content);

    StringWriter reply = new StringWriter();
    String scriptPath = getProcessorScriptPath(ctx, queue, typeName);
    if (scriptPath != null) {
      String text = new ScriptManager(ctx).getScriptText(scriptPath);
      HashMap vars = new HashMap();
      vars.put(ScriptContextEnum.CTX_ENUM.db, ctx);
      // Everything the script prints goes into reply, which becomes the answer.
      vars.put(ScriptContextEnum.OUT_ENUM.db, new PrintWriter(reply, true));
      vars.put(ScriptContextEnum.ERR_ENUM.db, Const.SYSTEM_ERR_PW);
      vars.put(ScriptContextEnum.WRN_ENUM.db, Const.SYSTEM_ERR_PW);
      // The stored row is read back so the script sees the message id the insert produced.
      vars.put("message", new Message(ctx, GenQueMsgMessageTable.getByCompanyAndId(ctx, ctx.getCompanyId(), msgId)));
      vars.put("messageType", typeName);
      vars.put("queueName", queue.getName());
      Script.getScript(ctx, new StringReader(text), false, null).run(ctx, vars);
    }
    // Any output at all, even a single blank, replaces the default success answer.
    if (reply.getBuffer().length() > 0) {
      return reply.toString();
    }
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n<success>true</success>\n<message_id>" + msgId + "</message_id>\n</response>\n";
  }

  /**
   * Gives each user of the message type's roles (attribute ROLES) an actionable of the message
   * (level ACT, group and event: the type's name; text: the message) on the queue, where the alert
   * actionables page offers the type's actions; returns the number of users reached.
   */
  static int routeToRoles(AustinContext ctx, int queueId, int typeId, String typeName, int msgId, String content) {
    // Without a ROLES attribute no actionable is created and 0 is returned.
    GenQueMtdQueueMsgTypeDetail roles = GenQueMtdQueueMsgTypeDetailTable.getByIdAttrName(ctx, ctx.getCompanyId(), typeId, MessageTypeAttrs.ROLES_ENUM.db);
    if (roles == null) {
      return 0;
    }
    // The TreeSet counts a user in several roles only once and gives actionables in ascending user
    // id order.
    Set users = new TreeSet();
    for (Object role : StringUtils.getSetForCSVString(String.valueOf(roles.getValue()))) {
      // A role entry that is not a number becomes -1.
      int roleId = StringUtils.checkInt(role.toString().trim(), -1);
      GenSecUrmUserRoleMap[] maps = GenSecUrmUserRoleMapTable.getByRole(ctx, roleId);
      for (int i = 0; i < maps.length; i++) {
        // Role maps of other companies are skipped.
        if (maps[i].getCompanyId() == ctx.getCompanyId()) {
          users.add(Integer.valueOf(maps[i].getUserId()));
        }
      }
    }
    // The actionable holds at most the first 4000 characters, while the stored message keeps the
    // full text. A 5000-character message gives 4000.
    String text = content.length() > 4000 ? content.substring(0, 4000) : content;
    for (Object user : users) {
      GenEvtActActionablesTable.insert(ctx, ctx.getCompanyId(), ((Integer) user).intValue(), queueId, msgId, "ACT", typeName, typeName, text);
    }
    return users.size();
  }

  /**
   * The docstore path of the script that handles a message of that type on the queue: the type's
   * own script (queue_processors/&lt;queue name&gt;/&lt;type&gt;) when it exists, else the queue's
   * script when it exists, else null (the message is only stored).
   */
  static String getProcessorScriptPath(AustinContext ctx, GenQueMquQueue queue, String typeName) {
    ScriptManager sm = new ScriptManager(ctx);
    // The per-type script is looked for first, so it overrides the queue's script.
    String own = austin.context.DocStoreMgr.normalize(DirectoriesEnum.QMSG_PROCESSOR_SCRIPTS_DIR_ENUM.str + queue.getName() + "/" + typeName);
    if (sm.getScriptText(own) != null) {
      return own;
    }
    String path = queue.getSyncScriptPath();
    // "" means the queue has no script of its own.
    if (path.length() > 0 && sm.getScriptText(path) != null) {
      return path;
    }
    return null;
  }
}
