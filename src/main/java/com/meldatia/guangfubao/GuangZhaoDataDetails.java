/*
 * Shows the full details of one map location: province, city, district, coordinates, sunshine
 * figures, price, subsidies and a price image. onCreate copies ten string extras into fields and
 * only then calls initViews, which binds the views and writes those fields into them. The price
 * image is loaded asynchronously and fitted to the view's width once it arrives.
 */
package com.meldatia.guangfubao;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.ImageUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * @Description 地图中的数据详情
 */
public class GuangZhaoDataDetails extends BaseActivity {

    /**
     * Each field is filled in onCreate from the intent extra of the same role and is null when
     * that extra is absent.
     */
    private String price, province, city, district, jingweidu, mn, nasa, priceImageUrl, subsidy1, subsidy2;

    private TextView provinceView, cityView, districtView, jingweiduView, nasaView, mnView, priceView, subsidy1View, subsidy2View;
    private ImageView priceImageView;

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "查看详情");
        provinceView = (TextView) findViewById(R.id.tv_province);
        cityView = (TextView) findViewById(R.id.tv_city);
        districtView = (TextView) findViewById(R.id.tv_district);
        jingweiduView = (TextView) findViewById(R.id.tv_jingweidu);
        nasaView = (TextView) findViewById(R.id.tv_nasa);
        mnView = (TextView) findViewById(R.id.tv_mn);

        priceView = (TextView) findViewById(R.id.tv_price);
        subsidy1View = (TextView) findViewById(R.id.tv_subsidy1);
        subsidy2View = (TextView) findViewById(R.id.tv_subsidy2);
        priceImageView = (ImageView) findViewById(R.id.iv_priceimg);

        provinceView.setText(province);
        cityView.setText(city);
        districtView.setText(district);
        jingweiduView.setText(jingweidu);
        nasaView.setText(nasa);
        mnView.setText(mn);
        priceView.setText(price);
        subsidy1View.setText(subsidy1);
        // A second subsidy that is null, empty or the placeholder "--" hides its row with GONE, so
        // the layout closes the gap.
        if (TextUtils.isEmpty(subsidy2) || subsidy2.equals("--")) {
            subsidy2View.setVisibility(View.GONE);
        } else subsidy2View.setText(subsidy2);

        // With no image URL the method ends here and the image view keeps its layout default.
        if (TextUtils.isEmpty(priceImageUrl)) return;

        // Only completion is acted on; start, failure and cancel leave the view as the loader
        // leaves it.
        ImageLoader.getInstance().displayImage(priceImageUrl, priceImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The image is sized from the decoded bitmap after the download, not at request
                // time.
                if (null != bitmap)
                    ImageUtil.fitImageToWidth(GuangZhaoDataDetails.this, bitmap, priceImageView);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guangzhaodatadetails);
        price = getIntent().getStringExtra("price");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        district = getIntent().getStringExtra("district");
        jingweidu = getIntent().getStringExtra("jingweidu");
        mn = getIntent().getStringExtra("mn");
        nasa = getIntent().getStringExtra("nasa");
        priceImageUrl = getIntent().getStringExtra("priceimg");
        subsidy1 = getIntent().getStringExtra("subsidy1");
        subsidy2 = getIntent().getStringExtra("subsidy2");
        // initViews must run after the extras are read, since it copies these fields into the text
        // views.
        initViews();
    }

}
