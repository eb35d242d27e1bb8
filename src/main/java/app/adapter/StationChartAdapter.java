/*
 * Displays StationRankEntity records as rows with a medal icon and the station name. Rows are
 * recycled through a holder stored in the view tag, so only the first inflation of a row looks up
 * its two child views.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.StationRankEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class StationChartAdapter extends BaseAdapter {
    private List<StationRankEntity> stations;
    private Context context;

    public StationChartAdapter(Context context, List<StationRankEntity> stations) {
        this.context = context;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which leaves the view empty instead of failing.
        return stations == null ? 0 : stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        StationChartViewHolder holder = null;
        if (convertView == null) {
            holder = new StationChartViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_station_chart, parent, false);
            holder.stationIcon = (ImageView) view.findViewById(R.id.iv_station);
            holder.nameView = (TextView) view.findViewById(R.id.tv_station_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StationChartViewHolder) view.getTag();
        }
        // Every row gets the same gold medal background whatever its position, so rows differ only
        // in their name text.
        holder.stationIcon.setBackgroundResource(R.drawable.gold_medal);
        holder.nameView.setText(stations.get(position).getName());
        return view;
    }

    private class StationChartViewHolder {
        ImageView stationIcon;
        TextView nameView;
    }
}
