/*
 * Single-choice adapter over an owned list of strings. setItems replaces the contents and
 * setSelectedPosition moves the highlighted index; both refresh the list through
 * notifyDataSetChanged. getView colours the selected row's text and background differently from
 * the rest. getSelectedItem returns the chosen string, or an empty string when nothing is
 * selected.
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

public class InverterSearchAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * -1 marks no selection, and getSelectedItem checks for it before indexing.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedItem() {
        // With no selection an empty string is returned instead of indexing the list. Any other
        // value is used directly as an index, so it must lie within the current items.
        if (selectedPosition == -1) {
            return "";
        } else {
            String value = items.get(selectedPosition);
            return value;
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public InverterSearchAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Clears and refills the adapter's own list, so the caller's list is copied in rather than
     * shared.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_search_inverter, parent, false);
            holder.titleView = (TextView) convertView.findViewById(io.rong.imkit.R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (SearchHolder) convertView.getTag();
        }
        // Both colours are applied on every bind because a recycled row view may have been
        // highlighted for another position.
        holder.titleView.setTextColor(ContextCompat.getColor(context,selectedPosition == position ? R.color.text_F5A623 : R.color.text_515151));
        holder.titleView.setText(items.get(position));
        convertView.setBackgroundColor(ContextCompat.getColor(context,selectedPosition == position ? R.color.white : R.color.text_F4F4F4));
        return convertView;
    }

    private class SearchHolder {
        private TextView titleView;
    }
}
