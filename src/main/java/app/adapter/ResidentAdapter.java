/*
 * Binds ResidentEntity rows into the shared station row layout. Each row shows a name, a count
 * with a unit chosen by stationType, an arrow icon and a rounded image loaded with Glide. The list
 * passed in is kept by reference and may be null; getCount, clear, addResidents and getResidentAt
 * each handle a null list. setStationType must be called before rows are bound, because getView
 * calls equals on stationType on every bind.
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

import com.meldatia.entity.ResidentEntity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.RoundCornerTransform;
import com.meldatia.tool.UiUtil;

import java.util.List;

public class ResidentAdapter extends BaseAdapter {
    private List<ResidentEntity> residents;
    private Context context;
    /**
     * Chooses the count suffix in getView. The two resident type strings give one unit, and every
     * other value gives the other.
     */
    private String stationType;

    public ResidentAdapter(Context context, List<ResidentEntity> residents) {
        this.context = context;
        this.residents = residents;
    }

    /**
     * A null argument is ignored. If no list exists yet, the argument itself becomes the list, so
     * later appends modify the caller's list.
     */
    public void addResidents(List<ResidentEntity> newResidents) {
        if (newResidents == null) {
            return;
        }
        if (residents == null) {
            this.residents = newResidents;
        } else {
            this.residents.addAll(newResidents);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, which also empties the caller's list when it was passed by
     * reference.
     */
    public void clear() {
        if (residents == null) {
            return;
        }
        residents.clear();
        notifyDataSetChanged();
    }



    /**
     * Returns the live list, not a copy.
     */
    public List<ResidentEntity> getResidents() {
        return residents;
    }

    /**
     * Returns null instead of throwing when the position is out of range or no list is set, so
     * callers must check for null. For three items, position 3 gives null.
     */
    public ResidentEntity getResidentAt(int position) {
        try {
            return residents.get(position);
        }catch (IndexOutOfBoundsException ex){
            return null;
        }catch (NullPointerException ex){
            return null;
        }
    }

    public void setStationType(String type){
        this.stationType = type;
    }

    @Override
    public int getCount() {
        return residents == null ? 0 : residents.size();
    }

    @Override
    public Object getItem(int position) {
        return residents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResidentHolder holder;
        if (convertView == null) {
            holder = new ResidentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_power_station_listview_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_power_station);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_power_station);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_right_arrow);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_power_station_num);
            ImageView vipView = (ImageView) convertView.findViewById(R.id.iv_vip_adapter);

            // The outline API exists only from API 21. The provider reads the view's size each
            // time the outline is queried, so it follows layout changes.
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

        } else {
            holder = (ResidentHolder) convertView.getTag();
        }
        ResidentEntity resident = residents.get(position);
        holder.nameView.setText(resident.getName());
        // Forced visible on every bind so the count line always shows.
        holder.countView.setVisibility(View.VISIBLE);

        String str = "";
        // Either resident type string selects one unit character, and any other type selects the
        // other. A count of 8 then prints as 8 followed by the chosen unit.
        if (stationType.equals("station_resident") || stationType.equals("station_resident_next")) {
            str = "户";
        } else {
            str = "座";
        }
        holder.countView.setText(resident.getCount() + str);
        holder.arrowView.setBackgroundResource(R.drawable.icon_jt2x);
        // The image path here comes from getImg, appended to the upload base. The error drawable,
        // the placeholder drawable, center-crop and corner rounding match the other station rows.
        com.bumptech.glide.DrawableTypeRequest load = com.bumptech.glide.Glide.with(context).load("http://203.0.113.1/upload/" + resident.getImg());
        load.error(R.drawable.image_error);
        load.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context), new RoundCornerTransform(context, 5, 2));
        load.placeholder(R.drawable.image_loading);
        load.into(holder.imageView);

        return convertView;
    }

    private class ResidentHolder {
        ImageView imageView;
        TextView nameView;
        ImageView arrowView;
        TextView countView;

    }
}
