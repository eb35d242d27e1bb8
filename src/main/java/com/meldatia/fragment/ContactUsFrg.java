/*
 * Shows the contact layout, inflating it only on the first onCreateView and reusing it afterwards,
 * and runs initViews each time the view is created.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatia.base.BaseFragment;
import com.meldatia.guangfubao.R;

public class ContactUsFrg extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_contact_us, null);
        }
        initViews(rootView);
        return rootView;
    }

    /**
     * Looks up the eight contact text views into local variables only; nothing is set on them
     * here, so what they display comes entirely from the layout.
     */
    private void initViews(View rootView) {
        TextView tvCompayName = (TextView) rootView.findViewById(R.id.tv_company_name);
        TextView tvCompayAddress = (TextView) rootView.findViewById(R.id.tv_company_address);
        TextView tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        TextView tvBATelephone = (TextView) rootView.findViewById(R.id.tv_business_advisory_telephone);
        TextView tvHotLine = (TextView) rootView.findViewById(R.id.tv_hotline_telephone);
        TextView tvBQq = (TextView) rootView.findViewById(R.id.tv_business_qq);
        TextView tvEmailAddress = (TextView) rootView.findViewById(R.id.tv_email_address);
        TextView tvFax = (TextView) rootView.findViewById(R.id.tv_fax);
    }
}
