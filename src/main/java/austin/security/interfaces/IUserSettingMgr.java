package austin.security.interfaces;

/** Settings of the logged-in user (tsec_ust_user_setting). */
public interface IUserSettingMgr {
   /** The user's value of the setting (a UserSettingEnum db string), or the default. */
   String getUserSettingValue(Object name, String defaultValue);
}
