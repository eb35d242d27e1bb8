/*
 * Inflates a fixed layout once and returns that same view on later onCreateView calls; it sends no
 * requests and keeps no other state.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;

@Deprecated
public class Fragment_GuangFuHui extends BaseFragment
{

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ac_guangfuhui, null);
		}
		return rootView;
	}
}
