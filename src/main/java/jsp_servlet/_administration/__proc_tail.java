/*
 * Serves an HTML page showing the last N lines, or the whole contents, of a file named in the
 * request. Before that, it makes sure the session holds a context, the user is signed in, and the
 * user has view access to this page. The path must exist, be a readable regular file, begin with
 * the configured top directory plus "logs", and contain no ".."; otherwise a message is shown in
 * place of the contents. An accepted file is read by running tail or cat as a child process, and
 * each output line is copied through getRidOfLessThan. A finally block then closes out the
 * performance log through the DB context, after which the page may forward to a URL held in the
 * GUI context.
 */
package jsp_servlet._administration;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FuzaoThread;

import java.io.CharArrayWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import weblogic.utils.StringUtils;

/**
 * This page displays the tail (or the whole contents) of a file.
 * Valid input includes num_lines, entire_file and filename, which must
 * start with the logs directory.
 */
public final class __proc_tail
    extends JspBase
    implements StaleIndicator
{

	/**
	 * Identifies this page to the context: it selects the page URL, page id, access check and
	 * performance-log label used throughout _jspService.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_PROC_TAIL;
  static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/public_html/administration/proc_tail.jsp#2 $";
  static final String cvsTagName = "$Name:  $";
  

    /**
     * Returns true as soon as the page or either included resource is stale against the timestamp
     * given for it, checked through the servlet context.
     */
    public boolean _isStale() {
        // The servlet context must implement StaleChecker, or this cast throws ClassCastException.
        StaleChecker _sc = 
            (StaleChecker)((JspBase)this)
                .getServletConfig().getServletContext();
        
        if (_sc.isResourceStale("/administration/proc_tail.jsp",1130213761000L,"7.0.2.0")) {
            return true;
        }
        if (_sc.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) {
            return true;
        }
        if (_sc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Makes the same three checks as _isStale, but against a checker passed in, so no instance is
     * needed.
     */
    public static boolean _staticIsStale(StaleChecker _sc){
        if (_sc.isResourceStale("/administration/proc_tail.jsp",1130213761000L,"7.0.2.0")) return true;
        if (_sc.isResourceStale("/utils/login.jsp.include",1130213803000L,"7.0.2.0")) return true;
        if (_sc.isResourceStale("/utils/login_footer.jsp.include",1130213803000L,"7.0.2.0")) return true;
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ((JspBase)this).getServletConfig().getServletContext();
        // Enables the session, an 8192-character buffer and autoflush; because output is buffered,
        // out.clear() can discard it before a forward.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        // Kept so the outermost catch can pop any nested body writers back to this one before
        // handling the exception.
        JspWriter _originalOut = out;
        HttpSession session = request.getSession(true);
        String entireFile = null;
        String numLines = null;
        // Starts true and becomes false only when the path has no "..", so a true value later
        // means ".." was found.
        boolean needsToBeInLogsDir = true;
        boolean startsTopPath = false;


        try {
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n\n");
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            out.print('\n');
            response.setHeader("Pragma","no-cache");
            response.setHeader("Expires","-1");
            response.setHeader("Cache-Control","no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType ("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n"); 

         // include file: AustinContext

    AustinContext ctx = (AustinContext)session.getAttribute("ctx");
        
    // The context is read again inside synchronized(session), so two concurrent requests in one
    // session cannot each create a context and overwrite the other's.
    if (ctx == null) {
        synchronized (session) {
            ctx = (AustinContext)session.getAttribute("ctx");
            if (ctx == null) {
                ctx = new AustinContext();
                session.setAttribute("ctx",ctx);
            }
        }
    }
    
            out.print("\n");

         // include file: login.jsp.include

    if ( ! ctx.getSecurityContext().isValid() ) {
        // For a signed-out user, the validated request URI is saved as the forward target,
        // buffered output is dropped and control forwards to login; returning here skips the
        // cleanup finally, whose try has not started yet.
        HttpServletRequest ficReq = new FuzaoRequest(request);
        String gotoURL = ctx.getGUIContext().validateGotoURL(ficReq.getRequestURI());

        ctx.getGUIContext().setJSPForwardURL(gotoURL);

            out.print("\n");
            out.clear();
            pageContext.forward (StringUtils.valueOf(Tools.getURL (ctx,
                                                   ResourceList.PAGE_OBJ_ENTER_LOGIN)));
            return;
    }

    // Everything from here runs inside the try whose finally ends the performance entry, commits
    // or rolls back, and unregisters the thread.
    try {
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

      // get values from request
           ServletRequest request_PW = new FuzaoRequest(request);

       
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
        boolean validRequest = true;
        // A request is refused when the user lacks the "<pageId>__view" action, unless this page
        // is one of the exempt ones, or when the page is Austin-only and the context is not
        // Austin.
        if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
            subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) {
            
            boolean hasAccessFlag =
                ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"));
            if (!hasAccessFlag
                                && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                                && subMenu !=  ResourceList.PAGE_OBJ_RENDERER
                                && subMenu !=  ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                                && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                ) {
                validRequest = false;
            }
        }


        if (ctx.getPageAustinOnlyFlag(subMenu) &&
            !ctx.isAustin()) {
            validRequest = false;
        }
               
        // Refused requests mark the context invalid and forward to the no-privilege page, except
        // pages whose id begins with "HELP_" (indexOf returns 0).
        if (!validRequest &&
            ctx.getPageId(subMenu).indexOf("HELP_") != 0) {

            ctx.setValid(false);
            out.clear();
            pageContext.forward(StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
            return;
        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);

        ctx.getCompanyId();

    out.print("\n\n");
    out.print('\n');
    out.print("\n<script src=\"/js/tools.js\"></script>\n\n<html>\n<body>\n<pre>\n\n");

    String logsDir = Const.TOP;
    // With no filename parameter this is null, and the indexOf below then throws outside the inner
    // try, so the outer catch prints its error script.
    String filePathStr = request_PW.getParameter("filename");


    //
    // Make sure the file path given isn't trying to move up a directory 
    // to get to some other file
    //
    if( -1 == filePathStr.indexOf("..") ) {
        needsToBeInLogsDir = false;
    }

    startsTopPath = filePathStr.startsWith(logsDir +  File.separator +  "logs");
    if( logsDir.endsWith(File.separator) ) {
        startsTopPath = filePathStr.startsWith(logsDir + "logs");
    }
    numLines = request_PW.getParameter("num_lines");
    entireFile = request_PW.getParameter("entire_file");

    File testFile = new File(filePathStr);
    // Only this getRidOfLessThan form of the path is echoed in the messages below.
    String shownPathStr = austin.util.StringUtils.getRidOfLessThan(filePathStr);

    try {
        // Existence, type and readability are checked before location and "..", so a missing file
        // outside logs still reports "does not exist".
        if( ! testFile.exists() ) {
            out.println(UtilBean.showResult(ctx, "File does not exist [" + shownPathStr + "]"));
        } else if( ! testFile.isFile() ) {
            out.println(UtilBean.showResult(ctx, "Location specified is not a file [" + shownPathStr + "]"));
        } else if( ! testFile.canRead() ) {
            out.println(UtilBean.showResult(ctx, "Application cannot read from file [" + shownPathStr  + "]"));
        } else if( ! startsTopPath ) {
            out.println(UtilBean.showResult(ctx, "Log file not within the logs directory [" + shownPathStr + "] "));
        } else if( needsToBeInLogsDir ) {    
            out.println(UtilBean.showResult(ctx, "Not allowing '..' within the file path [" + shownPathStr + "]"));
        } else {
    
            // Arguments are passed separately so request values cannot add extra arguments
            String[] cmdArgs;
    
            // Only the exact value "false" selects tail; any other value, including a missing one,
            // selects cat. Example: num_lines " 50 " becomes "tail -50 <absolute path>". A null or
            // non-numeric num_lines throws, and the catch below shows the error.
            if( "false".equals(entireFile) ) { 
                cmdArgs = new String[] {"tail", "-" + Integer.parseInt(numLines.trim()), testFile.getAbsolutePath()};
            } else {
                out.println("<b>Tailing Entire File</b><br>");
                cmdArgs = new String[] {"cat", testFile.getAbsolutePath()};
            }
            // Because exec gets an argument array, no shell parses the file path.
            Process proc = Runtime.getRuntime().exec(cmdArgs);
    
            DataInputStream dis = new DataInputStream(proc.getInputStream());
            String tailLine;
            // DataInputStream.readLine turns each byte into one char and stops at a line break;
            // the loop ends when the process output reaches end of stream.
            while( (tailLine = dis.readLine()) != null ) {
                out.println(austin.util.StringUtils.getRidOfLessThan(tailLine));
            }
        }
    } catch(Exception ex) {
        // Any exception from the checks, the parse or the process is shown as an error block
        // inside the pre element.
        out.println(UtilBean.showError(ctx, ex.toString()));
    }

    out.print("\n\n</pre>\n\n</body>\n");
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print('\n');
    out.print("\n\n");
    out.print('\n');
                
        } catch (Throwable page_ex) {
            // By default the error response is a script that sends the top window to the static
            // error page.
            String errorScript =
                 "<script language=\"JavaScript\">\n" +
                 "top.document.location.href = \"" +
                 Tools.getURL (ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
                 "\"\n" +
                 "</script>\n";
            

            try {
                // Only exceptions that are not AustinException are logged here.
                if(!(page_ex instanceof AustinException)) {
                    Logger.getLogger("jsp.footer").error("Not an AustinException", page_ex);
                }
                // When exception_visible is "true" and the context is Austin, the stack trace is
                // shown in place of the redirect script.
                if("true".equals(Configuration.getValue("exception_visible", ""))
                   && ctx.isAustin()) {  
                    CharArrayWriter cw = new CharArrayWriter(1000);
                    PrintWriter pw = new PrintWriter(cw);
                    page_ex.printStackTrace (pw);
                    errorScript = UtilBean.showError(ctx, cw.toString());
                    pw.close();
                }
            }  catch(Throwable whoCares) {
            }  finally {
                // Being in finally, the chosen error output is printed even if logging or the
                // configuration lookup throws.
                out.println(errorScript);
            }
        } finally {
            // Also runs on the no-privilege forward-and-return path. The order is cleanUp, end the
            // perf entry, useTransaction, dump, then commit; a failure rolls back, and cleanUp
            // runs once more in any case.
            try {
                ctx.getDBContext().cleanUp();
                ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
                ctx.getDBContext().useTransaction();
                ctx.getPerfLog().dump();
                ctx.getDBContext().commit();
            } catch (Throwable dbe) {
                ctx.getDBContext().rollback();
                dbe.printStackTrace();
                Logger.getLogger("jsp.footer").error("Performance: rollback", dbe);
            } finally {
                ctx.getDBContext().cleanUp();
            }
            // Pairs with the registerJSP call at the start of the protected block.
            FuzaoThread.unregisterThread();
        }

        // If a forward target is set, its parameters are appended unencoded, the first after "?"
        // and the rest after "&"; for example {a=1, b=2} gives "?a=1&b=2", in HashMap iteration
        // order.
        if ((ctx != null) &&
            (ctx.getGUIContext() != null) &&
            (ctx.getGUIContext().isJSPForwardSet())) {
                StringBuffer forwardParams = new StringBuffer("");
                HashMap params = ctx.getGUIContext().getJSPForwardParams();


                if ((params != null) &&
                    (params.size() > 0)) {
                        // Create the params for the URL.
                        Set set = params.entrySet();
                        Iterator i = set.iterator();
                        int count = 0;
                        while(i.hasNext()) {
                            Map.Entry me = (Map.Entry) i.next();
                            String key = (String) me.getKey();
                            String value = (String) me.getValue();
                            if (count == 0) {
                                forwardParams.append("?" + key + "=" +  value + "" );
                            } else {
                                forwardParams.append("&" + key + "=" +  value + "" );
                            }
                            count++;
                        }
                }
                // Buffered page output is discarded so only the forwarded page's output is sent.
                out.clear();
                pageContext.forward(ctx.getGUIContext().getJSPForwardURL()
 +
                                    forwardParams.toString());
                return;
                }
        

     // include file: login_footer.jsp.include

            out.print("\n");
            out.print('\n');
            out.print("\n</html>\n");

        } catch (Throwable t) {
            // Pops pushed body writers back to the original before WebLogic's page-exception
            // handling runs.
            while (out != _originalOut  &&  out != null)
                out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }

}
