/*
 * Shows News items in the same row layout that IndexLearnAdapter uses: a title, a fixed label and
 * a rounded picture loaded by Glide. Relative picture paths get the server upload prefix, while
 * values that UiUtil.containsUrl accepts as URLs are used as given. Row views are recycled through
 * a holder stored in the view tag, and the outline provider is attached only when a row is first
 * inflated.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.News;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.RoundCornerTransform;
import com.meldatia.tool.UiUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private Context context;
	private List<News> newsList;

	public NewsAdapter(Context context, List<News> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		if (newsList == null)
			return 0;
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new NewsViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.index_learn_isolar, parent, false);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_learn);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_learn_title);
			TextView tvContent = (TextView) convertView.findViewById(R.id.tv_learn_content);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_learn_time);

			// Outline clipping exists only from Lollipop on; on older versions only the image
			// transform rounds the corners.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
					@Override
					@TargetApi(Build.VERSION_CODES.LOLLIPOP)
					public void getOutline(View view, Outline outline) {
						// The radius here is 2dp, smaller than the 3dp that IndexLearnAdapter uses
						// for the same layout.
						int radius = UiUtil.dpToPx(2, context);
						outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
					}
				};
				viewHolder.icon.setOutlineProvider(viewOutlineProvider);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsViewHolder) convertView.getTag();
		}
		String url; //图片路径
		// For example, "b.png" gets the upload prefix in front of it, while a value that already
		// holds a URL is loaded unchanged.
		if(!UiUtil.containsUrl(newsList.get(position).getPic())){
			url = "http://203.0.113.10/upload/"+newsList.get(position).getPic(); //新闻资讯url地址
		}else {
			url = newsList.get(position).getPic();
		}
		DrawableTypeRequest request = Glide.with(context).load(url);
		request.error(R.drawable.image_error);
		// Center cropping runs before corner rounding, so the corners are cut from the cropped
		// image; setting the placeholder afterwards does not change that order.
		request.transform(new CenterCrop(context), new RoundCornerTransform(context, 2, 2));
		request.placeholder(R.drawable.image_loading);
		request.into(viewHolder.icon);
		viewHolder.titleView.setText(newsList.get(position).getTitle());
		// Every row shows the same fixed label in the time view.
		viewHolder.timeView.setText("能源学苑");
		return convertView;
	}

	private class NewsViewHolder {
		ImageView icon;
		TextView timeView;
		TextView titleView;
	}
}
