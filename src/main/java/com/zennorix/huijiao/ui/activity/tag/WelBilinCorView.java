/*
 * A PathView painted with the welcome_bilin_cor colour. It fills the lower-right triangle of the
 * view, bounded by the top-right corner, the bottom-right corner, the bottom-left corner and the
 * diagonal.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zennorix.huijiao.activity.R;

public class WelBilinCorView extends PathView
{

    public WelBilinCorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setColor(context.getResources().getColor(R.color.welcome_bilin_cor));
    }

    @Override
    public Path getPath()
    {
        // The path is rebuilt from the current size on every call. Before layout, when width and
        // height are 0, it collapses to a point.
        Path path = new Path();
        path.moveTo(getWidth(), 0);

        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());

        path.close();
        return path;
    }
}
