/*
 * A collapsible vertical list of audio-live items that inflates its own layout, builds its
 * RecyclerView and adapter once inflation finishes, and receives items through setData. show and
 * hide switch visibility with a short scale animation, and updateVisible flips between the two.
 * Both animations are built on first use and then reused.
 */
package com.zennorix.huijiao.hotline.live.view.index;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.live.adapter.audio.AudioLiveListAdapter;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;

import java.util.List;

public class AttentionHotLineListView extends LinearLayout {

    private RecyclerView recyclerView;
    private AudioLiveListAdapter adapter;
    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;

    public AttentionHotLineListView(Context context) {
        this(context, null);
    }

    public AttentionHotLineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //实例化view，再添加到视图树中
        LayoutInflater.from(context).inflate(R.layout.item_livelist_attention_list, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup waits for inflation from XML to finish; if this hook never runs, recyclerView
        // and adapter stay null, which the null checks in setData and show tolerate.
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.livelist_attetionlist_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AudioLiveListAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<AudioLiveItem> lives) {
        if (adapter != null) {
            adapter.setList(lives);
        }
    }

    public void show(){
        // Only acts when the view is not already visible, so repeated calls don't restart the
        // animation, and the adapter is refreshed so data set while hidden gets drawn.
        if (getVisibility() != View.VISIBLE) {
            if (showAnimation == null) {
                createShowAnimation();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setVisibility(View.VISIBLE);
            startAnimation(showAnimation);
        }
    }

    public void hide(){
        // Guarded like show, so hiding an already gone view does nothing.
        if (getVisibility() != View.GONE) {
            if (hideAnimation == null) {
                createHideAnimation();
            }
            setVisibility(View.GONE);
            startAnimation(hideAnimation);
        }
    }

    public void updateVisible(){
        // Anything other than VISIBLE, INVISIBLE included, counts as hidden and leads to show.
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    private void createShowAnimation() {
        // Scales both axes from 0 to full size over 200 ms about a pivot at 91% of the view's
        // width on its top edge, so the panel grows out of a point near the top-right corner.
        showAnimation = new ScaleAnimation(
                0f, 1f,
                0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.91f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(200);
    }

    private void createHideAnimation() {
        // The mirror of the show animation: both axes shrink from full size to 0 about the same
        // pivot over the same 200 ms.
        hideAnimation = new ScaleAnimation(
                1f, 0f,
                1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.91f,
                Animation.RELATIVE_TO_SELF, 0f);
        hideAnimation.setDuration(200);
    }

}
