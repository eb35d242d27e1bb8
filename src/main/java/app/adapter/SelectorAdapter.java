/*
 * A generic list adapter that shows the getTitle() text of each SelectorEntity subtype in a
 * single-TextView row. getItem returns the element, which callers cast back to their type T, and
 * the position serves as the id.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.SelectorEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class SelectorAdapter<T extends SelectorEntity> extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
     */
    private List<T> items;
    private Context context;


    public SelectorAdapter(List<T> list, Context context) {
        this.items = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        ViewHolder holder;
        // The layout is inflated and looked up only when no recycled row is passed in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_selector_item, parent, false);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_selector_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the title is shown; other fields of the entity are ignored.
        holder.labelView.setText(items.get(position).getTitle());
        return convertView;
    }

    private class ViewHolder {
        private TextView labelView;
    }
}
