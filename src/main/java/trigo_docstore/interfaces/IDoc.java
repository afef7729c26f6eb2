// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_docstore.interfaces;

public interface IDoc {
   String getAttribute(String a0); /*SKEL*/
   String getAttribute(austin.enum_.gen.DocAttrsEnum a0); /*SKEL*/
   java.util.HashMap getAttributes() throws austin.error.AustinException; /*SKEL*/
   String getContent(); /*SKEL*/
   void getContent(java.io.PipedOutputStream a0); /*SKEL*/
   void getContent(javax.servlet.jsp.JspWriter a0); /*SKEL*/
   Object getContentReader(); /*SKEL*/
   int getObjectGroupId(); /*SKEL*/
   String getPath(); /*SKEL*/
   void setAttribute(String a0, String a1); /*SKEL*/
   void setContent(Object a0); /*SKEL*/
}
