/*
 * Opens an action sheet of WeChat, QQ and Weibo. The chosen entry copies the ShareObj fields into
 * ShareSDK share params and starts the share on that platform. The share type comes from the
 * object: a local image path gives an image share, otherwise WeChat with toMiniProgram gives a
 * mini program share, and anything else a webpage share. Only a completed share is reported,
 * through the optional callback posted to the activity's UI thread.
 */
package com.meldatia.tool;

import android.app.Activity;
import android.text.TextUtils;

import com.meldatia.entity.ShareObj;
import com.meldatia.view.ActionSheet;

import java.util.HashMap;

import app.callback.ClickListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * ShareSDK分享：选择微信、QQ或微博后分享网页或本地图片；toMiniProgram为true时分享到微信的是小程序页面（wxPath）
 */
public class ShareUtil {

    public static void share(Activity activity, ShareObj shareObj, boolean toMiniProgram) {
        // With no callback passed, a finished share notifies nobody.
        shareWithCallback(activity, shareObj, toMiniProgram, null);
    }

    /**
     * 分享成功后在UI线程回调callback.onClick2()
     */
    public static void shareWithCallback(final Activity activity, final ShareObj shareObj,
                                         final boolean toMiniProgram, final ClickListener callback) {
        ActionSheet sheet = new ActionSheet(activity);
        sheet.createDialog();
        // Only the WeChat item passes toMiniProgram through; QQ and Weibo always share as an image
        // or a webpage.
        sheet.addItem("微信", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                shareTo(activity, Wechat.NAME, shareObj, toMiniProgram, callback);
            }
        });
        sheet.addItem("QQ", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                shareTo(activity, QQ.NAME, shareObj, false, callback);
            }
        });
        sheet.addItem("微博", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                shareTo(activity, SinaWeibo.NAME, shareObj, false, callback);
            }
        });
        sheet.show();
    }

    private static void shareTo(final Activity activity, String platformName, ShareObj shareObj,
                                boolean toMiniProgram, final ClickListener callback) {
        Platform.ShareParams params = new Platform.ShareParams();
        // Title, links, text and image URL are set for every share type; only the branch below
        // decides which kind is sent.
        params.setTitle(shareObj.getTitle());
        params.setTitleUrl(shareObj.getTitleUrl());
        params.setText(shareObj.getText());
        params.setUrl(shareObj.getUrl());
        params.setImageUrl(shareObj.getImageUrl());
        // The image path is checked first, so an object with an image path and toMiniProgram true
        // is shared as an image, not as a mini program.
        if (!TextUtils.isEmpty(shareObj.getImagePath())) {
            params.setImagePath(shareObj.getImagePath());
            params.setShareType(Platform.SHARE_IMAGE);
        } else if (toMiniProgram) {
            params.setWxPath(shareObj.getWxPath());
            params.setShareType(Platform.SHARE_WXMINIPROGRAM);
        } else {
            params.setShareType(Platform.SHARE_WEBPAGE);
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (callback == null) {
                    return;
                }
                // Posted to the UI thread so the callback may touch views, whatever thread
                // ShareSDK reports completion on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onClick2();
                    }
                });
            }

            // Errors and cancels leave the callback uncalled.
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(params);
    }
}
