/*
 * Shows the images of one station picture entry in a swipeable pager with a position indicator.
 * onCreate reads the id extra and requests the entry. onSuccess2 parses the response for code 275
 * into a StationIcon and hands it to bindIcon, which builds the pager adapter and sizes the
 * indicator. From then on, page changes keep the indicator in step with the pager.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import app.common.util.JsonParser;
import app.adapter.ImagePagerAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.StationIcon;
import com.meldatia.view.PhotoViewPager;
import com.meldatia.view.banner.RangleIndicator;

public class DisplayIconAc extends BaseActivity implements ViewPager.OnPageChangeListener {

    private PhotoViewPager photoPager;
    private RangleIndicator indicator;
    /**
     * 展示图片适配器
     */
    private ImagePagerAdapter iconAdapter;

    /**
     * 获取图片详情
     */
    private void loadIcon(String id) {
        // With an empty or null id no request is sent, and the pager stays without an adapter.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        params.clear();
        params.put("id", id);
        requestPostWithType("http://203.0.113.10/app/ResidentStation/getImg", params, "获取电站图片详情", 275);
    }

    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        if (requestCode==275) {
            StationIcon stationIcon = JsonParser.getInstance().fromJson(result, StationIcon.class);
            // A null parse result leaves the screen as it was.
            if (stationIcon==null) {
                return;
            }
            bindIcon(stationIcon);
        }
    }

    public void bindIcon(StationIcon stationIcon) {
        // The entry's content text replaces the default title only when it is non-empty.
        if (!TextUtils.isEmpty(stationIcon.getContent())) {
            setActionBarTitleText(this, stationIcon.getContent());
        }
        iconAdapter = new ImagePagerAdapter(this, stationIcon.getImg());
        photoPager.setAdapter(iconAdapter);
        // The indicator gets one mark per image and starts on the first, matching the pager's
        // starting page.
        indicator.setRangleNum(iconAdapter.getCount());
        indicator.setCurrentNum(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dispaly_icon);
        photoPager = (PhotoViewPager) findViewById(R.id.page_icon);
        indicator = (RangleIndicator) findViewById(R.id.indicator_page);
        // getExtras must return a bundle, so this screen has to be started with extras.
        String id = getIntent().getExtras().getString("id");
        loadIcon(id);
        setActionBarTitleText(this, "图片详情");
        bindBackButton(this);
        photoPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentNum(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
