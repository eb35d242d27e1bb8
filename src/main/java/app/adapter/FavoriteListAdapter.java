/*
 * Shows favourited products (GuangFuHui) with a picture, type, model, price, creation date and a
 * checkbox used in edit mode. Every bindView call inflates a fresh row and ignores the recycled
 * view. Its views go into instance fields that refer to the last bound row. Checkbox clicks go to
 * the CheckClickListener supplied at construction. Each checkbox carries its row position as its
 * tag, so the listener can tell which item was clicked.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.guangfubao.R;

import app.user.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FavoriteListAdapter extends ListItemAdapter implements View.OnClickListener {

	private ImageView pictureView;
	private TextView typeView;
	private TextView modelView;
	private TextView priceView;
	private TextView dateView;
	private CheckBox checkBox;
	/**
	 * This public flag is read on every bind. When true, checkboxes are shown and pre-checked from
	 * isHasChecked; when false, they are hidden. A change takes effect only when rows are rebound.
	 */
	public boolean editMode = false;
	private CheckClickListener clickListener;

	public FavoriteListAdapter(Context context, List objects, CheckClickListener clickListener) {
		super(context, objects);
		this.clickListener = clickListener;
	}

	@Override
	public View bindView(int position, View convertView) {
		convertView = inflateItemView(R.layout.ac_wodeshoucang_item);
		pictureView = (ImageView) convertView.findViewById(R.id.iv_pic_wdsc);
		typeView = (TextView) convertView.findViewById(R.id.tv_type_wdsc);
		modelView = (TextView) convertView.findViewById(R.id.tv_model1_wdsc);
		priceView = (TextView) convertView.findViewById(R.id.tv_price_wdsc);
		dateView = (TextView) convertView.findViewById(R.id.tv_date_wdsc);
		checkBox = (CheckBox) convertView.findViewById(R.id.cb_wdsc);
		checkBox.setOnClickListener(this);

		GuangFuHui guangFuHui = (GuangFuHui) items.get(position);
		typeView.setText(guangFuHui.getType());
		modelView.setText(guangFuHui.getModel1());
		priceView.setText(guangFuHui.getPrice());
		checkBox.setTag(position);
		if (editMode) {
			checkBox.setVisibility(View.VISIBLE);
			if (guangFuHui.isHasChecked()) {
				checkBox.setChecked(true);
			}
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// createtime is multiplied by 1000L so the seconds-to-milliseconds conversion happens in
		// long arithmetic. The result is formatted as yyyy-MM-dd in the device's default time
		// zone.
		Date time = new Date(guangFuHui.getCreatetime() * 1000L);
		SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd");
		String result = simpleDateFormat.format(time);
        dateView.setText(result);
		//设置图片
		ImageHelper.getInstance().displayImage("http://www.shop.example/upload/product/"+guangFuHui.getImagename(),pictureView);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		this.clickListener.click(v);
	}
	public interface CheckClickListener {
		public void click(View v);
	}
}
