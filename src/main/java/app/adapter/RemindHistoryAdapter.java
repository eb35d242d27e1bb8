/*
 * Shows a station's fault-reminder history, one row per entry with its time and fault text, and
 * the fault text underlined. getView reuses rows through a tag-cached ViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.StationFeedHistoryEntity;
import com.meldatia.guangfubao.R;

import java.util.List;

public class RemindHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<StationFeedHistoryEntity> historyList;


    /**
     * The caller's list is held directly; a null list only works with getCount, which returns
     * zero.
     */
    public RemindHistoryAdapter(Context context, List<StationFeedHistoryEntity> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_custom_remind_history, parent, false);
            holder.questionView = (TextView) convertView.findViewById(R.id.tv_remind_question);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_remind_time);
            // setFlags replaces every paint flag with underline alone, so anti-aliasing is turned
            // back on by the next line. This is done at inflation only, because the paint stays
            // with the recycled view.
            holder.questionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.questionView.getPaint().setAntiAlias(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Time and fault text are reset on every bind, so a recycled row never keeps old content.
        holder.timeView.setText(historyList.get(position).getTime());
        holder.questionView.setText(historyList.get(position).getFault());

        return convertView;
    }

    private class ViewHolder {
        private TextView questionView;
        private TextView timeView;
    }

}
