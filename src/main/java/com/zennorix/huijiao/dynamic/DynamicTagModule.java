/*
 * Shows a row of topic tags fetched from the server and turns taps on them into callback actions.
 * On construction it clears the stored DYNAMIC_TAG_ID preference, attaches the tag listener and
 * requests the user's selected topics. A successful reply fills tagList with up to five topics
 * plus a trailing "more" entry and renders it. Tapping "more" opens the topic list screen for a
 * result, while other taps and close taps go to DynamicActionCallback. updateTag and resetTag edit
 * tagList in place and re-render it, so the container mirrors that list.
 */
package com.zennorix.huijiao.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.RecommendTopicList;
import com.zennorix.huijiao.dynamic.tag.DynamicTagListActivity;
import com.zennorix.huijiao.dynamic.view.TagContainerLayoutEx;
import com.zennorix.huijiao.dynamic.view.TagItem;
import com.zennorix.huijiao.dynamic.view.TagViewEx;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DefaultPrefs;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;
import com.zennorix.network.volley.http.ResponseCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicTagModule extends BaseDynamicModule{
    private TagContainerLayoutEx tagContainer;
    /**
     * Null until the first successful topic response. The last entry is the "more" tag added by
     * setRecommendTags, and updateTag inserts at the front, so that tag stays last.
     */
    private ArrayList<TagItem> tagList;
    private Activity activity;
    private DynamicActionCallback callback;
    private List<RecommendTopicList.RecommendTopic> recommendTopics;
    /**
     * Taken from the response's lastTimestamp when present, and stays 0 otherwise.
     */
    private long lastTimestamp = 0;


    private TagViewEx.OnTagClickListener tagClickListener = new TagViewEx.OnTagClickListener() {
        @Override
        public void onTagClick(int position, String text) {
            // The final position holds the "more" tag, so a tap there opens the full topic list
            // with request code 0 instead of selecting a topic. With five topics, that position is
            // 5.
            if(position==tagList.size()-1){
                Intent intent = new Intent(activity, DynamicTagListActivity.class);
                activity.startActivityForResult(intent, 0);
            }else{
                String title = tagList.get(position).getContent();
                callback.selectTag(title);
            }
        }

        @Override
        public void onTagLongClick(int position, String text) {

        }

        @Override
        public void onTagCrossClick(int position) {
            // The container is redrawn from tagList after the callback has handled the close.
            callback.closeTag(position);
            tagContainer.setTags(tagList);
        }
    };

    public DynamicTagModule(View rootView, Activity activity, DynamicActionCallback action) {
        super(rootView);
        this.activity = activity;
        this.callback = action;
        // loadSelectedTopics uses tagContainer, so the view must already be bound when this call
        // runs.
        loadSelectedTopics();
    }

    @Override
    protected void bindViews(View rootView) {
        tagContainer = (TagContainerLayoutEx) rootView.findViewById(R.id.tclex_tag);
    }

    @Override
    public void release() {
        DefaultPrefs.getInstance().remove("DYNAMIC_TAG_ID");
    }

    private void loadSelectedTopics(){
        // Resets the stored tag id to empty for this screen, and release removes the key again.
        DefaultPrefs.getInstance().putString("DYNAMIC_TAG_ID","");
        tagContainer.setOnTagClickListener(tagClickListener);
        HttpPoster poster = new HttpPoster();
        String url = ContextUtil.makeUrlAfterLogin("querySelectedTopicList.html");
        poster.post(new ResponseCallback() {
            @Override
            public boolean onSuccess(String response) {
                AppLogUtil.i("DynamicTagModule", "onSuccess callback" + response);
                // Parse failures are only logged, and recommendTopics keeps whatever value it had.
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if ("success".equals(jsonObject.getString("result"))) {
                        RecommendTopicList recommendTopicList = JsonUtil.toObject(response, RecommendTopicList.class);
                        if (recommendTopicList != null) {
                            recommendTopics = recommendTopicList.getDynamicTopics();
                        }
                        if(jsonObject.getLong("lastTimestamp")!=null){
                            lastTimestamp = jsonObject.getLongValue("lastTimestamp");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tags are built only from a non-null topic list. After a failed parse or a
                // non-success result, tagList stays null on the first load.
                if(recommendTopics!=null){
                    setRecommendTags(recommendTopics);
                }
                return true;
            }

            @Override
            public boolean onFail(String errorResponse) {
                // Failures are only logged, so no tags are shown.
                AppLogUtil.i("DynamicTagModule", "onFail callback: errorResponse=" + errorResponse);
                return true;
            }
        }, url, null, false, "DynamicTagModule", Request.Priority.NORMAL,
                new Object[]{
                        "userId", UserConfig2.getMyUserId(),
                        "timestamp", 0});
    }

    public void updateTag(String title){
        // An empty title changes nothing.
        if(!StringUtils.isEmpty(title)){
            Iterator<TagItem> iterator = tagList.iterator();
            while(iterator.hasNext()){
                TagItem tag = iterator.next();
                // An existing tag with the same text is dropped, so the title is not listed twice,
                // and every other tag loses its close button.
                if(tag.getContent().equals(title)){
                    iterator.remove();
                }else{
                    tag.setDeletable(false);
                }
            }
            // The chosen title goes to the front as the only deletable tag. For example, [A*, B,
            // more] with title B becomes [B*, A, more].
            tagList.add(0, new TagItem(title,true));
            tagContainer.setTags(tagList);
        }
    }

    public void resetTag(String title){
        // Clears the close button of each matching tag but keeps it in its place.
        for(TagItem tag:tagList){
            if(tag.getContent().equals(title)){
                tag.setDeletable(false);
            }
        }
        tagContainer.setTags(tagList);
    }

    public void showTag(){
        tagContainer.setVisibility(View.VISIBLE);
    }
    public void hideTag(){
        tagContainer.setVisibility(View.GONE);
    }

    /**
     * Returns the live list rather than a copy, and returns null before the topics have loaded.
     */
    public ArrayList<TagItem> getTagList(){
        return tagList;
    }

    private void setRecommendTags(List<RecommendTopicList.RecommendTopic> topics){
        tagList = new ArrayList<>();
        int count = 0;
        for(RecommendTopicList.RecommendTopic topic:topics){
            // Caps the topics at five. With eight topics, the first five are kept, and the list
            // ends with six entries including "more".
            if(count==5){
                break;
            }
            tagList.add(new TagItem(topic.getDynamicTopicContent(),false));
            count++;
        }
        // at most five topics, followed by the "more" entry
        tagList.add(new TagItem("更多",false));
        tagContainer.setTags(tagList);
    }
}
