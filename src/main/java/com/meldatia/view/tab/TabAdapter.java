/*
 * Grid adapter that inflates one tab cell per Tab, showing the tab's icon resource as the image
 * background and its title as text. getView inflates a new view on every call and does not reuse
 * convertView; the ViewHolder is only attached as a tag. setItemSize forces the icon's size only
 * when both values are nonzero.
 */
package com.meldatia.view.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

import java.util.List;

public class TabAdapter extends BaseAdapter {
	private List<Tab> tabs;
	private Context context;

	private int itemWidth;
	private int itemHeight;

	public TabAdapter(List<Tab> tabs, Context context) {
		this.tabs = tabs;
		this.context = context;
	}

	public void setItemSize(int itemWidth, int itemHeight) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		// A null list reads as an empty grid, but getItem and getView still expect a non-null
		// list.
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public Object getItem(int position) {
		return tabs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.tab_single_item, parent, false);
		holder.icon = (ImageView) view.findViewById(R.id.iv_tab_selector);
		holder.title = (TextView) view.findViewById(R.id.tv_tab_title);

		// A zero in either dimension keeps the size from the layout file, so a width of 80 with a
		// height of 0 changes nothing.
		if (itemWidth != 0 && itemHeight != 0) {
			holder.icon.getLayoutParams().width = itemWidth;
			holder.icon.getLayoutParams().height = itemHeight;
		}
		view.setTag(holder);
		holder.icon.setBackgroundResource(tabs.get(position).getIcon());
		holder.title.setText(tabs.get(position).getTitle());
		return view;
	}

	private class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
