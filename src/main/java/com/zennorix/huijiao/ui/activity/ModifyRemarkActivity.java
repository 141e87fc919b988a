/*
 * Edits the remark name a user keeps for a friend. Intent extras supply the target user id, the
 * nickname and the current remark, and the "保存" title action trims the field and posts it to
 * updateFriendRemarkName.html. On success it updates FriendManager, returns the new name to the
 * caller under "remarkName" with RESULT_OK, finishes, and notifies FriendObservers.
 */
package com.zennorix.huijiao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.notify.FriendObservers;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.UserConfig2;

public class ModifyRemarkActivity extends BaseActivity {

    private EditText et_remark_name;
    private String   nickName;
    private String   remarkName;
    /**
     * This is 0 when the caller supplied no "targetUserId" extra.
     */
    private int      targetUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_remark);
        readIntentExtras();

        et_remark_name = (EditText) findViewById(R.id.et_remark_name);

        // A null or empty remark leaves the field empty, so only the nickname label shows the
        // current name.
        if(remarkName != null && remarkName.length() > 0){
            et_remark_name.setText(remarkName);
        }

        ((TextView)findViewById(R.id.tv_nick_name)).setText("昵称:" + nickName);
        setTitleFunction("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newRemarkName = et_remark_name.getText().toString();

                // The text is trimmed before sending, and an all-space entry is sent as an empty
                // string.
                if(newRemarkName != null){
                    newRemarkName = newRemarkName.trim();
                }else {
                    newRemarkName = "";
                }
                submitRemarkName(newRemarkName);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecordAgent.onPageResume("ModifyRemarkActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecordAgent.onPagePause("ModifyRemarkActivity");
    }

    private void submitRemarkName(final String newRemarkName){
        
        // Without a network connection the method returns before any request is made.
        if(!ContextUtil.checkNetworkConnection(true)){
            return;
        }
        
        String url = ContextUtil.makeUrlBeforeLogin("updateFriendRemarkName.html");
        String userId = UserConfig2.getMyUserId();
        net.post(url, null, false, false, new NetCallback() {
            
            @Override
            public boolean onSuccess(JSONObject object) {
                if("success".equals(object.getString("result"))){

                    Toast.makeText(ModifyRemarkActivity.this,"修改备注名成功！",Toast.LENGTH_LONG).show();
                    // The local friend cache is updated before finish(), so the caller already
                    // sees the new name when it gets the result.
                    FriendManager.getInstance().changeFriendRemarkName(targetUserId, newRemarkName!= null?newRemarkName.trim():"");
                    Intent intent = new Intent();
                    intent.putExtra("remarkName",newRemarkName);
                    setResult(RESULT_OK,intent);
                    ModifyRemarkActivity.this.finish();
                    // finish() only schedules the activity's teardown, so this observer call still
                    // runs afterwards.
                    FriendObservers.onFriendRemarkNameChanged(targetUserId, newRemarkName!= null?newRemarkName.trim():"");

                    return true;
                }
                
                return false;
            }
            
            @Override
            public boolean onFail(JSONObject object) {
                // Both branches show a failure toast and return true; only the way the toast is
                // shown differs.
                if (object != null) {
                    Toast.makeText(ModifyRemarkActivity.this,"修改备注名失败",Toast.LENGTH_LONG).show();
                    return true;
                }else {
                    showToast("修改备注名失败！");
                }

                return true;
            }
        }, "userId",userId,"targetUserId",targetUserId,"remarkName",newRemarkName);
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // The id defaults to 0, and the two strings are null when their extras are absent.
        targetUserId = intent.getIntExtra("targetUserId", 0);
        nickName = intent.getStringExtra("nickName");
        remarkName = intent.getStringExtra("remarkName");
    }

}
