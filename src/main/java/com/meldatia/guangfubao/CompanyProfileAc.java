/*
 * Shows the company profile as two tabs. Two fragments are registered with the base activity's
 * container, and two buttons swap between them and restyle themselves so the active tab has white
 * text on the selected shape. The first fragment is shown on creation.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meldatia.base.BaseActivity;
import com.meldatia.fragment.CompanyFrg;
import com.meldatia.fragment.CompanyFrg1;

/**
 * Description : 公司简介
 */
public class CompanyProfileAc extends BaseActivity {
    private Button companyButton;
    private Button contactButton;

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_company_profile);
        bindBackButton(this);
        // containerId must be set before addFragment so the fragments go into R.id.fl_center; the
        // order in which they are added fixes the indexes 0 and 1 that switchFragment uses.
        containerId = R.id.fl_center;
        addFragment(new CompanyFrg());
        addFragment(new CompanyFrg1());
        switchFragment(0);
        companyButton = (Button) findViewById(R.id.btn_company);
        contactButton = (Button) findViewById(R.id.btn_contact_us);
        companyButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_company_profile);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // Each case switches the fragment, then flips both buttons' backgrounds and text colours:
        // opaque white 0xffffffff for the active tab and opaque black 0xff000000 for the inactive
        // one.
        switch (v.getId()) {
            case R.id.btn_company:
                switchFragment(0);
                companyButton.setBackgroundResource(R.drawable.btn_left_selector_shape);
                companyButton.setTextColor(0xffffffff);
                contactButton.setBackgroundResource(R.drawable.btn_right_not_selector_shape);
                contactButton.setTextColor(0xff000000);
                break;
            case R.id.btn_contact_us:
                switchFragment(1);
                contactButton.setBackgroundResource(R.drawable.btn_right_selector_shape);
                contactButton.setTextColor(0xffffffff);
                companyButton.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
                companyButton.setTextColor(0xff000000);
                break;
            default:
                break;
        }
    }
}
