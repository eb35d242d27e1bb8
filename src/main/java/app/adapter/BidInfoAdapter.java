/*
 * Renders tender records (ZhaoBiaoInfo) as rows showing the project name, a formatted creation
 * time and a review status label. A recycled view is reused by reading its cached TextViews from
 * the holder in its tag. Otherwise the row is inflated and its views are cached.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.ZhaoBiaoInfo;
import com.meldatia.guangfubao.R;

import app.common.util.DateUtils;

import java.util.List;

/**
 * Des:招标信息列表
 */
public class BidInfoAdapter extends ListItemAdapter {

    private BidViewHolder holder;

    public BidInfoAdapter(Context context, List objects) {
        super(context, objects);
    }

    @Override
    public View bindView(int position, View convertView) {
        holder = null;
        if (convertView == null) {
            holder = new BidViewHolder();
            convertView = inflateItemView(R.layout.ac_zhaobiao_listview_item);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_createtime);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_projectname);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_shenhe);
            convertView.setTag(holder);
        } else {
            holder = (BidViewHolder) convertView.getTag();
        }
        ZhaoBiaoInfo zhaoBiaoInfo = (ZhaoBiaoInfo) items.get(position);
        holder.nameView.setText(zhaoBiaoInfo.getProjectname());
        // The creation time is multiplied by 1000 in long arithmetic, turning a seconds value into
        // milliseconds before formatting; for example, 1500000000 becomes 1500000000000.
        holder.timeView.setText(DateUtils.formatTime(zhaoBiaoInfo.getCreatetime() * 1000L));
        String status = zhaoBiaoInfo.getShenhe();
        // Only the exact string "2" shows 已审核 (reviewed). A null, empty or any other value shows
        // 未审核 (not reviewed).
        if ("2".equals(status)) {
            holder.statusView.setText("已审核");
        } else {
            holder.statusView.setText("未审核");
        }
        return convertView;
    }

    class BidViewHolder {
        TextView nameView, timeView, statusView;
    }

}
