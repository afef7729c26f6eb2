// Stand-in for the WebLogic host: the PageContext class every page casts to. It delegates every
// call to Jasper's PageContext (apache-jsp, served by Jetty); the nested Factory is installed as
// the default JspFactory and wraps Jasper's factory.
package weblogic.servlet.jsp;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Enumeration;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.ErrorData;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

@SuppressWarnings("deprecation")
public class PageContextImpl extends PageContext {

    private final PageContext real;

    protected PageContextImpl(PageContext real) {
        this.real = real;
    }

    /** Jasper's page context behind this one. */
    public PageContext getDelegate() {
        return real;
    }

    /** Makes the default JspFactory hand out PageContextImpl (idempotent). */
    public static synchronized void installFactory() {
        if (!(JspFactory.getDefaultFactory() instanceof Factory)) {
            JspFactory.setDefaultFactory(new Factory(new org.apache.jasper.runtime.JspFactoryImpl()));
        }
    }

    // Pages never call releasePageContext (WebLogic did it for them): JspBase.service releases
    // the contexts opened on this thread during the request, which flushes their writers.
    private static final ThreadLocal<ArrayDeque<PageContextImpl>> OPEN = ThreadLocal.withInitial(ArrayDeque::new);

    static int openCount() {
        return OPEN.get().size();
    }

    static void releaseOpen(int mark) {
        ArrayDeque<PageContextImpl> open = OPEN.get();
        while (open.size() > mark) {
            PageContextImpl pc = open.peek();
            try {
                JspFactory.getDefaultFactory().releasePageContext(pc);
            } catch (RuntimeException e) {
                pc.getServletContext().log("releasing page context failed", e); // e.g. client gone
            } finally {
                open.remove(pc);
            }
        }
    }

    static final class Factory extends JspFactory {
        private final JspFactory jasper;

        Factory(JspFactory jasper) {
            this.jasper = jasper;
        }

        @Override
        public PageContext getPageContext(Servlet servlet, ServletRequest request, ServletResponse response,
                String errorPageURL, boolean needsSession, int buffer, boolean autoflush) {
            PageContextImpl pc = new PageContextImpl(jasper.getPageContext(servlet, request, response,
                    errorPageURL, needsSession, buffer, autoflush));
            OPEN.get().push(pc);
            return pc;
        }

        @Override
        public void releasePageContext(PageContext pc) {
            if (pc instanceof PageContextImpl) {
                OPEN.get().remove(pc);
                jasper.releasePageContext(((PageContextImpl) pc).real);
            } else if (pc != null) {
                jasper.releasePageContext(pc);
            }
        }

        @Override
        public JspEngineInfo getEngineInfo() {
            return jasper.getEngineInfo();
        }

        @Override
        public JspApplicationContext getJspApplicationContext(ServletContext context) {
            return jasper.getJspApplicationContext(context);
        }
    }

    /**
     * Reports the error through Jasper: without an error page it is rethrown to the container,
     * which logs it and answers 500. Buffered page output is dropped first so the 500 is clean.
     */
    @Override
    public void handlePageException(Throwable t) throws ServletException, IOException {
        JspWriter out = real.getOut();
        if (out != null && !real.getResponse().isCommitted()) {
            out.clearBuffer();
        }
        real.handlePageException(t);
    }

    @Override
    public void handlePageException(Exception e) throws ServletException, IOException {
        handlePageException((Throwable) e);
    }

    @Override
    public void initialize(Servlet servlet, ServletRequest request, ServletResponse response, String errorPageURL,
            boolean needsSession, int bufferSize, boolean autoFlush) throws IOException {
        real.initialize(servlet, request, response, errorPageURL, needsSession, bufferSize, autoFlush);
    }

    @Override
    public void release() {
        real.release();
    }

    @Override
    public HttpSession getSession() {
        return real.getSession();
    }

    @Override
    public Object getPage() {
        return real.getPage();
    }

    @Override
    public ServletRequest getRequest() {
        return real.getRequest();
    }

    @Override
    public ServletResponse getResponse() {
        return real.getResponse();
    }

    @Override
    public Exception getException() {
        return real.getException();
    }

    @Override
    public ServletConfig getServletConfig() {
        return real.getServletConfig();
    }

    @Override
    public ServletContext getServletContext() {
        return real.getServletContext();
    }

    @Override
    public void forward(String relativeUrlPath) throws ServletException, IOException {
        real.forward(relativeUrlPath);
    }

    @Override
    public void include(String relativeUrlPath) throws ServletException, IOException {
        real.include(relativeUrlPath);
    }

    @Override
    public void include(String relativeUrlPath, boolean flush) throws ServletException, IOException {
        real.include(relativeUrlPath, flush);
    }

    @Override
    public BodyContent pushBody() {
        return real.pushBody();
    }

    @Override
    public ErrorData getErrorData() {
        return real.getErrorData();
    }

    @Override
    public void setAttribute(String name, Object value) {
        real.setAttribute(name, value);
    }

    @Override
    public void setAttribute(String name, Object value, int scope) {
        real.setAttribute(name, value, scope);
    }

    @Override
    public Object getAttribute(String name) {
        return real.getAttribute(name);
    }

    @Override
    public Object getAttribute(String name, int scope) {
        return real.getAttribute(name, scope);
    }

    @Override
    public Object findAttribute(String name) {
        return real.findAttribute(name);
    }

    @Override
    public void removeAttribute(String name) {
        real.removeAttribute(name);
    }

    @Override
    public void removeAttribute(String name, int scope) {
        real.removeAttribute(name, scope);
    }

    @Override
    public int getAttributesScope(String name) {
        return real.getAttributesScope(name);
    }

    @Override
    public Enumeration<String> getAttributeNamesInScope(int scope) {
        return real.getAttributeNamesInScope(scope);
    }

    @Override
    public JspWriter getOut() {
        return real.getOut();
    }

    @Override
    public JspWriter pushBody(Writer writer) {
        return real.pushBody(writer);
    }

    @Override
    public JspWriter popBody() {
        return real.popBody();
    }

    @Override
    public javax.servlet.jsp.el.ExpressionEvaluator getExpressionEvaluator() {
        return real.getExpressionEvaluator();
    }

    @Override
    public javax.servlet.jsp.el.VariableResolver getVariableResolver() {
        return real.getVariableResolver();
    }

    @Override
    public ELContext getELContext() {
        return real.getELContext();
    }
}
