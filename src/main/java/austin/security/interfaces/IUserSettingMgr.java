package austin.security.interfaces;

/** Settings of the logged-in user (tsec_ust_user_setting). */
public interface IUserSettingMgr {
   /**
    * The user's value of the setting (a UserSettingEnum db string), or null when the user has none.
    * instance names what the setting is for (the callers pass e.g. DEFAULT_INSTANCE or a console's
    * TableRowsPerPageEnum); one value is kept per setting, so it does not change the answer.
    */
   /** The user's value of the setting (a UserSettingEnum db string) for an instance of it (null: the setting itself), or null. */
   String getUserSettingValue(Object name, String instance);
}
