/*
 * Shows a paged list of fundraising projects under four status tabs, with a two-step popup filter
 * and an image banner above the list. Each request fills the shared `params` map from the current
 * filter fields and posts it with a code: 1 for the list, 2 for the banner. `onSuccess2` uses that
 * code to choose how to parse the response. The list pages are appended to `raiseList`, and
 * `pageNumber` advances after each response. The first list response also fills the six filter
 * lists used by the second popup.
 */
package com.meldatia.guangfubao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.RaiseListAdapter;
import app.user.PreferenceStore;
import app.common.util.JsonParser;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Banner;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.Raise;
import com.meldatia.entity.RaiseTotal;
import com.meldatia.entity.Status;
import com.meldatia.tool.AppVersion;
import com.meldatia.view.DotPagerBanner;
import com.meldatia.view.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 光伏众筹列表
 */
public class PhotovoltaicCongregationRaisedAc extends BaseActivity implements
		AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	
	/** 第一次弹出的popup */
	private PopupMenu firstPopup;
	/** 第二次弹出的popup */
	private PopupMenu secondPopup;
	/** popup的数据 */
	private String[] popupTitles;
	/**
	 * Names from the chosen filter list, rebuilt by `showPopupItems` each time the second popup
	 * opens.
	 */
	String[] popupItems;
	
	/** 界面内容 */
	private TextView hotTab,
	         startTab,
	         endTab,
	         bargainingTab;
	
	/**
	 * Pull-down calls `onHeaderRefresh` and pull-up calls `onFooterLoad`; both are finished in
	 * `onSuccess2`.
	 */
	private AbPullToRefreshView refreshView;
	private ListView listView;
	/**
	 * Anchor view that both popups drop down from.
	 */
	private FrameLayout titleLayout;
	/** 筛选类别图片 */
	private ImageView menuImage;
	
	/** 动画线 */
	private View cursorView;
	
	/** 首页滚动图 */
	DotPagerBanner bannerView;
	/**
	 * Tapping this opens a web detail page through `onClick`.
	 */
	private RelativeLayout introLayout/**产品简介按钮*/;
	/**
	 * `cursorWidth` is one quarter of the width value set in `initCursor`, and `cursorPosition` is
	 * the tab index (0 to 3) the cursor was last moved to; `selectedColor` is an opaque ARGB
	 * colour given to the active tab's text.
	 */
	private int  cursorWidth = 0, cursorPosition = 0//选中标签颜色
	        ,selectedColor = 0xfff6521d;
	
	/**
	 * Built in `initViews` over `raiseList`, so clearing or appending to `raiseList` changes what
	 * it shows after `notifyDataSetChanged`.
	 */
	private RaiseListAdapter adapter;
	private List<Raise> raiseList = new ArrayList<Raise>();
	/**
	 * Filter choices, filled once from the first list response with an extra first entry that has
	 * an empty id.
	 */
	private List<Status> typeList = new ArrayList<Status>(),
					statusList = new ArrayList<Status>(),
					powerList = new ArrayList<Status>(),
					investList = new ArrayList<Status>(),
					interestList = new ArrayList<Status>(),
					areaList = new ArrayList<Status>();
	
	/**
	 * Which list the second popup is showing: 1 interest, 2 invest, 3 type, 4 power, 5 area; it is
	 * set in `showPopupItems`.
	 */
	private int filterMode;
	/**
	 * Starts at "1" to match the first tab, which `initViews` highlights at start.
	 */
	private String statusFilter = "1";
	private String typeFilter = "", powerFilter = "", investFilter = "", interestFilter = "", areaFilter = "";
	/**
	 * Set by `onHeaderRefresh` and cleared when a list response arrives.
	 */
	private boolean isRefreshing = false;
	/**
	 * Next page to request; set to 1 when the list restarts and incremented after every list
	 * response.
	 */
	private int pageNumber = 1;

	/** 筛选监听事件 */
	private AdapterView.OnItemClickListener firstPopupItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0,
				View view,
				int postion,
				long arg3) {
			// Each row of the first popup opens the matching filter list and records its mode for
			// the second popup's handler.
			if (postion == 0) {
				showPopupItems(interestList, 1);
			}
			if (postion == 1) {
				showPopupItems(investList, 2);
			}
			if (postion == 2) {
				showPopupItems(typeList, 3);
			}
			if (postion == 3) {
				showPopupItems(powerList, 4);
			}
			if (postion == 4) {
				showPopupItems(areaList, 5);
			}
		}
	};

	private AdapterView.OnItemClickListener secondPopupItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0,
				View arg1,
				int postion,
				long arg3) {
			// Picking a value resets all five filters, so only one filter is active at a time on
			// top of the current tab's status.
			params.clear();
			params.put("uid",
			        PreferenceStore.UserPrefs.getUserId());
			params.put("token",
			        PreferenceStore.UserPrefs.getToken());
			params.put("type",
					"");
			params.put("status",
					statusFilter);
			params.put("interest",
					"");
			params.put("invest",
					"");
			params.put("power",
					"");
			params.put("area",
					"");
			typeFilter = "";
			interestFilter = "";
			investFilter = "";
			powerFilter = "";
			areaFilter = "";
			// Position indexes the list shown in the second popup; position 0 is the added entry
			// with an empty id, which sends an empty value for that filter.
			if (filterMode == 1) {
				interestFilter = interestList.get(postion).getId();
				params.put("interest",
				        interestFilter);
			}
			if (filterMode == 2) {
				investFilter = investList.get(postion).getId();
				params.put("invest",
				        investFilter);
			}
			if (filterMode == 3) {
				typeFilter = typeList.get(postion).getId();
				params.put("type",
				        typeFilter);
			}
			if (filterMode == 4) {
				powerFilter = powerList.get(postion).getId();
				params.put("power",
				        powerFilter);
			}
			if (filterMode == 5) {
				areaFilter = areaList.get(postion).getId();
				params.put("area",
				        areaFilter);
			}
			// Restarts paging: the request below asks for page 1, and the list response raises
			// `pageNumber` to 2 for the next footer load.
			pageNumber = 1;
			raiseList.clear();
			adapter.notifyDataSetChanged();
			params.put("page",
					"1");
			params.put("pagesize",
					"10");
			requestPostWithType("http://203.0.113.10/app/raise1_17/index",
					params,
					"光伏众筹列表",
					1);
			secondPopup.dismiss();
		}
	};
	
	/**
	 * initialize listener
	 */
	private void setupPopupListeners() {
		// Must run after `initPopups`, which creates both popup objects.
		firstPopup.setOnItemClickListener(firstPopupItemClickListener);
		secondPopup.setOnItemClickListener(secondPopupItemClickListener);
	}
	
	/**
	 * initialize filter
	 */
	private void initPopups() {
		// Rows of the first popup come from a string array resource; their order must match the
		// position checks in `firstPopupItemClickListener`.
		popupTitles = getResources().getStringArray(R.array.photovoltaic_congregation_raised);
		firstPopup = new PopupMenu(this, Gravity.CENTER);
		secondPopup = new PopupMenu(this, Gravity.CENTER);
		firstPopup.setItems(popupTitles);
	}
	
	/**
	 * 显示再次弹出菜单
	 * 
	 * @param statusList 数据列表
	 * @param type 筛选类型
	 */
	private void showPopupItems(List<Status> statusList, int type) {
		// Copies each entry's display name in list order, so a tapped position maps back to the
		// same index in `statusList`.
		popupItems = new String[statusList.size()];
		for (int ix = 0; ix < statusList.size(); ix++) {
			popupItems[ix] = statusList.get(ix).getName();
		}
		secondPopup.setItems(popupItems);
		// Opens the second popup before closing the first, then records `filterMode` for the click
		// handler.
		secondPopup.showAsDropDown(titleLayout, 1);
		firstPopup.dismiss();
		filterMode = type;
	}
	
	/**
	 * Sends all current filters and `pageNumber`; both the header refresh and the footer load use
	 * it, and they differ only in the page and list state set beforehand.
	 */
	private void requestRaiseList() {
		params.clear();
		params.put("uid",
		        PreferenceStore.UserPrefs.getUserId());
		params.put("token",
		        PreferenceStore.UserPrefs.getToken());
		params.put("type",
				typeFilter);
		params.put("status",
				statusFilter);
		params.put("power",
				powerFilter);
		params.put("invest",
				investFilter);
		params.put("interest",
				interestFilter);
		params.put("area",
				areaFilter);
		params.put("page",
		        pageNumber + "");
		requestPostWithType("http://203.0.113.10/app/raise1_17/index",
		        params,
		        "光伏众筹列表",
		        1);
	}
	
	/**
	 * 获取首页图片
	 */
	private void requestBanners() {
		// Posted with code 2, so `onSuccess2` builds the banner from the reply.
		params.clear();
		params.put("type",
				"3");
		requestPostWithType("http://203.0.113.10/app/information/getbanner",
		        params,
		        "获取首页图片",
		        2);
	}
	
	/**
	 * One instance is made per tab in `initViews` with indexes 0 to 3, which place the cursor
	 * under that tab.
	 */
	private class TabClickListener implements View.OnClickListener {
		private int tabIndex = -1;
		
		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}
		
		/**
		 * 移动动画线
		 * 
		 * @param position
		 */
		private void moveCursor(int position) {
			// Slides from the last tab's offset to the new one; for example, with `cursorWidth`
			// 270, moving from tab 0 to tab 2 goes from x 0 to x 540.
			Animation animation = new TranslateAnimation(cursorWidth * cursorPosition,
			        cursorWidth * position,
			        0,
					0);
			// Stored so the next animation starts where this one leaves the cursor, since
			// fill-after keeps it drawn at the end offset.
			cursorPosition = position;
			// 设置动画结束之后的动画
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursorView.startAnimation(animation);
		}
		
		@Override
		public void onClick(View v) {
			// A tab switch drops every popup filter and restarts at page 1 before choosing the
			// tab's status value.
			pageNumber = 1;
			typeFilter = "";
			powerFilter = "";
			investFilter = "";
			interestFilter = "";
			areaFilter = "";
			switch (v.getId()) {
				case R.id.tv_hot_congregation_raised:
					statusFilter = "1";
					
					// 移动动画线
					moveCursor(tabIndex);
					hotTab.setTextColor(selectedColor);
					startTab.setTextColor(Color.BLACK);
					endTab.setTextColor(Color.BLACK);
					bargainingTab.setTextColor(Color.BLACK);
					params.clear();
					params.put("uid",
					        PreferenceStore.UserPrefs.getUserId());
					params.put("token",
					        PreferenceStore.UserPrefs.getToken());
					params.put("type",
							"");
					params.put("status",
							"1");
					params.put("power",
							"");
					params.put("invest",
							"");
					params.put("interest",
							"");
					params.put("area",
							"");
					// The old list is cleared at once so rows from the previous tab are gone while
					// the new request runs.
					raiseList.clear();
					adapter.notifyDataSetChanged();
					requestPostWithType("http://203.0.113.10/app/raise1_17/index",
					        params,
					        "光伏众筹列表",
					        1);
					break;
				case R.id.tv_start_congregation_raised:
					statusFilter = "2";
					// 移动动画线
					moveCursor(tabIndex);
					startTab.setTextColor(selectedColor);
					hotTab.setTextColor(Color.BLACK);
					endTab.setTextColor(Color.BLACK);
					bargainingTab.setTextColor(Color.BLACK);
					params.clear();
					params.put("uid",
					        PreferenceStore.UserPrefs.getUserId());
					params.put("token",
					        PreferenceStore.UserPrefs.getToken());
					params.put("type",
							"");
					params.put("status",
							"2");
					params.put("power",
							"");
					params.put("invest",
							"");
					params.put("interest",
							"");
					params.put("area",
							"");
					raiseList.clear();
					adapter.notifyDataSetChanged();
					requestPostWithType("http://203.0.113.10/app/raise1_17/index",
					        params,
					        "光伏众筹列表",
					        1);
					break;
				case R.id.tv_congregation_raised_end:
					statusFilter = "3";
					// 移动动画线
					moveCursor(tabIndex);
					endTab.setTextColor(selectedColor);
					startTab.setTextColor(Color.BLACK);
					hotTab.setTextColor(Color.BLACK);
					bargainingTab.setTextColor(Color.BLACK);
					params.clear();
					params.put("uid",
					        PreferenceStore.UserPrefs.getUserId());
					params.put("token",
					        PreferenceStore.UserPrefs.getToken());
					params.put("type",
							"");
					params.put("status",
							"3");
					params.put("power",
							"");
					params.put("invest",
							"");
					params.put("interest",
							"");
					params.put("area",
							"");
					raiseList.clear();
					adapter.notifyDataSetChanged();
					requestPostWithType("http://203.0.113.10/app/raise1_17/index",
					        params,
					        "光伏众筹列表",
					        1);
					break;
				case R.id.tv_bargaining_chip:
					statusFilter = "0";
					
					// 移动动画线
					moveCursor(tabIndex);
					bargainingTab.setTextColor(selectedColor);
					endTab.setTextColor(Color.BLACK);
					startTab.setTextColor(Color.BLACK);
					hotTab.setTextColor(Color.BLACK);
					params.clear();
					params.put("uid",
					        PreferenceStore.UserPrefs.getUserId());
					params.put("token",
					        PreferenceStore.UserPrefs.getToken());
					params.put("type",
							"");
					params.put("status",
							"0");
					params.put("power",
							"");
					params.put("invest",
							"");
					params.put("interest",
							"");
					params.put("area",
							"");
					raiseList.clear();
					adapter.notifyDataSetChanged();
					requestPostWithType("http://203.0.113.10/app/raise1_17/index",
					        params,
					        "光伏众筹列表",
					        1);
					break;
			}
		}
	}
	
	/**
	 * 初始化底部动画线
	 */
	private void initCursor() {
		cursorView = findViewById(R.id.animView);
		// A quarter of the returned dimension gives one cursor slot per tab; the height is 4
		// pixels.
		cursorWidth = AppVersion.getDimension(this,
		        1) / 4;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cursorWidth,
		        4);
		cursorView.setLayoutParams(lp);
	}
	
	@Override
	protected void onSuccess2(String result,
			String info,
			int what) {
		// Lets the base class see the response before it is handled here by request code.
		super.onSuccess2(result,
		        info,
		        what);
		switch (what) {
			case 1:
				RaiseTotal raiseTotal = JsonParser.getInstance()
						.fromJson(result,
						        RaiseTotal.class);
				// An empty or missing list shows one message on the first page and another on
				// later pages.
				if (raiseTotal.getList() != null && raiseTotal.getList()
						.size() > 0) {
					raiseList.addAll(raiseTotal.getList());
				}
				else {
					showToast(pageNumber != 1 ? "没有更多数据" : "没有数据");
				}
				refreshView.onHeaderRefreshFinish();
				refreshView.onFooterLoadFinish();
				
				// Filter lists are filled only while `typeList` is empty, so later pages and
				// refreshes don't add the entries again.
				if (typeList.size() == 0) {
					typeList.addAll(raiseTotal.getType());/**载体类型*/
					statusList.addAll(raiseTotal.getStatus());/**状态*/
					powerList.addAll(raiseTotal.getPower());
					investList.addAll(raiseTotal.getInvest());/**投资金额*/
					interestList.addAll(raiseTotal.getInterest());/**年化回报收益*/
					areaList.addAll(raiseTotal.getArea());
					// Each list gets an entry at index 0 with an empty id, which the second popup
					// uses to clear that filter.
					typeList.add(0,
							new Status("",
							        "全部"));
					statusList.add(0,
							new Status("",
							        "全部"));
					powerList.add(0,
							new Status("",
							        "全部"));
					investList.add(0,
							new Status("",
							        "全部"));
					interestList.add(0,
							new Status("",
							        "全部"));
					areaList.add(0,
							new Status("",
							        "全部"));
				}
				if (isRefreshing) refreshView.onHeaderRefreshFinish();
				// Advances even when the page came back empty, so a later footer load asks for the
				// page after.
				pageNumber++;
				isRefreshing = false;
				adapter.notifyDataSetChanged();
				break;
			case 2:
				BannerList barner = JsonParser.getInstance().fromJson(result,
				        BannerList.class);
				final List<Banner> bannerList = barner.getList();
				// With no banner entries the banner view is not created, and `onDestroy` skips its
				// release.
				if (bannerList.size() == 0) return;
				RelativeLayout layoutBarner = (RelativeLayout) findViewById(R.id.rl_layout);
				List<String> urls = new ArrayList<String>();
				for (int i = 0; i < bannerList.size(); i++) {
					urls.add(bannerList.get(i)
							.getPic());
				}
				// Image taps are given a handler that does nothing.
				DotPagerBanner.OnImageClickListener listener = new DotPagerBanner.OnImageClickListener() {
					@Override
					public void onItemClick(int position) {
					}
				};
				bannerView = new DotPagerBanner(this, layoutBarner, urls, true, listener);
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The filter icon opens the first popup below the title area.
			case R.id.img_open_popupmenu:
				firstPopup.showAsDropDown(titleLayout,
				        1);
				break;
			case R.id.rl_chanpinjianjie:
			{
				Bundle bundle = new Bundle();
				// Passes a page address and type "1" to the detail activity.
				bundle.putString("url","http://www.pvapp.example/appwap/about/crowdfunding");
				bundle.putString("type","1");
				openActivityWithAnimation(MarketInformationDetailsAc.class,bundle);
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_photovoltaic_congregation_raised);
		initViews();
	}
	
	private void initViews() {
		setActionBarTitle(this,
		        R.string.title_activity_photovoltaic_congregation_raised);
		bindBackButton(this);
		// Listeners are set before `onHeaderRefresh` is called below, which starts the first list
		// request.
		refreshView = (AbPullToRefreshView) findViewById(R.id.abrfv_chatlist);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		titleLayout = (FrameLayout) findViewById(R.id.layout_title);
		listView = (ListView) findViewById(R.id.lv_project_list);
		menuImage = (ImageView) findViewById(R.id.img_open_popupmenu);
		hotTab = (TextView) findViewById(R.id.tv_hot_congregation_raised);
		startTab = (TextView) findViewById(R.id.tv_start_congregation_raised);
		endTab = (TextView) findViewById(R.id.tv_congregation_raised_end);
		bargainingTab = (TextView) findViewById(R.id.tv_bargaining_chip);
		introLayout = (RelativeLayout) findViewById(R.id.rl_chanpinjianjie);
		hotTab.setTextColor(selectedColor);
		introLayout.setOnClickListener(this);
		menuImage.setOnClickListener(this);
		hotTab.setOnClickListener(new TabClickListener(0));
		startTab.setOnClickListener(new TabClickListener(1));
		endTab.setOnClickListener(new TabClickListener(2));
		bargainingTab.setOnClickListener(new TabClickListener(3));
		// The adapter must exist before the first request, since responses and tab clicks call
		// `notifyDataSetChanged` on it.
		adapter = new RaiseListAdapter(this,
		        raiseList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initCursor();
		// Starts the first list request with the starting tab's status and no other filters.
		onHeaderRefresh(refreshView);
		initPopups();
		setupPopupListeners();
		requestBanners();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the banner only if a banner reply with at least one image created it.
		if (bannerView != null) {
			bannerView.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Requests the page in `pageNumber`, which the previous list response advanced.
		requestRaiseList();
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Clears the list and restarts at page 1; the adapter is notified when the response
		// arrives.
		isRefreshing = true;
		pageNumber = 1;
		raiseList.clear();
		requestRaiseList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view,
			int position,
			long id) {
		Bundle bundle;
		Class<?> clazz;
		// With status "0" the whole item is passed to one screen; other statuses pass only the
		// item's id and status to the details screen.
		if("0".equals(statusFilter)){
			// `position` indexes `raiseList` directly.
			Raise raise = raiseList.get(position);
			bundle = new Bundle();
			bundle.putSerializable("bean",raise);
			clazz = BaseDeal.class;
		}else{
			Raise raise = raiseList.get(position);
			bundle = new Bundle();
			bundle.putString("id",raise.getId());
			bundle.putString("statue",raise.getStatus());
			clazz = CongregationRaisedDetailsAc.class;
		}
			openActivityWithAnimation(clazz,bundle);
	}
}
