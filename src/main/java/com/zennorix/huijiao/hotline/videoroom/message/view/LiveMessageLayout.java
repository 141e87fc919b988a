/*
 * Hosts the room's comment list and feeds it messages in two ways. A UI-thread poller pulls one
 * RoomMsg per tick from the attached MessageQueue, and event-bus subscriptions append arriving
 * messages or clear the list. The constructor registers with the event bus and builds the poller.
 * setMessageHandler supplies the queue and fetchMessage starts polling, while destroy unregisters,
 * tears down the comment view and stops the poller.
 */
package com.zennorix.huijiao.hotline.videoroom.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.room.bean.RoomMsg;
import com.zennorix.huijiao.hotline.videoroom.message.MessageArrivedEvent;
import com.zennorix.huijiao.hotline.videoroom.message.MessageClearEvent;
import com.zennorix.huijiao.hotline.videoroom.message.MessageQueue;
import com.zennorix.huijiao.hotline.videoroom.message.config.MessageConfig;
import com.zennorix.huijiao.hotline.videoroom.message.viewholder.commentview.CommentsView;
import org.greenrobot.eventbus.Subscribe;
import com.zennorix.huijiao.utils.BackgroundTask;
import com.zennorix.huijiao.utils.ConfigUtils;

public class LiveMessageLayout extends FrameLayout {
    private Context context;
    private MessageQueue messageHandler;
    private BackgroundTask messagePoller;
    private CommentsView commentsView;

    public LiveMessageLayout(Context context) {
        this(context, null);
    }

    public LiveMessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMessageLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        EventBusHelper.getInstance().regist(this);

        // Inflating and creating the adapter here, before this view is attached, lets CommentsView
        // install the adapter when it attaches; the poller callback and setNickClickListener rely
        // on commentsView existing.
        initView();

        // Polls every 500 ms unless this is a snapshot build with a custom interval enabled in
        // MessageConfig.
        int fetchInterval = (ConfigUtils.isSnapShot() && MessageConfig.getInstance().customIntervalEnabled) ? MessageConfig.getInstance().customInterval : 500;
        messagePoller = new BackgroundTask(fetchInterval, -1, new BackgroundTask.TickCallback() {
            @Override
            public boolean run() {
                // Without a queue each tick does nothing. At most one message moves per tick, so a
                // backlog drains one per interval, e.g. 10 queued messages take 5 seconds at 500
                // ms.
                if (messageHandler != null) {
                    RoomMsg message = messageHandler.getMessageFromQueue();
                    if (message != null) {
                        commentsView.addComment(message);
                    }
                }
                return true;
            }
        }).runInUIThread(true);
    }

    public void setMessageHandler(MessageQueue messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void fetchMessage() {
        messagePoller.start();
    }

    public void setNickClickListener(NickClickListener listener) {
        commentsView.setNickClickListener(listener);
    }

    public void destroy() {
        EventBusHelper.getInstance().unregist(this);

        commentsView.destroy();

        messagePoller.stop();
    }

    public void clear() {
        commentsView.clear();
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_live_room_message, this);

        commentsView = (CommentsView) root.findViewById(R.id.recycler_live_message);

        // init adapter
        commentsView.initAdapter();
    }

    private void showMessage(RoomMsg message) {
        commentsView.addComment(message);
    }

    /**
     * Pushed messages bypass the queue and are added without waiting for a poll tick.
     */
    @Subscribe
    public void onMessageArrived(MessageArrivedEvent event) {
        showMessage(event.message);
    }

    @Subscribe
    public void onMessageClear(MessageClearEvent event) {
        clear();
    }

    public interface NickClickListener {
        void onUserNickClicked(int uid);
    }
}
