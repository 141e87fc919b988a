/*
 * Runs the gift part of a room screen: a gift display, a gift picker pane, a host gift list for a
 * host, and valuable-gift animations played through a controller. initView must run before
 * initData, because initData hands the views found in initView to the controller, and
 * syncPresenters reaches the display fragment that initView creates. A GiftPresenterHolder
 * supplies one shared GiftPresenterBase. Each time a new presenter appears, it is bound to the
 * gift button and pushed into every fragment and into the controller. Role events from the event
 * bus switch the module between host and non-host, which rebuilds the host list and the presenter.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.PrivilegeMedalEvent;
import com.zennorix.huijiao.hotline.official.data.RoleStatusHolder;
import com.zennorix.huijiao.hotline.room.bean.RoleWrapper;
import com.zennorix.huijiao.hotline.room.bean.StageUser;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMainModule;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftDisplayFragment;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftListForHostFragment;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftModel;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftParentPaneFragment;
import com.zennorix.huijiao.hotline.videoroom.gift.GiftPresenterBase;
import com.zennorix.huijiao.hotline.videoroom.gift.ValuableGiftViewController;
import com.zennorix.huijiao.model.NamedCount;
import com.zennorix.huijiao.support.widget.button.TintImageButton;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftModule extends RoomModule {
    /**
     * Fixed at construction; it decides whether gift messages reach the audio message module and
     * whether fragments are put in audio mode.
     */
    private boolean isAudioMode = false;
    /**
     * Set in initView; the pane and the host list are both shown and hidden in this one container.
     */
    private int paneContainerId;

    //------gift showing part begins-----------
    private GiftPresenterBase giftPresenter;
    /**
     * Builds the presenter lazily; its callback is the only caller of bindPresenter.
     */
    private GiftPresenterHolder presenterHolder;
    /**
     * Exists only while the user is host, and changeCompere reads null here as the non-host state.
     */
    private GiftListForHostFragment hostGiftFragment;
    private GiftParentPaneFragment paneFragment;
    private GiftDisplayFragment displayFragment;
    private ValuableGiftViewController valuableGiftController;
    private SimpleDraweeView valuableGiftWebp;
    private SVGAImageView valuableGiftSvga;
    private FrameLayout valuableGiftContainer;
    private TextView svgaGiftTip;
    // 礼物按钮
    private TintImageButton giftButton;
    /**
     * Registered once in initData and unregistered in release; the null check stops a second
     * registration when initData runs again.
     */
    private EventHandler eventListener;

    public GiftModule(RoomActivity activity, boolean isAudioMode) {
        super(activity);
        this.isAudioMode = isAudioMode;
    }

    @Override
    protected void release() {
        super.release();
        presenterHolder.release();

        displayFragment.release();
        if (hostGiftFragment != null) {
            hostGiftFragment.release();
        }
        if (paneFragment != null) {
            paneFragment.release();
        }
        if (eventListener != null) {
            EventBusHelper.getInstance().unregist(eventListener);
            eventListener = null;
        }
    }

    @Override
    public void initView() {
        displayFragment = new GiftDisplayFragment();
        // Only the display fragment is shown here; the pane and host list are only created here
        // and are shown later on demand.
        showFragment(displayFragment, R.id.fragment_gift_display);
        ensureFragments();

        paneContainerId = R.id.fragment_gift_pane;

        valuableGiftWebp = (SimpleDraweeView) findViewById(R.id.valuable_gift_webp);
        valuableGiftSvga = (SVGAImageView) findViewById(R.id.valuable_gift_svga);
        svgaGiftTip = (TextView) findViewById(R.id.tv_svg_gift_tip);
        valuableGiftContainer = (FrameLayout) findViewById(R.id.rl_valuable_gift_svga);
        // Audio mode is applied after ensureFragments, and the host list is null when the user is
        // not host.
        if (isAudioMode) {
            if (hostGiftFragment != null) {
                hostGiftFragment.setAudioMode();
            }
            if (paneFragment != null) {
                paneFragment.setAudioMode();
            }
            displayFragment.setAudioMode();
        }
    }

    @Override
    public void initData() {
        super.initData();

        // When initData runs again, the earlier holder and its presenter are dropped before a new
        // holder is made.
        if (presenterHolder != null) {
            presenterHolder.release();
        }
        // The callback runs inside updatePresenter whenever the holder builds a presenter, so
        // giftPresenter is set and bound before updatePresenter returns.
        presenterHolder = new GiftPresenterHolder(RoomData.getInstance().isHost(), new GiftPresenterHolder.CreateCallback() {
            @Override
            public void onCreate(GiftPresenterBase presenter) {
                giftPresenter = presenter;
                bindPresenter();
            }
        });

        valuableGiftController = new ValuableGiftViewController(valuableGiftWebp, valuableGiftSvga, valuableGiftContainer, svgaGiftTip, activity);
        valuableGiftController.attachMessageView((TextView) findViewById(R.id.valuable_gift_message));
        valuableGiftController.attachPortraitView((ImageView) findViewById(R.id.batch_valuable_gift_portrait));

        // On the first call the holder has no presenter, so one is built, loads its gift list and
        // is passed to the fragments and the controller.
        refreshPresenter();
        if (eventListener == null) {
            eventListener = new EventHandler();
            EventBusHelper.getInstance().regist(eventListener);
        }
    }

    @Override
    protected void resetData() {
        super.resetData();
        //本方法只做数据重置，不能有其他与重置数据无关的操作

        giftPresenter.reset();
        displayFragment.reset();
        refreshPresenter();
    }

    /**
     * Compares by identity, and previousPresenter is read before updatePresenter because the
     * create callback may already overwrite giftPresenter. Example: on the first call previous is
     * null and the holder builds P; P differs from null, so P loads its list and is synced. A
     * later call returns P again, so the block is skipped.
     */
    private void refreshPresenter() {
        GiftPresenterBase previousPresenter = giftPresenter;
        giftPresenter = presenterHolder.updatePresenter();
        if (giftPresenter != previousPresenter) {
            giftPresenter.initGiftList();
            syncPresenters();
            valuableGiftController.setGiftPresenter(giftPresenter);
        }
    }

    //--------------------新官方厅相关开始----------------------

    public void setIsHostForOfficialWhenChangeCompere(boolean isHost) {
        changeCompere(isHost);
    }

    /**
     * Forces a new presenter for the given role. Clearing the holder's slot makes updatePresenter
     * call createPresenter, which reads the host flag set just below and fires the bind callback.
     */
    private void rebuildPresenter(boolean isHost) {
        if (presenterHolder == null) {
            return;
        }
        presenterHolder.presenter = null;
        if (giftPresenter != null) {
            // The replaced presenter is taken off the event bus so it no longer reacts to room
            // events.
            EventBusHelper.getInstance().unregist(giftPresenter);
        }
        if (presenterHolder instanceof GiftPresenterHolder) {
            presenterHolder.setHost(isHost);
        }
        giftPresenter = presenterHolder.updatePresenter();
        AppLogUtil.d("testing_gift_module", "giftpresenter is null:" + (giftPresenter == null));

        // Unlike refreshPresenter, there is no identity check here, because the slot was cleared
        // and the presenter is always new.
        giftPresenter.initGiftList();
        syncPresenters();
        valuableGiftController.setGiftPresenter(giftPresenter);
    }

    //--------------------新官方厅相关结束----------------------

    private void bindPresenter() {
        // Gift messages reach the chat only in audio mode; in other modes the listener does
        // nothing.
        giftPresenter.setGiftMsgListener(new GiftPresenterBase.GiftMessageListener() {
            @Override
            public void onReceiveGift(GiftModel.GiftMessage giftMsg) {
                if(isAudioMode){
                    getAudioRoomMessageModule().showGiftMsg(giftMsg);
                }
            }
        });

        // A presenter still loading its gift list keeps the gift button disabled until
        // onGiftInitialized fires; an initialised one leaves the button as it is.
        if (null != giftPresenter && !giftPresenter.isInitialized()) {
            // 初始化的时候，禁用按钮
            giftButton = (TintImageButton) findViewById(R.id.iv_gift);
            giftButton.setEnabled(false);

            giftPresenter.registerGiftView(new GiftPresenterBase.EmptyGiftEventListener() {
                @Override
                public void onGiftInitialized() {
                    // 初始化成功，则始能按钮
                    giftButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Pushes the current presenter to each fragment; the null checks cover a pane not yet made and
     * the host list, which a non-host lacks.
     */
    private void syncPresenters() {
        AppLogUtil.i("GiftModule", "update presenter");
        displayFragment.setGiftPresenter(giftPresenter);

        if (paneFragment != null) {
            paneFragment.setGiftPresenter(giftPresenter);
        }
        if (hostGiftFragment != null) {
            hostGiftFragment.setGiftPresenter(giftPresenter);
        }
    }

    public void updateHostId(int hostId) {
        giftPresenter.updateHostId(hostId);
    }

    /**
     * A host opening the panel outside host mode gets the host list. Everyone else, and a host in
     * host mode, gets the pane with userId preselected as receiver. The shared container then
     * slides in from the bottom.
     */
    public void showGiftBottomFragment(boolean isHostModel, int userId) {
        if (RoomData.getInstance().isHost() && !isHostModel) {
            showFragment(hostGiftFragment, paneContainerId);
        } else {
            paneFragment.setSelectGiftReceiver(userId);
            showFragment(paneFragment, paneContainerId);
        }
        findViewById(paneContainerId).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom));
    }

    public void hideGiftBottomFragment() {
        // A host may have either fragment showing, so both are hidden; hideFragment returns early
        // for a fragment that is null, not added or already hidden.
        if (RoomData.getInstance().isHost()) {
            hideFragment(hostGiftFragment, paneContainerId);
            hideFragment(paneFragment, paneContainerId);
        } else {
            hideFragment(paneFragment, paneContainerId);
        }
    }

    /**
     * Lets the pane ask the user module, at call time, who is on the mic and on stage.
     */
    private GiftParentPaneFragment.StageUserProvider paneListener = new GiftParentPaneFragment.StageUserProvider() {
        @Override
        public boolean isInMic(int userId) {
            return getAudioRoomUserModule().isUserInMic(userId);
        }

        @Override
        public List<StageUser> getStageUsers() {
            return getAudioRoomUserModule().getStageUsers();
        }
    };

    /**
     * Idempotent: each fragment is made at most once. The pane gets source value 1 in audio mode
     * and 2 otherwise. The host list is made only when RoomData reports the user as host.
     */
    private void ensureFragments() {
        if (paneFragment == null) {
            paneFragment = GiftParentPaneFragment.newInstance();
            if (isAudioMode) {
                paneFragment.setSrcStat(1);
            } else {
                paneFragment.setSrcStat(2);
            }
            paneFragment.setGiftParentPaneFragmentInterfance(paneListener);
        }

        if (RoomData.getInstance().isHost()) {
            if (hostGiftFragment == null) {
                hostGiftFragment = new GiftListForHostFragment();
            }
        }

    }

    /**
     * getRoomModule throws or returns null for a missing module depending on
     * DebugConfig.productUri, and only the null case is handled here.
     */
    private void hideOfficialModule() {
        AudioRoomMainModule module = getAudioRoomMainModule();
        if (module != null) {
            module.hideForOfficialWhenChangeCompere();
        }
    }

    /**
     * Order matters: fragments are ensured before the host list is dropped and before the
     * presenter is rebuilt, so syncPresenters inside rebuildPresenter reaches the fragments that
     * remain.
     */
    private void changeCompere(boolean isHost) {
        // Returns early if the module is already in the new role. The host list exists only while
        // the user is host, so its presence tells the current role.
        if (isHost) {
            if (hostGiftFragment != null) {
                AppLogUtil.d("testing_official", "no need to change 1");
                return;
            }
        } else {
            if (hostGiftFragment == null) {
                return;
            }
        }

        AppLogUtil.e("GiftModule", "ChangeCompere isHost" + isHost);

        hideOfficialModule();

        // Creates the host list only if RoomData already reports the user as host; the isHost
        // argument is not consulted here.
        refreshFragments();

        // On losing host, the host list is hidden, released and nulled, so a later non-host call
        // returns early.
        if (!isHost && hostGiftFragment != null) {
            hideFragment(hostGiftFragment, paneContainerId);
            hostGiftFragment.release();
            hostGiftFragment = null;
        }

        rebuildPresenter(isHost);

        // Audio mode is set again because the host list may be new; the display fragment keeps the
        // setting from initView.
        if (isAudioMode) {
            if (hostGiftFragment != null) {
                hostGiftFragment.setAudioMode();
            }
            if (paneFragment != null) {
                paneFragment.setAudioMode();
            }
        }
    }

    private void refreshFragments() {
        ensureFragments();
    }

    /**
     * Receives room events on the main thread while registered by initData.
     */
    public class EventHandler {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandle(RoleStatusHolder holder) {
            if (holder == null || holder.roleStatus == null) return;

            AppLogUtil.d("testing_official", "btn gift");
            RoleWrapper roleWrapper = holder.roleStatus.getRoleWrapper();

            AppLogUtil.d("testing_official", "rolewrapper is null:" + (roleWrapper == null));
            if (roleWrapper == null) {
                return;
            }

            AppLogUtil.d("testing_official", "rolewrapper role json:" + JsonUtil.toJsonString(roleWrapper.getRole()));


            // A role value of 3 is passed as host and any other role as non-host; changeCompere
            // ignores a repeat of the current role.
            changeCompere(roleWrapper.getRole() == 3);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void updatePrivilegeEvent(PrivilegeMedalEvent event) {
            if (event == null) {
                return;
            }

            if (paneFragment == null) {
                return;
            }

            // This marker string keeps the current privilege, while the medal fields below are
            // overwritten on every event.
            if (!event.getPrivileageUrl().equals("PRIVILEGE_NO_NEED_CHANGE")) {
                paneFragment.setUserPrivilege(event.getPrivileageUrl());
            }
            paneFragment.setMedalImageUrl(event.getMedalImageUrl());
            paneFragment.setMedalText(event.getMedalText());
            paneFragment.setMedalHostId(event.getMedalHostId());

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onVipBackgroundChangeEvent(NamedCount namedCount) {
            // The event carries the background URL in name and the VIP level in count.
            String url = namedCount.name;
            int level = namedCount.count;
            paneFragment.setVipBackgroundUrl(url);
            paneFragment.setViplevel(level);
        }

    }

}
