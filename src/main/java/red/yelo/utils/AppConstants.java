/*
 * Holds app-wide constants, and through the single-element UserInfo enum it exposes the signed-in
 * user's id, first name and mobile number.
 */
package red.yelo.utils;

import red.yelo.R;

/**
 * App-wide constants and the signed-in user.
 */
public class AppConstants {

    /**
     * The signed-in user, read from the preferences.
     */
    public enum UserInfo {
        INSTANCE;

        /**
         * Read from the preferences on every call, so a sign-in or sign-out is seen at once; an
         * unset value comes back as an empty string.
         */
        public String getId() {
            return SharedPreferenceHelper.getString(R.string.pref_user_id);
        }

        public String getFirstName() {
            return SharedPreferenceHelper.getString(R.string.pref_first_name);
        }

        public String getMobileNumber() {
            return SharedPreferenceHelper.getString(R.string.pref_mobile_number);
        }
    }
}
