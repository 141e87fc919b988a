/*
 * Shows an image chat message in a comment row and, when the message status is 0, starts uploading
 * the image at once through PhotoPicker. setUp must run first: it stores the adapter, position and
 * message that the upload callbacks use later, then loads the image and picks the progress state.
 * When the upload ends, the callbacks write status 1 on success or 2 on error into the message,
 * toggle the status view and ask the adapter to redraw the stored position. The same image URL is
 * both displayed and passed as the upload source.
 */
package com.zennorix.huijiao.member;

import android.content.Context;
import android.view.View;

import com.zennorix.huijiao.hotline.room.bean.RoomImageMsgInfo;
import com.zennorix.huijiao.hotline.room.view.adapter.CommentAdapter;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.PhotoPicker;
import com.yy.yycloud.bs2.upload.Uploader;

public class ChatImageMsgPresenter {
    private Context context;
    private CommentAdapter.CommentViewHolder viewHolder;
    private CommentAdapter adapter;
    private int position;
    private RoomImageMsgInfo msgInfo;

    /**
     * Only the view holder is fixed at construction; every other field is overwritten by each
     * setUp call, so one presenter can be set up again for another message.
     */
    public ChatImageMsgPresenter(CommentAdapter.CommentViewHolder viewHolder){
        this.viewHolder = viewHolder;
    }

    public void setUp(final Context context, CommentAdapter adapter, int position, final RoomImageMsgInfo msgInfo){
        this.context = context;
        this.adapter = adapter;
        this.msgInfo = msgInfo;
        this.position = position;
        ImageLoader2.load(msgInfo.getImageUrl(), viewHolder.messageImage);
        // 状态 0：尚未上传，开始上传
        if (msgInfo.getMsgStatus() == 0){
            viewHolder.imageProgress.setVisibility(View.VISIBLE);
            uploadImage(msgInfo);
        } else {
            viewHolder.imageProgress.setVisibility(View.GONE);
        }
        // Each setUp replaces any earlier listener on the status view, which is the view onError
        // makes visible.
        viewHolder.imageStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryUpload();
            }
        });

    }

    private void uploadImage(final RoomImageMsgInfo msgInfo) {

        PhotoPicker.uploadImageToYYCloud("ChatImageMsgManager", msgInfo.getImageUrl(), new PhotoPicker.UploadListenerAdapter() {
            @Override
            public void onComplete(Uploader uploader, String url) {
                super.onComplete(uploader, url);
                viewHolder.imageStatus.setVisibility(View.GONE);
                msgInfo.setMsgStatus(1);
                adapter.notifyItemChanged(position);
                onUploadComplete(url);

            }

            @Override
            public void onError(Uploader uploader, int i) {
                super.onError(uploader, i);
                msgInfo.setMsgStatus(2);
                viewHolder.imageStatus.setVisibility(View.VISIBLE);
                adapter.notifyItemChanged(position);
            }
        });

    }

    private void onUploadComplete(String imgUrl){

    }

    private void retryUpload(){

    }
}
