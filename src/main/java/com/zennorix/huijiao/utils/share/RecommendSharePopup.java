/*
 * Shows a full-screen pop-up that shares a local image to Weixin friends or Moments, or saves it
 * to the DCIM folder. The constructor stores the image path and link details, inflates the layout,
 * and wires four buttons. It also adds a touch listener that closes the pop when the user taps
 * above the share panel. onClick closes the pop first and then acts on the button id. When
 * shareUrl is null, both share actions send the image alone.
 */
package com.zennorix.huijiao.utils.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.networkold.DisplayUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("InflateParams")
public class RecommendSharePopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity activity;

    private ImageButton weixinButton;
    private ImageButton pyqButton;
    private ImageButton saveButton;
    private Button cancelButton;

    /**
     * This local image is used by every action.
     */
    private String imagePath;
    private String shareTitle;
    /**
     * When this is null, both share buttons send only the image instead of a link card.
     */
    private String shareUrl;
    private String shareDescription;

    public RecommendSharePopup(Activity context, String imagePath, String shareTitle,
                               String shareUrl, String shareDescription) {
        super(context);
        this.activity = context;
        this.imagePath = imagePath;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareDescription = shareDescription;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_tuijian, null);

        weixinButton = (ImageButton) contentView.findViewById(R.id.share_weixin);
        pyqButton = (ImageButton) contentView.findViewById(R.id.share_weixin_pyq);
        saveButton = (ImageButton) contentView.findViewById(R.id.share_save2phone);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);

        weixinButton.setOnClickListener(this);
        pyqButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.anim.pop_in);
        setBackgroundDrawable(new ColorDrawable(0));

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The top edge of share_content, in contentView coordinates, splits the screen:
                // touches below it reach the buttons, and touches above it are consumed.
                int height = contentView.findViewById(R.id.share_content).getTop();
                int y = (int) event.getY();
                // With the panel top at 800 px, a touch at y 900 is passed on. A touch at y 300 is
                // consumed and dismisses the pop on ACTION_UP. A touch at exactly 800 is consumed
                // but does not dismiss the pop.
                if (y > height) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The pop is dismissed before acting, so the cancel button needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.share_weixin) {
            // 分享到微信
            if (shareUrl == null) {
                WeixinShare.getInstance().share2weixin_img(imagePath);
            } else {
                WeixinShare.getInstance().share2weixin(imagePath, "哈哈哈哈", "www.baidu.com", "shangaljdflkjaldsjfljadf");
            }

        } else if (v.getId() == R.id.share_weixin_pyq) {
            // 分享到朋友圈
            if (shareUrl == null) {
                WeixinShare.getInstance().share2weixin_img_pyq(imagePath);
            } else {
                // In link mode, the Moments share uses the title, URL and description given to the
                // constructor.
                WeixinShare.getInstance().share2weixin_pyq(imagePath, shareUrl, shareTitle, shareDescription);
            }

        } else if (v.getId() == R.id.share_save2phone) {
                saveImageToPhone();
        }
    }

    private void saveImageToPhone(){
        final File dcimDir = ContextUtil.getDCIMDir();
        // If there is no DCIM directory, this reports it and stops before any file is touched.
        if (dcimDir == null) {
            ToastUtils.showToast("内存卡不存在！");
            return;
        }
        boolean sdEnough = DisplayUtil.isSdFreeEnough();
        if (!sdEnough) {
            ToastUtils.showToast("内存卡剩余空间不足");
            return;
        }

        long timeMillis = System.currentTimeMillis();
        // The name comes from the current time to the second in the form BILIN_yyyyMMdd_HHmmss, so
        // two saves in the same second get the same name.
        String dstFileName = "BILIN_" + new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.CHINA).format(new Date(timeMillis));
        String dstFilePath = dcimDir.getPath() + "/" + dstFileName + ".jpg";

        File qrcodeFile = new File(imagePath);
        // renameTo moves the file rather than copying it; after a successful rename, nothing
        // remains at imagePath. If renameTo fails, a failure toast is shown and nothing is scanned.
        if (!qrcodeFile.renameTo(new File(dstFilePath))) {
            ToastUtils.showToast("图片保存失败");
            return;
        }
        ToastUtils.showToast("图片已保存到：" + dstFilePath);

        ContextUtil.scanFile(new File(dstFilePath));
    }

}
