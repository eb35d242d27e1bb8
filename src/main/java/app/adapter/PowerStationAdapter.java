/*
 * Lists power station types, each row showing a remotely loaded picture and a name. The list is
 * supplied by the caller and held by reference, so changes to it appear after
 * notifyDataSetChanged. On API 21 and above, an outline provider with a rounded rectangle is
 * attached to the picture view once, when a row is inflated.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

import com.meldatia.entity.ProvinceResdientEntity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.UiUtil;

import java.util.List;

/**
 *
 * 我的电站：电站类型适配器
 */
public class PowerStationAdapter extends BaseAdapter {

    private List<ProvinceResdientEntity> items;
    private Context context;

    /**
     * A null list is tolerated by getCount, which then reports zero rows, so getView is never
     * called.
     */
    public PowerStationAdapter(List<ProvinceResdientEntity> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PowerStationViewHolder holder;

        if (convertView == null) {
            holder = new PowerStationViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.my_power_station_listview_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.img_power_station);
            holder.title = (TextView) convertView.findViewById(R.id.tv_power_station);
            ImageView right = (ImageView) convertView.findViewById(R.id.img_right_arrow);
            TextView powerStationNum=(TextView)convertView.findViewById(R.id.tv_power_station_num);
            ImageView vip=(ImageView)convertView.findViewById(R.id.iv_vip_adapter);
            //给图片圆角
            if(android.os.Build.VERSION.SDK_INT >= 21) {
                // Runs only on API 21 and above, where outline providers exist.
                ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                    @TargetApi(21)
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The outline is rebuilt from the view's current size each time it is
                        // requested, so it follows later resizes. The corner radius is 5 dp
                        // converted to pixels.
                        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                        outline.setRoundRect(rect, UiUtil.dpToPx(5, context));
                    }
                };
                holder.image.setOutlineProvider(viewOutlineProvider);
            }

            convertView.setTag(holder);
        } else {
            holder = (PowerStationViewHolder) convertView.getTag();
        }
        // The load is issued on every bind, so a recycled row is pointed at its new picture.
        // image_loading shows while the load runs and image_error shows if it fails.
        DrawableTypeRequest request = Glide.with(context).load("http://203.0.113.10/upload/" + items.get(position).getImg1());
        request.error(R.drawable.image_error);
        request.placeholder(R.drawable.image_loading);
        request.crossFade();
        request.into(holder.image);
        holder.title.setText(items.get(position).getName());

        return convertView;
    }

    /**
     * Keeps the two views that change from row to row.
     */
    private class PowerStationViewHolder {
        ImageView image;
        TextView title;
    }
}
