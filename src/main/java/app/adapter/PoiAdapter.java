/*
 * Lists Baidu map points of interest (PoiInfo) by name and address, with a flag image marking the
 * selected entry. The selection is an int set from outside through setSelectedPosition. The setter
 * does not refresh the list itself, so the new flag appears only after rows are rebound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.meldatia.guangfubao.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> poiList;

    public PoiAdapter(Context context, List<PoiInfo> list) {
        this.context = context;
        poiList = list;
    }

    @Override
    public PoiInfo getItem(int position) {

        return poiList.get(position);
    }

    /**
     * The starting value of 0 matches no row under the comparison in getView, so no flag shows
     * until a selection is set.
     */
    private int selectedPosition = 0;// 选中的位置

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return poiList==null?0:poiList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        if (convertView==null) {
            holder=new PoiViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.list_laction_item, parent, false);
            holder.titleView= (TextView) convertView.findViewById(io.rong.imkit.R.id.tv_title);
            holder.addressView= (TextView) convertView.findViewById(R.id.tv_content);
            holder.flagView= (ImageView) convertView.findViewById(R.id.iv_flag);
            convertView.setTag(holder);
        }else{
            holder= (PoiViewHolder) convertView.getTag();
        }
        holder.titleView.setText(poiList.get(position).name);
        holder.addressView.setText(poiList.get(position).address);
        // The flag shows where selectedPosition equals position + 1, so the stored value is
        // one-based: a value of 3 marks the row at index 2.
        holder.flagView.setVisibility(selectedPosition==position+1?View.VISIBLE:View.GONE);
        return convertView;
    }

    private class PoiViewHolder{
        private TextView titleView;//地址名称
        private TextView addressView;//地址信息
        private ImageView flagView;//选中标记
    }
}
