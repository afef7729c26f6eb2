// Stand-in for the WebLogic host: base class of the compiled pages. The work is handed to
// Jetty (servlet container) and Jasper (JspFactory, PageContext, JspWriter); see PageContextImpl.
package weblogic.servlet.jsp;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;

public abstract class JspBase extends HttpServlet implements HttpJspPage {

    /** Pages cast getServletConfig().getServletContext() to StaleChecker, so the config is wrapped. */
    @Override
    public final void init(ServletConfig config) throws ServletException {
        super.init(wrap(config));
        jspInit();
    }

    @Override
    public void jspInit() {
    }

    @Override
    public void jspDestroy() {
    }

    @Override
    public final void destroy() {
        jspDestroy();
        super.destroy();
    }

    /** Every method runs _jspService; the page contexts it opened are released (flushed) afterwards. */
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        PageContextImpl.installFactory();
        int mark = PageContextImpl.openCount();
        response.setContentType("text/html"); // the JSP default; pages that set their own override it
        try {
            _jspService(request, response);
        } finally {
            PageContextImpl.releaseOpen(mark);
        }
    }

    private static ServletConfig wrap(ServletConfig config) {
        ServletContext real = config.getServletContext();
        ServletContext context = (ServletContext) Proxy.newProxyInstance(JspBase.class.getClassLoader(),
                new Class<?>[] {ServletContext.class, StaleChecker.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == StaleChecker.class) {
                        return Boolean.FALSE; // pages are compiled ahead of time: never stale
                    }
                    try {
                        return method.invoke(real, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        return new ServletConfig() {
            public String getServletName() {
                return config.getServletName();
            }

            public ServletContext getServletContext() {
                return context;
            }

            public String getInitParameter(String name) {
                return config.getInitParameter(name);
            }

            public Enumeration<String> getInitParameterNames() {
                return config.getInitParameterNames();
            }
        };
    }
}
