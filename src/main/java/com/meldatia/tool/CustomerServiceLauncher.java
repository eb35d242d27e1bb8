package com.meldatia.tool;

import android.app.Activity;

import io.rong.imkit.RongIM;

/**
 * 在线客服：融云连接成功后打开客服会话（ConversationActivity）
 */
public class CustomerServiceLauncher {
    // The RongCloud customer-service account the chat goes to; the first commit does not name it.
    private static final String CUSTOMER_SERVICE_ID = "KEFU_GUANGFUBAO";

    public static void openCustomerService(Activity activity) {
        RongIM.getInstance().startCustomerServiceChat(activity, CUSTOMER_SERVICE_ID, "在线客服");
    }
}
