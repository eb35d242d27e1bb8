/*
 * Lists home page hot cases in two alternating layouts, with even positions using one layout and
 * odd positions the right-hand layout. Each row shows the case type as title, area and capacity as
 * description, a center-cropped picture loaded by Glide, and a rank badge for the top three rows.
 * Declaring two view types keeps separate recycle pools, so a reused view always comes from the
 * layout that matches its position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.meldatia.entity.IndexHotEntity;
import com.meldatia.guangfubao.R;
import com.meldatia.view.LoweImageView;

import java.util.List;

/**
 * 首页热门案例
 */
public class HotCaseAdapter extends BaseAdapter {

    private Context context;
    private List<IndexHotEntity> hotCases;

    public HotCaseAdapter(Context context, List<IndexHotEntity> hotCases) {
        this.context = context;
        this.hotCases = hotCases;
    }

    @Override
    public int getCount() {
        return hotCases == null ? 0 :hotCases.size();
    }

    @Override
    public Object getItem(int position) {
        return hotCases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType returns, or the list can hand back a
        // view built with the other layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Parity picks the layout: position 4 gives type 0 and position 3 gives type 1.
        return position % 2 == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made only together with a fresh view; otherwise the holder stored as
        // the view's tag is reused.
        HotCaseViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new HotCaseViewHolder();
            int type = getItemViewType(position);
            // Types are only 0 or 1, so one of the two cases always inflates the view before the
            // lookups below.
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_index_hot_case, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_index_hot_case_right, parent, false);
                    break;
            }
            viewHolder.pictureView = (LoweImageView) convertView.findViewById(R.id.iv_hot);
            viewHolder.numView = (ImageView) convertView.findViewById(R.id.iv_hot_num);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_hot_title);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_hot_desc);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (HotCaseViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(hotCases.get(position).getType());
        // Area and capacity are joined by an ideographic full-width space, U+3000.
        viewHolder.descView.setText(hotCases.get(position).getArea() + "\u3000" + hotCases.get(position).getCapacity());

        // Error and placeholder drawables are set before center cropping and loading into the
        // picture view.
        DrawableTypeRequest imageInstance = Glide.with(context).load(hotCases.get(position).getImg());
        imageInstance.error(R.drawable.image_error);
        imageInstance.placeholder(R.drawable.image_loading);
        imageInstance.centerCrop();
        imageInstance.into(viewHolder.pictureView);

        // Only positions 0, 1 and 2 get a rank badge drawable. Later positions have it cleared here.
        switch (position) {

            case 0:
                viewHolder.numView.setBackgroundResource(R.drawable.hot_first);
                break;
            case 1:
                viewHolder.numView.setBackgroundResource(R.drawable.hot_second);
                break;
            case 2:
                viewHolder.numView.setBackgroundResource(R.drawable.hot_three);
                break;
            default:
                viewHolder.numView.setBackgroundResource(0);
                break;
        }

        return convertView;
    }

    private class HotCaseViewHolder {
        private LoweImageView pictureView;
        private ImageView numView;
        private TextView titleView;
        private TextView descView;
    }
}
