/*
 * Shows a vertical stack of quoted text items, each a styled TextView added as a child. Items can
 * be appended directly, or a whole list can be swapped in with fades. setHideAnimation fades the
 * view out and then starts setShowAnimation. On its first frame, setShowAnimation notifies the
 * AnimationStartListener, clears all children and adds one item per string while fading back in.
 */
package com.zennorix.huijiao.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;

import java.util.List;

public class CallTalkPlaySkillView extends LinearLayout implements View.OnClickListener{
    private Context context;

    private AnimationStartListener listener;

    public CallTalkPlaySkillView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public CallTalkPlaySkillView(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Margins and padding are in plain pixels, while the text size of 14 is in scaled pixels. The
     * colour string is in #AARRGGBB form, so its first byte sets the text's alpha. The content is
     * wrapped in curly quotes.
     */
    private View createItemView(String content) {
        LayoutParams  params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(5,10,5,10);
        TextView view = new TextView(context);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.bg_call_talk_play_view_sub1);
        view.setPadding(40,10,40,10);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(14);
        view.setTextColor(Color.parseColor("#b2ffffff"));
        view.setText("“" +content+ "”");

        return  view;
    }

    public void initContent(String content){
        addView(createItemView(content));
    }

    /**
     * Appends to whatever is already shown; call clearContent first to replace the items.
     */
    public void initMultipleContent(List<String> skillStrList){

        for (String str: skillStrList) {
            initContent(str);
        }
    }

    /**
     * Both paths clear the items and rebuild them from skillStrList. isSlipUp true adds a 200 ms
     * fade-out first, while false fades straight in. An empty list leaves the view with no items.
     */
    public void initMultipleContent(List<String> skillStrList, boolean isSlipUp){
        if (isSlipUp){
            setHideAnimation(skillStrList,200);
        }else {
            setShowAnimation(skillStrList,200);
        }
    }

    public void clearContent(){
        removeAllViews();
    }

    private AlphaAnimation hideAnimation = null,showAnimation = null;
    // 先消隐，结束后再显示
    public void setHideAnimation(final List<String> skillStrList,int durationMills){
        // A fade still running from an earlier call is cancelled before the new one replaces the
        // field.
        if (hideAnimation != null ){hideAnimation.cancel();}
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(durationMills);
        // Fill-after holds alpha at 0 between the end of the fade-out and the start of the
        // fade-in.
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener keeps the list until this point, so the items are swapped only
                // while the view is invisible.
                setShowAnimation(skillStrList,200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(hideAnimation);
    }

    public void setShowAnimation(final List<String> skillStrList, int durationMills){
        // A fade-in still running from an earlier call is cancelled, so only the latest list gets
        // rebuilt by a running fade-in.
        if (showAnimation != null ){showAnimation.cancel();}
        showAnimation = new AlphaAnimation( 0.0f, 1.0f);
        showAnimation.setDuration(durationMills);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The listener hears of the change before the children are rebuilt, on the
                // fade-in's first frame while alpha is still near 0.
                if(listener != null ){
                    listener.onAnimationStart();
                }
                clearContent();
                for (String str: skillStrList) {
                    initContent(str);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(showAnimation);
    }

    public void setAnimationListener(AnimationStartListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    public interface AnimationStartListener{
        void onAnimationStart();
    }
}
