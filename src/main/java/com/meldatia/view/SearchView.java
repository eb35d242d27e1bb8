/*
 * Provides a search box that switches between an idle state (centered hint, not focusable, no
 * clear button) and an editing state (left-aligned, focused, clear button visible, keyboard
 * shown). The same onClick handles taps on the input and on the clear button, telling them apart
 * by view id. A tap on the idle input enters editing mode, and the clear button returns to idle
 * and reports onClose. The keyboard's search action reports the current text through onSearch.
 * Both callbacks go to a single optional SearchListener and are skipped while it is null.
 */
package com.meldatia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.guangfubao.R;
import com.meldatia.tool.UiUtil;

public class SearchView extends RelativeLayout implements View.OnClickListener{

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Inflating with this view as the root makes the layout's children children of this view,
        // so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_search, this);

        input = (EditText) findViewById(R.id.et_search);
        clearButton = (FrameLayout) findViewById(R.id.fl_cancel);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_search);

        input.setBackgroundResource(R.drawable.search_bg);
        clearButton.setOnClickListener(this);

        input.setTextColor(getResources().getColor(R.color.text_color_black));
        input.setHintTextColor(getResources().getColor(R.color.text_color_gray));

        // Starts in the idle state. Passing false suppresses onClose, and no listener is set yet
        // anyway.
        setNormalStyle(false);

        setMinimumHeight(input.getMinHeight());

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is consumed with true. Other editor actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (listener != null) {
                        listener.onSearch(input.getText().toString());
                    }

                    return true;
                }

                return false;

            }
        });

    }

    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

    }

    private void showKeyboard() {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        // The keyboard is toggled rather than forced open, so it opens only if it is hidden at
        // that moment; the idle state hides it on entry.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void enterSearchMode() {

        input.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();

        // Editing always starts from an empty field with the cursor at position 0.
        input.setHint("");
        input.setText("");
        input.setSelection(input.length());

        // Removing the click listener stops further taps while editing from calling
        // enterSearchMode again and wiping the typed text.
        input.setOnClickListener(null);

        clearButton.setVisibility(View.VISIBLE);

        // Left padding of 6 dp, and right padding equal to the clear button's width so typed text
        // does not run under the button.
        input.setPadding(UiUtil.dpToPx(6, getContext()), 0, clearButton.getWidth(), 0);

        showKeyboard();


    }

    /**
     * The flag is true only for the clear button; resetToNormal passes false so that a reset made
     * in code does not fire onClose.
     */
    private void setNormalStyle(boolean udateListener) {

        input.setText("");
        input.setGravity(Gravity.CENTER);

        // Making the field non-focusable means a tap reaches onClick instead of starting text
        // entry.
        input.setFocusable(false);
        input.setFocusableInTouchMode(false);
        input.clearFocus();

        input.setOnClickListener(this);

        input.setHint("搜索");
        clearButton.setVisibility(View.INVISIBLE);

        input.setPadding(0, 0, 0, 0);

        hideKeyboard();

        if (listener != null && udateListener == true) {
            listener.onClose();
        }

    }

    public void resetToNormal() {
        setNormalStyle(false);
    }

    public String getText() {
        return input.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Both the input and the clear button register this view as their click listener.
        switch (v.getId()) {

            case R.id.et_search:

                enterSearchMode();

                break;

            case R.id.fl_cancel:

                setNormalStyle(true);

                break;
        }
    }


    public SearchListener listener;


    public void setOnSearchListener(SearchListener lis) {
        this.listener = lis;
    }

    public interface SearchListener {

        void onSearch(String text);
        void onClose();

    }

    private EditText input;
    private FrameLayout clearButton;


}
