package austin.security.interfaces;

/** Settings of the logged-in user (tsec_ust_user_setting). */
public interface IUserSettingMgr {
   /** The user's value of the setting (a UserSettingEnum db string) for an instance of it (null: the setting itself), or null. */
   String getUserSettingValue(Object name, String instance);
}
