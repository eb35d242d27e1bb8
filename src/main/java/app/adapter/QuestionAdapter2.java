/*
 * Binds Question objects to single-line rows showing each question's title. The row is inflated
 * only when no recycled view is supplied, and its TextView is cached in a holder kept as the view
 * tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.Question;
import com.meldatia.guangfubao.R;

import java.util.List;

public class QuestionAdapter2 extends ListItemAdapter {
    public QuestionAdapter2(Context context, List objects) {
        super(context, objects);
    }

    @Override
    public View bindView(int position, View convertView) {
        QuestionViewHolder questionViewHolder;
        if (convertView==null) {
            questionViewHolder=new QuestionViewHolder();
            convertView=inflateItemView(R.layout.ac_ask_circle_item);
            questionViewHolder.titleView= (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(questionViewHolder);
        }else{
            questionViewHolder= (QuestionViewHolder) convertView.getTag();
        }
        // Each element of items must be a Question; any other type fails this cast with
        // ClassCastException.
        Question question= (Question) items.get(position);
        questionViewHolder.titleView.setText(question.getTitle());
        return convertView;
    }

    private class QuestionViewHolder {
        TextView titleView;
    }
}
