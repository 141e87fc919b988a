/*
 * Shows the host's remote video to a guest. initView creates a video view in the layout, attaches
 * a HostPlayListener and registers for bus events. onVideoStreamInfo keeps only streams whose id
 * carries the host uid. Depending on the state, it links the view and subscribes, reports a start,
 * or unlinks and unsubscribes, and each step reports the state through guestInterface. streamInfo
 * remembers the last arrived stream so discardVideoStream can tear it down, while release frees
 * the view itself. guestInterface must be set before any stream or render event arrives, since the
 * handlers call it without a check.
 */
package com.zennorix.huijiao.hotline.videoroom.videofragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.hotline.event.CodeRateEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.event.NoVideoEvent;
import com.zennorix.huijiao.hotline.event.VideoRenderEvent;
import com.zennorix.huijiao.hotline.event.VideoStreamInfoEvent;
import com.zennorix.huijiao.hotline.media.video.VideoLiveController;
import org.greenrobot.eventbus.Subscribe;
import com.zennorix.huijiao.utils.LogUtil;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.YCSpVideoView;
import com.zalsaza.live.video.YCVideoViewLayout;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class WatchVideoFragment extends BaseFragment {

    public static final String TAG = WatchVideoFragment.class.getName();


    @Bind(R.id.yc_video_view_layout) YCVideoViewLayout mYCVideoViewLayout;

    /**
     * Set by onAttach when the context implements GuestVideoInterface, or by
     * setGuestVideoInterface; the play listener is given the same instance.
     */
    private GuestVideoInterface guestInterface;

    /**
     * Replaced on every initView and set to null by release.
     */
    private YCSpVideoView videoView;
    private WatchVideoFragment.HostPlayListener playListener;

    /**
     * Set by startVideoStream, even when the view is missing, and cleared only by
     * discardVideoStream; stopVideoStream leaves it as it is.
     */
    private YCMessage.VideoStreamInfo streamInfo = null;

    private boolean hostVisible = false;

    public static WatchVideoFragment newInstance(Bundle bundle){
        WatchVideoFragment fragment = new WatchVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setGuestVideoInterface(GuestVideoInterface videoInterface){
        this.guestInterface = videoInterface;
        // An existing listener is updated too, so play-start callbacks go to the new interface.
        if(playListener != null){
            playListener.setGuestVideoInterface(guestInterface);
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_watch_video;
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.i(TAG, "onAttach");
        super.onAttach(context);

        // An activity that implements the interface replaces any instance set before attach.
        if(context instanceof GuestVideoInterface){
            guestInterface = (GuestVideoInterface)context;

            if(playListener != null){
                playListener.setGuestVideoInterface(guestInterface);
            }
        }

    }

    @Override
    public void initView(View view) {

        LogUtil.i(TAG, "onCreateView");
        ButterKnife.bind(this, view);
        EventBusHelper.getInstance().regist(this);

        // The view comes from clearAndCreateNewView on every initView and gets ClipToBounds
        // scaling before its listener is attached.
        videoView = mYCVideoViewLayout.clearAndCreateNewView();
        videoView.setScaleMode(YCConstant.ScaleMode.ClipToBounds);

        // A new listener is created per view and given the current interface, which may still be
        // null; OnPlayStart then does nothing until an interface is set.
        playListener = new WatchVideoFragment.HostPlayListener();
        playListener.setGuestVideoInterface(guestInterface);
        videoView.setPlayListner(playListener);

    }

    @Override
    public void unInitView() {
        LogUtil.i(TAG, "onDestroyView");

        EventBusHelper.getInstance().unregist(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
    }

    // the host's uid is held in the upper 32 bits of the stream id
    private boolean isHostStream(long streamId) {
        // For example, streamId 0x0000000500000007 shifted right by 32 gives 5, so it counts as
        // the host's stream only when getHostUid() returns 5.
        boolean isHost = ((int) (streamId >> 32)) == guestInterface.getHostUid();
        return isHost;
    }

    public void toBackground(){
        // Background and foreground handling here is left entirely to the controller.
        VideoLiveController.INSTANCE.toBackground();
    }

    public void toForground(){
        VideoLiveController.INSTANCE.toForground();
    }


    @TargetApi(14)
    public void discardVideoStream() {

        // When no stream was started, the method only clears streamInfo.
        if(streamInfo != null)
        {
            LogUtil.i(TAG,"discardVideoStream, streamInfo="+streamInfo+",state="+streamInfo.state);

            // Exceptions from stopVideoStream are swallowed, so the view is still removed from the
            // controller and streamInfo is still cleared.
            try {
                stopVideoStream(streamInfo);
            } catch (Exception e) {
            }

            VideoLiveController.INSTANCE.removeVideoView(videoView);
        }

        streamInfo = null;
    }

    public void release(){

        // Hides, detaches and releases the view, and later calls skip because the field is null.
        // After release, startVideoStream still records the stream but returns without linking.
        if(videoView != null){
            videoView.setVisibility(View.GONE);
            mYCVideoViewLayout.removeView((View) videoView);
            videoView.release();
            videoView = null;
        }

    }

    private void startVideoStream(YCMessage.VideoStreamInfo streamInfo) {
        // The stream is stored before the null check so that discardVideoStream still knows about
        // it.
        this.streamInfo = streamInfo;

        if (videoView == null) {
            LogUtil.i(TAG, "mYCSpVideoView null");
            return;
        }

        // The view is registered with the controller and linked to the stream's group and id
        // before the subscription starts; the state is reported last.
        VideoLiveController.INSTANCE.addVideoView(videoView);
        videoView.linkToStream(streamInfo.userGroupId, streamInfo.streamId);
        VideoLiveController.INSTANCE.startSubscribeVideo(streamInfo);


        guestInterface.onVideoStreamState(streamInfo.state);
    }

    private void onStreamStarted(YCMessage.VideoStreamInfo streamInfo){

        // Only reports the Start state to the guest; the view was already linked when the stream
        // arrived.
        guestInterface.onVideoStreamState(streamInfo.state);
    }

    private void stopVideoStream(YCMessage.VideoStreamInfo videoStreamInfo) {
        // Reverses startVideoStream: remove the view, unlink it, unsubscribe, then report the
        // state.
        VideoLiveController.INSTANCE.removeVideoView(videoView);
        videoView.unLinkFromStream(videoStreamInfo.userGroupId, videoStreamInfo.streamId);
        VideoLiveController.INSTANCE.stopSubscribeVideo(videoStreamInfo);

        guestInterface.onVideoStreamState(videoStreamInfo.state);
    }

    private void handleCodeRates(Collection<Integer> codeRates) {
        if(codeRates == null || codeRates.size() == 0){
            return;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // BUS begin...
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe
    public void onVideoStreamInfo(VideoStreamInfoEvent videoStreamInfoEvent) {
        LogUtil.i(TAG, "streamId=" + videoStreamInfoEvent.streamInfo.streamId + ",event=" + videoStreamInfoEvent.streamInfo.state);

        YCMessage.VideoStreamInfo videoStreamInfo = videoStreamInfoEvent.streamInfo;

        // Streams from other users are ignored.
        if(!isHostStream(videoStreamInfo.streamId)){
            return;
        }

        // State 1 links and subscribes, 2 only reports, and 3 unlinks and unsubscribes; any other
        // value is ignored.
        switch (videoStreamInfo.state) {
            case 1: // Arrive
                LogUtil.i(TAG, "VideoStreamInfo.Arrive");
                startVideoStream(videoStreamInfo);
                break;
            case 2: // Start
                LogUtil.i(TAG, "VideoStreamInfo.Start");
                onStreamStarted(videoStreamInfo);
                break;
            case 3: // Stop
                LogUtil.i(TAG, "VideoStreamInfo.Stop");
                stopVideoStream(videoStreamInfo);
                break;
        }
    }

    @Subscribe
    public void onNoVideoInfo(NoVideoEvent noVideoEvent) {

        LogUtil.i(TAG,"onNoVideoInfo, reason:"+noVideoEvent.noVideoInfo.reason);

        int reason = noVideoEvent.noVideoInfo.reason;

        if(!isHostStream(noVideoEvent.noVideoInfo.streamId)){
            return;
        }

        // Only the host's stream leads to a pause callback, and the reason is passed through.
        guestInterface.onHostVideoPause(reason);

    }


    @Subscribe
    public void onVideoRenderEvent(VideoRenderEvent videoRenderEvent) {

        // Render changes are not filtered by stream; every one is forwarded.
        guestInterface.onVideoRenderChanged(videoRenderEvent.isRendering());
    }

    @Subscribe
    public void onVideoCodeRateEvent(CodeRateEvent event) {
        handleCodeRates(event.getCodeRateList());
    }


    /**
     * As a static nested class it holds no reference to the fragment, and the interface is kept
     * through a WeakReference, so this listener does not keep the interface from being
     * garbage-collected.
     */
    private static class HostPlayListener implements PlayNotify.PlayListner {

        private WeakReference<GuestVideoInterface> guestInterfaceRef;

        public HostPlayListener() {
        }

        public void setGuestVideoInterface(GuestVideoInterface videoInterface){
            guestInterfaceRef = new WeakReference<>(videoInterface);
        }

        @Override
        public void OnNoFrameCnt(int count) {
        }

        @Override
        public void OnPlayStart(long startTime) {

            // The null check covers both an interface never set and one already collected. Only
            // play start is forwarded; the other callbacks do nothing.
            if(guestInterfaceRef != null && guestInterfaceRef.get() != null){
                guestInterfaceRef.get().onHostVideoStart();
            }



        }

        @Override
        public void OnPlayPause(long pauseTime) {

        }

        @Override
        public void OnPlayResume(long resumeTime) {

        }

        @Override
        public void OnPlayEnd() {
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // BUS end...
    ///////////////////////////////////////////////////////////////////////////

}
