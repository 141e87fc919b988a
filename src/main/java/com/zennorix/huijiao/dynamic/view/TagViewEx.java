/*
 * Draws one tag's text, with a cross appended when the tag is deletable. Taps and long presses
 * become OnTagClickListener calls that carry the tag's index in its row.
 */
package com.zennorix.huijiao.dynamic.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One tag of TagContainerLayoutEx. A tap on a deletable tag is a tap on its cross.
 */
public class TagViewEx extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagViewEx(Context context, final TagItem tag, final int position, final OnTagClickListener listener) {
        super(context);
        setText(tag.isDeletable() ? tag.getContent() + "  ×" : tag.getContent());
        setGravity(Gravity.CENTER);
        // Padding is 8 dp across and half that up and down. At density 2 that gives 16 px and 8
        // px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (listener == null) {
                    return;
                }
                // A deletable tag never reports onTagClick; any tap on it counts as a tap on its
                // cross.
                if (tag.isDeletable()) {
                    listener.onTagCrossClick(position);
                } else {
                    listener.onTagClick(position, tag.getContent());
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTagLongClick(position, tag.getContent());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
