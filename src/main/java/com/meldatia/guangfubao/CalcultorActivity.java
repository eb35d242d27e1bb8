/*
 * Lets the user enter a roof area or an installed capacity, pick one of two roof types, and post
 * the values to a calculation endpoint chosen by roof type. Clicking the result text runs
 * validateInput and then submitCalculation. The reply comes back through onSuccess2 tagged 273, is
 * parsed into a CalculatorEntity and is handed to CalculatorResultActivity. The roofType field is
 * the shared state: the two tile click handlers set it, updateTypeSelection mirrors it into the
 * tiles' selected state, and submitCalculation reads it to choose the URL.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.CalculatorEntity;
import com.meldatia.tool.InputFilters;

public class CalcultorActivity extends BaseActivity {


    private ImageView flatTypeIcon, pentroofTypeIcon;
    private EditText areaEdit, capacityEdit;
    private TextView flatTypeLabel, pentroofTypeLabel;
    private View flatTypeView, pentroofTypeView;
    /**
     * 0 means the concrete flat roof tile and 1 the tiled pitched roof tile; submitCalculation
     * sends any value other than 0 to the pitched-roof URL.
     */
    private int roofType;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ac_calcultor_isolar);
        initView();
    }

    private void initView() {
        setActionBarTitleText(this, "光伏计算器");
        bindBackButton(this);
        // The img_search view is given the calculator tab icon and made to open InvestMapAc.
        ImageView mImageView = (ImageView) findViewById(R.id.img_search);
        mImageView.setImageResource(R.drawable.calcultor_tab);
        //进入光伏地图
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(InvestMapAc.class);
            }
        });
        ((TextView) findViewById(R.id.tv_result)).setOnClickListener(this);
        //屋顶面积与装机量输入框
        areaEdit = (EditText) findViewById(R.id.edit_area);
        capacityEdit = (EditText) findViewById(R.id.edit_num);
        // Both inputs use the decimal filter from InputFilters, and submitCalculation sends the
        // filtered text as is, without parsing it.
        areaEdit.setFilters(new InputFilter[]{InputFilters.decimalFilter2()});
        capacityEdit.setFilters(new InputFilter[]{InputFilters.decimalFilter2()});
        // Both roof tiles contain children with the same ids, so each tile looks up iv_house_type
        // and tv_house_type inside its own parent rather than on the activity.
        flatTypeView = findViewById(R.id.type_first);
        flatTypeIcon = (ImageView) flatTypeView.findViewById(R.id.iv_house_type);
        flatTypeLabel = (TextView) flatTypeView.findViewById(R.id.tv_house_type);
        flatTypeLabel.setText("混凝土平顶");
        flatTypeIcon.setBackgroundResource(R.drawable.flat_calculator);
        flatTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roofType = 0;
                updateTypeSelection();
            }
        });

        pentroofTypeView = findViewById(R.id.type_second);
        pentroofTypeIcon = (ImageView) pentroofTypeView.findViewById(R.id.iv_house_type);
        pentroofTypeLabel = (TextView) pentroofTypeView.findViewById(R.id.tv_house_type);
        pentroofTypeLabel.setText("瓦面坡屋顶");
        pentroofTypeIcon.setBackgroundResource(R.drawable.pentroof_calculator);
        pentroofTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roofType = 1;
                updateTypeSelection();
            }
        });

        // Flat roof is the default, so a user who never taps a tile is calculated as flat.
        roofType = 0;
        updateTypeSelection();
    }

    //点击结果的时候跳转到结果界面
    @Override
    public void onClick(View v) {
        // The base handler runs first. Only tv_result is handled here, and a request goes out only
        // when validation passes.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_result:
                if (validateInput()) {
                    submitCalculation();
                }
                break;
        }
    }


    private boolean validateInput() {
        // Rejects only when both fields are empty; one filled field is enough, e.g. area 120 with
        // capacity blank passes.
        if (TextUtils.isEmpty(areaEdit.getText().toString())
                && TextUtils.isEmpty(capacityEdit.getText().toString())) {
            showToast("请输入屋顶面积或者装机量");
            return false;
        }
        return true;
    }

    /**
     * 选择平顶还是坡顶的不同样式
     */
    private synchronized void updateTypeSelection() {
        // For roofType 0 or 1 exactly one tile is marked selected.
        flatTypeView.setSelected(roofType == 0);
        pentroofTypeView.setSelected(roofType == 1);
    }


    /**
     * 点提交的时候去请求计算器
     */
    private void submitCalculation() {
        // params is inherited and reused across requests, so it is cleared first to drop keys left
        // by an earlier call.
        params.clear();
        // An empty field is sent as an empty string, e.g. area 120 with capacity blank posts
        // Roofarea=120 and an empty InstalledCapacity.
        params.put("Roofarea", TextUtils.isEmpty(areaEdit.getText().toString()) ? "" : areaEdit.getText().toString());
        params.put("InstalledCapacity", TextUtils.isEmpty(capacityEdit.getText().toString()) ? "" : capacityEdit.getText().toString());
        String currentUrl;
        if (roofType == 0) {
            currentUrl = "http://203.0.113.10/app/calculator/PlaneCalculationResult/";
        } else {
            currentUrl = "http://203.0.113.10/app/calculator/SlopeCalculationResult/";
        }
        // 273 is the request type that onSuccess2 checks to recognize this reply.
        requestPostWithType(currentUrl, params, "计算器", 273);
    }

    /**
     * 得到json  传到详情界面
     */
    @Override
    protected void onSuccess2(String result, String msg, int type) {
        super.onSuccess2(result, msg, type);
        // Only the calculator reply is handled; the parsed entity travels to the result screen as
        // a Serializable under the key entity.
        if (type == 273) {
            CalculatorEntity calculatorEntity = JsonParser.getInstance().fromJson(result, CalculatorEntity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", calculatorEntity);
            openActivityWithAnimation(CalculatorResultActivity.class, bundle);
        }

    }

}
