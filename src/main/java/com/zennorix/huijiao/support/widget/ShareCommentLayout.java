/*
 * Shows up to three comments of a shared item in three fixed child slots, plus a "more" button.
 * The slots and the button are found after inflation. setTag and setActionListener push the item
 * tag and the listener down to every slot. setCommentList fills the slots from a comment list and
 * picks the newest entries when there are more than fit.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.ShareComment;
import com.zennorix.huijiao.ui.maintabs.ShareActionListener;
import com.zennorix.huijiao.utils.LogUtil;

import java.util.List;

public class ShareCommentLayout extends LinearLayout {
    private CommentLayout[] commentLayouts;
    private View moreButton;

    private Object tag;
    /**
     * Also sizes commentLayouts, and initChild fills exactly three slots, so this value must stay
     * 3 unless those ids change too.
     */
    private int maxCount = 3;
    private ShareActionListener actionListener;

    public ShareCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentLayouts = new CommentLayout[maxCount];
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChild();
    }

    public void initChild(){
        commentLayouts[0] = (CommentLayout)findViewById(R.id.comment_1);
        commentLayouts[1] = (CommentLayout)findViewById(R.id.comment_2);
        commentLayouts[2] = (CommentLayout)findViewById(R.id.comment_3);
        moreButton = findViewById(R.id.callshare_item_comment_more);

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onClickMoreComment(tag);
                }
            }
        });
    }

    @Override
    public void setTag(Object obj){
        this.tag = obj;
        for(CommentLayout layout : commentLayouts){
            layout.setTag(obj);
        }
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
        for(CommentLayout layout : commentLayouts){
            layout.setActionListener(actionListener);
        }
    }

    /**
     * A null or empty list hides the whole layout and leaves the slots as they were. When either
     * the list size or commentCount exceeds 3, the last min(size, 3) entries are shown and the
     * more button appears: 5 comments show items 2 to 4, and commentCount 10 with a 2-item list
     * shows both items and still shows more. Otherwise the first size entries fill the slots in
     * order, unused slots are cleared and hidden, and more is hidden.
     */
    public void setCommentList(int commentCount, List<ShareComment> list){
        LogUtil.i("ShareCommentLayout", "setCommentList:" + tag + "/" + list);

        int size;

        if(list == null || list.size() == 0){
            this.setVisibility(View.GONE);
        }else{
            size = list.size();
            LogUtil.i("ShareCommentLayout", "size:" + size);
            if(size > maxCount || commentCount > maxCount){
                // Show only the latest comments
                size = Math.min(list.size(),maxCount);
                List<ShareComment> temp = list.subList(list.size() - size,list.size());

                LogUtil.i("ShareCommentLayout", "temp:" + temp);
                for(int i = 0 ; i < maxCount ; i++){
                    if(i >= size){
                        commentLayouts[i].setComment(null);
                        commentLayouts[i].setVisibility(View.GONE);
                        continue;
                    }

                    ShareComment comment = temp.get(i);
                    commentLayouts[i].setComment(comment);
                }
                moreButton.setVisibility(View.VISIBLE);
            }else{
                for(int i = 0;i < maxCount;i++){
                    if(i >= size){
                        commentLayouts[i].setComment(null);
                        commentLayouts[i].setVisibility(View.GONE);
                        continue;
                    }

                    ShareComment comment = list.get(i);
                    commentLayouts[i].setComment(comment);
                }
                moreButton.setVisibility(View.GONE);
            }
            this.setVisibility(View.VISIBLE);
        }
    }
}
