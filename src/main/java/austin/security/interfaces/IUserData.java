package austin.security.interfaces;

/** A user: ids, names, contact data; "EffCmp" is the effective company (the user's own unless switched). */
public interface IUserData {
   int getCompanyId();
   String getEffCmpCode();
   /**
    * Differs from getCompanyId() once the effective company is switched, as setEffCmpUsingCode
    * does.
    */
   int getEffCmpId();
   String getEffCmpName();
   String getFirstName();
   String getLastName();
   int getLogFlag();
   String getUserAddress();
   String getUserEmail();
   String getUserFax();
   int getUserId();
   String getUserPhone();
   String getUserTitle();
   String getUsername();
}
