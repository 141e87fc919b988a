/*
 * Row of avatars of users who praised a shared item, placed between a fixed first child and a
 * fixed last child, with a more icon. setPraiseList rebuilds the avatars from a list on each call.
 * Clicking an avatar reports that user together with the item tag through ShareActionListener.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SharePraise;
import com.zennorix.huijiao.ui.maintabs.ShareActionListener;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.LogUtil;

import java.util.List;

public class SharePraiseLayout extends LinearLayout {
    private Object tag;
    private ShareActionListener actionListener;
    public ImageView moreImage;
    public SharePraiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChild();
    }

    public void initChild(){
        moreImage = (ImageView)findViewById(R.id.callshare_item_praise_more);
        moreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onClickMorePraise(tag);
                }
            }
        });
    }

    @Override
    public void setTag(Object obj){
        this.tag = obj;
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Shows at most 8 avatars. With 8 praises all 8 are shown and more is hidden; with 12, only
     * the first 7 appear and the more icon is shown in place of the eighth.
     */
    public void setPraiseList(List<SharePraise> list){
        LogUtil.i("SharePraiseLayout", "setPraiseList :" + tag + "/" + list);
        if(list == null || list.size() == 0){
            this.setVisibility(View.GONE);
        }else{
            this.setVisibility(View.VISIBLE);

            if(getContext() != null) {
                // Remove previously added avatars, keeping the first and last child
                for (int i = getChildCount(); i > 2; i--) {
                    // Example: with 5 children, i runs 5, 4, 3 and removes indices 3, 2 and 1,
                    // leaving the two fixed children.
                    removeViewAt(i - 2);
                }

                int size = list.size();
                for (int i = 0; i < size && i < 7; i++) {
                    // Avatars go in at index 1 upward, so they sit after the first fixed child.
                    addPraiseAvatar(getContext(), this, i + 1, list.get(i));
                }

                if (size < 8) {
                    moreImage.setVisibility(View.GONE);
                } else if (size == 8) {
                    moreImage.setVisibility(View.GONE);
                    addPraiseAvatar(getContext(), this, 8, list.get(7));
                } else {
                    moreImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void addPraiseAvatar(Context context, LinearLayout container, int position, SharePraise praise) {
        ImageView img = new ImageView(context);
        // Each avatar is a 31 dp square with a 4 dp left margin, converted to pixels for this
        // context.
        int width = DensityUtil.dip2px(context,31.0F);
        int height = width;
        LayoutParams params = new LayoutParams(width,height);
        params.leftMargin = DensityUtil.dip2px(context,4.0F);
        img.setLayoutParams(params);

        container.addView(img,position,params);
        ImageLoader.load(praise.getSmallUrl(), img, R.drawable.default_head);

        // The listener copies the current tag, so setTag must run before setPraiseList for avatar
        // clicks to report the right item.
        img.setOnClickListener(new PraiseUserClickListener(this.tag,praise));
    }

    /**
     * Pairs one praise with the tag captured at creation; actionListener is read from the outer
     * layout when the avatar is clicked.
     */
    class PraiseUserClickListener implements OnClickListener {
        private Object tag;
        private SharePraise praise;
        public PraiseUserClickListener(Object targetObj,SharePraise user){
            this.tag = targetObj;
            this.praise = user;
        }
        @Override
        public void onClick(View v) {
            if(actionListener != null){
                actionListener.onClickPraiseUser(this.tag,this.praise);
            }
        }
    }
}
