/*
 * Shows the full details of one maintenance record. onCreate inflates the layout, and initViews
 * reads the record, "pid" and the list type from the Intent extras. If a record was passed,
 * initViews finds the views and then posts a details request tagged 291, choosing the user or
 * customer address from the type. When the reply arrives, onSuccess2 parses it into remindDetails
 * and bindDetails fills the views. The time and fault come from the passed-in record, and the
 * title, handler, phone, state, suggestion and images come from the server reply.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.RemindDetailsEntity;
import com.meldatia.entity.StationFeedHistoryEntity;
import com.meldatia.view.picture.PictureView;

import java.util.ArrayList;

/**
 * 客户的运维记录页面，或者用户的运维记录页面（显示详情）
 */
public class CustomHistoryAc extends BaseActivity {

    /**
     * Record passed in under "data". It supplies the id sent as "rid" and the time and fault text
     * shown on screen.
     */
    private StationFeedHistoryEntity history;   // 数据
    private TextView titleView;                 // 标题
    private TextView timeView;                  // 处理时间
    private TextView managerView;               // 处理人
    private TextView phoneView;                 // 电话
    private TextView questionView;              // 问题描述
    private TextView resultView;                // 处理状态
    private PictureView pictureView;            // 图片列表
    private TextView contentView;               // 处理意见
    private String pid;
    private String type;
    /**
     * Set only in onSuccess2 for code 291, and bindDetails reads it, so binding must always follow
     * the parse.
     */
    private RemindDetailsEntity remindDetails;  // 详情数据


    /**
     * 初始化所有视图
     */
    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "历史记录");
        history = (StationFeedHistoryEntity) getIntent().getExtras().getSerializable("data");
        pid = getIntent().getExtras().getString("pid");
        //获取列表里的类型，客户列表还是用户列表
        type = getIntent().getExtras().getString("type");
        // Without a record there is no id to ask for, so no views are looked up and no request is
        // sent.
        if (history == null) return;

        titleView = (TextView) findViewById(R.id.tv_custom_history_title);
        timeView = (TextView) findViewById(R.id.tv_custom_history_time);
        managerView = (TextView) findViewById(R.id.tv_custom_history_manager);
        phoneView = (TextView) findViewById(R.id.tv_custom_history_phone);
        questionView = (TextView) findViewById(R.id.tv_custom_history_question);
        resultView = (TextView) findViewById(R.id.tv_custom_history_result);
        TextView contentLabel = (TextView) findViewById(R.id.tv_custom_history_control_title);
        pictureView = (PictureView) findViewById(R.id.pv_picture);
        pictureView.setStatus(7);
        contentView = (TextView) findViewById(R.id.tv_custom_history_control_content);

        // The request goes out last, after every view field is assigned, because the reply handler
        // writes straight into those views.
        loadDetails();
    }

    /**
     * 请求详情数据
     */
    private void loadDetails() {
        // The shared params map is cleared first so that keys from an earlier request are not sent
        // again.
        params.clear();
        params.put("pid", pid);
        params.put("rid", history.getId());

        String url = "";
        // Only the exact type "user_feed" picks the user address; every other value goes to the
        // customer address.
        if (type.equals("user_feed")) {
            //请求用户列表的地址
            url = "http://203.0.113.10/app/userSremind/infos/";
        } else {
            //请求客户列表的地址
            url = "http://203.0.113.10/app/sremind/infos/";
        }

        // The code 291 tags this request so that onSuccess2 can tell its reply apart and route it
        // to the parse.
        requestPostWithType(url, params, "获取运维记录详情", 291);
    }

    /**
     * 绑定数据
     */
    private void bindDetails() {
        titleView.setText(remindDetails.getTitle());
        timeView.setText("处理日期：" + history.getTime());
        managerView.setText("处  理  人：" + remindDetails.getUsername());
        phoneView.setText("联系方式：" + remindDetails.getMobile());
        questionView.setText("问题描述：" + history.getFault());
        resultView.setText("处理状态：" + remindDetails.getState());
        contentView.setText(remindDetails.getSuggest());

        // Image paths in the reply are relative, so each one gets the server root prefixed; for
        // example "upload/a.jpg" becomes root + "upload/a.jpg". When the list is null or empty,
        // pictureView is given no data.
        if (remindDetails.getImg() != null && remindDetails.getImg().size() > 0) {
            ArrayList<String> pictures = new ArrayList<>();
            for (int i = 0; i < remindDetails.getImg().size(); i++) {
                pictures.add("http://203.0.113.10/" + remindDetails.getImg().get(i));
            }
            pictureView.setData(pictures);
        }
    }

    @Override
    protected void onSuccess2(String data, String mess, int reqcode) {
        // The base handling runs first, and then the reply is dispatched by request code.
        super.onSuccess2(data, mess, reqcode);
        switch (reqcode) {
            case 291:
                remindDetails = JsonParser.getInstance().parseObject(data, RemindDetailsEntity.class);
                bindDetails();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_custom_history);
        initViews();
    }

}
