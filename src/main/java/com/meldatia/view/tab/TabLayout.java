/*
 * Splits a list of tabs into pages of columns × rows tabs, each page a TabFragment in a
 * CustomViewPager, with a PageIndicator following the current page. A tap in any page goes from
 * TabFragment to this layout's onTabSelected and then on to the OnTabClickListener. The icon width
 * and height come from styled attributes read in the constructor. setCloumn and setRow only affect
 * later setTabs calls.
 */
package com.meldatia.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meldatia.guangfubao.R;
import com.meldatia.tool.DensityUtil;
import com.meldatia.view.CustomViewPager;
import com.meldatia.view.banner.PageIndicator;

import java.util.ArrayList;

public class TabLayout extends LinearLayout implements TabFragment.OnTabSelectListener {


	private Context context; // 上下文对象
	private CustomViewPager viewPager;
	private PageIndicator indicator;
	private ViewPager.OnPageChangeListener pageChangeListener;

	private int spacingVertical = 0; // 图标高度
	private int spacingHorizontal = 0; // 图标宽度

	private int columns = 4;// 列数 默认4列
	private int rows = 2;

	public OnTabClickListener itemClickListener;

	public TabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray typeArr = context.obtainStyledAttributes(attrs,
				R.styleable.TabLayout, defStyle, 0);
		if (typeArr != null) {
			// Attribute index 1 of the TabLayout styleable sets spacingHorizontal and index 0 sets
			// spacingVertical, both defaulting to 0. TabAdapter reads 0 as "keep the layout's icon
			// size".
			spacingHorizontal = (int) typeArr.getDimension(
					1, DensityUtil.dip2px(context, 0.0F));
			spacingVertical = (int) typeArr.getDimension(
					0, DensityUtil.dip2px(context, 0.0F));
			typeArr.recycle();
		}
		initViews();
	}

	/** 初始化控件 */
	private void initViews() {
		// Inflates into this view itself. The layout must contain the ids pager_tab and
		// indactor_tab.
		LayoutInflater.from(context).inflate(R.layout.tab_selector_layout,
				this);
		viewPager = (CustomViewPager) findViewById(R.id.pager_tab);
		indicator = (PageIndicator) findViewById(R.id.indactor_tab);
	}


	@Override
	public void onTabSelected(String title, Class cls) {
		if (itemClickListener != null) itemClickListener.onTabSelected(title, cls);
	}

	public void setTabs(ArrayList<Tab> tabs, FragmentManager fm) {
		// A null or empty list leaves any earlier pages in place.
		if (tabs == null || tabs.size() == 0) return;
		// tem is the number of tabs per page and i the count of full pages; columns and rows must
		// be positive. With 4 columns and 2 rows, tem is 8: 19 tabs give i = 2 full pages, and 19
		// % 8 = 3 tabs go on a third page.
		int tem = columns * rows;
		int i = tabs.size() / tem;
		ArrayList<Fragment> list = new ArrayList<>();
		// With fewer tabs than one page, for example 5 when tem is 8, a single fragment gets the
		// whole list.
		if (i == 0) {
			TabFragment fragment = TabFragment.newInstance(tabs, columns, spacingHorizontal, spacingVertical);
			fragment.setOnTabSelectListener(this);
			list.add(fragment);
		} else {
			for (int j = 0; j < i; j++) {
				ArrayList<Tab> listTab = new ArrayList<>();
				// Each slice is copied into a new ArrayList because newInstance takes an
				// ArrayList.
				listTab.addAll(tabs.subList(j * tem, tem * (j + 1)));
				TabFragment fragment = TabFragment.newInstance(listTab, columns, spacingHorizontal, spacingVertical);
				fragment.setOnTabSelectListener(this);
				list.add(fragment);
			}
			int j = tabs.size() % tem;
			// When the count divides evenly, for example 16 tabs with tem 8, no partial page is
			// added.
			if (j > 0) {
				ArrayList<Tab> listTab = new ArrayList<>();
				listTab.addAll(tabs.subList(tabs.size() - j, tabs.size()));
				TabFragment fragment = TabFragment.newInstance(listTab, columns, spacingHorizontal, spacingVertical);
				fragment.setOnTabSelectListener(this);
				list.add(fragment);
			}
		}
		// The indicator's count is taken from the adapter, so it always equals the number of pages
		// built above.
		TabPagerAdapter adapter = new TabPagerAdapter(fm, list);
		viewPager.setAdapter(adapter);
		indicator.setNum(adapter.getCount());
		// Removing the previous listener keeps repeated setTabs calls from stacking page-change
		// listeners on the pager.
		if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
		viewPager
				.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int position) {

						// Moves the indicator to the page the pager has settled on.
						indicator.setCurrent(position);
					}
				});
	}

	/**
	 * 设置每行项数
	 *
	 * @param column
	 */
	public void setCloumn(int column) {
		this.columns = column;
	}

	public void setOnItemClickListener(OnTabClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 设置行数
	 *
	 * @param row
	 */
	public void setRow(int row) {
		this.rows = row;
	}

	public interface OnTabClickListener {
		void onTabSelected(String title, Class cls);
	}
}
