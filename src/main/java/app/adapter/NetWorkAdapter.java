/*
 * Lists NetWorkEntity records as rows of area, name and number text. getView recycles rows through
 * a holder kept in the view tag and rebinds all three fields on every call, so a reused row never
 * shows text left over from another record.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.NetWorkEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class NetWorkAdapter extends BaseAdapter {

    /**
     * A null list is reported as zero rows by getCount; getItem and getView assume a non-null list
     * and a position below getCount.
     */
    private List<NetWorkEntity> items;

    /** 上下文对象 */
    private Context context;

    public NetWorkAdapter(List<NetWorkEntity> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        NetViewHolder holder = null;
        // The first use of a row inflates the layout and caches its three TextViews, so later
        // binds skip the findViewById calls.
        if (convertView == null) {
            holder = new NetViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_net_item, parent, false);
            holder.areaView = (TextView) view.findViewById(R.id.tv_net_area);
            holder.nameView = (TextView) view.findViewById(R.id.tv_net_name);
            holder.numberView = (TextView) view.findViewById(R.id.tv_net_id);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NetViewHolder) view.getTag();
        }

        holder.areaView.setText(items.get(position).getArea());
        holder.nameView.setText(items.get(position).getName());
        holder.numberView.setText(items.get(position).getNumber());

        return view;
    }

    /**
     * Holds the row's three TextViews so recycled rows avoid repeated lookups.
     */
    private class NetViewHolder {
        private TextView areaView;
        private TextView nameView;
        private TextView numberView;
    }
}
