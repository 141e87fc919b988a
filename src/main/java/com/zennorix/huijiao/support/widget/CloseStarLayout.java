/*
 * Inflates layout_close_star into itself and shows a rating of up to four stars by setting the
 * selected state on the first four children of close_star_container, whose drawables decide how
 * selected looks. setRedDot passes a View visibility constant to the reddot view.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;

public class CloseStarLayout extends LinearLayout {
    private LinearLayout starContainer;

    public CloseStarLayout(Context context) {
        super(context);
        initViews(context);
    }

    public CloseStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    private void initViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout inflateLayout = (LinearLayout) inflater.inflate(R.layout.layout_close_star,this,true);
        starContainer = (LinearLayout)inflateLayout.findViewById(R.id.close_star_container);
    }


    public void setCloseStar(int star){
        // The container must hold at least four children. A star value of 2 selects the first two
        // and clears the rest, zero or less clears all four, and four or more selects all four.
        for(int i=0;i<4;i++){
            if(i < star){
                starContainer.getChildAt(i).setSelected(true);
            }else{
                starContainer.getChildAt(i).setSelected(false);
            }
        }
    }

    public void setRedDot(int visibility){
        findViewById(R.id.reddot).setVisibility(visibility);
    }
}
