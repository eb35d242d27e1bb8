/*
 * A process-wide list of live activities that BaseActivity adds to and removes from. exitApp
 * finishes every listed activity that is not already finishing and then empties the list.
 */
package com.meldatia.tool;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的Activity栈：BaseActivity创建时加入、销毁时移除，退出应用时全部关闭
 */
public class AppManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppManager instance = new AppManager();

    /**
     * Holds strong references until removeActivity runs. Removal goes by equals, which for
     * activities means identity.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有打开的Activity，即退出应用
     */
    public void exitApp(Context context) {
        // A copy is walked, because finishing leads to removeActivity in onDestroy.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // The isFinishing check skips activities that are already on their way out, so finish
            // is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish is asynchronous. Later onDestroy calls to removeActivity find the list already
        // empty and remove nothing.
        activities.clear();
    }
}
