/*
 * Shows the details of one booking order, read in onCreate from the launching Intent's "bean"
 * extra and kept in the order field that every later step reads. initViews binds the views and
 * branches on the order type: for "免费" it hides the bottom bar, and for "自费" it shows the four
 * payment-step buttons, each wired to a click handler that opens a confirm or after-sales screen.
 * bindData then fills the text fields and fee rows, and loadImages adds a thumbnail for each
 * non-empty image name. onSuccess2 turns region ids into display names through parseRegionJson.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.user.ImageHelper;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.MyAnZhuangDingDanYuYueList;
import com.meldatia.tool.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuYueDingDanXiangQingAc extends BaseActivity {
    private TextView earnestTitleView;
    private TextView firstPayTitleView;
    private TextView endPayTitleView;
    private TextView recordTitleView;
    private TextView earnestStatusView;
    private TextView firstPayStatusView;
    private TextView endPayStatusView;
    private TextView recordStatusView;
    /**
     * Set only in onCreate, before initViews and bindData run; those methods and onSuccess2 call
     * on it directly, so they all need onCreate to have stored it first.
     */
    private MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue order;
    private ScrollView scrollView;
    private LinearLayout costStatusLayout;
    private RelativeLayout earnestLayout;
    private RelativeLayout firstPayLayout;
    private RelativeLayout endPayLayout;
    private RelativeLayout recordLayout;
    private TextView nameView;
    private TextView mobileView;
    private TextView recommendView;
    private TextView sexView;
    private TextView houseView;
    private TextView typeView;
    private TextView provinceView;
    private TextView cityView;
    private LinearLayout hukouImageLayout;
    private LinearLayout idCardImageLayout;
    private LinearLayout workImage3Layout;
    private LinearLayout workImage2Layout;

    private void initViews() {
        // Only the exact type "免费" picks the free-install title; any other type gets the self-paid
        // title. getTypes() is called on directly, so the order must carry a type.
        setActionBarTitle(this, order.getTypes().equals("免费")?R.string.title_activity_mianfeianzhuang:R.string.title_activity_zifeianzhuang);
        bindBackButton(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        nameView = (TextView) findViewById(R.id.tv_name_yyzxxiangqing);
        recommendView = (TextView) findViewById(R.id.tv_tuijian);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        TextView powerView = (TextView) findViewById(R.id.tv_power);
        provinceView = (TextView) findViewById(R.id.tv_province_yyzxxiangqing);
        cityView = (TextView) findViewById(R.id.tv_city_yyzxxiangqing);
        TextView quyuView = (TextView) findViewById(R.id.tv_quyu_yyzxxiangqing);
        LinearLayout wapianLayout = (LinearLayout) findViewById(R.id.ll_wapianimage);
        hukouImageLayout = (LinearLayout) findViewById(R.id.ll_hukoubookimage);
        idCardImageLayout = (LinearLayout) findViewById(R.id.ll_idcardimage);
        TextView step1View = (TextView) findViewById(R.id.tv_step1);
        TextView step2View = (TextView) findViewById(R.id.tv_step2);
        TextView step3View = (TextView) findViewById(R.id.tv_step3);
        TextView step4View = (TextView) findViewById(R.id.tv_step4);
        FrameLayout bottomLayout = (FrameLayout) findViewById(R.id.fl_bottom);
        costStatusLayout = (LinearLayout) findViewById(R.id.ll_cost_status);
        LinearLayout displayLayout = (LinearLayout) findViewById(R.id.ll_display);
        workImage3Layout = (LinearLayout) findViewById(R.id.ll_wapianimage3);
        workImage2Layout = (LinearLayout) findViewById(R.id.ll_wapianimage2);
        earnestStatusView = (TextView) findViewById(R.id.tv_earnest_statue);
        firstPayStatusView = (TextView) findViewById(R.id.tv_first_pay_statue);
        endPayStatusView = (TextView) findViewById(R.id.tv_end_pay_statue);
        recordStatusView = (TextView) findViewById(R.id.tv_record_statue);
        earnestTitleView = (TextView) findViewById(R.id.tv_earnest_title);
        firstPayTitleView = (TextView) findViewById(R.id.tv_first_pay_title);
        endPayTitleView = (TextView) findViewById(R.id.tv_end_pay_title);
        recordTitleView = (TextView) findViewById(R.id.tv_record_title);
        earnestLayout = (RelativeLayout) findViewById(R.id.rl_earnest);
        firstPayLayout = (RelativeLayout) findViewById(R.id.rl_first);
        endPayLayout = (RelativeLayout) findViewById(R.id.rl_end);
        recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
        sexView = (TextView) findViewById(R.id.tv_sex);
        houseView = (TextView) findViewById(R.id.tv_house);
        typeView = (TextView) findViewById(R.id.tv_type);
        // Only these two type values are handled; for any other type the bottom bar, cost layout
        // and step buttons stay as the layout file defines them.
        if (order.getTypes().equals("免费")) {
            bottomLayout.setVisibility(View.GONE);
        } else if (order.getTypes().equals("自费")) {
            costStatusLayout.setVisibility(View.VISIBLE);
            // Adds 100dp of bottom padding, converted to pixels for this screen, while the bottom
            // bar is made visible.
            scrollView.setPadding(0,0,0, DensityUtil.dpToPx(this,100));
            bottomLayout.setVisibility(View.VISIBLE);
            // Each flag here means "this step is still open": true gives the pay label, the start
            // background and white text, and keeps the click handler active, while false gives the
            // paid label in grey.
            step1View.setText(order.isEarnest() ?"支付首付款" :"已支付首付款" );
            // Step two has three labels. isFinalPay true gives "支付尾款"; otherwise isEarnest true,
            // meaning the first payment is still open, gives "未支付尾款"; otherwise it is "已支付尾款". For
            // example, isFinalPay false with isEarnest true shows "未支付尾款".
            step2View.setText(order.isFinalPay() ? "支付尾款" :order.isEarnest() ? "未支付尾款":"已支付尾款" );
            step3View.setText("售后服务");
            step4View.setText(order.isOpenConnection()? "支付并网服务费" :"已支付并网服务费" );
            step1View.setBackgroundResource(order.isEarnest() ? R.drawable.shape_cost_start : R.drawable.shape_cost_complete);
            step2View.setBackgroundResource(order.isFinalPay() ? R.drawable.shape_cost_start : R.drawable.shape_cost_complete);
            step3View.setBackgroundResource(order.isCustomer() ? R.drawable.shape_cost_start : R.drawable.shape_cost_complete);
            step4View.setBackgroundResource(order.isOpenConnection() ? R.drawable.shape_cost_complete : R.drawable.shape_cost_complete);
            step1View.setTextColor(order.isEarnest() ? getResources().getColor(R.color.text_color_white) : getResources().getColor(R.color.text_A5A5A5));
            step2View.setTextColor(order.isFinalPay() ? getResources().getColor(R.color.text_color_white) : getResources().getColor(R.color.text_A5A5A5));
            step3View.setTextColor(order.isCustomer() ? getResources().getColor(R.color.text_color_white) : getResources().getColor(R.color.text_A5A5A5));
            // When open, the connection-fee step uses red text instead of the white used by the
            // other three steps.
            step4View.setTextColor(order.isOpenConnection() ? getResources().getColor(R.color.text_FF0000) : getResources().getColor(R.color.text_A5A5A5));
            // Each handler checks the same flag that chose its label and also needs a non-empty
            // order id, so tapping a completed step does nothing.
            step1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (order != null && !TextUtils.isEmpty(order.getId()) && order.isEarnest()) {
                        // The int passed to start2 names the payment step: 1 here, 2 for the final
                        // payment, 3 for the connection fee.
                        ConfirmOrderActivity.start2(YuYueDingDanXiangQingAc.this, 1, order.getId(),order.getOrdertype());
                    }
                }
            });
            step2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (order != null && !TextUtils.isEmpty(order.getId()) && order.isFinalPay()) {
                        ConfirmOrderActivity.start2(YuYueDingDanXiangQingAc.this, 2, order.getId(),order.getOrdertype());
                    }
                }
            });
            step3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (order != null && !TextUtils.isEmpty(order.getId()) && order.isCustomer()) {
                        // The after-sales step opens OrderCustomerActivity with the creation time,
                        // instead of the confirm screen the other steps use.
                        OrderCustomerActivity.start(YuYueDingDanXiangQingAc.this, order.getId(), order.getOrdertype(), order.getCreatetime());
                    }
                }
            });
            step4View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (order != null && !TextUtils.isEmpty(order.getId())&& order.isOpenConnection()) {
                        ConfirmOrderActivity.start2(YuYueDingDanXiangQingAc.this, 3, order.getId(),order.getOrdertype());
                    }
                }
            });
        }
    }

    /**
     * Reads the array stored under the given key and collects each element's "areaid" and "name"
     * into two parallel lists at the same index. It returns a map whose single entry has the id
     * list as its key and the name list as its value. For example,
     * {"city":[{"areaid":"7","name":"X"}]} with name "city" gives ["7"] mapped to ["X"]. On a
     * JSONException the stack trace is printed, and the map is returned empty because the put
     * comes after the loop.
     */
    private HashMap<List<String>, List<String>> parseRegionJson(String json, String name) {
        HashMap<List<String>, List<String>> map = new HashMap<>();
        List<String> regionIds = new ArrayList<>();
        List<String> regionNames = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                JSONObject regionObject = array.getJSONObject(i);
                String id = regionObject.getString("areaid");
                String area = regionObject.getString("name");
                regionIds.add(id);
                regionNames.add(area);
            }
            map.put(regionIds, regionNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        super.onSuccess2(result, info, what);
        HashMap<List<String>, List<String>> map;
        List<String> regionIds;
        List<String> regionNames;
        // Responses tagged 1, 2 and 3 read the "province", "city" and "area" arrays. In each case
        // the order's id is found in the id list, and the name at the same index is read, because
        // parseRegionJson keeps both lists aligned.
        switch (what) {
            case 1:
                map = parseRegionJson(result, "province");
                regionIds = map.keySet().iterator().next();
                regionNames = map.get(regionIds);
                int provinceIndex = regionIds.indexOf(order.getProvince());
                // For example, ids ["11","12"] with names ["A","B"] and a province of "12" give
                // index 1, which shows "B".
                provinceView.setText(regionNames.get(provinceIndex));
                break;
            case 2:
                map = parseRegionJson(result, "city");
                regionIds = map.keySet().iterator().next();
                regionNames = map.get(regionIds);
                int cityIndex = regionIds.indexOf(order.getCity());
                cityView.setText(regionNames.get(cityIndex));
                break;
            case 3:
                map = parseRegionJson(result, "area");

                regionIds = map.keySet().iterator().next();
                regionNames = map.get(regionIds);
                int areaIndex = regionIds.indexOf(order.getArea());
                String areaDetail = regionNames.get(areaIndex);
                break;
        }
    }

    /**
     * Each thumbnail is a quarter of the screen width less 40px, so a 1080px screen gives
     * (1080-40)/4 = 260px. With adjustViewBounds and a wrap_content height, the view's height
     * follows the image. The name is added to the end of a fixed upload URL.
     */
    private void addImage(LinearLayout layout, String name) {
        ImageView imageView = new ImageView(this);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new ViewGroup.LayoutParams((screenWidth-40)/4, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setPadding(5, 0, 5, 0);
        ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/yuyue/" + name, imageView);
        layout.addView(imageView);

    }

    /**
     * Work photos 1 to 4 go into one row and 5 to 8 into another, which matches the quarter-width
     * thumbnails from addImage. Household-book and ID-card photos follow in their own rows. Empty
     * names are skipped, and each getter is called on with equals, so it must not return null.
     */
    private void loadImages() {
        if (!order.getWapianimage1().equals("")) {
            addImage(workImage2Layout, order.getWapianimage1());
        }
        if (!order.getWapianimage2().equals("")) {
            addImage(workImage2Layout, order.getWapianimage2());
        }
        if (!order.getWapianimage3().equals("")) {
            addImage(workImage2Layout, order.getWapianimage3());
        }
        if (!order.getWapianimage4().equals("")) {
            addImage(workImage2Layout, order.getWapianimage4());
        }
        if (!order.getWapianimage5().equals("")) {
            addImage(workImage3Layout, order.getWapianimage5());
        }
        if (!order.getWapianimage6().equals("")) {
            addImage(workImage3Layout, order.getWapianimage6());
        }
        if (!order.getWapianimage7().equals("")) {
            addImage(workImage3Layout, order.getWapianimage7());
        }
        if (!order.getWapianimage8().equals("")) {
            addImage(workImage3Layout, order.getWapianimage8());
        }
        if (!order.getHukoubookimage1().equals("")) {
            addImage(hukouImageLayout, order.getHukoubookimage1());
        }
        if (!order.getHukoubookimage2().equals("")) {
            addImage(hukouImageLayout, order.getHukoubookimage2());
        }
        if (!order.getIdcardimage1().equals("")) {
            addImage(idCardImageLayout, order.getIdcardimage1());
        }
        if (!order.getIdcardimage2().equals("")) {
            addImage(idCardImageLayout, order.getIdcardimage2());
        }
    }

    /**
     * Fee rows are filled only for "自费" orders. Unlike initViews, the constant is on the left of
     * equals here, so a null type just skips this block.
     */
    private void bindData() {
        nameView.setText(order.getName());
        mobileView.setText(order.getMobile());
        recommendView.setText(order.getTuijian());
        if (!"免费".equals(order.getTypes())) {
            if ("自费".equals(order.getTypes())) {
                earnestTitleView.setText(order.getEarnestTitle());
                firstPayTitleView.setText(order.getFirstTitle());
                endPayTitleView.setText(order.getEndTitle());
                recordTitleView.setText(order.getExtraTitle());
                if (!TextUtils.isEmpty(order.getEarnest())) {
                    earnestStatusView.setText("￥　" + order.getEarnest() + "元");
                    earnestStatusView.setTextColor(getResources().getColor(R.color.text_FF0000));
                } else {
                    earnestLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(order.getFirst())) {
                    firstPayStatusView.setText("￥　" + order.getFirst() + "元");
                    firstPayStatusView.setTextColor(getResources().getColor(R.color.text_FF0000));
                } else {
                    firstPayLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(order.getEnd())) {
                    endPayStatusView.setText("￥　" + order.getEnd() + "元");
                    endPayStatusView.setTextColor(getResources().getColor(R.color.text_FF0000));
                } else {
                    endPayLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(order.getExtra())) {
                    recordStatusView.setText("￥　" + order.getExtra() + "元");
                    recordStatusView.setTextColor(getResources().getColor(R.color.text_FF0000));
                } else {
                    recordLayout.setVisibility(View.GONE);
                }
            }
        }

        // The province view shows the order's region text and the city view shows the address,
        // with an empty string when the address is null or empty.
        provinceView.setText(order.getQuyu());
        cityView.setText(TextUtils.isEmpty(order.getAddr()) ? "":order.getAddr());
        sexView.setText(order.getSexContent());
        houseView.setText(order.getHouse());
        typeView.setText(order.getTypeContent());
        loadImages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yuyuedingdanxiangqing);
        // This must run before initViews and bindData, which both read order.
        order = (MyAnZhuangDingDanYuYueList.MyAnZhuangDingDanYuYue) getIntent().getSerializableExtra("bean");
        initViews();
        bindData();
    }
}
