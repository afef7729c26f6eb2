// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.security.interfaces;

public interface IUserSettingMgr {
   String getUserSettingValue(Object a0, String a1); /*SKEL*/
}
