/*
 * Builds an ordering screen with a banner carousel and four panels that share one item layout.
 * onCreateView runs initViews, which sends two requests, tagged 1 (banner) and 549 (package list),
 * and wires the panels. onSuccess routes each response by its tag: the banner fills bannerLayout,
 * and list entries 0 to 3 fill the free, cost, loan and loan2 panels in that order. A tap on any
 * panel first checks MyApp.isChannelAllowed(). If the check fails, the tap opens login; otherwise
 * it opens PraiseWebAc on that panel's page. onCreate gets a tracker, and each onResume reports a
 * screen view with it.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.common.util.JsonParser;

import com.meldatia.base.BaseFragment;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.OrderMealEntity;
import com.meldatia.guangfubao.BindMobileAc;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.PraiseWebAc;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.RoundCornerTransform;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.banner.BannerLayout;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Fragment_AnZhuangDingDan extends BaseFragment
{

	/**
	 * Kept across onCreateView calls, so the layout is inflated once and the same view tree is
	 * reused.
	 */
	private View         rootView;
	private BannerLayout bannerLayout;
	private Tracker analytics;
	/**
	 * Each icon/title/content triple is assigned in initViews and written by onSuccess when a
	 * type-549 response arrives.
	 */
	private ImageView freeBuildIcon;
	private TextView freeBuildTitle;
	private TextView freeBuildContent;
	private ImageView costBuildIcon;
	private TextView costBuildTitle;
	private TextView costBuildContent;
	private ImageView loanBuildIcon;
	private TextView loanBuildTitle;
	private TextView loanBuildContent;
	private ImageView loanBuild2Icon;
	private TextView loanBuild2Title;
	private TextView loanBuild2Content;

	/**
	 * 获取列表数据
	 */
	private void loadComboList(){
		// params is the request map shared through the base class, so clearing it drops leftovers
		// such as the "type" entry from loadBanner. The list request therefore goes out with no
		// parameters.
		params.clear();
		// 549 is the tag onSuccess matches to parse the package list.
		sendRequest("http://203.0.113.10/app/ComboExperience/tylist2/", params, "获取列表信息", 549, true);
	}
	private void loadBanner(){
		params.clear();
		// The value is sent as the string "9"; the tag 1 below routes the reply to the banner
		// branch.
		params.put("type","9");
		requestPostWithType("http://203.0.113.10/app/information/getbanner",params,"获取示例订单图片",1);
	}


	private void initViews()
	{
		// Assigned before the requests are sent, so the type-1 branch of onSuccess has a target.
		bannerLayout = (BannerLayout) rootView.findViewById(R.id.banner_zaixian);
		loadBanner();
		// initViews runs on every onCreateView, even when rootView is reused, so both requests are
		// sent again each time the view is recreated.
		loadComboList();
		TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_actionbar_title);
		tvTitle.setText("臻品订购");
		TextView rollback = (TextView) rootView.findViewById(R.id.btn_rollback);
		rollback.setVisibility(View.VISIBLE);
		rollback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// getActivity() returns null once the fragment is detached, so the guard avoids a
				// NullPointerException on a late click.
				if(getActivity() != null){
					getActivity().finish();
				}
			}
		});
		View modePannel = rootView.findViewById(R.id.index_mode);
		((TextView) modePannel.findViewById(R.id.tv_index_title)).setText("我们提供的模式");
		View freeBuild = rootView.findViewById(R.id.in_free_build);
		// All four panels include the same item layout, so the ids are looked up inside each
		// panel's root rather than rootView to get distinct views.
		freeBuildIcon = (ImageView) freeBuild.findViewById(R.id.iv_order_icon);
		freeBuildTitle = (TextView) freeBuild.findViewById(R.id.tv_order_title);
		freeBuildContent = (TextView) freeBuild.findViewById(R.id.tv_order_content);
		freeBuild.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// All four panels share this gate; only the destination page differs.
				if (!MyApp.isChannelAllowed()) {
					openActivity(LoginAc.class);
					showToast("请登录");
				} else {
					PraiseWebAc.start(getActivity(), "https://h5.youzan.com/v2/goods/1ydyxy13jvqop?redirect_count=1");
				}
			}
		});
		View costBuild = rootView.findViewById(R.id.in_cost_build);
		costBuildIcon = (ImageView) costBuild.findViewById(R.id.iv_order_icon);
		costBuildTitle = (TextView) costBuild.findViewById(R.id.tv_order_title);
		costBuildContent = (TextView) costBuild.findViewById(R.id.tv_order_content);
		costBuild.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!MyApp.isChannelAllowed()) {
					openActivity(LoginAc.class);
					showToast("请登录");
				} else {
					PraiseWebAc.start(getActivity(), "https://h5.youzan.com/v2/goods/3nrrn8d7bipah");
				}
			}
		});

		//套餐1
		View loanBuild = rootView.findViewById(R.id.in_loan_build);
		loanBuildIcon = (ImageView) loanBuild.findViewById(R.id.iv_order_icon);
		loanBuildTitle = (TextView) loanBuild.findViewById(R.id.tv_order_title);
		loanBuildContent = (TextView) loanBuild.findViewById(R.id.tv_order_content);
		loanBuild.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!MyApp.isChannelAllowed()) {
					openActivity(LoginAc.class);
					showToast("请登录");
				} else {
					PraiseWebAc.start(getActivity(), "https://shop.example/v2/feature/HHWnO1ASiA?sf=wx_sm&is_share=1");
				}
			}
		});
		//套餐2
		View loanBuild2 = rootView.findViewById(R.id.in_loan_build2);
		loanBuild2Icon = (ImageView) loanBuild2.findViewById(R.id.iv_order_icon);
		loanBuild2Title = (TextView) loanBuild2.findViewById(R.id.tv_order_title);
		loanBuild2Content = (TextView) loanBuild2.findViewById(R.id.tv_order_content);
		loanBuild2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!MyApp.isChannelAllowed()) {
					openActivity(LoginAc.class);
					showToast("请登录");
				} else {
					PraiseWebAc.start(getActivity(), "https://h5.youzan.com/v2/feature/h0PnI20uK4");
				}
			}
		});
	}





	@Override
	protected void onPhoneUnbound() {
		super.onPhoneUnbound();
		// Offers a single option, which opens BindMobileAc.
		ActionSheet as = new ActionSheet(getActivity());
		as.createDialog();
		as.setTitle("您还未绑定手机号，是否前去绑定");
		as.addItem("前去绑定", ActionSheet.SheetColor.Blue,
				new ActionSheet.ItemClickListener() {
					@Override
					public void onClick(int which) {
						openActivity(BindMobileAc.class);
					}
				});
		as.show();
	}

	@Override
	protected void onSuccess(String json, String message, int type) {
		// These type values match the tags passed by loadBanner (1) and loadComboList (549).
		if (type == 1) {
			BannerList bannerList = JsonParser.getInstance().fromJsonClass(json, BannerList.class);
			bannerLayout.setData(bannerList.getBanner());
		}else if(type == 549){
			String data = JsonParser.getInstance().getStringField(json,"data");
			// The list sits under the "data" field. A TypeToken is used because
			// List<OrderMealEntity> cannot be passed as a plain class, since its element type is
			// erased at runtime.
			List<OrderMealEntity> list = (List<OrderMealEntity>) JsonParser.getInstance().fromJson(data,new TypeToken<List<OrderMealEntity>>(){}.getType());
			if(list == null){
				// With no list, the panels keep whatever the layout shows.
				return;
			}
			// The panels are filled by fixed index, so a short list stops part way. For example,
			// with two entries the free and cost panels are set, then list.get(2) throws
			// IndexOutOfBoundsException, which is caught here, and both loan panels stay
			// unchanged.
			try {
				DrawableTypeRequest freeBuildBuilder = Glide.with(getActivity()).load(list.get(0).getImg());
				freeBuildBuilder.error(R.drawable.image_error);
				freeBuildBuilder.placeholder(R.drawable.image_loading);
				// CenterCrop runs first, then the corner rounding is applied to the cropped image.
				freeBuildBuilder.transform(new CenterCrop(getActivity()), new RoundCornerTransform(getActivity(), 2,2));
				freeBuildBuilder.into(freeBuildIcon);
				freeBuildTitle.setText(list.get(0).getTitle());
				freeBuildContent.setText(list.get(0).getDesc());

				DrawableTypeRequest costBuildBuilder = Glide.with(getActivity()).load(list.get(1).getImg());
				costBuildBuilder.error(R.drawable.image_error);
				costBuildBuilder.transform(new CenterCrop(getActivity()), new RoundCornerTransform(getActivity(), 2,2));
				costBuildBuilder.placeholder(R.drawable.image_loading);
				costBuildBuilder.into(costBuildIcon);
				costBuildTitle.setText(list.get(1).getTitle());
				costBuildContent.setText(list.get(1).getDesc());

				//套餐
				DrawableTypeRequest loanBuildBuilder = Glide.with(getActivity()).load(list.get(2).getImg());
				loanBuildBuilder.error(R.drawable.image_error);
				loanBuildBuilder.transform(new CenterCrop(getActivity()), new RoundCornerTransform(getActivity(), 2,2));
				loanBuildBuilder.placeholder(R.drawable.image_loading);
				loanBuildBuilder.into(loanBuildIcon);
				loanBuildTitle.setText(list.get(2).getTitle());
				loanBuildContent.setText(list.get(2).getDesc());

				//套餐
				DrawableTypeRequest loanBuild2Builder = Glide.with(getActivity()).load(list.get(3).getImg());
				loanBuild2Builder.error(R.drawable.image_error);
				loanBuild2Builder.transform(new CenterCrop(getActivity()), new RoundCornerTransform(getActivity(), 2,2));
				loanBuild2Builder.placeholder(R.drawable.image_loading);
				loanBuild2Builder.into(loanBuild2Icon);
				loanBuild2Title.setText(list.get(3).getTitle());
				loanBuild2Content.setText(list.get(3).getDesc());


			}catch (NullPointerException | IndexOutOfBoundsException e){
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When no activity is attached, analytics stays null and onResume skips reporting.
		if(getActivity() != null){
		analytics = ((MyApp)getActivity().getApplication()).getTracker();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ac_hengyuanzaixian, null);
		}
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a screen view on every resume, not only the first.
		if(analytics != null){
			analytics.setScreenName("居民订单");
			analytics.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}
	}
}
