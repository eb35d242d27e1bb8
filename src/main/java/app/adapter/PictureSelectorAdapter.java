/*
 * Lays out a picture grid in one of two modes. In ADD_IMG mode each picture has a delete control,
 * and while fewer than maxCount pictures exist an add cell is appended last; in SELECTOR_IMG mode
 * a fixed upload cell comes first and each picture has a toggle whose state lives in selectedMap,
 * keyed by view position. getItemViewType tags cells 0 (add), 2 (upload header) or 1 (picture),
 * and toDataPosition/toViewPosition shift by one in selector mode so the header is skipped. Images
 * load through Glide, and taps on any cell's image go to the optional ItemClickListener with the
 * view position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldatia.guangfubao.R;
import com.meldatia.tool.ToastUtil;
import com.meldatia.view.SquareImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class PictureSelectorAdapter extends BaseAdapter {
    private Context context;

    private List<String> items;

    /**
     * Caps both how many pictures may exist before the add cell disappears and how many may be
     * selected at once.
     */
    private int maxCount = 6; // 可选择的图片的数量，不包含+号

    private SelectionMode mode = SelectionMode.SELECTOR_IMG;

    public ItemClickListener itemClickListener;

    /**
     * When false, ADD_IMG rows hide the delete control; nothing in this class changes it.
     */
    private boolean deletable = true;

    /**
     * Keys are view positions, so in selector mode picture 0 is key 1; a deselected picture stays
     * in the map with false.
     */
    private HashMap<Integer, Boolean> selectedMap;

    public PictureSelectorAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        selectedMap = new HashMap<Integer, Boolean>();
    }

    /**
     * Only true entries count, so deselected keys left in the map do not use up the limit.
     */
    private int countSelected() {
        int selectedAmount = 0;
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue())
                selectedAmount++;
        }
        return selectedAmount;
    }

    /**
     * A missing key and a false entry both mean not selected.
     */
    private boolean isSelected(int position) {
        if (!selectedMap.containsKey(position))
            return false;
        if (!selectedMap.get(position))
            return false;
        return true;
    }

    /**
     * Each true key is mapped back to its data index, e.g. selector-mode keys 1 and 3 give items 0
     * and 2; the order follows HashMap iteration, not the grid.
     */
    public ArrayList<String> getSelectedItems() {
        if (selectedMap == null || selectedMap.size() == 0)
            return new ArrayList<>();
        ArrayList<String> selectedImgs = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue())
                selectedImgs.add(items.get(toDataPosition(entry.getKey())));
        }
        return selectedImgs;
    }

    /**
     * One extra cell is added for the add cell or the header, e.g. 4 pictures in selector mode
     * give 5 cells, while 6 pictures in ADD_IMG with maxCount 6 give 6 cells and no add cell.
     */
    @Override
    public int getCount() {
        if (canAddMore() || isSelectorMode()) {
            return (items == null ? 0 : items.size()) + 1;
        } else
            return items == null ? 0 : items.size();
    }

    /**
     * The add and header cells have no data item, so they return null.
     */
    @Override
    public Object getItem(int position) {
        int type = getItemViewType(position);
        if (type == 0 || type == 2)
            return null;
        return items.get(toDataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is tested first and always takes the last position; the header only exists
        // in selector mode, at position 0.
        if (canAddMore() && position == getCount() - 1)
            return 0;
        else if (isSelectorMode() && position == 0)
            return 2;
        else
            return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        if (convertView == null) {
            holder = new PictureViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_picture_img, parent, false);
            holder.image = (SquareImageView) convertView.findViewById(R.id.iv_img);
            holder.selectorIcon = (ImageView) convertView.findViewById(R.id.iv_status_selector);
            holder.selectorLayout = (RelativeLayout) convertView.findViewById(R.id.rl_status_selector);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_status_delete);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_status_delete);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }
        // ADD_IMG cells show at most a delete control, and selector cells show at most the select
        // toggle.
        if (mode == SelectionMode.ADD_IMG) {
            // The add cell has nothing to delete, so both controls are hidden on it.
            if (getItemViewType(position) == 0 || !deletable) {
                holder.deleteLayout.setVisibility(View.GONE);
                holder.selectorLayout.setVisibility(View.GONE);
            } else {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.selectorLayout.setVisibility(View.GONE);
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In ADD_IMG mode the view position equals the data index, so this removes
                        // the tapped picture; the refresh recomputes getCount, which can bring the
                        // add cell back.
                        items.remove(toViewPosition(position));
                        notifyDataSetChanged();
                    }
                });
            }
        } else {
            // The header cell has nothing to select, so its controls are hidden.
            if (getItemViewType(position) == 2) {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.selectorLayout.setVisibility(View.GONE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
                holder.selectorLayout.setVisibility(View.VISIBLE);
                holder.selectorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new selection is refused once maxCount is reached, but an already
                        // selected picture can still be deselected; e.g. with maxCount 6 and six
                        // selected, tapping a seventh only shows the toast.
                        if (!isSelected(position) && countSelected() >= maxCount) {
                            ToastUtil.show(context, "图片最多只能选择" + maxCount + "张");
                            return;
                        }
                        // The first tap stores true and later taps flip the stored value.
                        if (!selectedMap.containsKey(position)) {
                            selectedMap.put(position, true);
                        } else {
                            selectedMap.put(position, !selectedMap.get(position));
                        }
                        // The refresh redraws the tick icons from selectedMap.
                        notifyDataSetChanged();
                    }
                });
            }
        }
        // Every branch loads the image, so a recycled cell never keeps the previous cell's
        // picture.
        if (getItemViewType(position) == 0) {
            DrawableTypeRequest request = Glide.with(context).load(R.drawable.icon_add3x);
            request.centerCrop();
            request.placeholder(R.drawable.image_loading);
            request.error(R.drawable.image_error);
            request.into(holder.image);

        } else if (getItemViewType(position) == 2) {
            DrawableTypeRequest request = Glide.with(context).load(R.drawable.photo_upload);
            request.centerCrop();
            request.placeholder(R.drawable.image_loading);
            request.error(R.drawable.image_error);
            request.into(holder.image);
        } else {
            // Picture cells load the path stored at the matching data index.
            DrawableTypeRequest request = Glide.with(context).load(items.get(toDataPosition(position)));
            request.centerCrop();
            request.placeholder(R.drawable.image_loading);
            request.error(R.drawable.image_error);
            request.into(holder.image);
            // A red tick marks a selected picture and a white tick an unselected one.
            holder.selectorIcon.setBackgroundResource(selectedMap.containsKey(position) && selectedMap
                    .get(position) ? R.drawable.ok_red : R.drawable.ok_white);
        }

        // The listener gets the view position; in selector mode callers can use isHeaderPosition
        // and toDataPosition to tell the header apart and find the item.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * In selector mode view position 3 is data index 2 because the header holds view position 0;
     * in ADD_IMG mode the add cell comes last, so no shift is needed.
     */
    public int toDataPosition(int viewPosition) {
        if (mode == SelectionMode.ADD_IMG) {
            return viewPosition;
        }
        return viewPosition - 1;
    }

    /**
     * Reverse of toDataPosition: selector-mode data index 2 sits at view position 3.
     */
    public int toViewPosition(int dataPosition) {
        if (mode == SelectionMode.ADD_IMG) {
            return dataPosition;
        }
        return dataPosition + 1;
    }

    public boolean canAddMore() {
        // Always false in selector mode; in ADD_IMG mode true while the picture count is below
        // maxCount.
        return mode == SelectionMode.ADD_IMG && items.size() < maxCount;
    }

    public boolean isSelectorMode() {
        return mode == SelectionMode.SELECTOR_IMG;
    }


    public boolean isHeaderPosition(int position) {
        // True only for position 0 in selector mode.
        return mode == SelectionMode.SELECTOR_IMG && getItemViewType(position) == 2;
    }


    /**
     * 设置可添加图片张数
     */
    public void setMaxCount(int maxCount) {
        // No redraw is triggered here; the new cap is used the next time the grid asks for counts
        // or views.
        this.maxCount = maxCount;
    }

    /**
     * 监听
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMode(SelectionMode mode) {
        // No redraw is triggered, and selectedMap keys stay as view positions computed under the
        // old mode.
        this.mode = mode;
    }

    public static interface ItemClickListener {
        public void onItemClick(int position);
    }

    public static enum SelectionMode {
        ADD_IMG,
        SELECTOR_IMG;
    }

    private class PictureViewHolder {
        private SquareImageView image;
        private ImageView selectorIcon;
        private RelativeLayout selectorLayout;
        private ImageView deleteIcon;
        private RelativeLayout deleteLayout;
    }
}
