/*
 * Shows a tender listing with a banner, a province filter and two totals. Setup fires the banner
 * request (tag 3) and the province request (tag 545), and every response comes back through
 * onSuccess2, which tells them apart by tag. The province response builds the selector dialog and
 * immediately loads tenders for the first province. Each later pick reloads tenders (tag 2), which
 * fill the list and the area and capacity totals. The publish button first checks phone binding
 * (tag 1) and opens the publish screen on success, while onPhoneUnbound offers a route to the
 * binding screen.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.BidPublicAdapter;
import app.adapter.ProvinceAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.SelectorDialog;
import com.meldatia.entity.Area;
import com.meldatia.entity.AreaList;
import com.meldatia.entity.BannerList;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.entity.ZhaoBiaoInfoList;
import com.meldatia.tool.MyApp;
import com.meldatia.view.ActionSheet;
import com.meldatia.view.banner.BannerLayout;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上招标（Deprecated）
 */
@Deprecated
public class XianShangZhaoBiaoAc extends BaseActivity implements AdapterView.OnItemClickListener {

    private BidPublicAdapter mAdapter;
    /**
     * Filled from the tag-545 response. Dialog positions index it directly, and loadBids(0) uses
     * its first entry.
     */
    private List<Area> mProvinces;
    /**
     * The list handed to the adapter on the first tender load; onItemClick reads the clicked item
     * from it.
     */
    private List<ZhaoBiaoInfo> mInfos;
    /**
     * Stays null until provinces arrive, which keeps the area row from opening a dialog before
     * then.
     */
    private SelectorDialog<Area> mAreaDialog;
    private BannerLayout banner;
    private ListView listview;
    private Button wyfbBtn;
    private TextView areaText;
    private TextView acreageText;
    private TextView capacityText;
    private TextView emptyView;
    private Tracker mTracker;//页面统计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_xianshangzhaobiao);
        initViews();
    }

    @Override
    protected void onError2(String msg, int Status, int tag) {
        // Only a failed tender load (tag 2) touches the view. Both totals drop to 0 and any shown
        // list is cleared, so the previous province's data does not linger.
        if (tag == 2) {
            capacityText.setText(String.valueOf(0)+" kW");
            acreageText.setText(String.valueOf(0)+" ㎡");
            if (mAdapter!=null)
            mAdapter.clear();
        }
    }

    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        ActionSheet dialog = new ActionSheet(this);
        dialog.createDialog();
        dialog.setTitle("您还未绑定手机号，是否前去绑定");
        dialog.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                openActivity(BindMobileAc.class);
            }
        });
        dialog.show();
    }

    @Override
    protected void onSuccess2(String response, String msg, int tag) {
        // Tag 1 means the phone-binding check succeeded, so the publish screen opens.
        if (tag==1){
            openActivity(WoYaoFaBiaoAc.class);
        }else if (tag == 2) {
            ZhaoBiaoInfoList list = JsonParser.getInstance().fromJson(response, ZhaoBiaoInfoList.class);
            // The adapter and its backing list are created once, on the first tender response;
            // later responses only replace the data.
            if (mAdapter == null) {
                mInfos = new ArrayList<>();
                mAdapter = new BidPublicAdapter(this, mInfos);
                listview.setAdapter(mAdapter);
            }
            mAdapter.replaceData(list.getList());

            // Both totals come from the same getTotal value. Acreage shows it as is, and capacity
            // shows it divided by 10, so a total of 1000 yields a capacity of 100.
            acreageText.setText(list.getTotal() + " ㎡");
            capacityText.setText(list.getTotal() / 10 + " kW");
        } else if (tag == 3) {
            BannerList bannerList = JsonParser.getInstance().fromJson(response, BannerList.class);
            banner.setData(bannerList.getBanner());
        }else if (tag == 545) {
            AreaList areaList = JsonParser.getInstance().fromJson(response, AreaList.class);
            mProvinces = areaList.getProvince();
            // A new dialog is built on each province response. Its items are set only when the
            // area row is clicked.
            mAreaDialog = new SelectorDialog<>(this);
            mAreaDialog.setListener(new SelectorDialog.SelectorItemListener() {
                @Override
                public void onItemSelected(int position) {
                    areaText.setText(mProvinces.get(position).getName());
                    mAreaDialog.dismiss();
                    loadBids(position);
                }
            });
            // Loads the first province's tenders right away, so the list is filled before any
            // pick.
            loadBids(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_wyfb) {
            // If the channel check fails, the user is sent to login instead of the binding check.
            if (MyApp.isChannelAllowed()) {
                String url = "http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey();
                // Tag 1 routes this request's success to the branch that opens WoYaoFaBiaoAc.
                requestPostWithType(url, null, "是否绑定手机号", 1);
            }else {
                openActivity(LoginAc.class);
            }
        }
    }

    private void initViews() {

        mTracker = ((MyApp) getApplication()).getTracker();//页面统计

        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_xszb);

        banner = (BannerLayout) findViewById(R.id.banner_bids);
        listview = (ListView) findViewById(R.id.lv_xszb);
        wyfbBtn = (Button) findViewById(R.id.btn_wyfb);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        // ListView shows emptyView whenever its adapter is null or empty, so it also covers the
        // time before the first tender response.
        listview.setEmptyView(emptyView);

        wyfbBtn.setOnClickListener(this);
        listview.setOnItemClickListener(this);

        // The three info rows reuse one included layout. Each findViewById is therefore scoped to
        // its row's view to tell the identical ids apart.
        View areaView = findViewById(R.id.in_project_address);
        ImageView imageView = (ImageView) areaView.findViewById(R.id.iv_project_home);
        TextView titleText = (TextView) areaView.findViewById(R.id.tv_project_home_title);
        areaText = (TextView) areaView.findViewById(R.id.tv_project_home);
        imageView.setBackgroundResource(R.drawable.project_home);
        titleText.setText("地区范围");
        // This default label stays until a province is chosen from the dialog.
        areaText.setText("全国");
        areaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAreaDialog != null) {
                    mAreaDialog.show();
                    // setItems runs on every open, so the dialog always gets the current province
                    // list.
                    mAreaDialog.setItems(mProvinces);
                }
            }
        });

        View acreageView = findViewById(R.id.in_project_average);
        ImageView imageView1 = (ImageView) acreageView.findViewById(R.id.iv_project_home);
        TextView titleText1 = (TextView) acreageView.findViewById(R.id.tv_project_home_title);
        acreageText = (TextView) acreageView.findViewById(R.id.tv_project_home);
        imageView1.setBackgroundResource(R.drawable.project_average);
        titleText1.setText("屋顶面积");


        View capacityView = findViewById(R.id.in_project_num);
        ImageView imageView2 = (ImageView) capacityView.findViewById(R.id.iv_project_home);
        TextView titleText2 = (TextView) capacityView.findViewById(R.id.tv_project_home_title);
        capacityText = (TextView) capacityView.findViewById(R.id.tv_project_home);
        imageView2.setBackgroundResource(R.drawable.project_num);
        titleText2.setText("总装机量");

        new ProvinceAdapter(new ArrayList<>(), this);

        // The banner and province requests both start here. The tender request waits for the
        // province response because it needs a province id.
        loadBanner();
        loadProvinces();
    }

    private void loadBanner() {
        // Clearing the shared params first keeps entries from an earlier request out of this one.
        params.clear();
        params.put("type", "25");
        String addressUrl = "http://203.0.113.10/app/information/getbanner";
        requestPostWithType(addressUrl, params, "获取线上招标 Bannder 图片", 3);
    }

    private void loadBids(int position) {
        params.clear();
        // Sends the chosen province's area id; position must be a valid index into mProvinces.
        params.put("pro_id", mProvinces.get(position).getAreaid());
        String getUrl = "http://203.0.113.10/app/zhaobiao/zhaobiaozhanshi";
        requestPostWithType(getUrl, params, "招标公开信息", 2);
    }

    /**
     * Tag 545 sends the response to the branch that builds the province dialog.
     */
    private void loadProvinces() {
        String getUrl = "http://203.0.113.10//app/zhaobiao/getProvince";
        setShowLoading(true);
        requestPostWithType(getUrl, params, "获取省份信息", 545);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //进入详情界面
        Bundle bundle = new Bundle();
        //传递数据使用序列化
        bundle.putSerializable("bean", mInfos.get(position));
        // The clicked item travels to the detail screen under "bean" through putSerializable, so
        // ZhaoBiaoInfo must stay Serializable.
        openActivityWithAnimation(ZhaoBiaoDetailPublicAc.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is sent on every resume, including returns from the detail screen. It is
        // skipped when the application returns no tracker.
        if (mTracker != null) {
            mTracker.setScreenName(getString(R.string.title_activity_xszb));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
