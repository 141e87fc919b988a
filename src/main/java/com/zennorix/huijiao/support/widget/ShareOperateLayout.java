/*
 * Praise, share and comment bar of a shared item, each with a clickable view and a count label.
 * Setters store the counts and flags pushed in from the data. A praise click flips the praise
 * state and count locally before notifying the listener, while share and comment clicks only
 * notify it. Every callback receives the object passed to setTag.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.ui.maintabs.ShareActionListener;
import com.zennorix.huijiao.utils.LogUtil;

public class ShareOperateLayout extends RelativeLayout {
    public TextView praiseText;
    public TextView shareText;
    public TextView commentText;
    public View praiseView;
    public View shareView;
    public View commentView;

    /**
     * Counts start at 0, and the praise toggle adjusts praiseNum, so setPraiseNum should run
     * before the first click or the shown count restarts from 0.
     */
    public int praiseNum;
    public int shareNum;
    public int commentNum;

    private ShareActionListener actionListener;
    private Object tag;

    public ShareOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChild();
    }

    public void initChild(){
        praiseView = findViewById(R.id.callshare_item_bottom_praise);
        praiseText = (TextView)findViewById(R.id.callshare_item_bottom_tv_praise);
        shareView = findViewById(R.id.callshare_item_bottom_share);
        shareText = (TextView)findViewById(R.id.callshare_item_bottom_tv_share);
        commentView = findViewById(R.id.callshare_item_bottom_comment);
        commentText = (TextView)findViewById(R.id.callshare_item_bottom_tv_comment);

        this.praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles locally without waiting for the listener: 5 unpraised becomes 6 and
                // selected, and a second click goes back to 5 and unselected.
                if(praiseView.isSelected()){
                    praiseNum--;
                    praiseText.setText(String.valueOf(praiseNum));
                    praiseView.setSelected(false);
                }else{
                    praiseNum++;
                    praiseText.setText(String.valueOf(praiseNum));
                    praiseView.setSelected(true);
                }
                if(actionListener != null){
                    actionListener.onClickPraiseAction(tag);
                }
            }
        });
        this.shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onClickShareAction(tag);
                }
            }
        });
        this.commentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onClickCommentAction(tag);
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

    public void setPraiseNum(int num){
        LogUtil.i("ShareOperateLayout", "setPraiseNum:" + tag + "/" + num);
        // Overwrites both the field and the label, which also discards any local toggle made by
        // earlier clicks.
        praiseNum = num;
        this.praiseText.setText(String.valueOf(num));
    }

    public void setShareNum(int num){
        LogUtil.i("ShareOperateLayout", "setShareNum:" + tag + "/" + num);
        shareNum = num;
        this.shareText.setText(String.valueOf(num));
    }

    public void setCommentNum(int num){
        LogUtil.i("ShareOperateLayout", "setCommentNum:" + tag + "/" + num);
        commentNum = num;
        this.commentText.setText(String.valueOf(num));
    }

    public void setIsPraised(int isPraised){
        LogUtil.i("ShareOperateLayout", "setIsPraised:" + tag + "/" + isPraised);
        // Any positive value marks the view selected, and 0 or a negative value clears it. The
        // shared and commented flags below follow the same rule.
        praiseView.setSelected(isPraised>0);
    }

    public void setIsShared(int isShared){
        LogUtil.i("ShareOperateLayout", "setIsShared:" + tag + "/" + isShared);
        shareView.setSelected(isShared>0);
    }

    public void setIsCommented(int isCommented){
        LogUtil.i("ShareOperateLayout", "setIsCommented:" + tag + "/" + isCommented);
        commentView.setSelected(isCommented>0);
    }
}
