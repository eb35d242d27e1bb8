/*
 * Shows a list of text rows in a PopupWindow that drops down below an anchor view. The constructor
 * inflates the layout and creates the list, the adapter and the window in one step. setItems
 * replaces the contents of the shared items list and notifies the adapter, which reads that list
 * on every count and row request. showAsDropDown displays the window, and the constructor's mode
 * value decides whether the adapter draws the check mark icon on rows.
 */
package com.meldatia.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * The adapter reads this list directly for its count and row text. setItems refreshes the
     * ListView after changing it.
     */
    public List<String> items;
    private MenuAdapter adapter;

    public void setItems(String[] data) {

        if(items == null && adapter == null)
            return;

        // Replaces the old rows with the new array, in order; an empty array leaves an empty menu.
        items.clear();

        for (String datum : data) {
            items.add(datum);
        }

        adapter.notifyDataSetChanged();

    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setHeader(String headerText) {

    }

    /**
     * The listener's position argument is the 0-based index into items.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public PopupMenu(Context context, int mode) {

        this.context = context;

        initView(mode);

    }


    private void initView(int mode) {

        View view = LayoutInflater.from(context).inflate(R.layout.popu_menu, null);

        listView = (ListView) view.findViewById(R.id.lv_popu_menu);

        items = new ArrayList<>();
        // The mode is fixed for the adapter's lifetime, so all rows of one menu share the same
        // icon behavior.
        adapter = new MenuAdapter(mode);
        listView.setAdapter(adapter);

        // WRAP_CONTENT in both directions sizes the popup to its list.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    public void showAsDropDown(View view, int offset) {

        // Shows the popup under the anchor, shifted 2 px to the left, with the caller's vertical
        // offset.
        popupWindow.showAsDropDown(view, -2, offset);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // update applies the focus and outside-touch settings made after the window is already
        // showing.
        popupWindow.update();

    }

    private class MenuAdapter extends BaseAdapter {

        private class ViewHolder {

            TextView text;
            ImageView icon;

        }

        private int iconMode = 0;

        public MenuAdapter(int mode) {
            this.iconMode = mode;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new row is inflated once and its child views are cached in a ViewHolder stored as
            // the tag. Recycled rows reuse the holder and skip the lookups.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.popu_menu_item, null);
                holder.text = (TextView) convertView.findViewById(R.id.tv_item);
                holder.icon = (ImageView) convertView.findViewById(R.id.tv_img);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            String text = items.get(position);

            holder.text.setText(text);

            // mode 17 shows the check mark icon
            if ( iconMode == 17 ) {
                // The icon is only ever set, never cleared, which fits because the mode is the
                // same for every row in the menu.
                holder.icon.setBackgroundResource(R.drawable.icon_gou023x);
            }

            return convertView;
        }
    }
}
