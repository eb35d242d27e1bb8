/*
 * Starts the lock-screen station card each time the screen turns off, for as long as the service
 * is alive. The receiver is registered in onCreate and unregistered in onDestroy. Binding keeps
 * the service alive, but the binder it returns offers no methods of its own.
 */
package com.meldatia.service.screen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.meldatia.guangfubao.ScreenStationAc;

/**
 * 锁屏服务：屏幕关闭时打开锁屏电站卡片 ScreenStationAc
 */
public class ScreenService extends Service {

    /**
     * Each ACTION_SCREEN_OFF broadcast launches a new ScreenStationAc.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent cardIntent = new Intent(context, ScreenStationAc.class);
            // The receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            cardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(cardIntent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // SCREEN_OFF is only delivered to receivers registered at runtime, so it is registered
        // here and not in the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder gives bound clients nothing to call; the binding only keeps the service
        // running.
        return new Binder();
    }
}
