/*
 * Lists resident categories as icon-and-title rows, reading both values from caller-supplied Tab
 * entries that are held by reference.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.guangfubao.R;
import com.meldatia.view.RoundImageView;
import com.meldatia.view.tab.Tab;

import java.util.List;

/**
 * 模板：居民入驻 列表条目布局适配器
 */
public class TabAdapter extends BaseAdapter {
    private List<Tab> items;
    private Context context;

    /**
     * The list is not copied, and a null list yields zero rows through getCount.
     */
    public TabAdapter(List<Tab> items, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TabViewHolder holder;

        // Inflated with attachToRoot false, so the parent's layout params apply while the adapter
        // view adds the row itself.
        if (convertView == null) {
            holder = new TabViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.layout_resident_type_item, parent, false);
            holder.icon = (RoundImageView) convertView.findViewById(R.id.iv_trab_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_tab_title);

            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }

        // The icon is a drawable resource id, set synchronously on every bind so recycled rows
        // always show the current entry.
        holder.icon.setImageResource(items.get(position).getIcon());
        holder.title.setText(items.get(position).getTitle());

        return convertView;
    }

    private class TabViewHolder {
        RoundImageView icon;
        TextView title;
    }
}
