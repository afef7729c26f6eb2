// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.interfaces;

public interface ISecurityAuthenticationHandler {
   austin.security.interfaces.IUserData getUserData(int a0, int a1); /*SKEL*/
   austin.security.interfaces.IUserData getUserProfile(int a0); /*SKEL*/
   boolean isValid(); /*SKEL*/
   boolean setEffCmpUsingCode(String a0); /*SKEL*/
   void validate(String a0, String a1, String a2); /*SKEL*/
}
