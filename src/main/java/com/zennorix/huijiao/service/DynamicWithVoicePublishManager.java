/*
 * Publishes a voice dynamic. The audio file is uploaded through Bs2UploadManager, and when the
 * upload completes, the file name it received and the duration are posted to addDynamic.html with
 * mediaType 2. The server's reply is mapped onto the record's status through DynamicManager as for
 * image dynamics: success swaps in the server id, a reply that is not success gets status 3, and
 * no reply gets status 1. The save callback reports the upload's outcome, not the post's.
 */
package com.zennorix.huijiao.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicVoice;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.UserInfoManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.DynamicSendRunnableObservers;
import com.zennorix.huijiao.service.event.OnDynamicResendSucEvent;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.yy.yycloud.bs2.upload.Uploader;

import java.util.List;

/**
 * Singleton. duration and fileName are instance fields, so each upload sets them from its own values
 * just before its post is sent.
 */
public class DynamicWithVoicePublishManager{

    private static final String TAG = "DynamicWithVoicePublishManager";

    private static DynamicWithVoicePublishManager dynamicPublishManager=new DynamicWithVoicePublishManager();

    private DynamicManager dynamicManager;

    private int duration;

    private String fileName;

    // 业务类型
    private int bs2FileType = 9;

    private DynamicWithVoicePublishManager(){
        dynamicManager=DynamicManager.getInstance();
    }

    public static DynamicWithVoicePublishManager getInstance(){
        return dynamicPublishManager;
    }

    /**
     * Adds a callback for the file name chosen for the upload. sendDynamic posts that name, so it
     * must arrive before onComplete. Otherwise the post carries null.
     */
    public interface IUploaderEventListener extends Uploader.UploadListener {
        void onGetFileName(String fileName);
    }

    public interface SaveAndPublishCallback{
        void onSaveSuccess();
        void onSaveFail(int failType);
    }

    /**
     * 上传语音并发布动态
     */
    public void saveAndPublishDynamicWithVoice(final String content,final String path,final int duration, final SaveAndPublishCallback callback){
        this.duration = duration;
        // This timestamp is the dynamic's id in every status update the reply handlers make; the
        // server's own id replaces it only on success.
        final long oldDynamicId = System.currentTimeMillis();
        // The tag string and path go to uploadAudio; start and progress events are ignored.
        Bs2UploadManager.getInstance().uploadAudio("DynamicWithVoicePublishManager",path,new IUploaderEventListener() {
            private String uploadFileName;

            @Override
            public void onGetFileName(String fileName) {
                // Kept inside this upload's listener, so another voice post cannot overwrite it
                // before onComplete copies it to the shared field.
                uploadFileName = fileName;
            }

            @Override
            public void onStart(Uploader uploader) {

            }

            @Override
            public void onProcess(Uploader uploader, float process, long processLen,
                    long totalLen) {
                
            }

            @Override
            public void onError(Uploader uploader, int error) {
                if (null != callback) {
                    // The uploader's own error code is passed as failType, not a constant from
                    // this class.
                    callback.onSaveFail(error);
                }
            }

            @Override
            public void onComplete(Uploader uploader, String path) {
                if (null != callback) {
                    // Success is reported when the audio upload completes, before the post is
                    // sent. The fromPage false below means an Err-817 errorMsg is never toasted
                    // for this post.
                    callback.onSaveSuccess();
                }
                DynamicWithVoicePublishManager.this.duration = duration;
                DynamicWithVoicePublishManager.this.fileName = uploadFileName;
                sendDynamic(content, oldDynamicId, false);
            }
        });
    }

    /**
     * 发送动态
     *
     * @param content 动态内容
     * @param oldDynamicId 动态ID
     * @param fromPage
     */
    private void sendDynamic(final String content, final long oldDynamicId,
                                    final boolean fromPage) {
        final DynamicManager dynamicManager = DynamicManager.getInstance();

        String url = ContextUtil.makeUrlAfterLogin("addDynamic.html");

        NetCallback netCallback =  new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject response) {
                AppLogUtil.i(TAG, "发布动态成功" + response.toJSONString());
                String result = response.getString("result");
                if("success".equals(result)){
                    // Here the success toast is shown only when result is "success".
                    AppLogUtil.toast(BLHJApplication.instance, "发布动态成功");
                    EventBusHelper.getInstance().post(new OnDynamicResendSucEvent(oldDynamicId));
                    // 发布成功,获取动态id
                    long publishTime = response.getLong("dynamicCreateOn");
                    long dynamicId = response.getLong("dynamicId");

                    List<DynamicPictureUrl> urls = JSON.parseArray(response.getJSONArray("imgList").toString(), DynamicPictureUrl.class);
                    DynamicVoice voiceUrl = null;
                    if (null != response.getJSONObject("audio")) {
                        voiceUrl = JSON.parseObject(response.getJSONObject("audio").toJSONString(), DynamicVoice.class);
                    }
                    User user = UserInfoManager.getInstance().getCurrentLoginUser();
                    if (null != user) {
                        user.setDynamicNum(user.getDynamicNum() + 1);
                    }

                    dynamicManager.updateSendDynamicSuccess(oldDynamicId, dynamicId, publishTime, urls, voiceUrl);
                }else if ("Err-817".equals(result)) {
                    dynamicManager.updatePublishDynamicMultiPic(oldDynamicId,
                            3);
                    String errorMsg = response.getString("errorMsg");
                    if (!StringUtils.isEmpty(errorMsg) && fromPage) {
                        ToastUtils.showToast(errorMsg);
                    }
                } else {
                    dynamicManager.updatePublishDynamicMultiPic(oldDynamicId,
                            3);
                    DynamicSendRunnableObservers.onDynamicSendChanged();
                    return false;
                }
                DynamicSendRunnableObservers.onDynamicSendChanged();
                return true;
            }

            @Override
            public boolean onFail(JSONObject response) {
                AppLogUtil.i(TAG, "发布动态失败" + (null != response ? response.toString() : ""));
                // A reply body marks the post 3. No body marks it 1, which publishDynamic treats
                // as needing only the post repeated.
                if (null != response) {
                    String result = response.getString("result");
                    dynamicManager.updatePublishDynamicMultiPic(oldDynamicId,
                            3);
                    if ("Err-817".equals(result) && fromPage) {
                        String errorMsg = response.getString("errorMsg");
                        if (!StringUtils.isEmpty(errorMsg)) {
                            ToastUtils.showToast(errorMsg);
                        }
                    }
                } else {
                    dynamicManager.updatePublishDynamicMultiPic(oldDynamicId,
                            1);
                }
                DynamicSendRunnableObservers.onDynamicSendChanged();
                return true;
            }
        };

        // duration is multiplied by 1000, so 15 is posted as 15000; mediaType 2 and bs2FileType 9
        // are sent as given.
        BLHJApplication.post(url, null, true, false, netCallback,
                "content", content,
                "mediaType", 2,
                "fileName", fileName,
                "duration", duration * 1000,
                "bs2FileType", bs2FileType);
    }

}
