/*
 * Debug screen whose buttons and switches trigger test actions: switching the server environment,
 * clearing logs and the image cache, opening pickers, rooms, web pages and other screens, forcing
 * crashes, and deleting a stored message. onCreate binds the views. Many buttons share the
 * activity itself as click listener and are told apart by view id in onClick; the rest get their
 * own inline listeners. The environment checkbox is the flow with ordered side effects: it stores
 * the new setting, sends a logout notice and call-status broadcast through sendConfigChangeLogout,
 * then restarts the app after a delay. Two other switches only write static DebugConfig flags.
 */
package com.zennorix.huijiao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.bean.MessageNote;
import com.zennorix.huijiao.call.service.CallStatusManager;
import com.zennorix.huijiao.notify.MessageObservers;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.HotLineContentEvent;
import com.zennorix.huijiao.hotline.room.redpackets.view.RedPacketsTestActivity;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.roomenter.RoomIds;
import com.zennorix.huijiao.hotline.roomenter.AudioRoomEnterer;
import com.zennorix.huijiao.manager.MessageManager;
import com.zennorix.huijiao.manager.ChatManager;
import com.zennorix.huijiao.message.greet.view.GreetActivity;
import com.zennorix.huijiao.networkold.ImageLoader2;
import com.zennorix.huijiao.profit.view.WithdrawHistoryActivity;
import com.zennorix.huijiao.service.BLTopCast;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.dialog.CityPickerDialog;
import com.zennorix.huijiao.ui.dialog.DatePickerDialog2;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.CrashReportUtil;
import com.zennorix.huijiao.utils.ListUtils;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.config.Env;
import com.zennorix.huijiao.utils.restart.RestartApp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * Implements the dialog callbacks so the activity itself can be passed as the pick listener to the
 * date and city dialogs it opens.
 */
public class TestConfigActivity extends BaseActivity implements View.OnClickListener,
        CityPickerDialog.OnCityPickedListener, DatePickerDialog2.OnDatePickedListener {
    private Button cleanLogButton;
    private Button cleanCacheButton;
    private Button exitButton;
    private CheckBox testCheckBox;
    private TextView xiaomiPushRegIdView;
    private TextView umengPushRegIdView;
    private TextView huaweiPushRegIdView;

    private static final String TAG = "TestConfigActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_config);
        cleanLogButton = (Button) findViewById(R.id.cleanLogBtn);
        cleanCacheButton = (Button) findViewById(R.id.cleanCacheBtn);
        exitButton = (Button) findViewById(R.id.exitBtn);
        cleanLogButton.setOnClickListener(this);
        cleanCacheButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        xiaomiPushRegIdView = (TextView) findViewById(R.id.xiaomi_push_reg_id);
        umengPushRegIdView = (TextView) findViewById(R.id.umeng_push_reg_id);
        huaweiPushRegIdView = (TextView) findViewById(R.id.huawei_push_reg_id);
        xiaomiPushRegIdView.setOnClickListener(this);
        umengPushRegIdView.setOnClickListener(this);
        huaweiPushRegIdView.setOnClickListener(this);

        testCheckBox = (CheckBox) findViewById(R.id.testcheckbox);
        // Checked means any setting other than PRODUCT; the listener below maps checked to TEST
        // and unchecked to PRODUCT.
        boolean isProduct = (Env.instance().getUriSetting() == Env.UriSetting.PRODUCT);
        testCheckBox.setChecked(!isProduct);
        // The listener is attached after setChecked, so restoring the initial state does not
        // trigger a logout and restart.
        testCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppLogUtil.info(TAG, isChecked + "");
                showToast("切换成功，2s后会自动重启！！！！");
                // The new setting is stored first so it is in place before the logout notice and
                // the delayed restart run.
                if (isChecked)
                    Env.instance().setUriSetting(Env.UriSetting.TEST);
                else
                    Env.instance().setUriSetting(Env.UriSetting.PRODUCT);
                // 强制退出登录
                sendConfigChangeLogout();
                // 3s后自动重启
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RestartApp.restart();
                    }
                },3000);
            }
        });
        findViewById(R.id.blur_test_bt).setOnClickListener(this);
        findViewById(R.id.city_test_bt).setOnClickListener(this);
        findViewById(R.id.hotline_room_test_bt).setOnClickListener(this);
        findViewById(R.id.hotline_enter).setOnClickListener(this);
        findViewById(R.id.greet).setOnClickListener(this);
        findViewById(R.id.greet_dir).setOnClickListener(this);
        findViewById(R.id.audio_live_btn).setOnClickListener(this);
        findViewById(R.id.audioListBtn).setOnClickListener(this);
        findViewById(R.id.enter_room).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Enters an audio room with a fixed sid through AudioRoomEnterer, without going
                // through onClick.
                new AudioRoomEnterer(false).enterAudioRoom(
                        TestConfigActivity.this, new RoomIds.Builder().setSid(5000198).build());
            }
        });
        findViewById(R.id.deleteMessage).setOnClickListener(this);
        findViewById(R.id.new_live).setOnClickListener(this);

        CheckBox audioWaveSwitch =  (CheckBox)findViewById(R.id.audio_wave_switch);
        // These switches only write the DebugConfig flag; their starting checked state comes from
        // the layout, not from the flag.
        audioWaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugConfig.audioWaveEnabled = isChecked;
            }
        });
        CheckBox delaySendSwitch = (CheckBox) findViewById(R.id.delay_send_gift);
        delaySendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugConfig.delaySendSuccessiveGift =  isChecked;
            }
        });

        findViewById(R.id.audio_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its id, this button opens the red-packets test screen.
                openRedPacketsTest();
            }
        });

        final EditText urlInputEt = (EditText) findViewById(R.id.url_input_et);

        findViewById(R.id.url_go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInputEt.getText().toString();
                // An empty field falls back to a built-in page with a recordbar=1 query, so the
                // second check always passes and a page is always opened.
                if(TextUtils.isEmpty(url)){
                    url = "https://viphd.yy.com/bilin/1711d8/index.html" +"?recordbar=1";
                }
                if(!TextUtils.isEmpty(url)){
                    DispatchPageHelper.turnWebPage(getHostActivity(),url);
                }
            }
        });

        findViewById(R.id.h5_text_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same built-in page as the fallback above, but without the recordbar
                // query.
                DispatchPageHelper.turnWebPage(getHostActivity(),
                        "https://viphd.yy.com/bilin/1711d8/index.html");
            }
        });

        findViewById(R.id.emoji_rain_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toEmojiRainActivity(getContext());
            }
        });

        findViewById(R.id.btn_crash_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此处人为造成java Crash
                CrashReportUtil.testJavaCrash();
            }
        });

        findViewById(R.id.btn_native_crash_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此处人为造成Native Crash
                CrashReportUtil.testNativeCrash();
            }
        });

        // The animated image is loaded once, when the screen is created.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.web_img);
        loadAnimatedImage(simpleDraweeView);
    }

    /**
     * Used only by the environment switch: it raises the other-device-login notification, then
     * broadcasts the current call status under the NEW_CS_STAT action with the newServiceStat
     * extra. Both run before the delayed restart.
     */
    private void sendConfigChangeLogout() {
        BLTopCast.notifyOtherDeviceLogin("");
        AppLogUtil.info(TAG, "配置环境改变，用户强制退出" + CallStatusManager.getStatus());
        Intent broadCastStatIntent = new Intent();
        broadCastStatIntent.setAction("com.zennorix.huijiao.broadcast.NEW_CS_STAT");
        broadCastStatIntent.putExtra("newServiceStat", CallStatusManager.getStatus());
        sendBroadcast(broadCastStatIntent);
    }

    @Override
    public void onClick(View view) {
        // Handles every view that was given this activity as its click listener; an id with no
        // case, or an empty case, does nothing.
        switch (view.getId()) {
            case R.id.exitBtn:
                AppLogUtil.info(TAG, "broadCastStatIntent logout:");
                // The toast shows the boolean result of ContextUtil.isRunOnVD just before the
                // screen closes.
                Toast.makeText(TestConfigActivity.this, ContextUtil.isRunOnVD() + "",
                        Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.cleanCacheBtn:
                ImageLoader2.cleanCache();
                break;
            case R.id.cleanLogBtn:
                AppLogUtil.cleanAppLog();
                AppLogUtil.cleanSipLog();
                break;
            case R.id.blur_test_bt :
                // Passes fixed numbers as the dialog's starting values; the picked date comes back
                // through onDatePicked, which only logs it.
                new DatePickerDialog2(this , 2015 ,11 ,5 ,this , this).show();
                break;
            case R.id.city_test_bt :
                new CityPickerDialog(this, "",this, this).show();
                break;
            case R.id.hotline_room_test_bt: {
                // Goes through skipTo, so the intent also records this activity's class name as
                // its origin.
                skipTo(this, AudioRoomActivity.class, new Intent());
                break;
            }
            case R.id.hotline_enter: {
                break;
            }
            case R.id.greet:
                GreetActivity.makeData();
                break;
            case R.id.greet_dir:
                WithdrawHistoryActivity.skipTo(this, WithdrawHistoryActivity.class,new Intent());
                break;
            case R.id.audioListBtn:
            case R.id.audio_live_btn:
                break;
            case R.id.new_live:
                // Posts a hot-line content event built from fixed values through the shared
                // EventBusHelper instance.
                EventBusHelper.getInstance().post(new HotLineContentEvent(600000045, 7433, ""));
                break;
            case R.id.deleteMessage:
                deleteFirstMessage() ;
                break;
        }
    }

    /**
     * Walks the main-page messages in list order and returns the first one whose maxid is not
     * zero. It returns null when the list is empty or every entry has a zero maxid.
     */
    private MessageNote findDeletableMessage() {
        List<MessageNote> messageNotes = MessageManager.getInstance().getMainPageMessage();
        if (ListUtils.size(messageNotes) > 0) {
            for (MessageNote messageNote : messageNotes) {
                if (messageNote.getMaxid() != 0) {
                    return messageNote ;
                }
            }
        }

        return null ;
    }

    /**
     * Deletes both the chat records and the message entry, each keyed by belong user, target user
     * and maxid. Only then does it set the has_invalid_message_data config flag and notify
     * MessageObservers, so observers run after both stores change. With nothing to delete it only
     * shows a toast.
     */
    private void deleteFirstMessage() {
        MessageNote messageNote = findDeletableMessage() ;
        if (messageNote != null) {
            ChatManager.getInstance().deleteChatRecord(messageNote.getBelongUserId(), messageNote.getTargetUserId(), messageNote.getMaxid());
            MessageManager.getInstance().deleteMessageByMessageId(messageNote.getBelongUserId(), messageNote.getTargetUserId(), messageNote.getMaxid());
            ContextUtil.setBooleanConfig("has_invalid_message_data", true);
            MessageObservers.onMessageChanged();
        } else {
            ToastUtils.showToast("没有消息可删除");
        }
    }

    @Override
    public void onDatePicked(int year, int month, int day) {
        AppLogUtil.info(TAG,"onDatePicked, year:" + year + ", month:" + month + ", day:" +day);
    }

    @Override
    public void onCityPicked(String cityInfo) {
        AppLogUtil.info(TAG,"onCityPicked, city:" + cityInfo);
    }


    /**
     * Serializes each element with fastjson and puts a "|" before each one. For example, a list of
     * "a" and 1 gives |"a"|1. A null or empty list gives an empty string.
     */
    public static String listToString(List<?> list) {
        String retStr = "";
        if (list == null) return retStr;
        for (int i = 0; i < list.size(); i++) {
            retStr += "|" + JSON.toJSONString(list.get(i));
        }
        return retStr;
    }

    /**
     * Changes the caller's intent in place: it adds the caller's class name as
     * origin_baseActivity, sets the target class, and then starts the activity.
     */
    public static void skipTo(Activity activity, Class<?> cls, Intent intent) {
        intent.putExtra("origin_baseActivity", activity.getClass().getName());
        intent.setClass(activity, cls);
        activity.startActivity(intent);
    }

    /**
     * Builds a Fresco controller with the request and a listener, and puts it on the view, which
     * is returned unchanged. When the final image is an AnimatedDrawable2, the listener logs every
     * frame and stops on the last index, so the animation plays once. For example, with 10 frames
     * it stops when frameNumber is 9. Any other image result is not started.
     */
    private SimpleDraweeView loadAnimatedImage(SimpleDraweeView simpleDraweeView){
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(""));

        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (anim != null && anim instanceof AnimatedDrawable2) {
                    AnimatedDrawable2 animatable = (AnimatedDrawable2) anim;
                    animatable.setAnimationListener(new BaseAnimationListener() {
                        @Override
                        public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                            AppLogUtil.error(TAG, "frameNumber:" + frameNumber + " getFrameCount:" + drawable.getFrameCount() + " getDroppedFrames:"+ drawable.getDroppedFrames());
                            if (frameNumber == drawable.getFrameCount() - 1) {
                                //播放结束
                                drawable.stop();
                            }
                        }

                        @Override
                        public void onAnimationStop(AnimatedDrawable2 drawable) {
                            super.onAnimationStop(drawable);
                        }
                    });
                    // Starting comes after the listener is attached, so the first frame is already
                    // reported to it.
                    anim.start();
                }
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setImageRequest(builder.build())
                .build();
        simpleDraweeView.setController(controller);
        return simpleDraweeView;
    }

    private void openRedPacketsTest() {
        Intent intent = new Intent(this, RedPacketsTestActivity.class);
        startActivity(intent);
    }


    /**
     * Lets the anonymous listeners above pass this activity where an Activity is expected.
     */
    private Activity getHostActivity() {
        return this;
    }
}
