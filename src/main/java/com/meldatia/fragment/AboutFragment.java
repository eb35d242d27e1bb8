/*
 * Shows an "about us" menu and opens a different screen for each row. onCreateView inflates the
 * layout only once, sets the title, hides the back button and fills the list from a string-array
 * resource. onItemClick turns the tapped position into a target screen. Rows 0, 1 and 3 open
 * activities by class, and row 2 opens a web-view activity with a title and URL. onCreate takes
 * the analytics tracker from the application object, and onResume uses it to report a screen view
 * each time the fragment is shown.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AboutUsAdapter;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.CompanyProfileAc;
import com.meldatia.guangfubao.ComplaintsSuggestionsAc;
import com.meldatia.guangfubao.NewsAc;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.WebViewAc;
import com.meldatia.tool.MyApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于我们碎片
 */
@Deprecated
public class AboutFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Kept across onCreateView calls so the layout is inflated only once, though its views are
	 * looked up again on every call.
	 */
	private View rootView;
	private ListView listView;
	/**
	 * Stays null when there is no activity during onCreate, which is why onResume checks it before
	 * use.
	 */
	private Tracker tracker;

	private void initViews() {
		((TextView) rootView.findViewById(R.id.tv_actionbar_title))
				.setText(R.string.title_activity_about);
		((Button) rootView.findViewById(R.id.btn_rollback))
				.setVisibility(View.INVISIBLE);
		listView = (ListView) rootView.findViewById(R.id.li_about_us);
	}

	/**
	 * Titles are added in array order, so a row's position matches the case numbers in
	 * onItemClick.
	 */
	private void setupList() {
		List<String> list = new ArrayList<String>();
		String[] title = getResources().getStringArray(R.array.about_us_list);
		for (int i = 0; i < title.length; i++) {
			list.add(title[i]);
		}
		AboutUsAdapter adapter = new AboutUsAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtain the shared Tracker instance.
		if (getActivity() != null) {
			MyApp application = (MyApp) getActivity().getApplication();
			//获取tracker
			tracker = application.getTracker();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ac_about_us, null);
		}
		initViews();
		setupList();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

		// Rows 0, 1 and 3 only pick a class here and are opened after the switch. Row 2 launches
		// its own activity and leaves this null, so nothing opens twice. Positions above 3 do
		// nothing.
		Class<?> clz = null;
		Bundle bundle;
		switch (position) {
		// 公司信息
		case 0:
			clz = CompanyProfileAc.class;
			break;
		// 资讯
		case 1:
			clz = NewsAc.class;
			break;
		// 加入我们
		case 2:
			bundle = new Bundle();
			bundle.clear();
			bundle.putString("title", "加入我们");
			bundle.putString("url", "http://203.0.113.10/appwap/about/lists");
			openActivityWithAnimation(WebViewAc.class, bundle);
			break;
		// 投诉建议
		case 3:
			clz = ComplaintsSuggestionsAc.class;
			break;
		}
		if (clz != null) {
			openActivity(clz);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (tracker != null) {
			//用一个name来命名Tracker
			tracker.setScreenName(getString(R.string.title_activity_about_us));
			//发送一个打开屏幕的消息
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
}
