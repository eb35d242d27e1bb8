/*
 * Wraps a runtime broadcast receiver that calls a RefreshListener when the payment-success action
 * is broadcast; register and unregister act on the context passed in.
 */
package com.meldatia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.callback.RefreshListener;

/**
 * 支付成功通知接收器
 */
public class PayReceiver{
	private RefreshListener listener;

	public PayReceiver(RefreshListener listener){
		this.listener = listener;
	}

    /**
     * The class is inner rather than static so that onReceive can reach the outer listener; a null
     * listener makes it a no-op.
     */
    public class PayResult extends BroadcastReceiver {

		@Override
        public void onReceive(Context context, Intent intent) {
			if (null != listener) {
				listener.onRefresh();
			}
		}
	}

	private PayResult payResultReceiver;

	public void register(Context context){
		// One receiver instance is reused so that unregister removes the same object that was
		// registered.
		if (payResultReceiver == null) {
			payResultReceiver = new PayResult();
		}
		IntentFilter itResult = new IntentFilter();
		itResult.addAction("com.meldatia.service.PayReceiver.PayResult");
		context.registerReceiver(payResultReceiver, itResult);
	}

	public void unregister(Context context){
		// 注销广播
		if (payResultReceiver == null) {
			return;
		}
		context.unregisterReceiver(payResultReceiver);
	}

}
