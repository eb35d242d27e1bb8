/*
 * Builds a horizontal row of clickable menu cells from a SwipeMenu's items and reports which cell
 * was tapped. The constructor gives each item its own child LinearLayout whose view id is that
 * item's index. onClick passes that id to the listener, but only while the SwipeLayout given
 * through setLayout is open. Position is stored for callers and not read here.
 */
package com.meldatia.view.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends LinearLayout implements View.OnClickListener {

	private SwipeLayout swipeLayout;
	private SwipeMenu menu;
	private OnSwipeItemClickListener clickListener;
	private int position;

	public OnSwipeItemClickListener getOnSwipeItemClickListener() {
		return clickListener;
	}

	public int getPosition() {
		return position;
	}

	public SwipeMenuLayout(SwipeMenu menu, SwipeMenuListView parent) {
		super(menu.getContext());
		this.menu = menu;
		// Ids count from 0 in the menu's order, so the third item gets id 2, which onClick reports
		// as the index.
		int id = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			addMenuItem(item, id);
			id++;
		}
	}

	private void addMenuItem(SwipeMenuItem item, int id) {
		// Each cell's width comes from its item and its height fills the row, so the row is as
		// wide as the item widths added up.
		LinearLayout.LayoutParams params = new LayoutParams(item.getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout parent = new LinearLayout(getContext());
		parent.setId(id);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setLayoutParams(params);
		parent.setBackgroundDrawable(item.getBackground());
		// Every cell shares this layout as its click listener, and the view id is what tells the
		// cells apart.
		parent.setOnClickListener(this);
		addView(parent);

		// The icon is added before the title, so in the vertical cell the icon sits above the
		// text.
		if (item.getIcon() != null) {

			parent.addView(createIcon(item));
		}

		// TextUtils.isEmpty is true for both null and "", so an item without a title gets no
		// TextView.
		if (!TextUtils.isEmpty(item.getTitle())) {

			parent.addView(createTitle(item));
		}
	}

	private ImageView createIcon(SwipeMenuItem item) {

		ImageView iv = new ImageView(getContext());

		iv.setImageDrawable(item.getIcon());

		return iv;
	}

	private TextView createTitle(SwipeMenuItem item) {

		TextView tv = new TextView(getContext());

		tv.setText(item.getTitle());

		tv.setGravity(Gravity.CENTER);

		tv.setTextSize(item.getTitleSize());

		tv.setTextColor(item.getTitleColor());

		return tv;
	}

	@Override
	public void onClick(View v) {

		// Taps while the swipe layout is closed are dropped. swipeLayout is read whenever a
		// listener is set, so setLayout must be called before any click.
		if (clickListener != null && swipeLayout.isOpen())

			clickListener.onItemClick(this, menu, v.getId());
	}

	public void setLayout(SwipeLayout mLayout) {

		this.swipeLayout = mLayout;
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {

		this.clickListener = onSwipeItemClickListener;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public interface OnSwipeItemClickListener {
		void onItemClick(SwipeMenuLayout view, SwipeMenu menu, int index);
	}
}
