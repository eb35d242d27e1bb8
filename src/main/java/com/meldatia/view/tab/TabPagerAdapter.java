/*
 * Pager adapter that serves a fixed list of fragments by page index. As a
 * FragmentStatePagerAdapter, it may destroy the fragments of off-screen pages and keep only their
 * saved state.
 */
package com.meldatia.view.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	// 返回对应页的fragment
	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		// A null list gives a pager with no pages.
		return fragments == null ? 0 : fragments.size();
	}
}
