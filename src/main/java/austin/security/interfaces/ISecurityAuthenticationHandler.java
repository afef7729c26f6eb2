package austin.security.interfaces;

/** Login of a user of a company, and the data of users. */
public interface ISecurityAuthenticationHandler {
   /** The user of the company (any company for an Austin user), or null. */
   IUserData getUserData(int userId, int companyId);
   /** The user (of the effective company, any for an Austin user), or null. */
   IUserData getUserProfile(int userId);
   /** Whether a user is logged in. */
   boolean isValid();
   /** Makes the company of that code the effective one; false when not allowed or unknown. */
   boolean setEffCmpUsingCode(String companyCode);
   /** Logs in the user when the password and company code match an enabled user; isValid() tells. */
   void validate(String username, String password, String companyCode);
}
