/*
 * Binds Picther records to rows showing a station image and a caption, through ListItemAdapter's
 * bindView hook. Child views are looked up once per inflated row and reused through the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.ImageHelper;
import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Picther;
import com.meldatia.guangfubao.R;

import java.util.List;

public class StationPictureAdapter extends ListItemAdapter {


    public StationPictureAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View view) {
        StationPictureViewHolder holder;
        if (view == null) {
            holder = new StationPictureViewHolder();
            view = inflateItemView(R.layout.frg_station_real_map_item);
            holder.picture = view.findViewById(R.id.img_power_station);
            holder.stationName = view.findViewById(R.id.tv_power_station_name);
            view.setTag(holder);
        } else {
            holder = (StationPictureViewHolder) view.getTag();
        }
        // Each item is cast to Picther; any other element type throws ClassCastException.
        Picther stationPicture = (Picther) items.get(position);
        // The record's pic value is handed to ImageHelper as the image source, and content becomes
        // the caption under it.
        ImageHelper.getInstance().displayImage(stationPicture.getPic(), holder.picture);
        holder.stationName.setText(stationPicture.getContent());
        return view;
    }

    private class StationPictureViewHolder {
        ImageView picture;
        TextView stationName;
    }
}
