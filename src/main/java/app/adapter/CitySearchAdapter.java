/*
 * Lists city areas for a picker and highlights one selected row. The adapter owns its list:
 * setAreas replaces the contents in place and setSelectedPosition moves the highlight, and both
 * trigger a redraw. Each row shows the area name, coloured by selection, plus a household count
 * tag that appears only when the count string is non-empty.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.StationAddressEntity;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  更换城市：城市列表 适配器
 */
public class CitySearchAdapter extends BaseAdapter {

    /**
     * Created once in the constructor and only cleared and refilled afterwards, so it is never
     * null here.
     */
    private List<StationAddressEntity.AreaBean> areas;//城市列表
    /**
     * Starts at 0, so the first row is highlighted before any call. No range check is made, so a
     * value outside the list highlights no row.
     */
    private int selectedPosition = 0;//选中位置
    private Context context;

    public CitySearchAdapter(Context context) {
        this.context = context;
        areas = new ArrayList<>();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public StationAddressEntity.AreaBean getArea(int position) {
        return areas.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to data do not reach
     * the adapter. A null argument throws from addAll.
     */
    public void setAreas(List<StationAddressEntity.AreaBean> data) {
        areas.clear();
        areas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CitySearchViewHolder holder;

        if (convertView == null) {
            holder = new CitySearchViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.list_search_city, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tip = (TextView) convertView.findViewById(R.id.tv_tip);

            convertView.setTag(holder);
        } else {
            holder = (CitySearchViewHolder) convertView.getTag();
        }
        // The colour is set on every bind, not only for the selected row, so a recycled view never
        // keeps the highlight of an earlier row.
        holder.title.setTextColor(ContextCompat.getColor(context, selectedPosition == position ? R.color.text_F5A623 : R.color.text_515151));

        holder.title.setText(areas.get(position).getName());
        // An empty or null count hides the tag with GONE so it takes no space. Otherwise a count
        // such as "12" is shown as "12户".
        holder.tip.setVisibility(TextUtils.isEmpty(areas.get(position).getCount()) ? View.GONE : View.VISIBLE);
        holder.tip.setText(areas.get(position).getCount() + "户");

        return convertView;
    }

    private class CitySearchViewHolder {

        private TextView title;
        private TextView tip;
    }
}
