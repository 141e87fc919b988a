/*
 * Runs the shared drawing page of a call: it wires the page's buttons, width slider and colour
 * swatches to the singleton TuyaController, turns local drawing events from TuyaView into
 * SipMsgPkg packets handed to the PageListener, and dispatches incoming packets by command type
 * back into the controller or the page. setContentView must run before the page can open, because
 * openTuya returns early while rootView is null and most handlers use the views it finds; over()
 * drops those views again. Opening and closing also measure how long the page stays visible, with
 * counters that the callBegin and callEnd pairs reset for each call. A background image goes from
 * setTuyaBg to the activity's picture picker, then to setPath, then either to an upload whose URL
 * is sent to the peer or straight to local display.
 */
package com.zennorix.huijiao.call.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.UserDetail;
import com.zennorix.huijiao.call.CallActivity;
import com.zennorix.huijiao.call.CallState;
import com.zennorix.huijiao.call.CallTalkPage;
import com.zennorix.huijiao.call.direct.DirectCallActivity;
import com.zennorix.huijiao.call.random.RandomCallActivity;
import com.zennorix.huijiao.call.tuya.BackgroundItem;
import com.zennorix.huijiao.call.tuya.CircleBubbleView;
import com.zennorix.huijiao.call.tuya.CommandIdGenerator;
import com.zennorix.huijiao.call.tuya.SipMsgPkg;
import com.zennorix.huijiao.call.tuya.SliderBar;
import com.zennorix.huijiao.call.tuya.TuyaController;
import com.zennorix.huijiao.call.tuya.TuyaView;
import com.zennorix.huijiao.networkold.BaseActivity2;
import com.zennorix.huijiao.support.widget.ConfirmDialog;
import com.zennorix.huijiao.support.widget.TipDialog;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.DensityUtil;
import com.zennorix.huijiao.utils.HuijiaoUtils;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.VersionUtils;
import com.qiniu.auth.JSONObjectRet;

import java.util.List;

import org.json.JSONObject;

/**
 * TuyaView calls the PathListener methods below once setContentView has registered this manager
 * with setOnPathListener.
 */
public class TuyaManager implements TuyaView.PathListener{

    /**
     * Supplied by the host; onSend receives every packet this manager builds, and the open and
     * close callbacks follow the page's visibility changes.
     */
    public static interface PageListener{
        public void onPageOpen();
        public void onPageClosed();
        public void onSend(SipMsgPkg msg);
    }

    private View rootView;
    private PageListener pageListener;
    private View colorLayout; // 颜色选择布局
    private ImageView colorHintView; // 颜色选择的提示
    private SliderBar sizeSlider; // 画笔粗细的滑块
    /**
     * Makes initPaintWidthSeekBar set the slider's start position only on the first show after
     * setContentView; over() clears it so the next layout gets its own start position.
     */
    private boolean paintWidthInited = false; // 是否初始化画笔的粗细
    private View bottomLayout; // 底部放置画笔粗细和颜色选择的容器

    private View canvasBgHint; // 图片选择时提示气泡
    /**
     * A per-user preference key; once it is stored as true, later setContentView calls leave the
     * hint bubble hidden.
     */
    private String bgHintKey; // 图片选择时提示气泡是不是已经显示过了

    /**
     * Captured by setTuyaBg; setPath and the upload callback compare it with the current call
     * target, so a picture picked during one call is neither sent nor shown once the target has
     * changed.
     */
    private int targetUserId; // 操作时的目标用户的id
    // 是否支持涂鸦
    private boolean drawSupported = true;

    // 是否支持设置背景图片
    private boolean bgUrlSupported = true;
    /**
     * The local image path last given to setPath; uploadCanvasBg reads it when the upload starts
     * and again in its callbacks.
     */
    private String path;
    private String bgUrl;

    /**
     * chunkSize is computed once from this value when the field is initialised (8 * 90 = 720
     * bytes), so changing chunkScale later does not change chunkSize.
     */
    private int chunkScale = 8;
    // 拆包后每个包的大小
    private int chunkSize = chunkScale * 90;

    private Context context;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so
     * posted opens, closes and delayed chunk sends run on that thread.
     */
    private Handler handler;
    /**
     * True while the share-invite dialog is on screen, so repeated invite packets do not stack
     * dialogs; either button or a dismissal sets it back to false.
     */
    private boolean sharePending = false;

    private CircleBubbleView sliderBubble;
    private RelativeLayout bubbleLayout;

    public TuyaManager(){
        AppLogUtil.i("TuyaManager", "创建TuyaManager的线程 " + Thread.currentThread().getName());
        handler = new Handler();
    }

    /**
     * Releases the context and views and resets the slider flag, then shuts down the shared
     * controller; drawSupported, the stored path and the call counters are left as they are.
     */
    public void over(){
        context = null;
        rootView = null;
        colorLayout = null;
        sizeSlider = null;
        sliderBubble = null;
        bubbleLayout = null;
        paintWidthInited = false;
        bottomLayout = null;
        bgHintKey = null;
        canvasBgHint = null;
        TuyaController.getInstance().over();
    }

    /**
     * Must run before openTuya, showMenu-driven handlers or findViewById can work, because each of
     * them reads rootView or the views found here.
     */
    public void setContentView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        ImageView bgView = (ImageView) findViewById(R.id.tuya_canvas_bg);
        TuyaView tuyaView = (TuyaView) findViewById(R.id.tuya);
        // The controller is given the canvas and background views first, because setMaxPaintWidth
        // and every button handler below go through it.
        TuyaController.getInstance().init(context, tuyaView, bgView);
        tuyaView.setOnPathListener(this);
        colorLayout = findViewById(R.id.tuya_choose_color_layout);

        bottomLayout = findViewById(R.id.tuya_bottom_layout);

        View quit = findViewById(R.id.tuya_quit);
        View chooseColor = findViewById(R.id.action_open_color);
        View selectImage = findViewById(R.id.action_select_bg);

        canvasBgHint = findViewById(R.id.tuya_canvas_bg_hint);
        bgHintKey = UserConfig2.getMyUserId() + "_STUDY_TUYA_CANVAS_BG";
        // The hint stays visible until the user first taps the select-image button, which stores
        // the flag under bgHintKey.
        if (!ContextUtil.getBooleanConfig(bgHintKey, false)){
            canvasBgHint.setVisibility(View.VISIBLE);
        }

        View undoRedo = findViewById(R.id.action_undo_redo);
        View clear = findViewById(R.id.action_clear);

        View color1 = findViewById(R.id.tuya_color_1);
        View color2 = findViewById(R.id.tuya_color_2);
        View color3 = findViewById(R.id.tuya_color_3);
        View color4 = findViewById(R.id.tuya_color_4);
        View color5 = findViewById(R.id.tuya_color_5);
        View color6 = findViewById(R.id.tuya_color_6);
        View color7 = findViewById(R.id.tuya_color_7);
        View color8 = findViewById(R.id.tuya_color_8);

        colorHintView = (ImageView) findViewById(R.id.color_hint_view);

        sizeSlider = (SliderBar) findViewById(R.id.tuya_size_sliderbar);
        // Slider events drive the paint width, move the value bubble, and hide the colour panel
        // while the user is scrolling.
        sizeSlider.setSlideListener(new SliderBar.SlideListener() {
            @Override
            public void updateProgress(float progress) {
                onPaintWidthChanged(progress);
            }

            @Override
            public void onSlide(int distance, boolean isScroll) {
                if (isScroll) {
                    if (colorLayout.getVisibility() == View.VISIBLE) {
                        colorLayout.setVisibility(View.GONE);
                    }
                }
                scrollSliderBubble(distance);
            }

            @Override
            public void onSlideBegin() {
                toggleSliderBubble(true);
            }

            @Override
            public void onSlideEnd() {
                toggleSliderBubble(false);
            }
        });
        // Gives the controller the slider's maximum as the width limit, so slider values can be
        // passed to changePaintWidth unchanged.
        TuyaController.getInstance().setMaxPaintWidth(sizeSlider.getMaxValue());

        bubbleLayout = (RelativeLayout) findViewById(R.id.tuya_slider_bubble_layout);
        sliderBubble = (CircleBubbleView) findViewById(R.id.tuya_slider_bubble);

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTuya(true);
            }
        });
        chooseColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                } else {
                    colorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTuyaBg();
                if (canvasBgHint.getVisibility() == View.VISIBLE) {
                    canvasBgHint.setVisibility(View.GONE);
                    // commit writes the flag synchronously, so the hint stays hidden even if the
                    // page is torn down right after.
                    ContextUtil.getSPEditor().putBoolean(bgHintKey, true).commit();
                }
            }
        });
        undoRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaController.getInstance().undo();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaController.getInstance().clear(true);
            }
        });
        // Each swatch passes its 1-based index; applyPaintColor maps indices 1 to 8 to a colour
        // and a hint drawable.
        color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPaintColor(1);
            }
        });
        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPaintColor(2);
            }
        });
        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPaintColor(3);
            }
        });
        color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPaintColor(4);
            }
        });
        color5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPaintColor(5);
            }
        });
        color6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPaintColor(6);
            }
        });
        color7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPaintColor(7);
            }
        });
        color8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPaintColor(8);
            }
        });
    }

    /**
     * Dispatches an incoming packet on its command type: 17 and 18 handle the drawing-support
     * handshake, 15 and 16 open and close the page, 30 sets the canvas background, 31 invites a
     * share, and any other type is handed to the controller as canvas data.
     */
    public void addTuyaPkg(SipMsgPkg msg){
        int cmd = msg.getCommand_type();
        AppLogUtil.i("TuyaManager", "addTuyaPkg "+cmd);
        if (cmd == 17){ // 询问是否支持涂鸦
            // 收到该消息,即视为支持啊。
            AppLogUtil.i("TuyaManager", "收到对方询问是否支持涂鸦");
            drawSupported = true;

            // 只要收到询问，就回答支持，切记
            SipMsgPkg pkg = new SipMsgPkg();
            pkg.setCommand_packet_content("1");
            pkg.setCommand_packet_count(1);
            pkg.setCommand_packet_index(0);
            pkg.setCommand_seq(CommandIdGenerator.getOneId());
            pkg.setCommand_type(18);
            pkg.setDrawing_blend_mode("");
            pkg.setDrawing_line_color(0);
            pkg.setDrawing_line_width(0);
            AppLogUtil.i("TuyaManager", "用sip发送涂鸦信息:回答支持涂鸦");
            pageListener.onSend(pkg);
        }else if (cmd == 18){ // 回答支持涂鸦
            // 主动发起询问请求后，收到的回复。
            AppLogUtil.i("TuyaManager", "收到对方的回答支持涂鸦");
            drawSupported = true;
        }else if (cmd == 15){ // 打开涂鸦
            AppLogUtil.i("TuyaManager", "打开涂鸦的指令包");
            drawSupported = true;
            // Open and close are posted through the handler, so the view changes run on the
            // manager's thread and not on the caller's; passing false keeps the page from sending
            // a 15 or 16 back and echoing the peer's command.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    openTuya(false);
                }
            });
        }else if (cmd == 16){ // 关闭涂鸦
            AppLogUtil.i("TuyaManager", "关闭涂鸦的指令包");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeTuya(false);
                }
            });
        }else if (cmd == 30){ // 设置画布背景
            AppLogUtil.i("TuyaManager", "设置涂鸦画布背景");
            String url = msg.getBackground_url();
            int msgId = msg.getCommand_seq();
            // A null or non-numeric stamp makes parseLong throw, and nothing in this method
            // catches it, so the caller receives the exception.
            long stamp = Long.parseLong(msg.getTime_stamp());
            TuyaController.getInstance().setCanvasBg(url, msgId, stamp);
        }else if ( cmd == 31 ){ // 邀请分享作品
            // Only one invite dialog at a time; an invite that arrives while one is showing is
            // dropped.
            if (!sharePending){
                String target = "TA";
                String pronoun = "TA";
                // Assumes the context is a CallActivity; any other context makes this cast throw.
                UserDetail detail = ((CallActivity) context).getUserDetail();
                // Friends are named by nickname, with a pronoun chosen by sex (1 gives 他, any
                // other value 她); non-friends are named by the pronoun alone; without user details
                // both stay "TA".
                if (((CallActivity) context).isTargeFriend(true)){
                    if (detail != null && detail.user != null){
                        target = detail.user.getNickname();
                        pronoun = detail.user.getSex() == 1 ? "他" : "她" ;
                    }
                }else {
                    if (detail != null && detail.user != null) {
                        if (detail.user.getSex() == 1){
                            target = "他";
                            pronoun = "他";
                        }else {
                            target = "她";
                            pronoun = "她";
                        }
                    }
                }
                ConfirmDialog dialog = new ConfirmDialog(context, "邀请来啦！！",
                        target + " 邀请你一起分享你们共同的作品，答应" + pronoun + "吗？", "答应", "拒绝",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((CallActivity)context)
                                        .getPageController(CallTalkPage.class)
                                        .shareTuya();
                                sharePending = false;
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePending = false;
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sharePending = false;
                    }
                });
                // Neither back nor an outside touch closes the dialog, so only the two buttons end
                // it, and each clears sharePending.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Set after show(), so a dismissal cannot clear the flag before this line sets it.
                sharePending = true;
            }
        } else{ // 其他指令是对画布进行操作的
            AppLogUtil.i("TuyaManager", "涂鸦操作的指令包");
            // Every command type not matched above reaches the controller unchanged.
            TuyaController.getInstance().addTuyaDataPkg(msg);
        }
    }

    /**
     * 发送询问远端是否支持涂鸦的请求包
     */
    public void askSupportDraw(){
        // The answer comes back as type 18 and is handled in addTuyaPkg.
        AppLogUtil.i("TuyaManager", "问问对方是否支持涂鸦");
        SipMsgPkg msg = new SipMsgPkg();
        msg.setCommand_packet_content("");
        msg.setCommand_packet_count(1);
        msg.setCommand_packet_index(0);
        msg.setCommand_seq(CommandIdGenerator.getOneId());
        msg.setCommand_type(17);
        msg.setDrawing_blend_mode("");
        msg.setDrawing_line_color(0);
        msg.setDrawing_line_width(0f);
        AppLogUtil.i("TuyaManager", "用sip发送涂鸦信息:询问是否支持涂鸦 ");
        pageListener.onSend(msg);
    }

    // 打开涂鸦操作
    public void openTuya(boolean autoSend) {
        if (rootView == null){
            return;
        }
        // The slider's start position is set only when the page goes from hidden to visible.
        if (rootView.getVisibility() != View.VISIBLE){
            rootView.setVisibility(View.VISIBLE);
            initPaintWidthSeekBar();
        }
        if (autoSend) {
            // Only local opens are counted, and both the random and the direct counters grow
            // together.
            randomOpenCount++;
            directOpenCount++;
            SipMsgPkg msg = new SipMsgPkg();
            msg.setCommand_packet_content("");
            msg.setCommand_packet_count(1);
            msg.setCommand_packet_index(0);
            msg.setCommand_seq(CommandIdGenerator.getOneId());
            msg.setCommand_type(15);
            msg.setDrawing_blend_mode("");
            msg.setDrawing_line_color(0);
            msg.setDrawing_line_width(0);
            pageListener.onSend(msg);
        }
        if (pageListener != null)
            pageListener.onPageOpen();
        showMenu();
        // Each call restarts the timing that closeTuya later adds to the open durations, including
        // a call made while the page was already visible.
        long now = System.currentTimeMillis();
        randomPageOpenTime = now;
        directPageOpenTime = now;
    }

    // 关闭涂鸦操作
    public void closeTuya(boolean autoSend) {
        // Captured before hiding, because the duration update at the end needs to know whether the
        // page was visible before this call.
        boolean wasShown = rootView != null && rootView.getVisibility() == View.VISIBLE;
        if (wasShown){
            rootView.setVisibility(View.GONE);
        }
        // Type 16 is sent only for a local close; a close caused by the peer's 16 passes false.
        if (autoSend) {
            SipMsgPkg msg = new SipMsgPkg();
            msg.setCommand_packet_content("");
            msg.setCommand_packet_count(1);
            msg.setCommand_packet_index(0);
            msg.setCommand_seq(CommandIdGenerator.getOneId());
            msg.setCommand_type(16);
            msg.setDrawing_blend_mode("");
            msg.setDrawing_line_color(0);
            msg.setDrawing_line_width(0);
            pageListener.onSend(msg);
        }
        if (pageListener != null)
            pageListener.onPageClosed();
        // The open durations grow only when the page was visible before this close.
        if (wasShown) {
            long now = System.currentTimeMillis();
            randomOpenDuration += (now - randomPageOpenTime);
            directOpenDuration += (now - directPageOpenTime);
        }
    }

    /**
     * Unlike showMenu, there is no null check here, so this must not be called after over() or
     * before setContentView.
     */
    public void hiddenMenu() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void showMenu() {
        if (bottomLayout != null && bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShown() {
        return (rootView != null && rootView.getVisibility() == View.VISIBLE);
    }

    /**
     * Per-call counters for random calls: local opens, and open time added up in milliseconds by
     * closeTuya.
     */
    private int randomOpenCount;
    private int randomOpenDuration;
    private long randomPageOpenTime = 0;
    private long randomCallStart = 0;
    // 接起随机电话时
    public void callBeginRandom() {
        randomOpenCount = 0;
        randomOpenDuration = 0;
        randomCallStart = System.currentTimeMillis();
    }

    // 随机电话挂断时
    public void callEndRandom() {
        randomOpenCount = 0;
        randomOpenDuration = 0;
        randomCallStart = 0;
    }

    /**
     * The same counters for calls to a chosen user, kept separately but updated by the same open
     * and close calls.
     */
    private int directOpenCount;
    private int directOpenDuration;
    private long directPageOpenTime = 0;
    private long directCallStart = 0;
    // 接起指定用户电话时
    public void callBeginDirect(){
        directOpenCount = 0;
        directOpenDuration = 0;
        directCallStart = System.currentTimeMillis();
    }

    // 指定用户电话挂断时
    public void callEndDirect() {
        directOpenCount = 0;
        directOpenDuration = 0;
        directCallStart = 0;
    }

    /**
     * Clears the canvas, hides the page and shows the menu again, without calling the page
     * listener or updating the open durations.
     */
    public void reset(){
        TuyaController.getInstance().clear(false);
        if (rootView != null)
            rootView.setVisibility(View.GONE);
        showMenu();
    }

    // 按色块序号切换画笔颜色，并关闭橡皮擦
    private void applyPaintColor(int colorIndex) {
        TuyaController controller = TuyaController.getInstance();
        int color = 0;
        controller.setEraseEnable(false);
        if (colorLayout != null) {
            colorLayout.setVisibility(View.GONE);
        }
        switch (colorIndex) {
            case 1:
                color = 16726863;
                colorHintView.setImageResource(R.drawable.shape_tuya_color_hint_red);
                break;
            case 2:
                color = 16739263;
                colorHintView.setImageResource(R.drawable.shape_tuya_color_hint_pink);
                break;
            case 3:
                color = 5940223;
                colorHintView.setImageResource(R.drawable.shape_tuya_color_hint_blue);
                break;
            case 4:
                color = 1758105;
                colorHintView.setImageResource(R.drawable.shape_tuya_color_hint_green);
                break;
            case 5:
                color = 16762676;
                colorHintView.setImageResource(R.drawable.shape_tuya_color_hint_yellow);
                break;
            case 6:
                color = 16777215;
                colorHintView.setImageResource(R.drawable.shape_tuya_color_hint_white);
                break;
            case 7:
                color = 6647160;
                colorHintView.setImageResource(R.drawable.shape_tuya_color_hint_gray);
                break;
            case 8:
                colorHintView.setImageResource(R.drawable.shape_tuya_color_hint_black);
                break;
            // An index outside 1 to 8 keeps the current hint image and uses this fallback colour
            // value.
            default:
                color = -16777216;
                break;
        }
        TuyaController.getInstance().setPaintColor(color);
    }

    /**
     * Looks up views inside rootView only, so it needs setContentView to have run first.
     */
    public View findViewById(int id){
        return rootView.findViewById(id);
    }

    public void initPaintWidthSeekBar(){
        if (paintWidthInited){
            return;
        }
        paintWidthInited = true;
        // Starts the slider at 0.25 of its range; the slider then reports that value through
        // updateProgress.
        sizeSlider.initSlideBarWithPersent(0.25f);
    }

    public void setOnTuyaPageListener(PageListener listener){
        pageListener = listener;
    }

    /**
     * Adds each reported distance to the bubble layout's horizontal scroll offset, so the offsets
     * build up as the thumb moves.
     */
    private void scrollSliderBubble(int distance) {
        bubbleLayout.scrollBy(distance, 0);
    }

    /**
     * The bubble and the controller receive the same value, so the number shown always matches the
     * width in use.
     */
    protected void onPaintWidthChanged(float v) {
        AppLogUtil.i("TuyaManager", "改变画笔粗细：" + v + "/" + sizeSlider.getMaxValue());
        sliderBubble.changeNumber(v);
        TuyaController.getInstance().changePaintWidth(v);
    }

    private void toggleSliderBubble(boolean showOrNot) {
        if (showOrNot){
            if (bubbleLayout.getVisibility() == View.GONE){
                bubbleLayout.setVisibility(View.VISIBLE);
            }
        }
        if (!showOrNot){
            if (bubbleLayout.getVisibility() == View.VISIBLE){
                bubbleLayout.setVisibility(View.GONE);
            }
        }
    }

    public void startRecord(int id){
    }

    public void stopRecord(int id){
    }

    @Override
    public void onDrawStart() {
        if (colorLayout!=null)
            colorLayout.setVisibility(View.GONE);
        showMenu();
    }

    @Override
    public void onDrawPath(byte[] datas, final Paint paint, final int cmdSeq) {
        if (datas == null){
            return;
        }
        try {
            int total = datas.length;
            // The packet count is the total divided by chunkSize, rounded up. With 720-byte chunks,
            // 1500 bytes gives 3 packets of 720, 720 and 60 bytes, and 500 bytes gives 1. An empty
            // array also gives 1, so it goes out as a single packet with empty content.
            int chunkCount = Math.max(1, (total + chunkSize - 1) / chunkSize);
            AppLogUtil.i("TuyaManager", "onDrawPath: " + "pathId=" + cmdSeq + "/总字节长度" + total + "/拆包数:" + chunkCount);
            if (chunkCount == 1){
                // 坐标总长度不超过每包的长度，则不必拆包
                String content = Base64.encodeToString(datas, Base64.DEFAULT);
                AppLogUtil.i("TuyaManager", "坐标包: " + 1 + "/" + content);
                SipMsgPkg msg = new SipMsgPkg();
                msg.setCommand_packet_content(content);
                msg.setCommand_packet_count(1);
                msg.setCommand_packet_index(0);
                msg.setCommand_seq(cmdSeq);
                msg.setCommand_type(11);
                msg.setDrawing_line_color(paint.getColor());
                // The stroke width is divided by the screen density and doubled; for example, a
                // stroke width of 6 at density 3 is sent as 4.
                msg.setDrawing_line_width(paint.getStrokeWidth() * 2 / DensityUtil.getCurrentDPDensity(rootView.getContext()));
                // A paint with any Xfermode set is reported as CLEAR, and a paint with none as
                // NORMAL.
                if (paint.getXfermode() == null){
                    msg.setDrawing_blend_mode("NORMAL");
                } else{
                    msg.setDrawing_blend_mode("CLEAR");
                }
                pageListener.onSend(msg);
            }else{
                // Each chunk copies its own bytes starting at i * chunkSize; all chunks before the
                // last are exactly chunkSize bytes long.
                for (int i = 0; i < chunkCount; ++i) {
                    String content;
                    if (i == chunkCount - 1){
                        // The last packet carries the bytes left after the full chunks. For
                        // example, 1440 bytes gives chunkCount 2, and the last packet holds 720
                        // bytes. Every packet carries chunkCount as its count.
                        int subLen = total - i * chunkSize;
                        if (subLen == 0){ // 正好整除
                            continue;
                        }
                        byte[] subDatas = new byte[subLen];
                        System.arraycopy(datas, i * chunkSize, subDatas, 0, subDatas.length);
                        content = Base64.encodeToString(subDatas, Base64.DEFAULT);
                    }else {
                        byte[] subDatas = new byte[chunkSize];
                        System.arraycopy(datas, i * chunkSize, subDatas, 0, subDatas.length);
                        content = Base64.encodeToString(subDatas, Base64.DEFAULT);
                    }
                    AppLogUtil.i("TuyaManager", "坐标包:" + i + "/" + content);
                    final SipMsgPkg msg = new SipMsgPkg();
                    msg.setCommand_packet_content(content);
                    msg.setCommand_packet_count(chunkCount);
                    msg.setCommand_packet_index(i);
                    msg.setCommand_seq(cmdSeq);
                    msg.setCommand_type(11);
                    msg.setDrawing_line_color(paint.getColor());
                    msg.setDrawing_line_width(paint.getStrokeWidth() * 2 / DensityUtil.getCurrentDPDensity(rootView.getContext()));
                    if (paint.getXfermode() == null) {
                        msg.setDrawing_blend_mode("NORMAL");
                    } else {
                        msg.setDrawing_blend_mode("CLEAR");
                    }
                    AppLogUtil.i("TuyaManager", "JSON结果:" + JSON.toJSONString(msg));
                    // 分包依次延迟发送
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageListener.onSend(msg);
                        }
                    }, i * 100);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUndo(boolean autoSend, int undoId, boolean undoBg) {
        if (undoBg){
            List<BackgroundItem> bgs = TuyaController.getInstance().getBgCache();
            int size = bgs.size();
            if ( size > 0 ){
                for (int i = size - 1; i >=0; --i){
                    BackgroundItem bgItem = bgs.get(i);
                    if (autoSend && bgItem.isMine() || !autoSend && !bgItem.isMine()){
                        bgs.remove(i);
                        break;
                    }
                }
            }
            TuyaController.getInstance().drawBg();
        }
        // Only a local undo is sent, as type 13 with the undone id as its content.
        if (autoSend) {
            SipMsgPkg msg = new SipMsgPkg();
            msg.setCommand_packet_content(String.valueOf(undoId));
            msg.setCommand_packet_count(1);
            msg.setCommand_packet_index(0);
            msg.setCommand_seq(CommandIdGenerator.getOneId());
            msg.setCommand_type(13);
            msg.setDrawing_blend_mode("");
            msg.setDrawing_line_color(0);
            msg.setDrawing_line_width(0);
            pageListener.onSend(msg);
        }
    }

    @Override
    public void onRedo(int redoId) {
        AppLogUtil.i("TuyaManager", "onRedo:" + redoId);
        SipMsgPkg msg = new SipMsgPkg();
        msg.setCommand_packet_content(String.valueOf(redoId));
        msg.setCommand_packet_count(1);
        msg.setCommand_packet_index(0);
        msg.setCommand_seq(CommandIdGenerator.getOneId());
        msg.setCommand_type(14);
        msg.setDrawing_blend_mode("");
        msg.setDrawing_line_color(0);
        msg.setDrawing_line_width(0);
        pageListener.onSend(msg);
    }

    @Override
    public void onClear(boolean autoSend) {
        AppLogUtil.i("TuyaManager", "onClear, sendMsg:" + autoSend);
        if (autoSend) {
            SipMsgPkg msg = new SipMsgPkg();
            msg.setCommand_packet_content("");
            msg.setCommand_packet_count(1);
            msg.setCommand_packet_index(0);
            msg.setCommand_seq(CommandIdGenerator.getOneId());
            msg.setCommand_type(12);
            msg.setDrawing_blend_mode("");
            msg.setDrawing_line_color(0);
            msg.setDrawing_line_width(0);
            pageListener.onSend(msg);
        }
        TuyaController.getInstance().getBgCache().clear();
        TuyaController.getInstance().drawBg(); // 清空后绘制背景图就是清空了
    }

    @Override
    public void onDrawBg() {
        TuyaController.getInstance().drawBg();
    }

    /**
     * Records the call target, then checks the peer's version code; when the user details are
     * missing, or the lookup throws (for example when detail.user is null), the code stays 314 and
     * the picker opens directly.
     */
    public void setTuyaBg() {
        targetUserId = CallState.currentCallTargetUserId();
        int code = 314;
        try {
            UserDetail detail = ((CallActivity) context).getUserDetail();
            if (detail != null) {
                code = VersionUtils.getVersionCod(detail.user.getVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A peer code below 313 (for example 312) makes uploads be skipped for this manager, and
        // the picker opens only after the tip is acknowledged; 313 or higher opens the picker at
        // once.
        if (code < 313) {
            bgUrlSupported = false;
            (new TipDialog(context, "友情提示",
                    "对方版本太低，无法看到你添加的背景哦（提示TA更新一下吧）", "知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof RandomCallActivity) {
                                ((RandomCallActivity) context).showPictureSelectDialog();
                            } else if (context instanceof DirectCallActivity) {
                                ((DirectCallActivity) context).showPictureSelectDialog();
                            }
                        }
                    })).show();
        } else {
            if (context instanceof RandomCallActivity) {
                ((RandomCallActivity) context).showPictureSelectDialog();
            } else if (context instanceof DirectCallActivity) {
                ((DirectCallActivity) context).showPictureSelectDialog();
            }
        }
    }

    /**
     * Returns whatever the controller's saveBitmap returns.
     */
    public String saveCanvasBitmap(){
        return TuyaController.getInstance().saveBitmap();
    }

    /**
     * A null path is ignored. One command id and one timestamp are shared by the sent packet and
     * the local display, so both sides give the background the same id and stamp.
     */
    public void setPath(String path) {
        if (path != null) {
            this.path = path;
            int commandId = CommandIdGenerator.getOneId();
            long now = System.currentTimeMillis();
            // If the call target has changed since setTuyaBg, the path is stored but nothing is
            // shown or sent.
            if (CallState.currentCallTargetUserId() == targetUserId) {
                if (bgUrlSupported) {
                    uploadCanvasBg(commandId, now);
                } else {
                    showTuyaCanvasBg(path, commandId, now);
                }
            }
        }
    }

    /**
     * A reply whose imgUrl, after trimming, starts with http is sent to the peer as type 30 and
     * then shown locally; a missing key gives an empty string, which fails this check and only
     * raises a toast.
     */
    protected void uploadCanvasBg(final int commandId, final long now) {
        HuijiaoUtils.uploadImage(((BaseActivity2) context), "3", "1", "图片上传中...", path, new JSONObjectRet() {
            @Override
            public void onSuccess(JSONObject json) {
                bgUrl = json.optString("imgUrl");
                if (bgUrl != null && bgUrl.trim().startsWith("http")) {
                    if (CallState.currentCallTargetUserId() == targetUserId) {
                        SipMsgPkg msg = new SipMsgPkg();
                        msg.setCommand_type(30);
                        msg.setCommand_seq(commandId);
                        msg.setBackground_url(bgUrl);
                        msg.setTime_stamp(String.valueOf(now));
                        pageListener.onSend(msg);
                        AppLogUtil.i("TuyaManager", "send msg for set bg");
                        showTuyaCanvasBg(path, commandId, now);
                    }
                }else{
                    showToast("上传背景图片失败");
                }
            }

            // On an upload failure the image is still shown locally, but the peer gets no
            // background packet.
            @Override
            public void onFailure(Exception e) {
                showToast("上传背景图片失败");
                showTuyaCanvasBg(path, commandId, now);
            }
        });
    }

    /**
     * The local path goes where a received packet passes a URL, so setCanvasBg is given either
     * kind of source.
     */
    public void showTuyaCanvasBg(String path, int mId, long mStamp){
        TuyaController.getInstance().setCanvasBg(path, mId, mStamp);
    }

    /**
     * Does nothing when msg is null or after over() has released the context.
     */
    public void showToast(Object msg){
        if (msg == null || context == null)
            return;
        ToastUtils.showToast(msg.toString());
    }

    public void animSendFlower(){
    }


    public void setTargetSupportDrawing(boolean support){
    }

    public boolean isTargetSupportDrawing(){
        return true;
    }
}
