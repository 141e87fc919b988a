/*
 * Turns a list of picked image paths into a posted dynamic. Each image is compressed into a cache
 * file, and the set is saved locally under a millisecond-timestamp id with status 2. Each image is
 * then uploaded with a fetched Qiniu token, and once every upload has succeeded the urls and sizes
 * are posted to addDynamic.html. The status codes stored through DynamicManager record where the
 * chain stopped: 4 after failed image uploads, 3 when the post fails with a server reply, and 1
 * when it gets no reply. publishDynamic reads them to resume at the right step, and most status
 * changes are followed by a DynamicSendRunnableObservers notification.
 */
package com.zennorix.huijiao.service;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Dynamic;
import com.zennorix.huijiao.bean.DynamicPictureUrl;
import com.zennorix.huijiao.bean.DynamicVoice;
import com.zennorix.huijiao.bean.LocalImage;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.manager.DynamicManager;
import com.zennorix.huijiao.manager.UserInfoManager;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.DynamicSendRunnableObservers;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.service.event.OnDynamicResendSucEvent;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.demo.QiNiu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicWithImagesPublishManager{
    private final static String TAG="DynamicWithImagesPublishManager";

    /**
     * Eagerly created single instance; the constructor only fetches the DynamicManager singleton.
     */
    private static DynamicWithImagesPublishManager dynamicPublishManager=new DynamicWithImagesPublishManager();

    private DynamicManager dynamicManager;

    private DynamicWithImagesPublishManager(){
        dynamicManager=DynamicManager.getInstance();
    }

    public static DynamicWithImagesPublishManager getInstance(){
        return dynamicPublishManager;
    }

    /**
     * Reports the local save only. onSaveSuccess fires once the dynamic is stored and before any
     * upload starts, and onSaveFail fires when an image cannot be copied.
     */
    public interface SaveAndPublishCallback{
        /** 路径无效（不存在，已损坏，内存卡已满） */
        int FAIL_TYPE_PATH_INVALID = 1;
        
        void onSaveSuccess();
        void onSaveFail(int failType);
    }

    /**
     * 保存带图片的动态
     * @param paths 图片路径
     */
    public void saveAndPublishDynamicWithImages(final ArrayList<String> paths,final String content,final SaveAndPublishCallback callback){
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An empty list still saves a dynamic with no images, reports success and starts
                // no uploads.
                int size= paths.size();
                ArrayList<LocalImage> localImages = new ArrayList<LocalImage>();
                for(int i=0;i<size;i++){
                    String sourcePath = paths.get(i);
                    AppLogUtil.i(TAG, "处理原图:" + sourcePath);
                    String localImagePath = copyTempImage(sourcePath);
                    // The first image that cannot be decoded or written ends the whole save.
                    // Nothing is stored, no upload starts, and the callback gets
                    // FAIL_TYPE_PATH_INVALID whatever the cause was.
                    if(localImagePath==null){
                        AppLogUtil.i(TAG, "处理图片失败");
                        if (null != callback) {
                            callback.onSaveFail(SaveAndPublishCallback.FAIL_TYPE_PATH_INVALID);
                        }
                        return;
                    }
                    AppLogUtil.i(TAG,"处理后图:"+localImagePath);
                    // Dimensions come from the compressed copy, because that file is what gets
                    // uploaded and described in sizes. Index 0 is stored as width and index 1 as
                    // height.
                    int[] hAndWidth = BitmapUtils.getImageHight(localImagePath);
                    AppLogUtil.i(TAG, "处理后图尺寸:" + hAndWidth[0] + "/" + hAndWidth[1]);
                    LocalImage localImage = new LocalImage();
                    localImage.setIndex(i);
                    localImage.setSourceImagePath(sourcePath);
                    localImage.setLocalImagePath(localImagePath);
                    localImage.setWidth(hAndWidth[0]);
                    localImage.setHeight(hAndWidth[1]);
                    // Upload result 0 marks an image not yet tried. The upload step later sets 1
                    // on failure and 2 on success, and skips any image already at 2.
                    localImage.setUploadResult(0);
                    localImages.add(localImage);
                }

                // The timestamp is only a local id; the post's success handler swaps it for the
                // server's dynamicId through updateSendDynamicSuccess.
                long dynamicId=System.currentTimeMillis();
                dynamicManager.saveSendDynamicMultiPic(dynamicId,content, localImages, 2);
                if(callback!=null){
                    callback.onSaveSuccess();
                }
                // fromPage true lets an Err-817 errorMsg from the post be shown as a toast.
                uploadhDynamicWithImages(localImages,content,dynamicId,true);
            }
        });
    }

    /**
     * 网络状态改变，重发所有发送失败的动态
     */
    public void rePublishDynamic(){
        AppLogUtil.i(TAG,"网络状态改变，检索所有发送失败的动态。");
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Dynamic> failDynamicList= dynamicManager.getSendFailDynamic();
                if(failDynamicList!=null&& failDynamicList.size()>0){
                    for(Dynamic dynamic:failDynamicList){
                        AppLogUtil.i(TAG, "重发动态 "+dynamic.getDynamicId()+"/"+dynamic.getContent()+"/"+dynamic.getDynamicStatus());
                        // Every record is passed with fromPage true, so records in status 3 get no
                        // retry here, while records in status 1, 4 and 5 are acted on.
                        publishDynamic(dynamic,true);
                    }
                }
            }
        });
    }

    /**
     * 重发送动态
     * @param dynamic
     */
    public void publishDynamic(final Dynamic dynamic,final boolean fromPage){
        // A post from the old one-picture composer (AddDynamicActivity) has no local images JSON,
        // only its imagePath. Any resend of it uploads that picture again through
        // DynamicPublishManager, which then posts it.
        if(dynamic.getLocalImagesFromJson()==null&&(dynamic.getDynamicStatus()==1||dynamic.getDynamicStatus()==4
                ||dynamic.getDynamicStatus()==3&&!fromPage)){
            // The record is marked 2 and observers are notified before the hand-off, so it shows
            // as in progress while DynamicPublishManager uploads its imagePath.
            dynamicManager.updatePublishDynamicMultiPic(dynamic.getDynamicId(),
                    2);
            DynamicSendRunnableObservers.onDynamicSendChanged();
            DynamicPublishManager.getInstance().uploadImage(dynamic.getContent(),dynamic.getImagePath(),dynamic.getDynamicId());
            // Returning keeps the branches below, which need the local images list, from running
            // with a null list.
            return;
        }
        //如果是上传失败状态，则继续上传
        if(dynamic.getDynamicStatus()==1){
            // sendDynamic's onFail writes status 1 when the post gets no reply. The stored images
            // went through a full upload before that post, so only the post is repeated.
            List<LocalImage> localImages=dynamic.getLocalImagesFromJson();
            String content = dynamic.getContent();
            long dynamicId = dynamic.getDynamicId();
            dynamicManager.updatePublishDynamicMultiPic(dynamicId,
                    2);
            DynamicSendRunnableObservers.onDynamicSendChanged();
            sendDynamic(localImages,content,dynamicId,false);
        }else if(dynamic.getDynamicStatus()==4){
            // Status 4 is written once every upload callback has returned but not all succeeded.
            // The stored list keeps each image's uploadResult, so only images not at 2 are
            // uploaded again.
            List<LocalImage> localImages=dynamic.getLocalImagesFromJson();
            String content = dynamic.getContent();
            long dynamicId = dynamic.getDynamicId();
            dynamicManager.updatePublishDynamicMultiPic(dynamicId,
                    2);
            DynamicSendRunnableObservers.onDynamicSendChanged();
            uploadhDynamicWithImages(localImages,content,dynamicId,false);
        }else if(dynamic.getDynamicStatus()==3&&!fromPage){ //如果是发送失败状态，则再次发送
            // A post that failed with a server reply is resent only when fromPage is false.
            List<LocalImage> localImages=dynamic.getLocalImagesFromJson();
            String content = dynamic.getContent();
            long dynamicId = dynamic.getDynamicId();
            dynamicManager.updatePublishDynamicMultiPic(dynamicId,
                    2);
            DynamicSendRunnableObservers.onDynamicSendChanged();
            sendDynamic(localImages,content,dynamicId,false);
        }else if(dynamic.getDynamicStatus()==5){//如果是删除动态
            // Status 5 is handed to DynamicPublishManager to send the pending delete instead of a
            // publish.
            DynamicPublishManager.getInstance().submitDelAction(dynamic);
        }
    }

    /**
     * Counter shared by the upload callbacks of one batch. Both methods lock the instance, so
     * increments from concurrent callbacks are not lost.
     */
    private class CountNum{
        private int count;

        public synchronized int getCount(){
            return count;
        }

        public synchronized void add(){
            count++;
        }
    }

    /**
     * 上传动态图片
     * @param localImages 本地动态图片、原图和处理后的图
     * @param content 动态内容
     * @param oldDynamicId 动态ID
     * @param fromPage
     */
    private void uploadhDynamicWithImages(final List<LocalImage> localImages, final String content,final long oldDynamicId,
                                          final boolean fromPage){
        // Starts every pending upload without waiting, and the callbacks settle the outcome:
        // successCount counts uploaded images and handleNum counts images that returned either
        // way. Example with 3 images, one already at 2: the skipped image adds 1 to both counters.
        // If both uploads succeed, the second success sees successNum 3 and posts. If one fails,
        // handleNum reaches 3 with successNum 2 and the record is marked 4.
        int size=localImages.size();
        final CountNum successCount=new CountNum();
        final CountNum handleNum=new CountNum();
        for(int i=0;i<size;i++){
            final LocalImage _localImage=localImages.get(i);
            final String url=localImages.get(i).getLocalImagePath();
            final int pathsSize=size;
            AppLogUtil.i(TAG, "上传图片路径 " + url + " uploadresult=" + _localImage.getUploadResult());
            if(_localImage.getUploadResult()==2){
                // 已上传成功的图片也计入成功数
                successCount.add();
                handleNum.add();
            }else{
                // "3" and "1" go to the token request as its type and operation; url holds the
                // local compressed file path.
                getTokenAndUploadImage("3",
                        "1", url, new JSONObjectRet() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                int successNum;
                                // Adding and reading inside one lock gives each success a distinct
                                // count, so exactly one callback can see the total and call
                                // sendDynamic.
                                synchronized (successCount){
                                    successCount.add();
                                    successNum=successCount.getCount();
                                }
                                handleNum.add();
                                // optString yields an empty string, not null, when imgUrl is
                                // missing.
                                String url=response.optString("imgUrl");
                                AppLogUtil.i(TAG, "上传图片成功，图片url：" + url);
                                _localImage.setUrl(url);
                                // Set to 2 before the totals are checked, so the list saved below
                                // records this image as uploaded.
                                _localImage.setUploadResult(2);
                                if(successNum==pathsSize){
                                    AppLogUtil.i(TAG,"处理完，图片全部上传成功");
                                    // The full list, urls included, is saved with status 2 before
                                    // posting, so a later resend from status 1 or 3 can post
                                    // without uploading again.
                                    dynamicManager.updateSendDynamicMultiPicUploadImagesState(oldDynamicId,
                                            2,localImages);
                                    sendDynamic(localImages,content,oldDynamicId,fromPage);
                                }else{
                                    if(handleNum.getCount()==pathsSize){
                                        AppLogUtil.i(TAG,"处理完，有失败的情况");
                                        dynamicManager.updateSendDynamicMultiPicUploadImagesState(oldDynamicId,
                                                4,localImages);
                                        DynamicSendRunnableObservers.onDynamicSendChanged();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                // Marked 1 so a later resend from status 4 retries this image.
                                // This failure may be the last callback to return, and then it
                                // marks the whole record 4.
                                _localImage.setUploadResult(1);
                                handleNum.add();
                                AppLogUtil.i(TAG, "上传图片失败..."+handleNum.getCount()+" "+pathsSize);
                                if(handleNum.getCount()==pathsSize){
                                    AppLogUtil.i(TAG,"处理完，有失败的情况");
                                    dynamicManager.updateSendDynamicMultiPicUploadImagesState(oldDynamicId,
                                            4,localImages);
                                    DynamicSendRunnableObservers.onDynamicSendChanged();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 发送动态
     * 
     * @param localImages 本地动态图片、原图和处理后的图
     * @param content 动态内容
     * @param oldDynamicId 动态ID
     * @param fromPage
     */
    private static void sendDynamic(final List<LocalImage> localImages, final String content, final long oldDynamicId,
                                    final boolean fromPage) {
        // The method is static, so it fetches the DynamicManager singleton instead of using the
        // field.
        final DynamicManager dynamicManager = DynamicManager.getInstance();
        // Urls and sizes are joined in list order with single spaces, so the nth entry of each
        // describes the same image. For example, images of 720x1280 and 900x600 give "720*1280
        // 900*600"; trim drops the leading space.
        StringBuffer urlSb = new StringBuffer();
        StringBuffer sizeSb = new StringBuffer();
        for (LocalImage image : localImages) {
            urlSb.append(" ").append(image.getUrl());

            sizeSb.append(" ").append(image.getWidth()).append("*").append(image.getHeight());
        }
        String urlStr = urlSb.toString().trim();
        String sizeStr = sizeSb.toString().trim();

        AppLogUtil.i(TAG, "发布动态参数 " + "地址：" + urlStr + " 尺寸：" + sizeStr);

        String url = ContextUtil.makeUrlAfterLogin("addDynamic.html");

        BLHJApplication.post(url, null, true, false, new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject response) {
                AppLogUtil.i(TAG, "发布动态成功" + response.toJSONString());
                AppLogUtil.toast(BLHJApplication.instance, "发布动态成功");

                String result = response.getString("result");
                // Only result "success" completes the dynamic. The local timestamp id is replaced
                // with the server's dynamicId and creation time, along with its image list and
                // optional audio.
                if("success".equals(result)){
                    EventBusHelper.getInstance().post(new OnDynamicResendSucEvent(oldDynamicId));
                    // 发布成功,获取动态id
                    long publishTime = response.getLong("dynamicCreateOn");
                    long dynamicId = response.getLong("dynamicId");

                    List<DynamicPictureUrl> urls = JSON.parseArray(response.getJSONArray("imgList").toString(),DynamicPictureUrl.class);
                    DynamicVoice voiceUrl = null;
                    if (null != response.getJSONObject("audio")) {
                        voiceUrl = JSON.parseObject(response.getJSONObject("audio").toJSONString(), DynamicVoice.class);
                    }
                    User user = UserInfoManager.getInstance().getCurrentLoginUser();
                    if (null != user) {
                        // The logged-in user's dynamic count is raised by one locally; this is
                        // skipped when no user is returned.
                        user.setDynamicNum(user.getDynamicNum() + 1);
                    }

                    dynamicManager.updateSendDynamicSuccess(oldDynamicId, dynamicId, publishTime, urls,voiceUrl);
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
            public boolean onFail(com.alibaba.fastjson.JSONObject response) {
                AppLogUtil.i(TAG, "发布动态失败" + (null != response ? response.toString() : ""));
                // A reply body marks the post 3. No body marks it 1, which publishDynamic answers
                // by repeating only the post.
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
        }, "content", content, "urls", urlStr, "sizes", sizeStr);
    }

    private static void getTokenAndUploadImage(String num, String operation, final String url,
            final JSONObjectRet uploadListener) {
        // Works in two steps. getQiniuToken.html returns an uptoken and a fileName, then
        // QiNiu.doUpload sends the file at url under that name. Progress, failure and success are
        // forwarded unchanged to uploadListener.
        String getTokenUrl = ContextUtil.makeUrlAfterLogin("getQiniuToken.html");
        NetCallback callback = new NetCallback() {
            @Override
            public boolean onSuccess(com.alibaba.fastjson.JSONObject response) {
                // Looper.prepare gives a non-main thread its own Looper. If the thread already has
                // one, prepare throws, and that is caught and printed.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    try {
                        Looper.myLooper();
                        Looper.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppLogUtil.i(TAG, "getToken success " + response);
                String token = response.getString("uptoken");
                String fileName = response.getString("fileName");
                QiNiu.doUpload(token, fileName, url, new JSONObjectRet() {
                    @Override
                    public void onProcess(long current, long total) {
                        uploadListener.onProcess(current, total);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        AppLogUtil.i(TAG, "onFailure " + ex);
                        uploadListener.onFailure(ex);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        AppLogUtil.i(TAG, "onSuccess " + response);
                        uploadListener.onSuccess(response);
                    }
                });
                return false;
            }

            @Override
            public boolean onFail(com.alibaba.fastjson.JSONObject response) {
                AppLogUtil.i(TAG, "getToken fail " + response);
                // A failed token request is reported as an upload failure with a null exception,
                // so the image still counts as handled.
                uploadListener.onFailure(null);
                return true;
            }
        };
        BLHJApplication.post(getTokenUrl, null, false, false, callback,
                "userId", UserConfig2.getMyUserId(),
                "type", num,
                "operation", operation);
    }

    /**
     * 集成、压缩图片
     * @param path 图片地址
     * @return 处理后的图地址
     */
    private static String copyTempImage(String path){
        // Returns null when the bitmap cannot be decoded, when the save returns false, and on any
        // exception or OutOfMemoryError. The caller treats every null as an invalid path.
        String localPath=null;
        try{
            final Bitmap OldBitmap= BitmapUtils.bitmapFromPath(path, 900, 1600);
            if(OldBitmap==null){
                ToastUtils.showToast("图片文件已损坏！");
                return localPath;
            }
            Bitmap bt = BitmapUtils.loadBitmap(path,OldBitmap);
            // The copy is written to the app cache directory under a name made from the current
            // time in milliseconds.
            final String cachePath = ContextUtil.getCacheDir() + "/" + System.currentTimeMillis();
            // 保存出错时返回null，并回收位图
            try{
                boolean saveSucess = ImageLoader2.saveFileForResult(bt, cachePath);
                if(!saveSucess){
                    ToastUtils.showToast("内存卡剩余空间不足！");
                }else{
                    localPath=cachePath;
                }
            }catch (IOException e){
                e.printStackTrace();
                localPath=null;
            }catch (OutOfMemoryError e){
                e.printStackTrace();
                localPath=null;
            } catch (Exception e) {
                e.printStackTrace();
                localPath=null;
            }
            // Reached after saveFileForResult returns or throws. Both bitmaps are
            // released here.
            if(!OldBitmap.isRecycled()){
                OldBitmap.recycle();
            }
            if(!bt.isRecycled()){
                bt.recycle();
            }
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localPath;
    }
}
