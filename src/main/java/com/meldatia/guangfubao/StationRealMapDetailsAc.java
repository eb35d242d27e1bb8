/*
 * Displays one on-site picture with its description, taken from the Picther passed under
 * "pictures". onCreate must read that extra before calling initViews, which uses it straight away.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.ImageHelper;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Picther;

/**
 * 现场图片详情
 */
public class StationRealMapDetailsAc extends BaseActivity {
    private ImageView iv_pic;
    private TextView tv_introduce;
    private Picther picther;

    private void initViews() {
        setActionBarTitle(this,R.string.title_activity_StationRealMapDetails);
        iv_pic= (ImageView) findViewById(R.id.iv_picture);
        tv_introduce= (TextView) findViewById(R.id.tv_introduce);
        // The image load is skipped when no picture URL is set, while the text is always shown.
        if(picther.getPic() != null){
            ImageHelper.getInstance().displayImage(picther.getPic(), iv_pic);
        }
        tv_introduce.setText(picther.getContent());
        bindBackButton(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_station_real_map_details);
        picther = (Picther) getIntent().getSerializableExtra("pictures");
        initViews();
    }
}
