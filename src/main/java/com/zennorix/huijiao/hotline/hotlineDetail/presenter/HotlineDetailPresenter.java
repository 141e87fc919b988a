/*
 * Presenter for the hotline detail screen. It holds the view and an audio player that it creates
 * on demand. The lookup scans the current user's cached hotline list from start to end. The audio
 * calls forward to the player, which preparePlayer must create first, because play, pause and
 * continue dereference it without a check. subscribe posts the flipped flag and reports the
 * outcome back through the view.
 */
package com.zennorix.huijiao.hotline.hotlineDetail.presenter;

import android.os.Handler;

import com.zennorix.huijiao.dao.HotLineDao;
import com.zennorix.huijiao.hotline.bean.HotLineList;
import com.zennorix.huijiao.hotline.hotlineDetail.view.HotlineDetailView;
import com.zennorix.huijiao.hotline.list.audio.AudioPlayHelper;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.httpresponse.Response;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

/**
 * Hotline detail: finds a hotline in the user's cached list, plays its recorded audio and
 * subscribes to or unsubscribes from an upcoming one.
 */
public class HotlineDetailPresenter {

    private final HotlineDetailView view;
    /**
     * Null until preparePlayer is called. releasePlayer keeps this helper, and a later play on it
     * starts a fresh MediaPlayer.
     */
    private AudioPlayHelper player;

    public HotlineDetailPresenter(HotlineDetailView view) {
        this.view = view;
    }

    /** The current user's cached hotline with this live id, or null. */
    public HotLineList.HotLine loadHotlineInfoById(String hotlineId) {
        for (HotLineList.HotLine hotLine : HotLineDao.getInstance().getHotlineList(UserConfig2.getMyUserIdInt())) {
            // Compares as strings, so the id must match the decimal form exactly; for example,
            // "0123" never matches live id 123. A null hotlineId throws here once the list has an
            // entry.
            if (hotlineId.equals(String.valueOf(hotLine.getLiveId()))) {
                return hotLine;
            }
        }
        return null;
    }

    public void preparePlayer(Handler playerHandler) {
        player = new AudioPlayHelper(playerHandler);
    }

    public void playAudio(String mediaUrl) {
        player.play(mediaUrl);
    }

    public void pauseAudio() {
        player.pause();
    }

    public void continueAudio() {
        player.resume();
    }

    public void releasePlayer() {
        // Covers the case where preparePlayer was never called.
        if (player != null) {
            player.release();
        }
    }

    /** Flips the subscription; the view shows the new state once the server accepts it. */
    public void subscribe(HotLineList.HotLine hotline) {
        // 0 becomes 1 and any other value becomes 0, so a stored 2 is sent as 0.
        final int isSubscribed = hotline.getIsSubscribed() == 0 ? 1 : 0;
        String url = ContextUtil.makeUrlAfterLogin("subscribeHotline.html");
        HttpPoster.post(new ResultCallback<Response>(Response.class) {
                            @Override
                            protected boolean onSuccess(Response ret) {
                                // Only the button text changes here; the hotline object passed in
                                // is not written.
                                view.setButtonTextByIsSubscribed(isSubscribed);
                                return false;
                            }

                            @Override
                            protected boolean onFail(String errStr) {
                                view.showToastMessage(errStr);
                                return false;
                            }
                        },
                true,
                url,
                false,
                "subscribeHotline",
                Request.Priority.NORMAL,
                false,
                "subscribeHotline.html",
                new Object[]{
                        "hotlineLiveId", hotline.getLiveId(),
                        "isSubscribed", isSubscribed
                });
    }
}
