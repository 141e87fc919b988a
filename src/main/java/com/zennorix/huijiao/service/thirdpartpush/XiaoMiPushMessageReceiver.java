/*
 * Handles Xiaomi push SDK callbacks. onReceiveMessage records the content and either the topic or
 * the alias in instance fields, then posts the message's string form to the handler from
 * BLHJApplication.getHandler(). onCommandResult only logs the command. XiaoMiPushHandler responds
 * to any message it handles by opening MainActivity in a new task and starting NewCallService.
 */
package com.zennorix.huijiao.service.thirdpartpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.call.service.NewCallService;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.LogUtil;
import com.zennorix.huijiao.utils.ServiceUtils;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XiaoMiPushMessageReceiver extends PushMessageReceiver {
    private final static String TAG = "XiaoMiPushMessageReceiver";
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1L;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        LogUtil.i(TAG, "onReceiveMessage is called. " + message.toString());

        mMessage = message.getContent();
        // The topic wins; the alias is stored only when the topic is empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Map<String, String> myextra = message.getExtra();
        if (myextra != null) {
            String pushType = myextra.get("pushType");
        }

        // Message.obtain takes a message from the pool, and what stays at its default of 0.
        Message message1 = Message.obtain();
        message1.obj = message.toString();
        BLHJApplication.getHandler().sendMessage(message1);
    }

    private void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * onComandResult，当有命令返回的时候
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage command) {
        String command1 = command.getCommand();
        List<String> args = command.getCommandArguments();
        if ("register".equals(command1)) {
            if (command.getResultCode() == ErrorCode.SUCCESS) {
                String regId = args.get(0);
            }
        }
        // Every command is logged, whether or not it is a register command.
        String log = "onCommandResult is called. " + command.toString();
        LogUtil.i(TAG, log);
    }

    /**
     * Opens the main screen and starts the call service.
     */
    public static class XiaoMiPushHandler extends Handler {
        /**
         * The context comes from construction and is used to start the activity.
         */
        private Context context;

        public XiaoMiPushHandler(Context context) {
            this.context = context;
        }

        /**
         * msg is never read, so every message triggers the same two actions.
         */
        @Override
        public void handleMessage(Message msg) {
            // FLAG_ACTIVITY_NEW_TASK is needed when the activity is started from a context that is
            // not an Activity.
            Intent mainIntent = new Intent(BLHJApplication.app, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(mainIntent);
            ServiceUtils.safeStartService(BLHJApplication.app, new Intent(BLHJApplication.app, NewCallService.class));

        }
    }

}
