// Stand-in for ShareSDK's Platform: a share goes through; a sign-in answers cancelled, or the test user ShareSDK.setTestUser gave.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WXMINIPROGRAM = 3;

    /** What is to be shared; the stand-in only keeps it. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) { put("title", title); }
        public void setTitleUrl(String titleUrl) { put("titleUrl", titleUrl); }
        public void setText(String text) { put("text", text); }
        public void setUrl(String url) { put("url", url); }
        public void setImageUrl(String imageUrl) { put("imageUrl", imageUrl); }
        public void setImagePath(String imagePath) { put("imagePath", imagePath); }
        public void setWxPath(String wxPath) { put("wxPath", wxPath); }
        public void setShareType(int shareType) { put("shareType", shareType); }
    }

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb();

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    /** Answers on the main looper: onComplete with the test user if a test set one, else onCancel. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ShareSDK.testUser == null) {
                    listener.onCancel(Platform.this, 0);
                    return;
                }
                db.userId = ShareSDK.testUser.userId;
                db.userName = ShareSDK.testUser.userName;
                db.userIcon = ShareSDK.testUser.userIcon;
                listener.onComplete(Platform.this, 0, new HashMap<String, Object>());
            }
        });
    }

    /** Sharing is not rebuilt: it keeps what was to be shared (ShareSDK.lastShare) and answers onComplete on the main looper. */
    public void share(ShareParams params) {
        ShareSDK.lastShare = params;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, 9, new HashMap<String, Object>());
            }
        });
    }

    public PlatformDb getDb() {
        return db;
    }
}
