/*
 * Edit text that turns an input method's one-character backward delete into a pair of delete key
 * events. It reports each delete key press to an optional listener. Every input connection the
 * framework requests is wrapped, so soft-keyboard deletes and key events both pass through the
 * same sendKeyEvent check.
 */
package com.meldatia.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 将输入法发出的单字符删除转换为删除键事件，并把删除键按下通知给监听器的输入框。
 */
public class ImeDelBugFixedEditText extends EditText {

    private OnDeleteClickListener deleteListener;

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setDelKeyEventListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            //监听是否按了删除键
            if (beforeLength == 1 && afterLength == 0) {
                // Both events go through this wrapper's own sendKeyEvent, so a set listener fires
                // once, on the down event. The && skips the up event if the down event returns
                // false.
                boolean result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                return result;
            } else {
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the down half of a delete is caught. When a listener is set, that event is
            // consumed here and never reaches the target. The up half and every other key are
            // still forwarded to the text field.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick();
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }

    }

    public interface OnDeleteClickListener {
        void onDeleteClick();
    }
}
