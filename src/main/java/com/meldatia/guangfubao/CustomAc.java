/*
 * Shows the customer service menu. Three question entries open QuestionActivity with index 0, 1 or
 * 2. Three fault entries open CustomFeedAc with a type key that CustomFeedAc maps to a title and a
 * fault code. Online service works in steps: the first tap requests a chat token (request code
 * 549), onSuccess2 stores it and connects, and a successful connect opens the service
 * conversation. A failed connect clears the token, so the next tap requests a fresh one. The phone
 * entry asks for confirmation and then opens the dialer; finish logs out of the chat client.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.JsonParser;
import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.tool.CustomerServiceLauncher;
import com.meldatia.tool.TextFormatUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class CustomAc extends BaseActivity {


    private TextView onlineServiceView;
    private TextView phoneView;

    //连接融云，创建客服会话
    private void connectRongIM(final String token) {
        if (getApplicationInfo().packageName.equals(TextFormatUtil.getCurrentProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                //token过期
                @Override
                public void onTokenIncorrect() {
                    // Clearing the token makes the next tap on online service request a new token
                    // instead of reusing this rejected one.
                    rongToken = null;
                    Toast.makeText(CustomAc.this, "连接客服失败，请重试", Toast.LENGTH_SHORT).show();
                }

                //连接成功
                @Override
                public void onSuccess(String userId) {
                    // Only a successful connection opens the customer service conversation.
                    CustomerServiceLauncher.openCustomerService(CustomAc.this);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    rongToken = null;
                    Toast.makeText(CustomAc.this, "连接客服失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Cached chat token; empty or null means the next online service tap must request one first.
     */
    private String rongToken;

    //请求融云token，建立融云连接
    private void requestRongToken() {
        // The chat display name is always the fixed string "用户"; the user is identified by the
        // stored user id.
        params.clear();
        params.put("userId", PreferenceStore.UserPrefs.getUserId());
        params.put("name", "用户");
        requestPostWithType("http://203.0.113.10/app/user/add_rytoken/", params, "获取融云token", 549);
    }

    private void initViews() {
        setActionBarTitleText(this, "客户服务");
        bindBackButton(this);
        View view_fee = findViewById(R.id.in_question_service);
        ImageView iv_fee = (ImageView) view_fee.findViewById(R.id.iv_feed_icon);
        TextView tv_fee = (TextView) view_fee.findViewById(R.id.tv_feed_title);
        tv_fee.setText("服务");
        iv_fee.setBackgroundResource(R.drawable.question_service);
        view_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes 0, 1 and 2 select the service, quality and usage/income question sets,
                // matching the titles set just above.
                QuestionActivity.launch(CustomAc.this, 0);
            }
        });

        View view_question2 = findViewById(R.id.in_question_quality);
        ImageView iv_question2 = (ImageView) view_question2.findViewById(R.id.iv_feed_icon);
        TextView tv_question2 = (TextView) view_question2.findViewById(R.id.tv_feed_title);
        tv_question2.setText("质量");
        iv_question2.setBackgroundResource(R.drawable.question_quality);
        view_question2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionActivity.launch(CustomAc.this, 1);
            }
        });
        View view_question3 = findViewById(R.id.in_question_income);
        ImageView iv_question3 = (ImageView) view_question3.findViewById(R.id.iv_feed_icon);
        TextView tv_question3 = (TextView) view_question3.findViewById(R.id.tv_feed_title);
        tv_question3.setText("用电&收益");
        iv_question3.setBackgroundResource(R.drawable.question_income);
        view_question3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionActivity.launch(CustomAc.this, 2);
            }
        });
        View in_no_electric = findViewById(R.id.in_no_electric);
        ImageView iv_no_electric = (ImageView) in_no_electric.findViewById(R.id.iv_feed_icon);
        TextView tv_no_electric = (TextView) in_no_electric.findViewById(R.id.tv_feed_title);
        tv_no_electric.setText("发电问题");
        iv_no_electric.setBackgroundResource(R.drawable.question_no_electric);
        in_no_electric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strings "no_electric", "destroy_station" and "destroy_inverter" must match
                // the keys CustomFeedAc checks, or that screen gets no title and falls back to
                // fault code "1".
                CustomFeedAc.start(CustomAc.this, "no_electric");
            }
        });

        View in_station_crush = findViewById(R.id.in_station_crush);
        ImageView iv_question6 = (ImageView) in_station_crush.findViewById(R.id.iv_feed_icon);
        TextView tv_question6 = (TextView) in_station_crush.findViewById(R.id.tv_feed_title);
        tv_question6.setText("电站损坏");
        iv_question6.setBackgroundResource(R.drawable.question_station_damage);
        in_station_crush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomFeedAc.start(CustomAc.this, "destroy_station");
            }
        });

        View in_inverter_crush = findViewById(R.id.in_inverter_crush);
        ImageView iv_question7 = (ImageView) in_inverter_crush.findViewById(R.id.iv_feed_icon);
        TextView tv_question7 = (TextView) in_inverter_crush.findViewById(R.id.tv_feed_title);
        tv_question7.setText("逆变器故障");
        iv_question7.setBackgroundResource(R.drawable.question_sn_damage);
        in_inverter_crush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomFeedAc.start(CustomAc.this, "destroy_inverter");
            }
        });

        onlineServiceView = (TextView) findViewById(R.id.tv_custom_online);
        phoneView = (TextView) findViewById(R.id.tv_custom_phone);
        onlineServiceView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
    }

    private void showCallDialog() {
        AlertDialogs.showOkCancelDialog("是否联系客服，咨询信息？", CustomAc.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400 000 0000"));
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onSuccess2(String data, String message, int requestCode) {
        super.onSuccess2(data, message, requestCode);
        // Only the token response is handled here; the token is stored before connecting so that
        // later taps can skip the request.
        if (requestCode == 549) {
            rongToken = JsonParser.getInstance().getString(data, "token");

            connectRongIM(rongToken);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_custome);
        initViews();
    }

    @Override
    public void finish() {
        // Logging out in finish ends the chat connection whenever the screen is closed through
        // finish.
        super.finish();
        RongIM.getInstance().logout();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_custom_online://在线客服
                // With no cached token, a token is requested and the connection follows in
                // onSuccess2; with a cached token, the screen connects directly.
                if (TextUtils.isEmpty(rongToken))
                    requestRongToken();
                else {
                    //打开我的客服
                    connectRongIM(rongToken);
                }
                break;
            case R.id.tv_custom_phone:
                showCallDialog();
                break;
        }
    }
}
