/*
 * Shows the membership details of the User passed in the launching Intent and lets the user open
 * or renew a membership. onCreate reads the User extra, and initViews fills four label/value rows,
 * the avatar and the button text from it. A click on the button either sends a request tagged 291
 * or opens the login screen, and a successful 291 response in onSuccess2 opens the purchase
 * screen. onPhoneUnbound offers a jump to the phone binding screen.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.StringUtils;
import app.user.ImageHelper;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.User;
import com.meldatia.tool.MyApp;
import com.meldatia.view.ActionSheet;

public class MyVIP extends BaseActivity {

    private User                  user;
    //控件
    private TextView              mobileText, realnameText, startTimeText, endTimeText, commitButton;
    private ImageView             userAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myvip);
        user = (User) getIntent().getSerializableExtra("bean");
        // Without the extra the layout stays empty and no click listener is attached, because
        // initViews reads user throughout.
        if(user == null) return;
        initViews();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.myvip);
        userAvatar = (ImageView) findViewById(R.id.iv_user);
        // Each row is the same included layout, so its title and value are looked up inside that
        // row's root. A lookup on the activity would return the first row's views for every row.
        View inAccount = findViewById(R.id.in_account);
        TextView tvAccountTitle = (TextView) inAccount.findViewById(R.id.tv_vip_title);
        mobileText = (TextView) inAccount.findViewById(R.id.tv_vip_desc);
        tvAccountTitle.setText("账号");
        View inName = findViewById(R.id.in_name);
        TextView tvNameTitle = (TextView) inName.findViewById(R.id.tv_vip_title);
        realnameText = (TextView) inName.findViewById(R.id.tv_vip_desc);
        tvNameTitle.setText("姓名");
        View inStart = findViewById(R.id.in_start_time);
        TextView tvTimeTitle = (TextView)inStart.findViewById(R.id.tv_vip_title);
        startTimeText = (TextView)inStart.findViewById(R.id.tv_vip_desc);
        tvTimeTitle.setText("购买时间");
        View inEnd = findViewById(R.id.in_end_time);
        TextView tvEndTime = (TextView)inEnd.findViewById(R.id.tv_vip_title);
        endTimeText = (TextView)inEnd.findViewById(R.id.tv_vip_desc);
        tvEndTime.setText("到期时间");
        commitButton = (TextView)findViewById(R.id.tv_commit);
        // The label depends on current membership: renewal text for members, opening text
        // otherwise.
        commitButton.setText(user.isVipUser() ? "会员续费" : "开通会员");
        mobileText.setText(user.getMobile());
        realnameText.setText(user.getRealname());
        // An empty or missing time shows a dash placeholder instead of blank text.
        startTimeText.setText(StringUtils.isEmpty(user.getVipstarttime()) ? "— —" : user.getVipstarttime());
        endTimeText.setText(StringUtils.isEmpty(user.getVipendtime()) ? "— —" : user.getVipendtime());
        ImageHelper.getInstance().displayImageSimple(user.getIcon(), userAvatar);
        // The activity itself is the listener; onClick below handles the button.
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void onPhoneUnbound() {
        super.onPhoneUnbound();
        ActionSheet action = new ActionSheet(this);
        action.createDialog();
        action.setTitle("您还未绑定手机号，是否前去绑定");
        action.addItem("前去绑定", ActionSheet.SheetColor.Blue, new ActionSheet.ItemClickListener() {
            @Override
            public void onClick(int which) {
                openActivity(BindMobileAc.class);
            }
        });
        action.show();
    }

    @Override
    protected void onSuccess2(String json, String message, int resultCode) {
        super.onSuccess2(json, message, resultCode);
        switch (resultCode) {
            // 291 is the tag given to the request sent from onClick, so only that request's
            // success moves on to OpenVIPAc.
            case 291:
                openActivity(OpenVIPAc.class);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // Per the inline comments, the allowed branch is a logged-in user and the other
                // branch is a guest, who goes to login first.
                if(MyApp.isChannelAllowed()){//登录
                    requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 291);
                } else {//游客
                    openActivity(LoginAc.class);
                }
                break;
        }
    }
}
