/*
 * Shows one reminder's details, chosen by the id and type extras of the launching intent. initView
 * reads the extras and binds labelled rows. Each onResume posts a details request tagged 273 to an
 * endpoint picked by the type. onSuccess2 parses the reply into detailsEntity, fills the text
 * rows, builds the follow-up history list and loads image addresses. The click handlers share
 * detailsEntity and do nothing until it has loaded; tapping the phone row asks before opening the
 * dialer.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.RemindHistoryAdapter;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.entity.RemindDetailsEntity;
import com.meldatia.view.AutoListView;
import com.meldatia.view.picture.PictureView;

import java.io.Serializable;
import java.util.ArrayList;

public class RemindDetailsAc extends BaseActivity {

    /**
     * Both come from intent extras; a remindType of "user_feed" selects the user endpoint and
     * shows the picture and history sections.
     */
    private String remindId, remindType;
    private TextView stationNameView, lookView, changeView;
    private TextView addressView, contactView, phoneView, questionView, personView, stateView, suggestionView;
    private PictureView pictureView;//图片展示
    private RelativeLayout historyLayout;//跟进记录
    private AutoListView historyList;//跟进记录
    private RemindHistoryAdapter historyAdapter;
    /**
     * Null until the first successful 273 reply, and replaced on every later one; station-page
     * clicks read it.
     */
    private RemindDetailsEntity detailsEntity;

    private void requestDetails() {
        params.clear();
        params.put("pid", remindId);
        String url = "";
        // equals is called on remindType, so the type extra must be present or this throws a
        // NullPointerException.
        if (remindType.equals("user_feed")) {
            url = "http://203.0.113.10/app/userSremind/infos/";
        } else {
            url = "http://203.0.113.10/app/sremind/infos/";
        }
        // Request code 273 routes the reply to the matching case in onSuccess2.
        requestPostWithType(url, params, "获取提醒详情问题", 273);
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        remindId = bundle.getString("id");
        remindType = bundle.getString("type");
        // An empty id returns before any view is bound, so every view field stays null.
        if (TextUtils.isEmpty(remindId)) {
            return;
        }
        setActionBarTitleText(this, getString(R.string.remind_details_title));
        bindBackButton(this);
        stationNameView = (TextView) findViewById(R.id.tv_remind_station_name);
        lookView = (TextView) findViewById(R.id.tv_remind_look);
        changeView = (TextView) findViewById(R.id.tv_remind_change);
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsEntity == null) {
                    return;
                }
                // Change passes the entity's own type and rid to RemindStationAc; look, below,
                // passes this screen's remindType and no rid.
                openStationPage(RemindStationAc.class, detailsEntity.getType(),
                        detailsEntity.getRid());
            }
        });
        lookView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailsEntity == null) {
                    return;
                }
                openStationPage(PhotovoltaicPowerStationAc2.class,
                        remindType, null);
            }
        });
        View vAddress = findViewById(R.id.in_remind_address);
        TextView tvAddressTitle = (TextView) vAddress.findViewById(R.id.tv_remind_title);
        addressView = (TextView) vAddress.findViewById(R.id.tv_remind_content);
        tvAddressTitle.setText("电站地址：");
        View vContract = findViewById(R.id.in_remind_contract);
        TextView tvContractTitle = (TextView) vContract.findViewById(R.id.tv_remind_title);
        contactView = (TextView) vContract.findViewById(R.id.tv_remind_content);
        tvContractTitle.setText("联系人：　");
        View vPhone = findViewById(R.id.in_remind_phone);
        TextView tvPhoneTitle = (TextView) vPhone.findViewById(R.id.tv_remind_title);
        phoneView = (TextView) vPhone.findViewById(R.id.tv_remind_content);
        tvPhoneTitle.setText("联系方式：");
        phoneView.setTextColor(getResources().getColor(R.color.text_F25222));
        phoneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm dialog appears only when the row shows a number, so it stays silent
                // before the details load.
                if (!TextUtils.isEmpty(phoneView.getText().toString())) {
                    dialContact(phoneView.getText().toString());
                }
            }
        });
        View vQuestion = findViewById(R.id.in_remind_question);
        TextView tvQuestionTitle = (TextView) vQuestion.findViewById(R.id.tv_remind_title);
        questionView = (TextView) vQuestion.findViewById(R.id.tv_remind_content);
        tvQuestionTitle.setText("问题描述：");
        View vState = findViewById(R.id.in_remind_state);
        TextView tvStateTitle = (TextView) vState.findViewById(R.id.tv_remind_title);
        stateView = (TextView) vState.findViewById(R.id.tv_remind_content);
        tvStateTitle.setText("处理状态：");
        View vPerson = findViewById(R.id.in_remind_person);
        TextView tvPersonTitle = (TextView) vPerson.findViewById(R.id.tv_remind_title);
        personView = (TextView) vPerson.findViewById(R.id.tv_remind_content);
        tvPersonTitle.setText("处理人：　");
        View vSuggestion = findViewById(R.id.in_remind_suggestion);
        TextView tvSuggestionTitle = (TextView) vSuggestion.findViewById(R.id.tv_remind_title);
        suggestionView = (TextView) vSuggestion.findViewById(R.id.tv_remind_content);
        tvSuggestionTitle.setText("处理建议：");
//        图片展示
        pictureView = (PictureView) findViewById(R.id.pv_picture);

        //        跟进记录
        historyLayout = (RelativeLayout) findViewById(R.id.rl_history);
        historyList = (AutoListView) findViewById(R.id.lv_history);

        pictureView.setStatus(7);
        // Pictures and history are made visible only for "user_feed"; for other types they keep
        // the visibility the layout gives them.
        if (remindType.equals("user_feed")) {
            pictureView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindDetails(RemindDetailsEntity entity) {
        // A null entity, as when parsing fails, leaves the rows showing their earlier text.
        if (entity == null) {
            return;
        }
        stationNameView.setText(entity.getTitle());
        addressView.setText(entity.getAddress());
        contactView.setText(entity.getUsername());
        phoneView.setText(entity.getMobile());
        questionView.setText(entity.getFault());
        stateView.setText(entity.getState());
        personView.setText(entity.getPerson());
        suggestionView.setText(entity.getSuggest());
    }

    private void dialContact(final String phone) {
        AlertDialogs.showOkCancelDialog("是否联系该用户？", this, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /*打开电站页面*/
    private void openStationPage(Class targetClass, String type, String rid) {
        // rid is put in only when non-empty, so the target sees no key at all. The title is read
        // from detailsEntity, which both callers check for null first.
        if (TextUtils.isEmpty(remindId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", remindId);
        if (!TextUtils.isEmpty(rid)) {
            bundle.putString("rid", rid);
        }
        bundle.putString("title", detailsEntity.getTitle());
        bundle.putString("type", type);
        openActivityWithAnimation(targetClass, bundle);
    }

    @Override
    protected void onSuccess2(String response, String strMessage, int responseCode) {
        super.onSuccess2(response, strMessage, responseCode);
        switch (responseCode) {
            case 273:
                detailsEntity = JsonParser.getInstance().parseObject(response, RemindDetailsEntity.class);
                bindDetails(detailsEntity);
                if (detailsEntity == null) {
                    break;
                }
//                跟进记录
                if (detailsEntity.getHistory() != null && detailsEntity.getHistory().size() > 0) {
                    historyAdapter = new RemindHistoryAdapter(this, detailsEntity.getHistory());
                    historyList.setAdapter(historyAdapter);
                    historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            // position indexes straight into the same history list the adapter was
                            // built from; each item is cast to Serializable to go in the Bundle.
                            bundle.putSerializable("data", (Serializable) detailsEntity.getHistory().get(position));
                            bundle.putString("pid", remindId);
                            bundle.putString("type", remindType);
                            openActivityWithAnimation(CustomHistoryAc.class, bundle);
                        }
                    });
                }
//                图片展示
                pictureView.clearData();
                if (detailsEntity.getImg() != null && detailsEntity.getImg().size() > 0) {
                    ArrayList<String> imgDatas = new ArrayList<>();
                    for (int i = 0; i < detailsEntity.getImg().size(); i++) {
                        imgDatas.add("http://203.0.113.10/" + detailsEntity.getImg().get(i));
                    }
                    pictureView.setData(imgDatas);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_remind_details);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate reloads the details after returning from the
        // station or history pages.
        requestDetails();
    }
}
