/*
 * Shows room comments in a RecyclerView that starts with a wrapping layout capped at 150 dp. Once
 * it fills up, it switches to a bottom-stacked layout at exactly that height. Adapter changes
 * reported as changed or range-changed schedule a scroll to the newest item, but only if the user
 * has not dragged the list within the last two seconds. The adapter must be created with
 * initAdapter before the view attaches. Attaching installs the adapter and registers the observer,
 * detaching removes both, and clear returns to the wrapping layout.
 */
package com.zennorix.huijiao.hotline.videoroom.message.viewholder.commentview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.videoroom.message.view.LiveMessageLayout;
import com.zennorix.huijiao.hotline.videoroom.widget.CommentItemDecoration;
import com.yy.common.base.log.LogUtil;
import com.yy.common.base.util.ScreenUtil;

public class CommentsView extends RecyclerView {
    private Context context;
    private int fixedHeight; // max height, exact once the stack layout is used
    private boolean useStackLayout;
    private CommentsAdapter commentAdapter;
    private LinearLayoutManager stackLayoutManager;
    private LinearLayoutManager wrapLayoutManager;
    private boolean touching = false;
    private long lastTouchTime;
    /**
     * Set by the first non-null comment and reset by clear.
     */
    private boolean hasNormalText = false;
    /**
     * Keeps the observer from being registered twice across repeated attaches.
     */
    private boolean observerRegistered = false;

    /**
     * Only changed and range-changed notifications are overridden, so inserts or removals reported
     * separately do not schedule a scroll.
     */
    private final RecyclerView.AdapterDataObserver dataObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount,
                                               Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    scheduleScrollToBottom();
                }

                @Override
                public void onChanged() {
                    super.onChanged();
                    scheduleScrollToBottom();
                }
            };

    public CommentsView(Context context) {
        super(context);
        init(context);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // While wrapping, the list grows with its content up to fixedHeight; after the switch to
        // stacking it is measured at exactly fixedHeight so items stack from its bottom edge.
        int measuredHeight = MeasureSpec.makeMeasureSpec(fixedHeight,
                useStackLayout ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, measuredHeight);
    }

    private void init(Context context) {
        this.context = context;

        fixedHeight = ScreenUtil.dipToPx(context, 150.0F);
        stackLayoutManager = new LinearLayoutManager(this.context,
                LinearLayoutManager.VERTICAL, false);
        stackLayoutManager.setStackFromEnd(true);
        wrapLayoutManager = new WrapLinearLayoutManager(this.context,
                LinearLayoutManager.VERTICAL, false);

        addItemDecoration(new CommentItemDecoration(this.context));
        setLayoutManager(wrapLayoutManager);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_MOVE blocks item removal and stamps the touch time, and ACTION_UP or
                // ACTION_CANCEL allows removal again. Returning false lets RecyclerView still
                // handle the scroll.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        commentAdapter.setCanRemove(true);
                        touching = false;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        touching = true;
                        lastTouchTime = System.currentTimeMillis();
                        commentAdapter.setCanRemove(false);
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void initAdapter() {
        commentAdapter = new CommentsAdapter(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (commentAdapter != null) {
            setAdapter(commentAdapter);
            if (!observerRegistered) {
                commentAdapter.registerAdapterDataObserver(dataObserver);
                observerRegistered = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        release();
    }

    public void clear() {
        useStackLayout = false;
        // Any exception from swapping the layout manager is ignored so the adapter is still
        // cleared.
        try {
            setLayoutManager(wrapLayoutManager);
        } catch (Exception e) {

        }
        commentAdapter.clear();
        hasNormalText = false;
    }

    public void addComment(RoomMsg message) {
        if (!hasNormalText && message != null) {
            hasNormalText = true;
            LogUtil.info("CommentView", "has added true");
        }
        // Null messages are still handed to the adapter; only hasNormalText ignores them.
        appendMessage(message);
    }

    public boolean hasAddedNormalText() {
        return hasNormalText;
    }

    public void release() {
        if (commentAdapter != null && observerRegistered) {
            commentAdapter.unregisterAdapterDataObserver(dataObserver);
            observerRegistered = false;
        }

        // Removing the adapter lets a later attach install it again and re-register the observer.
        setAdapter(null);
    }

    private boolean ensureStackLayout() {
        boolean switched = false;
        // Switches once more than four items exist or the current height exceeds 80% of
        // fixedHeight, e.g. above 360 px when fixedHeight is 450 px. After that it stays stacked
        // until clear.
        if (!useStackLayout
                && (commentAdapter.getItemCount() > 4 || 0.8 * fixedHeight < getHeight())) {
            setLayoutManager(stackLayoutManager);
            useStackLayout = true;
            switched = true;
        }
        return switched;
    }

    private void scheduleScrollToBottom() {
        long now = System.currentTimeMillis();
        long gap = now - lastTouchTime;
        // lastTouchTime starts at 0, so before any drag the gap is always large; during a drag, or
        // within 2000 ms of the last move, no scroll is posted.
        if (!touching && gap > 2000) {
            post(scrollToBottomTask);
        }
    }

    public void forceScrollToBottom() {
        int size = commentAdapter.getItemCount();
        scrollToPosition(size - 1);
    }

    private boolean appendMessage(RoomMsg message) {
        return (commentAdapter.addItem(message));
    }

    private final Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            // After switching layout managers the task posts itself again so the scroll runs
            // against the new manager; the second pass finds the switch done and scrolls.
            if (ensureStackLayout()) {
                post(scrollToBottomTask);
            } else {
                forceScrollToBottom();
            }
        }
    };

    public void setNickClickListener(LiveMessageLayout.NickClickListener listener) {
        commentAdapter.setNickClickListener(listener);
    }

    /**
     * Only the adapter is destroyed here; observer removal happens through release on detach.
     */
    public void destroy() {
        commentAdapter.destroy();
    }
}
