/*
 * Draws six bordered cells in a row and lays a transparent numeric EditText over them at full
 * size, so taps reach the field and the keyboard types into it. After each edit, the watcher puts
 * a dot in one cell per character typed and tracks whether all six are present. It tells the
 * listener when the password becomes complete, or when it drops below six after being complete.
 * The second setter adapts the short-named interface onto the first, so only one listener is held
 * at a time.
 */
package com.meldatia.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit pay password grid: a dot per digit typed. The digits are typed into an invisible
 * ImeDelBugFixedEditText laid over the cells.
 */
public class GridPasswordView extends FrameLayout {

    private static final int LENGTH = 6;

    /**
     * Cell i shows a dot while the typed text has more than i characters.
     */
    private TextView[] cells = new TextView[LENGTH];
    private PasswordChangedListener listener;
    /**
     * Whether the text had six characters after the previous edit, so the watcher can report a
     * clear only on the step down from complete.
     */
    private boolean complete;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout grid = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.GRAY);
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.BLACK);
            cells[i].setBackgroundDrawable(border);
            // A width of 0 with weight 1 gives each of the six cells an equal share of the row.
            grid.addView(cells[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the grid, so it lies on top and receives the touches.
        ImeDelBugFixedEditText input = new ImeDelBugFixedEditText(context, null);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter blocks a seventh digit, so the text never has more characters than
        // there are cells.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setBackgroundDrawable(null);
        // Transparent text and a hidden cursor hide the real digits, so only the dots in the cells
        // show.
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    cells[i].setText(i < s.length() ? "●" : "");
                }
                // Example: going from 6 to 5 characters gives wasComplete true and complete false,
                // so onPasswordCleared gets the five digits; going from 4 to 5 reports nothing.
                boolean wasComplete = complete;
                complete = s.length() == LENGTH;
                // complete is updated before this check, so it stays correct even while no
                // listener is set.
                if (listener == null) {
                    return;
                }
                // An edit that leaves six characters reports again, even if the password was
                // already complete.
                if (complete) {
                    listener.onPasswordChanged(s.toString());
                } else if (wasComplete) {
                    listener.onPasswordCleared(s.toString());
                }
            }
        });
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPasswordChangedListener(PasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any listener set before, since both setters store into the same field.
     */
    public void setOnPasswordChangedListener(final OnPasswordChangedListener listener) {
        setOnPasswordChangedListener(new PasswordChangedListener() {
            @Override
            public void onPasswordChanged(String psw) {
                listener.a(psw);
            }

            @Override
            public void onPasswordCleared(String psw) {
                listener.b(psw);
            }
        });
    }

    public interface PasswordChangedListener {
        /** All six digits are typed. */
        void onPasswordChanged(String psw);

        /** A digit of a complete password was deleted; psw is what is left. */
        void onPasswordCleared(String psw);
    }

    /** The same listener under short names: a = onPasswordChanged, b = onPasswordCleared. */
    public interface OnPasswordChangedListener {
        void a(String psw);

        void b(String psw);
    }
}
