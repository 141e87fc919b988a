/*
 * Starts a hotline live session in two asynchronous steps. It first asks the channel switcher
 * which message channel the current user should publish on. It then passes that channel type, with
 * the title and category id, to the creation interactor. The outcome goes to the StartHotLineView
 * given at construction, which is held strongly.
 */
package com.zennorix.huijiao.hotline.creation;

import com.zennorix.huijiao.hotline.interactor.HotLineCreationInteractor;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMsgChannelSwitcher;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;

/**
 *
 *<p>创建热线</p>
 *
 */
public class HotLineCreationPresenter {

    private StartHotLineView listener;

    public HotLineCreationPresenter(StartHotLineView listener) {
        this.listener = listener;
    }

    /**
     * The start request is made only from inside the channel-type callback, so nothing is sent
     * before that callback fires.
     */
    public void startHotLine(final String title, final int hotlineDirectId) {
        AudioRoomMsgChannelSwitcher.getInstance().queryStartPublishChannel(UserConfig2.getMyUserIdInt(), new AudioRoomMsgChannelSwitcher.OnGetChannelTypeCallback() {
            @Override
            public void onGetChannelType(int channelType) {
                doStartHotLine(title, hotlineDirectId, channelType);
            }
        });
    }

    private void doStartHotLine(String title, int hotlineDirectId, final int channelType) {
        // A null title becomes "", and this same value is both sent and handed back to
        // onStartHotLineSuccess.
        final String finalTitle = title == null ? "" : title;
        HotLineCreationInteractor interactor = new HotLineCreationInteractor();
        interactor.startHotLine(finalTitle, hotlineDirectId, channelType, new HotLineCreationInteractor.StartHotLineListener() {
            @Override
            public void onStartSuccess(int hotlineLiveId, int hotlineTypeId) {
                // hotlineTypeId is only logged; the view receives the title and the live id.
                AppLogUtil.i("HotLineCreationPresenter", "creationView.onStartHotLineSuccess hotlineLiveId:" + hotlineLiveId + ";hotlineTypeId:" + hotlineTypeId);
                if (listener != null) {
                    listener.onStartHotLineSuccess(finalTitle, hotlineLiveId);
                }
            }

            @Override
            public void onStartFail(String errCode, String errMsg) {
                AppLogUtil.i("HotLineCreationPresenter", "creationView.onStartHotLineFail");
                if (listener != null) {
                    // Error code "Err-816" reaches the view as a null message instead of errMsg;
                    // any other code passes errMsg through.
                    if ("Err-816".equals(errCode)) {
                        listener.onStartHotLineFail(null);
                    } else {
                        listener.onStartHotLineFail(errMsg);
                    }
                }
            }
        });
    }
}
