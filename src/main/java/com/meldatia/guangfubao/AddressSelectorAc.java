/*
 * Lets the user pick a city from two grids: the user's recent cities and a list of popular cities,
 * both fetched from the server when the screen opens. Every request goes through the base class's
 * `requestPostWithType`, and its result comes back to `onSuccess2`, which switches on the
 * request-type constant. Tapping a popular city first stores it in `selectedCity` and posts its
 * name to the history endpoint. Only when that post succeeds does the activity return the city to
 * its caller as the "HomeAddress" extra with RESULT_OK and close.
 */
package com.meldatia.guangfubao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.adapter.CityListAdapter;
import app.adapter.HomeAddressAdapter;
import app.user.PreferenceStore;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.HomeAddressEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The grids are backed by the `historyNames` and `hotCities` lists, which `initViews` creates and
 * wraps in adapters. Responses are added to those same lists, and the adapters are then notified.
 */
public class AddressSelectorAc extends BaseActivity {

    /**
     * 城市列表
     */
    private List<String> historyNames;
    /**
     * 热门城市列表
     */
    private List<HomeAddressEntity> hotCities;
    /**
     * 选中城市
     */
    private HomeAddressEntity selectedCity;

    /**
     * `nearbyGrid` shows the history list and `hotGrid` shows the popular cities.
     */
    GridView nearbyGrid, hotGrid;
    private HomeAddressAdapter hotAdapter;
    private CityListAdapter historyAdapter;
    /**
     * Its text is blanked when there is no history. The click handler, however, checks
     * `historyNames` and not this text.
     */
    TextView clearView;

    /**
     * Deletes the current user's visit history on the server. The local list is emptied only in
     * the `REQ_TYPE_HISTORY_CLEAR` branch, after the server confirms.
     */
    private void clearHistory() {
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/getNaSaData1_4/delHistory/", params, "清除历史访问地址", REQ_TYPE_HISTORY_CLEAR);
    }

    /**
     * The same endpoint does two jobs. With a null or empty province it fetches the history,
     * tagged `REQ_TYPE_HISTORY`. With a name it records that visit, tagged `REQ_TYPE_FINISH`,
     * which closes the screen on success.
     */
    private void loadHistory(String province) {
        params.clear();
        if (!TextUtils.isEmpty(province)) {
            params.put("name", province);
        }
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/getNaSaData1_4/historyCity/", params, "获取历史访问地址", TextUtils.isEmpty(province) ? REQ_TYPE_HISTORY : REQ_TYPE_FINISH);
    }

    private void loadHotCities() {
        params.clear();
        requestPostWithType("http://203.0.113.10/app/getNaSaData1_4/getCityList/", params, "获取热门访问", REQ_TYPE_HOTLIST);
    }

    /**
     * Dispatches each response by the request type it was sent with. Only the history and
     * popular-city responses read the "data" field of the JSON.
     */
    @Override
    protected void onSuccess2(String result, String info, int whichRequest) {
        super.onSuccess2(result, info, whichRequest);
        switch (whichRequest) {
            case REQ_TYPE_HISTORY:
                result = JsonParser.getInstance().getString(result, "data");
                // When "data" is missing or empty, the grid stays empty and the clear label shows
                // nothing.
                if (TextUtils.isEmpty(result)) {
                    clearView.setText("");
                    break;
                }
                List<String> history = JsonParser.getInstance().fromJson(result, new TypeToken<List<String>>() {
                }.getType());
                // The results are appended rather than replacing the list, which works because
                // `loadHistory(null)` is called only once, from `initViews`.
                historyNames.addAll(history);
                historyAdapter.notifyDataSetChanged();
                clearView.setText("清除最近访问");
                break;
            case REQ_TYPE_HISTORY_CLEAR: {
                showToast(info);
                historyNames.clear();
                historyAdapter.notifyDataSetChanged();
                clearView.setText("");


            }
            break;
            // `selectedCity` was set by the grid click just before the request, so the city
            // returned here is the one the user tapped.
            case REQ_TYPE_FINISH: {
                Intent intent = new Intent();
                intent.putExtra("HomeAddress", selectedCity);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
            case REQ_TYPE_HOTLIST: {
                result = JsonParser.getInstance().getString(result, "data");
                // When "data" is empty, the method returns without touching the adapter.
                if (TextUtils.isEmpty(result)) return;
                List<HomeAddressEntity> hots = JsonParser.getInstance().fromJson(result, new TypeToken<List<HomeAddressEntity>>() {
                }.getType());
                hotCities.addAll(hots);
                hotAdapter.notifyDataSetChanged();
            }
            break;

        }

    }

    /**
     * These values only route responses in `onSuccess2`. Each request type needs a distinct value.
     */
    private static final int REQ_TYPE_HISTORY = 289;
    private static final int REQ_TYPE_HISTORY_CLEAR = 290;
    private static final int REQ_TYPE_HOTLIST = 291;
    private static final int REQ_TYPE_FINISH = 292;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_address_selector);
        initViews();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "选择城市");
        nearbyGrid = (GridView) findViewById(R.id.gv_nearby);
        hotGrid = (GridView) findViewById(R.id.gv_hot);
        clearView = (TextView) findViewById(R.id.tv_clear);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing an empty history would be a pointless request, so the click is ignored
                // until at least one history entry is loaded.
                if (historyNames != null && historyNames.size() > 0) {
                    clearHistory();
                }
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        historyNames = new ArrayList<String>();
        historyAdapter = new CityListAdapter(this, historyNames);
        nearbyGrid.setAdapter(historyAdapter);
        hotCities = new ArrayList<HomeAddressEntity>();
        hotAdapter = new HomeAddressAdapter(this, hotCities);
        hotGrid.setAdapter(hotAdapter);

        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes straight into `hotCities`, which is the adapter's
                // backing list.
                selectedCity = hotCities.get(i);
                loadHistory(selectedCity.getCity());

            }
        });

        // The history and popular-city requests are both sent at startup. Each one fills its own
        // grid independently, in whatever order the responses arrive.
        loadHistory(null);
        loadHotCities();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Activity activity) {
        // The caller receives the chosen city in its `onActivityResult`, under request code 291
        // and the "HomeAddress" extra.
        activity.startActivityForResult(new Intent(activity, AddressSelectorAc.class), 291);
    }
}
