/*
 * Searches power stations by keyword and opens a station's detail page after checking the user's
 * VIP status and view limit. The launching intent chooses the endpoint through type, supplies the
 * entity whose parm or area goes into each query, and gives kind. Every request goes through the
 * base class's requestPostWithType with an integer flag, and onSuccess2 and onError2 branch on
 * that flag. A station tap therefore runs as a chain: user info (34), then either the VIP prompt
 * or the limit check (564), then the detail page. selectedStation carries the tapped row across
 * these asynchronous steps.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.PowerStationAdapter2;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.ResidentEntity;
import com.meldatia.entity.ResidentSecondEntity;
import com.meldatia.entity.User;
import com.meldatia.tool.MyApp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchStationsAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listStations;
    private EditText editSearch;
    private ImageView searchIcon;
    private ResidentEntity residentEntity;
    private String type;
    /**
     * Comes from the kind extra and defaults to 2; the value 2 adds a filter parameter to
     * searches.
     */
    private int kind;
    private PowerStationAdapter2 stationAdapter;
    /**
     * Backs stationAdapter. Each search replaces its contents in place and then notifies the
     * adapter.
     */
    private List<ResidentSecondEntity> stations;


    /**
     * Set on every row tap and read later by the success paths for flags 34 and 564.
     */
    private ResidentSecondEntity selectedStation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search_station);

        // getExtras() must be non-null. A missing type makes searchStations throw when it compares
        // type.
        residentEntity = (ResidentEntity) getIntent().getExtras().getSerializable("bean");
        type = getIntent().getExtras().getString("type");
        kind = getIntent().getIntExtra("kind", 2);

        initViews();
    }

    private void initViews() {
        Button back = (Button) findViewById(R.id.btn_rollback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        listStations = (ListView) findViewById(R.id.lv_search_station);
        editSearch = (EditText) findViewById(R.id.edit_search);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        View empty = findViewById(R.id.tv_empty);
        listStations.setEmptyView(empty);

        stations = new ArrayList<>();
        stationAdapter = new PowerStationAdapter2(SearchStationsAc.this, stations);
        listStations.setAdapter(stationAdapter);
        listStations.setOnItemClickListener(this);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editSearch.getText().toString())) {
                    showToast("请输入搜索内容");
                } else {
                    searchStations();
                }
            }
        });
        // The keyboard search action runs the same empty check as the icon. Returning true
        // consumes it, and other actions fall through.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(editSearch.getText().toString())) {
                        showToast("请输入搜索内容");
                    } else {
                        searchStations();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 搜索站
     */
    private void searchStations() {
        // params is shared inherited state, so clearing it drops keys left by an earlier request.
        params.clear();
        String url = null;
        // type picks the endpoint and the entity field sent. The company and poor list types send
        // parm under type. The next-level poor type sends area under parm. Everything else sends
        // parm only for station_resident_special and area otherwise. With kind 2, the first two
        // branches add types and the third adds type.
        if (type.equals("station_company")) {
            params.put("type", residentEntity.getParm());
            if (kind == 2) {
                params.put("types", "1 ");
            }
            url = "http://203.0.113.10/app/industryStations/search";
        } else if (type.equals("station_poor")) {
            params.put("type", residentEntity.getParm());
            if (kind == 2) {
                params.put("types", "1 ");
            }
            url = "http://203.0.113.10/app/poorStations/search";
        } else if (type.equals("station_poor_next")) {
            params.put("parm", residentEntity.getArea());
            if (kind == 2) {
                params.put("type", "1 ");
            }
            url = "http://203.0.113.10/app/poorStations/nelist";
        } else {
            params.put("parm", type.equals("station_resident_special") ? residentEntity.getParm() : residentEntity.getArea());
            url = "http://203.0.113.10/app/ResidentStation/nlist";
        }

        // Every branch then adds the keyword and a fixed five value, and the reply is handled
        // under flag 275.
        params.put("seek", editSearch.getText().toString());
        params.put("five", "1");
        requestPostWithType(url, params, "居民电站秀二级菜单", 275);
    }

    private void showBindDialog(String msg) {
        AlertDialogs.showOkCancelDialog(msg, SearchStationsAc.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming checks the channel first. Allowed users query their bound mobile
                // under flag 291, whose success opens OpenVIPAc; others are sent to login.
                if (MyApp.isChannelAllowed()) {
                    requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 291);
                } else {
                    openActivity(LoginAc.class);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onError2(String msg, int code, int flag) {
        // A 275 failure means the search found nothing. A 564 failure shows the VIP prompt about
        // used-up free views. Other flags are ignored here.
        if (flag == 275) {
            showToast("未搜索到相关电站");
        } else if (flag == 564) {
            showBindDialog("\u3000亲爱的用户！您今日免费查看的次数已用完，非VIP用户每日最多查看10次。\n\u3000成为VIP即刻开启无限次查看电站功能，是否开通VIP？");
        }
    }

    @Override
    protected void onSuccess2(String result, String msg, int flag) {
        super.onSuccess2(result, msg, flag);
        // Only viptype 0 needs more checks: a VIP-only station prompts for VIP, and any other
        // station starts the limit check. Any other viptype skips both and falls through to
        // openStationDetail.
        if (flag == 34) {
            User user = JsonParser.getInstance().parseBean(result, User.class);
            if ("0".equals(user.getViptype())) {
                if (selectedStation.isVip()) {
                    showBindDialog("此版块需开通 VIP 才能查看，是否开通 VIP ？");
                    return;
                } else {
                    requestStationLimit(selectedStation.getId());
                    return;
                }
            }
        } else if (flag == 275) {
            String strTGYL = JsonParser.getInstance().getField(result, "list");
            List<ResidentSecondEntity> lists = (List<ResidentSecondEntity>) JsonParser.getInstance().parseType(strTGYL, new TypeToken<List<ResidentSecondEntity>>() {
            }.getType());
            stations.clear();
            stations.addAll(lists);
            stationAdapter.notifyDataSetChanged();
            return;
        } else if (flag == 291) {
            openActivity(OpenVIPAc.class);
            return;
        } else if (flag != 564) {
            return;
        }
        openStationDetail();
    }

    /**
     * 请求电站限制
     *
     * @param pid 站id
     */
    private void requestStationLimit(String pid) {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("pid", pid);
        //电站限制
        requestPostWithType("http://203.0.113.10/app/poorStations/noviplimit/", params, "获取Vip信息",
                564);
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        requestPostWithType("http://203.0.113.10/app/info12_6/getuserinfo", params, "获取Vip信息",
                34);
    }

    private void openStationDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("id", selectedStation.getId());
        bundle.putString("type", type);
        openActivityWithAnimation(PhotovoltaicPowerStationAc2.class, bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped row before requesting user info, so the flag 34 handler knows which
        // station to check.
        selectedStation = (ResidentSecondEntity) stationAdapter.getItemAt2(position);
        if (MyApp.isChannelAllowed()) {
            requestUserInfo();
        } else {
            showToast("请登录!");
            openActivity(LoginAc.class);
        }
    }
}
