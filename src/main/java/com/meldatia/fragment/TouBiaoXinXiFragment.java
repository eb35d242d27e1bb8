/*
 * Lists the user's bids. Each view creation posts a request with the stored user id, and reply
 * code 1 builds a new TenderAdapter over the parsed list. Tapping a row opens the detail screen
 * with that bid, and errors are shown as a toast.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.TenderAdapter;
import app.user.PreferenceStore.UserPrefs;

import app.common.util.JsonParser;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.TouBiaoInfo;
import com.meldatia.entity.TouBiaoInfoList;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.TouBiaoXinXiDetailAc;

import java.util.List;

/**
 * 招标投标 - 全部 - 我的投标
 */
public class TouBiaoXinXiFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private View rootView;

	private ListView listView;

	/**
	 * Null until the first successful reply; rows exist only once it is set, so item clicks depend
	 * on it.
	 */
	private List<TouBiaoInfo> touBiaoList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// The root view is cached, yet the list is requested again on every onCreateView call.
			rootView = inflater.inflate(R.layout.ac_toubiaoxinxi, null);
		}
		initViews();
		loadTouBiaoList();
		return rootView;
	}

	/**
	 * 获取 投标信息列表
	 */
	private void loadTouBiaoList() {
		params.clear();
		params.put("uid", UserPrefs.getUserId());
		requestPostWithType("http://203.0.113.10/app/zhaobiao/toubiaolist", params, "获取 全部 -投标信息", 1);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.lv_tbxx);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onError(String result, int code) {
		super.onError(result, code);
		showToast(result);
	}

	@Override
	protected void onSuccess(String responseString, String msg, int requestCode) {
		if (requestCode == 1) {
			// 解析响应数据
			TouBiaoInfoList listResult = JsonParser.getInstance().fromJson(responseString, TouBiaoInfoList.class);
			touBiaoList = listResult.getList();
			TenderAdapter tenderAdapter = new TenderAdapter(activity, touBiaoList);
			listView.setAdapter(tenderAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TouBiaoInfo touBiaoInfo = touBiaoList.get(position);
		Bundle params = new Bundle();
		// The bid is passed whole as the serializable extra bean.
		params.putSerializable("bean", touBiaoInfo);
		openActivityWithAnimation(TouBiaoXinXiDetailAc.class, params);
	}
	
}
