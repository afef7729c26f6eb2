// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_report.interfaces;

public interface IReport {
   trigo_docstore.interfaces.IDoc[] generate(Object a0); /*SKEL*/
   Object getDestinationId(); /*SKEL*/
   Object getDestinationName(); /*SKEL*/
   String getId(); /*SKEL*/
   int getJobId(); /*SKEL*/
   Object getName(); /*SKEL*/
   Object getParamsPath(); /*SKEL*/
   Object getSpecId(); /*SKEL*/
   Object getType(); /*SKEL*/
   void insert(); /*SKEL*/
   void scheduleNow(); /*SKEL*/
}
