/*
 * Shows a paged news list with a banner strip, four title texts and a grid of province filter
 * buttons. Each request goes through requestPostWithType with a number (1 titles, 2 news list, 4
 * banner), and onSuccess switches on that same number to route the response. The plain, search and
 * province loaders share the page counter, the accumulated lists and the refresh flag, so
 * whichever loader runs next asks for the page after the last one answered. Outside search mode,
 * pulling down restarts the category list at page 1, and pulling up fetches the next page in
 * whichever mode is active.
 */
package com.meldatia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.NewsAdapter2;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.News;
import com.meldatia.entity.NewsList;
import com.meldatia.guangfubao.NewsDetailAc;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.MyApp;
import com.meldatia.view.banner.BannerLayout;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯
 */
@Deprecated public class InfoFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private ListView lv;
	private News news;
	private NewsAdapter2 adapter;
	private View rootView; 
	private Tracker tracker; 
	/**
	 * Holds every item shown so far: onSuccess appends later pages to it and replaces it outright
	 * for page 1, and onItemClick indexes it by list position.
	 */
	private List<News> lists = new ArrayList<News>();

	/**
	 * Set only by a header refresh and cleared after the next list response.
	 */
	private boolean refresh = false;
	/**
	 * Next page to request; it starts at 1, each list response raises it by one, and a header
	 * refresh or a province tap puts it back to 1.
	 */
	private int page = 1;
	/**
	 * Category sent with every plain and province request and copied onto the tapped News;
	 * loadBanners maps it to a banner category.
	 */
	private String type = "1";
	private BannerLayout mBannerLayout;
	/**
	 * When true, both pull gestures page through the search by searchKey instead of the category
	 * list.
	 */
	private boolean isSearching;
	private String searchKey;
	private ArrayList<String> provinceNameList;
	private TextView firstTitleText;
	private TextView secondTitleText;
	private TextView thirdTitleText;
	private TextView fourthTitleText;
	private ImageView moreIcon;
	private TextView provinceText;
	private TextView descText;
	private LinearLayout detailsLayout;

	private void loadNews() {
		// params is shared by every request, so each loader clears it before adding its own keys.
		params.clear();
		params.put("type", type);
		params.put("page", String.valueOf(page));
		requestPostWithType("http://203.0.113.10/app/crawler11_23/type",params,"获取新闻",2);
		// The banner request is chained here, so every plain page load, the footer's included,
		// also refetches the banner.
		loadBanners();
	}

	private void searchNews(String sousuo,int currentPage){
		params.clear();
		params.put("sousuo",sousuo);
		params.put("page", String.valueOf(currentPage));
		// Same endpoint as loadNews with the ss=1 query added; the page number is passed in rather
		// than read from the field.
		requestPostWithType("http://203.0.113.10/app/crawler11_23/type?ss=1",params,"搜索新闻",2);
	}
	
	private void loadNewsTitles(){
		params.clear();
		requestPostWithType("http://203.0.113.10/app/crawler11_23/toubu",params,"获取新闻标题",1);
	}
	private void loadBanners() {
		params.clear();
		typeNames.clear();
		// Categories 1 to 4 map to banner categories 20 to 23, so the default "1" asks for "20";
		// any other value sends the request with no type key.
		if ("1".equals(type)) {
			params.put("type", "20");
		} else if ("2".equals(type)) {
			params.put("type", "21");
		} else if ("3".equals(type)) {
			params.put("type", "22");
		} else if ("4".equals(type)) {
			params.put("type", "23");
		}
		requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取type = "+type+"的banner图片",4);
	}

	final List<String> typeNames = new ArrayList<String>();

	private void initViews() {
		((Button) rootView.findViewById(R.id.btn_rollback)).setVisibility(View.INVISIBLE);
		rl = (AbPullToRefreshView) rootView.findViewById(R.id.abrfv_chatlist);
		rl.setOnHeaderRefreshListener(this);
		rl.setOnFooterLoadListener(this);
		lv = (ListView) rootView.findViewById(R.id.lv_xinwen_xw);
		lv.setOnItemClickListener(this);
		mBannerLayout = (BannerLayout) rootView.findViewById(R.id.banner_info);
	}
	private LinearLayout provinceLayout;
	private TextView selectedProvinceText;
	/**
	 * 通过省份获取新闻（列表）
	 */
	protected void loadNewsByProvince(String provinceName) {
		// Same list endpoint as loadNews plus a provinces key; the response lands in case 2 of
		// onSuccess like any other page.
		params.clear();
		params.put("type", type);
		params.put("page", String.valueOf(page));
		params.put("provinces", provinceName);
		requestPostWithType("http://203.0.113.10/app/crawler11_23/type", params, "通过省份获取新闻",2);
	}

	/**
	 * Every button built by buildProvinceButtons is appended here in build order, which lets a
	 * click reach the others by index to reset their color.
	 */
	private  List<TextView> provinceButtons = new ArrayList<TextView>();
	/**
	 * Non-null while a province filter is active; footer loads then page the province list, and a
	 * header refresh sets it back to null.
	 */
	private String selectedProvince;

	// 构建省份按钮列表
	private LinearLayout buildProvinceButtons(List<String> provinceNames) {
		// Each button has zero width and weight 0.2, so five buttons share a row's width equally.
		LayoutParams parentParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(parentParams);

		LayoutParams childParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.2f);
		LinearLayout currentLayout = null; // 当前行布局
		for (int i = 0; i < provinceNames.size(); i++) {
			TextView btn = new TextView(getActivity());
			btn.setText(provinceNames.get(i));
			btn.setLayoutParams(childParams);
			btn.setGravity(Gravity.CENTER); // 居中
			// The tag holds the button's index in provinceNames, which the click handler compares
			// against positions in provinceButtons.
			btn.setTag(i);
			btn.setPadding(10, 10, 10, 10);
			// 每5个按钮就换行
			if (i == 0 || i == 5 || i == 10 || i == 15 || i == 20 || i == 25 || i == 30 || i == 35) {
				// A new row starts at index 0, 5, ..., 35; with 12 names the rows hold 5, 5 and 2,
				// and any name from index 40 on joins the row begun at 35.
				currentLayout = new LinearLayout(getActivity());
				currentLayout.setLayoutParams(parentParams);
				currentLayout.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(currentLayout);
			}
			currentLayout.addView(btn);
			provinceButtons.add(btn);

			btn.setOnClickListener(new View.OnClickListener(){

				// Marks the tapped province red and the rest black, restarts paging for that
				// province, collapses the province panel and shows the name in the details bar
				// while hiding the description, name and price texts.
				@Override
				public void onClick(View v) {
					selectedProvinceText.setTextColor(Color.parseColor("#000000"));
					
					TextView selectedBtn = (TextView) v;
					int tag = (int) selectedBtn.getTag();
					String selectedText = selectedBtn.getText().toString();
					selectedBtn.setTextColor(Color.parseColor("#ff0000")); // 点击按钮改变颜色

					// 所选button之外的,都恢复颜色
					for (int i = 0; i < provinceButtons.size(); i++) {
						if (i != tag) {
							TextView nextText = provinceButtons.get(i);
							nextText.setTextColor(Color.parseColor("#000000"));
						}
					}

					// Reset before the request because loadNewsByProvince sends the current page,
					// and onSuccess replaces lists instead of appending only when page is 1.
					page = 1;
					selectedProvince = selectedText;
					loadNewsByProvince(selectedText); // 请求数据
					if(provinceLayout.getVisibility() == View.VISIBLE){
						moreIcon.setImageResource(R.drawable.ic_more);
						provinceLayout.setVisibility(View.GONE);
					}

					detailsLayout.setVisibility(View.VISIBLE);
					provinceText.setText(selectedText);
					provinceText.setTextColor(Color.parseColor("#ff0000")); // 红色
					descText.setVisibility(View.INVISIBLE);
					nameText.setVisibility(View.INVISIBLE);
					priceText.setVisibility(View.INVISIBLE);
				}
			});
		}
		return layout;
	}

	private AbPullToRefreshView rl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, but views are looked up and titles and
		// news are requested again on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ac_xinwen, null);
		}
		initViews();
		loadNewsTitles();
		loadNews();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getActivity() != null){
			tracker = ((MyApp) getActivity().getApplication()).getTracker();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes lists directly, so lists must match what the adapter is showing.
		news = lists.get(position);
		news.setType(type);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", news);
		openActivityWithAnimation(NewsDetailAc.class, bundle);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// page already names the next page, so the footer simply repeats the active mode's
		// request: search, province filter if set, or the plain category.
		if(isSearching){
			searchNews(searchKey,page);
		}else{
			refresh = false;
			if (selectedProvince != null) {
				loadNewsByProvince(selectedProvince);
			} else {
				loadNews();
			}
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (isSearching) {
			searchNews(searchKey, page);
		} else {
			refresh = true;
			page = 1;
			selectedProvince = null;
			lists.clear();
			loadNews();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (tracker != null) {
			tracker.setScreenName(getString(R.string.title_activity_market_information));
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	private TextView priceText;

	private TextView nameText;


	@Override
	protected void onSuccess(String alljson,String url,int type) {
		// The switch value is the request number passed to requestPostWithType; this parameter
		// hides the category field of the same name.
		switch (type) {
			case 1:  // 标题
				try {
					// Case 1 needs at least four entries in list; with fewer, getString throws,
					// and the province buttons, built afterwards, are skipped too.
					provinceNameList = new ArrayList<>();
					JSONObject object = new JSONObject(alljson);
					JSONArray array = object.getJSONArray("list");
					JSONArray provinceArray = object.getJSONArray("provinces");  // 省份
					for (int i=0; i<provinceArray.length(); i++) {
						provinceNameList.add(provinceArray.getString(i));
					}
					firstTitleText.setText(array.getString(0));
					secondTitleText.setText(array.getString(1));
					thirdTitleText.setText(array.getString(2));
					fourthTitleText.setText(array.getString(3));
					LinearLayout provinceButtonLayout = buildProvinceButtons(provinceNameList);
					provinceLayout.addView(provinceButtonLayout);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2: // 新闻列表
				NewsList newsList = JsonParser.getInstance().fromJson(alljson, NewsList.class);
				// A non-empty later page is appended, a non-empty first page replaces lists, and
				// an empty answer shows a no-more or no-data message depending on whether page was
				// past 1.
				if (newsList.getList() != null && newsList.getList().size() > 0 && page != 1) {
					lists.addAll(newsList.getList());
				} else if (newsList.getList() != null && newsList.getList().size() > 0) {
					lists = newsList.getList();
				} else {
					showToast(page != 1 ? "没有更多数据" : "没有数据");
				}
				// Both indicators are stopped because this response may answer either a header or
				// a footer pull.
				rl.onHeaderRefreshFinish();
				rl.onFooterLoadFinish();
				if (refresh) {
					rl.onHeaderRefreshFinish();
				}
				// page rises after every list response, empty or not, so it names the page after
				// the one just answered.
				page++;
				refresh = false;

				// After a first page, page is now 2, so a fresh adapter is built over lists, which
				// may be a new list object; from page 3 on the existing adapter is only told the
				// data grew.
				if (adapter != null && page > 2) {
					adapter.notifyDataSetChanged();
					rl.onHeaderRefreshFinish();
					rl.onFooterLoadFinish();
				} else {
					lv.setAdapter(null);
					adapter = new NewsAdapter2(getActivity(), lists);
					lv.setAdapter(adapter);
				}
				break;
			case 4: // Banner
				BannerList bannerList = JsonParser.getInstance().fromJson(alljson, BannerList.class);
				mBannerLayout.setData(bannerList.getBanner());
				break;
		}
	}
}
