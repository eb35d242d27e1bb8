/*
 * Lists station addresses by city name and highlights one selected row. The adapter keeps its own
 * ArrayList, which setAddresses replaces in full, and a selectedPosition that getView compares
 * with each row. That comparison picks the title colour and row background, and both setters call
 * notifyDataSetChanged so visible rows redraw.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.StationAddressEntity;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter2 extends BaseAdapter {

    private Context context;
    private List<StationAddressEntity> addresses;
    /**
     * Starts at the first row. It is not bounds-checked; a value outside the list highlights no
     * row.
     */
    private int selectedPosition = 0;


    public ProvinceAdapter2(Context context) {
        this.context = context;
        this.addresses = new ArrayList<>();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redraws immediately so the previous highlight clears and the new one shows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Entries are copied into the internal list, so later changes to the caller's list do not
     * reach the adapter until this is called again.
     */
    public void setAddresses(List<StationAddressEntity> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_search_peovince, parent, false);
            holder.titleView = (TextView) convertView.findViewById(io.rong.imkit.R.id.tv_title);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected row gets an F5A623 title on a white background; all other rows get a 515151
        // title on F4F4F4.
        holder.titleView.setTextColor(selectedPosition == position ? ContextCompat.getColor(context, R.color.text_F5A623) : ContextCompat.getColor(context, R.color.text_515151));
        // The tip is hidden on every bind, including recycled rows.
        holder.tipView.setVisibility(View.GONE);
        convertView.setBackgroundColor(selectedPosition == position ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.text_F4F4F4));
        // Only the city of each address is displayed.
        holder.titleView.setText(addresses.get(position).getCity());

        return convertView;
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView tipView;
    }

}
