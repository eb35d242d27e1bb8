/*
 * Backs a picture grid in one of two modes over a list of path strings. In MODE_ANDROID the list
 * holds pictures already picked, and each image shows a delete icon. A trailing add tile appears
 * there while the grid is unlocked and under maxSelect. In MODE_SELECTOR, position 0 is a camera
 * tile and other positions map to list index position - 1 through toDataPosition. Selection lives
 * in selectedMap, keyed by list index, toggled from the status icon and read by getSelectedCount
 * and getSelectedPaths.
 */
package com.meldatia.view.picture;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.meldatia.guangfubao.R;
import com.meldatia.tool.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {

    /**
     * 展示模式 android -> 当前适配器用于在安卓中展示照片墙用 selector -> 选择模式
     */
    public static final int MODE_ANDROID = 1;
    public static final int MODE_SELECTOR = 2;

    public static final int ITEM_VIEW_TYPE_IMG = 4;//图片
    public static final int ITEM_VIEW_TYPE_ADD = 3;//添加 + 号
    public static final int ITEM_VIEW_TYPE_CAMERA = 5;//启动相机

    /*可编辑状态*/
    private static final int STATUS_UNLOCK = 6;

    private Context context;
    private List<String> pictures;/*存放图片PATH集合*/
    /**
     * Maps list index to a selected flag; entries are flipped rather than removed, so false means
     * deselected. Created on the first selection tap.
     */
    private SparseArray<Boolean> selectedMap; /*记录选定的图片*/

    /**
     * 当前模式
     */
    private int mode = MODE_ANDROID;

    /**
     * 设置状态值
     */
    private int status = STATUS_UNLOCK;

    /*最大可选择数*/
    private int maxSelect = 6;

    /**
     * The list is kept by reference, so the owner's later changes show after notifyDataSetChanged.
     */
    public PictureAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    /**
     * 获取位置对应的图片路径
     */
    public String getPath(int id) {
        if (pictures == null) return null;
        // Takes an adapter position, so in selector mode position 1 reads list index 0.
        return pictures.get(toDataPosition(id));
    }

    @Override
    public int getCount() {
        int size = 0;
        if (pictures == null) {
            size = 0;
        } else {
            size = pictures.size();
        }

        // Example with maxSelect 6: four pictures give 5 items, the last being the add tile, while
        // six give 6 with no add tile. Any status other than STATUS_UNLOCK also drops the add
        // tile.
        if (mode == MODE_ANDROID) {
            if (status != STATUS_UNLOCK || size >= maxSelect) {
                return size;
            } else {
                return size + 1;
            }
        } else {
            // Selector mode always has the extra camera tile, even with an empty list.
            return size + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return pictures.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 根据当前的模式获取条目类型
     */
    @Override
    public int getItemViewType(int index) {
        if (mode == MODE_ANDROID) {
            if (pictures == null || pictures.size() == 0) {
                return ITEM_VIEW_TYPE_ADD;
            }

            if (status != STATUS_UNLOCK || pictures.size() >= maxSelect) {
                return ITEM_VIEW_TYPE_IMG;
            }

            if (index + 1 == getCount()) {
                return ITEM_VIEW_TYPE_ADD;
            }
        } else if (mode == MODE_SELECTOR) {
            if (index == 0) {
                return ITEM_VIEW_TYPE_CAMERA;
            }
        }
        return ITEM_VIEW_TYPE_IMG;
    }

    private class ViewHolder {
        private ImageView imageView;//图片缩略图
        private ImageView statusView;//状态(删除 选择)
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_picture_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_picture_img);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.statusView.setVisibility(getItemViewType(position) == ITEM_VIEW_TYPE_IMG ? View.GONE : View.VISIBLE);
        // The status icon shows only on image tiles, and only while status is STATUS_UNLOCK.
        holder.statusView.setVisibility(getItemViewType(position) != ITEM_VIEW_TYPE_IMG ? View.GONE : status == STATUS_UNLOCK ? View.VISIBLE : View.GONE);
        // Stays 0 for image tiles, which makes Glide load the path instead of a resource.
        int drawableRes = 0;
        if (getItemViewType(position) == ITEM_VIEW_TYPE_ADD) {
            drawableRes = R.drawable.icon_add3x;
        } else if (getItemViewType(position) == ITEM_VIEW_TYPE_CAMERA) {
            drawableRes = R.drawable.photo_upload;
        }

        if (getItemViewType(position) == ITEM_VIEW_TYPE_IMG) {
            if (mode == MODE_ANDROID) {
                holder.statusView.setBackgroundResource(R.drawable.picture_delete);
            } else if (mode == MODE_SELECTOR) {
                // SparseArray.get returns null for a missing key, so the null check must come
                // before the Boolean is unboxed.
                if (selectedMap != null && (selectedMap.get(toDataPosition(position)) != null) && selectedMap.get(toDataPosition(position))) {
                    holder.statusView.setBackgroundResource(R.drawable.selector);
                } else {
                    holder.statusView.setBackgroundResource(R.drawable.un_selector);
                }
            }
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mode == MODE_ANDROID) {
                        // Removes from the list shared with the owner, such as PictureView's data,
                        // so the picture leaves that list too.
                        pictures.remove(toDataPosition(position));
                    } else if (mode == MODE_SELECTOR) {
                        if (selectedMap == null) {
                            selectedMap = new SparseArray<>();
                        }
                        System.out.println("------------------" + selectedMap.get(toDataPosition(position)));
                        // Allowed while under the limit or when already selected, so deselecting
                        // always works. Example with maxSelect 3 and three selected: tapping an
                        // unselected picture shows the toast, and tapping a selected one clears
                        // it.
                        if ((getSelectedCount() < maxSelect) || (selectedMap.get(toDataPosition(position)) != null && selectedMap.get(toDataPosition(position)))) {
                            int index = selectedMap.indexOfKey(toDataPosition(position));
                            if (index >= 0) {
                                // The icon switches to the opposite of the current flag before the
                                // flag is flipped.
                                holder.statusView.setBackgroundResource(selectedMap.get(toDataPosition(position)) ? R.drawable.un_selector : R.drawable.selector);
                                selectedMap.put(toDataPosition(position), !selectedMap.get(toDataPosition(position)));
                            } else {
                                holder.statusView.setBackgroundResource(R.drawable.selector);
                                selectedMap.put(toDataPosition(position), true);
                            }
                        } else {
                            ToastUtil.show(context, "最多可选择" + maxSelect + "张图片!");
                            return;
                        }

                        if (listener != null) {
                            // Passes the adapter position, not the list index.
                            listener.onSelectChanged(position);
                        }
                    } else {
                        return;
                    }
                    notifyDataSetChanged();
                }
            });
        }

        // A resource id for add and camera tiles; otherwise the picture path at its list index.
        DrawableTypeRequest request = Glide.with(context).load(drawableRes == 0 ? pictures.get(toDataPosition(position)) : drawableRes);
        request.centerCrop();
        request.placeholder(R.drawable.image_loading);
        request.error(R.drawable.image_error);
        request.into(holder.imageView);//指定target（ImageView）

        return convertView;
    }

    /**
     * 转换成数据的position
     *
     * @param position
     */
    public int toDataPosition(int position) {
        // 选择模式下 position - 1 = 数据position
        if (mode == MODE_ANDROID) {
            return position;
        } else {
            // Example: in selector mode, adapter position 3 is list index 2.
            return position - 1;
        }
    }

    /**
     * 获取已选择数量
     */
    public int getSelectedCount() {
        int count = 0;
        if (selectedMap == null) return count;

        // Counts only true flags, since deselected pictures keep a false entry.
        for (int i = 0; i < selectedMap.size(); i++) {
            int id = selectedMap.keyAt(i);
            if (selectedMap.get(id)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取已选择的所有图片path
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<>();
        if (selectedMap == null) return selectedPaths;

        // SparseArray iterates keys in ascending order, so paths come back in grid order, not tap
        // order.
        for (int i = 0; i < selectedMap.size(); i++) {
            int index = selectedMap.keyAt(i);
            if (selectedMap.get(index)) {
                selectedPaths.add(pictures.get(index));
            }
        }

        return selectedPaths;
    }

    /**
     * 添加图片地址
     */
    public void addPictures(List<String> pictures) {
        if (this.pictures == null) return;
        this.pictures.addAll(pictures);
        notifyDataSetChanged();
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public OnSelectChangeListener listener;

    public void setListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(int position);
    }

    /**
     * Any value other than STATUS_UNLOCK hides the add tile and status icons. It refreshes at
     * once, unlike setMode and setMaxSelect.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
