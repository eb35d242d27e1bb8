/*
 * Single-choice list of ResidentEntity entries. Each row shows the entry's name, coloured by
 * whether it is the selected row, and its count in brackets with a unit suffix. The adapter owns
 * its list, which setResidents refills. selectedPosition starts at 0, so the first row is
 * highlighted before any choice. setSelectedPosition and setResidents both call
 * notifyDataSetChanged to rebind visible rows.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.ResidentEntity;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapter extends BaseAdapter {
    private Context context;
    private List<ResidentEntity> residents;
    /**
     * Starts at 0, so the first row is highlighted by default. The index is not reset when
     * setResidents replaces the list.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Reads straight from the list, so the position must be within 0 to getCount()-1.
     */
    public ResidentEntity getResident(int position) {
        return residents.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public ProductSearchAdapter(Context context) {
        this.context = context;
        residents = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument list are
     * not seen.
     */
    public void setResidents(List<ResidentEntity> residents) {
        this.residents.clear();
        this.residents.addAll(residents);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return residents == null ? 0 : residents.size();
    }

    @Override
    public Object getItem(int position) {
        return residents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductSearchHolder holder;
        if (convertView == null) {
            holder = new ProductSearchHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_search_product, parent, false);
            holder.titleView = (TextView) convertView.findViewById(io.rong.imkit.R.id.tv_title);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
            convertView.setTag(holder);
        } else {
            holder = (ProductSearchHolder) convertView.getTag();
        }
        // Only the title colour follows the selection here; no background colour is set, unlike
        // the string search adapters.
        holder.titleView.setTextColor(ContextCompat.getColor(context,selectedPosition == position ? R.color.text_F5A623 : R.color.text_515151));
        holder.titleView.setText(residents.get(position).getName());
        // For a count of 12 the tip reads "(12" followed by the unit character and ")".
        holder.tipView.setText("(" + residents.get(position).getCount() + "户)");
        return convertView;
    }

    private class ProductSearchHolder {
        private TextView titleView;
        private TextView tipView;
    }
}
