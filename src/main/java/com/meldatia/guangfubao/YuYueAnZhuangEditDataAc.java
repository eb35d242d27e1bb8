/*
 * Collects an installation booking: contact details, a province/city/area address chosen from
 * cascading spinners, roof-tile material, room-card and free/paid choices, and picked photos, then
 * submits them as a multipart request. Address lists load as a chain: loading provinces fills the
 * province spinner, a province selection requests its cities, and a city selection requests its
 * areas. Responses come back through onSuccess2, dispatched by the integer tag passed with each
 * request. Photo slots share one image picker, and three index fields record which slot started
 * the picker so onActivityResult knows where the returned file belongs.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.YuYueDianZhan;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.TextFormatUtil;

import app.user.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：安装预约填写资料界面
 */
public class YuYueAnZhuangEditDataAc extends BaseActivity {

    private EditText nameEdit, mobileEdit, addressEdit;
    private Spinner provinceSpinner, citySpinner, areaSpinner;
    // 省份编号信息
    private List<String> provinceNames;
    // 城市编号信息
    private List<String> cityNames;
    // 区域编号信息
    private List<String> areaNames;
    // 省份信息
    private HashMap<List<String>, List<String>> provinceMap;
    // 城市信息
    private HashMap<List<String>, List<String>> cityMap;
    // 区域信息
    private HashMap<List<String>, List<String>> areaMap;
    /**
     * These hold area ids, not display names: each is read from the id list at the position the
     * spinner reports, while the spinner itself shows the parallel name list.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedArea;
    private EditText materialEdit;
    String personName, mobile, address, materialType;
    /**
     * Sent as the roomcard parameter; 1 after the yes button in the room-card group is checked, 0
     * by default or after no.
     */
    int roomCardValue = 0;
    private ImageView wapianImage1, wapianImage2, wapianImage3, wapianImage4;
    private ImageView wapianImage5, wapianImage6, wapianImage7, wapianImage8;
    private ImageView idCardImage1, idCardImage2, hukouBookImage1, hukouBookImage2;
    /**
     * Each image click sets one of these to its slot number (1 to 8 for roof photos, 1 or 2 for
     * the others) and zeroes the other two, so at most one is non-zero when the picker result
     * arrives.
     */
    private int wapianIndex = 0, idCardIndex = 0, hukouIndex = 0;
    /**
     * Set only by the free/paid radio group listener to mianfei or zifei, and sent unchanged as
     * the types parameter.
     */
    String type;
    /**
     * Supplies the action bar title and the powers value sent as power1; onCreate reads it before
     * initViews because initViews uses it at once.
     */
    private YuYueDianZhan yuYueBean;
    /**
     * Gate the submit check: one roof photo in any of the eight slots is enough for the first
     * flag, while both identity-card sides must be picked.
     */
    private boolean wapianUploaded = false, idCardFrontUploaded = false, idCardBackUploaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_yuyueanzhuang_edit_data);
        yuYueBean = (YuYueDianZhan) getIntent().getSerializableExtra("bean");
        initViews();
    }

    /**
     * Reused across submit attempts; each successful check overwrites every key, so no stale
     * values remain from an earlier attempt.
     */
    private HashMap<String, String> submitParams = new HashMap<>();
    /**
     * Keyed by upload field name; picking a slot again replaces its earlier file rather than
     * adding another.
     */
    private HashMap<String, File> files = new HashMap<>();

    /**
     * Looks up every widget and attaches all listeners before loadProvinces runs, so the province
     * response finds its spinner and listener ready.
     */
    private void initViews() {
        setActionBarTitleText(this, yuYueBean.getName());
        bindBackButton(this);

        TextView infoText = (TextView) findViewById(R.id.tv_free_info_hyzx_eddata);
        RadioButton freeYesRadio = (RadioButton) findViewById(R.id.rb_yes_free_hyzx_eddata);
        RadioButton freeNoRadio = (RadioButton) findViewById(R.id.rb_no_free_hyzx_eddata);

        // 证件照片选择图片控件
        idCardImage1 = (ImageView) findViewById(R.id.img_idcardimage1_hyzx_eddata);
        idCardImage2 = (ImageView) findViewById(R.id.img_idcardimage2_hyzx_eddata);
        // Opens the shared picker and marks identity-card slot 1 as the destination, clearing the
        // other indexes so onActivityResult does not route the file elsewhere.
        idCardImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                idCardIndex = 1;
                wapianIndex = 0;
                hukouIndex = 0;
            }
        });
        idCardImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                idCardIndex = 2;
                wapianIndex = 0;
                hukouIndex = 0;
            }
        });
        // 户口照片选择图片控件
        hukouBookImage1 = (ImageView) findViewById(R.id.img_hukoubookimage1_hyzx_eddata);
        hukouBookImage2 = (ImageView) findViewById(R.id.img_hukoubookimage2_hyzx_eddata);
        // Same pattern for the household-book slots; onActivityResult checks these indexes first,
        // before roof and identity-card ones.
        hukouBookImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                hukouIndex = 1;
                wapianIndex = 0;
                idCardIndex = 0;
            }
        });
        hukouBookImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                hukouIndex = 2;
                wapianIndex = 0;
                idCardIndex = 0;
            }
        });

        // 瓦片照片选择控件
        wapianImage1 = (ImageView) findViewById(R.id.img_wapianimage1);
        wapianImage2 = (ImageView) findViewById(R.id.img_wapianimage2);
        wapianImage3 = (ImageView) findViewById(R.id.img_wapianimage3);
        wapianImage4 = (ImageView) findViewById(R.id.img_wapianimage4);
        wapianImage5 = (ImageView) findViewById(R.id.img_wapianimage5);
        wapianImage6 = (ImageView) findViewById(R.id.img_wapianimage6);
        wapianImage7 = (ImageView) findViewById(R.id.img_wapianimage7);
        wapianImage8 = (ImageView) findViewById(R.id.img_wapianimage8);

        // Roof photo slots 1 to 8 each set wapianIndex to their own number; every other handler
        // repeats this with its own value.
        wapianImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                wapianIndex = 1;
                idCardIndex = 0;
                hukouIndex = 0;
            }
        });
        wapianImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                wapianIndex = 2;
                idCardIndex = 0;
                hukouIndex = 0;
            }
        });
        wapianImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                wapianIndex = 3;
                idCardIndex = 0;
                hukouIndex = 0;
            }
        });
        wapianImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                wapianIndex = 4;
                idCardIndex = 0;
                hukouIndex = 0;
            }
        });
        wapianImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                wapianIndex = 5;
                idCardIndex = 0;
                hukouIndex = 0;
            }
        });
        wapianImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                wapianIndex = 6;
                idCardIndex = 0;
                hukouIndex = 0;
            }
        });
        wapianImage7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                wapianIndex = 7;
                idCardIndex = 0;
                hukouIndex = 0;
            }
        });
        wapianImage8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUtil.showImagePicker(YuYueAnZhuangEditDataAc.this);
                wapianIndex = 8;
                idCardIndex = 0;
                hukouIndex = 0;
            }
        });
        // 其它控件
        nameEdit = (EditText) findViewById(R.id.et_name_hyzx_eddata);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_hyzx_eddata);
        addressEdit = (EditText) findViewById(R.id.et_addr_hyzx_eddata);
        materialEdit = (EditText) findViewById(R.id.et_wapian_hyzx_eddata);
        provinceSpinner = (Spinner) findViewById(R.id.spinner_province_hyzx_eddata);
        citySpinner = (Spinner) findViewById(R.id.spinner_city__hyzx_eddata);
        areaSpinner = (Spinner) findViewById(R.id.spinner_quyu_hyzx_eddata);
        RadioGroup freeRadioGroup = (RadioGroup) findViewById(R.id.rg_free_hyzx_eddata);
        RadioGroup roomcardRadioGroup = (RadioGroup) findViewById(R.id.rg_roomcard_hyzx_eddata);

        // Any other checked id leaves type unchanged.
        freeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_yes_free_hyzx_eddata:
                        type = "mianfei";
                        break;
                    case R.id.rb_no_free_hyzx_eddata:
                        type = "zifei";
                        break;
                }
            }
        });
        roomcardRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_yes_roomcard_hyzx_eddata:
                        roomCardValue = 1;
                        break;
                    case R.id.rb_no_roomcard_hyzx_eddata:
                        roomCardValue = 0;
                        break;
                }
            }
        });
        Button applyBtn = (Button) findViewById(R.id.btn_submit_hyzx_eddata);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only when validation passes; tag 4 routes the server reply to the
                // booking-success branch of onSuccess2.
                if (checkAndFillParams()) {
                    sendRequestWithFiles("http://203.0.113.10/app/yuyuepower/edit?s=s", submitParams, files, "安装订单预约", 4);
                }
            }
        });
        // 省功能选择
        provinceSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int arg2, long arg3) {
                        // Position arg2 indexes the id list because it is parallel to the name
                        // list given to the adapter; for example, choosing the third shown name
                        // sends the third id to loadCities.
                        selectedProvince = provinceNames.get(arg2);
                        loadCities(selectedProvince);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Picking a city triggers the area request, finishing the cascade.
                selectedCity = cityNames.get(arg2);
                loadAreas(selectedCity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Last step of the chain; no further request follows.
                selectedArea = areaNames.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // 默认加载省信息
        loadProvinces();
    }

    /**
     * Reads the form, checks fields in a fixed order, and stops at the first failure, showing only
     * that message in a reminder dialog and returning false. Only when every check passes does it
     * fill submitParams and return true.
     */
    private boolean checkAndFillParams() {
        personName = nameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        address = addressEdit.getText().toString().trim();
        materialType = materialEdit.getText().toString().trim();

        Bundle bundle = new Bundle();
        String msg = null;
        if (TextFormatUtil.isBlank(personName)) {
            msg = "姓名不能为空！";
        } else if (TextFormatUtil.isBlank(mobile) || mobile.length() != 11) {
            msg = "电话不能为空 或 格式错误！";
        } else if (TextFormatUtil.isBlank(address)) {
            msg = "详细地址不能为空！";
        } else if (TextFormatUtil.isBlank(materialType)) {
            msg = "瓦片材质不能为空！";
        } else if (!wapianUploaded) {
            msg = "屋面照片不能为空！";
        } else if (!(idCardFrontUploaded && idCardBackUploaded)) {
            msg = "身份证照片不能为空！(须正反面各一张)";
        } else {
            // The three selected values are area ids taken from the spinners, not their displayed
            // names.
            submitParams.put("name", personName);
            submitParams.put("mobile", mobile);
            submitParams.put("province", selectedProvince);
            submitParams.put("city", selectedCity);
            submitParams.put("area", selectedArea);
            submitParams.put("addr", address);
            submitParams.put("roomcard", String.valueOf(roomCardValue));
            submitParams.put("wapian", materialType);
            submitParams.put("power1", yuYueBean.getPowers());
            submitParams.put("uid", PreferenceStore.UserPrefs.getUserId());
            submitParams.put("types", type);
            return true;
        }
        bundle.putString("message", msg);
        startActivityNoAnim(ReminderDialogBox.class, bundle);
        return false;
    }

    // 加载省信息
    private void loadProvinces() {
        // params is a shared map from the base class, so each loader clears it first; otherwise a
        // city request would still carry the previous provinceid, for example.
        params.clear();
        requestPostWithType("http://203.0.113.10/app/area/province", params, "获取省份信息", 1);
    }

    // 加载城市信息
    protected void loadCities(String provinceid) {
        // The province id picked from the province spinner is sent here.
        params.clear();
        params.put("provinceid", provinceid);
        requestPostWithType("http://203.0.113.10/app/area/city", params, "获取城市信息", 2);

    }

    // 加载区域信息
    protected void loadAreas(String cityid) {
        params.clear();
        params.put("cityid", cityid);
        requestPostWithType("http://203.0.113.10/app/area/areas", params, "获取区域信息", 3);

    }

    /**
     * Handles successful replies by the tag each request passed: 1, 2 and 3 rebuild the province,
     * city and area spinners from the reply, and 4 finishes the booking.
     */
    @Override
    protected void onSuccess2(String data, String msg, int type) {
        super.onSuccess2(data, msg, type);
        ArrayAdapter<String> adapter = null;
        switch (type) {
            case 1:
                data.toString();
                provinceMap = this.parseAreaMap(data, "province");
                // parseAreaMap puts exactly one entry in the map, so the first key is the id list
                // and its value is the parallel name list.
                provinceNames = provinceMap.keySet().iterator().next();
                List<String> provinceValues = provinceMap.get(provinceNames);
                adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, provinceValues);
                provinceSpinner.setAdapter(adapter);
                break;
            // Replacing the city adapter gives a new list whose selection drives loadAreas through
            // the city listener.
            case 2:
                data.toString();
                cityMap = this.parseAreaMap(data, "city");
                cityNames = cityMap.keySet().iterator().next();
                List<String> cityValues = cityMap.get(cityNames);
                adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, cityValues);
                citySpinner.setAdapter(adapter);
                break;
            case 3:
                data.toString();
                areaMap = this.parseAreaMap(data, "area");
                areaNames = areaMap.keySet().iterator().next();
                List<String> areaValues = areaMap.get(areaNames);

                adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, areaValues);
                areaSpinner.setAdapter(adapter);
                break;
            // After a booking succeeds, sets the shared session mode to 4, opens the main screen,
            // shows a confirmation dialog, and closes this screen so a back press cannot return to
            // the submitted form.
            case 4:
                MyApp.sessionMode = 4;
                openActivity(MainAc.class);
                Bundle bundle = new Bundle();
                bundle.putString("message", "预约成功！您可以在我的预约 中查看");
                startActivityNoAnim(ReminderDialogBox.class, bundle);
                finish();
                break;
        }
    }

    /**
     * 解析省、市、区信息
     */
    private HashMap<List<String>, List<String>> parseAreaMap(String data, String key) {
        // The whole array becomes one map entry: the id list as key and the name list as value, in
        // matching order. For an array of two objects, both lists have two items and index 1 of
        // each comes from the second object.
        HashMap<List<String>, List<String>> map = new HashMap<List<String>, List<String>>();
        List<String> namesList = new ArrayList<String>();
        List<String> valuesList = new ArrayList<String>();

        try {
            JSONArray jsonArray = new JSONObject(data).getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                namesList.add(object.getString("areaid"));
                valuesList.add(object.getString("name"));
            }
            // Reached only if every element parsed; a JSONException before this line returns the
            // map empty.
            map.put(namesList, valuesList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Turns the picker result into a file and routes it to the slot recorded by the index fields.
     * Nothing changes when no file comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = ImageUtil.handleImageResult(this, requestCode, data, 400);
        if (file != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(
                    file.getPath());
            // Household-book slots return early, so roof and identity-card flags are never set by
            // them.
            if (hukouIndex == 1) {
                files.put("hukoubookimage1", file);
                hukouBookImage1.setImageBitmap(bitmap);
                return;
            } else if (hukouIndex == 2) {
                files.put("hukoubookimage2", file);
                hukouBookImage2.setImageBitmap(bitmap);
                return;
            }
            // A roof photo in any slot sets the same flag, so the check passes after one picture.
            if (wapianIndex == 1) {
                files.put("wapianimage1", file);
                wapianImage1.setImageBitmap(bitmap);
                wapianUploaded = true;
            } else if (wapianIndex == 2) {
                files.put("wapianimage2", file);
                wapianImage2.setImageBitmap(bitmap);
                wapianUploaded = true;
            } else if (wapianIndex == 3) {
                files.put("wapianimage3", file);
                wapianImage3.setImageBitmap(bitmap);
                wapianUploaded = true;
            } else if (wapianIndex == 4) {
                files.put("wapianimage4", file);
                wapianImage4.setImageBitmap(bitmap);
                wapianUploaded = true;
            } else if (wapianIndex == 5) {
                files.put("wapianimage5", file);
                wapianImage5.setImageBitmap(bitmap);
                wapianUploaded = true;
            } else if (wapianIndex == 6) {
                files.put("wapianimage6", file);
                wapianImage6.setImageBitmap(bitmap);
                wapianUploaded = true;
            } else if (wapianIndex == 7) {
                files.put("wapianimage7", file);
                wapianImage7.setImageBitmap(bitmap);
                wapianUploaded = true;
            } else if (wapianIndex == 8) {
                files.put("wapianimage8", file);
                wapianImage8.setImageBitmap(bitmap);
                wapianUploaded = true;
            } else if (idCardIndex == 1) {
                files.put("idcardimage1", file);
                idCardImage1.setImageBitmap(bitmap);
                idCardFrontUploaded = true;
            } else if (idCardIndex == 2) {
                files.put("idcardimage2", file);
                idCardImage2.setImageBitmap(bitmap);
                idCardBackUploaded = true;
            }
        }
    }
}
