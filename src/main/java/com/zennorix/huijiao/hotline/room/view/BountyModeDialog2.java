/*
 * Shows a full-width dialog anchored to the bottom of the screen where the three bounty split
 * modes can be chosen, above a description paragraph with each mode name tinted. The constructor
 * stores the current mode and the listener, then builds everything in setupViews. A tap on any of
 * the three items reports a statistics event, passes the chosen mode to the listener and closes
 * the dialog.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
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
import com.zennorix.huijiao.utils.StatisticsReporter;

public class BountyModeDialog2 extends BaseDialog implements View.OnClickListener {
    /**
     * Mode in effect when the dialog opened; it decides which item is marked, and onClick falls
     * back to it when the tapped view is not one of the three items.
     */
    private Push.BaseRoomInfo.BOUNTYMODE bountyMode;

    private ShareModeListener listener;

    public interface ShareModeListener {
        void onClickShareMode(Push.BaseRoomInfo.BOUNTYMODE mode);
    }

    public BountyModeDialog2(@NonNull Context context,
                             Push.BaseRoomInfo.BOUNTYMODE bountyMode, ShareModeListener listener) {
        super(context, R.style.dialog_fullscreen_pop);
        this.bountyMode = bountyMode;
        this.listener = listener;

        setupViews();
    }

    private void setupViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bounty_mode_select_dialog, null);
        setContentView(contentView);

        TextView share = (TextView) findViewById(R.id.tv_erba_share);
        share.setText(BountyModeConfig.rateName);
        share.setOnClickListener(this);

        TextView no_share = (TextView) findViewById(R.id.tv_no_share);
        no_share.setOnClickListener(this);

        TextView all_share = (TextView) findViewById(R.id.tv_all_share);
        all_share.setOnClickListener(this);

        // All three start selected so the switch below only has to clear one of them.
        share.setSelected(true);
        no_share.setSelected(true);
        all_share.setSelected(true);

        // The current mode's item is the one shown as unselected
        switch (bountyMode) {
            case OPENALLDIVIDED:
                all_share.setSelected(false);
                break;

            case OPENWITHDIVIDED:
                share.setSelected(false);

                break;

            case OPENWITHOUTDIVIDED:
                no_share.setSelected(false);

                break;

            // Any value other than the three named modes marks the all-divided item, exactly as
            // OPENALLDIVIDED does.
            default:
                all_share.setSelected(false);
                break;
        }

        // Built as its own string because the span offsets below are measured by concatenating
        // these same pieces again.
        String divideDesc = BountyModeConfig.rateName
                + "模式下，嘉宾获得自己收到礼物对应心值的"
                + BountyModeConfig.viewerRateText
                + "，主播获得"
                + BountyModeConfig.anchorRateText + "；";

        String noDivideDesc = getContext().getString(R.string.bounty_mode_no_divided)  + "模式下，嘉宾获得自己收到礼物的全部心值；";

        String allDivideDesc = getContext().getString(R.string.bounty_mode_all_divided)  + "模式下，嘉宾收到礼物的心值由主播全部获得。";

        // The order is intro, divided, no-divided, all-divided, and each span offset below
        // re-concatenates a prefix of this exact string, so changing the intro text or the order
        // here means changing those offsets too.
        String content = "主播可选择当前直播间分成。"
                + divideDesc
                + noDivideDesc
                + allDivideDesc;
        SpannableStringBuilder builder = new SpannableStringBuilder(
                content);

        // Three separate span objects are needed: setting one span instance on a
        // SpannableStringBuilder a second time moves it rather than copying it.
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getContext().getResources().getColor(
                R.color.color_ffd24f));

        ForegroundColorSpan highlightSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(
                R.color.color_ffd24f));

        ForegroundColorSpan highlightSpa2 = new ForegroundColorSpan(getContext().getResources().getColor(
                R.color.color_ffd24f));

        // The intro string is 13 characters, so the first span starts at 13; for example, a
        // rateName of 4 characters gives a span over [13, 17).
        int indexOfHightSpan1 = "主播可选择当前直播间分成。".length();
        int indexOfHightSpan = ("主播可选择当前直播间分成。" + BountyModeConfig.rateName).length();

        builder.setSpan(highlightSpan, indexOfHightSpan1, indexOfHightSpan, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        String middleDes = "主播可选择当前直播间分成。" + divideDesc;
        // Covers the no-divided mode name, which starts right after the divided description.
        int indexOfHightSpan2 = (middleDes + getContext().getString(R.string.bounty_mode_no_divided)).length();
        builder.setSpan(highlightSpan1, middleDes.length(), indexOfHightSpan2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        int indexOfHightSpan3 = (middleDes + noDivideDesc + getContext().getString(R.string.bounty_mode_all_divided)).length();
        // Covers the all-divided mode name, which starts after the intro, the divided text and the
        // no-divided text.
        builder.setSpan(highlightSpa2, (middleDes + noDivideDesc).length(), indexOfHightSpan3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        ((TextView) findViewById(R.id.tv_bounty_description)).setText(builder);

        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        WindowManager windowManager = w.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        lp.width = d.getWidth();
        // Full display width and a fixed 231dp height converted to pixels, so the description text
        // must fit in that height.
        lp.height = DensityUtil.dip2px(getContext(), 231f);
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.select_popup_bottom;
        w.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Defaults to the current mode, so a click from any other view reports the mode unchanged.
        Push.BaseRoomInfo.BOUNTYMODE select = bountyMode;
        switch (v.getId()) {
            case R.id.tv_erba_share:
                // The same event code is sent for each item, with "1", "2" or "3" telling them
                // apart.
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180039, new String[]{"1"});

                select = Push.BaseRoomInfo.BOUNTYMODE.OPENWITHDIVIDED;
                break;

            case R.id.tv_no_share:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180039, new String[]{"2"});

                select = Push.BaseRoomInfo.BOUNTYMODE.OPENWITHOUTDIVIDED;

                break;

            case R.id.tv_all_share:
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180039, new String[]{"3"});

                select = Push.BaseRoomInfo.BOUNTYMODE.OPENALLDIVIDED;

                break;

            default:
                break;
        }

        // The listener is optional; the dialog is dismissed whether or not one was given.
        if (listener != null) {
            listener.onClickShareMode(select);
        }

        dismiss();
    }
}
