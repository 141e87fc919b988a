/*
 * Compound view that inflates its own layout into itself and shows one co-host's nickname and
 * round avatar.
 */
package com.zennorix.huijiao.hotline.videoroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.support.circleimageview.CircleImageView;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.network.volley.http.HttpPoster;

public class LianMaiView extends FrameLayout {

    CircleImageView headView;
    TextView nickView;

    /**
     * The avatar URL is requested at 50x50 and shown at 50 dp per side, with default_head passed
     * as both fallback images.
     */
    public void  setUserInfo(String nick, String head){
        nickView.setText(nick);
        HttpPoster.getImageFromNet(
                ImageLoader2.getTrueLoadUrl(head,50,50),
                headView,
                R.drawable.default_head,R.drawable.default_head,
                DensityUtil.dip2px(getContext(),50),
                DensityUtil.dip2px(getContext(),50));
    }


    public LianMaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.me_room_lianmai_view,this);
        nickView = (TextView) findViewById(R.id.nick);
        headView = (CircleImageView)findViewById(R.id.head);
    }

    /**
     * Only the nickname returns to its placeholder; the last avatar stays until setUserInfo loads
     * another.
     */
    public void reset(){
        nickView.setText("连麦用户");
    }
}
