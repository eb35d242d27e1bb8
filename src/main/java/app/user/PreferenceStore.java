/*
 * Reads and writes the logged-in user's fields as strings in the private SharedPreferences file
 * "user". It goes through a static context that setContext must set before any get or put, or
 * prefs() throws NullPointerException. UserPrefs maps each accessor to one key, and getUid reads
 * the same key as getUserId. Each write opens its own editor and applies asynchronously, so a
 * setter returns before the value reaches disk, but later reads in the same process already see
 * it.
 */
package app.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's data in SharedPreferences. The Application gives it its context at start;
 * values not stored yet read as "".
 */
public class PreferenceStore {

    /**
     * Static, so whatever context is passed stays referenced for as long as the class is loaded.
     */
    private static Context context;

    public static void setContext(Context context) {
        PreferenceStore.context = context;
    }

    /** Logout: forgets the user. */
    public static void clearAll() {
        // Removes every key in the file, including utype and state, and not only the fields the
        // getters read.
        prefs().edit().clear().apply();
    }

    private static SharedPreferences prefs() {
        // Looked up on every call; the platform keeps one instance per file name, so only the
        // first lookup reads the disk.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A missing key yields "" rather than null, so callers never get null for an unset field.
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        // Passing null to putString removes the key, which then reads back as "" again.
        prefs().edit().putString(key, value).apply();
    }

    public static class UserPrefs {

        public static String getUserId() {
            return get("userId");
        }

        public static String getUid() {
            return getUserId();
        }

        public static String getToken() {
            return get("token");
        }

        public static String getMobile() {
            return get("mobile");
        }

        public static String getRealName() {
            return get("realName");
        }

        public static String getUserName() {
            return get("userName");
        }

        public static String getPhoto() {
            return get("photo");
        }

        public static String getIdCard() {
            return get("idCard");
        }

        public static void setUserId(String userId) {
            put("userId", userId);
        }

        public static void setToken(String token) {
            put("token", token);
        }

        public static void setMobile(String mobile) {
            put("mobile", mobile);
        }

        public static void setRealName(String realName) {
            put("realName", realName);
        }

        public static void setUserName(String userName) {
            put("userName", userName);
        }

        public static void setPhoto(String photo) {
            put("photo", photo);
        }

        public static void setIdCard(String idCard) {
            put("idCard", idCard);
        }

        /** Keeps no plain-text password on the device: nothing reads it back, the login keeps its token. */
        public static void setPassword(String password) {
        }

        public static void setState(String state) {
            put("state", state);
        }

        /** Stores the user type ("utype" of the login reply). */
        public static void saveValue(String utype) {
            put("utype", utype);
        }
    }
}
