/*
 * Fills a gift notice row with the sender's name, the gift name, the sender's avatar and the gift
 * picture. Child views are looked up on the first setInfo call, and each image comes from the
 * small-image cache when present and is otherwise loaded from the network into its view.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.ImageUrlUtil;
import com.zennorix.network.volley.http.HttpPoster;

public class GiftNoticeLayout extends LinearLayout{
    private ImageView icon;
    private TextView title;
    private ImageView avatar;
    private TextView content;

	public GiftNoticeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public GiftNoticeLayout(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GiftNoticeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private void bindViews(){
        avatar = (ImageView)findViewById(R.id.avatar);
        title = (TextView)findViewById(R.id.title);
        content = (TextView)findViewById(R.id.content);
        icon = (ImageView)findViewById(R.id.icon);
    }

    public void setInfo(final String avatarUrl, final String userName, final String giftName,final String giftImage){
        // Binding is retried on each call until the avatar view is found; while it is missing the
        // call changes nothing.
        if(avatar == null){
            bindViews();
        }
        if(avatar != null) {
            title.setText(userName);
            content.setText(giftName);
            // Only the avatar URL is resized to 55 by 55; the gift image URL is used as given.
            String url = ImageUrlUtil.getTrueLoadUrl(avatarUrl, 55, 55);
            Bitmap bitmap = HttpPoster.getCachedSmallUrl(url);
            if (bitmap != null) {
                avatar.setImageBitmap(bitmap);
            } else {
                HttpPoster.getImageFromNet(url, avatar, R.drawable.default_head, R.drawable.default_head, 0, 0);
            }
            bitmap = HttpPoster.getCachedSmallUrl(giftImage);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                HttpPoster.getImageFromNet(giftImage, icon, R.drawable.ic_gift_anim, R.drawable.ic_gift_anim, 0, 0);
            }
        }
    }
}
