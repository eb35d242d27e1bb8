/*
 * Inflates frg_power_station once and returns that same view from every later onCreateView.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;

/**
 * 项目公司 -- 电站（与 CompanyProfileFrg 并列的静态页）
 */
public class PowerStationFrg extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached in rootView, so repeated calls keep the inflated view and its state instead of
        // inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_power_station, null);
        }
        return rootView;
    }
}
