/*
 * Single-choice list adapter over plain strings. It keeps its own copy of the items and a selected
 * index, and getView highlights the row at that index with a distinct text colour and background.
 * Callers replace the contents through setItems and move the highlight through
 * setSelectedPosition, and each of these calls notifyDataSetChanged so that visible rows are
 * rebound. The selected index is a raw position and is not adjusted when setItems changes the
 * list.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * -1 means no row is selected. No position matches it, so every row starts in the unselected
     * colours.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedItem() {
        String value = items.get(selectedPosition);
        return value;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public GoodsSearchAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies into the adapter-owned list instead of keeping the caller's reference. Later changes
     * to the argument are not seen until setItems is called again.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHolder holder;
        if (convertView == null) {
            holder = new SearchHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_search_goods, parent, false);
            holder.titleView = (TextView) convertView.findViewById(io.rong.imkit.R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (SearchHolder) convertView.getTag();
        }
        // The same selectedPosition comparison drives this text colour and the background below,
        // so a row switches both together. Both are set on every bind because a recycled view may
        // still carry the other state.
        holder.titleView.setTextColor(ContextCompat.getColor(context,selectedPosition == position ? R.color.text_F5A623 : R.color.text_515151));
        holder.titleView.setText(items.get(position));
        convertView.setBackgroundColor(ContextCompat.getColor(context,selectedPosition == position ? R.color.white : R.color.text_F4F4F4));
        return convertView;
    }

    private class SearchHolder {
        private TextView titleView;
    }
}
