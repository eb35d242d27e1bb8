/*
 * Shows the user's favourites from the server and offers an edit mode for ticking and removing
 * entries. loadFavorites posts a query tagged 1 on create and on each resume, and onSuccess2
 * rebuilds FavoriteListAdapter over the parsed list. In edit mode, row taps and the adapter's
 * checkbox callback to click both toggle an item's hasChecked flag and its place in selectedList,
 * and both keep the all-select box in step. The clear button sends one removal request per
 * selected item, drops those items from favorites at once, and leaves edit mode.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.FavoriteListAdapter;
import app.user.PreferenceStore.UserPrefs;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.entity.GuangFuHuiList;

import java.util.ArrayList;
import java.util.List;

public class WoDeShouCangAc extends BaseActivity implements FavoriteListAdapter.CheckClickListener {
    private ListView listView;
    private ImageView clearButton;
    private TextView editButton;
    private LinearLayout allSelectLayout;//全选布局
    private CheckBox allCheckBox;
    private FavoriteListAdapter adapter;
    private List<GuangFuHui> favorites;
    /**
     * The ticked favourites that deleteFavorites removes. It is emptied after each removal pass.
     */
    private List<GuangFuHui> selectedList = new ArrayList<GuangFuHui>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_wodeshoucang);
        initViews();
        loadFavorites();
    }

    /**
     * Reloads the list each time the activity comes back to the front, so the list is fetched
     * afresh after returning from a detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFavorites();
    }

    //获取我的收藏的list
    private void loadFavorites() {
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/merchant_11_17/shoucang?s=s", params, "获取我的收藏list", 1);
    }

    private void initViews() {
        setActionBarTitleText(this, "我的收藏");
        bindBackButton(this);
        listView = (ListView) findViewById(R.id.lv_guangfuhui_wdsc);
        clearButton = (ImageView) findViewById(R.id.iv_clear_wdsc);
        editButton = (TextView) findViewById(R.id.tv_bianji_wdsc);
        allCheckBox = (CheckBox) findViewById(R.id.cb_allSelect_wdsc);
        allSelectLayout = (LinearLayout) findViewById(R.id.ll_allSelect_wdsc);
        allSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box's current state decides the direction: either every favourite is
                // unticked and the selection emptied, or every favourite is ticked and copied into
                // the selection.
                boolean isAllChecked = allCheckBox.isChecked();
                if (isAllChecked) {
                    allCheckBox.setChecked(false);
                    for (int i = 0; i < favorites.size(); i++) {
                        favorites.get(i).setHasChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                    selectedList.clear();
                } else {
                    allCheckBox.setChecked(true);
                    selectedList.clear();
                    selectedList.addAll(favorites);
                    for (int i = 0; i < favorites.size(); i++) {
                        favorites.get(i).setHasChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the edit button for the clear button and shows the
                // all-select bar. The adapter then redraws its rows in edit mode.
                editButton.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                allSelectLayout.setVisibility(View.VISIBLE);
                adapter.editMode = true;
                adapter.notifyDataSetChanged();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList.toString();
                // Removal runs before edit mode is switched off, so the rows are redrawn after the
                // removed items have left favorites.
                deleteFavorites();
                clearButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                allSelectLayout.setVisibility(View.GONE);
                adapter.editMode = false;
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode, a row tap toggles selection according to the row checkbox's
                // current state. Outside edit mode, it opens the detail screen for that favourite.
                CheckBox box = (CheckBox) view.findViewById(R.id.cb_wdsc);
                GuangFuHui item = favorites.get(position);
                if (adapter.editMode) {
                    if (box.isChecked()) {
                        box.setChecked(false);
                        selectedList.remove(item);
                        item.setHasChecked(false);
                    } else {
                        box.setChecked(true);
                        selectedList.add(item);
                        item.setHasChecked(true);
                    }
                    if (isAllChecked())
                        allCheckBox.setChecked(true);
                    else
                        allCheckBox.setChecked(false);
                } else {
                    // Marks the bean with this flag text before passing it to ChanPinXiangQingAc
                    // under "bean".
                    item.setFlag("通过我的收藏查看收藏详情");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", item);
                    openActivityWithAnimation(ChanPinXiangQingAc.class, bundle);
                }
            }
        });

        // A long press enters edit mode just as the edit button does. Returning false reports the
        // long press as not consumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                editButton.setVisibility(View.GONE);
                allSelectLayout.setVisibility(View.VISIBLE);
                adapter.editMode = true;
                adapter.notifyDataSetChanged();
                clearButton.setVisibility(View.VISIBLE);
                return false;
            }
        });

    }

    /**
     * Returns true when every favourite is ticked, and also when the list is empty.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < favorites.size(); i++) {
            if (!favorites.get(i).isHasChecked())
                return false;
        }
        return true;
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        super.onSuccess2(result, info, what);
        switch (what) {
            case 1:
                GuangFuHuiList listData = JsonParser.getInstance().fromJson(result, GuangFuHuiList.class);
                favorites = listData.getList();
                adapter = new FavoriteListAdapter(this, favorites, this);
                listView.setAdapter(adapter);
                break;
            // Each removal response only redraws the list, because the item was already dropped
            // from favorites when the request was sent.
            case 2:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    //删除收藏
    protected void deleteFavorites() {
        // Sends one request per selected item; three ticked favourites give three requests tagged
        // 2. Each item leaves favorites before its response arrives.
        for (int i = 0; i < selectedList.size(); i++) {
            GuangFuHui item = selectedList.get(i);
            // The shared params map is rebuilt for each item, so every request carries only that
            // item's product id and the user id.
            params.clear();
            params.put("c_productid", item.getProductid());
            params.put("uid", UserPrefs.getUserId());
            favorites.remove(item);
            requestPostWithType("http://203.0.113.10/app/merchant_11_17/delshoucang?s=s", params, "取消收藏", 2);
        }
        selectedList.clear();
        allCheckBox.setChecked(false);
    }

    @Override
    public void click(View v) {
        // The tag gives the row index, and subtracting the first visible position turns it into an
        // index among the visible child views.
        int position = (Integer) v.getTag();
        GuangFuHui item = favorites.get(position);
        ListView listView = this.listView;
        int distance = position - listView.getFirstVisiblePosition();
        View childAt = listView.getChildAt(distance);
        CheckBox box = (CheckBox) childAt.findViewById(R.id.cb_wdsc);
        // This path toggles according to the item's own flag, whereas a row tap toggles according
        // to the checkbox.
        if (item.isHasChecked()) {
            box.setChecked(false);
            item.setHasChecked(false);
            selectedList.remove(item);
        } else {
            box.setChecked(true);
            item.setHasChecked(true);
            selectedList.add(item);
        }
        if (isAllChecked())
            allCheckBox.setChecked(true);
        else
            allCheckBox.setChecked(false);
    }
}
