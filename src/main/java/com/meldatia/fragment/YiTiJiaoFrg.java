/*
 * Lists the current user's submitted manufacturer cooperation records. Tapping a record opens it
 * in ChangShangHeZuoDetail, and a confirmed long press deletes it. Loading uses request type 1 and
 * deletion uses type 2, and a successful delete reloads the list. The list loads in initListView
 * and again in onResume, so the first display posts the query twice.
 */
package com.meldatia.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.CooperationAdapter;
import app.user.PreferenceStore;
import app.common.util.JsonParser;

import com.meldatia.base.BaseFragment;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.ChangShangHeZuo;
import com.meldatia.entity.ChangShangHeZuoList;
import com.meldatia.guangfubao.ChangShangHeZuoDetail;
import com.meldatia.guangfubao.R;

import java.util.List;

public class YiTiJiaoFrg extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private View rootView;
	private ListView listView;
	private List<ChangShangHeZuo> cooperationList;

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.lv_changshanghezuo);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		loadCooperations();
	}
	
	private void loadCooperations() {
		params.clear();
		params.put("uid", PreferenceStore.UserPrefs.getUserId());
		requestPostWithType("http://203.0.113.10/app/hezuoCandW/select", params, "查询  厂商合作 已提交信息（所有）", 1);
	}

	@Override
	protected void onSuccess(String result, String json, int requestType) {
		switch (requestType) {
			case 1:
				// Both click handlers index cooperationList, so it must stay the same list that
				// was handed to the adapter.
				cooperationList = JsonParser.getInstance().parse(result, ChangShangHeZuoList.class).getList();
				CooperationAdapter cooperationAdapter = new CooperationAdapter(getActivity(), cooperationList);
				listView.setAdapter(cooperationAdapter);
				break;

			case 2:// 删除成功
				showToast("删除成功");
				// Reloading removes the deleted record from the list.
				loadCooperations();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_yitijiao, null);
		}
		initListView();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the most recently loaded list.
		ChangShangHeZuo cooperation = cooperationList.get(position);
		Bundle bundle = new Bundle();
		// The record is passed to the detail screen under the key "bean".
		bundle.putSerializable("bean", cooperation);
		openActivityWithAnimation(ChangShangHeZuoDetail.class,bundle);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Captured as final so that the confirm callback deletes the record that was pressed.
		final ChangShangHeZuo cooperation = cooperationList.get(position);
		AlertDialogs.showConfirm("是否删除", getActivity(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteCooperation();
			}

			private void deleteCooperation() {
				params.clear();
				params.put("uid", PreferenceStore.UserPrefs.getUserId());
				params.put("ids", cooperation.getId());
				requestPostWithType("http://203.0.113.10/app/hezuoCandW/delCandW", params, "厂商合作删除", 2);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, for example on return from the detail screen.
		loadCooperations();
	}
}
