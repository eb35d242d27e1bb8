/*
 * Binds station rows from ResidentSecondEntity items. Each row shows a name, a status text or hour
 * count, a rounded thumbnail loaded with Glide, and a VIP badge. Row widgets are found once per
 * inflated view and cached in a PowerStationHolder, and on API 21 and later the thumbnail also
 * gets a rounded outline. setData appends to or replaces the items and refreshes, and getItemAt2
 * returns a typed item for a position.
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
import com.meldatia.entity.ResidentSecondEntity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.RoundCornerTransform;
import com.meldatia.tool.UiUtil;

import java.util.List;

public class PowerStationAdapter2 extends ListItemAdapter {

    public PowerStationAdapter2(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        PowerStationHolder holder;
        if (convertView == null) {
            convertView = inflateItemView(R.layout.my_power_station_listview_item);
            holder = new PowerStationHolder();
            holder.pictureView = (ImageView) convertView.findViewById(R.id.img_power_station);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_power_station);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_right_arrow);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_power_station_num);
            holder.vipView = (ImageView) convertView.findViewById(R.id.iv_vip_adapter);
            // ViewOutlineProvider exists only from API 21, so the outline is attached only there.
            // The provider is set once per inflated view and rebuilds its rectangle from the
            // view's current width and height each time the outline is queried.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getOutline(View view, Outline outline) {
                        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                        // The corner radius is 5 dp, converted to pixels with the adapter's
                        // context.
                        outline.setRoundRect(rect, UiUtil.dpToPx(5, context));
                    }
                };
                holder.pictureView.setOutlineProvider(viewOutlineProvider);
            }
            convertView.setTag(holder);
        } else {
            holder = (PowerStationHolder) convertView.getTag();
        }
        ResidentSecondEntity entity = (ResidentSecondEntity) items.get(position);
        holder.nameView.setText(entity.getName());
        // Negative values are status markers rather than hour counts
        if (entity.getVirtue() == -1) {
            holder.countView.setText("无监控数据");
        } else if (entity.getVirtue() == -2) {
            holder.countView.setText("待并网");
        } else if (entity.getVirtue() == -3) {
            holder.countView.setText("--");
        } else {
            // Any other value, including 0 or a negative below -3, is printed as the number
            // followed by h. For example, 1200 shows as the label and then 1200h.
            holder.countView.setText("满发小时数：" + entity.getVirtue() + "h");
        }
        holder.arrowView.setImageResource(R.drawable.icon_jt2x);
        // The getImg1 path is appended to a fixed upload base URL. The error drawable, the
        // placeholder drawable and the transforms (center-crop, then rounded corners) are
        // configured on the same request before into starts loading into the thumbnail.
        com.bumptech.glide.DrawableTypeRequest load = com.bumptech.glide.Glide.with(context).load("http://203.0.113.1/upload/" + entity.getImg1());
        load.error(R.drawable.image_error);
        load.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundCornerTransform(context, 5, 2));
        load.placeholder(R.drawable.image_loading);
        load.into(holder.pictureView);

        // Both branches set visibility, so a recycled row does not keep the badge state of its
        // previous item.
        if (entity.isVip()) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * With clear set to true the list is emptied first, so the call replaces the contents. With
     * false the new entries are appended after the existing ones. notifyDataSetChanged is called
     * in both cases.
     */
    public void setData(boolean clear, List<ResidentSecondEntity> data) {
        if (clear)
            items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Casts the raw list entry at the position. An index outside the list throws, as List.get
     * does.
     */
    public ResidentSecondEntity getItemAt2(int position) {
        return (ResidentSecondEntity) items.get(position);
    }


    private class PowerStationHolder {
        ImageView pictureView;
        TextView nameView;
        ImageView arrowView;
        TextView countView;
        ImageView vipView;
    }
}
