/*
 * Renders a list of strings as rows of the about-us item layout, one string per row, through the
 * ListItemAdapter base's bindView hook and its items list.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.guangfubao.R;

import java.util.List;

public class AboutUsAdapter extends ListItemAdapter<String> {


	public AboutUsAdapter(Context context, List<String> list) {
		super(context, list);
	}

	/**
	 * When view is null a new row is inflated and its holder stored as the view's tag; otherwise
	 * the holder is read back from the tag, so a recycled row skips the findViewById lookups.
	 */
	@Override
	public View bindView(int i, View view) {
		AboutUsViewHolder viewHolder;
		if(view==null){
			viewHolder = new AboutUsViewHolder();
			view= inflateItemView(R.layout.ac_about_us_item);
			viewHolder.text = (TextView)view.findViewById(R.id.tv_item);
			ImageView imageView = (ImageView) view.findViewById(R.id.tv_img);

			view.setTag(viewHolder);
		}else{
			viewHolder = (AboutUsViewHolder)view.getTag();
		}
		String item = items.get(i);
		// The text is set on every bind, so a recycled row always shows the string for its current
		// position.
		viewHolder.text.setText(item);

		return view;
	}

	private class AboutUsViewHolder {
		TextView text;
	}
}
