package com.meldatia.view.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.p;

import java.util.List;

/**
 * Serves the page fragments built by TabLayout.setTabs. List order is page order.
 */
public class TabPagerAdapter extends p {

	private List<Fragment> fragments;

	public TabPagerAdapter(m fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	// 返回对应页的fragment
	@Override
	public Fragment a(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		// A null list yields no pages.
		return fragments == null ? 0 : fragments.size();
	}
}
