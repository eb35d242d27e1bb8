/*
 * Builds a second home menu page from a layout that is inflated once and cached; each of its eight
 * tiles gets an inline click listener. Most tiles open an activity directly. The
 * ll_personal_centre tile checks the stored user id and either opens LoginAc or notifies the host
 * through the ValueListener kept between onAttach and onDetach. When MyApp.isChannelAllowed()
 * holds, the ll_wyzj tile sends a POST tagged with request code 292 and opens WoYouZiJinAc only
 * once onSuccess receives that code. The inherited onPhoneUnbound hook shows a sheet that leads to
 * BindMobileAc.
 */
package com.meldatia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.common.util.StringUtils;
import app.callback.ValueListener;
import app.user.PreferenceStore;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.AboutUsAc;
import com.meldatia.guangfubao.AskCircleAc;
import com.meldatia.guangfubao.BindMobileAc;
import com.meldatia.guangfubao.GFHTypeAc;
import com.meldatia.guangfubao.LoanAc;
import com.meldatia.guangfubao.LoginAc;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.WebGameAc;
import com.meldatia.guangfubao.WoYaoJiaMengAc;
import com.meldatia.guangfubao.WoYouZiJinAc;
import com.meldatia.tool.MyApp;
import com.meldatia.view.ActionSheet;

/**
 * 首页菜单
 */
@SuppressLint("ValidFragment")
@Deprecated
public class Fragment_Home_Two extends BaseFragment {
    private View rootView;
	private LinearLayout changshangjiamengLayout;
	private LinearLayout geren_zhongxinLayout;
	private LinearLayout guanyuwomenLayout;
	private LinearLayout wodeziyuanLayout;
	private LinearLayout shebeiguanliLayout;
	/**
	 * Null when the host does not implement ValueListener or after onDetach; the
	 * ll_personal_centre listener checks for null before using it.
	 */
	private ValueListener activityCallback;
	private LinearLayout yungyingzengznenglayout;
	private LinearLayout yonghudainkanLayout;
	private LinearLayout caozuoyouxiLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host that is not a ValueListener leaves the callback null, so the ll_personal_centre
		// tile does nothing for a logged-in user.
		if (null != activity) {
			if (activity instanceof ValueListener) {
				activityCallback = (ValueListener) activity;
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activityCallback = null;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only once; later calls reuse the same view and rebind its listeners.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.sub_home_menu_two, null);
        }
        bindViews(rootView);
        return rootView;
    }

	/**
	 * Called on every onCreateView, so listeners are replaced, not added twice. A missing id in
	 * the layout would throw on the setOnClickListener that follows it.
	 */
	private void bindViews(View v) {
		changshangjiamengLayout = (LinearLayout) v.findViewById(R.id.ll_quotation_consultation);
		changshangjiamengLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                openActivity(WoYaoJiaMengAc.class);
			}
		});
		guanyuwomenLayout = (LinearLayout) v.findViewById(R.id.ll_about_us);
		geren_zhongxinLayout = (LinearLayout) v.findViewById(R.id.ll_personal_centre);
		wodeziyuanLayout = (LinearLayout) v.findViewById(R.id.ll_wwq);
		shebeiguanliLayout = (LinearLayout) v.findViewById(R.id.ll_wyzj);
		yungyingzengznenglayout = (LinearLayout) v.findViewById(R.id.ll_operation_add);
		yonghudainkanLayout = (LinearLayout) v.findViewById(R.id.ll_user_loan);
		caozuoyouxiLayout = (LinearLayout) v.findViewById(R.id.ll_game_sunning);

		shebeiguanliLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the channel check fails, the user is sent to LoginAc and no request is made.
				// Otherwise a request carrying getSecretKey() as the uid query value is sent, and
				// the next screen waits for its response.
				if (MyApp.isChannelAllowed()) {
					//需要绑定手机号
					String url = "http://203.0.113.1/app/user/selectmobile"
									+ "?uid=" + getSecretKey();
					// No body parameters are passed; request code 292 is the value onSuccess
					// matches to open WoYouZiJinAc.
					requestPostWithType(url, null, "是否绑定手机号", 292);
				} else {
					openActivity(LoginAc.class);
				}
			}
		});

		wodeziyuanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(AskCircleAc.class);
			}
		});

		guanyuwomenLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AboutUsAc.class);
				startActivity(intent);
			}
		});
		geren_zhongxinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 未登录时进入登录页面
				if (StringUtils.isEmpty(PreferenceStore.UserPrefs.getUserId()) ) {
					openActivity(LoginAc.class);
				} else if ("1".equals(PreferenceStore.UserPrefs.getUserId())){
					openActivity(LoginAc.class);
				} else {
					if (null != activityCallback) {
						activityCallback.onValue("个人中心");
					}
				}
			}
		});
		yungyingzengznenglayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//运营增值
				openActivity(GFHTypeAc.class);
			}
		});
		yonghudainkanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//用户贷款
				openActivity(LoanAc.class);
			}
		});
		caozuoyouxiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//操作游戏
				openActivity(WebGameAc.class);
			}
		});
	}

    @Override
	protected void onPhoneUnbound() {
		super.onPhoneUnbound();
		//弹出选择框，是否绑定手机号
		ActionSheet dialog = new ActionSheet(getActivity());
		dialog.createDialog();
		dialog.setTitle("您还未绑定手机号，是否前去绑定");
		dialog.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
			@Override
			public void onClick(int id) {
				openActivity(BindMobileAc.class);
			}
		});
		dialog.show();
	}

	@Override
	protected void onSuccess(String result, String url, int requestCode) {
		// Only request code 292 is handled, so other responses are ignored and the superclass
		// onSuccess is not called.
		if (requestCode == 292) {
			openActivity(WoYouZiJinAc.class);
		}
	}
}
