/*
 * Lists JiaMengHeZuo entries, each row showing the link name and one picture loaded by Glide with
 * center cropping. The picture is the first non-empty value among eight image fields, checked in a
 * fixed order and appended to a fixed upload directory. Rows are recycled through a view holder
 * kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.JiaMengHeZuo;
import com.meldatia.guangfubao.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.List;

public class LeagueAdapter extends BaseAdapter {

    private Context context;
    private List<JiaMengHeZuo> items;

    public LeagueAdapter(List<JiaMengHeZuo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // 获取条目数量
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    // 获取数据model
    public Object getItem(int position) {
        return items.get(position);
    }

    // 获取条目id
    public long getItemId(int position) {
        return position;
    }

    // 获取条目视图
    public View getView(int position, View convertView, ViewGroup parent) {
        LeagueViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new LeagueViewHolder();
            // 获取条目视图
            convertView = LayoutInflater.from(context).inflate(R.layout.list_league_item, parent, false);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LeagueViewHolder) convertView.getTag();
        }
        JiaMengHeZuo jiaMengHeZuo = items.get(position);
        // If all eight image fields are empty, path stays empty and the request goes to the
        // directory prefix alone.
        String path = "";
        // The order of the chain matters: an item with both powerimage1 and pimage1 set shows the
        // powerimage1 picture, because the chain stops at the first field that is neither null nor
        // empty (TextUtils.isEmpty treats the two alike).
        if (!TextUtils.isEmpty(jiaMengHeZuo.getPowerimage1())) {
            path = jiaMengHeZuo.getPowerimage1();
        } else if (!TextUtils.isEmpty(jiaMengHeZuo.getDianfeiimage1())) {
            path = jiaMengHeZuo.getDianfeiimage1();
        }else if (!TextUtils.isEmpty(jiaMengHeZuo.getPimage1())) {
            path = jiaMengHeZuo.getPimage1();
        }else if (!TextUtils.isEmpty(jiaMengHeZuo.getXmimg1())) {
            path = jiaMengHeZuo.getXmimg1();
        }else if (!TextUtils.isEmpty(jiaMengHeZuo.getYwimg1())) {
            path = jiaMengHeZuo.getYwimg1();
        }else if (!TextUtils.isEmpty(jiaMengHeZuo.getJrdzimg1())) {
            path = jiaMengHeZuo.getJrdzimg1();
        }else if (!TextUtils.isEmpty(jiaMengHeZuo.getJkymimg1())) {
            path = jiaMengHeZuo.getJkymimg1();
        }else if (!TextUtils.isEmpty(jiaMengHeZuo.getXmjlimg1())) {
            path = jiaMengHeZuo.getXmjlimg1();
        }
        String url = "http://www.pv-portal.example/upload/jiameng/";

        // The placeholder shows while loading and the error drawable shows on failure; loading
        // into the holder's ImageView replaces any earlier request for that recycled view.
        DrawableTypeRequest request = Glide.with(context).load(url + path);
        request.error(R.drawable.image_error);
        request.placeholder(R.drawable.image_loading);
        request.centerCrop();
        request.into(viewHolder.iconView);
        viewHolder.titleView.setText(jiaMengHeZuo.getLinkname());
        return convertView;
    }

    /**
     * ViewHolder封装对象
     */
    private class LeagueViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
