/*
 * Tag line of a shared item showing a category icon, a category name and a tag name. Child views
 * are found after inflation, and the whole layout is the click target. setTagInfo fills the views
 * and loads the icon through ImageLoader with default_head as its placeholder.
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
import com.zennorix.huijiao.utils.ImageLoader;
import com.zennorix.huijiao.utils.LogUtil;

public class ShareTagInfoLayout extends RelativeLayout {
    private Object tag;
    private ShareActionListener actionListener;

    private ImageView categoryIcon;
    private TextView categoryNameText;
    private TextView tagNameText;

    public ShareTagInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChild();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void initChild(){
        categoryIcon = (ImageView)findViewById(R.id.tag_category_icon);
        categoryNameText = (TextView)findViewById(R.id.tag_category_name);
        tagNameText = (TextView)findViewById(R.id.tag_name);

        // The listener is registered on the layout itself, so a tap anywhere in it calls
        // onClickTagInfo with the stored tag. It does nothing until setActionListener is called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClickTagInfo(tag);
                }
            }
        });
    }

    @Override
    public void setTag(Object obj){
        // Kept in a field for the click callback and the log line. super.setTag isn't called, so
        // View.getTag() won't return it.
        this.tag = obj;
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setTagInfo(String categoryIconUrl, String categoryName, String tagName){
        LogUtil.i("ShareTagInfoLayout", "setTagInfo:" + tag + "/" + categoryName + "/" + tagName + "/"  + categoryIconUrl);
        ImageLoader.load(categoryIconUrl,categoryIcon,R.drawable.default_head);
        categoryNameText.setText(categoryName);
        tagNameText.setText(tagName);
    }
}
