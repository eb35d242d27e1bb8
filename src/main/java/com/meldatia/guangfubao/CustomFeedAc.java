/*
 * Collects a fault report for a power station and sends it to the server. Another screen starts it
 * through start() with a type key, which sets the title and the fault code. The user types a
 * station name and taps search (request code 289); the matches appear in a selector dialog.
 * Picking one writes the name into the field and the station id into the field's tag. Submit
 * checks the input, gathers compressed photos from the picture view and sends everything as a
 * multipart request (code 291); on success it shows a message and closes.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.SelectorDialog;
import com.meldatia.entity.SearchStationEntity;
import com.meldatia.tool.ImageUtil;
import com.meldatia.view.picture.PictureView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CustomFeedAc extends BaseActivity {
    private String feedType;
    private TextView commitView;
    private EditText stationSearchEdit;
    private EditText phoneEdit;
    private EditText suggestionEdit;
    private PictureView pictureView;
    private FrameLayout stationSearchFrame;
    private SelectorDialog stationDialog;
    private List<SearchStationEntity> stations;
    private ImageView instructImage;

    private void submitFeedback() {
        params.clear();
        params.put("userid", PreferenceStore.UserPrefs.getUserId());
        params.put("mobile", phoneEdit.getText().toString());
        params.put("describe", suggestionEdit.getText().toString());
        // The station id comes from the edit field's tag, set only when the user picks a dialog
        // entry, so a typed name without a pick sends null here.
        params.put("pid", (String) stationSearchEdit.getTag());
        // Maps the type key to a fault code: no_electric gives "1", destroy_station "2",
        // destroy_inverter "3", and any other key keeps the default "1".
        String faultType = "1";
        if (feedType.equals("no_electric")) {
            faultType = "1";
        } else if (feedType.equals("destroy_station")) {
            faultType = "2";
        } else if (feedType.equals("destroy_inverter")) {
            faultType = "3";
        }
        params.put("fault", faultType);
        HashMap<String, File> imgs = collectImages();
        //图片可能为空
        if (imgs == null) {
            imgs = new HashMap<>();
        }
        sendRequestWithFiles("http://203.0.113.10/app/CustomerService/addfeedback/", params, imgs, "提交用户反馈", 291);
    }

    //收集图片
    private HashMap<String, File> collectImages() {
        HashMap<String, File> imgs = new HashMap<>();
        // Each picked path is compressed first, and the resulting file is added only if it exists.
        // Keys use the 1-based index, so a missing file leaves a gap; for example, if the second
        // of three is missing, the keys are imgname1 and imgname3.
        for (int i = 0, count = pictureView.getData().size(); i < count; i++) {
            String newStr = (String) pictureView.getData().get(i);
            newStr = ImageUtil.compressImageFile(getApplicationContext(), newStr);
            File f = new File(newStr);
            if (f.exists())
                imgs.put("imgname" + (i + 1), f);
        }
        return imgs;
    }

    //搜索电站
    private void searchStation(String name) {
        params.clear();
        params.put("name", name);
        requestPostWithType("http://203.0.113.10/app/CustomerService/findname/", params, "获取用户反馈电站", 289);
    }

    private void initViews() {
        // The "type" extra is required: a null value throws on the first equals, and an unknown
        // key leaves the title null.
        feedType = getIntent().getStringExtra("type");
        bindBackButton(this);
        String title = null;
        if (feedType.equals("no_electric"))
            title = "发电问题";
        else if (feedType.equals("destroy_station"))
            title = "电站损坏";
        else if (feedType.equals("destroy_inverter"))
            title = "逆变器故障";
        setActionBarTitleText(this, title);
        instructImage= (ImageView) findViewById(R.id.iv_feed_instruct);
        stationSearchFrame = (FrameLayout) findViewById(R.id.fl_feed_name_right);
        stationSearchEdit = (EditText) findViewById(R.id.edit_station_search);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        suggestionEdit = (EditText) findViewById(R.id.edit_suggestion);
        commitView = (TextView) findViewById(R.id.tv_commit);
        pictureView = (PictureView) findViewById(R.id.pv_picture);
        commitView.setOnClickListener(this);
        stationSearchFrame.setOnClickListener(this);
        // The instruction image is shown only for station damage reports.
        if (feedType.equals("destroy_station")) {
            instructImage.setVisibility(View.VISIBLE);
        }
    }

    //搜索电站数据弹出框
    private void showStationDialog() {
        // The dialog is built once and reused. The selection listener reads stations when an item
        // is picked, so it always indexes the latest search result.
        if (stationDialog == null) {
            stationDialog = new SelectorDialog<SearchStationEntity>(this);
            stationDialog.setListener(new SelectorDialog.SelectorItemListener() {
                @Override
                public void onItemSelected(int position) {
                    stationSearchEdit.setText(stations.get(position).getName());
                    stationSearchEdit.setTag(stations.get(position).getId());
                    stationDialog.dismiss();
                }
            });
        }
        if (!stationDialog.isShowing()) {
            stationDialog.show();
        }
        // Items are set on every call, so a repeated search refreshes the list in a dialog that is
        // already open.
        stationDialog.setItems(stations);
    }

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, CustomFeedAc.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    //验证输入项是否合法
    private boolean validateInput() {
        String message = null;
        // The station check fails only when both the typed name and the selected id are empty, so
        // typed text alone passes; the phone and suggestion fields must not be empty.
        if (TextUtils.isEmpty(stationSearchEdit.getText().toString()) && TextUtils.isEmpty((String) stationSearchEdit.getTag()))
            message = "请输入电站名称";
        else if (TextUtils.isEmpty(phoneEdit.getText().toString()))
            message = "请输入用户手机号";
        else if (TextUtils.isEmpty(suggestionEdit.getText().toString()))
            message = "请输入您的建议";
        else
            return true;
        showToast(message);
        return false;
    }

    @Override
    protected void onSuccess2(String data, String message, int requestCode) {
        super.onSuccess2(data, message, requestCode);
        if (requestCode == 289) {
            // The station list sits in the response's "data" field; a null or empty list ends with
            // a message and no dialog.
            String data1 = JsonParser.getInstance().getString(data, "data");
            stations = (List<SearchStationEntity>) JsonParser.getInstance().fromJsonType(data1, new TypeToken<List<SearchStationEntity>>() {
            }.getType());
            if (stations == null || stations.size() == 0) {
                showToast("暂无该电站");
                return;
            }
            showStationDialog();
        } else if (requestCode == 291) {

            showToast("您的建议提交成功，请等待！");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_feed_name_right:
                // A search is sent only for a non-empty name; an empty field shows the same prompt
                // that validation uses.
                if (!TextUtils.isEmpty(stationSearchEdit.getText().toString())) {
                    searchStation(stationSearchEdit.getText().toString());
                } else {
                    showToast("请输入电站名称");
                }
                break;
            case R.id.tv_commit:
                if (validateInput())
                    submitFeedback();
                break;
        }
    }

    //选择的照片交给图片控件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the picture view so that chosen or captured photos are
        // added to its data list, which collectImages later reads.
        pictureView.onPictureResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_custome_feed);
        initViews();
    }
}
