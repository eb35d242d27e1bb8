/*
 * Lists the user's bank cards and lets them delete a card or go on to add one. Each request is
 * posted with an integer code, and onSuccess branches on it. Code 1 parses the card list into the
 * adapter, code 2 reports the deletion and reloads, and code 291 opens the add-card screen.
 * Deletion starts from the adapter, which is given this fragment's handler. A message with what
 * 100 and a row position fills requestParams with that card's id and shows a password dialog. Its
 * confirm callback adds the hashed password and posts the delete.
 */
package com.meldatia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import app.adapter.BankCardAdapter;

import com.meldatia.base.BaseFragment;
import com.meldatia.dialog.PasswordDialog;
import com.meldatia.entity.Raise;
import com.meldatia.entity.RaiseTotal;
import com.meldatia.guangfubao.AddBankCardAc;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.ListViewUtil;
import com.meldatia.tool.Md5Util;

import app.common.util.JsonParser;

import java.util.HashMap;
import java.util.List;

/**
 * 银行卡管理碎片
 * Fragment to manage the creation and deletion of the bank card.
 */
@SuppressLint("ValidFragment")
@Deprecated
public class BankCardManagementFrg extends BaseFragment {

	private View rootView;
	private ListView accountList;
	private Button addButton;
	private Handler handler;
	private PasswordDialog dialog;
	private PasswordDialog.PasswordInputListener dialogListener;
	private List<Raise> raiseList;
	/**
	 * Holds the delete fields between choosing a row and confirming the password. It is kept apart
	 * from the inherited params map, which requestCardList clears and refills.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	
	public BankCardManagementFrg() {
	}
	
	/**
	 * The handler argument is not stored; initViews creates the handler this fragment uses.
	 */
	public BankCardManagementFrg(Handler mHandler) {
	}
	
	private void initViews(View rootView) {
		accountList = (ListView) rootView.findViewById(R.id.lv_bank_card_account_info_list);
		addButton = (Button) rootView.findViewById(R.id.btn_add_bank_card);
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 291 with no body. Any successful response opens the add-card
				// screen, whatever the result text says.
				requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 291);
			}
		});	
		
		// A new handler is made on every initViews call. Each adapter built for code 1 gets the
		// handler current at that time.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 100: 删除列表中指定位置的银行卡
				if (msg.what==100) {
					// Relies on msg.obj being the row index as an Integer and on raiseList already
					// holding the list from a code-1 response.
					int postion = (Integer) msg.obj;
					Raise item = raiseList.get(postion);
					String cardId = item.getId();
					fillDeleteParams(cardId);
					showPasswordDialog();
				}
			}
		};
	}
	
	/**
	 * Cleared first, so fields and the password from an earlier deletion do not carry into this
	 * one.
	 */
	private void fillDeleteParams(String cardId){
		requestParams.clear();
		requestParams.put("uid",getSecretKey());
		requestParams.put("token",getTokenKey());
		requestParams.put("cid", cardId);
	}
	
	private void initExtras() {
		
	}

	private void showPasswordDialog() {
		// A new dialog is built for each deletion, replacing the one created in onCreateView.
		dialog = new PasswordDialog(getActivity(), R.style.mystyle, R.layout.customdialog);
		
		dialogListener = new PasswordDialog.PasswordInputListener() {// 这里面能得到输入的密码字符串
			@Override
			public void onConfirm(String password) {
				// The password is sent only as its MD5 hash, under tradingPwd, added to the map
				// fillDeleteParams already filled.
				requestParams.put("tradingPwd", Md5Util.md5(password));
				requestPostWithType("http://203.0.113.10/app/info12_6/delBankCard", requestParams,"删除银行卡", 2);
			}
		};
		dialog.setCallback(dialogListener);
		dialog.show();
	}
	
	@Override
	public void onResume() {
		// onCreateView also requests the list, so the first display sends the list request twice.
		requestCardList();
		super.onResume();
	}

	private void requestCardList(){
		params.clear();
		params.put("uid",getSecretKey());
		params.put("token",getTokenKey());
		requestPostWithType("http://203.0.113.10/app/info12_6/bankCardManage", params, "获取银行卡列表", 1);
	}
	
	/* 
	 * @see com.meldatia.base.BaseFragment#onError(java.lang.String, int)
	 */
	@Override
	protected void onError(String msg, int requestCode) {
		super.onError(msg, requestCode);
		showToast(msg);
	}


	/* 
	 * @see com.meldatia.base.BaseFragment#onSuccess(java.lang.String, java.lang.String, int)
	 */
	@Override
	protected void onSuccess(String result, String tag, int requestCode) {
		switch (requestCode) {
			case 1:
				String bankCardlist = "银行卡list"+result;
				RaiseTotal list = JsonParser.getInstance().fromJson(result, RaiseTotal.class);
				raiseList = list.getList();
				BankCardAdapter adapter = new BankCardAdapter(getActivity(), raiseList, handler);
				accountList.setAdapter(adapter);
				// Called after setAdapter so the height is worked out from the new rows.
				ListViewUtil.setListViewHeight(accountList);
				break;
			case 2:
				String delete = "删除银行卡"+result;
				showToast("删除成功");
				// Reloads through code 1 so the deleted card leaves the list.
				requestCardList();
				break;
			case 291:
				openActivity(AddBankCardAc.class);
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_bank_card_management, null);
		}
		dialog = new PasswordDialog(getActivity(), R.style.mystyle, R.layout.customdialog);
		initViews(rootView);
		initExtras();
		//请求列表
		requestCardList();
		return rootView;
	}

}
