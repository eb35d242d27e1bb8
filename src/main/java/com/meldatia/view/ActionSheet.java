/*
 * Builds a dialog pinned to the bottom of the screen that lists tappable rows under an optional
 * title, with a separate cancel row. The caller constructs it, calls createDialog to inflate the
 * layout and create the Dialog, then may call setTitle and addItem any number of times, and
 * finally calls show. setTitle and show use views that only createDialog assigns, so createDialog
 * must run first. show clears the row container and rebuilds it from the stored item list each
 * time. A row tap passes the row's 1-based position to that row's listener and dismisses the
 * dialog; a cancel tap dismisses it and notifies the optional CancelListener.
 */
package com.meldatia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldatia.guangfubao.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet {

    /**
     * Used for inflating the layout, creating the Dialog and row TextViews, and reading screen
     * density.
     */
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;

    /**
     * Read by buildItems to choose row backgrounds; only setTitle sets it, and nothing clears it.
     */
    private boolean showTitle = false;

    /**
     * Stays null until the first addItem; buildItems treats null and empty the same and adds no
     * rows.
     */
    private List<SheetItem> sheetItemList;
    private Display display;
    private CancelListener cancelListener;

    @SuppressWarnings("deprecation")
    public ActionSheet(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display supplies the screen width used in createDialog and the screen height used to
        // cap the list height in buildItems.
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public ActionSheet(Context context, CancelListener cancelListener) {
        // Same setup as the one-argument constructor, and also stores the listener that the cancel
        // row notifies.
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.cancelListener = cancelListener;
    }


    /**
     * Text colors for rows, kept as hex strings that buildItems passes to Color.parseColor; an
     * item with a null color is drawn in Blue.
     */
    public enum SheetColor {
        Blue("#037BFF"),
        Red("#FD4A2E");


        private String hex;

        SheetColor(String hex) {
            this.hex = hex;
        }

        public String getHex() {
            return this.hex;
        }

    }

    public ActionSheet createDialog() {

        View dialogActionSheetView = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);

        // A minimum width equal to the full display width makes the sheet span the screen.
        dialogActionSheetView.setMinimumWidth(display.getWidth());


        sLayout_content = (ScrollView) dialogActionSheetView.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) dialogActionSheetView.findViewById(R.id.lLayout_content);

        txt_title = (TextView) dialogActionSheetView.findViewById(R.id.txt_title);

        txt_cancel = (TextView) dialogActionSheetView.findViewById(R.id.txt_cancel);

        txt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is dismissed before onCancel runs. The click handler reads the dialog
                // field when tapped, so the Dialog created below is in place by then.
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        dialog.setContentView(dialogActionSheetView);

        Window dialogWindow = dialog.getWindow();

        // Bottom-left gravity with zero x and y offsets places the window flush against the lower
        // screen edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);

        return this;
    }


    /**
     * Marks the title as shown so buildItems styles the first row as a middle piece instead of a
     * top piece.
     */
    public ActionSheet setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * Holds one row's label, color and listener until show turns it into a TextView.
     */
    public class SheetItem {
        String name;
        SheetColor color;
        ItemClickListener listener;

        public SheetItem(String name, SheetColor color, ItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * which is the 1-based position of the tapped row in the order the items were added.
     */
    public interface ItemClickListener {
        void onClick(int which);
    }

    public interface CancelListener {
        void onCancel();
    }

    /**
     * Items are appended in call order and kept across show calls. Adding the same text twice
     * produces two separate rows.
     */
    public ActionSheet addItem(String strItem, SheetColor color, ItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }

        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Adds one row per item to the content layout; show clears the layout first, so the rows are
     * not repeated when the item list is kept.
     */
    private void buildItems() {
        if (sheetItemList != null && sheetItemList.size() > 0) {

            int size = sheetItemList.size();

            // 添加条目过多的时候控制高度
            if (size >= 7) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
                        .getLayoutParams();
                params.height = display.getHeight() / 2;
                sLayout_content.setLayoutParams(params);
            }

            // 循环添加条目
            for (int i = 1; i <= size; i++) {

                SheetItem item = sheetItemList.get(i - 1);

                String strItem = item.name;

                SheetColor color = item.color;

                final ItemClickListener listener = item.listener;


                TextView textView = new TextView(context);
                textView.setText(strItem);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);


                int bg = R.drawable.actionsheet_bottom_selector;

                boolean showTitle = this.showTitle;

                // The background depends on where the row sits in the rounded group. With a title
                // and 3 rows, rows 1 and 2 get the middle background and row 3 gets the bottom
                // one. Without a title, the same rows get top, middle and bottom. A lone row gets
                // the single background, or the bottom one when a title sits above it.
                if (size == 1) {
                    if (showTitle) {
                        bg = R.drawable.actionsheet_bottom_selector;
                    } else {
                        bg = R.drawable.actionsheet_single_selector;
                    }
                } else {
                    if (showTitle) {
                        if (1 <= i && i < size) {
                            bg = R.drawable.actionsheet_middle_selector;
                        } else {
                            bg = R.drawable.actionsheet_bottom_selector;
                        }
                    } else {
                        if (i == 1) {
                            bg = R.drawable.actionsheet_top_selector;
                        } else if (i < size) {
                            bg = R.drawable.actionsheet_middle_selector;
                        } else {
                            bg = R.drawable.actionsheet_bottom_selector;
                        }
                    }
                }

                textView.setBackgroundResource(bg);

                textView.setTextColor(Color.parseColor(color == null ? SheetColor.Blue.getHex() : color.getHex()));

                float scale = context.getResources().getDisplayMetrics().density;

                // Converts 45 dp to pixels, rounding to the nearest pixel. For example, density
                // 3.0 gives (int)(135 + 0.5) = 135 px.
                int height = (int)(45 * scale + 0.5f);

                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

                // A final copy of i, so each click handler reports its own row's position rather
                // than the loop variable.
                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The row's listener runs before the dialog is dismissed.
                        listener.onClick(position);
                        dialog.dismiss();

                    }
                });

                lLayout_content.addView(textView);

            }

        }
    }

    public void show() {
        // Clearing first stops repeated show calls from stacking a second copy of every row, since
        // the item list is kept between calls.
        lLayout_content.removeAllViews();
        buildItems();
        dialog.show();
    }
}
