/*
 * Shows a pop-up from a CashPrizeReport. It sizes the container, optionally shows a caption, and
 * loads a poster image from the disk cache. Tapping the poster builds a DispatchInfo from the
 * report, reports a click, navigates and dismisses. Every dismissal, including the one after a
 * tap, reports a close and resets AdPopUpHelper.isShowing, so a single tap yields both a click
 * report and a close report.
 */
package com.zennorix.huijiao.support.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.DispatchInfo;
import com.zennorix.huijiao.popUp.AdPopUpHelper;
import com.zennorix.huijiao.popUp.PopUpUtil;
import com.zennorix.huijiao.popUp.bean.CashPrizeReport;
import com.zennorix.huijiao.popUp.bean.cashPrize.RptInfo;
import com.zennorix.huijiao.networkold.BitmapUtils;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;

import java.io.File;

public class PopUpGlobalDialog extends BaseDialog {
    /**
     * Needed for navigation on tap. The poster's click handler does nothing while this is null.
     */
    private Activity activity;

    private ImageView posterView;
    private TextView popTextView;
    private CashPrizeReport popInfo;
    private RelativeLayout containerLayout;

    public PopUpGlobalDialog(@NonNull Activity activity, @NonNull CashPrizeReport popInfo) {
        super(activity, R.style.get_friend_dialog_style);
        this.activity = activity;
        this.popInfo = popInfo;
        init();
    }


    /**
     * 初始化UI
     */
    private void init() {
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        setContentView(inflater.inflate(R.layout.dialog_pop_up_global, null));
        setCanceledOnTouchOutside(true);


        containerLayout = (RelativeLayout) findViewById(R.id.layout_pop_up_global);
        int width = 0, height = 0;
        // The container is resized only when both values exceed 1. Each value is halved and read
        // as dp; for example, height 600 and showSeconds 400 give 300dp by 200dp. Otherwise width
        // and height stay 0 and the layout keeps its own size.
        if (popInfo.height > 1 && popInfo.showSeconds > 1) {
            width = popInfo.height / 2;
            height = popInfo.showSeconds / 2;
            RelativeLayout.LayoutParams layoutParams = createLayoutParams(toPx(width), toPx(height));
            containerLayout.setLayoutParams(layoutParams);
        }
        popTextView = (TextView) findViewById(R.id.tv_pop_up_global);
        // The caption appears only when popInfo.width is 6 and priority is positive. Its width is
        // priority / 2 dp, and its text comes from iconUrl. With width 6 but priority 0 or less,
        // the caption keeps whatever visibility the layout gives it.
        if (popInfo.width == 6) {
            if (popInfo.priority > 0) {
                ViewGroup.LayoutParams layoutParams = popTextView.getLayoutParams();
                layoutParams.width = toPx(popInfo.priority / 2);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                popTextView.setLayoutParams(layoutParams);
                popTextView.setVisibility(View.VISIBLE);
                if (popInfo.iconUrl != null) {
                    popTextView.setText(popInfo.iconUrl);
                }
            }
        } else {
            popTextView.setVisibility(View.GONE);
        }

        posterView = (ImageView) findViewById(R.id.iv_pop_up_global);
        // The cached file is looked up by popInfo.subtitle. If the file is missing or decoding
        // returns null, no image is set, but the poster stays clickable.
        File imagePoster = PopUpUtil.getImageCacheOnDisk(popInfo.subtitle);
        if (imagePoster != null && imagePoster.exists()) {
            // The decode size matches the container size when one was set, and is a 200dp square
            // otherwise.
            if (width > 0 && height > 0) {
                // 设置了宽高
                Bitmap bitmap = BitmapUtils.bitmapFromPath(imagePoster.getPath(), toPx(width), toPx(height));
                if (bitmap != null) {
                    posterView.setImageBitmap(bitmap);
                }
            } else {
                // 未设置宽高
                Bitmap bitmap = BitmapUtils.bitmapFromPath(imagePoster.getPath(), DensityUtil.dip2px(getContext(), 200), DensityUtil.dip2px(getContext(), 200));
                if (bitmap != null) {
                    posterView.setImageBitmap(bitmap);
                }
            }
        }
        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popInfo != null && activity != null) {
                    DispatchInfo info = new DispatchInfo();
                    // The report's width becomes the target type, buttonText the target url,
                    // iconUrl the content and jumpUrl the remark.
                    info.targetType = popInfo.width;
                    info.targetUrl = popInfo.buttonText;
                    info.content = popInfo.iconUrl;
                    info.remark = popInfo.jumpUrl;

                    reportClick(true);
                    DispatchPageHelper.turnPage(activity, info);
                    // This dismissal fires the dismiss listener, which adds a close report after
                    // the click report.
                    dismiss();
                }
            }
        });
        // Runs on every dismissal, so the shared showing flag is reset however the pop-up closes.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reportClick(false);
                AdPopUpHelper.isShowing = false;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismissing here keeps the dialog from outliving its window and routes through the same
        // dismiss listener.
        dismiss();
    }

    /**
     * 得到LayoutParams
     *
     * @param width  宽度
     * @param height 高度
     * @return 返回LayoutParams
     */
    private RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        return layoutParams;
    }

    /**
     * 上报(点击，关闭)
     */
    private void reportClick(boolean isClick) {
        // "1" marks a click and "2" a close. The event under code10150010 is sent only for clicks,
        // while the rpt event is sent in both cases when rptId is non-empty.
        String type = "2";
        if (isClick) {
            type = "1";
        }
        if (popInfo != null) {
            if (isClick) {
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10150010, new String[]{popInfo.title, popInfo.jumpUrl, "2"});
            }
            RptInfo rpt = popInfo.rptInfo;
            if (rpt != null && StringUtils.isNotEmpty(rpt.rptId)) {
                // A missing rptName is reported as an empty string rather than null.
                String rptName = "";
                if (StringUtils.isNotEmpty(rpt.rptName)) {
                    rptName = rpt.rptName;
                }
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170014, new String[]{rpt.rptId, rptName, type});
            }
        }
    }

    private int toPx(int dp) {
        // Every dp size in this class is converted to pixels through this method.
        return DensityUtil.dip2px(getContext(), dp);
    }

}
