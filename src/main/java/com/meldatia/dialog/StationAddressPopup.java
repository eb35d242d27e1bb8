/*
 * Full-screen two-list popup for choosing a region. The left list holds provinces from
 * setAddresses plus two leading entries, "全部" and "附近". The right list shows the areas of the
 * highlighted province. A left click on "全部" finishes at once with an empty area; other left
 * clicks only change the right list, and a right click finishes with that area's name.
 * provinceIndex and cityIndex hold the last finished pick, which getSelectedArea and
 * getDistanceValue read and showAt restores.
 */
package com.meldatia.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.adapter.CitySearchAdapter;
import app.adapter.ProvinceAdapter2;

import com.meldatia.entity.StationAddressEntity;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

public class StationAddressPopup extends PopupWindow {

    public interface OnAddressSelectedListener {
        void onAreaSelected(String area);
    }

    private Context context;
    private ListView provinceList;
    private ListView cityList;
    private ProvinceAdapter2 provinceAdapter;
    private CitySearchAdapter cityAdapter;
    /**
     * Same list object the caller passed to setAddresses, after the two leading entries are
     * inserted. Stays null until setAddresses gets a non-null list.
     */
    private List<StationAddressEntity> addresses;

    /**
     * -1 until a pick finishes. Both indexes change only on a finished pick, so browsing provinces
     * does not move them.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;

    public OnAddressSelectedListener listener;

    public StationAddressPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_address, null);
        provinceList = (ListView) view.findViewById(R.id.province);
        cityList = (ListView) view.findViewById(R.id.city);
        provinceAdapter = new ProvinceAdapter2(context);
        provinceList.setAdapter(provinceAdapter);
        cityAdapter = new CitySearchAdapter(context);
        cityList.setAdapter(cityAdapter);

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelectedPosition(position);
                // The old city highlight is kept only when the province of the finished pick is
                // clicked again.
                cityAdapter.setSelectedPosition(provinceIndex == position ? cityIndex : -1);
                // Position 1 ("附近") loads the five distance labels added in addSpecialAreas.
                cityAdapter.setAreas(addresses.get(position).getArea());
                if (position == 0) {
                    provinceIndex = 0;
                    // position is 0 here, so both indexes become 0.
                    cityIndex = position;
                    if (listener != null) {
                        listener.onAreaSelected("");
                    }
                    dismiss();
                }
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceIndex = provinceAdapter.getSelectedPosition();
                cityIndex = position;
                cityAdapter.setSelectedPosition(position);
                if (listener != null) {
                    // The chosen entry's name is reported, so for "附近" this is a label such as
                    // "500米", while getSelectedArea returns "" for it.
                    listener.onAreaSelected(cityAdapter.getArea(position).getName());
                }
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //配置窗口
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.text_A8838383)));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    /**
     * 在电站地区前加入全部和附近
     */
    private List<StationAddressEntity> addSpecialAreas(List<StationAddressEntity> data) {
        // The given list is changed in place: "全部" with no areas goes to index 0 and "附近" with
        // five distance labels goes to index 1. A real province that was at index 0 therefore
        // moves to index 2.
        StationAddressEntity all = new StationAddressEntity();
        all.setCity("全部");
        all.setArea(new ArrayList<StationAddressEntity.AreaBean>());
        StationAddressEntity near = new StationAddressEntity();
        near.setCity("附近");
        List<StationAddressEntity.AreaBean> areas = new ArrayList<>();
        areas.add(new StationAddressEntity.AreaBean("附近(智能搜索)"));
        areas.add(new StationAddressEntity.AreaBean("500米"));
        areas.add(new StationAddressEntity.AreaBean("1000米"));
        areas.add(new StationAddressEntity.AreaBean("2000米"));
        areas.add(new StationAddressEntity.AreaBean("5000米"));
        near.setArea(areas);
        data.add(0, all);
        data.add(1, near);
        return data;
    }

    public String getSelectedArea() {
        // Province 0 ("全部") and province 1 ("附近") hold no real area, so they give "", as does no
        // pick yet.
        return provinceIndex == -1 || provinceIndex == 0 || provinceIndex == 1 ? "" :
                addresses.get(provinceIndex).getArea().get(cityIndex).getArea();
    }

    /**
     * @return 返回距离选项的值
     */
    public String getDistanceValue() {
        // Only "附近" gives a value, and only while the right list has entries. The value is mapped
        // from the position among its five labels, e.g. cityIndex 2 ("1000米") gives "10". Any
        // other province or position gives "".
        if (provinceIndex == 1 && cityAdapter.getCount() != 0) {
            //附近
            if (cityIndex == 0) {
                return "1";
            } else if (cityIndex == 1) {
                return "5";
            } else if (cityIndex == 2) {
                return "10";
            } else if (cityIndex == 3) {
                return "20";
            } else if (cityIndex == 4) {
                return "50";
            }
        }
        return "";
    }

    public boolean isAddressesMissing() {
        return addresses == null;
    }

    public void setAddresses(List<StationAddressEntity> addr) {
        if (addr == null) {//空值不获取
            return;
        }
        this.addresses = addr;
        addSpecialAreas(addr);
        provinceAdapter.setAddresses(addr);
        // The right list starts with the areas of index 0, which is the empty "全部" entry.
        cityAdapter.setAreas(addr.get(0).getArea());
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void showAt(View v) {
        provinceAdapter.setSelectedPosition(provinceIndex);
        // Without a finished pick or addresses, the right list is left as it was.
        if (provinceIndex != -1 && addresses != null && addresses.get(provinceIndex) != null) {
            cityAdapter.setAreas(addresses.get(provinceIndex).getArea());
        }
        cityAdapter.setSelectedPosition(cityIndex);
        showAsDropDown(v);
    }

    @Override
    public void showAsDropDown(View anchor) {
        //7.0以上将弹窗高度设为锚点下方的屏幕高度
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Same sizing as the company popup: screen height minus the anchor's visible bottom,
            // e.g. 2000 - 400 = 1600 pixels. Earlier versions keep the MATCH_PARENT height from
            // initView.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }


}
