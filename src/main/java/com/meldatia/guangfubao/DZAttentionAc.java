/*
 * Lists the power stations the user has saved and controls opening the ones marked VIP. Each
 * onResume reloads the list under code 17, and the reply's "data" array becomes raises and the
 * list adapter. Tapping a non-VIP station opens the detail page at once. Tapping a VIP station
 * stores it in selectedRaise and asks for the user's info under code 34. That reply either opens
 * the same detail page or, when viptype is "0", offers VIP. The offer leads to a phone-binding
 * check under code 291 when MyApp allows the channel, and to login otherwise. An error with code
 * 503 also offers VIP.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.RaiseAdapter;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.Raise;
import com.meldatia.entity.User;
import com.meldatia.tool.MyApp;
import com.meldatia.view.ActionSheet;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电站关注
 */
public class DZAttentionAc extends BaseActivity {

    private ListView listView;
    private TextView emptyView;
    /**
     * Replaced on every code-17 reply. Click positions index into it, so it has to be the same
     * list the adapter shows.
     */
    private List<Raise> raises;
    /**
     * Kept from the click until the asynchronous code-34 reply, which reads its id and type to
     * open the detail page.
     */
    private Raise selectedRaise;         // 选中的（点击）Raise


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dz_attention);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the list is fetched again each time the user
        // comes back to this screen.
        loadCollection();
    }

    private void loadCollection() {
        params.clear();
        params.put("abc", getSecretKey());
        sendRequest("http://203.0.113.10/" + "app/CollectionStation/" + "myCollect",
                params, "我的收藏",
                17, true);
    }

    private void loadVipInfo() {
        params.clear();
        // The user id sent here is the value from getSecretKey, paired with the token from
        // getTokenKey.
        params.put("uid",getSecretKey());
        params.put("token", getTokenKey());
        requestPostWithType("http://203.0.113.10/" + "app/info12_6/" + "getuserinfo",
                params, "获取Vip信息",
                34);
    }


    private void initView() {
        setActionBarTitleText(this, "电站关注");
        bindBackButton(this);
        listView = (ListView) findViewById(R.id.lv_power_station);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        // The empty view stays visible while the list has no items, including before the first
        // reply sets an adapter.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedRaise = raises.get(position);
                // For a VIP station, the user's membership is checked with the server before the
                // page opens; the code-34 reply finishes the navigation.
                if (selectedRaise.isVip()) {
                    loadVipInfo();
                } else {
                    // These are the same "id" and "type" extras that the member branch of the
                    // code-34 reply builds.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", selectedRaise.getId());
                    bundle.putString("type", selectedRaise.getBasicType());
                    openActivityWithAnimation(PhotovoltaicPowerStationAc2.class, bundle);
                }
            }
        });
    }

    /**
     * 没有绑定手机号
     */
    @Override
    protected void onPhoneUnbound() {
        // The override asks the user to bind a phone number, with a single action that opens
        // BindMobileAc.
        super.onPhoneUnbound();
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.createDialog();
        actionSheet.setTitle("您还未绑定手机号，是否前去绑定");
        actionSheet.addItem("前去绑定", ActionSheet.SheetColor.Blue,
                new ActionSheet.ItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        openActivity(BindMobileAc.class);
                    }
                });
        actionSheet.show();
    }

    @Override
    protected void onSuccess2(String data, String mess, int reqcode) {
        super.onSuccess2(data, mess, reqcode);
        switch (reqcode) {
            case 17:
                try {
                    JSONObject jo = new JSONObject(data);
                    // Throws JSONException if the reply is not an object or has no "data" array.
                    // The catch below shows a toast, and the list keeps whatever adapter it had
                    // before.
                    JSONArray ja = jo.getJSONArray("data");
                    // The anonymous TypeToken subclass keeps the generic List<Raise> type at
                    // runtime so the parser can build typed items.
                    Type type = new TypeToken<List<Raise>>() {
                    }.getType();
                    raises = JsonParser.getInstance().parseList(ja.toString(), type);
                    RaiseAdapter adapter = new RaiseAdapter(this, raises);
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "加载收藏失败", Toast.LENGTH_SHORT).show();
                }
                break;

            case 34:
                User user = JsonParser.getInstance().parseObject(data, User.class);
                // Only the exact string "0" counts as a non-member here. Any other value, null
                // included, falls to the else branch and opens the station.
                if ("0".equals(user.getViptype())) {
                    AlertDialogs.showOkCancelDialog("此版块需开通 VIP 才能查看，是否开通 VIP ？",
                            DZAttentionAc.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (MyApp.isChannelAllowed()) {
                                        // The phone check sends the user id in the query with no
                                        // params map, and its code 291 routes the reply to
                                        // OpenVIPAc.
                                        requestPostWithType("http://203.0.113.10/" + "app/user/selectmobile?" + "uid=" + getSecretKey(), null, "是否绑定手机号", 291);
                                    } else {
                                        //注册登录
                                        openActivity(LoginAc.class);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", selectedRaise.getId());
                    bundle.putString("type", selectedRaise.getBasicType());
                    openActivityWithAnimation(PhotovoltaicPowerStationAc2.class, bundle);
                }
                break;
            case 291:
                // Reached only after the user has confirmed the VIP prompt. Any successful
                // code-291 reply opens the VIP page without its data being read.
                openActivity(OpenVIPAc.class);
                break;
        }
    }

    @Override
    protected void showError(String data, int reqcode) {
        super.showError(data, reqcode);
        // A 503 error is treated as VIP-required. Confirming opens OpenVIPAc directly, without the
        // phone-binding check used after code 34.
        if (reqcode == 503) {
            AlertDialogs.showOkCancelDialog("此板块需要开通 VIP 才能查看，是否开通 VIP ?",
                    DZAttentionAc.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openActivity(OpenVIPAc.class);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        }
    }
}
