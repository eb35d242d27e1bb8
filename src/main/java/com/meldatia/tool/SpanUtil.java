/*
 * Builds one SpannableStringBuilder from pieces, each with its own foreground colour, through a
 * chained builder.
 */
package com.meldatia.tool;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接多段不同颜色的文字
 */
public class SpanUtil {

    public static SpanBuilder createSpanBuilder() {
        return new SpanBuilder();
    }

    public static class SpanBuilder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();

        /**
         * 追加一段指定颜色的文字
         */
        public SpanBuilder appendColor(CharSequence text, int color) {
            int start = builder.length();
            builder.append(text);
            // The span covers only the new text, and its exclusive ends keep later appends from
            // taking its colour: "ab" then "cd" give spans 0-2 and 2-4.
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder build() {
            return builder;
        }
    }
}
