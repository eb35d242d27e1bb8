/*
 * Binds Raise items into the same row layout used by PowerStationAdapter2 and ResidentAdapter.
 * Each row shows a name, an optional VIP badge, an arrow icon and a rounded thumbnail loaded with
 * Glide, and the count line is always hidden. Widgets are cached per inflated view in a
 * RaiseHolder kept as the view tag. On API 21 and later the thumbnail gets a rounded outline
 * provider when the row is first created.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Raise;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.RoundCornerTransform;
import com.meldatia.tool.UiUtil;

import java.util.List;

public class RaiseAdapter extends ListItemAdapter {
    public RaiseAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        RaiseHolder holder;
        if (convertView == null) {
            holder = new RaiseHolder();
            convertView = inflateItemView(R.layout.my_power_station_listview_item);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_power_station);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_power_station);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_right_arrow);
            holder.vipView = (ImageView) convertView.findViewById(R.id.iv_vip_adapter);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_power_station_num);

            // ViewOutlineProvider needs API 21. On older versions the rounded look comes only from
            // the transforms on the Glide request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getOutline(View view, Outline outline) {
                        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                        outline.setRoundRect(rect, UiUtil.dpToPx(5, context));
                    }
                };
                holder.imageView.setOutlineProvider(viewOutlineProvider);
            }

            convertView.setTag(holder);
        }
        // Read back from the tag for both new and recycled rows, since the holder created above is
        // stored there.
        holder = (RaiseHolder) convertView.getTag();
        Raise user = (Raise) items.get(position);
        holder.nameView.setText(user.getName());
        // Hidden on every bind, so no row of this list shows the count line.
        holder.countView.setVisibility(View.GONE);
        if (user.isVip()) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }
        // Set as the background rather than the image source, unlike PowerStationAdapter2, so the
        // icon is drawn behind any image the view holds.
        holder.arrowView.setBackgroundResource(R.drawable.icon_jt2x);
        // Each bind starts a fresh Glide request for getImg1 appended to the upload base. The
        // error and placeholder drawables cover failure and loading, and the bitmap is
        // center-cropped before the corners are rounded.
        com.bumptech.glide.DrawableTypeRequest load = com.bumptech.glide.Glide.with(context).load("http://203.0.113.1/upload/" + user.getImg1());
        load.error(R.drawable.image_error);
        load.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundCornerTransform(context, 5, 2));
        load.placeholder(R.drawable.image_loading);
        load.into(holder.imageView);
        return convertView;
    }

    private class RaiseHolder {
        ImageView imageView;
        TextView nameView;
        ImageView arrowView;
        ImageView vipView;
        TextView countView;
    }
}
