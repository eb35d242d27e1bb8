/*
 * Lists ProcessEntity steps, each row showing an icon loaded by Glide from the entity's img value,
 * plus its title and description. Rows are recycled through a holder kept in the view tag, so the
 * three views are looked up only when a row is first inflated.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.entity.ProcessEntity;
import com.meldatia.guangfubao.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProcessAdapter extends BaseAdapter{

    private Context context;
    private List<ProcessEntity> processes;

    public ProcessAdapter(Context context, List<ProcessEntity> processes)
    {
        this.context = context;
        this.processes = processes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if(processes == null)
            return 0;
        else
            return processes.size();
    }

    @Override
    public Object getItem(int i) {
        return processes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ProcessViewHolder viewHolder;
        if(view == null){
            viewHolder = new ProcessViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_porcess_item,parent,false);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_process_icon);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_process_title);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tv_process_content);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ProcessViewHolder) view.getTag();
        }
        // The img value goes to Glide unchanged, with no upload prefix added as in the other
        // adapters; the loading drawable shows meanwhile and the error drawable shows on failure.
        DrawableTypeRequest request = Glide.with(context).load(processes.get(i).getImg());
        request.error(R.drawable.image_error);
        request.placeholder(R.drawable.image_loading);
        request.into(viewHolder.iconView);
        // Title and description are set on every bind, so a recycled row always shows its current
        // step.
        viewHolder.titleView.setText(processes.get(i).getTitle());
        viewHolder.contentView.setText(processes.get(i).getDesc());
        return view;
    }

    private class ProcessViewHolder
    {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;

    }
}
