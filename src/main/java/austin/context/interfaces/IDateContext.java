// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.context.interfaces;

public interface IDateContext {
   java.util.Date addDateForDisplay(Object a0); /*SKEL*/
   java.util.Date addDateForJava(java.util.Date a0); /*SKEL*/
   java.util.Date dateFromDB(String a0); /*SKEL*/
   String formatDateForDB(java.util.Date a0); /*SKEL*/
   String formatJava4DBDate(java.util.Date a0); /*SKEL*/
   String formatJava4DBDateTime(java.util.Date a0); /*SKEL*/
   String formatJava4HtmlDateTime(Object a0); /*SKEL*/
   boolean isValid(String a0); /*SKEL*/
   java.util.Date parseCurrentDate(String a0); /*SKEL*/
   java.util.Date parseDate(String a0); /*SKEL*/
}
