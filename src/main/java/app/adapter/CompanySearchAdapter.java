/*
 * Lists residents for a search picker and marks the selected row by both text colour and
 * background colour. Callers replace the list with setResidents and move the highlight with
 * setSelectedPosition. They read the chosen entry back through getSelectedPosition and
 * getResident.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldatia.entity.ResidentEntity;
import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换联合创始人：搜索列表 适配器
 */
public class CompanySearchAdapter extends BaseAdapter {

    /**
     * Allocated in the constructor and refilled in place, so getCount's null check never triggers
     * in the shown code.
     */
    private List<ResidentEntity> residents;//联合创始人列表
    /**
     * Defaults to 0. A value of -1 highlights no row and makes getResident return null.
     */
    private int selectedPosition = 0;//选中位置
    private Context context;

    public CompanySearchAdapter(Context context) {
        this.context = context;
        residents = new ArrayList<>();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns null for an empty list or for position -1 instead of throwing. Any other
     * out-of-range position, e.g. 5 on a 3-item list, still throws IndexOutOfBoundsException.
     */
    public ResidentEntity getResident(int position) {
        if (residents == null || residents.size() == 0 || position == -1)
            return null;
        return residents.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the owned list. selectedPosition is not reset, so the old index now
     * points at whatever entry sits at that place in the new data.
     */
    public void setResidents(List<ResidentEntity> data) {
        residents.clear();
        residents.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return residents == null ? 0 : residents.size();
    }

    @Override
    public Object getItem(int position) {
        return residents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanySearchViewHolder holder;

        if (convertView == null) {
            holder = new CompanySearchViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.list_search_company, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (CompanySearchViewHolder) convertView.getTag();
        }
        // Both colours are set for every row, so recycled views never keep another row's
        // highlight. The selected row gets accent text on white, and the rest get grey text on a
        // light grey background.
        holder.title.setTextColor(ContextCompat.getColor(context, selectedPosition == position ? R.color.text_F5A623 : R.color.text_515151));
        convertView.setBackgroundColor(ContextCompat.getColor(context, selectedPosition == position ? R.color.white : R.color.text_F4F4F4));

        holder.title.setText(residents.get(position).getName());

        return convertView;
    }

    private class CompanySearchViewHolder {

        private TextView title;
    }
}
