package com.meldatia.tool;

import android.text.TextUtils;

import app.user.PreferenceStore;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.meldatia.application.App;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The Application: App's start-up (the user store's context) plus the image loader, the
 * analytics tracker and the session state the screens share.
 */
public class MyApp extends App {

    /** Tab MainAc switches to when it comes back. */
    public static int sessionMode;
    /** Cleared on logout, so MainAc stops restoring the tab. */
    public static boolean enabled = true;

    /** The app's Google Analytics property (not in the sources; a placeholder like the WeChat app id). */
    private static final String TRACKING_ID = "YOUR_GA_TRACKING_ID";

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** Features for logged-in users only: a user id is stored. */
    public static boolean isChannelAllowed() {
        return !TextUtils.isEmpty(PreferenceStore.UserPrefs.getUserId());
    }

    public static boolean isLogin() {
        return isChannelAllowed();
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }
}
