/*
 * Shows reminder (fault) entries with an image loaded by Glide, a name, a coloured status label,
 * an unread dot and a line of fault text and time. Rows are recycled through a holder in the view
 * tag. Each bind therefore resets every text, visibility and colour so nothing carries over from
 * the previous item. The status string decides both the label colour and whether the dot appears.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.meldatia.entity.RemindEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

/**
 * 描述：显示提醒（故障）列表的适配器
 */

public class RemindAdapter extends BaseAdapter {
    private Context context;
    private List<RemindEntity> items;

    public RemindAdapter(Context context, List<RemindEntity> items) {
        this.context = context;
        this.items = items;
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
        RemindViewHolder remindViewHolder;
        if (convertView == null) {
            remindViewHolder = new RemindViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_remind_list, parent, false);
            remindViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_remind);
            remindViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_remind_title);
            remindViewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_remind_statue);
            remindViewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_remind_content);
            remindViewHolder.circleView = (TextView) convertView.findViewById(R.id.tv_circle);
            convertView.setTag(remindViewHolder);
        } else {
            remindViewHolder = (RemindViewHolder) convertView.getTag();
        }
        // centerCrop scales the picture to fill the view, the placeholder shows while loading and
        // the error image shows on failure. into replaces any load still pending on a recycled
        // row.
        DrawableTypeRequest request = Glide.with(context).load("http://203.0.113.10/upload/" + items.get(position).getImg());
        request.error(R.drawable.image_error);
        request.centerCrop();
        request.placeholder(R.drawable.image_loading);
        request.into(remindViewHolder.imageView);
        remindViewHolder.titleView.setText(items.get(position).getName());
        String status = items.get(position).getStatus();
        // Red is the default, so a status that matches none of the five known values still gets
        // red. So does a hidden label.
        String color = "#FF0044";
        // A null or empty status, or the value 全部 (all), hides the label. Every other status shows
        // it.
        if (!TextUtils.isEmpty(status) && !status.equals("全部")) {
            remindViewHolder.statusView.setVisibility(View.VISIBLE);
            if (status.equals("未读"))
                color = "#FF0044";//红色
            else if (status.equals("未处理"))
                color = "#FC6600";//橘黄色
            else if (status.equals("未解决"))
                color = "#00CCFF";//蓝色
            else if (status.equals("已解决"))
                color = "#008000";//绿色
            else if (status.equals("正常"))
                color = "#000000";//黑色
        } else {
            remindViewHolder.statusView.setVisibility(View.GONE);
        }
        // equals is called on the literal, so a null status cannot throw here. Only 未读 (unread)
        // shows the dot.
        if ("未读".equals(status))
            remindViewHolder.circleView.setVisibility(View.VISIBLE);
        else
            remindViewHolder.circleView.setVisibility(View.GONE);
        remindViewHolder.statusView.setTextColor(Color.parseColor(color));
        remindViewHolder.statusView.setText(items.get(position).getStatus());
        // For example, fault "X" and time "T" give "X | T". A null value appears as "null".
        remindViewHolder.contentView.setText(items.get(position).getFault() + " | " + items.get(position).getTime());
        return convertView;
    }

    private class RemindViewHolder {
        private ImageView imageView;
        private TextView titleView, statusView, contentView, circleView;
    }
}
