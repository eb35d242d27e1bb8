/*
 * Shows the outcome of a WeChat payment: the SDK passes the result from the intent to onResp,
 * which toasts a message and closes the screen.
 */
package com.meldatia.guangfubao.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.meldatia.base.BaseActivity;
import com.meldatia.guangfubao.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
                                                     IWXAPIEventHandler{

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_wx);
		setActionBarTitleText(this, "支付结果");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery before the SDK reads it.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

		if (resp.getType() == 5) { // 微信支付结果为5
			String result = "";
			switch (resp.errCode) {
				case 0:
					result = "支付成功";
					// Only success broadcasts this action, which PayReceiver registers for, so its
					// listeners refresh.
					sendBroadcast(new Intent("com.meldatia.service.PayReceiver.PayResult"));
					break;
				case -1:
					result = "错误";
					break;
				case -2:
					result = "用户取消";
					break;
			}

			// An errCode other than 0, -1 or -2 leaves result empty.
			showToast(result);
			finish();
		}
	}

}
