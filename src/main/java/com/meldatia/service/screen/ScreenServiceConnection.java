/*
 * Keeps ScreenService alive through a binding. bind and unbind must be called in pairs on the same
 * context, and both connection callbacks are left empty.
 */
package com.meldatia.service.screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 屏幕管理：绑定 ScreenService，绑定期间每次关屏都显示锁屏电站卡片
 */
public class ScreenServiceConnection implements ServiceConnection {

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running, so the screen-off
     * receiver is registered as soon as binding happens.
     */
    public void bind(Context context) {
        context.bindService(new Intent(context, ScreenService.class), this, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        // unbindService throws IllegalArgumentException if this connection is not currently bound
        // on the context.
        context.unbindService(this);
    }

    /**
     * Nothing is done on connect, because the service's binder has no methods to call.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
