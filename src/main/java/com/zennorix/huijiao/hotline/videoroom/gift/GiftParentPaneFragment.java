/*
 * Runs the gift panel of a video room. It has three child panes for gifts, package items and
 * boxes, chosen by tabs, plus a horizontal list of on-mic receivers, a balance and recharge row,
 * and a send button with a combo mode. A GiftPresenterBase supplies gift lists, balance and props
 * through a listener registered in setGiftPresenter, and the panes report their selections back
 * through GiftSelectionView. Each send first passes a state check in sendGift. It then builds a
 * GiftSentParameter from the selected gift, the receiver, the room host and the shared combo
 * counters. Right after that, onGiftSent updates the local display, balance and props. With
 * batching on, successive clicks pile up in pendingSendCount and go out as one request after a
 * delay; a change of gift or receiver, a combo jump and release all flush that batch first.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.refactor.FirstSendGiftEvent;
import com.zennorix.huijiao.hotline.room.refactor.HonorMedalAndNewUserMarkManager;
import com.zennorix.huijiao.hotline.room.view.adapter.GiftReceiverAdapter;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.videoroom.gift.sendbutton.GiftComboView;
import com.zennorix.huijiao.hotline.videoroom.gift.sendbutton.SendButtonController;
import com.zennorix.huijiao.hotline.videoroom.gift.sendbutton.SendOperationListener;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;
import com.zennorix.huijiao.hotline.videoroom.widget.FlowIndicator;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.ToInfoRespData;
import com.zennorix.huijiao.purse.view.MyPurseActivity;
import com.zennorix.huijiao.purse.view.RechargePopUpDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.NavigationUtils;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.ImageLoader2;
import com.zennorix.huijiao.utils.RecordAgent;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.huijiao.utils.restart.RestartApp;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GiftParentPaneFragment extends GiftFragment implements GiftSelectionView {
    private View rootView;
    private PackagePaneFragment packageFragment;
    private GiftPaneFragment1 giftFragment;
    private BoxPaneFragment boxFragment;
    private LinearLayout receiverLayout;
    private RecyclerView receiverRecyclerView;
    private GiftReceiverAdapter receiverAdapter;
    private GiftExpandInfo giftDisplayExtra;
    private FlowIndicator flowIndicator;
    private View giftTagView, boxTagView, boxTagHelpView, packageTagView, giftIconView, giftTextView, packageIconView, packageTextView, boxIconView, boxTextView;
    /**
     * Static, so it is shared by every instance in the process. It grows only on a first send, so
     * the successive and target sends that follow reuse it, and the key (senderId, giftId,
     * groupId) ties one combo together.
     */
    private static int groupId;
    private int senderId;
    /**
     * 0 means no receiver is chosen. changeGiftReceiverUI replaces it with the first on-mic user
     * when it is 0 or when that user is no longer listed.
     */
    private int selectedReceiverId = 0;

    private String vipBackgroundUrl;
    private int vipLevel;
    private String userPrivilege;
    private String medalImageUrl = "";
    private String medalText = "";
    private int medalHostId;
    /**
     * Copied from DebugConfig in onCreateView. When true, handleSuccessiveSend collects successive
     * clicks and sends them together instead of one request per click.
     */
    private boolean batchSendEnabled;
    /**
     * True while sendDelayRunnable is posted, so later clicks only add to pendingSendCount instead
     * of posting again.
     */
    private boolean delaySendScheduled = false;
    /**
     * Count carried by the next request as parameter.count. It is reset to 0 after each request
     * goes out.
     */
    private int pendingSendCount = 0;
    /**
     * Gifts added by the current click: 1 for first and successive sends, or the size of the jump
     * for a combo target. sendGift uses it for the state check, and onGiftSent uses it for the
     * local display and deduction.
     */
    private int sendIncrement;
    private StageUser selectedReceiver;
    /**
     * How long a batched successive send waits before sendDelayRunnable flushes it.
     */
    private static final int SEND_DELAY_MILLIS = 2000;
    /**
     * Adapter index selected when the receiver falls back to the first listed user.
     */
    private static final int SEND_POSITION_BOTTOM = 0;

    /**
     * Picks which branch sendGift takes once the gift passes its state check.
     */
    private enum SEND_TYPE{
        FIRST_SEND,
        SUCCESSIVE_SEND,
        TARGET_SEND
    }

    private TextView myBilinDollarView;
    /**
     * Local balance. onBilinCoinChanged sets it from the presenter, and onGiftSent lowers it right
     * after each send.
     */
    private long bilinCoinBalance = 0;
    private RechargePopUpDialog rechargeDialog;
    private TextView rechargeView;
    private View sendButtonView;
    private TextView dollarNotEnoughView;
    private TextView rechargeButtonView;
    private SendButtonController sendButtonController;
    private GiftComboView comboView;
    /**
     * Running combo total, sent as parameter.target and as the display target. A first send sets
     * it to 1, each successive click adds 1, and a combo pick jumps it to the chosen value.
     */
    private int comboCount;
    /**
     * Index of the shown tab: 0 gifts, 1 package, 2 boxes. The same numbers are used for
     * selectedGiftType, pageId in initViewFinish and clearType.
     */
    private int currentTab = 0;
    /**
     * Tab index the selected gift came from. Value 1 (package) skips the price shortage row, and
     * sendGift then requires a positive item count.
     */
    private int selectedGiftType = 0;
    private ToastDialog balanceDialog;

    /**
     * Null while nothing is selected. It is also cleared each time the panel is shown again.
     */
    @Nullable
    private GiftModel.GiftItemData selectedGift;

    /**
     * Props keyed by gift id, because chargeFromProps looks them up by selectedGift.id. Stays null
     * until the presenter reports props through onUserPropsListChanged.
     */
    @Nullable
    private LongSparseArray<ToInfoRespData.UserProps> userPropsArray;

    @Nullable
    private StageUserProvider stageUserProvider;

    /**
     * Posted by handleSuccessiveSend and removed by cancelPendingSend. Running it sends the batch
     * collected so far.
     */
    private Runnable sendDelayRunnable = new Runnable() {
        @Override
        public void run() {
            flushPendingSend();
        }
    };
    /**
     * Send statistics are reported only when this is greater than zero, which needs a prior
     * setSrcStat call.
     */
    private int srcStat = 0;

    private ImageView adImageView;

    /**
     * Builds the three panes before any view exists, so setGiftPresenter and initViews can address
     * them. On a fresh instance the fields are still null, so all three checks pass.
     */
    public GiftParentPaneFragment() {
        if (packageFragment == null)
        {
            packageFragment = new PackagePaneFragment();
        }

        if (giftFragment == null)
        {
            giftFragment = new GiftPaneFragment1();
        }

        if (boxFragment == null) {
            boxFragment = new BoxPaneFragment();
        }
    }

    /**
     * Source value added to send statistics. Leaving it at 0 turns those reports off.
     */
    public void setSrcStat(int srcStat) {
        this.srcStat = srcStat;
    }

    public static GiftParentPaneFragment newInstance() {
        return new GiftParentPaneFragment();
    }

    /**
     * Supplies the stage users and their mic status. Without it, changeGiftReceiverUI leaves the
     * receiver list as it is and the first-send mic check is skipped.
     */
    public void setGiftParentPaneFragmentInterfance(StageUserProvider provider) {
        stageUserProvider = provider;
    }

    /**
     * Inflates the panel and reads the sender id and the batch switch. It fills the shared
     * GiftExpandInfo with the logged-in user's avatar and nickname; onGiftSent later adds medal
     * and VIP data to it. initViews needs rootView, so it runs after inflation. setClickable makes
     * the root consume taps on empty panel areas so they do not reach the views beneath.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gift_pane, container, false);
        senderId = UserIdProvider.getMyUserIdInt();
        batchSendEnabled = DebugConfig.delaySendSuccessiveGift;

        User user = UserManager.getInstance().getCurrentLoginUser();
        giftDisplayExtra = new GiftExpandInfo();
        if (user != null) {
            giftDisplayExtra.setSmallHeadUrl(user.getSmallUrl());
            giftDisplayExtra.setNickname(user.getNickname());
        }

        initViews();
        rootView.setClickable(true);
        return rootView;
    }

    /**
     * Kept here and copied into giftDisplayExtra on every send in onGiftSent. setViplevel works
     * the same way.
     */
    public void setVipBackgroundUrl(String vipBackgroundUrl) {
        this.vipBackgroundUrl = vipBackgroundUrl;
    }

    public void setViplevel(int viplevel) {
        this.vipLevel = viplevel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each resume rebuilds the receiver list and asks the presenter for a new balance and props
     * list. The answers come back through the listener registered in setGiftPresenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeGiftReceiverUI();

        if (presenter == null) {
            RestartApp.restart();
        }
        presenter.queryPurse();
        presenter.loadToInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When hidden, only the combo state is reset. When shown again, all three panes drop their
     * selection and selectedGift is cleared, so the send button and the shortage row start from no
     * selection. The balance is queried again only if the presenter reports it unavailable, while
     * props are always reloaded.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // release 送礼ui相关的状态 如:combo
            sendButtonController.reset();

            return;
        }

        // 选中的礼物要被清除
        if (giftFragment != null) {
            giftFragment.clearSelectedGift();
        }

        if (packageFragment != null) {
            packageFragment.clearSelectedGift();
        }

        if (boxFragment != null) {
            boxFragment.clearSelectedGift();
        }

        selectedGift = null;
        // 更新余额、余额不足提示等ui
        if (!presenter.isBilinIconAvailable()) {
            presenter.queryPurse();
        }

        presenter.loadToInfo();
        updateBalanceUi(selectedGiftType);

        changeGiftReceiverUI();
    }

    /**
     * Only the pane on the current tab may change the indicator, so hidden panes reporting their
     * page counts do not overwrite it. A count of 0 hides the indicator.
     */
    @Override
    public void setFlowIndicator(int count, int pageid) {
        if (currentTab == pageid) {
            if (count > 0) {
                flowIndicator.setVisibility(View.VISIBLE);
                flowIndicator.setMaxNum(count);
            } else {
                flowIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Positions are ignored while the indicator is hidden, for example after a pane reported zero
     * pages.
     */
    @Override
    public void setFlowIndicatorSelectedPos(int position) {
        if (flowIndicator.getVisibility() == View.VISIBLE) {
            flowIndicator.setSelectedPos(position);
        }
    }

    /**
     * Chooses between the normal balance row and the shortage row. The shortage row shows only
     * when all of these hold: a gift is selected, giftType matches the tab it came from, it is not
     * a package item (type 1), and the balance is below its price. Every other case shows the
     * balance, the recharge link and the arrow. The send button reappears only if the controller
     * reports it visible, and the shortage case always hides it.
     */
    private void updateBalanceUi(int giftType) {
        if (myBilinDollarView == null)return;

        if (selectedGift != null && selectedGiftType == giftType &&
                selectedGiftType != 1) {
            if (selectedGift == null || bilinCoinBalance >= selectedGift.price)
            {
                myBilinDollarView.setVisibility(View.VISIBLE);
                myBilinDollarView.setText(String.valueOf(bilinCoinBalance));
                rechargeView.setVisibility(View.VISIBLE);
                if (sendButtonController.isSendButtonVisible()) {
                    sendButtonView.setVisibility(View.VISIBLE);
                }
                View v = rootView.findViewById(R.id.recharge_arrow);
                v.setVisibility(View.VISIBLE);
                dollarNotEnoughView.setVisibility(View.GONE);
                rechargeButtonView.setVisibility(View.GONE);
            } else {
                myBilinDollarView.setVisibility(View.GONE);
                rechargeView.setVisibility(View.GONE);
                sendButtonView.setVisibility(View.GONE);
                View v = rootView.findViewById(R.id.recharge_arrow);
                v.setVisibility(View.GONE);

                dollarNotEnoughView.setVisibility(View.VISIBLE);
                rechargeButtonView.setVisibility(View.VISIBLE);

                // The color span covers only the missing amount. Its start is the length of the
                // head text (7 characters) and its end adds the digits. For example, price 100 and
                // balance 30 give a difference of 70, so characters 7 to 9 are colored.
                String leftHead = "余额不足，还差";
                String priceStr = ((selectedGift.price - bilinCoinBalance) + "");
                String leftEnd = "比邻币";
                SpannableString ss = new SpannableString(leftHead + priceStr + leftEnd);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6868")),
                        leftHead.length(),    //start
                        leftHead.length()+priceStr.length(),    //end
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                dollarNotEnoughView.setText(ss);
            }
        } else {
            myBilinDollarView.setVisibility(View.VISIBLE);
            myBilinDollarView.setText(String.valueOf(bilinCoinBalance));
            rechargeView.setVisibility(View.VISIBLE);
            if (sendButtonController.isSendButtonVisible()) {
                sendButtonView.setVisibility(View.VISIBLE);
            }
            View v = rootView.findViewById(R.id.recharge_arrow);
            v.setVisibility(View.VISIBLE);
            dollarNotEnoughView.setVisibility(View.GONE);
            rechargeButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the receiver list from the provider. It keeps only users that are non-null and have
     * a nonzero id and a nonzero mic status. If the chosen receiver is among them, its position in
     * the kept list becomes the selected index. For example, with A at mic status 0, B and C on
     * mic and C chosen, the list shows [B, C] with index 1.
     */
    public void changeGiftReceiverUI() {

        receiverLayout.setVisibility(View.VISIBLE);
        List<StageUser> dataList = null;
        boolean isEcistsChoose = false;
        if (stageUserProvider != null) {
            dataList = stageUserProvider.getStageUsers();
            List<StageUser> showList = new LinkedList<>();

            //去除dataList中无效的StageUser,和没有在麦上的
            for (int index = 0; index < dataList.size(); index++) {
                StageUser stageUser = dataList.get(index);
                if (stageUser == null) {
                    continue;
                }

                if (stageUser.getMikestatus() == 0 || stageUser.getUserId() == 0) {
                    continue;
                }

                showList.add(stageUser);
                if (stageUser.getUserId() == selectedReceiverId) {
                    receiverAdapter.setSelectedIndex(showList.size() - 1);
                    selectedReceiver = stageUser;
                    isEcistsChoose = true;
                }
            }

            // Falls back when no id was chosen or the chosen user was filtered out. For example,
            // if C from the case above leaves the stage, B at index 0 becomes the receiver. An
            // empty list clears both the id and the user.
            if (selectedReceiverId == 0 || isEcistsChoose == false) {
                if (showList.size() > 0) {
                    selectedReceiver = showList.get(0);
                    selectedReceiverId = selectedReceiver.getUserId();
                    receiverAdapter.setSelectedIndex(SEND_POSITION_BOTTOM);
                } else {
                    selectedReceiverId = 0;
                    selectedReceiver = null;
                }
            }
            receiverAdapter.setStageUsers(showList);
            receiverAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flushes a waiting batch before the new gift replaces selectedGift. buildSendParameter reads
     * the gift id when the batch goes out, and the queued clicks belong to the old gift. The combo
     * is then reset, and the first-send button is enabled only when a gift is selected.
     */
    @Override
    public void selectedItemChanged(GiftModel.GiftItemData giftItemData, int giftType) {
        AppLogUtil.info("GiftParentPaneFragment", "selectedItemChanged gift id:" + (giftItemData != null ? giftItemData.id : null) + ";type:" + giftType);
        cancelPendingSend(true);
        selectedGift = giftItemData;
        selectedGiftType = giftType;

        sendButtonController.reset();
        if (giftItemData == null) {
            sendButtonController.setFirstSendButtonEnable(false);
        } else {
            sendButtonController.setFirstSendButtonEnable(true);
        }

        updateBalanceUi(giftType);
    }

    /**
     * clearType is the tab whose selection stays. 0 keeps the gift pane and clears package and
     * box, 1 keeps package, and 2 keeps box. Any other value clears nothing.
     */
    @Override
    public void clearSelected(int clearType) {
        if (clearType == 0) {
            if (packageFragment != null) {
                packageFragment.clearSelectedGift();
            }

            if (boxFragment != null) {
                boxFragment.clearSelectedGift();
            }
        } else if (clearType == 1) {
            if (giftFragment != null) {
                giftFragment.clearSelectedGift();
            }

            if (boxFragment != null) {
                boxFragment.clearSelectedGift();
            }
        } else if (clearType == 2) {
            if (packageFragment != null) {
                packageFragment.clearSelectedGift();
            }

            if (giftFragment != null) {
                giftFragment.clearSelectedGift();
            }
        }
    }

    /**
     * 关联viewHost和presenter 即礼物列表的加载,购买信息等同步到了{@link GiftPresenterBase}
     */
    @Override
    public void setGiftPresenter(GiftPresenterBase presenter) {
        // The listener feeds presenter events into this fragment. Initialization fills all three
        // panes and cache changes redraw them. Balance changes copy the amount into
        // bilinCoinBalance and redraw the balance row, and props changes rebuild the package list.
        // Pane selections are cleared after registering, so each pane starts with no selected
        // gift.
        super.setGiftPresenter(presenter);

        presenter.registerGiftView(new GiftPresenterBase.EmptyGiftEventListener() {

            @Override
            public void onGiftInitialized() {
                refreshGiftFragment();
                refreshPackageFragment();
                refreshBoxFragment();
            }

            @Override
            public void onCacheGiftDataChanged() {
                if (giftFragment != null) {
                    giftFragment.notifyDataChange();
                }

                if (packageFragment != null) {
                    packageFragment.notifyDataChange();
                }

                if (boxFragment != null) {
                    boxFragment.notifyDataChange();
                }
            }

            @Override
            public void onBilinCoinChanged() {
                bilinCoinBalance = presenter.getBilinCoinAmount();
                updateBalanceUi(selectedGiftType);
            }

            @Override
            public void onUserPropsListChanged() {
                updateUserProps();
            }

            @Override
            public void onOperationFailed(GiftModel.RESULT_CODE resultCode, String errorMsg) {
                String hintText = "";
                AppLogUtil.info("GiftParentPaneFragment", "onOperationFailed error:" + resultCode);
                boolean shouldShowToast = true;
                // Send failures go to onSendGiftFailed, which resets the combo and shows its own
                // message, so the toast here is skipped for them. Gift list and balance failures
                // get a fixed hint.
                switch (resultCode) {
                    case INIT_GIFT_LIST_FAILED:
                        hintText = "拉取礼物信息失败";
                        break;
                    case GET_BILIN_COIN_FAILED:
                        hintText = "拉取账户余额失败";
                        break;
                    case SEND_PAID_GIFT_FAILED:
                    case SEND_FREE_GIFT_FAILED:
                        onSendGiftFailed(resultCode, errorMsg);
                        shouldShowToast = false;
                        break;

                }
                if (shouldShowToast) {
                    showErrorToast(hintText, errorMsg);
                }
            }
        });

        if (giftFragment != null) {
            giftFragment.clearSelectedGift();
        }

        if (packageFragment != null) {
            packageFragment.clearSelectedGift();
        }

        if (boxFragment != null) {
            boxFragment.clearSelectedGift();
        }
    }

    /**
     * A pane calls this once its views exist, and only that pane's data is pushed. The gift and
     * box refreshes do nothing until the presenter is initialized, and onGiftInitialized covers
     * them after that.
     */
    @Override
    public void initViewFinish(int pageId) {
        if (pageId == 0) {
            refreshGiftFragment();
        } else if (pageId == 1) {
            refreshPackageFragment();
        } else if (pageId == 2) {
            refreshBoxFragment();
        }

    }

    /**
     * Resets the send button before any message, so a failed send also ends combo mode. A balance
     * shortage opens the balance dialog instead of a toast. A paid-gift failure queries balance
     * and props again, because onGiftSent already lowered them locally when the send was issued. A
     * null code uses the generic text.
     */
    public void onSendGiftFailed(GiftModel.RESULT_CODE resultCode, String errorMsg) {
        sendButtonController.reset();

        AppLogUtil.info("GiftParentPaneFragment", "onSendGiftFailed:" + resultCode + "; errorMsg:" + errorMsg);
        String hintText;
        if (resultCode != null) {
            switch (resultCode) {
                //若显示余额不足弹窗，可不提示失败
                case BALANCE_NOT_ENOUGH:
                    showBalanceNotEnoughDialog();
                    return;
                case FREE_COUNT_NOT_ENOUGH:
                    hintText = "免费礼物数量不足";
                    break;
                case SEND_PAID_GIFT_FAILED:
                    presenter.queryPurse();
                    presenter.loadToInfo();
                    hintText = "发送收费礼物失败";
                    break;
                case SEND_FREE_GIFT_FAILED:
                    hintText = "发送免费礼物失败";
                    break;
                default:
                    hintText = "发送礼物失败";
                    break;
            }
        } else {
            hintText = "发送礼物失败";
        }
        showErrorToast(hintText, errorMsg);
    }

    /**
     * Adds errorMsg in parentheses only when the debug switch is on, for example the hint plus
     * "(timeout)". Otherwise only the fixed hint is shown.
     */
    public void showErrorToast(String baseText, String errorMsg) {

        String show = baseText;
        if (DebugConfig.uriSwitchEnabled && errorMsg != null) {
            show = show + "(" + errorMsg + ")";
        }

        ToastUtils.showToast(show);
    }

    /*--------------------------------------------------初始化ui--------------------------------------------*/

    private void initViews() {
        // Order matters here. The send controls and the balance view must exist before
        // applyBrownTheme colors them. The panes must be added before initGiftTags selects the
        // gift tab and hides the other two, and selectGiftTab uses sendButtonController and the
        // balance views created here.
        initSendControls();
        initBilinDollar();

        flowIndicator = (FlowIndicator) rootView.findViewById(R.id.pager_indicator);
        // In audio mode the indicator switches to the black60 and black30 colors.
        if (audioMode) {
            int brown60 = R.color.black60;
            int brown30 = R.color.black30;
            flowIndicator.setColorResId(brown60, brown30);
        }

        applyBrownTheme();

        // All three panes share one container, and hide/show switches between them later. The tab
        // transaction from initGiftTags runs after this one because fragment transactions run in
        // commit order.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.content_layout, packageFragment);
        ft.add(R.id.content_layout, boxFragment);
        ft.add(R.id.content_layout, giftFragment);
        ft.commit();

        initGiftTags();
        initReceiverList();
    }

    /**
     * Wires the recharge link, the send controller and the shortage recharge button. The
     * controller reports three events to the listener: first clicks, successive clicks in combo
     * mode, and combo target picks.
     */
    private void initSendControls() {
        rechargeView = (TextView) rootView.findViewById(R.id.recharge);
        rechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordAgent.recordRealTimeClick("339-3321");
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10170006, new String[]{"1"});
                showRechargePopUpDialog(0);
            }
        });

        sendButtonView = rootView.findViewById(R.id.send_bt);
        comboView = (GiftComboView) rootView.findViewById(R.id.view_combo_view);
        sendButtonController = new SendButtonController(sendButtonView, comboView);

        sendButtonController.setSendOperationListener(new SendOperationListener() {
            @Override
            public void onFirstSendClicked() {
                AppLogUtil.info("GiftParentPaneFragment", "onFirstSendClicked " + (selectedGift == null));

                // Checks run in this order: a room host, a selected gift, a receiver, and, when a
                // provider exists, that the receiver is still on mic. Any failure shows a toast
                // and sends nothing.
                if (RoomData.getInstance().getHostUid() <= 0) {
                    ToastUtils.showToast(R.string.send_gift_no_host);
                    return;
                }
                if (selectedGift == null) {
                    ToastUtils.showToast("请选择礼物");
                    return;
                }

                if (selectedReceiverId == 0 || selectedReceiver == null) {
                    ToastUtils.showToast("请选择送礼用户");
                    return;
                }

                if (stageUserProvider != null) {
                    if (!stageUserProvider.isInMic(selectedReceiver.getUserId())) {
                        ToastUtils.showToast("你要送礼的用户不在麦上，暂时不能给他送礼哦");
                        return;
                    }
                }

                // A first send carries one gift. sendGift copies pendingSendCount into comboCount,
                // so the combo starts at 1.
                pendingSendCount = 1;
                sendIncrement = 1;

                if (srcStat > 0) {
                    StatisticsReporter
                            .reportTimesEvent(StatisticsReporter.code10080004, new String[]{String.valueOf(selectedGift.id), String.valueOf(srcStat), String.valueOf(getHostUserId()), String.valueOf(currentTab+1) /*类型从1开始*/, (RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2"), String.valueOf(RoomData.getInstance().currentHotLineId())});
                }

                sendGift(SEND_TYPE.FIRST_SEND);

                // Only gifts flagged successive switch the button into combo mode; other gifts
                // stay single-send.
                if (selectedGift.successive) {
                    sendButtonController.turnToComboMode();
                }
            }

            @Override
            public void onComboSendClicked(int comboValue) {
                AppLogUtil.info("GiftParentPaneFragment", "onComboSendClicked comboValue:" + comboValue);
                if (RoomData.getInstance().getHostUid() <= 0) {
                    ToastUtils.showToast(R.string.send_gift_no_host);
                    return;
                }
                // Picks at or below the current total are ignored, because only the difference
                // above it is sent.
                if (comboValue <= comboCount) {
                    return;
                }
                // Sends the scheduled flush now, so clicks still waiting in the batch go out
                // before this jump.
                cancelPendingSend(true);
                // Example: comboCount 4 and a pick of 10 give sendIncrement 6. The flush above
                // left pendingSendCount at 0, so the request carries count 6 and target 10.
                sendIncrement = comboValue - comboCount;
                pendingSendCount += sendIncrement;
                comboCount = comboValue;

                if (srcStat > 0 && selectedGift != null) {
                    StatisticsReporter
                            .reportTimesEvent(StatisticsReporter.code10080004, new String[]{String.valueOf(selectedGift.id), String.valueOf(srcStat), String.valueOf(getHostUserId()), String.valueOf(currentTab+1) /*类型从1开始*/, (RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2"), String.valueOf(RoomData.getInstance().currentHotLineId())});
                }

                sendGift(SEND_TYPE.TARGET_SEND);
            }

            @Override
            public void onSuccessiveSendClicked() {
                AppLogUtil.info("GiftParentPaneFragment", "onSuccessiveSendClicked targetCount:" + comboCount);
                if (RoomData.getInstance().getHostUid() <= 0) {
                    ToastUtils.showToast(R.string.send_gift_no_host);
                    return;
                }

                // Each successive click adds one. comboCount and pendingSendCount move forward
                // only in handleSuccessiveSend, after the state check passes.
                sendIncrement = 1;

                if (srcStat > 0 && selectedGift != null) {
                    StatisticsReporter
                            .reportTimesEvent(StatisticsReporter.code10080004, new String[]{String.valueOf(selectedGift.id), String.valueOf(srcStat), String.valueOf(getHostUserId()), String.valueOf(currentTab+1) /*类型从1开始*/, (RoomData.getInstance().getRoomTemplateType() == 3 ? "1" : "2"), String.valueOf(RoomData.getInstance().currentHotLineId())});
                }

                sendGift(SEND_TYPE.SUCCESSIVE_SEND);
            }
        });

        dollarNotEnoughView = (TextView) rootView.findViewById(R.id.dollar_not_enough_tv);
        rechargeButtonView = (TextView) rootView.findViewById(R.id.recharge_bt);
        rechargeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordAgent.recordRealTimeClick("339-3321");

                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080012, new String[]{
                        String.valueOf(RoomData.getInstance().currentHotLineId()),
                        String.valueOf(RoomData.getInstance().getHostUid())
                });

                // The dialog gets the shortfall for the selected gift, for example 70 for price
                // 100 and balance 30. With no gift selected it gets 0.
                long needBilinCoinAmount = selectedGift == null ? 0 : selectedGift.price - bilinCoinBalance;
                showRechargePopUpDialog((int) needBilinCoinAmount);
            }
        });
    }

    private void initBilinDollar() {
        myBilinDollarView = (TextView) rootView.findViewById(R.id.my_bilin_dollar);
        myBilinDollarView.setText(String.valueOf(bilinCoinBalance));
    }

    /**
     * In audio mode the balance text, recharge text and arrow use the brown resources. Otherwise
     * the layout defaults stay.
     */
    private void applyBrownTheme() {
        if (audioMode) {
            Resources resources = getResources();
            myBilinDollarView.setTextColor(resources.getColor(R.color.gift_brown));
            rechargeView.setTextColor(resources.getColor(R.color.gift_brown));
            ((ImageView) rootView.findViewById(R.id.recharge_arrow)).setImageDrawable(resources.getDrawable(R.drawable.right_arrow_for_audio));
        }
    }

    /**
     * Records the balance before the dialog opens, giving the presenter a value to compare after
     * recharge. One dialog instance is reused, with only the needed amount updated.
     */
    public void showRechargePopUpDialog(int rechargeAmount) {
        if (presenter != null) {
            presenter.setPurseAmountBeforeRecharge(bilinCoinBalance);
        }
        if (rechargeDialog == null) {
            rechargeDialog = new RechargePopUpDialog(getActivity(), rechargeAmount);
        } else {
            rechargeDialog.setNeedBilinCoinAmount(rechargeAmount);
        }

        rechargeDialog.show();
    }

    /**
     * Every send goes through this gate. It stops when there is no network, no gift, or a package
     * item with no count left. Otherwise it asks the gift for its state, using the balance,
     * sendIncrement and props. Only CAN_BE_SENT dispatches by type, then calls onGiftSent with
     * sendIncrement; any other state goes to onSendGiftFailed.
     */
    private void sendGift(SEND_TYPE type) {
        AppLogUtil.info("GiftParentPaneFragment", "sendGift type:" + type);
        if (!checkNetworkConnected()) {
            return;
        }
        if (selectedGift == null) {
            AppLogUtil.info("GiftParentPaneFragment", "selectedGift is null");
            return;
        }

        if (selectedGiftType == 1 && selectedGift.count <= 0) {
            AppLogUtil.info("GiftParentPaneFragment", "package gift count <= 0");
            ToastUtils.showToast("当前选中的包裹数量不足，请选择其它礼物");
            return;
        }

        GiftModel.RESULT_CODE state = null;
        if (selectedGift != null) {
            state = selectedGift.getGiftItemState(bilinCoinBalance, sendIncrement, userPropsArray);
        }
        if (state == GiftModel.RESULT_CODE.CAN_BE_SENT) {
            switch (type) {
                // comboCount takes the first count (1) before the parameter is built, so target
                // equals count. pendingSendCount is cleared once the request is issued.
                case FIRST_SEND:
                    comboCount = pendingSendCount;
                    sendFirstGift();
                    pendingSendCount = 0;
                    break;
                case SUCCESSIVE_SEND:
                    handleSuccessiveSend();
                    break;
                case TARGET_SEND:
                    sendTargetGift();
                    break;
            }
            onGiftSent(sendIncrement);
        } else {
            onSendGiftFailed(state, null);
        }
    }

    /**
     * A new groupId starts a new combo group, which the later successive and target sends share.
     */
    private void sendFirstGift() {
        incrementGroupId();
        GiftModel.GiftSentParameter parameter = buildSendParameter();
        if (selectedGift != null) {
            presenter.sendPaidGift(parameter);
        }
    }

    /**
     * comboCount grows on each click even while batching, so the display target stays current
     * while the request waits. Batched example: after a first send, three clicks within two
     * seconds raise comboCount to 4 and pendingSendCount to 3 with one post, and the flush sends
     * count 3, target 4. Without batching each click sends count 1 at once.
     */
    private void handleSuccessiveSend() {
        comboCount++;

        // 开启延迟发送时先累计数量，延迟后一次发出
        if (batchSendEnabled) {
            pendingSendCount++;

            if (!delaySendScheduled) {
                rootView.postDelayed(sendDelayRunnable, SEND_DELAY_MILLIS);
                delaySendScheduled = true;
            }

        } else {
            pendingSendCount = 1;
            sendPendingGift();
            pendingSendCount = 0;
        }
    }

    private void sendPendingGift() {
        GiftModel.GiftSentParameter parameter = buildSendParameter();
        presenter.sendPaidGift(parameter);
    }

    /**
     * Sends the batch, then clears the count and the scheduled flag so the next click starts a new
     * delay.
     */
    private void flushPendingSend() {
        sendPendingGift();
        pendingSendCount = 0;
        delaySendScheduled = false;
    }

    /**
     * Does nothing unless batching is on, a flush is scheduled and clicks are waiting. It removes
     * the posted runnable first so the batch is not sent twice. It then sends at once, or with
     * shouldSend false only clears the flag and keeps the count.
     */
    private void cancelPendingSend(boolean shouldSend) {
        if (!batchSendEnabled || !delaySendScheduled || pendingSendCount <= 0) {
            return;
        }

        rootView.removeCallbacks(sendDelayRunnable);
        if (shouldSend) {
            flushPendingSend();
        } else {
            // flushPendingSend() 会重置标记,此处只重置标记就可以了
            delaySendScheduled = false;
        }
    }

    /**
     * Builds the request from the fields as they are at call time. The key joins the sender, the
     * selected gift and the shared groupId; count is pendingSendCount and target is comboCount.
     * The main receiver is the room host, or id 0 and an empty name when there is no host.
     */
    private GiftModel.GiftSentParameter buildSendParameter() {
        AppLogUtil.iSnapShot("GiftParentPaneFragment", "{" + groupId + ", " + pendingSendCount + ", " + comboCount + "}");

        GiftModel.GiftKey giftKey = new GiftModel.GiftKey();
        giftKey.senderId = senderId;
        if (selectedGift != null) {
            giftKey.giftId = selectedGift.id;
        }
        giftKey.groupId = groupId;

        GiftModel.GiftSentParameter parameter = new GiftModel.GiftSentParameter();
        parameter.key = giftKey;
        parameter.count = pendingSendCount;
        parameter.roomId = getRoomSid2();
        //主叫
        RoomUser user = RoomData.getInstance().getHost();
        if (user != null) {
            parameter.receiverId = user.getUserId();
            parameter.recvernickname = user.getNickname();
        } else {
            parameter.receiverId = 0;
            parameter.recvernickname = "";
        }
        //玩法
        switch (RoomData.getInstance().getBountyMode()) {
            // The three bounty modes map to playType 1 to 3. Any other mode gives 0 with no real
            // receiver.
            case OPENWITHOUTDIVIDED:
                parameter.playType = 1;
                break;
            case OPENWITHDIVIDED:
                parameter.playType = 2;
                break;
            case OPENALLDIVIDED:
                parameter.playType = 3;
                break;
            default:
                parameter.playType = 0;
                parameter.realRecveruid = 0;
                parameter.realRecvernickname = "";
                break;
        }
        //被叫
        if ((parameter.playType == 1 || parameter.playType == 2 || parameter.playType == 3)
                && selectedReceiver != null && selectedReceiver.getUserId() != 0) {
            // Reached only for play types 1 to 3 with a selected receiver whose id is nonzero.
            // Otherwise the else branch drops playType to 0. For example, a divided mode with no
            // selected receiver sends playType 0 to the host alone.
            parameter.realRecveruid = selectedReceiver.getUserId();
            parameter.realRecvernickname = selectedReceiver.getNickname();
        } else {
            parameter.playType = 0;
            parameter.realRecveruid = 0;
            parameter.realRecvernickname = "";
        }
        parameter.target = comboCount;

        return parameter;
    }

    /**
     * Sends pendingSendCount, which holds the jump set by onComboSendClicked, under the current
     * groupId, then clears that count.
     */
    private void sendTargetGift() {
        // 标记不重置
        sendPendingGift();
        pendingSendCount = 0;
    }

    private void incrementGroupId() {
        groupId++;
    }

    private int getRoomSid2() {
        return RoomData.getInstance().getRoomSid();
    }

    private int getHostUserId() {
        RoomUser user = RoomData.getInstance().getHost();
        if (user != null) {
            return user.getUserId();
        } else {
            return 0;
        }
    }

    /**
     * Returns false when offline; sendGift then stops and leaves the counters unchanged.
     */
    private boolean checkNetworkConnected() {
        return ContextUtil.checkNetworkConnection(true);
    }

    /**
     * Looks up the tab and ad views, wires the tab clicks, starts the ad request and opens on the
     * gift tab. Only the box tab shows the help entry; the gift and package tabs hide it.
     */
    private void initGiftTags() {
        adImageView     = (ImageView) rootView.findViewById(R.id.ad_image);
        giftTagView     = rootView.findViewById(R.id.ll_gift_tag);
        giftIconView    = rootView.findViewById(R.id.tv_gift_icon);
        giftTextView    = rootView.findViewById(R.id.tv_gift_text);
        packageIconView = rootView.findViewById(R.id.tv_package_icon);
        packageTextView  = rootView.findViewById(R.id.tv_package_text);
        boxIconView = rootView.findViewById(R.id.tv_box_icon);
        boxTextView = rootView.findViewById(R.id.tv_box_text);
        packageTagView = rootView.findViewById(R.id.ll_package_tag);
        boxTagView = rootView.findViewById(R.id.ll_box_tag);
        boxTagHelpView = rootView.findViewById(R.id.ll_box_tag_help);

        giftTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGiftTab();
                boxTagHelpView.setVisibility(View.GONE);
            }
        });

        boxTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBoxTab();
                boxTagHelpView.setVisibility(View.VISIBLE);
                String hotlineId = String.valueOf(RoomData.getInstance().currentHotLineId());
                RoomUser host = RoomData.getInstance().getHost();
                String hostId;
                if(host != null){
                    hostId = String.valueOf(host.getUserId());
                }
                else{
                    hostId = "0";
                }
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080011, new String[]{hotlineId, hostId, "2"});
            }
        });
        boxTagHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://help.example/instruction/#/box";
                NavigationUtils.toWeb(getActivity(), url);
            }
        });

        packageTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxTagHelpView.setVisibility(View.GONE);
                selectPackageTab();
                StatisticsReporter.reportTimesEvent(StatisticsReporter.code10180026, null);
            }
        });
        getGiftAdInfo();
        selectGiftTab();
    }

    /**
     * Fetches the ad config stored under the key giftBarAd. The ad shows only when image and
     * jumpUrl are non-empty. Missing fields throw, and the catch hides the ad, as does a failed
     * request. On click, the one fixed jumpUrl combined with jumpType 2 opens the recharge dialog,
     * and jumpType 1 opens jumpUrl as a web page. Other combinations only report the click.
     */
    public void getGiftAdInfo(){
        String url  = ContextUtil.makeUrlAfterLogin("getConfigByKey.do");
        HttpPoster.post(new ResultCallback(String.class) {
            @Override
            protected boolean onSuccess(Object result) {
                String response = (String) result;
                try{
                    JSONObject object = new JSONObject(response);
                    JSONObject giftBarAd = object.getJSONObject("giftBarAd");
                    final String image = giftBarAd.getString("image");
                    final int jumpType = giftBarAd.getInt("jumpType");
                    final String jumpUrl = giftBarAd.getString("jumpUrl");
                    if(TextUtils.isEmpty(image) || TextUtils.isEmpty(jumpUrl)){
                        adImageView.setVisibility(View.GONE);
                        return false;
                    }
                    adImageView.setVisibility(View.VISIBLE);

                    ImageLoader2.load(image, adImageView);
                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10080015, null);
                            if("renviren://live/recharge".equals(jumpUrl) && jumpType == 2){
                                showRechargePopUpDialog(0);
                            }
                            else if(jumpType == 1){
                                DispatchPageHelper.turnWebPage(getActivity(), jumpUrl);
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    adImageView.setVisibility(View.GONE);
                }

                return false;
            }

            @Override
            protected boolean onFail(String msg) {
                adImageView.setVisibility(View.GONE);
                return false;
            }
        }, url, "getGiftAdInfo",
                false,
                "getGiftAdInfo",
                Request.Priority.NORMAL,
                new Object[]{"key","giftBarAd","REQUEST_TYPE", "GET"});
    }

    /**
     * Sets up the horizontal receiver list. Tapping a different user flushes the batch first:
     * buildSendParameter reads selectedReceiver when the batch goes out, and the queued clicks
     * were aimed at the old receiver. The combo is then reset. Tapping the current receiver
     * changes nothing.
     */
    private void initReceiverList() {
        receiverLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift_receiver_item);
        receiverRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_gift_receiver);
        receiverRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        receiverAdapter = new GiftReceiverAdapter(getContext(), new GiftReceiverAdapter.ReceiverClickCallback() {
            @Override
            public void onClickUser(StageUser stageUser) {
                if (selectedReceiverId != stageUser.getUserId()) {
                    cancelPendingSend(true);
                    selectedReceiver = stageUser;
                    selectedReceiverId = selectedReceiver.getUserId();
                    sendButtonController.reset();
                }
            }
        });
        receiverRecyclerView.setAdapter(receiverAdapter);
    }

    /**
     * Only stores the id. The next changeGiftReceiverUI selects that user if they are on mic, and
     * otherwise falls back to the first listed user.
     */
    public void setSelectGiftReceiver(int userId) {
        this.selectedReceiverId = userId;
    }

    /**
     * Each tab method sets currentTab before updateTabSelection reads it, then shows only its own
     * pane and lets it redraw the indicator. It also refreshes the balance row with the tab index.
     * commitAllowingStateLoss lets the switch run even after state is saved, without throwing.
     */
    private void selectGiftTab() {
        currentTab = 0;
        updateTabSelection();
        getChildFragmentManager().beginTransaction().hide(packageFragment).hide(boxFragment).show(giftFragment).commitAllowingStateLoss();
        giftFragment.updateFlowIndicator();
        updateBalanceUi(0);
    }

    private void selectPackageTab() {
        currentTab = 1;
        updateTabSelection();
        getChildFragmentManager().beginTransaction().hide(giftFragment).hide(boxFragment).show(packageFragment).commitAllowingStateLoss();
        packageFragment.updateFlowIndicator();
        updateBalanceUi(1);
    }

    private void selectBoxTab() {
        currentTab = 2;
        updateTabSelection();
        getChildFragmentManager().beginTransaction().hide(giftFragment).hide(packageFragment).show(boxFragment).commitAllowingStateLoss();
        boxFragment.updateFlowIndicator();
        updateBalanceUi(2);
    }

    /**
     * Resets the combo on every tab change, then marks only the current tab's container, icon and
     * text as selected.
     */
    private void updateTabSelection() {
        resetSendButton();

        if (currentTab == 0) {
            giftTagView.setSelected(true);
            giftIconView.setSelected(true);
            giftTextView.setSelected(true);
            packageTagView.setSelected(false);
            packageIconView.setSelected(false);
            packageTextView.setSelected(false);
            boxTagView.setSelected(false);
            boxIconView.setSelected(false);
            boxTextView.setSelected(false);
        } else if (currentTab == 1) {
            giftTagView.setSelected(false);
            giftIconView.setSelected(false);
            giftTextView.setSelected(false);
            boxTagView.setSelected(false);
            boxIconView.setSelected(false);
            boxTextView.setSelected(false);
            packageTagView.setSelected(true);
            packageIconView.setSelected(true);
            packageTextView.setSelected(true);
        } else if (currentTab == 2) {
            giftTagView.setSelected(false);
            giftIconView.setSelected(false);
            giftTextView.setSelected(false);
            boxTagView.setSelected(true);
            boxIconView.setSelected(true);
            boxTextView.setSelected(true);
            packageTagView.setSelected(false);
            packageIconView.setSelected(false);
            packageTextView.setSelected(false);
        }
    }

    private void resetSendButton() {
        sendButtonController.reset();
    }

    /**
     * Clears the field after dismissing, so showBalanceNotEnoughDialog can build a new dialog
     * later.
     */
    private void dismissBalanceDialog() {
        if (balanceDialog != null) {
            balanceDialog.dismiss();
            balanceDialog = null;
        }
    }

    /**
     * These privilege and medal values are copied into giftDisplayExtra on each send in
     * onGiftSent.
     */
    public String getUserPrivilege() {
        return userPrivilege;
    }

    public void setUserPrivilege(String userPrivilege) {
        this.userPrivilege = userPrivilege;
    }

    public String getMedalImageUrl() {
        return medalImageUrl;
    }

    public void setMedalImageUrl(String medalImageUrl) {
        this.medalImageUrl = medalImageUrl;
    }

    public String getMedalText() {
        return medalText;
    }

    public void setMedalText(String medalText) {
        this.medalText = medalText;
    }

    public int getMedalHostId() {
        return medalHostId;
    }

    public void setMedalHostId(int medalHostId) {
        this.medalHostId = medalHostId;
    }

    /**
     * Allows one dialog at a time: the field blocks a second one. Both buttons clear the field so
     * a later shortage can open it again, and the confirm button also opens the purse page.
     */
    private void showBalanceNotEnoughDialog() {
        if (balanceDialog != null) {
            return;
        }

        AppLogUtil.info("GiftParentPaneFragment", "BalanceNOtEnough 比邻币余额不足");

        balanceDialog = new ToastDialog(getActivity(), null, "比邻币余额不足,请先充值后再赠送", "充值", "取消", null, new ToastDialog.ConfirmListener() {
            @Override
            public void onPositiveClick() {
                balanceDialog = null;
                MyPurseActivity.skipTo(getActivity());
            }
        }  , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceDialog = null;
            }
        });
    }

    /**
     * Flushes any waiting batched clicks so they still go out, then dismisses the balance dialog.
     */
    @Override
    public void release() {

        cancelPendingSend(true);

        dismissBalanceDialog();
    }

    /**
     * Does nothing until the presenter is initialized; onGiftInitialized calls it again at that
     * point. refreshBoxFragment follows the same rule with the box list.
     */
    private void refreshGiftFragment() {
        if (giftFragment == null) {
            return;
        }

        if (presenter == null || !presenter.isInitialized()) {
            return;
        }

        giftFragment.setGiftData(presenter.getGiftList(), audioMode);
    }

    private void refreshBoxFragment() {
        if (boxFragment == null) {
            return;
        }

        if (presenter == null || !presenter.isInitialized()) {
            return;
        }

        boxFragment.setGiftData(presenter.getBoxGiftList(), audioMode);
    }

    /**
     * The package list comes from props and the full gift list, not from presenter state, so it
     * can run before initialization. With no props or no gifts, the pane receives null.
     */
    private void refreshPackageFragment() {
        if (packageFragment == null) {
            return;
        }

        List<GiftModel.GiftItemData> packageList = filterGiftsByProps(userPropsArray);

        packageFragment.setGiftData(packageList, audioMode);
    }

    /**
     * Passes the count just sent for this gift id to the package pane.
     */
    private void updatePackageData(int packageId, int changedFreeGiftCount) {
        if (packageFragment == null) {
            return;
        }

        packageFragment.updateDataByPackageId(packageId, changedFreeGiftCount);
    }

    /**
     * Replaces the local props array with the one from the presenter, then rebuilds the package
     * list from it.
     */
    private void updateUserProps() {
        userPropsArray = presenter.cloneUserProps();
        refreshPackageFragment();
    }

    /**
     * 从全部礼物中取出用户道具对应的礼物,并写入道具数量
     */
    @Nullable
    private List<GiftModel.GiftItemData> filterGiftsByProps(LongSparseArray<ToInfoRespData.UserProps> userPropsArray) {
        // Sets count directly on the items returned by getAllGift. Items follow the props array's
        // ascending key order, and props whose id matches no gift are skipped. Example: props id 5
        // with count 3, and gift 5 known, yields gift 5 with count 3.
        List<GiftModel.GiftItemData> packageList = null;
        List<GiftModel.GiftItemData> allGifts = GiftListInitializer.getAllGift();

        if (CollectionUtil.empty(allGifts) || userPropsArray == null) {
            return null;
        }

        packageList = new ArrayList<>();

        Map<Integer, GiftModel.GiftItemData> currentGiftMap = buildGiftMap(allGifts);
        int size = userPropsArray.size();
        for (int i = 0; i < size; i++) {
            ToInfoRespData.UserProps props = userPropsArray.valueAt(i);
            if (props == null) {
                continue;
            }
            GiftModel.GiftItemData item = currentGiftMap.get(props.getPropsId());
            if (item != null) {
                item.count = props.getCount();
                packageList.add(item);
            }
        }

        return packageList;
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    private Map<Integer, GiftModel.GiftItemData> buildGiftMap(@NonNull List<GiftModel.GiftItemData> allGifts) {
        // When two gifts share an id, the later one overwrites the earlier one in the map.
        Map<Integer, GiftModel.GiftItemData> currentGiftMap = new HashMap<>();
        for (GiftModel.GiftItemData item : allGifts) {
            currentGiftMap.put(item.id, item);
        }
        return currentGiftMap;
    }


    /**
     * Runs once a send passes its check, whether the request went out or is waiting in a batch. It
     * builds a display item with the same key as the request, using count as this click's
     * increment and comboCount as target, and attaches the sender extras. Gifts of type 14 are not
     * passed to onReceiveGiftNotice. A free gift outside the package tab lowers freeCount by one.
     * Otherwise props cover what they can and the balance drops by price times the rest.
     * FirstSendGiftEvent is posted on every call that gets past the null check.
     */
    private void onGiftSent(int count) {

        if (selectedGift == null) {
            return;
        }

        GiftModel.GiftKey key = new GiftModel.GiftKey(senderId, selectedGift.id, groupId);

        GiftModel.GiftDisplayItemData displayItemData = new GiftModel.GiftDisplayItemData(key);
        displayItemData.count = count;
        displayItemData.target = comboCount;

        giftDisplayExtra.setPrivilegeUrl(userPrivilege);
        giftDisplayExtra.setMedalImageUrl(medalImageUrl);
        giftDisplayExtra.setMedalText(medalText);
        giftDisplayExtra.setMedalHostId(medalHostId);
        giftDisplayExtra.setHonorMedalImageUrl(HonorMedalAndNewUserMarkManager.mineHonorMedalUrl);
        giftDisplayExtra.setHonorMedalLevel(HonorMedalAndNewUserMarkManager.mineHonorMedalLevel);
        giftDisplayExtra.setIsNewUser(HonorMedalAndNewUserMarkManager.isNewUser);
        giftDisplayExtra.setHonorMedalListJsonStr(HonorMedalAndNewUserMarkManager.sUserMedalJson);
        giftDisplayExtra.setVipBackgroundUrl(vipBackgroundUrl);
        giftDisplayExtra.setViplevel(vipLevel);

        displayItemData.expand = giftDisplayExtra;

        if (selectedGift.type != 14) {
            presenter.onReceiveGiftNotice(displayItemData);
        }

        //减bilin币
        if (selectedGift.price == 0 && selectedGiftType != 1) {
            //免费数量减一
            selectedGift.freeCount--;
            if (giftFragment != null) {
                giftFragment.notifyDataChange();
            }
        } else {
            // 扣道具,获得剩余应该购买的数量
            int count1 = chargeFromProps(count);
            bilinCoinBalance -= selectedGift.price * count1;
            myBilinDollarView.setText(String.valueOf(bilinCoinBalance));
            updateBalanceUi(selectedGiftType);

            //更新背包数量
            updatePackageData(selectedGift.id, count);
            if (selectedGiftType == 1) {
                int chooseGiftCount = selectedGift.count;
            }

        }

        //标记用户首次赠送礼物
        EventBusHelper.getInstance().post(new FirstSendGiftEvent());
    }

    /**
     * Takes as many as possible from the selected gift's props and returns how many are still to
     * be paid; the props count is lowered in place. Example: 3 props, send 5, uses 3, props become
     * 0, returns 2. Sending 2 instead leaves 1 and returns 0. With no props array, no entry for
     * this gift or a null entry, it returns the full count.
     */
    private int chargeFromProps(int sendCount) {
        if (userPropsArray == null) {
            return sendCount;
        }

        if (selectedGift != null) {
            if (userPropsArray.indexOfKey(selectedGift.id) < 0) {
                return sendCount;
            }
        }

        ToInfoRespData.UserProps props = null;
        if (selectedGift != null) {
            props = userPropsArray.get(selectedGift.id);
        }

        if (props == null) {
            return sendCount;
        }

        int remainCount = 0, actualPropsCount = 0;
        int propsCount = props.getCount();

        if (sendCount <= propsCount) {
            actualPropsCount = sendCount;
            remainCount = 0;
        } else {
            actualPropsCount = propsCount;
            remainCount = sendCount - actualPropsCount;
        }
        props.setCount(props.getCount() - actualPropsCount);

        return remainCount;
    }

    /**
     * Set through setGiftParentPaneFragmentInterfance. getStageUsers must return a non-null list,
     * because changeGiftReceiverUI reads its size directly. isInMic is asked before each first
     * send.
     */
    public interface StageUserProvider {
        List<StageUser> getStageUsers();

        boolean isInMic(int userId);
    }
}
