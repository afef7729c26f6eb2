package austin.appsvr.current.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request as pages read it: a parameter missing from the request is taken from the request
 * attribute of that name (a page forwarding to another sets attributes to pass values on).
 */
public class FuzaoRequest extends HttpServletRequestWrapper {

    public FuzaoRequest(HttpServletRequest request) {
        super(request);
    }

    @Override
    public String getParameter(String name) {
        // A real request parameter always wins over an attribute of the same name.
        String value = super.getParameter(name);
        if (value == null) {
            Object attr = getAttribute(name);
            if (attr != null) {
                // The attribute's toString is used. Only getParameter falls back to attributes;
                // getParameterValues and getParameterMap do not.
                value = attr.toString();
            }
        }
        return value;
    }
}
