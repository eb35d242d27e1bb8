/*
 * Shows the details of one record passed in the launching Intent under the key "bean": eight text
 * fields and up to eight photos. onCreate reads the record first, and bindData then looks up every
 * view and fills it, so the record must be present before bindData runs. Each photo is loaded
 * through ImageHelper from a fixed upload folder followed by the file name the record holds, and a
 * slot with an empty name is left alone.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.ImageHelper;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ChangShangHeZuo;

public class ChangShangHeZuoDetail extends BaseActivity {

    //厂商展示
    private TextView tvCompany;
    private TextView tvLinkName;
    private TextView tvMobile;
    private TextView tvAddr;
    private TextView tvYewu;
    private TextView tvChanpin;
    private TextView tvPrice;
    private TextView tvArea;

    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private ImageView photoView5;
    private ImageView photoView6;
    private ImageView photoView7;
    private ImageView photoView8;

    private ChangShangHeZuo bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_changshanghezuodetail);

        // Read before bindData, which uses the record without a null check.
        bean = (ChangShangHeZuo) getIntent().getSerializableExtra("bean");

        bindData();
    }

    private void bindData() {
        bindBackButton(this);
        setActionBarTitleText(this,"详情");

        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvLinkName = (TextView) findViewById(R.id.tv_linkname);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvYewu = (TextView) findViewById(R.id.tv_yewu);
        tvChanpin = (TextView) findViewById(R.id.tv_chanpin);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvArea = (TextView) findViewById(R.id.tv_area_wdshdz);

        photoView1 = (ImageView) findViewById(R.id.img1_kshz);
        photoView2 = (ImageView) findViewById(R.id.img2_kshz);
        photoView3 = (ImageView) findViewById(R.id.img3_kshz);
        photoView4 = (ImageView) findViewById(R.id.img4_kshz);
        photoView5 = (ImageView) findViewById(R.id.img5_kshz);
        photoView6 = (ImageView) findViewById(R.id.img6_kshz);
        photoView7 = (ImageView) findViewById(R.id.img7_kshz);
        photoView8 = (ImageView) findViewById(R.id.img8_kshz);

        // Each text view shows one getter's value as is; nothing is formatted or checked here.
        tvCompany.setText(bean.getCompany());
        tvLinkName.setText(bean.getLinkname());
        tvMobile.setText(bean.getMobile());
        tvAddr.setText(bean.getAddr());
        tvYewu.setText(bean.getYewu());
        tvChanpin.setText(bean.getChanpin());
        tvPrice.setText(bean.getPrice());
        tvArea.setText(bean.getQuyu());

        // Upload folder on the server; each photo URL is this prefix followed by the stored file
        // name, so a name of a.jpg yields the prefix plus a.jpg.
        String baseUrl = "http://203.0.113.10/upload/hezuoCandW/";

        // An empty file name means no photo for that slot, so the ImageView keeps what the layout
        // gave it; the name must not be null, since equals is called on it.
        if (!bean.getPimage1().equals(""))
            ImageHelper.getInstance().displayImage(baseUrl + bean.getPimage1(), photoView1);

        // Slots map one to one: pimage2 fills the second view, and so on through pimage8.
        if (!bean.getPimage2().equals(""))
            ImageHelper.getInstance().displayImage(baseUrl + bean.getPimage2(), photoView2);

        if (!bean.getPimage3().equals(""))
            ImageHelper.getInstance().displayImage(baseUrl + bean.getPimage3(), photoView3);

        if (!bean.getPimage4().equals(""))
            ImageHelper.getInstance().displayImage(baseUrl + bean.getPimage4(), photoView4);

        if (!bean.getPimage5().equals(""))
            ImageHelper.getInstance().displayImage(baseUrl + bean.getPimage5(), photoView5);

        if (!bean.getPimage6().equals(""))
            ImageHelper.getInstance().displayImage(baseUrl + bean.getPimage6(), photoView6);

        if (!bean.getPimage7().equals(""))
            ImageHelper.getInstance().displayImage(baseUrl + bean.getPimage7(), photoView7);

        if (!bean.getPimage8().equals(""))
            ImageHelper.getInstance().displayImage(baseUrl + bean.getPimage8(), photoView8);
    }
}
