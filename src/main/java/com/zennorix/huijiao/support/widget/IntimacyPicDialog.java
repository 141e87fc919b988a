/*
 * Full-width dialog that shows one picture from FriendManager's intimacy picture list, chosen by a
 * 1-based number. The dialog appears only after that picture has loaded.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class IntimacyPicDialog extends BaseDialog{
    private ImageView starImage;
    public IntimacyPicDialog(Context context) {
        super(context, R.style.dialog_fullscreen_transparent_alpha);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_close_star, null);
        starImage = (ImageView) root.findViewById(R.id.dialog_close_star_image);
        setContentView(root);
        configureWindow();
    }

    /**
     * number is 1-based, so 3 selects list index 2. An empty list, or a number below 1 or above
     * the list size, does nothing and the dialog stays hidden.
     */
    public void showDialog(int number) {
        List<String> list = FriendManager.getInstance().getIntimacyPic();//得到所有配置的图
        int index = number - 1;
        if(!CollectionUtil.empty(list) && index >= 0 && index < list.size()){
            ImageLoader2.loadWithTarget(getContext(), list.get(index), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if(starImage != null && resource != null){
                        starImage.setImageBitmap(resource);
                        show();
                    }
                }
            });
        }
    }

    /**
     * Sizes the window to the full display width with wrapped height, centered.
     */
    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
