/*
 * Lists share records for points, each row giving an icon, a title, a points value and a share
 * marker whose background tells shared from not shared. Rows reuse a view holder stored in the
 * view's tag, and a null list gives no rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.ShareEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * 积分-分享记录
 */
public class PointsShareAdapter extends BaseAdapter {

    private Context context;
    private List<ShareEntity.ListBean> shares;

    public PointsShareAdapter(List<ShareEntity.ListBean> data, Context context) {
        this.shares = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == shares ? 0 : shares.size();
    }

    @Override
    public Object getItem(int position) {
        return shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointsShareViewHolder viewHolder = null;
        // Views are inflated and looked up only when no row is offered for reuse.
        if (null == convertView) {
            viewHolder = new PointsShareViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_ponits_share_item, parent, false);
            viewHolder.shareView = (TextView) convertView.findViewById(R.id.tv_share);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_points_share_num);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_points_share_title);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_points_share_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PointsShareViewHolder) convertView.getTag();
        }

        // The record's image value is used as a drawable resource id for the icon background.
        viewHolder.iconView.setBackgroundResource(shares.get(position).getImg());
        viewHolder.titleView.setText(shares.get(position).getTitle());
        // The value gets a space and the points suffix, so 20 shows as "20 积分".
        viewHolder.valueView.setText(shares.get(position).getValue() + " 积分");
        // Both branches set a background, so a recycled row drops the marker state of the record
        // it showed before.
        viewHolder.shareView.setBackgroundResource(shares.get(position).isShared() ? R.drawable.shape_points_share : R.drawable.shape_points_share_normal);

        return convertView;
    }

    private class PointsShareViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView valueView;
        TextView shareView;
    }
}
