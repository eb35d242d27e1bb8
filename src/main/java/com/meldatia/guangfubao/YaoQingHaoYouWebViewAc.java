/*
 * Invite-friends screen whose share icon and share text both start the same share flow. share
 * builds a ShareObj with a title, text, image and a registration link whose identifier parameter
 * is the value of getSecretKey, then passes it to ShareUtil. Nothing here issues a request, so the
 * response callback has nothing to handle.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ShareObj;
import com.meldatia.tool.ShareUtil;

public class YaoQingHaoYouWebViewAc extends BaseActivity {

    private TextView shareFriendView;

    private void initViews() {
        ImageView shareView = (ImageView) findViewById(R.id.img_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        shareFriendView = (TextView) findViewById(R.id.tv_share_friend);
        shareFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * 分享
     */
    private void share() {
        ShareObj shareObj = new ShareObj();
        shareObj.setTitle("爱光伏 - 邀请好友");
        shareObj.setText("邀请好友");
        shareObj.setImageUrl("http://203.0.113.10/static/wapimages/guangfubaofenxiang.png");
        // The page link and the title link are the same URL, each calling getSecretKey separately.
        shareObj.setUrl("http://203.0.113.10/temporaryRegister/?identifier=" + getSecretKey());
        shareObj.setTitleUrl("http://203.0.113.10/temporaryRegister/?identifier=" + getSecretKey());
        ShareUtil.share(this, shareObj, false);
    }

    /**
     * Empty because no request is made from this screen.
     */
    @Override
    protected void onSuccess2(String result, String msg, int tag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_friend_web);
        bindBackButton(this);
        setActionBarTitleText(this, "邀请好友");
        initViews();

    }
}
