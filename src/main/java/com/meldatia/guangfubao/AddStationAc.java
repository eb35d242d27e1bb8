/*
 * Shows a form for creating a power station record, or for viewing and then editing an existing
 * one, and sends it with its images to the server. initViews reads the intent to choose add mode
 * or detail mode and wires every form row. In detail mode it requests the station so that
 * fillStationInfo can fill the fields. The name, type and inverter pickers fetch their lists only
 * when first needed; onSuccess2 caches each list by request code and opens the shared
 * SelectorDialog, whose callback writes the chosen item into the field that pickerTarget names.
 * Chosen ids live as view tags on the text fields, and buildStationJson reads them back.
 * Submitting validates the form, builds the JSON and collects image files on a worker thread, then
 * sends the multipart request on the UI thread; on success it deletes the compressed files and
 * finishes with RESULT_OK.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.dialog.LoadingDialog;
import app.common.util.JsonParser;

import app.user.PreferenceStore;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.SelectorDialog;
import com.meldatia.dialog.StationUserDialog;
import com.meldatia.entity.InverterEmtity;
import com.meldatia.entity.SelectorEntity;
import com.meldatia.entity.StationDataEntity;
import com.meldatia.entity.StationDetailsEntity;
import com.meldatia.entity.StationInfoEntity;
import com.meldatia.entity.StationTitleEntity;
import com.meldatia.entity.StationUserInfoEntity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.InputFilters;
import com.meldatia.tool.TextFormatUtil;
import com.meldatia.tool.ToastUtil;
import com.meldatia.view.picture.PictureView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the Baidu location listener: in add mode, a received fix fills the coordinate
 * text that validateInput requires and buildStationJson sends.
 */
public class AddStationAc extends BaseActivity implements BDLocationListener {
    private TextView confirmButton;
    private EditText stationNumEdit;
    private EditText userNameEdit;
    private EditText phoneEdit;
    private EditText detailAddressEdit;
    private EditText capacityEdit;
    private TextView villageText;
    private TextView stationTypeText;
    private TextView stationNameText;
    private EditText snEdit;
    private EditText priceEdit;
    private TextView inverterBrandText;
    private TextView areaText;
    private TextView categoryText;
    private PictureView pictureView;
    private TextView commitText;
    private TextView lanText;
    private TextView lanUpdateText;
    private ImageView searchIcon;
    /**
     * Maps each upload slot name imgname1 to imgname6 to the full server URL shown in that slot,
     * or to null when the slot had no image. collectChangedImageFiles compares these URLs with the
     * current pictures to find which slots to replace.
     */
    private HashMap<String, String> imageNames;

    // 布局初始化判断
    private boolean isAdd;
    /**
     * Id of the station being shown. It is required when not in add mode and is sent as station_id
     * on edit.
     */
    private String stationId;
    /**
     * Files sent by the last upload. They are kept in a field so the success branch for codes 773
     * and 775 can delete the compressed copies.
     */
    private HashMap<String, File> imageFiles;

    /**
     * Set before a list is fetched or shown and read by the selector callback, which resets it to
     * -1 after each pick.
     */
    private int pickerTarget = -1; // 0-分类 1-电站类型 2-逆变器品牌 3-电站名称

    /**
     * Users matching the last name lookup; the user dialog's selected position indexes into this
     * list.
     */
    private List<StationUserInfoEntity> userInfos;
    private StationUserDialog userSelectDialog;


    /**
     * The station name tid for which inverterList was last requested. A click with the same tid
     * reuses the cached list instead of fetching it again.
     */
    private String lastTid;
    private LocationClient locationClient;
    private LoadingDialog loadingDialog;

    private SelectorDialog selectorDialog;

    /**
     * Cached server lists. Null means not yet fetched, so each click handler requests its list on
     * the first click and shows the cached one afterwards.
     */
    private List<StationDataEntity> stationTypeList;
    private List<InverterEmtity> inverterList;
    private List<StationTitleEntity> stationTitles;
    private List<StationDataEntity> categoryList;

    /**
     * 格式化乡镇和村社区的名称
     */
    private String formatTownVillage(StationInfoEntity info) {
        // Returns an empty string unless both town and village are present, which leaves
        // villageText empty so validateInput asks for a pick. Example: town "TownA" and village
        // "VillageB" give "TownA VillageB".
        if (info.getTown2() == null || info.getVillage2() == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        sb.append(info.getTown2().getTown_name());
        sb.append(" ");

        sb.append(info.getVillage2().getVillage_name());

        return sb.toString();
    }

    /**
     * Builds the dialog only once; the same instance shows all four lists.
     */
    private void initSelector() {
        if (selectorDialog != null) {
            return;
        }
        selectorDialog = new SelectorDialog<>(this);
        selectorDialog.setListener(new SelectorDialog.SelectorItemListener() {
            @Override
            public void onItemSelected(int position) {
                // The position indexes whichever list was last shown, and pickerTarget identifies
                // that list, so the two must always be set together.
                switch (pickerTarget) {
                    case 0:
                        categoryText.setText(categoryList.get(position).getName());
                        categoryText.setTag(categoryList.get(position).getId());
                        break;
                    case 1:
                        // Picking this type only shows a toast, and the previous type text and tag
                        // stay in place.
                        if (stationTypeList.get(position).getName().equals("工商业电站")) {
                            ToastUtil.show(AddStationAc.this, "抱歉，工商业电站还未开放哦！");
                        } else {
                            stationTypeText.setText(stationTypeList.get(position).getName());
                            stationTypeText.setTag(stationTypeList.get(position).getId());
                        }

                        break;
                    case 2:
                        inverterBrandText.setText(inverterList.get(position).getName());
                        inverterBrandText.setTag(inverterList.get(position).getType());
                        break;
                    case 3:
                        stationNameText.setText(stationTitles.get(position).getName());
                        // Stores two tags: the display name, and the tid that buildStationJson
                        // sends and that the inverter click uses to decide whether to fetch again.
                        stationNameText.setTag(R.id.name, stationTitles.get(position).getName());
                        stationNameText.setTag(R.id.uid, stationTitles.get(position).getTid());
                        // 清空逆变器
                        inverterBrandText.setText("");
                        inverterBrandText.setTag(null);
                        break;
                }
                pickerTarget = -1;
                selectorDialog.dismiss();
            }
        });
    }

    /**
     * Registers all six slots with null so that any slot without a server image counts as free in
     * collectChangedImageFiles. Later calls return early and keep the URLs already stored.
     */
    private void initImageNames() {
        if (imageNames != null) {
            return;
        }
        imageNames = new HashMap<>();
        imageNames.put("imgname1", null);
        imageNames.put("imgname2", null);
        imageNames.put("imgname3", null);
        imageNames.put("imgname4", null);
        imageNames.put("imgname5", null);
        imageNames.put("imgname6", null);
    }

    /**
     * The client is always created because onDestroy unregisters and stops it without a null
     * check. It is started only in add mode; in detail mode the coordinates come from the server
     * response.
     */
    private void initLocation() {
        // 定位服务初始化
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(false);
        option.setOpenGps(true); // 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(0);
        locationClient.setLocOption(option);

        if (isAdd) {
            locationClient.start();
        }
    }


    private void initViews() {
        setActionBarTitleText(this, "新建电站");
        bindBackButton(this);
        pictureView = (PictureView) findViewById(R.id.pv_picture);

        // isAdd stays false when the extra is absent, so an intent without it opens detail mode
        // and must carry an id.
        if (getIntent().hasExtra("isAdd")) {
            isAdd = getIntent().getBooleanExtra("isAdd", true);
        }

        if (getIntent().hasExtra("id")) {
            stationId = getIntent().getStringExtra("id");
        }

        // Detail mode cannot load anything without a station id.
        if (!isAdd && TextUtils.isEmpty(stationId)) {
            ToastUtil.show(this, "数据错误");
            finish();
        }

        /**
         * 公司名称
         */
        View in_add_station_name = findViewById(R.id.in_add_station_name);
        TextView tv_company_add_title = (TextView) in_add_station_name.findViewById(R.id.tv_company_add_title);
        TextView tv_ring = (TextView) in_add_station_name.findViewById(R.id.tv_ring);
        tv_ring.setVisibility(View.VISIBLE);
        stationNameText = (TextView) in_add_station_name.findViewById(R.id.tv_company_add_content);
        tv_company_add_title.setText("公司名称：");
        stationNameText.setHint("请选择电站名称");
        stationNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickerTarget is set before the fetch, so when the response reaches onSuccess2
                // and opens the selector, the callback knows which field to fill.
                pickerTarget = 3;
                if (stationTitles == null) {
                    requestStationTitles();
                } else {
                    showSelector(stationTitles);
                }
            }
        });
        /**
         * 隐藏
         */
        findViewById(R.id.in_add_company_name).setVisibility(View.GONE);

        /**
         * 电站序号
         */
        View in_add_station_num = findViewById(R.id.in_add_station_num);
        TextView tv_station = (TextView) in_add_station_num.findViewById(R.id.tv_dianzhan_add_title);
        stationNumEdit = (EditText) in_add_station_num.findViewById(R.id.et_dianzhan_add_content);
        tv_station.setText("电站序号：");
        // Station number accepts digits only, up to 11 characters. The row is visible only in
        // detail mode.
        stationNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), InputFilters.numericFilter(), InputFilters.nonEmptyFilter()});
        in_add_station_num.setVisibility(isAdd ? View.GONE : View.VISIBLE);

        /**
         * 用户姓名
         */
        View in_add_user_name = findViewById(R.id.in_add_user_name);
        searchIcon = (ImageView) in_add_user_name.findViewById(R.id.iv_add_station_right);
        searchIcon.setBackgroundResource(R.drawable.station_search_icon);
        TextView tv_station_user = (TextView) in_add_user_name.findViewById(R.id.tv_dianzhan_add_title);
        userNameEdit = (EditText) in_add_user_name.findViewById(R.id.et_dianzhan_add_content);
        TextView rightText = (TextView) in_add_user_name.findViewById(R.id.tv_right);
        rightText.setVisibility(View.VISIBLE);
        tv_station_user.setText("用户姓名：");
        userNameEdit.setHint("请输入用户姓名");

        // Looks up users by the typed name. Response code 776 stores the matches and opens a
        // dialog to pick one.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
                    showToast("请输入用户姓名");
                    return;
                }
                requestUserInfo(userNameEdit.getText().toString());
            }
        });

        /**
         * 电话号码
         */
        View in_add_station_phone_num = findViewById(R.id.in_add_station_phone_num);
        ImageView iv_add_station_right = (ImageView) in_add_station_phone_num.findViewById(R.id.iv_add_station_right);
        iv_add_station_right.setBackgroundResource(R.drawable.station_search_icon);
        // The phone row reuses the same row layout, but its search icon is hidden.
        iv_add_station_right.setVisibility(View.GONE);
        TextView tv_add_user_phone = (TextView) in_add_station_phone_num.findViewById(R.id.tv_dianzhan_add_title);
        phoneEdit = (EditText) in_add_station_phone_num.findViewById(R.id.et_dianzhan_add_content);
        tv_add_user_phone.setText("用户电话：");
        phoneEdit.setHint("请输入用户手机号");
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), InputFilters.numericFilter(), InputFilters.nonEmptyFilter()});

        /**
         * 总装机量
         */
        View in_add_station_machine_num = findViewById(R.id.in_add_station_machine_num);
        TextView tv_station_machine = (TextView) in_add_station_machine_num.findViewById(R.id.tv_dianzhan_add_title);
        capacityEdit = (EditText) in_add_station_machine_num.findViewById(R.id.et_dianzhan_add_content);
        TextView tv_unit = (TextView) in_add_station_machine_num.findViewById(R.id.tv_unit);
        tv_station_machine.setText("总装机量：");
        capacityEdit.setHint("请输入总装机量");
        tv_unit.setText("kW");
        tv_unit.setVisibility(View.VISIBLE);
        // Capacity accepts decimal text; buildStationJson trims a trailing dot.
        capacityEdit.setFilters(new InputFilter[]{InputFilters.decimalFilter(), InputFilters.nonEmptyFilter()});

        /**
         * 电站类型
         */
        View in_add_station_type = findViewById(R.id.in_add_station_type);
        TextView tv_company_add_title2 = (TextView) in_add_station_type.findViewById(R.id.tv_company_add_title);
        stationTypeText = (TextView) in_add_station_type.findViewById(R.id.tv_company_add_content);
        ((TextView) in_add_station_type.findViewById(R.id.tv_ring)).setVisibility(View.VISIBLE);
        tv_company_add_title2.setText("电站类型：");
        // A new station starts with this preset type, so it can be submitted without opening the
        // picker. The tag is the value buildStationJson sends, not the text.
        stationTypeText.setText("居民电站");
        stationTypeText.setTag("10");
        stationTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerTarget = 1;
                if (stationTypeList == null) {
                    requestStationTypes();
                } else {
                    showSelector(stationTypeList);
                }
            }
        });

        /**
         * 逆变器品牌或第三方接入平台
         */
        View in_add_station_brand = findViewById(R.id.in_add_station_brand);
        TextView tv_company_add_title3 = (TextView) in_add_station_brand.findViewById(R.id.tv_company_add_title);
        ((TextView) in_add_station_brand.findViewById(R.id.tv_ring)).setVisibility(View.VISIBLE);
        inverterBrandText = (TextView) in_add_station_brand.findViewById(R.id.tv_company_add_content);
        tv_company_add_title3.setText("逆变器品牌或第三方接入平台：");
        inverterBrandText.setHint("请选择");

        inverterBrandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerTarget = 2;

                // Inverter lists are requested per station name tid, so a name must be chosen
                // first.
                if (TextUtils.isEmpty(stationNameText.getText().toString())) {
                    ToastUtil.show(AddStationAc.this, "请选择电站名称");
                    return;
                }

                if (stationNameText.getTag(R.id.uid) == null) {
                    return;
                }

                String currentTid = (String) stationNameText.getTag(R.id.uid);

                // The cached list is reused only when the tid is unchanged. lastTid is updated
                // before the request completes, so the next click with the same tid shows
                // inverterList as it is then.
                if (!TextUtils.isEmpty(lastTid) && lastTid.equals(currentTid)) {
                    showSelector(inverterList);
                } else {
                    lastTid = currentTid;
                    requestInverterModels();
                }
            }
        });
        /**
         * 所属地区\乡镇\村社区
         */
        View in_add_station_address = findViewById(R.id.in_add_station_address);
        TextView tv_company_add_title4 = (TextView) in_add_station_address.findViewById(R.id.tv_company_add_title);
        ((TextView) in_add_station_address.findViewById(R.id.tv_ring)).setVisibility(View.VISIBLE);
        areaText = (TextView) in_add_station_address.findViewById(R.id.tv_company_add_content);
        tv_company_add_title4.setText("电站地址：");
        areaText.setHint("请选择区域");
        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area picker answers in onActivityResult under code 101 with a display name
                // and three ids.
                Intent intent = new Intent(AddStationAc.this, XuanZeDiQuAc2.class);
                startActivityForResult(intent, 101);
            }
        });
        View in_add_station_second_address = findViewById(R.id.in_add_station_second_address);
        TextView tv_city = (TextView) in_add_station_second_address.findViewById(R.id.tv_company_add_title);
        ((TextView) in_add_station_second_address.findViewById(R.id.tv_ring)).setVisibility(View.VISIBLE);
        villageText = (TextView) in_add_station_second_address.findViewById(R.id.tv_company_add_content);
        tv_city.setText("乡镇村社：");
        villageText.setHint("请选择乡级和村级行政区");
        villageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The village picker needs the county id stored on areaText, so clicks are ignored
                // until an area is chosen.
                if (TextUtils.isEmpty(areaText.getText().toString())) {
                    return;
                }

                VillagesTownsAc.start(AddStationAc.this, (String) areaText.getTag(R.id.area_id));
            }
        });
        /**
         * 逆变器序列号
         */
        View in_add_station_sn = findViewById(R.id.in_add_station_sn);
        TextView tv_invert_add_sn = (TextView) in_add_station_sn.findViewById(R.id.tv_dianzhan_add_title);
        TextView tv_unit1 = (TextView) in_add_station_sn.findViewById(R.id.tv_unit);
        snEdit = (EditText) in_add_station_sn.findViewById(R.id.et_dianzhan_add_content);
        tv_invert_add_sn.setText("SN号/序列号：");
        snEdit.setHint("多个逆变器sn请用/区分");
        // Multiple SNs are typed as one string separated by slashes and sent exactly as typed.
        snEdit.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        tv_unit1.setVisibility(View.VISIBLE);
        tv_unit1.setBackgroundResource(R.drawable.question_sn);
        tv_unit1.setText("");

        /**
         * 查看SN号查看方式说明
         */
        tv_unit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SnAc.class);
            }
        });

        /**
         * 详细地址
         */
        View in_add_details_address = findViewById(R.id.in_add_details_address);
        TextView tv_company_add_title5 = (TextView) in_add_details_address.findViewById(R.id.tv_dianzhan_add_title);
        detailAddressEdit = (EditText) in_add_details_address.findViewById(R.id.et_dianzhan_add_content);
        tv_company_add_title5.setText("详细地址：");
        detailAddressEdit.setHint("请输入详细地址");
        // Detail address is limited to 16 characters.
        detailAddressEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), InputFilters.nonEmptyFilter()});

        /**
         * 电站电价
         */
        View in_add_station_price = findViewById(R.id.in_add_station_price);
        TextView tv_price = (TextView) in_add_station_price.findViewById(R.id.tv_dianzhan_add_title);
        priceEdit = (EditText) in_add_station_price.findViewById(R.id.et_dianzhan_add_content);
        TextView tv_unit2 = (TextView) in_add_station_price.findViewById(R.id.tv_unit);
        tv_unit2.setVisibility(View.VISIBLE);
        tv_unit2.setText("元");
        tv_price.setText("电　　价：");
        priceEdit.setHint("请输入电价");
        priceEdit.setFilters(new InputFilter[]{InputFilters.decimalFilter(), InputFilters.nonEmptyFilter()});

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        // Hidden at first; in detail mode it becomes a toggle whose label switches between "修改"
        // and "取消".
        confirmButton.setVisibility(View.INVISIBLE);
        confirmButton.setText("修改");
        confirmButton.setOnClickListener(this);
        lanText = (TextView) findViewById(R.id.tv_station_lan);

        lanUpdateText = (TextView) findViewById(R.id.tv_station_lan_update);
        lanUpdateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coordinate picker with request code 111; onActivityResult writes the
                // result into lanText.
                RequestLcationAc.start(AddStationAc.this, 111);
            }
        });

        commitText = (TextView) findViewById(R.id.tv_commit);

        commitText.setOnClickListener(this);


        // Must run after isAdd is read, since isAdd decides whether location starts.
        initLocation();

        if (isAdd) {
            setFieldsEnabled(true);
            setActionBarTitleText(this, "新建电站");
            commitText.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.INVISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            // New stations start with a preset price that the user can change.
            priceEdit.setText("1.26");
        } else {
            setFieldsEnabled(false);
            setActionBarTitleText(this, "电站详情");
            commitText.setVisibility(View.GONE);
            confirmButton.setText("修改");
            confirmButton.setVisibility(View.VISIBLE);
            // Status 7 is the picture view state used in detail mode; onClick switches it to 6
            // while editing and back to 7 on cancel.
            pictureView.setStatus(7);
            // 发请求
            requestStationDetail();

            lanUpdateText.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
        }
    }

    private void requestStationDetail() {
        params.clear();
        params.put("id", stationId);
        // The response arrives in onSuccess2 under code 774 and is passed to fillStationInfo.
        requestPostWithType("http://203.0.113.10/app/powerstation/ninfo", params, "获取电站详情 ", 774);
    }

    /**
     * 获取逆变器型号
     */
    private void requestInverterModels() {
        params.clear();
        // Sends lastTid, which the inverter click sets just before this call.
        params.put("tid", lastTid);
        sendRequest("http://203.0.113.10/app/powerstation/gettitle", params, "获取逆变器型号", 770, true);
    }

    /**
     * 获取电站名称列表
     */
    private void requestStationTitles() {
        params.clear();
        // Same endpoint without a tid. Response code 771 fills stationTitles.
        sendRequest("http://203.0.113.10/app/powerstation/gettitle", params, "获取逆变器型号", 771, true);
    }

    /**
     * 获取电站类型
     */
    private void requestStationTypes() {
        params.clear();
        sendRequest("http://203.0.113.10/app/powerstation/getbasictype", params, "获取电站类型", 769, true);
    }

    /**
     * 根据用户姓名获取用户信息
     */
    private void requestUserInfo(String username) {
        params.clear();
        params.put("user_name", username);
        requestPostWithType("http://203.0.113.10/app/powerstation/getinfo/", params, "添加电站获取用户详情 ", 776);
    }

    /**
     * 填充电站信息
     */
    private void fillStationInfo(StationInfoEntity info) {

        // Station number and coordinates are filled only in detail mode.
        if (!isAdd && !TextUtils.isEmpty(info.getOrderid())) {
            stationNumEdit.setText(info.getOrderid());
        }

        // 经纬度
        if (!isAdd && !TextUtils.isEmpty(info.getJingdu()) && !TextUtils.isEmpty(info.getWeidu())) {
            lanText.setText(info.getJingdu() + "," + info.getWeidu());
        }

        // 用户姓名
        if (!TextUtils.isEmpty(info.getUsername())) {
            userNameEdit.setText(info.getUsername());
        }

        // 输入装机量
        if (!TextUtils.isEmpty(info.getCapacity())) {
            capacityEdit.setText(info.getCapacity());
        }

        // 电站类型
        stationTypeText.setText(info.getBasictype().getName());
        stationTypeText.setTag(info.getBasictype().getId());

        // 逆变器品牌
        inverterBrandText.setText(info.getCompy().getName());
        inverterBrandText.setTag(info.getCompy().getType());


        // 地区
        areaText.setText(formatAreaName(info));
        if (!TextUtils.isEmpty(info.getPrice())) {
            priceEdit.setText(TextFormatUtil.formatPriceString(info.getPrice()));
        }

        // 地区编号
        if (info.getProvince2() != null) {
            // These tags feed buildAreaCode and the province/city/area fields of the submitted
            // JSON.
            areaText.setTag(R.id.province_id, info.getProvince2().getProvince_id());
        }

        if (info.getCity2() != null) {
            areaText.setTag(R.id.city_id, info.getCity2().getCity_id());
        }

        if (info.getArea2() != null) {
            areaText.setTag(R.id.area_id, info.getArea2().getCounty_id());
        }

        // 乡镇村社
        villageText.setText(formatTownVillage(info));

        if (info.getTown2() != null) {
            villageText.setTag(R.id.town_id, info.getTown2().getTown_id());
        }

        if (info.getVillage2() != null) {
            villageText.setTag(R.id.village_id, info.getVillage2().getVillage_id());
        }

        // SN号
        if (!TextUtils.isEmpty(info.getSN()) && !info.getSN().equals("0")) {
            snEdit.setText(info.getSN());
        }

        // 详细地址
        if (!TextUtils.isEmpty(info.getAddress())) {
            detailAddressEdit.setText(info.getAddress());
        }

        // 电站名称
        stationNameText.setText(info.getStationname().getName());
        stationNameText.setTag(R.id.name, info.getStationname().getName());
        stationNameText.setTag(R.id.uid, info.getStationname().getId());


        // 电话号码
        if (!TextUtils.isEmpty(info.getMobile())) {
            phoneEdit.setText(info.getMobile());
        }

        // 图片列表
        ArrayList<String> images = new ArrayList<>();

        // Needed before the slot URLs below are recorded.
        initImageNames();

        // The same prefixed URL goes into the picture list and into the slot, so
        // collectChangedImageFiles can match them exactly. Example: with img1 empty and img2 set,
        // the list holds one URL, imgname2 holds it, and imgname1 stays null.
        if (!TextUtils.isEmpty(info.getImg1())) {
            images.add("http://203.0.113.10/upload/" + info.getImg1());
            imageNames.put("imgname1", "http://203.0.113.10/upload/" + info.getImg1());
        }

        if (!TextUtils.isEmpty(info.getImg2())) {
            images.add("http://203.0.113.10/upload/" + info.getImg2());
            imageNames.put("imgname2", "http://203.0.113.10/upload/" + info.getImg2());
        }

        if (!TextUtils.isEmpty(info.getImg3())) {
            images.add("http://203.0.113.10/upload/" + info.getImg3());
            imageNames.put("imgname3", "http://203.0.113.10/upload/" + info.getImg3());
        }

        if (!TextUtils.isEmpty(info.getImg4())) {
            images.add("http://203.0.113.10/upload/" + info.getImg4());
            imageNames.put("imgname4", "http://203.0.113.10/upload/" + info.getImg4());

        }

        if (!TextUtils.isEmpty(info.getImg5())) {
            images.add("http://203.0.113.10/upload/" + info.getImg5());
            imageNames.put("imgname5", "http://203.0.113.10/upload/" + info.getImg5());
        }

        if (!TextUtils.isEmpty(info.getImg6())) {
            images.add("http://203.0.113.10/upload/" + info.getImg6());
            imageNames.put("imgname6", "http://203.0.113.10/upload/" + info.getImg6());
        }

        pictureView.setData(images);

    }

    /**
     * 格式化地区名称
     */
    private String formatAreaName(StationInfoEntity info) {
        // Returns an empty string unless all three parts are present; otherwise the parts are
        // joined with single spaces.
        if (info.getProvince2() == null || info.getCity2() == null || info.getArea2() == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(info.getProvince2().getProvince_name());
        sb.append(" ");
        sb.append(info.getCity2().getCity_name());
        sb.append(" ");
        sb.append(info.getArea2().getCounty_name());
        return sb.toString();
    }

    /**
     * 设置输入框是否可修改
     */
    private void setFieldsEnabled(boolean isEnabled) {
        // The station number field is switched too, although its row is hidden in add mode.
        stationNumEdit.setEnabled(isEnabled);
        userNameEdit.setEnabled(isEnabled);
        capacityEdit.setEnabled(isEnabled);
        stationTypeText.setEnabled(isEnabled);
        inverterBrandText.setEnabled(isEnabled);
        areaText.setEnabled(isEnabled);
        snEdit.setEnabled(isEnabled);
        phoneEdit.setEnabled(isEnabled);
        stationNameText.setEnabled(isEnabled);
        detailAddressEdit.setEnabled(isEnabled);
        villageText.setEnabled(isEnabled);
        priceEdit.setEnabled(isEnabled);
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // One loading dialog is reused for every upload and dismissed by either success callback.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    private void showSelector(List<? extends SelectorEntity> data) {
        initSelector();
        // The dialog is shown first and then given its items, so a dialog that is already open
        // just switches lists.
        if (!selectorDialog.isShowing()) {
            selectorDialog.show();
        }
        selectorDialog.setItems(data);
    }

    /**
     * 填充客户信息
     */
    private void fillUserInfo(StationUserInfoEntity info) {
        // 填充表单
        snEdit.setText(info.getNibiansn());
        // The chosen user's phone, capacity and address replace the form values, as does the SN
        // set just above; the typed user name stays unchanged.
        phoneEdit.setText(info.getPhone());
        capacityEdit.setText(info.getActualcapacity());
        detailAddressEdit.setText(info.getAddress());
    }

    private void showUserSelectDialog() {
        // The dialog and listener are created once. The listener reads userInfos, which onSuccess2
        // replaces just before each showing.
        if (userSelectDialog == null) {
            userSelectDialog = new StationUserDialog(this);
            userSelectDialog.setListener(new StationUserDialog.StationUserItemListener() {
                @Override
                public void onItemSelected(int position) {
                    fillUserInfo(userInfos.get(position));
                    userSelectDialog.dismiss();
                }
            });
        }
        userSelectDialog.show();
        userSelectDialog.setItems(userInfos);
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Checks run in a fixed order and only the first failing field's message is shown. Phone,
        // price, capacity and detail address are not checked here.
        String message = null;
        if (TextUtils.isEmpty(stationTypeText.getText().toString())) {
            message = "请选择电站类型";
        } else if (TextUtils.isEmpty(stationNameText.getText().toString())) {
            message = "请输入公司名称";
        } else if (TextUtils.isEmpty(areaText.getText().toString())) {
            message = "请选择电站地址";
        } else if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            message = "请输入用户姓名";
        } else if (TextUtils.isEmpty(inverterBrandText.getText().toString())) {
            message = "请选择逆变器品牌或第三方接入平台";
        } else if (TextUtils.isEmpty(lanText.getText().toString())) {
            message = "该电站经纬度未获取，请确认经纬度";
        } else if (TextUtils.isEmpty(villageText.getText().toString())) {
            message = "请选择乡级和村级行政区";
        } else if (pictureView.getData() == null || pictureView.getData().size() < 2) {
            message = "最少上传两张图片";
        } else if (TextUtils.isEmpty(snEdit.getText().toString())) {
            message = "请输入sn号";
        }

        if (TextUtils.isEmpty(message)) {
            return true;
        } else {
            showToast(message);
            return false;
        }
    }

    /**
     * 上传电站信息
     */
    private void uploadStation() {
        // Runs on the worker thread started by startUploadThread, so JSON building and image
        // compression stay off the UI thread.
        params.clear();
        params.put("table", buildStationJson());
        // Add mode sends every picture; edit mode sends only the slots whose images changed.
        imageFiles = isAdd ? collectImageFiles() : collectChangedImageFiles();

        // A null result means no images changed; an empty map still lets the request go out and
        // lets the success loop iterate safely.
        if (imageFiles == null) {
            imageFiles = new HashMap<>();
        }
        // The network call itself is posted back to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendRequestWithFiles(
                        isAdd ? "http://203.0.113.10/app/powerstation/nadd" : "http://203.0.113.10/app/powerstation/nedit",
                        params,
                        imageFiles,
                        isAdd ? "添加电站 " : "修改电站",
                        isAdd ? 773 : 775);
            }
        });
    }

    private void startUploadThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadStation();
            }
        }).start();
    }

    /**
     * 获取所有图片文件
     */
    private HashMap<String, File> collectImageFiles() {
        // Slot names follow picture order: index 0 becomes imgname1. A picture whose compressed
        // file is missing is skipped, which leaves a gap in the numbering.
        HashMap<String, File> files = new HashMap<>();

        String imagePath;
        File imageFile;

        int size = pictureView.getData().size();
        for (int i = 0; i < size; i++) {
            imagePath = ImageUtil.compressImageFile(getApplicationContext(), pictureView.getData().get(i));
            imageFile = new File(imagePath);

            if (imageFile.exists()) {
                files.put("imgname" + (i + 1), imageFile);
            }
        }
        return files;
    }

    /**
     * 构建地区编码
     */
    private String buildAreaCode() {
        // Joins the three area tags in province, city, county order; tags "1", "2" and "3" give
        // "[1,2,3]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(areaText.getTag(R.id.province_id));
        sb.append(",");
        sb.append(areaText.getTag(R.id.city_id));
        sb.append(",");
        sb.append(areaText.getTag(R.id.area_id));
        sb.append("]");
        return sb.toString();
    }

    /**
     * 检查哪个图片改变过
     *
     * @return 修改过的图片文件，没有时返回 null
     */
    public HashMap<String, File> collectChangedImageFiles() {
        // 没有变化
        List<String> nonUrlImagePaths = pictureView.getNoHttpFromData();
        // When getNoHttpFromData yields nothing, no slot is replaced and uploadStation sends no
        // files.
        if (nonUrlImagePaths == null || nonUrlImagePaths.size() == 0) {
            return null;
        }

        initImageNames();
        try {
            HashMap<String, String> updateImages = new HashMap<>();
            // A slot is freed when its stored URL is not among the current pictures; slots holding
            // null are always freed.
            Iterator<Map.Entry<String, String>> iterator = imageNames.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                boolean isContains = false;
                for (String url : pictureView.getData()) {
                    if (!TextUtils.isEmpty(entry.getValue()) && entry.getValue().equals(url)) {
                        isContains = true;
                    }
                }

                if (!isContains) {
                    updateImages.put(entry.getKey(), null);
                }
            }
            // Each new path takes the lowest freed slot in order 1 to 6, and paths beyond the free
            // slots are dropped. Example: slots 1 to 3 held URLs, the image in slot 2 was removed
            // and one photo was added; free slots are 2, 4, 5 and 6, and the photo goes to
            // imgname2.
            for (int i = 0; i < nonUrlImagePaths.size(); i++) {
                if (updateImages.containsKey("imgname1") && updateImages.get("imgname1") == null) {
                    updateImages.put("imgname1", nonUrlImagePaths.get(i));
                } else if (updateImages.containsKey("imgname2") && updateImages.get("imgname2") == null) {
                    updateImages.put("imgname2", nonUrlImagePaths.get(i));
                } else if (updateImages.containsKey("imgname3") && updateImages.get("imgname3") == null) {
                    updateImages.put("imgname3", nonUrlImagePaths.get(i));
                } else if (updateImages.containsKey("imgname4") && updateImages.get("imgname4") == null) {
                    updateImages.put("imgname4", nonUrlImagePaths.get(i));
                } else if (updateImages.containsKey("imgname5") && updateImages.get("imgname5") == null) {
                    updateImages.put("imgname5", nonUrlImagePaths.get(i));
                } else if (updateImages.containsKey("imgname6") && updateImages.get("imgname6") == null) {
                    updateImages.put("imgname6", nonUrlImagePaths.get(i));
                }
            }

            // Freed slots that received no new path still hold null and are skipped, so only
            // filled slots produce compressed files.
            if (updateImages.size() > 0) {
                HashMap<String, File> fileHashMap = new HashMap<>();
                for (Map.Entry<String, String> entry : updateImages.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        String filePath = ImageUtil.compressImageFile(getApplicationContext(), entry.getValue());
                        if (!TextUtils.isEmpty(filePath)) {
                            fileHashMap.put(entry.getKey(), new File(filePath));
                        }
                    }
                }
                return fileHashMap;
            }
        } catch (IndexOutOfBoundsException e) {

        } catch (NullPointerException e) {

        }
        // Reached when no slot was freed, or when an index or null error above was caught.
        return null;
    }

    public String buildStationJson() {
        StationDetailsEntity entity = new StationDetailsEntity();
        // Requires the name, uid, inverter and type tags, which the pickers, fillStationInfo or
        // the preset type set.
        entity.setStation_name(stationNameText.getTag(R.id.name).toString());
        entity.setStation_tid(stationNameText.getTag(R.id.uid).toString());
        entity.setInverter_num(inverterBrandText.getTag().toString());

        entity.setSn_num(TextUtils.isEmpty(snEdit.getText().toString()) ? "" : snEdit.getText().toString());

        entity.setStation_type(stationTypeText.getTag().toString());

        // A trailing dot from the decimal filter is removed: "12." becomes "12", while "12.5" is
        // kept as is.
        entity.setTotal_num(TextUtils.isEmpty(capacityEdit.getText().toString()) ? "" :
                capacityEdit.getText().toString().endsWith(".")
                        ? (capacityEdit.getText().toString().substring(0, capacityEdit.getText().toString().length() - 1)) :
                        (capacityEdit.getText().toString()));

        entity.setUser_name(userNameEdit.getText().toString());
        // The submitting user's id comes from the stored preferences.
        entity.setId(PreferenceStore.UserPrefs.getUserId());
        entity.setAddress(TextUtils.isEmpty(detailAddressEdit.getText().toString()) ? "" : detailAddressEdit
                .getText()
                .toString());
        entity.setPhone(!TextUtils.isEmpty(phoneEdit.getText().toString()) ? phoneEdit.getText().toString() : "");
        entity.setStation_typename(inverterBrandText.getText().toString());
        // The county is the last word of the area text.
        entity.setStation_qu(getCountyName());

        if (areaText.getTag(R.id.province_id) != null) {
            entity.setProvince2((String) areaText.getTag(R.id.province_id));
        }

        if (areaText.getTag(R.id.city_id) != null) {
            entity.setCity2((String) areaText.getTag(R.id.city_id));
        }

        if (areaText.getTag(R.id.area_id) != null) {
            entity.setArea2((String) areaText.getTag(R.id.area_id));
        }

        if (villageText.getTag(R.id.town_id) != null) {
            entity.setTown2((String) villageText.getTag(R.id.town_id));
        }

        if (villageText.getTag(R.id.village_id) != null) {
            entity.setVillage2((String) villageText.getTag(R.id.village_id));
        }
        // Sent as the bracketed id list built by buildAreaCode.
        entity.setStation_address(buildAreaCode());

        // 获取经纬度
        String[] lans = lanText.getText().toString().split(",");
        // lanText must hold "longitude,latitude"; anything that does not split into exactly two
        // parts leaves both coordinates unset.
        if (lans != null && lans.length == 2) {
            entity.setJingdu(lans[0]);
            entity.setWeidu(lans[1]);
        }

        // Edits identify the record by number and id; new stations have neither.
        if (!isAdd) {
            entity.setStation_num(stationNumEdit.getText().toString());
            entity.setStation_id(stationId);
        }

        if (!TextUtils.isEmpty(priceEdit.getText().toString())) {
            entity.setPrice(priceEdit.getText().toString());
        }

        return new Gson().toJson(entity).toString();
    }

    @Override
    protected void onSuccess2(String json, String msg, int requestCode) {
        super.onSuccess2(json, msg, requestCode);

        try {
            // List responses are expected to carry their items in a "data" array.
            JSONObject dataObject = new JSONObject(json);
            JSONArray dataArray = null;
            if (dataObject.has("data")) {
                dataArray = dataObject.getJSONArray("data");
            }


            List<? extends SelectorEntity> data = null;
            // The list codes cache their list and fall through to showSelector below; the other
            // codes return from within their case.
            switch (requestCode) {
                case 768:
                    data = (List<StationDataEntity>) JsonParser.getInstance().fromJson(dataArray.toString(), new
                            TypeToken<List<StationDataEntity>>() {
                            }.getType());
                    categoryList = (List<StationDataEntity>) data;
                    break;
                case 769:
                    data = (List<StationDataEntity>) JsonParser.getInstance().fromJson(dataArray.toString(), new
                            TypeToken<List<StationDataEntity>>() {
                            }.getType());
                    stationTypeList = (List<StationDataEntity>) data;
                    break;
                case 770:
                    data = (List<InverterEmtity>) JsonParser.getInstance().fromJson(dataArray.toString(), new
                            TypeToken<List<InverterEmtity>>() {
                            }.getType());
                    inverterList = (List<InverterEmtity>) data;
                    break;
                case 771:
                    data = (List<StationTitleEntity>) JsonParser.getInstance().fromJson(dataArray.toString(), new TypeToken<List<StationTitleEntity>>() {
                    }.getType());
                    stationTitles = (List<StationTitleEntity>) data;
                    break;
                case 773: // 添加和修改电站共用回调
                case 775:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    confirmButton.setClickable(true);
                    // Deletes the compressed copies that were just uploaded.
                    for (Map.Entry<String, File> entry : imageFiles.entrySet()) {
                        if (entry.getValue() != null && entry.getValue().exists()) {
                            entry.getValue().delete();
                        }
                    }

                    ToastUtil.show(this, isAdd ? "添加成功!" : "修改成功!");
                    // RESULT_OK lets the caller know a station was added or changed.
                    setResult(RESULT_OK);
                    finish();
                    return;
                case 774:
                    // The whole response is parsed into a single station entity.
                    fillStationInfo(JsonParser.getInstance().parseEntity(json, StationInfoEntity.class));
                    return;
                case 776:
                    userInfos = (List<StationUserInfoEntity>) JsonParser.getInstance().fromJson(dataArray.toString(), new TypeToken<List<StationUserInfoEntity>>() {
                    }.getType());

                    showUserSelectDialog();
                    return;
                default:
                    return;
            }
            showSelector(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取区县名字
     */
    public String getCountyName() {
        // Takes the last space-separated word: "ProvA CityB CountyC" gives "CountyC", and empty
        // text gives "".
        String[] areas = areaText.getText().toString().split(" ");
        if (areas == null) {
            return "";
        }
        return areas[areas.length - 1];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picture view receives every result first so it can handle its own image picks.
        pictureView.onPictureResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) { // 选择地区
            Bundle bundle = data.getExtras();
            String areaName = bundle.getString("areaName");
            areaText.setText(areaName);
            ArrayList<String> areaIDS = bundle.getStringArrayList("areaID");
            String province_id, city_id, area_id;

            try {
                // 省、市、区编号
                province_id = areaIDS.get(0);
                city_id = areaIDS.get(1);
                area_id = areaIDS.get(2);

                // 保存地区信息
                areaText.setTag(R.id.province_id, province_id);
                areaText.setTag(R.id.city_id, city_id);
                areaText.setTag(R.id.area_id, area_id);
            } catch (IndexOutOfBoundsException e) {
                // Fewer than three ids clears the area text, so validateInput asks for the area
                // again.
                areaText.setText("");
            }

            // 清空乡镇村社
            if (!TextUtils.isEmpty(villageText.getText().toString())) {
                villageText.setText("");
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK) { // 选择经纬度
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            // Longitude comes first, matching the order buildStationJson splits.
            lanText.setText(longitude + "," + latitude);
        } else if (requestCode == VillagesTownsAc.requestCode && resultCode == RESULT_OK) {
            villageText.setText(data.getStringExtra("townVillage"));
            villageText.setTag(R.id.town_id, data.getStringExtra("town_id"));
            villageText.setTag(R.id.village_id, data.getStringExtra("village_id"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm: // 点击修改按钮
                // 使所有输入框可修改
                if (confirmButton.getText().toString().equals("修改")) {
                    confirmButton.setText("取消");
                    commitText.setVisibility(View.VISIBLE);
                    lanUpdateText.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.VISIBLE);
                    pictureView.setStatus(6);
                    setFieldsEnabled(true);
                } else { // 点击取消按钮
                    confirmButton.setText("修改");
                    lanUpdateText.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.GONE);
                    pictureView.setStatus(7);
                    setFieldsEnabled(false);
                    commitText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_commit: // 点击提交按钮
                if (validateInput()) {
                    showLoading();
                    // Upload runs on a new thread; the loading dialog stays until a success
                    // callback dismisses it.
                    startUploadThread();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.ac_add_dianzhan);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectorDialog != null && selectorDialog.isShowing()) {
            selectorDialog.dismiss();
        }
        // locationClient is always created in initViews, so it is never null here.
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Only these location types count as a usable fix; anything else shows a failure toast and
        // a hint.
        if (bdLocation != null && (bdLocation.getLocType() == 61
                || bdLocation.getLocType() == 161
                || bdLocation.getLocType() == 66)
                ) {
            final String longitude = String.valueOf(bdLocation.getLongitude());
            final String latitude = String.valueOf(bdLocation.getLatitude());
            System.out.println(bdLocation.getLocType() + "-------" + longitude + "-----" + latitude);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lanText.setText(longitude + "," + latitude);
                }
            });
        } else {
            showToast("定位失败，请重新定位");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lanText.setHint("定位失败");
                }
            });
        }
    }

    @Override
    protected void onRequestSuccess(String json, String msg, int requestCode) {
        // Shows the server message, re-enables the confirm button and closes the loading dialog.
        super.onRequestSuccess(json, msg, requestCode);
        ToastUtil.show(this, msg);
        confirmButton.setClickable(true);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
