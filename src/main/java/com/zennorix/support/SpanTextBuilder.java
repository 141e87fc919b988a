package com.zennorix.support;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * A SpannableStringBuilder that appends a piece of text together with its span.
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder append(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
