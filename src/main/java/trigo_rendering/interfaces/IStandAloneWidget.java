// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_rendering.interfaces;

public interface IStandAloneWidget {
   trigo_rendering.interfaces.Renderer getRenderer(); /*SKEL*/
   void plug(javax.servlet.http.HttpServletRequest a0, javax.servlet.jsp.JspWriter a1); /*SKEL*/
}
