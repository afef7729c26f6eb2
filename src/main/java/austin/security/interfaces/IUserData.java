// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.interfaces;

public interface IUserData {
   int getCompanyId(); /*SKEL*/
   String getEffCmpCode(); /*SKEL*/
   int getEffCmpId(); /*SKEL*/
   String getEffCmpName(); /*SKEL*/
   String getFirstName(); /*SKEL*/
   String getLastName(); /*SKEL*/
   int getLogFlag(); /*SKEL*/
   String getUserAddress(); /*SKEL*/
   String getUserEmail(); /*SKEL*/
   String getUserFax(); /*SKEL*/
   int getUserId(); /*SKEL*/
   String getUserPhone(); /*SKEL*/
   String getUserTitle(); /*SKEL*/
   String getUsername(); /*SKEL*/
}
