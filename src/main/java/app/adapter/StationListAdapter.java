/*
 * Shows StationDataEntity records as single-line rows of the station name and recycles rows
 * through a holder kept in the view tag. The list is kept by reference, so changes to it appear
 * only after the owner calls notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.StationDataEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class StationListAdapter extends BaseAdapter {
    private List<StationDataEntity> stations;
    private Context context;

    public StationListAdapter(Context context, List<StationDataEntity> stations) {
        this.context = context;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView still assume a non-null list and an
        // index below getCount.
        return stations == null ? 0 : stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        StationListViewHolder holder = null;
        // Only a new row inflates the layout and finds the name view; a recycled row reads the
        // holder from its tag.
        if (convertView == null) {
            holder = new StationListViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_station_list, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.tv_station_list_mane);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StationListViewHolder) view.getTag();
        }
        // The name is rebound on every call, so a reused row always shows the current record.
        holder.nameView.setText(stations.get(position).getName());
        return view;
    }

    private class StationListViewHolder {
        private TextView nameView;
    }
}
