/*
 * Shows a points history in which each row gives a record's date, title and points amount. Rows
 * are recycled through a view holder kept in the view's tag, and a null record list yields an
 * empty list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.PointEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * 积分-全部积分，积分记录
 */
public class PointsHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<PointEntity> records;

    public PointsHistoryAdapter(List<PointEntity> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a row.
        return null == records ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointsHistoryViewHolder viewHolder = null;

        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // from its tag.
        if (null == convertView) {
            viewHolder = new PointsHistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_points_history_item, parent, false);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_points_history_title);
            viewHolder.numView = (TextView) convertView.findViewById(R.id.tv_points_history_num);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_points_history_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PointsHistoryViewHolder) convertView.getTag();
        }

        // All three fields are set on every bind, so a recycled row never shows an earlier
        // record's values.
        viewHolder.timeView.setText(records.get(position).getDate());
        viewHolder.titleView.setText(records.get(position).getTitle());
        viewHolder.numView.setText(records.get(position).getOnceIntegral());

        return convertView;
    }

    private class PointsHistoryViewHolder {
        private TextView timeView;
        private TextView titleView;
        private TextView numView;
    }
}
