/*
 * Checks the locally cached relation with the target before following them. A block in either
 * direction ends with a toast. Otherwise the follow request goes to RelationPoster.payAttentionTo,
 * either at once or after the user confirms in a ConfirmDialog. The request always asks for a
 * success toast, and the caller's listeners fire only from the dialog buttons.
 */
package com.zennorix.huijiao.relation;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.utils.LogReporter;

public class AttentionDialogHelper {

    public void showAddAttention(final Context context, final int targetUserId,
                                 final View.OnClickListener cancelListener,
                                 final View.OnClickListener attentionListener, boolean showPrompt) {
        // Read only from FriendManager's cache with no server call, so a stale cache decides which
        // branch runs.
        int localRelation = FriendManager.getInstance().getRelation(targetUserId);

        // 4 and 3: the target has put me on the black list
        if (localRelation == 4 || localRelation == 3) {
            Toast.makeText(context, context.getString(R.string.hint_in_target_black_list), Toast.LENGTH_SHORT).show();
            return;
        }

        // 2: the target is on my black list
        if (localRelation == 2) {
            Toast.makeText(context, context.getString(R.string.hint_in_my_black_list), Toast.LENGTH_LONG).show();
            return;
        }

        // Without the prompt neither listener is ever invoked, so callers that rely on them must
        // pass showPrompt true.
        if(showPrompt){
            String content;
            if(localRelation == 2){
                content = "已将对方拉入黑名单，关注将把对方自动移除黑名单";
            }else{
                content = "关注后可以多次申请通话";
            }
            new ConfirmDialog(context, "关注对方", content, "取消", "关注", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogReporter.uploadRealTimeHaveCommHead("ATTENTION_PROMPT", "click_button", "cancel");
                    if(cancelListener != null){
                        cancelListener.onClick(v);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogReporter.uploadRealTimeHaveCommHead("ATTENTION_PROMPT", "click_button", "attention");
                    // The request is posted before attentionListener runs, so the listener learns
                    // only that the request started, not its result.
                    RelationPoster.payAttentionTo(targetUserId, true,null,null);
                    if(attentionListener != null){
                        attentionListener.onClick(v);
                    }
                }
            }).show();
        }else{
            RelationPoster.payAttentionTo(targetUserId,true,null,null);
        }
    }
}
