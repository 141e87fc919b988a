/*
 * Builds one TextView page per PlayType, with white centred text on a background parsed from the
 * type's colour string. Each page is added to the container and returned as its own key. A tap
 * reports the page's position to the CallTypeListener.
 */
package com.zennorix.huijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.huijiao.bean.PlayType;
import com.zennorix.huijiao.call.CallTypePage;

import java.util.List;

/**
 * The call types as pages: each shows its name on its colour ("r,g,b"); a tap picks it.
 */
public class CallTypeAdapter extends PagerAdapter {

    private final List<PlayType> types;
    private final Context context;
    private final CallTypePage.CallTypeListener listener;

    public CallTypeAdapter(List<PlayType> types, Context context, CallTypePage.CallTypeListener listener) {
        this.types = types;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return types == null ? 0 : types.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PlayType type = types.get(position);
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(type.getName());
        page.setTextColor(Color.WHITE);
        page.setBackgroundColor(parseColor(type.getColor()));
        page.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the index, not the PlayType, so the caller looks the type
                    // up in its own list.
                    listener.clickCallType(position);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** "r,g,b" to a colour; grey when it does not parse. */
    static int parseColor(String rgb) {
        try {
            String[] parts = rgb.split(",");
            return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }
}
