// Stand-in for ShareSDK's ShareSDK: hands out the sign-in platforms; no platform is reachable here.
package cn.sharesdk.framework;

public class ShareSDK {

    static PlatformDb testUser;
    /** What the app shared last, for a test to read. */
    public static Platform.ShareParams lastShare;

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** Test hook: makes every platform sign this user in; null (the default) makes them answer cancelled. */
    public static void setTestUser(String userId, String userName, String userIcon) {
        if (userId == null) {
            testUser = null;
            return;
        }
        testUser = new PlatformDb();
        testUser.userId = userId;
        testUser.userName = userName;
        testUser.userIcon = userIcon;
    }
}
