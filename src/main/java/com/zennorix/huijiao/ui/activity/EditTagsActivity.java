/*
 * Shows a tag picker backed by TagListController, preloaded with the ids passed in the checkTagIds
 * extra. The launcher chooses one of two modes. skipForResult makes the screen return the held tag
 * ids to the caller on back, while skipTo makes the controller submit the selection itself. In
 * both modes the screen is left through back press.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.SuperPowerTag;
import com.zennorix.huijiao.ui.activity.tag.TagListController;
import com.zennorix.huijiao.utils.RecordAgent;

import java.util.Iterator;
import java.util.List;

public class EditTagsActivity extends BaseActivity{

    /**
     * Read once in onCreate; onBackPressed uses it to decide whether to return the ids or submit
     * them.
     */
    private boolean forResult = false;
    private TagListController tagSelector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_power);
        forResult = getIntent().getBooleanExtra("FOR_RESULT",false);
        View view = this.findViewById(R.id.edit_tags_layout);
        tagSelector = new TagListController(this,view,false);
        loadCheckedTags();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("EditTagsActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("EditTagsActivity");
    }

    private void loadCheckedTags(){
        // The value is the checkTagIds extra given by skipTo or skipForResult.
        String userId = getIntent().getStringExtra("checkTagIds");
        tagSelector.loadDataForResult(userId);
    }

    @Override
    public void onBackPressed() {
        if(forResult){
            Intent data = new Intent();
            List<SuperPowerTag> editedTags = tagSelector.getCheckedTags();
            // A null list sets no result, so the caller sees a cancelled result. An empty list
            // sends "-1".
            if(editedTags != null){
                if(editedTags.size() == 0){
                    data.putExtra("checkTagIds", "-1");
                    setResult(Activity.RESULT_OK, data);
                }else{
                    // Only tags whose getIsHold() is 1 are joined, each followed by a comma, e.g.
                    // held ids 3 and 7 give "3,7,". If no tag is held, the string is empty.
                    Iterator<SuperPowerTag> tagIt = editedTags.iterator();
                    StringBuffer user_tag = new StringBuffer();
                    while(tagIt.hasNext()){
                        SuperPowerTag tempTag = tagIt.next();
                        if(tempTag.getIsHold() == 1){
                            user_tag.append(tempTag.getTagId()).append(",");
                        }
                    }
                    data.putExtra("checkTagIds", user_tag.toString());
                    setResult(Activity.RESULT_OK, data);
                }
            }
        }else{
            tagSelector.setEntrance("shortcut_page");
            tagSelector.submitData();
        }
        // The result must be set before this call, because this call finishes the activity.
        super.onBackPressed();
    }

    public static void skipTo(Activity activity,String checkTagIds){
        Intent intent = new Intent();
        intent.setClass(activity,EditTagsActivity.class);
        intent.putExtra("FOR_RESULT",false);
        intent.putExtra("checkTagIds",checkTagIds);
        activity.startActivity(intent);
    }

    public static void skipForResult(Activity activity,int requestCode,String checkTagIds){
        Intent intent = new Intent();
        intent.setClass(activity,EditTagsActivity.class);
        intent.putExtra("FOR_RESULT",true);
        intent.putExtra("checkTagIds",checkTagIds);
        activity.startActivityForResult(intent,requestCode);
    }
}
