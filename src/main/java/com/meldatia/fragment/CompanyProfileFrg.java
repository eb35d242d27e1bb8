/*
 * Shows a fixed layout with no data loading or listeners; it is inflated on the first
 * onCreateView, and the same view is returned on later calls.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;

public class CompanyProfileFrg extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_company_profile, null);
        }


        return rootView;
    }
}
