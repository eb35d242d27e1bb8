/*
 * Shows StationUserInfoEntity records one per row, with the user name as the station name and the
 * address under it. Rows are inflated from list_station_user only when no recycled view is
 * offered, and the two text views are cached in a holder set as the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.StationUserInfoEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class StationUserAdapter extends BaseAdapter {

    private List<StationUserInfoEntity> items;

    private Context context;

    /**
     * The list is kept by reference, so changes to it show once the widget redraws.
     */
    public StationUserAdapter(List<StationUserInfoEntity> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, so callers get the object shown in the row.
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift if the list changes.
        return position;
    }

    /**
     * 获取条目的视图
     *
     * @param position    对应数据的下标
     * @param convertView 适配器中的布局,convertView从listview中获取（缓冲） 解决重新加载控件的时间
     * @param parent      父容器
     * @return 返回的View就是显示在屏幕上的样子
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationUserViewHolder holder;
        if (convertView == null) {//缓冲中没有可复用的条目，需要新建
            holder = new StationUserViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_station_user, parent, false);
            holder.stationName = (TextView) convertView.findViewById(R.id.tv_station_name);
            holder.stationAddress = (TextView) convertView.findViewById(R.id.tv_station_address);

            //设置标记
            convertView.setTag(holder);
        } else {
            //获取标记
            holder = (StationUserViewHolder) convertView.getTag();
        }


        //更新条目
        holder.stationName.setText(items.get(position).getUsername());
        // Both fields are rebound on every call because a recycled row still holds the previous
        // record's text.
        holder.stationAddress.setText(items.get(position).getAddress());

        // The returned row is the recycled one whenever one was offered.
        return convertView;

    }


    /**
     * 内部ViewHolder类
     */
    private class StationUserViewHolder {
        private TextView stationName;
        private TextView stationAddress;
    }

}
