/*
 * Shows a vertical list of tags in a MyLinearLayout and slides the rows in from the left once they
 * are laid out. A nested BaseAdapter fills each TagLayout row with a SuperPowerTag's background
 * colour, name and explanation. Tapping either text calls rotate on that row. The item click
 * listener attached to the layout has an empty body.
 */
package com.zennorix.huijiao.ui.activity.tag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.utils.LogUtil;

public class RLayoutActivity extends Activity {
        MyLinearLayout tagLayout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.rlayout);

                // The rlayout layout must contain a MyLinearLayout with id mll, or this cast
                // fails.
                tagLayout = (MyLinearLayout) findViewById(R.id.mll);
                // The TagList starts empty, so no items are shown.
                TagListAdapter mAdapter = new TagListAdapter(this, new TagList<SuperPowerTag>());
                tagLayout.setAdapter(mAdapter);
        		// MyLinearLayout reads the listener only when a click happens, so setting it after
        		// setAdapter still takes effect.
        		tagLayout.setOnItemClickListener(itemClickListener);
                // Posting defers the animation until after the first layout pass, when the
                // children exist and have widths for the relative translation.
                tagLayout.post(new Runnable()
        		{
        			@Override
        			public void run()
        			{
                        // TranslateAnimation 属性移动动画来实现
                        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f);
                
                        // An X offset of -1.0 RELATIVE_TO_SELF starts each row one full row-width
                        // to the left. The row then slides to its resting place over 400 ms with
                        // no vertical movement.
                        anim.setDuration(400);

                        // A delay of 0.2 staggers the rows by 0.2 × 400 = 80 ms each. In normal
                        // order the first row starts at 0 ms, the second at 80 ms and the third at
                        // 160 ms.
                        LayoutAnimationController lac = new LayoutAnimationController(anim,0.2f);
                        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);

                        tagLayout.setLayoutAnimation(lac);
                        tagLayout.startLayoutAnimation();
        			}
        		});


        }

        /**
         * The adapter reads from a TagList of SuperPowerTag items, and getItemId simply returns
         * the position.
         */
        class TagListAdapter extends BaseAdapter
        {
                private Context context;

                private LayoutInflater inflater;
int[] t1 ={0xffff0000,0xff0000ff,0xff00ff00};
                private TagList<SuperPowerTag> tags;

                public TagListAdapter(Context context, TagList<SuperPowerTag> tagList)
                {
                        this.context = context;
                        inflater = LayoutInflater.from(context);
                        this.tags = tagList;
                }

                @Override
                public int getCount()
                {
                        return tags.size();
                }

                @Override
                public Object getItem(int position)
                {
                        return tags.get(position);
                }

                @Override
                public long getItemId(int position)
                {
                        return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                        // 为每个子item创建一个view对象
                        final TagLayout layout;
                        // MyLinearLayout.setAdapter always passes null here, so in that path each
                        // row is inflated from item_tag_new. That layout's root must be a
                        // TagLayout for the cast to succeed.
                        if (convertView != null)
                        {
                                Log.d("mobeta", "using convertView");
                                layout = (TagLayout) convertView;
                        }
                        else
                        {
                                layout = (TagLayout) inflater.inflate(R.layout.item_tag_new, parent, false);
                        }

                        // getItem returns Object, so this cast relies on the TagList holding only
                        // SuperPowerTag items.
                        SuperPowerTag tag = (SuperPowerTag) getItem(position);
                        LogUtil.i("RLayoutActivity", "getView " + position + "/" + tag.getTagName() + "/" + tag.getExplain() + "/" + tag.getBgColor());
                        // 设置背景色
                        layout.setBackgroundColor(tag.getBgColor());

                        // 设置tag中的文字
                        TextView textName = (TextView) layout.findViewById(R.id.tv_tag_name);

                        textName.setText(tag.getTagName());
                        // The row is captured as final so both text listeners rotate the same
                        // TagLayout. Taps landing on these clickable text views are handled here
                        // and do not reach the row click listener that MyLinearLayout sets.
                        textName.setTag(position);
                        // 点击触发开关
                        textName.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								layout.rotate();
							}});


                        TextView textInfo = (TextView) layout.findViewById(R.id.tv_tag_info);
                        textInfo.setText(tag.getExplain());
                        textInfo.setTag(position);
                        textInfo.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
									layout.rotate();
							}});

                        return layout;
                }
        }
/**
 * Item clicks are delivered to this listener, but nothing is done with them.
 */
AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}};
}
