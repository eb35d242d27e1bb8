/*
 * Binds search-term rows, each backed by a Map whose "item" entry supplies the text shown. The
 * row's TextView is looked up once per inflated view and cached in a SearchHolder stored as the
 * view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.guangfubao.R;

import java.util.List;
import java.util.Map;

public class SearchAdapter extends ListItemAdapter {
    public SearchAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public View bindView(int position, View convertView) {
        if (convertView == null) {
            SearchHolder holder = new SearchHolder();
            convertView = inflateItemView(R.layout.ac_search_item);
            holder.termView = (TextView) convertView.findViewById(R.id.tv_search_terms);
            convertView.setTag(holder);
        }
        SearchHolder holder = (SearchHolder) convertView.getTag();

        Map data = (Map) items.get(position);
        // The "item" value is cast to CharSequence, so it must be a String or another
        // CharSequence. A missing key passes null to setText.
        holder.termView.setText((CharSequence) data.get("item"));
        return convertView;
    }

    private class SearchHolder {
        TextView termView;
    }
}
