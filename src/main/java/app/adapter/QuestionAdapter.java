/*
 * Shows a question-and-answer list: each QuestionBean becomes one row with its q text as the title
 * and its a text as the content. Rows are recycled through a view holder kept in the view tag, so
 * both text views are looked up only once per inflated row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.QuestionEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter{

    private Context context;
    private List<QuestionEntity.QuestionBean> questions;

    public QuestionAdapter(Context context, List<QuestionEntity.QuestionBean> questions)
    {
        this.context = context;
        this.questions = questions;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if(questions == null)
            return 0;
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        QuestionViewHolder viewHolder;
        if(view == null){
            viewHolder = new QuestionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_question_item,parent,false);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_question_title);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tv_question_content);
            view.setTag(viewHolder);
        }else{
            viewHolder = (QuestionViewHolder) view.getTag();
        }

        // Both texts are set on every bind, so a recycled row never keeps the previous question's
        // text.
        viewHolder.titleView.setText(questions.get(i).getQ());

        viewHolder.contentView.setText(questions.get(i).getA());

        return view;
    }

    private class QuestionViewHolder
    {
        TextView titleView;
        TextView contentView;
    }
}
