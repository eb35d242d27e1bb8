/*
 * Shows one bid record passed in the launching intent: the record's own contact and company
 * fields, plus the project it wraps, whose images appear in a dot-indicator banner. onCreate must
 * set both touBiaoInfo and zhaoBiaoInfo before initViews, because initBanner and fillData read
 * them directly. The one button opens the bid form for this project when the channel check passes,
 * and the login screen when it fails.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.TouBiaoInfo;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.tool.MyApp;
import com.meldatia.view.DotPagerBanner;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TouBiaoXinXiDetailAc extends BaseActivity {
    private TextView tvProjectName;
    private TextView tvAddress;
    private TextView tvAcreage;
    private TextView tvRoomCard;
    private TextView tvBeian;
    private TextView tvDianqi;
    private Button btnJoinBid;
    /**
     * Deserialized from the "bean" extra. The intent must carry it, because its content is read
     * straight away.
     */
    private TouBiaoInfo touBiaoInfo;
    private TextView tvContactName, tvContactMobile, tvCompanyName;
    /**
     * Project wrapped by touBiaoInfo. It holds the project text fields, the id sent with a bid,
     * and up to eight image names.
     */
    private ZhaoBiaoInfo zhaoBiaoInfo;
    private TextView tvCompanyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_toubiaoxinxidetail);
        touBiaoInfo = (TouBiaoInfo) getIntent().getSerializableExtra("bean");
        zhaoBiaoInfo = touBiaoInfo.getContent();
        initViews();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_xszb);
        tvProjectName = (TextView) findViewById(R.id.tv_projectname);
        tvAddress = (TextView) findViewById(R.id.tv_dizhi);
        tvAcreage = (TextView) findViewById(R.id.tv_acreage);
        tvRoomCard = (TextView) findViewById(R.id.tv_roomcard);
        tvBeian = (TextView) findViewById(R.id.tv_beian);
        tvDianqi = (TextView) findViewById(R.id.tv_dianqi);
        tvContactName = (TextView) findViewById(R.id.tv_name_wdtb);
        tvContactMobile = (TextView) findViewById(R.id.tv_mobile_wdtb);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_wdtb);
        tvCompanyType = (TextView) findViewById(R.id.tv_companytype_wdtb);
        btnJoinBid = (Button) findViewById(R.id.btn_woyaotoubiao);
        // Clicks on the button go to this activity's onClick override.
        btnJoinBid.setOnClickListener(this);
        initBanner();
        fillData();

    }

    //进行banner的初始化
    private void initBanner() {
        // Image slots are checked in order from 1 to 8, and only null slots are skipped, so the
        // banner order follows the slot numbers. For example, with slots 1 and 3 set and the rest
        // null, the list holds two URLs and slot 3's image sits at index 1. Each name is appended
        // to the same fixed upload prefix.
        RelativeLayout rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        List<String> imgUrl = new ArrayList<>();
        if (zhaoBiaoInfo.getImage1() != null) {
            imgUrl.add("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage1());
        }
        if (zhaoBiaoInfo.getImage2() != null) {
            imgUrl.add("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage2());
        }
        if (zhaoBiaoInfo.getImage3() != null) {
            imgUrl.add("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage3());
        }
        if (zhaoBiaoInfo.getImage4() != null) {
            imgUrl.add("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage4());
        }
        if (zhaoBiaoInfo.getImage5() != null) {
            imgUrl.add("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage5());
        }
        if (zhaoBiaoInfo.getImage6() != null) {
            imgUrl.add("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage6());
        }
        if (zhaoBiaoInfo.getImage7() != null) {
            imgUrl.add("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage7());
        }
        if (zhaoBiaoInfo.getImage8() != null) {
            imgUrl.add("http://203.0.113.10/upload/zhaobiao/" + zhaoBiaoInfo.getImage8());
        }
        // The click listener body is empty, so tapping a banner image does nothing here.
        new DotPagerBanner(this, rl_layout, imgUrl, true, new DotPagerBanner.OnImageClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    //填充数据
    private void fillData() {
        tvProjectName.setText(zhaoBiaoInfo.getProjectname());
        tvAddress.setText(zhaoBiaoInfo.getDizhi());
        tvAcreage.setText(zhaoBiaoInfo.getAcreage());
        tvRoomCard.setText(zhaoBiaoInfo.getRoomcard());
        tvBeian.setText(zhaoBiaoInfo.getBeian());
        tvDianqi.setText(zhaoBiaoInfo.getDianqi());
        // These four values come from the bid record itself, not from the wrapped project.
        tvContactName.setText(touBiaoInfo.getName());
        tvContactMobile.setText(touBiaoInfo.getMobile());
        tvCompanyName.setText(touBiaoInfo.getCompanyname());
        tvCompanyType.setText(touBiaoInfo.getCompanytype());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_woyaotoubiao:
                // The project id goes to the bid form under "bid". When the check returns false,
                // the login screen opens instead and no id is passed.
                if (MyApp.isChannelAllowed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", zhaoBiaoInfo.getId());
                    openActivityWithAnimation(WoYaoTouBiaoAc.class, bundle);
                } else {
                    openActivity(LoginAc.class);
                }
                break;
        }
    }
}
