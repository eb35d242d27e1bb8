/*
 * Shows EnjoyEntity items as rows with a Glide-loaded thumbnail and a title. Rows are recycled
 * through a holder kept in the view tag. Each bind starts a new image load for the row's smallimg
 * value, showing a loading placeholder meanwhile and an error drawable on failure.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.EnjoyEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class EnjoyAdapter extends BaseAdapter {
    private List<EnjoyEntity> enjoys;
    private Context context;

    public EnjoyAdapter(Context context, List<EnjoyEntity> enjoys) {
        this.context = context;
        this.enjoys = enjoys;
    }

    @Override
    public int getCount() {
        return enjoys == null ? 0 : enjoys.size();
    }

    @Override
    public Object getItem(int position) {
        return enjoys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        EnjoyViewHolder holder = null;
        // Only a fresh inflation looks up the child views; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new EnjoyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.enjoy_bit_item, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.iv_enjoy_icon);
            holder.titleView = (TextView) view.findViewById(R.id.tv_enjoy_title);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (EnjoyViewHolder) view.getTag();
        }
        // Glide cancels any earlier load bound to the same ImageView when into() is called, so a
        // recycled row does not end up showing the previous item's image.
        DrawableTypeRequest imageRequest = Glide.with(context).load(enjoys.get(position).getSmallimg());
        imageRequest.error(R.drawable.image_error);
        imageRequest.placeholder(R.drawable.image_loading);
        // centerCrop scales the image to fill the icon bounds and crops whatever overflows.
        imageRequest.centerCrop();
        imageRequest.into(holder.icon);
        holder.titleView.setText(enjoys.get(position).getTitle());
        return view;
    }

    private class EnjoyViewHolder {
        private ImageView icon;
        private TextView titleView;
    }
}
