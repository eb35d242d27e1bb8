/*
 * Shows a grid of station pictures passed in through the arguments and opens a detail screen for
 * the tapped picture. Each onCreateView call reloads the list from the arguments and sets a new
 * adapter, even when the cached root view is reused.
 */
package com.meldatia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.adapter.StationPictureAdapter;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.Picther;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.StationRealMapDetailsAc;

import java.util.ArrayList;
import java.util.List;

/**
 * 电站实景图
 */
@SuppressLint("ValidFragment")
public class StationRealMapFrg extends BaseFragment implements AdapterView.OnItemClickListener {

	private View rootView;

	private GridView gridView;

	List<Picther> pictures;

	public static StationRealMapFrg newInstance(List<Picther> pictures) {
		StationRealMapFrg frg = new StationRealMapFrg();
		Bundle bundle = new Bundle();
		// The list must be an ArrayList or this cast fails; it is stored as a Serializable.
		bundle.putSerializable("list", (ArrayList<Picther>) pictures);
		frg.setArguments(bundle);
		return frg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_station_real_map, null);
		}

		initViews(rootView);
		setupGrid();

		return rootView;
	}

	private void initViews(View rootView) {
		// Read again on each view creation; grid clicks index into this list by position.
		pictures = (ArrayList<Picther>) getArguments().getSerializable("list");

		gridView = (GridView) rootView.findViewById(R.id.gv_station_real_map);
	}

	private void setupGrid() {
		StationPictureAdapter adapter = new StationPictureAdapter(getActivity(), pictures);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View viewPager, int position, long id) {
		Intent intent = new Intent(getActivity(), StationRealMapDetailsAc.class);
		// Only the tapped picture is passed on, under the key pictures.
		intent.putExtra("pictures", pictures.get(position));
		startActivity(intent);
	}
}
