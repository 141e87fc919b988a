/*
 * Centered 290 × 370 dp dialog that explains a room's gift-sharing modes. The title names the
 * current mode from the pushed enum, and any value not listed falls back to the all-divided name.
 * The body joins a fixed intro and three mode sentences into one SpannableStringBuilder. It
 * colours each sentence's leading mode name using offsets taken from the lengths of the same
 * prefix strings. The dialog closes through the OK button or a touch outside.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bilin.Push;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.videoroom.gift.BountyModeConfig;
import com.zennorix.huijiao.support.widget.BaseDialog;
import com.zennorix.huijiao.utils.DensityUtil;

public class BountyModeDialog extends BaseDialog {

    public BountyModeDialog(@NonNull Context context, Push.BaseRoomInfo.BOUNTYMODE bountymode) {
        super(context, R.style.dialog_fullscreen_pop);
        setupContent(bountymode);
    }

    private void setupContent(Push.BaseRoomInfo.BOUNTYMODE bountymode) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bounty_mode_description_dialog, null);
        setContentView(view);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        String title = "";
        // OPENWITHDIVIDED takes its name from BountyModeConfig.rateName; the other modes take
        // theirs from string resources.
        switch (bountymode) {
            case OPENWITHDIVIDED:
                title = "当前房间模式：" + BountyModeConfig.rateName;
                break;

            case OPENALLDIVIDED:
                title = "当前房间模式：" + getContext().getString(R.string.bounty_mode_all_divided);
                break;

            case OPENWITHOUTDIVIDED:
                title = "当前房间模式：" + getContext().getString(R.string.bounty_mode_no_divided);
                break;

            default:
                title = "当前房间模式：" + getContext().getString(R.string.bounty_mode_all_divided);
                break;

        }
        ((TextView) findViewById(R.id.bounty_description_title)).setText(title);

        // mode1Desc fills in the viewer and anchor rate texts from BountyModeConfig. The sentences
        // are joined in mode1, mode0, mode2 order, and the span offsets below depend on that
        // order.
        String mode1Desc = BountyModeConfig.rateName + "模式下，嘉宾获得自己收到礼物对应心值的" + BountyModeConfig.viewerRateText + "，主播获得" + BountyModeConfig.anchorRateText + "；";
        String mode0Desc = getContext().getString(R.string.bounty_mode_no_divided) + "模式下，嘉宾获得自己收到礼物全部心值；";
        String mode2Desc = getContext().getString(R.string.bounty_mode_all_divided) + "模式下，嘉宾收到礼物的心值由主播全部获得。";
        String result = "所有麦上嘉宾都可收礼，分成模式由主播决定。" + mode1Desc + mode0Desc + mode2Desc;
        SpannableStringBuilder builder = new SpannableStringBuilder(result);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ffd24f));
        // Each span starts at the length of the text before a sentence and ends after that
        // sentence's mode name. The intro is 21 characters, so a 4-character rateName colours
        // characters 21 to 25.
        builder.setSpan(colorSpan, "所有麦上嘉宾都可收礼，分成模式由主播决定。".length(),
                ("所有麦上嘉宾都可收礼，分成模式由主播决定。" + BountyModeConfig.rateName).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ffd24f));
        builder.setSpan(colorSpan1, ("所有麦上嘉宾都可收礼，分成模式由主播决定。" + mode1Desc).length(),
                ("所有麦上嘉宾都可收礼，分成模式由主播决定。" + mode1Desc + getContext().getString(R.string.bounty_mode_no_divided)).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ffd24f));
        builder.setSpan(colorSpan2, ("所有麦上嘉宾都可收礼，分成模式由主播决定。" + mode1Desc + mode0Desc).length(),
                ("所有麦上嘉宾都可收礼，分成模式由主播决定。" + mode1Desc + mode0Desc + getContext().getString(R.string.bounty_mode_all_divided)).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.bounty_description_content)).setText(builder);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed dp sizes are converted to pixels for the current density before being applied to
        // the window.
        params.width = DensityUtil.dip2px(getContext(), 290);
        params.height = DensityUtil.dip2px(getContext(), 370);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }
}
