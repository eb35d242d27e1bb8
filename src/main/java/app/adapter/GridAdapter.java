/*
 * Fills a grid with one image per GridViewItem by passing each item's logo value to ImageHelper
 * for display.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meldatia.entity.GridViewItem;
import com.meldatia.guangfubao.R;

import java.util.List;

import app.user.ImageHelper;
import com.meldatia.base.ListItemAdapter;

public class GridAdapter extends ListItemAdapter {

    public GridAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        // The holder is created and tagged only on first inflation; the lookup after this block
        // reads it back for both fresh and recycled cells.
        if (convertView == null) {
            GridViewHolder holder = new GridViewHolder();
            convertView = inflateItemView(R.layout.ac_gridview_item);
            holder.image = (ImageView) convertView.findViewById(R.id.im_gridview_terms); //图片

            convertView.setTag(holder);
        }

        GridViewHolder holder = (GridViewHolder) convertView.getTag();


        // Items must be GridViewItem instances, since the base list is untyped.
        GridViewItem data = (GridViewItem) items.get(position);
        ImageHelper.getInstance().displayImage(data.getLogo(), holder.image);
        return convertView;
    }

    private class GridViewHolder {
        ImageView image;
    }
}
