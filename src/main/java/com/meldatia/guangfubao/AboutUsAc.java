/*
 * Shows an about screen with a list of entries read from a string-array resource and the app
 * version name, and opens a different screen for each tapped row. onCreate sets the layout, then
 * initViews finds the views and fills the version text, then initAboutList builds the adapter and
 * registers this activity as the row click listener. The list view must be found before
 * initAboutList sets its adapter. onItemClick maps rows by their index, so changing the order of
 * the array changes which screen each row opens.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AboutUsAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.tool.AppVersion;

import java.util.ArrayList;
import java.util.List;

public class AboutUsAc extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView aboutList;
    private TextView versionText;

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_about_us);
        bindBackButton(this);
        aboutList = (ListView) findViewById(R.id.li_about_us);
        versionText = (TextView) findViewById(R.id.tv_version);
        String version = AppVersion.getVersionName(this);
        // The version line is only written when a version name came back; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(version))
            versionText.setText("爱光伏   " + "V " + version);
    }

    private void initAboutList() {
        List<String> list = new ArrayList<String>();
        String[] items = getResources().getStringArray(R.array.about_us_list);
        // Copies the resource array into a mutable list, which is what the adapter is given.
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        AboutUsAdapter adapter = new AboutUsAdapter(this, list);
        aboutList.setAdapter(adapter);
        aboutList.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about_us);
        initViews();
        initAboutList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle;
        Class target;
        // Rows 0, 1 and 3 open their screens directly, and rows 2, 4 and 5 open WebViewAc with a
        // title and url in the bundle. Any other position, for example a seventh row, does
        // nothing.
        switch (position) {
            case 0:
                target = CompanyProfileAc.class;
                openActivity(target);
                break;
            case 1:
                target = NewsAc.class;
                openActivity(target);
                break;
            case 3:
                target = AskCircleAc.class;
                openActivity(target);
                break;
            case 2:
                bundle = new Bundle();
                bundle.clear();
                bundle.putString("title", "加入我们");
                bundle.putString("url", "http://203.0.113.10/appwap/about/lists");
                openActivityWithAnimation(WebViewAc.class, bundle);
                break;
            case 5:
                bundle = new Bundle();
                bundle.clear();
                bundle.putString("title", "隐私协议");
                bundle.putString("url", "http://www.company.example/privacy.html");
                openActivityWithAnimation(WebViewAc.class, bundle);
                break;
            case 4:
                bundle = new Bundle();
                bundle.clear();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://www.company.example/privacy.html");
                openActivityWithAnimation(WebViewAc.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
