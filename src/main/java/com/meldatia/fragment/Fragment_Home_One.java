/*
 * Builds a home menu page: the layout is inflated once and cached in rootView, then ten tiles are
 * looked up and given click handlers. Three tiles open their activity through inline listeners.
 * The other seven share this fragment's onClick, which maps the clicked view id to an activity
 * class and opens it through openActivity from BaseFragment. The ll_my_power_station tile opens
 * nothing; it passes a string to the hosting activity through the ValueListener captured in
 * onAttach and cleared in onDetach, so that tile does nothing while no listener is held.
 */
package com.meldatia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.callback.ValueListener;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.AnZhuangDingDanAc;
import com.meldatia.guangfubao.DianZhanHeZuoAc;
import com.meldatia.guangfubao.GFHTypeAc;
import com.meldatia.guangfubao.GuangZhaoZhiShuAc;
import com.meldatia.guangfubao.MarketInformationAc;
import com.meldatia.guangfubao.PhotovoltaicCongregationRaisedAc;
import com.meldatia.guangfubao.PhotovoltaicWealthAc;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.TouZiCeSuanAc;
import com.meldatia.guangfubao.XianShangZhaoBiaoAc;

/**
 * 首页菜单
 */
@SuppressLint("ValidFragment")
@Deprecated
public class Fragment_Home_One extends BaseFragment implements
        View.OnClickListener {
	private View rootView;
	private LinearLayout huizhanzhiyuanLayout;
	private LinearLayout lianmenghuiyuanLayout;
	private LinearLayout hengyuanlezhiLayout;
	private LinearLayout chengweifenshuLayout;
	private LinearLayout wodedianzhanLayout;
    private LinearLayout xianShangZhaoBiaoLayout;
	private LinearLayout dianzhandantingLayout;
	private LinearLayout guangfuhuiLayout;
	private LinearLayout hengyuanzaixianLayout;
	/**
	 * Host activity callback; it is null when the host does not implement ValueListener or after
	 * onDetach, and its one use in onClick checks for null first.
	 */
	private ValueListener activityCallback;
	private LinearLayout ditulLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a host implementing ValueListener is kept; any other host leaves the callback null,
		// which silently disables the ll_my_power_station tile.
		if (null != activity) {
			if (activity instanceof ValueListener) {
				activityCallback = (ValueListener) activity;
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference keeps the fragment from calling into an activity it is no longer
		// attached to.
		activityCallback = null;
	}

    /**
     * Runs on every onCreateView, even when rootView is reused, so it finds the same views again
     * and replaces their listeners rather than stacking new ones. An id missing from the layout
     * would make the matching setOnClickListener call throw a NullPointerException.
     */
    private void bindViews(View rootView) {
        lianmenghuiyuanLayout = (LinearLayout) rootView.findViewById(R.id.ll_changshangjiameng);
        huizhanzhiyuanLayout = (LinearLayout) rootView.findViewById(R.id.ll_ask_circle);
        hengyuanlezhiLayout = (LinearLayout) rootView.findViewById(R.id.ll_photovoltaic_wealth);
        chengweifenshuLayout = (LinearLayout) rootView.findViewById(R.id.ll_photovoltaic_congregation_raised);
        wodedianzhanLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_power_station);
        dianzhandantingLayout = (LinearLayout) rootView.findViewById(R.id.ll_cooperation_in_power_plant);

        guangfuhuiLayout = (LinearLayout) rootView.findViewById(R.id.ll_guangfuhui);
        hengyuanzaixianLayout = (LinearLayout) rootView.findViewById(R.id.hengyuanzaixian);
        ditulLayout = (LinearLayout) rootView.findViewById(R.id.ll_map_frgHome);

        hengyuanlezhiLayout.setOnClickListener(this);
        chengweifenshuLayout.setOnClickListener(this);
        wodedianzhanLayout.setOnClickListener(this);
        dianzhandantingLayout.setOnClickListener(this);
        guangfuhuiLayout.setOnClickListener(this);
        hengyuanzaixianLayout.setOnClickListener(this);
        ditulLayout.setOnClickListener(this);

        // This tile and the next two use their own listeners, so their ids never reach onClick
        // below.
        xianShangZhaoBiaoLayout = (LinearLayout) rootView.findViewById(R.id.xszb);
        xianShangZhaoBiaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(XianShangZhaoBiaoAc.class);
            }
        });
        lianmenghuiyuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                 openActivity(MarketInformationAc.class);
            }
        });
        huizhanzhiyuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                openActivity(TouZiCeSuanAc.class);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only on the first call; later calls return the same view instance.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.sub_home_menu_one, null);
        }
        bindViews(rootView);
        return rootView;
    }

	@Override
	public void onClick(View v) {
		// Stays null for ids with no mapping, which ends the click without opening anything.
		Class c = null;
		switch (v.getId()) {
			// Returns instead of breaking because this tile opens no activity and only notifies
			// the host activity.
			case R.id.ll_my_power_station:
				// 打开电站秀
				if (null != activityCallback) {
					activityCallback.onValue("电站秀");
				}
				return;
			case R.id.ll_photovoltaic_wealth:
				c = PhotovoltaicWealthAc.class;
				break;
			case R.id.ll_photovoltaic_congregation_raised:
				c = PhotovoltaicCongregationRaisedAc.class;
				break;
			case R.id.ll_cooperation_in_power_plant:
				c = DianZhanHeZuoAc.class;
				break;
			case R.id.hengyuanzaixian:
				c=AnZhuangDingDanAc.class;
				break;
			case R.id.ll_guangfuhui:
				c = GFHTypeAc.class;
				break;
			case R.id.ll_map_frgHome:
				c = GuangZhaoZhiShuAc.class;
				break;
			default:
				break;
		}
		if (c != null) {
			openActivity(c);
		}
	}

}
