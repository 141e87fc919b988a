/*
 * Extends the praise module so that it listens on the app event bus for praise-style URL events
 * while it is active. Each event is stored in the shared bubble resources, and the bubble
 * animation view is refreshed when one exists. initData registers the listener at most once.
 * resetData and release both unregister it and null the field, so a later initData can register a
 * fresh listener.
 */
package com.zennorix.huijiao.hotline.room.refactor;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.festival.praisestyle.StyleUrlsEvent;
import com.zennorix.huijiao.hotline.videoroom.praise.BubbleResources;
import com.zennorix.huijiao.hotline.videoroom.refactor.PraiseModule;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPraiseModule extends PraiseModule {

    private static final String TAG = "AudioPraiseModule";

    private BusEventListener busEventListener;

    public AudioPraiseModule(RoomActivity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        super.initData();
        // The null check keeps a second initData from registering a second listener.
        if (busEventListener == null) {
            busEventListener = new BusEventListener();
            EventBusHelper.getInstance().regist(busEventListener);
        }
    }

    @Override
    protected void resetData() {
        super.resetData();
        // Reset also drops the bus listener, so no style events arrive until initData runs again.
        release();
    }

    @Override
    protected void release() {
        super.release();
        if (busEventListener != null) {
            EventBusHelper.getInstance().unregist(busEventListener);
            busEventListener = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    public class BusEventListener {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(StyleUrlsEvent event) {
            BubbleResources.getInstance().setBubbles(event);
            // bubbleAnimView comes from PraiseModule and may be null; the style is still stored in
            // BubbleResources in that case.
            if (bubbleAnimView != null) {
                bubbleAnimView.updateBubbleStyle();
            }
        }
    }


}
