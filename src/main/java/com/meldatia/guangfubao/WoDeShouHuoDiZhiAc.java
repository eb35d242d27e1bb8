/*
 * Shows the signed-in user's delivery addresses in a list and lets them add, edit, delete or mark
 * one as default, or, when started through start() with look_mode "selector_mode", pick one and
 * hand it back to the caller. Every server call carries a request code (1 list, 2 default, 3
 * delete), and onSuccess2 routes on that code. Codes 2 and 3 just trigger a fresh list request, so
 * the list is always rebuilt from the server. The adapter reports row actions back through the
 * AddressActionListener callbacks.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.AddressAdapter;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.ShouHuoDiZhi;
import com.meldatia.entity.ShouHuoDiZhiList;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收货地址管理界面
 */
public class WoDeShouHuoDiZhiAc extends BaseActivity implements AddressAdapter.AddressActionListener {


    private TextView addAddressText;// 添加地址按钮

    /**
     * Shared with the adapter: onSuccess2 clears and refills this same list in place, then
     * notifies the adapter, so the reference must not be replaced after initView.
     */
    private List<ShouHuoDiZhi> addressList; // 地址集合
    private AddressAdapter addressAdapter; // 地址ListView填充器

    private ListView addressListView;// 地址列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wodeshouhuodizhi);
        initView(); // 初始化界面
        loadAddressList(); // 加载收货地址列表
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here brings back new or edited addresses once the user returns from
        // AddAddressAc.
        loadAddressList(); // 更新地址列表
    }

    // 初始化界面
    private void initView() {
        bindBackButton(this);// 绑定返回按钮
        setActionBarTitleText(this, "收货地址管理");
        addAddressText = (TextView) findViewById(R.id.tv_add_address);
        addAddressText.setOnClickListener(this);

        // 收货地址列表
        addressListView = (ListView) findViewById(R.id.lv_shouhuodizhi_wdshdz);
        addressList = new ArrayList<>();
        addressAdapter = new AddressAdapter(addressList, this);
        addressListView.setAdapter(addressAdapter);
        addressAdapter.setListener(this);

        //  当地址为空时，显示空视图
        View view = findViewById(R.id.tv_empty);
        // The ListView shows tv_empty by itself whenever the adapter holds no rows.
        addressListView.setEmptyView(view);
    }

    // 请求网络加载地址列表
    private void loadAddressList() {
        // params is the inherited request map; clearing it first drops keys such as id left over
        // from an earlier delete or default request.
        params.clear();
        params.put("uid", UserPrefs.getUserId());// 用户ID
        requestPostWithType("http://203.0.113.10/app/shoppingaddr/shoppinglist", params, "收货地址列表", 1);
    }

    // 请求网络删除地址
    private void deleteAddress(String id) {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("id", id);
        requestPostWithType("http://203.0.113.10/app/shoppingaddr/shoppingdeladdr", params, "删除收货地址", 3);
    }

    // 请求网络设置默认地址
    private void setDefaultAddress(String id) {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("id", id);
        requestPostWithType("http://203.0.113.10/app/shoppingaddr/shoppingupdatemoren", params, "修改默认收货地址", 2);
    }

    @Override
    protected void onSuccess2(String result, String resultDesc, int requestCode) {
        super.onSuccess2(result, resultDesc, requestCode);

        switch (requestCode) {
            case 1:
                JsonParser jsonParser = JsonParser.getInstance();
                // The local addressList shadows the field, hence this.addressList below; a null
                // list from the server leaves the screen with no rows.
                ShouHuoDiZhiList addressList = jsonParser.fromJson(result, ShouHuoDiZhiList.class);
                this.addressList.clear();
                if (addressList.getList() != null) {
                    this.addressList.addAll(addressList.getList());
                }
                addressAdapter.notifyDataSetChanged();
                // The footer with the add-address button is attached the first time a non-empty
                // list arrives; the footer count check keeps later reloads from adding a second
                // one.
                if(addressList.getList() != null && addressList.getList().size() >0){
                    if(addressListView.getFooterViewsCount() == 0){
                        addAddressFooter();
                    }
                }
                break;
            case 2:
            case 3:
                loadAddressList(); // 更新地址列表
                break;
        }

    }

    @Override
    public void onChange(ShouHuoDiZhi address) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", address);
        openActivityWithAnimation(AddAddressAc.class, bundle);
    }

    @Override
    public void onDelete(final ShouHuoDiZhi address) {
        // Deletion happens only from the OK button; the cancel listener does nothing, so the list
        // stays as it is.
        AlertDialogs.showOkCancelDialog("是否删除收货地址？", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(address.getId());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onItemClick(ShouHuoDiZhi address) {
        // In selector mode the tapped address goes back under "result" with RESULT_OK and this
        // screen closes; in any other mode, including no extra at all, the tap opens the address
        // editor just as onChange does.
        String look_mode = getIntent().getStringExtra("look_mode");
        if(!TextUtils.isEmpty(look_mode)
                && look_mode.equals("selector_mode")){
            Intent intent = new Intent();
            intent.putExtra("result",address);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else{
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", address);
            openActivityWithAnimation(AddAddressAc.class, bundle);
        }
    }

    @Override
    public void onSetDefault(ShouHuoDiZhi address) {
        setDefaultAddress(address.getId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_address:
                openActivity(AddAddressAc.class);
                break;
        }
    }


    /**
     * 当ListView中有收货地址时，在ListView中设置FooterView添加收货地址按钮
     */
    private void addAddressFooter() {
        View view  = LayoutInflater.from(this).inflate(R.layout.address_footer,null);
        addressListView.addFooterView(view);
    }

    /**
     * context must be an Activity, since it is cast to start this screen for a result; active
     * becomes the look_mode extra, so passing "selector_mode" turns on picking.
     */
    public static void start(Context context, int requestCode,String active) {
        Intent intent = new Intent(context,WoDeShouHuoDiZhiAc.class);
        intent.putExtra("look_mode",active);
        ((Activity) context).startActivityForResult(intent,requestCode);
    }
}
