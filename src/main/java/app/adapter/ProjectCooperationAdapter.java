/*
 * Lists project cooperation entries, with each row showing the contact name, the creation time as
 * a formatted date and the mobile number.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.common.util.DateUtils;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.JiaMengHeZuo;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * 项目合作
 */
public class ProjectCooperationAdapter extends ListItemAdapter {

    /**
     * Shared across binds but reset at the start of each one, so it only ever refers to the row
     * being bound.
     */
    ProjectViewHolder holder;

    public ProjectCooperationAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        holder = null;
        if (convertView == null) {
            holder = new ProjectViewHolder();
            convertView = inflateItemView(R.layout.frg_xiangmuhezuo_item);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_createtime);
            holder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);

            convertView.setTag(holder);

        } else {
            holder = (ProjectViewHolder) convertView.getTag();
        }

        JiaMengHeZuo entity = (JiaMengHeZuo) items.get(position);

        holder.nameView.setText(entity.getLinkname());
        // The creation time text is parsed as a long and multiplied by 1000 before formatting, so
        // "1500" becomes 1500000. Text that is not a number throws NumberFormatException.
        holder.createTimeView.setText(DateUtils.format(Long.valueOf(entity.getCreatetime()) * 1000));
        holder.mobileView.setText(entity.getMobile());

        return convertView;
    }

    class ProjectViewHolder {
        TextView nameView,createTimeView,mobileView;
    }

}
