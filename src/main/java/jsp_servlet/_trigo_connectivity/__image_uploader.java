/*
 * Serves an image upload page to a signed-in user. It reuses or creates the session's
 * AustinContext. Users without a valid login are forwarded to the login page, and users lacking
 * view rights go to the no-privilege page. When the request carries doit=upload, it takes the
 * image either from an http/https URL it downloads or from a multipart file part, then moves it
 * under the company's supplier base directory. It then renders the upload form and buttons that
 * write the last uploaded file name into a field of the opener window. A finally block closes the
 * DB transaction and perf log and unregisters the thread, and a pending GUI forward, if set,
 * replaces the page output.
 */
package jsp_servlet._trigo_connectivity;

import austin.appsvr.current.context.FuzaoRequest;
import austin.context.AustinContext;
import austin.error.AustinException;
import austin.jspTools.UtilBean;
import austin.locale.ResourceList;
import austin.logger.Logger;
import austin.menu.Tools;
import austin.security.ObjectActionInfo;
import austin.security.interfaces.ISecurityAccessHandler;
import austin.security.interfaces.ISecurityAuthenticationHandler;
import austin.util.ButtonList;
import austin.util.Configuration;
import austin.util.Const;
import austin.util.FileUtils;
import austin.util.FuzaoThread;
import austin.util.MultipartRequest;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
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

public final class __image_uploader extends JspBase implements StaleIndicator {

	/**
	 * Page id used for the access check, the page URL, the perf log label, the paragraph title and
	 * the form action.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_IMAGE_UPLOADER;
    
    //CVS identification
    static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/trigo_connectivity/jsp/image_uploader.jsp#1 $";
    static final String cvsTagName = "$Name:  $";
    
    
    /**
     * Checks the page and its two login includes in that order against the stamp recorded here,
     * returning true at the first one reported stale.
     */
    public boolean _isStale() {
        StaleChecker ctx = (StaleChecker) this.getServletConfig()
                                             .getServletContext();
        HttpSession session = null;
        long lm = 0L;
        if (ctx.isResourceStale("/trigo_connectivity/image_uploader.jsp",
                    1130213827000L, "7.0.2.0")) {
            return true;
        }
        if (ctx.isResourceStale("/utils/login.jsp.include",
                    1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (ctx.isResourceStale("/utils/login_footer.jsp.include",
                    1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test. The separator is appended so that a sibling such as /data/co12 is not taken as inside
     * /data/co1. The directory itself fails the test, because its canonical path has no trailing
     * separator. getCanonicalPath may throw IOException.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return filePath.startsWith(dirPath);
    }

    /**
     * Accepts only http or https URLs (in any letter case) whose host resolves to no loopback,
     * site-local (for example 10.x or 192.168.x), link-local, wildcard or multicast address. A
     * single such address among several rejects the URL, and an unresolvable host returns false.
     */
    private static boolean isAllowedUrl(URL url) {
        String protocol = url.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            return false;
        }
        try {
            InetAddress[] addrs = InetAddress.getAllByName(url.getHost());
            for (int i = 0; i < addrs.length; i++) {
                InetAddress a = addrs[i];
                if (a.isLoopbackAddress() || a.isSiteLocalAddress() || a.isLinkLocalAddress()
                    || a.isAnyLocalAddress() || a.isMulticastAddress()) {
                    return false;
                }
            }
        } catch (UnknownHostException e) {
            return false;
        }
        return true;
    }

    private static String escapeJsInAttr(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == '.' || c == '_' || c == '-' || c == ' ') {
                sb.append(c);
            } else {
                String h = Integer.toHexString(c);
                sb.append("\\u");
                // A char is at most 0xffff, so the hex string has at most four digits and only
                // ever needs left padding.
                for (int k = h.length(); k < 4; k++) {
                    sb.append('0');
                }
                sb.append(h);
            }
        }
        return sb.toString();
    }

    /**
     * Same three checks in the same order as _isStale, with the caller supplying the StaleChecker.
     */
    public static boolean _staticIsStale(StaleChecker ctx) {
        HttpSession session = null;
        long lm = 0L;
        if (ctx.isResourceStale("/trigo_connectivity/image_uploader.jsp",
                    1130213827000L, "7.0.2.0")) {
            return true;
        }
        if (ctx.isResourceStale("/utils/login.jsp.include",
                    1130213803000L, "7.0.2.0")) {
            return true;
        }
        if (ctx.isResourceStale("/utils/login_footer.jsp.include",
                    1130213803000L, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    public void _jspService(HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException 
    {
        ServletConfig config = this.getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = this;
        // Output is buffered (8192 bytes), so the out.clear() calls before each forward can drop
        // the whitespace already printed.
        PageContext pageContext = JspFactory.getDefaultFactory()
                                            .getPageContext(this, request,
                response, null, true, 8192, true);
        JspWriter out = pageContext.getOut();
        JspWriter __JspWriterOriginalOut = out;
        HttpSession session = request.getSession(true);

        try {
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            // These headers stop browsers from caching the page, so every visit reaches the server
            // and runs the upload handling again.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType( "text/html; charset=" + Const.CHARSET_VALUE );
            out.print("\n");

	AustinContext ctx = null;
	ctx = (AustinContext) session.getAttribute("ctx");
	if (ctx == null) {
	    // The value is read again inside the lock, so two concurrent first requests of one session
	    // store a single AustinContext rather than one each.
	    synchronized (session) {
	        ctx = (AustinContext) session.getAttribute("ctx");
		if (ctx == null) {
		    ctx = new AustinContext();
		    session.setAttribute("ctx", ctx);
		}
	    } 
	}
	

out.print("\n");

        // The URI is kept as the post-login forward target. This return comes before the try
        // below, so no thread registration, perf log or DB cleanup happens on this path.
        if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid())
        {
	    HttpServletRequest fuzaoReq = new FuzaoRequest( request );
            String gotoURL =
                ctx.getGUIContext().validateGotoURL( fuzaoReq.getRequestURI() );
            ctx.getGUIContext().setJSPForwardURL( gotoURL );
            out.print("\n");
 out.clear(); pageContext.forward( StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)) ); return; 
            
        }
        
        try
        {
           
            
	    // Register this thread as servicing a JSP.
	    //
		FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

	    FuzaoRequest fReq = new FuzaoRequest( request );
            
            // Reset, then begun with the label "Page::" plus the page URL. The same label is ended
            // and the log dumped in the finally block.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));

	    // Its important to check the access rights here as the
	    // keywords are substituted only upto the ctx variable.
	    // If the user has no access to this page, then we get no
	    // NO privilege page
	    //
	    boolean accessDenied = false;
	    // Access is denied when the page is not one of the exempt pages and the user lacks the
	    // "<pageId>__view" action. For example, a page id X checks the action X__view.
	    if (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE  && 
		subMenu != ResourceList.PAGE_OBJ_SIGN_OUT  && 
		!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
		    ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view"))
		   && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
		   && subMenu != ResourceList.PAGE_OBJ_RENDERER
		   && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
		   && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
		{
		    accessDenied = true;
		}
	    boolean AustinPage = false;
	    if (ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin()) {
		AustinPage = true;
	    }
	    //
	    // If access is denied, invalidate the session, else allow continue.
	    //
	    if (accessDenied || AustinPage ) {

	        // check if it is HELP page
	        //
	        if (ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
		    ctx.setValid(false);
		    out.clear(); pageContext.forward( StringUtils.valueOf( Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)) ); return;
		}
	    }

	    ctx.getGUIContext().setCurrentSubMenu(subMenu);


            int companyID = ctx.getCompanyId();


            out.print("\n\n");
            out.print("\n");
            out.print("\n\n\n<html>\n<head>\n<title>Trigo</title>\n");
            out.print( String.valueOf(UtilBean.getHeadFont()));
            out.print("\n<script src=\"/js/tools.js\"></script>\n");
            out.print( String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
            out.print("\n");
            out.print( String.valueOf(UtilBean.getAppFont(ctx)));
            out.print("\n</head>\n<body bgcolor=\"");
            out.print( String.valueOf(ctx.getGUIContext().getLook().getMainCellBackGround()));
            out.print("\">\n\n");
 

	    String multiType = null;
            String fmIE = fReq.getHeader("Content-Type");
	    String fmMS = fReq.getContentType(); 

	    // Uses whichever content type is non-null, or the longer one when both are set. For
	    // example, "multipart/form-data; boundary=x" wins over "multipart/form-data". Null when
	    // both are absent, which skips multipart parsing.
	    if (fmIE == null && fmMS != null) multiType = fmMS;
	    else if (fmMS == null && fmIE != null) multiType = fmIE;
            else if (fmIE != null && fmMS != null) 
	         multiType = (fmIE.length() > fmMS.length() ? fmIE : fmMS);
			
            ButtonList buttonList = new ButtonList();
	       
	    String fieldName ;

	    MultipartRequest multipartReq = null;

	    String fileName ="";

	    // Each parameter defaults to "", so the code below tests for "" rather than null.
	    String localFile = austin.util.StringUtils.checkString(
		fReq.getParameter("localFile"), "");

	    String fileURL = austin.util.StringUtils.checkString(
		fReq.getParameter("url"), "");

	    
	    String uploadType = austin.util.StringUtils.checkString(
		fReq.getParameter("upload_type"), "");

	    String doit = austin.util.StringUtils.checkString(
		fReq.getParameter("doit"), "");


	    String uploadSubDir = austin.util.StringUtils.checkString(
		fReq.getParameter("subdir"), "");

	    //
	    // The file_type parameter specifies what kind (type) of file
	    // this picture/image/video is
	    //
	    String fileType = austin.util.StringUtils.checkString(
		fReq.getParameter("file_type"), "");

	    int companyId = ctx.getCompanyId();

	    //
	    //  The tmpDir directory is used by the MultipartRequest
	    //
	    String tmpDir =
		            Configuration.getValue("tmp_dir");

	    //====================
	    // Parameter to get the textbox/handle that will be populated
	    // with the location of the file that has been uploaded.
	    //
	    String formElement = austin.util.StringUtils.checkString(
		fReq.getParameter("form_element_handle"), "");


	    boolean success = false;
	    String errorStr = "";
	    String imageFile = null;

            try
            {

        	/*
	         * If we are in a multi-part situation, rip out the prms 
        	 * from the file upload fields and put them into our
	         * variables.  Only do this if the caller has not 
        	 * set the values explicitly.
	         */
        	if ((multiType != null) &&
		    (multiType.toLowerCase().startsWith("multipart/form-data")))
        	{

		    // Once the body is multipart, its fields can be read only through multipartReq.
		    // Query-string values found above win, and multipart values only fill the ones still
		    // empty.
		    multipartReq = new MultipartRequest(fReq, ctx, tmpDir, true);

		    //
		    // Remember, the parameters from the upload form are in the
		    // multipart request, so we need to pull them out of there
		    //
		    if ("".equals(localFile)) {
			localFile = austin.util.StringUtils.checkString(
			    (String)multipartReq.getParameter("localFile"), "");
		    }

		    if ("".equals(fileURL)) {
			fileURL = austin.util.StringUtils.checkString(
			    (String)multipartReq.getParameter("url"), "");
		    }

		    if ("".equals(uploadType)) {
			uploadType = austin.util.StringUtils.checkString(
			    (String)multipartReq.getParameter("upload_type"), "");
		    }
		    
		    if ("".equals(doit)) {
			doit = austin.util.StringUtils.checkString(
			    (String)multipartReq.getParameter("doit"), "");
		    }

		    if ("".equals(formElement)) {
			formElement = austin.util.StringUtils.checkString(
			    (String)multipartReq.getParameter("form_element_handle"), "");
		    }

		    if ("".equals(uploadSubDir)) {
			uploadSubDir = austin.util.StringUtils.checkString(
			    (String)multipartReq.getParameter("subdir"), "");
		    }

		    if ("".equals(fileType)) {
			fileType = austin.util.StringUtils.checkString(
			    (String)multipartReq.getParameter("file_type"), "");
		    }

        	}

		// 
		// Handle the uploading of a file before we show the form
		// because we may get this page again, and need to be able
		// to handle the subsequent request and not the one we are
		// going to create
		//
		if ("upload".equals(doit)) {

		    imageFile = null;

		    //
		    // Set up a default error string in case of failure
		    //
		    errorStr = "There was a problem with the image upload";
		    File vFile;

		    if ("url".equals(uploadType)) {

			//===============
			// Check if no url
			//
			if (null == fileURL || fileURL.equals("")) {
			    success = false;
			    errorStr = "Empty url";
			} else {

			    // The stored name is taken from the URL's path, and the download goes to a unique
			    // temp file in tmpDir built from the ${n} pattern.
			    fileName = austin.util.StringUtils.getNameFromPath(fileURL);

			    // Download the file into a temporary file
			    imageFile =
			        FileUtils.getUniqueFileName(
				    ctx,
				    tmpDir + "image_file_${n}.tmp");

			    try {
				// Download the file
				//
				URL dlUrl = new URL(fileURL);
				if (!isAllowedUrl(dlUrl)) {
				    success = false;
				    errorStr = "Invalid URL provided";
				} else {
				    FileUtils.downloadFile(dlUrl, imageFile);
				    success = true;
				}
			    }
			    catch (Exception e) {
				success = false;
				errorStr = "Invalid URL provided";
			    }
			}

		    } else if ("file".equals(uploadType)) {

			// Check to see if we have a multi-part form, else we will
			// not be able to get the file from the request since it will
			// be gone.
			//
			if (multiType != null && multiType.toLowerCase().startsWith("multipart/form-data")) {
			    // Only the first file field that getFileNames yields is used.
			    fieldName = (String)multipartReq.getFileNames().nextElement();

			    //
			    // Now, get the filename, so we can save it to the name of the image
			    // if everything is successful
			    //
			    if (null != fieldName && !fieldName.equals("")) {

				fileName = multipartReq.getDisplayFileName(fieldName);

				if (null != fileName && !"".equals(fileName)) {

				    // When getFile returns null, success stays false and the default error string
				    // is shown.
				    if (null != multipartReq.getFile(fieldName)) {
					//
					// If the file exists and has non-zero length, use it, else report an error
					//
					vFile = (File) multipartReq.getFile(fieldName);
					// A zero-length part is rejected, for example a file input that was left
					// blank.
					if (vFile.length() == 0) {
					    success = false;
					    errorStr = "The local file specified does not exists or is empty";
					} else {
					    imageFile = vFile.getPath();
					    success = true;
					}
				    }
				} else {
				    success = false;
				    errorStr = "Empty filename";
				}
			    }
			}
		    }
		    if (true == success && null != imageFile) {

			if ("image".equals(fileType)) {
			    if (null != fileName) {
			    }
    
			}

    			//
			// If there is a value in the upload subdir, then strip a trailing "/"
			//
			if (!"".equals(uploadSubDir)) {
			    // Only one trailing "/" is removed, so "logos/" becomes "logos".
			    if (uploadSubDir.endsWith("/")) {
				uploadSubDir = uploadSubDir.substring(0,uploadSubDir.length()-1);
			    }
			}

			//
			// Now, move the image into the right place
			// directory.  Note: The image is on disk, not in memory,
			// so we cannot lose it unless the disk dies.
			//
			String dirName = FileUtils.getDirOffSupplierBase(
			    ctx,
			    companyId,
			    uploadSubDir);

			// The company base directory (empty subdir) bounds the target, so neither subdir nor
			// the client-supplied file name can place the file above it.
			String baseDirName = FileUtils.getDirOffSupplierBase(
			    ctx,
			    companyId,
			    "");

			File fFile = new File(imageFile);
			// The target is dirName and the display file name joined with no separator added.
			File tFile = new File(dirName + fileName);

			if (!isInsideDir(new File(baseDirName), tFile)) {
			    success = false;
			    errorStr = "Invalid file name";
			} else {
			    //
			    // Try to move the file.  If that fails, try copying/deleting
			    //
			    success = fFile.renameTo(tFile);
			    if (!success) {
				success = FileUtils.moveFile(fFile.getPath(), tFile.getPath()) > 0;
			    }
			}

    		    }

		    //
		    // Now, handle the display message
		    //
		    if (success) {
			// Only the file name is HTML-escaped; the error strings are fixed text.
			out.println(
			    UtilBean.showResult(
				ctx,
				"Image '" + austin.util.StringUtils.escapeForHTML(fileName) + "' uploaded successfully")
			);
		    } else {
			out.println(
			    UtilBean.showResult(
				ctx,
				"Error: " + errorStr + ".  Please try again.")
			);
		    }
		}
	    }
	    catch (AustinException e)
	    {
		// An AustinException from parsing, download or move shows a generic message, and the form
		// still renders below. Other throwables reach the outer catch.
		out.println(UtilBean.showResult(ctx, "Error: There was a problem with the image upload.  Please try again."));
	    }

            out.print("\n\n<script language='JavaScript'>\n\nfunction isHere()\n{\n    if (opener == null || opener.closed)\n    {\n        return false;\n    }\n    return true;\n}\n\nfunction check_upload_file_form()\n{\n    var f = document.upload_file_form;\n    f.localFile.value = f.file.value;\n    var sel_radio = get_selected_radio(f.radio_type_id);\n    f.upload_type.value = sel_radio.value;\n    f.submit();\n    return true;\n}\n\nfunction returnToParent(image_name)\n{\n    if (!isHere())\n    {\n        alert(\"Source window closed. Operation canceled\");\n    }\n    else\n    {\n        ");
 // The opener assignment is emitted only when formElement consists solely of letters, digits, '_',
 // '$', '.', '[' and ']'. For "form1.logo" it writes opener.form1.logo.value = image_name.
 // Otherwise returnToParent only closes the window.
 out.print( String.valueOf(!"".equals(formElement) && formElement.matches("[A-Za-z0-9_$.\\[\\]]+") ? 
		"if (image_name != '') opener." + formElement + ".value = image_name; " +
		 "opener." + formElement + ".fireEvent(\"onchange\");" : "")); 
            out.print("\n        self.close();\n    }\n}\n\n</script>\n\n");
 out.print( String.valueOf(ctx.getGUIContext().getLook().startParagraph(subMenu, "Upload Image", -1)));
            out.print("\n\n<form method=post name=\"upload_file_form\" action=\"");
            out.print( String.valueOf(Tools.getURL(ctx, subMenu)));
            out.print("\" enctype='multipart/form-data'>\n\n   <table border=0>\n      <tr>\n         <td colspan=2><b>Select the upload method and enter file information then press 'Upload'.</b></td>\n      </tr>\n      <tr>\n         <td><input type=radio name=radio_type_id ");
 // The URL radio is checked when upload_type is "" or "url", so a fresh page defaults to URL. The
 // file radio is checked only for "file".
 out.print( String.valueOf(!uploadType.equals("url") && !uploadType.equals("") ? "" : "checked" )); 
            out.print(" value='url'>\n             <b>Url:</b> </td><td><input type=text size=60 name=url value=\"");
            // Echoed values have the quote character of their attribute replaced: " with &quot; in
            // double-quoted attributes and ' with &#x27; in single-quoted ones.
            out.print( String.valueOf( austin.util.StringUtils.replaceString(fileURL, "\"", "&quot;") ));
            out.print("\">\n         </td>\n      </tr>\n      <tr>\n         <td><input id='radio_local_file' type=radio name=radio_type_id ");
 out.print( String.valueOf(uploadType.equals("file") ? "checked" : "")); 
            // upload_type is rendered empty and filled from the selected radio by
            // check_upload_file_form just before submit.
            out.print(" value='file'>\n             <b>Local File:</b> </td><td><input type=file size=60 name=file onclick='document.getElementById(\"radio_local_file\").checked=true; return true'>\n         </td>\n      </tr>\n   </table>\n   <input type=hidden name=doit value='upload'>\n   <input type=hidden name=upload_type value=''>\n   <input type=hidden name=localFile value='");
            out.print( String.valueOf( austin.util.StringUtils.replaceString(localFile, "'", "&#x27;") ));
            out.print("'>\n   <input type=hidden name=form_element_handle value='");
            out.print( String.valueOf( austin.util.StringUtils.replaceString(formElement, "'", "&#x27;") ));
            out.print("'>\n   <input type=hidden name=subdir value='");
            out.print( String.valueOf( austin.util.StringUtils.replaceString(uploadSubDir, "'", "&#x27;") ));
            out.print("'>\n   <input type=hidden name=file_type value='");
            out.print( String.valueOf( austin.util.StringUtils.replaceString(fileType, "'", "&#x27;") ));
            out.print("'>\n   ");

        // The button calls check_upload_file_form and returns false, so only that script submits
        // the form.
        out.print( String.valueOf(UtilBean.getSubmitButtonJS(ctx,
            ctx.getMap(ResourceList.CATALOG_MAP_UPLOAD),
            "onclick='check_upload_file_form(); return false'", true)));

            out.print("\n\n</form>\n\n");
 out.print( String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
            out.print("\n\n");
            
	    //
	    // Add a button that returns the uploaded file name to the parent window
	    //
	    
	    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
				ctx.getMap(ResourceList.CATALOG_MAP_POPULATE_VALUE),
				"populate the last image uploaded into parent window's form field",
				"onClick='returnToParent(\"" +
				escapeJsInAttr(austin.util.StringUtils.checkString(fileName, "")) +
				"\");return false;'", true));

	    //
	    // Add a close button
	    //
	    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,
					    ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW),
					    "close without populating parent window's form field",
					    "onClick='returnToParent(\"\");return false;'", true));

	    

            out.print("\n\n");
            out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
            out.print("\n\n");
            out.print( String.valueOf(buttonList));
            out.print("\n\n</body>\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
        }
        catch (Throwable e)
        {
	   // The default response is a script that sends the top window to the static error page.
	   String errorPage =
	            "<script language=\"JavaScript\">\n" +
	            "top.document.location.href = \"" +
	            Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) +
	            "\"\n" +
	            "</script>\n";
	    
	    try {
		if (!(e instanceof AustinException)) {
		    Logger logger = Logger.getLogger("jsp.footer");
		    logger.error("Not an AustinException", e);
		}

		// The stack trace replaces the redirect only when the exception_visible setting is "true"
		// and ctx.isAustin() holds.
		boolean showException = "true".equals(Configuration.getValue("exception_visible", ""));

		if (showException && ctx.isAustin())
		{
		    CharArrayWriter caw = new CharArrayWriter(1000);
		    PrintWriter pw = new PrintWriter(caw);
		    e.printStackTrace(pw);
		    
		    errorPage = UtilBean.showError(ctx, caw.toString());
		    pw.close();
		}
	    }
	    catch (Throwable e1) {
		// swallow so we make sure we execute the finally block.
	    }
	    finally {
		out.println(errorPage);
	    }
        }

        finally
        {
		// cleanup the transaction
		
		try {
		    // cleanup connection
		    ctx.getDBContext().cleanUp();

                    ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
		    // start a new connection so nobody needs to care for reseting
		    ctx.getDBContext().useTransaction();

		    ctx.getPerfLog().dump();
		    ctx.getDBContext().commit();

		} catch (Throwable e) {
		    ctx.getDBContext().rollback();
		    e.printStackTrace();
		    Logger logger = Logger.getLogger("jsp.footer");
		    logger.error("Performance: rollback", e);
		} finally {
		    ctx.getDBContext().cleanUp();
		}

	        //
		// Unregister this thread from thread expiration monitoring
                FuzaoThread.unregisterThread();
        }

	//
	// Check if we need to forward to another URL after we finish. If yes,
	// then forward the request to the right url.
	//
	if( null != ctx && null != ctx.getGUIContext() &&
	    ctx.getGUIContext().isJSPForwardSet() ) {

	    // Params become a query string, with "?" before the first pair and "&" before the rest, in
	    // HashMap iteration order. For example {a=1, b=2} may give "?a=1&b=2". Keys and values are
	    // appended as they are.
	    StringBuffer forwardLink = new StringBuffer("");
	    HashMap params = ctx.getGUIContext().getJSPForwardParams();
	    if( null != params && params.size() > 0  ) {
		Set listKeys = params.entrySet();
		int counter = 0;
		for( Iterator it = listKeys.iterator(); it.hasNext(); ){
		    Map.Entry e = (Map.Entry)it.next();
		    String key = (String) e.getKey();
		    String val = (String) e.getValue();
		    if (counter == 0) {
			forwardLink.append("?" + key + "=" + val + "");
		    }  else {
			forwardLink.append("&" + key + "=" + val + "");
		    }
		    counter++;
		}
	    }
 // The buffered page output is cleared, so only the forward target's output reaches the client.
 out.clear(); pageContext.forward( ctx.getGUIContext().getJSPForwardURL() + forwardLink.toString() ); return; 
	}

	out.print("\n");
	out.print("\n");
        out.print("\n</html>\n\n");
    } catch (java.lang.Throwable t) {
	// Unwinds any nested body writers back to the page's own writer before WebLogic's page
	// exception handling writes the error.
	while (out != null && out != __JspWriterOriginalOut) {
	    out = pageContext.popBody();
	}
	  ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
