/*
 * Finds which configured egg a piece of text triggers. For match, it also plays that egg's
 * animation through an EggAnimationFacade when the current time lies inside the egg's window. Both
 * match and isMatch first adopt egg data and build a keyword index once, mapping each keyword to
 * its egg's position in the egg list. findEggByText then scans that index for the first keyword
 * contained in the text. The index is never rebuilt once it exists, so later egg data only matters
 * while no index has been built.
 */
package com.zennorix.huijiao.emojirain;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.zennorix.huijiao.emojirain.model.EasterEgg;
import com.zennorix.huijiao.emojirain.model.Eggs;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EasterEggMatcher {

    public void onDestory(){
        if(animator !=null){
            animator.onDestory();
        }
    }
    public EasterEggMatcher(Activity activity, ViewGroup container, @Nullable  EasterEgg easterEgg){
        this.activity = activity;
        this.easterEgg = easterEgg;
        this.container = container;
        buildKeywordIndex(easterEgg);
        animator =  new EggAnimationFacade();
    }

    //对content 进行彩蛋匹配，如果匹配到数据，只有在彩蛋开始时间之后，结束时间之前会播放动画效果
    public void match(String content, @Nullable  EasterEgg easterEgg){
        // Non-null data replaces the stored data until the index is built. Egg positions in the index are looked up in this
        // field's list, so the index and the list must come from the same data.
        if(this.easterEgg ==null || (keywordIndex ==null && easterEgg !=null)){
            this.easterEgg = easterEgg;
        }
        // Passes the argument, not the field: with no index yet and a null argument, nothing is
        // built even if the field holds data.
        buildKeywordIndex(easterEgg);
        Eggs eggs = findEggByText(content);
        AppLogUtil.d("EggMatch","match data:"+content+";isMatch:"+ (eggs !=null));
        // An egg outside its time window, or a missing activity, still counts as matched but plays
        // nothing.
        if(eggs !=null && activity !=null && isWithinTime(eggs.getBeginTime(),eggs.getEndTime())) {
            animator.startEggAnim(activity,container, eggs);
        }
    }


    //content 是否匹配到彩蛋，仅返回匹配结果
    public boolean isMatch(String content, @Nullable EasterEgg easterEgg){
        if(this.easterEgg ==null || (keywordIndex ==null && easterEgg !=null)){
            this.easterEgg = easterEgg;
        }
        buildKeywordIndex(easterEgg);
        Eggs eggs = findEggByText(content);
        return eggs !=null;
    }


    //查找文本中命中关键词对应的彩蛋
    @Nullable
    private Eggs findEggByText(String text){
        if(keywordIndex ==null ||keywordIndex.isEmpty()){
            AppLogUtil.d("EggMatch","match keywordsMap is empty");
            return null;
        }
        if(StringUtils.isEmpty(text)){
            AppLogUtil.d("EggMatch","match data is empty");
           return null;
        }
        if(easterEgg ==null){
            AppLogUtil.d("EggMatch","match easterEgg is empty");
            return null;
        }

        // HashMap iteration order is unspecified, so when the text contains keywords of several
        // eggs, which egg wins is not fixed.
        Iterator<Map.Entry<String, Integer>> iterator = keywordIndex.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, Integer> entry = iterator.next();
            if(text.contains(entry.getKey())) {
                // The hit keyword is reported as a statistics event on every hit, from isMatch
                // too, whether or not an animation is played.
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10110012, new String[]{entry.getKey()});
                return  easterEgg.getEggs().get(entry.getValue());
            }
        }
        return null;

    }



    //防止keywordsMap 被多次构建
    private synchronized void buildKeywordIndex(@Nullable  EasterEgg easterEgg){
        if(this.keywordIndex !=null){
            return;
        }
        if(easterEgg ==null) {
            AppLogUtil.d("EggMatch","initKeywords easterEgg is null");
            return;
        }
        List<Eggs> eggs = easterEgg.getEggs();
        if(eggs ==null || eggs.size() ==0) {
            AppLogUtil.d("EggMatch","initKeywords eggs is null");
            return;
        }
        keywordIndex = new HashMap<>();
        for (int i = 0, len = eggs.size(); i < len; i++) {
            String[] keywords = eggs.get(i).getKeyword();
            if (keywords == null || keywords.length <= 0) {
                AppLogUtil.d("EggMatch","initKeywords keywords is null");
            } else {
                for (int j = 0, length = keywords.length; j < length; j++) {
                    // A keyword listed by two eggs keeps the later egg's position, since put
                    // overwrites: eggs 0 and 2 both listing "x" leave x mapped to 2.
                    keywordIndex.put(keywords[j], i);
                }
            }
        }
    }

    private  boolean isWithinTime(long beginTime, long endTime){
        long currentTime = System.currentTimeMillis();
        // Both bounds are inclusive and compared against System.currentTimeMillis, e.g. begin 1000
        // and end 2000 accept any current time from 1000 through 2000.
        return currentTime>=beginTime && currentTime<=endTime;
    }

    private Map<String ,Integer> keywordIndex;
    private  @Nullable volatile EasterEgg easterEgg;
    private Activity activity;
    private ViewGroup container;
    private EggAnimationFacade animator;
}
