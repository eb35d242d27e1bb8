/*
 * Receives callbacks from the WeChat SDK through the share library's handler activity. A pay
 * response is logged as an analytics event, a message request relaunches this app, and a message
 * carrying an app-extend object shows its extra info as a toast.
 */
package com.meldatia.guangfubao.wxapi;

import android.content.Intent;
import android.widget.Toast;

import app.user.PreferenceStore;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.meldatia.tool.DateUtil;
import com.meldatia.tool.MyApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5 为微信支付结果
        if (resp.getType() == 5) {
            String result = "onPayFinish,errCode=" + resp.errCode;
            MyApp app = (MyApp) getApplication();
            Tracker tracker = app.getTracker();

            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory("VIP");
            // The event action joins the current user id with today's date, and the event is sent
            // whatever the errCode was.
            eventBuilder.setAction(PreferenceStore.UserPrefs.getUserId() + " buy vip from WX at " + DateUtil.today());

            tracker.send(eventBuilder.build());
        }
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Starts this app's own launcher intent.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());

        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Other media types, or a null message, are ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
