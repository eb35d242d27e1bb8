// Stand-in for RongCloud's RongIM: connecting succeeds, the customer-service chat opens the app's
// conversation screen (rong://<package>/conversation/...), nothing is sent anywhere.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

public class RongIM {

    private static final RongIM instance = new RongIM();

    public static RongIM getInstance() {
        return instance;
    }

    /** No chat server: the connection succeeds on the main looper; the token stands for its user. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        String packageName = context.getApplicationInfo().packageName;
        Uri uri = Uri.parse("rong://" + packageName + "/conversation/customer_service").buildUpon()
                .appendQueryParameter("targetId", customerServiceId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    public void logout() {
    }
}
