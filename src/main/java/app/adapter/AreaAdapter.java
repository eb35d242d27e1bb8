/*
 * Binds a list of Area records to rows that show each area's name and id. A row is inflated only
 * when no recycled view is given. Its two TextViews are then cached in a holder stored as the
 * view's tag, so a recycled row skips the findViewById lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Area;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * <p/>
 * Des:地区列表 adapter
 * <p/>
 */
public class AreaAdapter extends ListItemAdapter {
    public AreaAdapter(Context context, List objects) {
        super(context, objects);
    }

    AreaViewHolder holder;

    @Override
    public View bindView(final int position, View convertView) {
        holder = null;
        if (convertView == null) {
            holder = new AreaViewHolder();
            convertView = inflateItemView(R.layout.ac_arealistview_item);
            holder.nameView= (TextView) convertView.findViewById(R.id.tv_areaname_wdshdz);
            holder.areaIdView= (TextView) convertView.findViewById(R.id.tv_areaid);
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        // Each element of items must be an Area, or this cast throws ClassCastException.
        Area area= (Area) items.get(position);
        holder.nameView.setText(area.getName());
        holder.areaIdView.setText(area.getAreaid());
        return convertView;
    }

    class AreaViewHolder{
        TextView nameView,areaIdView;
    }

}
