/*
 * Looks up resource ids by their name at runtime.
 */
package com.meldatia.tool;

import android.content.Context;

/**
 * 按名字查找资源
 */
public class ResourceUtil {

    /**
     * 名为name的drawable的资源id，没有时为0
     */
    public static int getDrawableId(Context context, String name) {
        // Searches only this app's package. A name with no matching drawable gives 0.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
