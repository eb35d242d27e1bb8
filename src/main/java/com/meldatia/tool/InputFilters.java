/*
 * Builds EditText input filters. Two remove characters from each insertion: whitespace in one,
 * anything but ASCII digits in the other. The pattern filters check the whole text the edit would
 * produce and reject edits that don't match.
 */
package com.meldatia.tool;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤器
 */
public class InputFilters {

    /**
     * 不允许输入空白字符（空格、换行等）
     */
    public static InputFilter nonEmptyFilter() {
        // Returning null keeps the inserted text unchanged; returning a string replaces the
        // inserted range with that string.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (!Character.isWhitespace(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                // Pasting "a b" gives "ab". Input that was already clean returns null, so its
                // spans are kept.
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }

    /**
     * 只允许输入数字
     */
    public static InputFilter numericFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    // Only ASCII 0 to 9 pass; other Unicode digits, signs and separators are
                    // dropped.
                    if (source.charAt(i) >= '0' && source.charAt(i) <= '9') {
                        kept.append(source.charAt(i));
                    }
                }
                // Pasting "12-34" inserts "1234".
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }

    /**
     * 只允许输入小数（数字和一个小数点）
     */
    public static InputFilter decimalFilter() {
        // Accepts "", "12", "12.", ".5" and "12.50", and rejects "1.2.3" or "1a". Matching ""
        // allows the field to be cleared.
        return patternFilter("\\d*(\\.\\d*)?");
    }

    /**
     * 只允许输入最多两位小数的数
     */
    public static InputFilter decimalFilter2() {
        // "3.14" passes and "3.141" is rejected; "." alone also matches.
        return patternFilter("\\d*(\\.\\d{0,2})?");
    }

    // Rejects an edit whose resulting text does not match the pattern.
    private static InputFilter patternFilter(final String pattern) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would be after the edit: dest before dstart, the new
                // source range, then dest after dend.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // Returning "" means the typed characters are not inserted.
                return result.matches(pattern) ? null : "";
            }
        };
    }
}
