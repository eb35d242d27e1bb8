/*
 * Shows a station search box and a call-service button. A non-empty search text opens LuckSearchAc
 * with the text under the key "search". The phone icon in the action bar asks for confirmation,
 * then opens the dialer with the service number filled in.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;

/**
 * 我家已安装光伏
 */
public class BuildStationAc extends BaseActivity {

    private EditText stationSearchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_builded_station);
        initViews();
    }

    private void initViews() {
        setActionBarTitleText(this,"我家已安装光伏");
        bindBackButton(this);

        // Uses the action-bar view with the id img_search as the call button by giving it the
        // phone image.
        ImageView rightMenuButton = (ImageView) findViewById(R.id.img_search);
        rightMenuButton.setImageResource(R.drawable.luck_tel);
        rightMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallServiceDialog();
            }
        });

        stationSearchInput = (EditText) findViewById(R.id.edit_search_station);
        TextView searchButton = (TextView) findViewById(R.id.tv_luck_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so input made only of spaces passes the emptiness check
                // and is searched.
                String searchKey = stationSearchInput.getText().toString();
                if (TextUtils.isEmpty(searchKey)) {
                    showToast("请输入搜索内容");
                } else {
                    //to Search...
                    Bundle bundle = new Bundle();
                    bundle.putString("search", searchKey);
                    openActivityWithAnimation(LuckSearchAc.class, bundle);
                }


            }
        });
    }


    private void showCallServiceDialog() {
        AlertDialogs.showOkCancelDialog("是否联系客服，咨询信息？", this, new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL only fills in the number in the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400 000 0000"));
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
