/*
 * Shows Baidu map search suggestions in a list: each SuggestionInfo becomes one row with its key
 * as the name and its city and district joined by a space as the content. The list is held by
 * reference and read on every getCount and getView call, so changes to it appear once the adapter
 * is notified.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.meldatia.guangfubao.R;

import java.util.List;

public class AddressSuggestionAdapter extends BaseAdapter{
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private Context context;

    public AddressSuggestionAdapter(List<SuggestionResult.SuggestionInfo> suggestions, Context context) {
        this.suggestions = suggestions;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if(suggestions == null)
            return 0;
        return suggestions.size();
    }

    @Override
    public Object getItem(int i) {
        return suggestions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids do not stay with an item when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        AddressViewHolder viewHolder;
        if(view == null){
            viewHolder = new AddressViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_address_item,parent,false);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        }else{
            viewHolder = (AddressViewHolder) view.getTag();
        }

        viewHolder.nameView.setText(suggestions.get(i).key);
        // For example, city "Beijing" and district "Haidian" show as "Beijing Haidian"; string
        // concatenation turns a null field into the text "null".
        viewHolder.contentView.setText(suggestions.get(i).city + " " + suggestions.get(i).district);

        return view;
    }

    private class AddressViewHolder
    {
        TextView nameView;
        TextView contentView;
    }
}
