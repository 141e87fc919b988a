/*
 * Badge view for red packets, inflated from a layout into this RelativeLayout. It shows a logo
 * chosen by packet type, an optional count, and a remaining-time text. A presenter drives it by
 * calling the setters below.
 */
package com.zennorix.huijiao.hotline.room.redpackets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.utils.DensityUtil;

/**
 * 红包角标View
 */
public class RedPacketsView extends RelativeLayout {

    ImageView logoIv;
    TextView numTv;
    TextView liveTimeTv;

    private int packetsType;

    public RedPacketsView(Context context) {
        this(context, null);
    }

    public RedPacketsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_red_packets_view, this);
        logoIv = (ImageView) findViewById(R.id.packets_logo_iv);
        numTv = (TextView) findViewById(R.id.packets_num_tv);
        liveTimeTv = (TextView) findViewById(R.id.packets_live_time_tv);

        // Sets the badge to 37 by 60 dp, converted to pixels for the current screen density.
        this.setLayoutParams(
                new LayoutParams(DensityUtil.dip2px(getContext(), 37.0F),
                        DensityUtil.dip2px(getContext(), 60.0F)));
    }

    /**
     * 设置包裹个数
     */
    public void setPacketsCount(int count) {
        // A count of 0 or 1 hides the number, so it only appears from 2 upward.
        if (count > 1) {
            numTv.setVisibility(VISIBLE);
            numTv.setText(String.valueOf(count));
        } else {
            numTv.setVisibility(GONE);
        }
    }

    /**
     * 红包类型
     */
    public void setPacketsType(int type) {
        this.packetsType = type;
        // Type 1 selects one logo; every other value, including 0, selects the normal logo.
        if(type == 1) {
            logoIv.setImageResource(R.drawable.ic_red_packets_logo_offical);
        } else {
            logoIv.setImageResource(R.drawable.ic_red_packets_logo_normal);
        }
    }

    /**
     * 设置红包的剩余存活时间
     */
    public void setPacketsLiveTime(String time) {
        liveTimeTv.setText(time);
    }
}
