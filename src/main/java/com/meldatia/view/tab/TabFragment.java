/*
 * Shows one page of tabs as a grid, reading the tabs, column count and icon size from the
 * arguments that newInstance sets. onCreateView inflates the grid once, detaches it from any
 * earlier parent, then calls initData. initData binds a TabAdapter and a click handler that passes
 * the tapped tab's title and class to the OnTabSelectListener. The listener is a plain field and
 * is not stored in the arguments.
 */
package com.meldatia.view.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;
import com.meldatia.view.MeasureGridView;

import java.util.ArrayList;

public class TabFragment extends BaseFragment {

	private MeasureGridView gridView;

	private int width;
	private int height;

	public OnTabSelectListener listener;

	private void initData() {
		Bundle arg = this.getArguments();
		// These keys must match the ones written in newInstance. The arguments must exist, so the
		// fragment has to be created through newInstance.
		final ArrayList<Tab> tabs = (ArrayList<Tab>) arg.getSerializable("tab");
		int column = arg.getInt("cloum");
		// Without a tab list the grid is left with no adapter and no click handler.
		if (tabs == null) {
			return;
		}

		width = arg.getInt("width");
		height = arg.getInt("height");
		gridView.setNumColumns(column);
		TabAdapter adapter = new TabAdapter(tabs, getActivity());
		adapter.setItemSize(width, height);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// The listener is read when the tap happens, so a listener set after the view is
				// created still receives taps.
				if (listener != null) listener.onTabSelected(tabs.get(position).getTitle(), tabs.get(position).getCls());
			}
		});
	}

	/** 不同fragment传 不同的参数
	 * @param tabs
	 * @param column
	 * @return
	 */
	public static TabFragment newInstance(ArrayList<Tab> tabs, int column, int width, int height) {
		TabFragment fragment = new TabFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("tab", tabs);
		bundle.putInt("cloum", column);
		bundle.putInt("width", width);
		bundle.putInt("height", height);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The grid is kept across onCreateView calls, so the same view object is returned when the
		// fragment's view is rebuilt.
		if (gridView == null) gridView = (MeasureGridView) inflater.inflate(R.layout.fragment_tab_layout, null);
		// 缓存的rootView需要判断是否已经被加过parent
		// 如果有parent需要从parent删除
		final ViewGroup parent = (ViewGroup) gridView.getParent();
		if (parent != null) {
			parent.removeView(gridView);
		}

		initData();

		return gridView;
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	public interface OnTabSelectListener {
		void onTabSelected(String title, Class cls);
	}
}
