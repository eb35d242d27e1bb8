/*
 * Builds news rows in one of three image layouts chosen per item: a single image, a strip of three
 * images, or no image. bindView inflates a fresh row on each call and sets the title and source.
 * It then picks the layout from which image fields are non-null, and pic takes precedence over
 * img1 to img3.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldatia.entity.News;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.UiUtil;

import java.util.List;

import app.user.ImageHelper;
import com.meldatia.base.ListItemAdapter;

public class NewsAdapter2 extends ListItemAdapter {
    public NewsAdapter2(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        // Inflating on every call ignores the recycled view, so visibility changes made below
        // never carry over into another row.
        convertView = inflateItemView(R.layout.ac_xinwen_list_item);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title_xinwen);
        TextView time = (TextView) convertView.findViewById(R.id.tv_time_xinwen);
        TextView source = (TextView) convertView.findViewById(R.id.tv_source_xinwen);
        ImageView img1 = (ImageView) convertView.findViewById(R.id.iv_img1_xinwen);
        ImageView img2 = (ImageView) convertView.findViewById(R.id.iv_img2_xinwen);
        ImageView img3 = (ImageView) convertView.findViewById(R.id.iv_img3_xinwen);
        ImageView img4 = (ImageView) convertView.findViewById(R.id.iv_one_xinwen);
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_some_xinwen);
        News news = (News) items.get(position);
        title.setText(news.getTitle());
        source.setText(news.getSource());
        //判断是一张图片还是有多张图片
        if (news.getPic() != null) {
            // A non-null pic hides the three-image strip and goes to the single image; a value
            // that UiUtil.containsUrl does not recognise as a URL is treated as a file name under
            // the fixed upload base.
            ll.setVisibility(View.GONE);
            if (!UiUtil.containsUrl(news.getPic()))
                ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/" + news.getPic(), img4);
            else
                ImageHelper.getInstance().displayImage(news.getPic(), img4);
        } else if (news.getImg1() != null && news.getImg2() != null && news.getImg3() != null) {
            // The strip is shown only when all three of img1, img2 and img3 are present, and the
            // single image is hidden.
            img4.setVisibility(View.GONE);
            ImageHelper.getInstance().displayImage(news.getImg1(), img1);
            ImageHelper.getInstance().displayImage(news.getImg2(), img2);
            ImageHelper.getInstance().displayImage(news.getImg3(), img3);

        } else if (news.getImg1() != null || news.getImg2() != null || news.getImg3() != null) {
            // With one or two of them present, the first non-null in the order img1, img2, img3
            // goes to the single image; e.g. img1 null with img2 and img3 set shows img2.
            ll.setVisibility(View.GONE);
            if (news.getImg1() != null)
                ImageHelper.getInstance().displayImage(news.getImg1(), img4);
            else if (news.getImg2() != null)
                ImageHelper.getInstance().displayImage(news.getImg2(), img4);
            else if (news.getImg3() != null)
                ImageHelper.getInstance().displayImage(news.getImg3(), img4);
        } else {
            // This is reached only when pic and all three images are null, so both image areas are
            // hidden and the row shows text alone.
            if (news.getImg1() == null && news.getImg2() == null && news.getImg3() == null) {
                img4.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
            }

        }


        return convertView;
    }
}
