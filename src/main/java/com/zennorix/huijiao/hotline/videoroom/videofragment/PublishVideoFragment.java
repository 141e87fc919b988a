/*
 * Drives the local camera through the VideoLiveController singleton and tracks, in boolean fields,
 * whether publishing was requested or has started, whether a camera switch or stop is pending, and
 * whether the filter is on. Public calls from the host change these flags and send controller
 * commands. Bus handlers react to camera events by mounting the preview, applying the filter and
 * reporting results through hostVideoInterface. startPublishVideo only opens the camera and
 * records the request; onCameraPreviewReady is where the controller is actually told to publish.
 */
package com.zennorix.huijiao.hotline.videoroom.videofragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseFragment;
import com.zennorix.huijiao.hotline.event.CameraOpenFailedEvent;
import com.zennorix.huijiao.hotline.event.CameraPreviewCreateEvent;
import com.zennorix.huijiao.hotline.event.CameraPreviewReadyEvent;
import com.zennorix.huijiao.hotline.event.CodeRateEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.media.video.VideoLiveController;
import com.zennorix.huijiao.hotline.prePublishVideo.CameraHelper;
import org.greenrobot.eventbus.Subscribe;
import com.zennorix.huijiao.utils.ClickThrottle;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.LogUtil;
import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoPreviewLayout;

import java.util.Collection;

/**
 * Shows the local camera preview and publishes from it. Publishing starts only once a preview is
 * ready. Camera events arrive from EventBusHelper between initView and unInitView.
 */
public class PublishVideoFragment extends BaseFragment {

    public static final String TAG = PublishVideoFragment.class.getName();


    /**
     * Filled by the generated ViewBinder in initView; the preview from each
     * CameraPreviewReadyEvent is placed into this container.
     */
    @Bind(R.id.fl_preview_container) YCVideoPreviewLayout mPreviewContainer;

    /**
     * Receives the filter, preview-creation and camera-error callbacks. An instance passed to
     * newInstance or the setter wins over the activity in onAttach.
     */
    private HostVideoInterface hostVideoInterface; //对外发布视频接口

    private ClickThrottle switchThrottle = new ClickThrottle(1000); //切换相机节流
    /**
     * Set once onCameraPreviewReady has asked the controller to publish, so later preview-ready
     * events do not publish again until stopPublishVideo or toBackground clears it.
     */
    private boolean publishStarted = false;
    /**
     * True from an accepted switchCamera request until the next preview-ready event; while it is
     * set, further switch requests only reset the throttle.
     */
    private boolean cameraSwitching = false;
    private boolean filterOn = false;
    /**
     * Cleared by startCamera and stopPublishVideo. toBackground leaves it set, so a restart from
     * toForground publishes again on the next preview.
     */
    private boolean wouldPublishVideo = false; //启动摄像头需要请求推流
    private boolean cameraStopped = false;

    public static PublishVideoFragment newInstance(Bundle bundle){
        return newInstance(bundle,null);
    }

    public static PublishVideoFragment newInstance(Bundle bundle,HostVideoInterface videoInterface){
        PublishVideoFragment fragment = new PublishVideoFragment();
        fragment.setArguments(bundle);
        // A null videoInterface leaves the field unset, so onAttach can fall back to the activity.
        if(videoInterface != null){
            fragment.setHostVideoInterface(videoInterface);
        }
        return fragment;
    }

    public void setHostVideoInterface(@NonNull HostVideoInterface videoInterface){
        this.hostVideoInterface =videoInterface;
    }

    public void startCamera(){
        LogUtil.i(TAG, "startCamera");
        // Clearing the request means the preview this call produces is shown but not published.
        wouldPublishVideo = false;
        cameraStopped = false;

        final boolean hasFront = CameraHelper.hasFrontFacingCamera();
        final boolean hasBack = CameraHelper.hasBackFacingCamera();

        // The front camera is preferred. With both cameras type 1 is chosen, with only a back
        // camera type 0 is chosen, and with neither no type is set, so the controller keeps its
        // previous type.
        if(hasFront){
            VideoLiveController.INSTANCE.setCameraType(1); // front camera
        }

        if(hasBack && !hasFront){
            VideoLiveController.INSTANCE.setCameraType(0); // back camera
        }

        VideoLiveController.INSTANCE.startVideoLiveCamera();

    }

    public void stopCamera(){
        // Only the first call after a startCamera reaches the controller; startCamera sets
        // cameraStopped back to false.
        if(!cameraStopped){

            LogUtil.i(TAG, "stopCamera");
            VideoLiveController.INSTANCE.stopCamera();

            cameraStopped = true;

        }
    }

    public void startPublishVideo(){
        LogUtil.i(TAG, "startPublishVideo");
        VideoLiveController.INSTANCE.startVideoLiveCamera();

        // The request is only recorded here; onCameraPreviewReady sees it and calls the
        // controller's startPublishVideo once a preview exists.
        wouldPublishVideo = true;
    }


    public void stopPublishVideo(){
        LogUtil.i(TAG, "stopPublishVideo");
        VideoLiveController.INSTANCE.stopCamera();
        VideoLiveController.INSTANCE.stopPublishVideo();

        // Both flags are cleared, so a camera started afterwards only previews until
        // startPublishVideo is called again. cameraStopped is left as it was.
        publishStarted = false;
        wouldPublishVideo = false;
    }

    public void switchCameraFilter(){
        // Each call flips the flag and applies it at once; applyCameraFilter also reports the new
        // state to the host.
        filterOn = !filterOn;
        LogUtil.i(TAG, "switchCameraFilter,filterOn=" + filterOn);
        applyCameraFilter();
    }

    public void switchCamera(){
        // Requests that arrive while a switch is still pending never switch; they call reset on
        // the throttle instead.
        if (cameraSwitching) {
            switchThrottle.reset();
        } else {
            // Otherwise the switch goes ahead only when switchThrottle.isQuick() returns false,
            // and cameraSwitching then blocks further switches until onCameraPreviewReady clears
            // it.
            if (!switchThrottle.isQuick()) {
                LogUtil.i(TAG, "switchCamera");
                cameraSwitching = true;
                VideoLiveController.INSTANCE.switchCamera();
            }
        }
    }

    private void handleCodeRates(Collection<Integer> codeRates) {

    }



    /**
     * Stops the camera and stream and mutes the mic, but keeps wouldPublishVideo. For example,
     * with publishing on, toBackground sets publishStarted to false and toForground restarts the
     * camera. The next preview-ready event then publishes again, because wouldPublishVideo is
     * still true.
     */
    public void toBackground(){

        VideoLiveController.INSTANCE.stopCamera();

        VideoLiveController.INSTANCE.stopPublishVideo();
        publishStarted = false;
        VideoLiveController.INSTANCE.closeMic(); //关闭麦克风
    }

    public void toForground(){
        VideoLiveController.INSTANCE.startVideoLiveCamera();
        VideoLiveController.INSTANCE.openMic(); //打开麦克风
    }

    private void applyCameraFilter(){
        LogUtil.i(TAG, "setCameraFilter,filterOn="+filterOn);

        if(filterOn){
            // The filter is set with the current activity as its argument.
            VideoLiveController.INSTANCE.setFilter(getActivity());
        }else{
            VideoLiveController.INSTANCE.emptyFilter();
        }

        // The host is told after every apply, both for a user toggle and when the config default
        // is applied after preview creation.
        if(hostVideoInterface != null){
            hostVideoInterface.onCameraFilterChanged(filterOn);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtil.i(TAG, "onAttach");
        super.onAttach(activity);

        // Fills the interface only if none was supplied earlier and only when the activity
        // implements HostVideoInterface; otherwise it stays null.
        if(hostVideoInterface == null){
            if(activity instanceof HostVideoInterface){
                hostVideoInterface = ((HostVideoInterface)activity);
            }
        }
    }

    @Override
    public int getResourceId() {


        return R.layout.fragment_publish_video;
    }

    @Override
    public void initView(View view) {
        LogUtil.i(TAG, "onCreateView");
        // Binding comes before registration because the bus handlers use mPreviewContainer.
        ButterKnife.bind(this, view);
        EventBusHelper.getInstance().regist(this);


    }


    @Override
    public void unInitView() {
        LogUtil.i(TAG, "onDestroyView");

        EventBusHelper.getInstance().unregist(this);


        // The fragment is already unregistered at this point, so no later preview-ready event puts
        // a preview back into the cleared container.
        mPreviewContainer.removeAllViews();
    }


    ///////////////////////////////////////////////////////////////////////////
    // BUS begin...
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe
    public void onCameraPreviewReady(CameraPreviewReadyEvent cameraPreviewReadyEvent){
        LogUtil.i(TAG, "onCameraPreviewReady, wouldPublishVideo=" + wouldPublishVideo);

        // A preview arriving ends any pending camera switch, which lets switchCamera accept the
        // next request.
        cameraSwitching = false;

        // Older previews are dropped so the container holds only the newest one.
        mPreviewContainer.removeAllViews();
        final YCVideoPreview preview = cameraPreviewReadyEvent.preview;
        preview.setVisibility(View.VISIBLE);
        preview.setScaleMode(YCConstant.ScaleMode.FillParent);


        // An Android view can have only one parent, so the preview is detached from any previous
        // container first; otherwise addView would throw.
        removeFromParent(cameraPreviewReadyEvent.preview);
        mPreviewContainer.addView(cameraPreviewReadyEvent.preview);


        // Publishing starts here only when startPublishVideo requested it and it is not already
        // running. For example, after a camera switch publishStarted is already true, so the new
        // preview is just shown.
        if (wouldPublishVideo && !publishStarted) {
            VideoLiveController.INSTANCE.startPublishVideo();
            publishStarted = true;
        }
    }

    private void removeFromParent(View v){
        if(v != null && v.getParent() != null){
            ViewGroup parent = (ViewGroup)v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }

        }
    }

    @Subscribe
    public void onCameraPreviewCreateResult(CameraPreviewCreateEvent event) {

        // The result reaches the host whether or not creation succeeded. hostVideoInterface has to
        // be set by now, since it is called without a check.
        hostVideoInterface.onCameraPreviewCreateResult(event.success);

        if(!event.success){
            LogUtil.i(TAG, "onCameraPreviewCreate Failed");

        }else{
            LogUtil.i(TAG, "onCameraPreviewCreateResult...");

            // On success, the stored "open_filter" setting (default true) replaces any earlier
            // toggle of filterOn and is applied right away.
            filterOn = ConfigUtils.getBooleanConfig("open_filter", true);
            applyCameraFilter();
        }
    }

    @Subscribe
    public void onCameraOpenFailed(CameraOpenFailedEvent cameraOpenFailedEvent) {

        LogUtil.i(TAG, "onCameraOpenFailed");
        // Forwards the error code and message unchanged.
        hostVideoInterface.onCameraOpenFailed(cameraOpenFailedEvent.errorCode,cameraOpenFailedEvent.errorMsg);

    }

    @Subscribe
    public void onVideoCodeRateEvent(CodeRateEvent event) {

        handleCodeRates(event.getCodeRateList());
    }

    ///////////////////////////////////////////////////////////////////////////
    // BUS end...
    ///////////////////////////////////////////////////////////////////////////
}
