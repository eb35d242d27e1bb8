/*
 * Requests all bid information records for the signed-in user under tag 1, shows the reply in a
 * list through BidInfoAdapter, and opens a detail screen for a tapped row with that record passed
 * as a Serializable "bean" extra. infos is set only when the list reply arrives, and row clicks
 * read from it.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.BidInfoAdapter;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.entity.ZhaoBiaoInfoList;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.ZhaoBiaoXinXiDetailAc;

import java.util.List;

/**
 * 电站项目---找标信息
 */
public class ZhaoBiaoXinXiFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private View rootView;
	private ListView listView;
	private List<ZhaoBiaoInfo> infos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_zhaobiaoxinxi, null);
		}
		initListView();
		loadInfoList();
		return rootView;
	}

	/**
	 * Posts only the user id under tag 1, which onSuccess parses.
	 */
	private void loadInfoList() {
		params.clear();
		params.put("uid", UserPrefs.getUserId());
		requestPostWithType("http://203.0.113.10/app/zhaobiao/zhaobiaolist", params, "获取 全部 -招标信息", 1);
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.lv_zbxx);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Runs the base error handling first, then shows the error text as a toast.
	 */
	@Override
	protected void onError(String result, int index) {
		super.onError(result, index);
		showToast(result);
	}

	@Override
	protected void onSuccess(String result, String msg, int index) {
		// Keeps the parsed list in infos, so that a row position maps straight to its record in
		// onItemClick.
		if (index == 1) {
			ZhaoBiaoInfoList list = JsonParser.getInstance().fromJson(result,
					ZhaoBiaoInfoList.class);
			infos = list.getList();
			BidInfoAdapter adapter = new BidInfoAdapter(activity, infos);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * The row position indexes infos, which is the same list the adapter was built from.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ZhaoBiaoInfo bean = infos.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		openActivityWithAnimation(ZhaoBiaoXinXiDetailAc.class, bundle);
	}

}
