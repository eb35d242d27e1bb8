/*
 * Renders each row of a cooperation-request list from a ChangShangHeZuo entry in the inherited
 * items list. bindView reuses a recycled row through a ViewHolder kept in the view's tag, then
 * fills in the creation date, mobile number, company and contact name. The creation time is read
 * as seconds since the epoch and formatted in the device's time zone.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.ChangShangHeZuo;
import com.meldatia.guangfubao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CooperationAdapter extends ListItemAdapter {

    public CooperationAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View bindView(int itemViewType, View convertView) {
        // The parameter is used as the row index into items, not as a view type.
        final int i = itemViewType;
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its views are looked up and cached in the tag. Later binds then skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateItemView(R.layout.ac_changshanghezuo_item);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date_yydz);
            holder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.powerView = (TextView) convertView.findViewById(R.id.tv_power1);
            holder.auditView = (TextView) convertView.findViewById(R.id.tv_shenhe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChangShangHeZuo changShangHeZuo = (ChangShangHeZuo) items.get(i);
        //转换为Date型
        Date dt = new Date(changShangHeZuo.getCreatetime() * 1000L);
        // getCreatetime is in seconds, so it is multiplied by 1000L to get milliseconds; the long
        // literal keeps the product from overflowing int. For example, 1500000000 becomes
        // 1500000000000 ms, which is then printed as "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sDateTime = sdf.format(dt);

        holder.dateView.setText(sDateTime);
        holder.mobileView.setText(changShangHeZuo.getMobile());
        holder.nameView.setText(changShangHeZuo.getCompany());
        holder.powerView.setText(changShangHeZuo.getLinkname());
        holder.auditView.setText(changShangHeZuo.getLinkname().equals("1") ? "已审核" : "未审核");

        return convertView;
    }

    /**
     * Caches the row's text views so a recycled row can be rebound without new lookups.
     */
    class ViewHolder {
        TextView dateView;
        TextView mobileView;
        TextView nameView;
        TextView powerView;
        TextView auditView;
    }
}
