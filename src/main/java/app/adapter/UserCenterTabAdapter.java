/*
 * Shows user center tabs, one row per tab with an icon and a title. Rows reuse a view holder kept
 * in the view's tag, and a null tab list gives zero rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.guangfubao.R;
import com.meldatia.view.tab.Tab;

import java.util.List;

public class UserCenterTabAdapter extends BaseAdapter {

    private Context context;
    private List<Tab> tabs;

    public UserCenterTabAdapter(List<Tab> tabs, Context context) {
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == tabs ? 0 : tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes if the tabs are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabViewHolder viewHolder = null;
        // Inflating with the parent but without attaching lets the row take the parent's layout
        // parameters.
        if (null == convertView) {
            viewHolder = new TabViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_uset_center_tab, parent, false);

            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_tab_title);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_tab);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TabViewHolder) convertView.getTag();
        }

        // The tab's icon value is used as a drawable resource id and set as the image view's
        // background, not as its image source.
        viewHolder.iconView.setBackgroundResource(tabs.get(position).getIcon());
        viewHolder.titleView.setText(tabs.get(position).getTitle());

        return convertView;
    }

    private class TabViewHolder {
        private ImageView iconView;
        private TextView titleView;
    }
}
