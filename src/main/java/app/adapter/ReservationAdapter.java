/*
 * Lists reservable power stations, each row giving a picture, a name and a power figure. The
 * picture is fetched by the shared image helper from a fixed upload folder plus the item's picture
 * name.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.ImageHelper;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.YuYueDianZhan;
import com.meldatia.guangfubao.R;

import java.util.List;

public class ReservationAdapter extends ListItemAdapter {

    /**
     * One holder field serves every bind; it is reset and then taken either from a new row or from
     * the recycled row's tag.
     */
    ReservationViewHolder holder;

    public ReservationAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        holder = null;
        if (convertView == null) {
            holder = new ReservationViewHolder();
            convertView = inflateItemView(R.layout.ac_hengyuanzaixian_listview_item_large);

            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic_hyzx);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.powersView = (TextView) convertView.findViewById(R.id.tv_powers);

            convertView.setTag(holder);

        } else {
            holder = (ReservationViewHolder) convertView.getTag();
        }

        YuYueDianZhan item = (YuYueDianZhan) items.get(position);

        holder.nameView.setText(item.getName());
        holder.powersView.setText(item.getPowers());
        // The picture name is appended to the folder path as is, so the helper gets the folder
        // path followed directly by that name.
        ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/yuyuepower/" + item.getPic(), holder.imageView);

        return convertView;
    }

    private class ReservationViewHolder {
        ImageView imageView;
        TextView nameView, powersView;
    }
}
