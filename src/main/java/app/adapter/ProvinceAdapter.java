/*
 * Supplies a province picker list whose first row is a fixed nationwide entry, followed by one row
 * per Area name. Positions are shifted by one: position 0 is the fixed entry, and position n shows
 * areas element n-1, in getItem and getView alike.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.Area;
import com.meldatia.guangfubao.R;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter{

    private List<Area> areas;
    private Context context;
    private int TYPE_ALL = 0;
    private int TYPE_ITEM = 1;

    public ProvinceAdapter(List<Area> areas, Context context) {
        this.areas = areas;
        this.context = context;
    }


    @Override
    public int getCount() {
        // The count starts at 1 for the fixed entry, so a null or empty list still gives one row,
        // and 5 areas give 6 rows.
        int size = 1;
        if(areas != null)
            size += areas.size();
        return size;
    }

    @Override
    public Object getItem(int i) {
        // 第0项为"全国"，其后各项对应 areas 中前移一位的元素
        return i == 0?null:areas.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Both types inflate the same layout and differ only in the text that getView sets.
        if(position == 0)
            return TYPE_ALL;
        return TYPE_ITEM;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ProvinceViewHolder viewHolder;
        if(view == null){
            viewHolder = new ProvinceViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_province_layout,parent,false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_province);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ProvinceViewHolder) view.getTag();
        }

        // For example, position 3 shows the name of areas element 2.
        if(getItemViewType(i) == TYPE_ALL){
            viewHolder.nameView.setText("全国");
        }else{
            viewHolder.nameView.setText(areas.get(i - 1).getName());
        }

        return view;
    }

    private class ProvinceViewHolder
    {
        private TextView nameView;
    }
}
