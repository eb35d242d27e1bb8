/*
 * Wraps the caller's adapter so that the first positions belong to header rows, and passes every
 * later position through, shifted back. Each header sits in a container stretched to the grid's
 * inner width and is followed by invisible filler cells. The number of positions per header equals
 * the column count, which is known only after measuring and is then pushed into the wrapper. The
 * wrapper builds the header containers only when it is created.
 */
package com.meldatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header fills one row: it takes as many
 * positions as there are columns (the header and empty cells of its height), so item positions
 * reported to the OnItemClickListener start after numColumns * headers.
 */
public class HeaderGridView extends GridView {

    private List<View> headers = new ArrayList<View>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call before setAdapter.
     */
    public void addHeaderView(View header) {
        headers.add(header);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers the adapter is set directly and no wrapper exists, so onMeasure adds
        // nothing.
        if (headers.isEmpty()) {
            super.setAdapter(adapter);
            return;
        }
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once the grid is measured.
        if (headerAdapter != null && headerAdapter.columns != Math.max(1, getNumColumns())) {
            headerAdapter.columns = Math.max(1, getNumColumns());
            headerAdapter.notifyDataSetChanged();
        }
    }

    /** Holds a header at the full width of the grid, across its columns. */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's own width rather than the cell width from the spec, so the header
            // spans every column.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Empty cell beside a header, as tall as that header, so the row keeps the header's height. */
    private static class FillerView extends View {

        private View header;

        FillerView(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Copies the measured height of the header's container, so each filler matches its
            // header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends WrapperAdapter {

        private int columns = 1;
        private List<FullWidthLayout> containers = new ArrayList<FullWidthLayout>();

        HeaderAdapter(ListAdapter adapter) {
            super(adapter);
            for (View header : headers) {
                FullWidthLayout container = new FullWidthLayout(getContext());
                // A view may have only one parent, so a header already attached elsewhere is
                // detached first.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                container.addView(header);
                containers.add(container);
            }
        }

        private int headerCount() {
            // Two headers in three columns take positions 0 to 5, so adapter item 0 sits at
            // position 6.
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCount() ? null : adapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and filler cells are never enabled, so they are not clickable.
            return position >= headerCount() && adapter.isEnabled(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are never recycled.
            return position < headerCount() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCount()) {
                return adapter.getView(position - headerCount(), convertView, parent);
            }
            // With three columns, positions 0 and 3 return the containers of headers 0 and 1, and
            // positions 1, 2, 4 and 5 get new fillers.
            FullWidthLayout container = containers.get(position / columns);
            if (position % columns == 0) {
                return container;
            }
            return new FillerView(getContext(), container);
        }
    }
}
