package trigo_rendering.interfaces;

/** A widget that renders a whole screen by itself (e.g. the item and category data-entry screens). */
public interface IStandAloneWidget {
   /**
    * The rendering options, such as debug comments, this widget writes with.
    */
   trigo_rendering.interfaces.Renderer getRenderer();
   /** Handles the request and writes the widget's HTML. */
   void plug(javax.servlet.http.HttpServletRequest request, javax.servlet.jsp.JspWriter out);
}
