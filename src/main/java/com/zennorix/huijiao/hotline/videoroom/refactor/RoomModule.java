/*
 * Base class and static registry for the modules of a room screen. Each module registers itself
 * under its concrete class when it is constructed. The static methods drive every registered
 * module through view setup, data setup, reset and release. Modules reach each other through the
 * typed getters, and show or hide fragments through helpers that remember which fragments were
 * added.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zennorix.huijiao.hotline.official.OfficialHotlineView;
import com.zennorix.huijiao.hotline.room.RoomGuideModule;
import com.zennorix.huijiao.hotline.room.props.PropsModule;
import com.zennorix.huijiao.hotline.room.redpackets.RedPacketsModule;
import com.zennorix.huijiao.hotline.room.refactor.AudioPraiseModule;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMainModule;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomMessageModule;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomPluginModule;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomUserModule;
import com.zennorix.huijiao.hotline.videoroom.game.VideoRoomGameModule;
import com.zennorix.huijiao.hotline.videoroom.karaoke.KaraokeModule;
import com.zennorix.huijiao.hotline.videoroom.music.LiveMusicModule;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.config.DebugConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class RoomModule {
    private static final String TAG = "RoomModule";
    /**
     * Keyed by the exact runtime class, so a second module of the same class replaces the first,
     * and a lookup by a superclass finds nothing.
     */
    private static final Map<Class, RoomModule> roomModules = new HashMap<>();
    /**
     * Fragments added by showFragment, so each is added to the manager only once; the set is
     * emptied only in clearAllRoomModules.
     */
    private static final Set<Fragment> fragmentSet = new HashSet<>();

    public static boolean isAlive() {
        return roomModules.size() > 0;
    }

    /**
     * Call before initAllRoomModulesData, because modules such as GiftModule find views and create
     * fragments here that their initData uses. HashMap order is unspecified, so no module may rely
     * on another module's initView running first.
     */
    public static void initAllRoomModulesView() {
        for (RoomModule module : roomModules.values()) {
            module.initView();
        }
    }

    public static void initAllRoomModulesData() {
        AppLogUtil.d(TAG, "initAllRoomModulesData");
        for (RoomModule module : roomModules.values()) {
            module.initData();
        }
    }

    public static void resetAllRoomModules() {
        AppLogUtil.d(TAG, "resetAllRoomModules");
        for (RoomModule module : roomModules.values()) {
            module.resetData();
        }
    }

    /**
     * Releases every module, then empties both registries and the room data; after that, isAlive
     * returns false.
     */
    public static void clearAllRoomModules() {
        AppLogUtil.d(TAG, "clearAllRoomModules");
        for (RoomModule module : roomModules.values()) {
            module.release();
        }
        roomModules.clear();
        AppLogUtil.i(TAG, "clear fragmentSet, size=" + fragmentSet.size());
        fragmentSet.clear();
        RoomData.releaseInstance();
    }

    protected RoomActivity activity;

    public RoomModule(@NonNull RoomActivity activity) {
        this.activity = activity;
        init();
        // Registration happens inside the superclass constructor, before the subclass constructor
        // body runs, so the module can be found even while it is still being built.
        roomModules.put(this.getClass(), this);
    }

    /**
     * Adds the fragment only on its first show, makes the container visible, then commits a show
     * of the fragment.
     */
    protected void showFragment(Fragment fragment, int containerId) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        AppLogUtil.i(TAG, "show fragment, name:" + fragment.toString());
        if (!isFragmentAdded(fragment)) {
            AppLogUtil.i(TAG, "add fragment, name:" + fragment.toString());
            ft.add(containerId, fragment);
            fragmentSet.add(fragment);
        }
        View container = findViewById(containerId);
        container.setVisibility(View.VISIBLE);
        ft.show(fragment);
        ft.commit();
    }

    private boolean isFragmentAdded(Fragment fragment) {
        return fragmentSet.contains(fragment);
    }

    protected void hideFragment(Fragment fragment, int containerId) {
        // Skips fragments that are null, unattached or already hidden, so callers may pass a
        // fragment that was never shown.
        if (fragment == null || !fragment.isAdded() || fragment.isHidden()) {
            return;
        }
        // If the transaction throws IllegalStateException, it is caught and ignored, and the
        // container keeps its visibility.
        try {
            FragmentTransaction hideTransaction = activity.getSupportFragmentManager().beginTransaction();
            hideTransaction.hide(fragment);
            hideTransaction.commit();
            View container = findViewById(containerId);
            container.setVisibility(View.GONE);
        } catch (IllegalStateException e) {
        }
    }

    protected View findViewById(int id) {
        return activity.findViewById(id);
    }

    protected Resources getResources() {
        return activity.getResources();
    }

    /**
     * A missing module throws IllegalStateException when DebugConfig.productUri is false. When it
     * is true, the miss is only logged and null is returned, so callers must handle null.
     */
    private static <T extends RoomModule> T getRoomModule(Class<T> cls) {
        Object module = roomModules.get(cls);
        if (module != null) {
            return (T) module;
        } else {
            if (!DebugConfig.productUri) {
                AppLogUtil.e(TAG, "no " + cls.getName() + "  instance");
                throw new IllegalStateException("no " + cls.getName() + "  instance");
            } else {
                AppLogUtil.e(TAG, "no " + cls.getName() + "  instance");
            }
        }
        return null;
    }

    @Nullable
    protected GiftModule getGiftModule() {
        return getRoomModule(GiftModule.class);
    }

    protected PropsModule getPropsModule() {
        return getRoomModule(PropsModule.class);
    }

    @Nullable
    protected AudioRoomMainModule getAudioRoomMainModule() {
        return getRoomModule(AudioRoomMainModule.class);
    }

    protected AudioRoomMessageModule getAudioRoomMessageModule() {
        return getRoomModule(AudioRoomMessageModule.class);
    }

    public AudioRoomPluginModule getAudioRoomPluginModule() {
        return getRoomModule(AudioRoomPluginModule.class);
    }

    protected AudioRoomUserModule getAudioRoomUserModule() {
        return getRoomModule(AudioRoomUserModule.class);
    }

    public OfficialHotlineView getAudioOfficialModule() {
        return getRoomModule(OfficialHotlineView.class);
    }

    protected LiveMusicModule getMusicAndEffectModule() {
        return getRoomModule(LiveMusicModule.class);
    }

    protected KaraokeModule getkaraokeModule() {
        return getRoomModule(KaraokeModule.class);
    }

    protected RoomGuideModule getBubbleRedPointModule() {
        return getRoomModule(RoomGuideModule.class);
    }

    /**
     * The registry is keyed by concrete class, so this looks up the AudioPraiseModule entry.
     */
    @Nullable
    protected PraiseModule getPraiseModule() {
        return getRoomModule(AudioPraiseModule.class);
    }

    protected FloatViewModule getFloatViewModule() {
        return getRoomModule(FloatViewModule.class);
    }

    protected VideoRoomGameModule getGameModule() {
        return getRoomModule(VideoRoomGameModule.class);
    }

    @Nullable
    protected RedPacketsModule getRedPacketsModule() {
        return getRoomModule(RedPacketsModule.class);
    }

    private void init() {
    }

    public void initData() {
        /*Override me for doing more things*/
    }

    public void initView() {
        /*Override me for doing more things*/
    }

    protected void release() {
    }

    /**
     * A back press leaves the room.
     */
    public void onBackPressed() {
        activity.finish();
    }

    protected void resetData() {
    }

}
