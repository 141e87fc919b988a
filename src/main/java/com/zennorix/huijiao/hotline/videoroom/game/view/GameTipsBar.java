/*
 * Builds its title, words, refresh and close views in code and forwards taps on the two buttons to
 * an optional GameBarListener. setHost only stores the flag; it takes effect when refreshView
 * runs, and onReceiveGameWords runs it each time words arrive. startRefreshBtnAnim spins the
 * refresh button until new words or a close arrive, since both handlers stop it.
 */
package com.zennorix.huijiao.hotline.videoroom.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar of the truth-or-dare game: the game's title and its current words. The host also gets
 * a refresh button (new words) and a close button (end the game). Hidden until words arrive.
 */
public class GameTipsBar extends LinearLayout {

    public interface GameBarListener {
        void onRefresh();

        void onClose();
    }

    private final TextView titleView;
    private final TextView wordsView;
    private final TextView refreshView;
    private final TextView closeView;
    private GameBarListener listener;
    private boolean host;

    public GameTipsBar(Context context) {
        this(context, null);
    }

    public GameTipsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        wordsView = new TextView(context);
        refreshView = new TextView(context);
        refreshView.setText("换一个");
        closeView = new TextView(context);
        closeView.setText("关闭");
        addView(titleView);
        // Width 0 with weight 1 gives the words all the space left over after the title and the
        // buttons.
        addView(wordsView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(refreshView);
        addView(closeView);
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // Starts hidden; with host still false here, refreshView also hides both buttons.
        setVisibility(GONE);
        refreshView();
    }

    public void setOnGameBarListener(GameBarListener listener) {
        this.listener = listener;
    }

    /**
     * Does not update the buttons by itself; call refreshView afterwards or wait for the next
     * words.
     */
    public void setHost(boolean host) {
        this.host = host;
    }

    /**
     * Shows the host's buttons only to the host.
     */
    public void refreshView() {
        refreshView.setVisibility(host ? VISIBLE : GONE);
        closeView.setVisibility(host ? VISIBLE : GONE);
    }

    public void onReceiveGameWords(String title, String words) {
        // Stopped first, so a spin started by a refresh tap ends once the new words arrive.
        stopRefreshBtnAnim();
        titleView.setText(title);
        wordsView.setText(words);
        refreshView();
        setVisibility(VISIBLE);
    }

    public void onReceiveClose() {
        stopRefreshBtnAnim();
        setVisibility(GONE);
    }

    public void startRefreshBtnAnim() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        // INFINITE with a linear interpolator gives a steady spin of one turn per 600 ms until
        // clearAnimation runs.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        refreshView.startAnimation(rotate);
    }

    public void stopRefreshBtnAnim() {
        refreshView.clearAnimation();
    }
}
