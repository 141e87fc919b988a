/*
 * Base adapter for tag chips: each row shows an icon and a name, with a background drawable picked
 * earlier by getRandomTagBgShape and stored on the tag. Clicking a chip opens TagSuqareActivity
 * for that tag, so context must be an Activity. Unless setUseRecycle(true) is called, getView
 * inflates a new view on every call. Subclasses read tags and context directly.
 */
package com.zennorix.huijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.ui.activity.TagSuqareActivity;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ImageLoader2;

import java.util.List;
import java.util.Random;

public class SuperTagAdapter extends ObservableBaseAdapter {
    protected List<SuperPowerTag> tags ;
    protected Context context;
    private boolean recycleEnabled = false ;//默认关闭这项功能
    /**
     * Five background drawables; the i%5 fill in both shuffle methods depends on this count of
     * five.
     */
    public static int[] tagBgShapes;

    static {
        tagBgShapes = new int[]{
                R.drawable.selector_super_tag_bg,
                R.drawable.selector_super_tag_bg_1,
                R.drawable.selector_super_tag_bg_2,
                R.drawable.selector_super_tag_bg_3,
                R.drawable.selector_super_tag_bg_4
        };
    }

    /**
     * 随机排列标签样式
     * @param tags
     */
    public static void getRandomTagBgShape(@Nullable List<SuperPowerTag> tags){
        // A null or empty list leaves the tags unchanged.
        if(CollectionUtil.empty(tags)){
            return ;
        }
        // The index array has at least five slots, so even a short list draws from all five
        // styles. For 3 tags, the values 0 to 4 are shuffled and the first three give three
        // different backgrounds. For 7 tags the values are 0,1,2,3,4,0,1 before shuffling, so
        // styles repeat.
        int size = Math.max(tags.size(), tagBgShapes.length);
        int bgShapeIdIndex[] = new int[size];
        for (int i = 0; i < size; i++) {
            bgShapeIdIndex[i] = i%5;
        }
        Random random = new Random();
        // Each slot is swapped with a random slot anywhere in the array; only the first
        // tags.size() slots are then assigned.
        for (int i = 0; i < size; i++) {
            int j = random.nextInt(size);
            int temp = bgShapeIdIndex[i];
            bgShapeIdIndex[i] = bgShapeIdIndex[j];
            bgShapeIdIndex[j] = temp;
        }
        int index = 0;
        for(SuperPowerTag tag:tags){
            tag.setShapeBgId(tagBgShapes[bgShapeIdIndex[index]]);
            index++;
        }
    }

    /**
     * 随机排列标签样式
     * @param tags
     * @param userid
     */
    public static void getRandomTagBgShape(List<SuperPowerTag> tags, int userid){
        // First moves every tag whose tagId equals userid to index 0. remove followed by add keeps
        // the size the same, so the loop bounds stay valid.
        if(tags==null)return;
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            if(tags.get(i).getTagId() == userid){
                tags.add(0,tags.remove(i));
            }
        }
        Random random = new Random();
        size = Math.max(tags.size(), tagBgShapes.length);
        int bgShapeIdIndex[] = new int[size];
        for (int i = 0; i < size; i++) {
            bgShapeIdIndex[i] = i%5;
        }
        // Both i and j start at 1, so slot 0 keeps index 0. Whatever tag ends up first always gets
        // the first drawable, and the rest are shuffled among slots 1 and above.
        for (int i = 1; i < size; i++) {
            int j = random.nextInt(size-1)+1;
            int temp = bgShapeIdIndex[i];
            bgShapeIdIndex[i] = bgShapeIdIndex[j];
            bgShapeIdIndex[j] = temp;
        }
        int index = 0;
        for(SuperPowerTag tag:tags){
            tag.setShapeBgId(tagBgShapes[bgShapeIdIndex[index]]);
            index++;
        }
    }

    /**
     * Keeps the caller's list reference, so both shuffle methods and later edits to that list show
     * on the next redraw.
     */
    public SuperTagAdapter(List<SuperPowerTag> collect, Context context) {
        this.tags = collect;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tags==null?0:tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean useRecycle(){
        return recycleEnabled;
    }

    public void setUseRecycle(boolean enabled){
        this.recycleEnabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With recycling off, convertView is ignored and a new view is inflated each time. With it
        // on, a passed view is reused and rebound.
        if(useRecycle()) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_super_tag, null);
            }
        }else{
            convertView = View.inflate(context, R.layout.item_super_tag, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.tagImage);
        TextView textView = (TextView) convertView.findViewById(R.id.tagName);
        final SuperPowerTag tag = tags.get(position);
        // The click opens the tag square for this row's tag; context is cast to Activity here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagSuqareActivity.skipTo((Activity) context,tag.getTagId(),tag.getTagName());
            }
        });
        ImageLoader2.load(tag.getIconImgUrl(),imageView);
        textView.setText(tag.getTagName());
        // A tag with shapeBgId 0 keeps the layout's own background, or, on a reused view, the
        // background the view already had.
        if(tag.getShapeBgId()>0){
            convertView.setBackgroundResource(tag.getShapeBgId());
        }
        return convertView;
    }
}
