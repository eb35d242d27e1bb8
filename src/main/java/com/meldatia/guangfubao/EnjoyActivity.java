/*
 * Menu screen with four tiles and a banner; tiles and banner slides open related screens. The
 * banner images come from a request sent at the end of initViews and handled in onSuccess2 under
 * code 293. The fourth tile opens its screen only when MyApp.isChannelAllowed() is true and
 * otherwise sends the user to login.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.BannerList;
import com.meldatia.tool.MyApp;
import com.meldatia.view.banner.BannerLayout;

public class EnjoyActivity extends BaseActivity {

    private BannerLayout banner;

    private void loadBanner() {
        params.clear();
        params.put("type", 26 + "");
        requestPostWithType("http://203.0.113.10/app/information/getbanner", params, "获取首页banner图片", 293);
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "享联盟");
        RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.rl_enjoy_1);
        RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.rl_enjoy_2);
        RelativeLayout rl3 = (RelativeLayout) findViewById(R.id.rl_enjoy_3);
        RelativeLayout rl4 = (RelativeLayout) findViewById(R.id.rl_enjoy_4);
        // Passing this compiles because BaseActivity acts as the click listener; the tile clicks
        // arrive in the onClick override below.
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);

        banner = (BannerLayout) findViewById(R.id.banner_enjoy);
        banner.setOnBannerClickListener(new BannerLayout.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Slide 0 opens the same screen as tile 3, and slides 1 and 2 match tiles 1 and 2.
                // A tap on any other position does nothing.
                switch (position) {
                    case 0:
                        openActivity(EnjoyBit3Activity.class);
                        break;
                    case 1:
                        EnjoyBitActivity.start(EnjoyActivity.this, "1");
                        break;
                    case 2:
                        EnjoyBitActivity.start(EnjoyActivity.this, "2");
                        break;
                }
            }
        });
        // banner is assigned above, so onSuccess2 has a view to fill when the response arrives.
        loadBanner();
    }


    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        if (requestCode==293) {
            BannerList bl = JsonParser.getInstance().fromJson(result, BannerList.class);
            // The whole response is parsed as a BannerList, and its banner entries are passed to
            // the banner view.
            banner.setData(bl.getBanner());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_enioy_layout);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // The super call keeps BaseActivity's own click handling in place ahead of the tile
        // switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_enjoy_1:
                EnjoyBitActivity.start(this, "1");
                break;
            case R.id.rl_enjoy_2:
                EnjoyBitActivity.start(this, "2");
                break;
            case R.id.rl_enjoy_3:
                openActivity(EnjoyBit3Activity.class);
                break;
            case R.id.rl_enjoy_4:
                // Without channel access the user is sent to the login screen with a prompt
                // instead.
                if (MyApp.isChannelAllowed()) {
                    openActivity(EnjoyBit4Activity.class);
                } else {
                    openActivity(LoginAc.class);
                    showToast("请登录");
                }
                break;
        }
    }
}
