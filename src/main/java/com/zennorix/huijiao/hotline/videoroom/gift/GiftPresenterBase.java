/*
 * Holds the shared core of the gift presenters. It owns the gift display queue, a props requester
 * for sending gifts and loading the user's props, a purse query for the coin balance, and a list
 * of listeners that are told about initialization, balance, props and failures. The constructor
 * builds the callbacks, registers on the event bus and starts the first queries; release undoes
 * the registration and clears the listeners. Gift data counts as ready only once the data source
 * has loaded the list and a host id is set, and the initialized notice is attempted after each of
 * those two steps. After a recharge, a CoinsEvent starts a timer that re-queries the purse until
 * the balance rises above the amount saved before recharging.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.huijiao.hotline.interactor.PropsInteractor;
import com.zennorix.huijiao.hotline.eventbus.CoinsEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.videoroom.refactor.Presenter;
import com.zennorix.huijiao.purse.interactor.CoinsAmountQuery;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.PropsSendRespData;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.ToInfoRespData;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.RepeatTimer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class GiftPresenterBase extends Presenter {
    private static final String TAG = "GiftPresenterBase";
    // 观看直播页面礼物弹幕动画
    private GiftDisplayQueue2 giftManager;  // 礼物显示的队列

    /**
     * These public VIP fields change only through the setters below. GiftPresenter keeps its own
     * VIP values for outgoing gifts.
     */
    public String vipBackgroundUrl;
    public int viplevel;

    /**
     * Receives chat-style gift messages from showGiftMessage. It is set to null on release.
     */
    private GiftMessageListener giftMsgListener;


    /**
     * Each notify helper calls these methods on the registered listeners in the order they were
     * registered.
     */
    public interface GiftEventListener {

        public void onGiftInitialized();
        public void onCacheGiftDataChanged();
        public void onBilinCoinChanged();
        public void onOperationFailed(GiftModel.RESULT_CODE code, String reason);
        public void onUserPropsListChanged();

    }

    /**
     * A no-op implementation, so a view can override only the callbacks it needs.
     */
    public static class EmptyGiftEventListener implements GiftEventListener {

        @Override
        public void onGiftInitialized() {
        }

        @Override
        public void onCacheGiftDataChanged() {
        }

        @Override
        public void onBilinCoinChanged() {
        }

        @Override
        public void onOperationFailed(GiftModel.RESULT_CODE code, String reason) {
        }

        @Override
        public void onUserPropsListChanged() {
        }
    }

    public interface GiftMessageListener{
        void onReceiveGift(GiftModel.GiftMessage giftMessage);
    }
    /**
     * Created lazily by registerGiftView and null until the first registration, which is why each
     * notify helper checks for null.
     */
    protected List<GiftEventListener> listeners;//礼物订阅者

    protected PropsInteractor propsRequester;
    protected PropsInteractor.PropsSendCallback paidGiftCallback;
    protected PropsInteractor.ResultCallback freeGiftCallback;
    protected PropsInteractor.ToInfoLoadCallback userPropsCallback;

    /**
     * Zero means no host has been set yet.
     */
    static final int INVALID_USERID = 0;
    /**
     * The last balance reported by the purse query. It is compared with purseAmountBeforeRecharge
     * to decide whether polling continues.
     */
    private long bilinCoin = 0;

    private long purseAmountBeforeRecharge = 0;// 充值前的金额

    /**
     * Guards startup and release, so registration, timer stop and unregistration each happen once
     * per pair.
     */
    private boolean eventBusRegistered = false;

    protected GiftListInitializer dataSource;

    protected int hostId = INVALID_USERID;
    private CoinsAmountQuery purseQuery;
    private RepeatTimer coinPollTimer;


    /**
     * True after a successful purse query and false after a failed one. It starts as false.
     */
    private boolean bilinIconAvailable = false;

    // 将礼物列表初始化结果切换到主线程处理
    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what holds a RESULT_CODE ordinal, as written by onGiftInitResult, so both sides
            // depend on the same enum order.
            GiftModel.RESULT_CODE code = GiftModel.RESULT_CODE.values()[msg.what];
            switch (code) {
                case INIT_GIFT_LIST_SUCCESS:
                    tryNotifyInitialized();
                    break;
                case INIT_GIFT_LIST_FAILED:
                    notifyOperationFailed(GiftModel.RESULT_CODE.INIT_GIFT_LIST_FAILED, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The order matters here. The callbacks and display queue must exist before startup, because
     * startup queries the purse and loads the user's props right away, and loadToInfo passes
     * userPropsCallback.
     */
    public GiftPresenterBase(boolean isHost, GiftListInitializer dataSource){
        this.dataSource = dataSource;

        this.propsRequester = new PropsInteractor();

        this.purseQuery = new CoinsAmountQuery();

        this.purseQuery.setCallback(new CoinsAmountQuery.CoinsAmountCallback() {
            @Override
            public void onSuccess(long money, long nobiliacoin) {
                bilinCoin = money;
                bilinIconAvailable = true;
                notifyBilinCoinChanged();
            }

            @Override
            public void onFail(String reason) {
                notifyOperationFailed(GiftModel.RESULT_CODE.GET_BILIN_COIN_FAILED, reason);
                bilinIconAvailable = false;
            }
        });


        this.giftManager = new GiftDisplayQueue2(isHost);

        initCallbacks();

        startup();
    }

    void onGiftInitResult(GiftListEvent event) {
        // Posting to uiHandler moves the result to the main thread. The failure text travels in
        // msg.obj only on failure.
        GiftModel.RESULT_CODE code = event.success ? GiftModel.RESULT_CODE.INIT_GIFT_LIST_SUCCESS : GiftModel.RESULT_CODE.INIT_GIFT_LIST_FAILED;
        Message msg = Message.obtain();
        msg.what = code.ordinal();
        if (!event.success) {
            msg.obj = event.message;
        }
        uiHandler.sendMessage(msg);
    }

    private void startup() {
        if(!eventBusRegistered) {
            EventBusHelper.getInstance().regist(this);
            eventBusRegistered = true;
            queryPurse();
            loadToInfo();
            // The timer is created here but started only by a CoinsEvent. Its callback queries
            // again while the balance is still at or below the saved amount and returns false once
            // the balance has risen. For example, 100 saved and 100 read keeps polling, while 130
            // read ends it.
            coinPollTimer = new RepeatTimer(COINS_POLL_INTERVAL, COINS_POLL_MAX, new RepeatTimer.TimerCallback() {
                @Override
                public boolean run() {
                    if (purseAmountBeforeRecharge >= bilinCoin) {
                        queryPurse();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Call this before recharging, so that CoinsEvent and the timer can tell when the new coins
     * have arrived.
     */
    public void setPurseAmountBeforeRecharge(long purseAmountBeforeRecharge) {
        this.purseAmountBeforeRecharge = purseAmountBeforeRecharge;
    }

    @Override
    public void release() {

        if(listeners != null) {
            listeners.clear();
        }
        // Teardown runs only if startup registered, so a second release does not unregister or
        // stop the timer again. Clearing the listeners and the data source images happens on every
        // call.
        if(eventBusRegistered) {
            giftManager.clear();
            coinPollTimer.stop();
            EventBusHelper.getInstance().unregist(this);
            eventBusRegistered = false;
            giftMsgListener = null;
        }
        dataSource.clearImageResource();

    }

    // remove all playing gif
    public void reset() {
        giftManager.reset();
    }

    public void initGiftList() {
        dataSource.fetchGiftList(true);
    }

    // can only be called by UI thread
    private void notifyGiftInitialized() {
        AppLogUtil.i(TAG, "on gift initialized");
        if (listeners != null) {
            for (GiftEventListener listener : listeners) {
                listener.onGiftInitialized();
            }
        }
    }

    List<GiftModel.GiftItemData> getGiftList() {
        return this.dataSource.getGiftList();
    }

    /**
     * Returns a copy, so callers can change it without touching the data source's box list.
     */
    List<GiftModel.GiftItemData> getBoxGiftList(){
        List<GiftModel.GiftItemData> boxList = new ArrayList<>();
        boxList.addAll(this.dataSource.getBoxList());
        return boxList;
    }

    private void initCallbacks() {
        // A free-gift success is ignored; only failures reach the listeners.
        this.freeGiftCallback = new PropsInteractor.ResultCallback() {
            @Override
            public void onSuccess(int result) {
            }

            @Override
            public void onFail(String reason) {
                notifyOperationFailed(GiftModel.RESULT_CODE.SEND_FREE_GIFT_FAILED, reason);
            }
        };

        /**
         * 送礼成功的回调,这里有两个意义
         * 1.普通礼物或者盲盒,这里根据expand来判断是普通还是盲盒
         * 2.判断盲盒是否打开成功
         */
        this.paidGiftCallback = new PropsInteractor.PropsSendCallback() {
            @Override
            public void sendSuccess(PropsSendRespData data) {

                // Starts as null. Any exception from parsing or from the steps below is swallowed
                // by the catch, and only the log line then runs.
                GiftExpandInfo expand = null;
                try {
                    //expand转换成一个对象,里面包括状态,玩法类型,和送礼的真实对象
                    expand = JSON.parseObject(data.expand, GiftExpandInfo.class);

                    // 如果盲盒不存在,就不进行显示了
                    if (!TextUtils.isEmpty(data.expand) && expand != null && !TextUtils.isEmpty(expand.getReal_props_id())) {

                        // 普通礼物或者盲盒开奖成功
                        GiftModel.GiftKey key = new GiftModel.GiftKey();
                        // Reached only when the response expand is non-empty and names a real
                        // props id. Other successful sends show no notice from this callback.
                        key.giftId = data.getPropsId();
                        key.senderId = data.getSenderuid();

                        GiftModel.GiftDisplayItemData metaData = new GiftModel.GiftDisplayItemData();

                        key.groupId = expand.getGroupid();// 礼物的组id

                        metaData.expand = expand;
                        metaData.target = expand.getTarget();

                        metaData.key = key;
                        // The count is the buy count from the response, not the real props count
                        // in the expand.
                        metaData.count = data.getBuyCount();
                        metaData.lastSendTime = System.currentTimeMillis();

                        //这个作用是判断盲盒开奖成功与否
                        if (null != metaData.expand && !TextUtils.isEmpty(metaData.expand.getReal_props_id()) && Integer.valueOf(metaData.expand.getReal_props_id()) != 0
                                && metaData.expand.getReal_props_count() != 0 && getGiftById(Integer.valueOf(metaData.expand.getReal_props_id())) == null) {
                            // 当前盲盒礼物不存在 过滤盒子动画
                            return;
                        }

                        // Reached unless the real gift id is non-zero with a non-zero count and is
                        // missing from the local list. In that case the method returns early and
                        // also skips the success log.
                        onReceiveGiftNotice(metaData);
                    }

                } catch (Exception e) {
                    // 解析失败时忽略
                }

                AppLogUtil.i(TAG, "paidCallback sendSuccess");
            }

            @Override
            public void sendFail(int result) {
                // The numeric result reaches the listeners only as text after the "result: "
                // prefix.
                notifyOperationFailed(GiftModel.RESULT_CODE.SEND_PAID_GIFT_FAILED, "result: " + result);
            }
        };

        this.userPropsCallback = new PropsInteractor.ToInfoLoadCallback() {

            @Override
            public void loadSuccess(List<ToInfoRespData.UserProps> userProps) {

                if(userProps == null)
                    return;
                // A null list keeps the old map. A non-null list replaces it fully, so props
                // absent from the new list disappear.
                userPropsMap.clear();

                for(ToInfoRespData.UserProps props : userProps) {
                    // Keyed by props id; when an id appears twice, the later entry wins.
                    userPropsMap.put(props.getPropsId(), props);
                }
                notifyUserPropsListChanged();
            }

            @Override
            public void loadFail(String reason) {
            }
        };
    }


    private void notifyOperationFailed(GiftModel.RESULT_CODE code, String reason) {
        AppLogUtil.i(TAG, "operation failed " + code);
        if(listeners == null)
            return;
        for(GiftEventListener listener: listeners) {
            listener.onOperationFailed(code, reason);
        }
    }

    private void notifyBilinCoinChanged() {
        if(listeners == null)
            return;
        for(GiftEventListener listener: listeners) {
            listener.onBilinCoinChanged();
        }
    }

    private void notifyUserPropsListChanged() {
        if(listeners == null)
            return;
        for(GiftEventListener listener: listeners) {
            listener.onUserPropsListChanged();
        }
    }

    public void onReceiveGiftNotice(GiftModel.GiftDisplayItemData metaData) {

        // Gifts missing from the local list are dropped. Otherwise the queue is chosen by
        // resource: the SVGA array first, then the valuable WebP, then the plain queue. A gift
        // with both an SVGA array and a WebP therefore goes to SVGA.
        GiftModel.GiftItemData info = getGiftById(metaData.key.giftId);

        if (info == null) {
            return;
        }

        // 根据判断将礼物添加到对应的弹幕类型中
        if (info.svgaarray != null) {
            giftManager.onReceiveSvgaGitNotice(metaData);
        } else if (info.valuableWebpUrl != null) {
            giftManager.onReceiveValuableGiftNotice(metaData);
        } else {
            giftManager.onReceiveGiftNotice(metaData);
        }
    }

    public void updateGiftList(GiftModel.GiftDisplayItemData metaData) {
        giftManager.updateGiftList(metaData);
    }

    // the data is valid
    public boolean isInitialized() {
        // Needs both a loaded gift list and a non-zero host id. Incoming turnover gifts are
        // ignored until then.
        return dataSource.isGiftListInitialized() && hostId != INVALID_USERID;
    }

    protected void tryNotifyInitialized() {
        if(isInitialized()) {
            notifyGiftInitialized();
        }
    }

    public boolean isBilinIconAvailable() {
        return bilinIconAvailable;
    }

    /**
     * Duplicates are not checked, so registering the same listener twice notifies it twice.
     */
    public void registerGiftView(GiftEventListener listener) {
        if(listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    //------ for data source display query ----
    public int getHostId() {
        return hostId;
    }

    public GiftDisplayQueue2 getGiftManager() { return this.giftManager; }


    protected abstract String buildGiftJson(GiftModel.GiftSentParameter giftData);

    public abstract void sendPaidGift(GiftModel.GiftSentParameter giftData);

    //----  command that can be called from UI -----

    public void updateHostId(int id) {
        AppLogUtil.i(TAG, "update host id " + id);
        // Notifies only on the change from no host to a host. Switching between two hosts, or
        // clearing back to 0, sends nothing.
        int origin = hostId;
        hostId = id;

        if(origin == INVALID_USERID && hostId != INVALID_USERID) {
            tryNotifyInitialized();
        }
    }

    long getBilinCoinAmount() {
        return  bilinCoin;
    }

    void queryPurse() {
        purseQuery.query();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEvent(CoinsEvent event) {
        AppLogUtil.i(TAG, "TurnoverPayResponseEvent= rmb:" + event.getRmb());

        // While the timer runs, further CoinsEvents neither query nor restart it.
        if(coinPollTimer.running())
            return;

        // If the balance has not yet passed the saved pre-recharge amount, the purse is queried
        // now and polling starts. Otherwise the new coins are already counted, and the timer is
        // stopped.
        if (purseAmountBeforeRecharge >= bilinCoin) {
            queryPurse();
            coinPollTimer.start();
        } else {
            coinPollTimer.stop();
        }
    }


    // ----- user props map ------
    @NonNull
    private LongSparseArray<ToInfoRespData.UserProps> userPropsMap = new LongSparseArray<>();

    /**
     * Callers get a LongSparseArray clone, so changing it leaves the map that userPropsCallback
     * refills untouched.
     */
    @NonNull
    LongSparseArray<ToInfoRespData.UserProps> cloneUserProps() {
        return this.userPropsMap.clone();
    }

    void loadToInfo() {
        this.propsRequester.getToInfo(this.userPropsCallback);
    }

    GiftModel.GiftItemData getGiftById(int key) {
        return this.dataSource.getGiftById(key);
    }

    public void setGiftMsgListener(GiftMessageListener listener) {
        giftMsgListener = listener;
    }

    /**
     * Nothing is built without a listener, and a gift missing from the local list also sends
     * nothing.
     */
    protected void showGiftMessage(GiftModel.GiftDisplayItemData metaData) {
        if (giftMsgListener != null) {
            GiftModel.GiftMessage msg = new GiftModel.GiftMessage();
            msg.senderId = metaData.key.senderId;
            if (metaData.expand == null) {
                // Without an expand, the sender name is a fixed placeholder, and no receiver or
                // blind-box fields are set.
                msg.senderNick = "未知";
            } else {
                msg.senderNick = metaData.expand.getNickname();
            }
            GiftModel.GiftItemData info = getGiftById(metaData.key.giftId);
            if (info == null) {
                return;
            }
            msg.giftName = info.name;
            msg.iconUrl = info.iconUrl;
            msg.iconDrawable = info.icon;
            msg.count = metaData.count;
            if (metaData.expand != null) {
                msg.real_props_count = metaData.expand.getReal_props_count();
                msg.real_props_id = metaData.expand.getReal_props_id();
            }
            msg.metaData = metaData;

            if (metaData.expand != null) {
                msg.receiveNickname = metaData.expand.getReceiveNickname();
            }

            // For a blind box, the real gift's name is looked up. If that gift is not in the local
            // list, a generic fallback name is used instead.
            if(!TextUtils.isEmpty(msg.real_props_id)){
                GiftModel.GiftItemData infoBox = getGiftById(Integer.valueOf(msg.real_props_id));
                if (null != infoBox){
                    msg.box_giftName = infoBox.name;
                }else {
                    msg.box_giftName = "礼物";
                }
            }


            giftMsgListener.onReceiveGift(msg);
        }
    }

    public void setVipBackgroundUrl(String vipBackgroundUrl) {
        this.vipBackgroundUrl = vipBackgroundUrl;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }


    /**
     * Passed as the interval and the maximum count to the RepeatTimer built in startup.
     */
    public final static int COINS_POLL_INTERVAL = 3000;
    public final static int COINS_POLL_MAX = 5;

}
