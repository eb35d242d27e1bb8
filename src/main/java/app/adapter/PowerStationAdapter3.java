/*
 * Shows rows of plain text, each read from the "item" key of a map in the item list. The type
 * given at construction decides whether the first row shows a dividing line.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.guangfubao.R;

import java.util.List;
import java.util.Map;

public class PowerStationAdapter3 extends ListItemAdapter {

    private int type = -1;

    public PowerStationAdapter3(Context context, List items, int type) {
        super(context, items);
        this.type = type;
    }

    @Override
    public View bindView(int position, View v) {

        PowerStationViewHolder holder = null;

        if (v == null) {
            holder = new PowerStationViewHolder();
            v = inflateItemView(R.layout.ac_power_station_item);
            holder.itemView = (TextView) v.findViewById(R.id.tv_item);
            v.setTag(holder);
        }

        // The holder is read back from the tag on both paths, including right after it was stored.
        holder = (PowerStationViewHolder) v.getTag();

        // The divider is made visible only for the first row when type is 17. Every other row
        // hides it, since views are recycled.
        if (position == 0 && 17 == type) {
            v.findViewById(R.id.v_dividing_line).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.v_dividing_line).setVisibility(View.GONE);
        }

        // Each item must be a Map whose "item" value is a CharSequence, or the casts throw.
        Map map = (Map) items.get(position);

        holder.itemView.setText((CharSequence) map.get("item"));

        return v;
    }

    private class PowerStationViewHolder {
        TextView itemView;
    }
}
