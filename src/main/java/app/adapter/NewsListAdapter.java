/*
 * Renders NewEntity items as rows with a Glide-loaded cover image, a title and an update time
 * formatted by DateUtil to minutes. Every call builds a new row and a new holder, so rows never
 * share state.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.NewEntity;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.DateUtil;

import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class NewsListAdapter extends BaseAdapter {
    private List<NewEntity> news;
    private Context context;

    public NewsListAdapter(Context context, List<NewEntity> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news == null ? 0 : news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated every time; convertView is not reused
        NewsListViewHolder holder = new NewsListViewHolder();
        // Because nothing is recycled, each row that scrolls into view costs a full layout
        // inflation and a fresh set of findViewById lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_news_list, parent, false);
        holder.titleView = (TextView) view.findViewById(R.id.tv_news_title);
        holder.timeView = (TextView) view.findViewById(R.id.tv_news_time);
        holder.imageView = (ImageView) view.findViewById(R.id.iv_news);
        view.setTag(holder);
        // The image_url value is loaded with center cropping and a cross-fade once ready; on
        // failure the error drawable is shown, and no placeholder is set here.
        DrawableTypeRequest imageRequest = Glide.with(context).load(news.get(position).getImage_url());
        imageRequest.centerCrop();
        imageRequest.crossFade();
        imageRequest.error(R.drawable.image_error);
        imageRequest.into(holder.imageView);
        holder.titleView.setText(news.get(position).getTitle());
        // getUpdate_time is passed straight to DateUtil.formatTimestampMinutes, which produces the
        // displayed time text.
        holder.timeView.setText(DateUtil.formatTimestampMinutes(news.get(position).getUpdate_time()));
        return view;
    }

    private class NewsListViewHolder {
        private TextView titleView;
        private TextView timeView;
        private ImageView imageView;
    }
}
