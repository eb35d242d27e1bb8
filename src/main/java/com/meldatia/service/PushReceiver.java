/*
 * Handles JPush broadcasts by action: registration, custom messages, notifications received and
 * opened, rich-push callbacks and connection changes. Most branches only build a description
 * string in info, while opening a notification launches MainAc or the app's launch intent. Any
 * exception raised in a branch, such as from a missing extras bundle, is printed and swallowed.
 */
package com.meldatia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.meldatia.guangfubao.MainAc;
import com.meldatia.tool.AppUtil;
import com.meldatia.tool.UiUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent){
		try{
			Bundle bundle = intent.getExtras();
            // The default description lists every extra, and bundleToString is called before the
            // action is checked.
            String info="[MyReceiver] onReceive - " + intent.getAction() +
                    ", extras: " + bundleToString(bundle);
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                 info="[MyReceiver] 接收Registration Id : " + regId;
			}else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
                 info="[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE
                );
				handleCustomMessage(context, bundle);
			}else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
                 info="[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface
						.EXTRA_NOTIFICATION_ID);
			}else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
				System.out.println("---------------------------"+UiUtil.isAppInForeground(context));
                Intent i;

				// If the package is installed, MainAc is started with isPush and CLEAR_TOP.
				// Otherwise the launch intent is used with RESET_TASK_IF_NEEDED, falling back to
				// MainAc with isPush when there is none. NEW_TASK is set in both cases, as
				// starting from a non-activity context requires.
				if (AppUtil.isPackageInstalled(context,"com.meldatia.guangfubao")) {
					i = new Intent(context, MainAc.class);
     				i.putExtra("isPush",true);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
							.FLAG_ACTIVITY_CLEAR_TOP);
				}else{
					i=context.getPackageManager().getLaunchIntentForPackage("com.meldatia.guangfubao");
					if (i == null) {
						i = new Intent(context, MainAc.class);
						i.putExtra("isPush",true);
					}
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				}
				context.startActivity(i);
			}else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){
                 info="[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA);
			}else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				 info="[MyReceiver]" + intent.getAction() + " connected state change to " + connected;
			}else{
				info="[MyReceiver] Unhandled intent - " + intent.getAction();
			}
		}catch (Exception e){
			e.printStackTrace();
        }

	}

	// 将所有的 intent extra 数据拼成字符串
	private static String bundleToString(Bundle bundle){
		StringBuilder sb = new StringBuilder();
		// Each key is read with the getter for its type: the notification id as int, the
		// connection flag as boolean, and the rest as strings.
		for (String key : bundle.keySet()){
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)){
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
			}else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
			}else if (key.equals(JPushInterface.EXTRA_EXTRA)){
				// An empty or missing extra JSON adds nothing.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))){
					continue;
				}

				// Malformed JSON adds nothing for this key.
				try{
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()){
						String myKey = it.next().toString();
						// Each JSON field becomes its own line; for example, extra {"a":"1"}
						// yields key:<extra key>, value: [a - 1].
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				}catch (JSONException e){
				}

			}else{
				sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void handleCustomMessage(Context context, Bundle bundle){
		// 暂时不用这个功能
	}
}
