/*
 * Header of a shared item showing the owner's avatar, nickname, age, city and time. Child views
 * are found after inflation. Clicking the avatar or the more button calls the listener with the
 * tag given to setTag, and setOwnerInfo fills every field from plain values.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.maintabs.ShareActionListener;
import com.zennorix.huijiao.utils.GroupStatusUtils;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.LogUtil;

public class ShareOwnerInfoLayout extends RelativeLayout {
    private Object tag;
    private ShareActionListener actionListener;

    private ImageView headImage;
    private TextView nicknameText;
    private TextView ageText;
    private TextView cityText;
    private TextView timeText;
    private View moreButton;

    public ShareOwnerInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChild();
    }

    /**
     * Both click listeners read actionListener and tag at click time, so either may be set after
     * inflation.
     */
    private void initChild(){
        headImage = (ImageView)findViewById(R.id.callshare_item_interestor_head);
        nicknameText = (TextView)findViewById(R.id.callshare_item_interestor_nickname);
        ageText = (TextView)findViewById(R.id.callshare_item_interestor_age);
        cityText = (TextView)findViewById(R.id.callshare_item_interestor_city);
        timeText = (TextView)findViewById(R.id.callshare_item_interestor_time);
        moreButton = findViewById(R.id.callshare_item_interestor_more);

        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onClickShareOwner(tag);
                }
            }
        });

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onClickMoreFunction(tag);
                }
            }
        });
    }

    @Override
    public void setTag(Object obj){
        // Kept only in a field; super.setTag isn't called, so View.getTag() won't return it.
        this.tag = obj;
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The avatar loads through ImageLoader with default_head as its placeholder. The age label is
     * marked selected only when sex is 0. time is formatted by GroupStatusUtils.getChatTime with
     * false as its second argument.
     */
    public void setOwnerInfo(String headUrl, String nickname, int age, int sex, String city, long time){
        LogUtil.i("ShareOwnerInfoLayout", "setOwnerInfo:" + tag + "/" + nickname + "/" + age + "/" + sex + "/" + city + "/"  + time + "/" + headUrl);
        ImageLoader.loadBitmapWithSubImageView(headUrl,headImage,R.drawable.default_head);
        nicknameText.setText(nickname);
        ageText.setText(String.valueOf(age));
        ageText.setSelected(sex==0);
        cityText.setText(city);
        timeText.setText(GroupStatusUtils.getChatTime(time,false));
    }
}
