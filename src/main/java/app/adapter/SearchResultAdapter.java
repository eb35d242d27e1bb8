/*
 * Shows station search results (AttentionStationEntity) as rows with a name and a thumbnail of the
 * entity's first image, loaded by Glide. The constructor takes the list before the context. Rows
 * are recycled through a holder kept in the view tag.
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

import com.meldatia.entity.AttentionStationEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter{
    private List<AttentionStationEntity> items;
    private Context context;

    public SearchResultAdapter(List<AttentionStationEntity> items, Context context) {
        this.items=items;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return items==null?0:items.size();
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
        SearchResultViewHolder holder;
        if (convertView==null) {
            holder=new SearchResultViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.layout_search_result_item, parent, false);
            holder.imageView= (ImageView) convertView.findViewById(R.id.iv_search_result);
            holder.nameView= (TextView) convertView.findViewById(R.id.tv_search_result);
            convertView.setTag(holder);
        }else{
            holder= (SearchResultViewHolder) convertView.getTag();
        }
        holder.nameView.setText(items.get(position).getName());
        // The URL is a fixed upload folder plus getImg1, so only the first image of an entity is
        // shown. centerCrop fills the view, and into replaces any load still pending on a recycled
        // row.
        DrawableTypeRequest request = Glide.with(context).load("http://203.0.113.10/upload/"+items.get(position).getImg1());
        request.centerCrop();
        request.placeholder(R.drawable.image_loading);
        request.error(R.drawable.image_error);
        request.into(holder.imageView);
        return convertView;
    }

    private class SearchResultViewHolder{
        ImageView imageView;
        TextView nameView;
    }
}
