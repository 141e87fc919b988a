/*
 * Shows incoming gifts in two GiftDisplayBar slots, each wrapped in a GiftDisplayQueue, and moves
 * gifts between them and the shared GiftDisplayQueue2. The manager's queue-changed listener hands
 * its next gift to the first free slot, and each slot also pulls the next gift itself when it
 * becomes available. Direct notices through onGiftArriveNotice take a separate path that favours
 * the local user's gifts. The presenter may be set before or after the view is created, because
 * syncPresenter hands it to the slots once both exist.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.huijiao.activity.R;

public class GiftDisplayFragment extends GiftFragment implements GiftDisplayQueue2.GiftDisplayView {

    private View rootView;
    private GiftDisplayQueue[] displayBars;
    private int barCount;

    private GiftDisplayQueue2 giftManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gift_display, container, false);
        initBars();
        return rootView;
    }

    /**
     * The order of barId sets slot priority: findAvailableBar and the arrival loops try the first
     * bar before the second, and displayBars[0] is the slot taken over for an own gift.
     */
    private void initBars() {
        int[] barId = new int[]{
                R.id.first_gift_display_bar,
                R.id.second_gift_display_bar,};

        barCount = barId.length;
        displayBars = new GiftDisplayQueue[barCount];

        for (int i = 0; i < barCount; i++) {
            GiftDisplayBar giftDisplayBar = (GiftDisplayBar) rootView.findViewById(barId[i]);
            displayBars[i] = new GiftDisplayQueue(giftDisplayBar);
            // barIndex is copied into a final local so each listener refers to its own slot.
            final int barIndex = i;
            displayBars[i].setAvailableListener(new GiftDisplayQueue.OnAvailableListener() {
                @Override
                public void onAvailable() {
                    displayBars[barIndex].displayGift(giftManager.getNextDisplayGift());
                }
            });

            // Reaches the bars only if setAudioMode was called before the view is created.
            if (audioMode) {
                giftDisplayBar.setAudioMode();
            }
        }
        syncPresenter();
    }

    public void reset() {
        if (displayBars == null) return;
        for (GiftDisplayQueue displayBar : displayBars) {
            displayBar.reset();
        }
    }

    public void release() {
        if (displayBars == null) return;
        for (GiftDisplayQueue displayBar : displayBars) {
            displayBar.release();
        }
    }

    @Override
    public void setGiftPresenter(GiftPresenterBase presenter) {
        super.setGiftPresenter(presenter);
        bindGiftManager(presenter.getGiftManager());
        syncPresenter();
    }

    private void syncPresenter() {
        if (displayBars == null || presenter == null) return;
        for (GiftDisplayQueue displayBar : displayBars) {
            displayBar.setGiftPresenter(presenter);
        }
    }

    private void bindGiftManager(GiftDisplayQueue2 giftManager) {
        this.giftManager = giftManager;
        giftManager.setGiftDisplayView(this);
        giftManager.setGiftQueueChangedListener(new GiftDisplayQueue2.OnQueueChangedListener() {
            @Override
            public void onChanged() {
                GiftDisplayQueue availableBar = findAvailableBar();
                if (availableBar == null) return;
                availableBar.displayGift(GiftDisplayFragment.this.giftManager.getNextDisplayGift());
            }
        });
    }

    @Override
    public boolean onGiftArriveNotice(GiftModel.GiftDisplayItemData data) {
        if (data == null) return true;
        if (displayBars == null) return false;

        if (data.key.isMyGift()) {
            showMyGift(data);
            return true;
        } else {
            return showOtherGift(data);
        }
    }

    /**
     * Each slot in turn is asked first to add the gift to the combo it shows, then to treat it as
     * a repeat of the user's last gift, before the next slot is tried. A free slot is used only if
     * no slot takes the gift, and with none free the first slot is taken over.
     */
    private void showMyGift(GiftModel.GiftDisplayItemData item) {
        //首先试着去计数显示item，否则试着去发一个跟上一个相同的礼物，如果还不行，就尝试去显示
        for (GiftDisplayQueue displayBar : displayBars) {
            if (displayBar.updateCurrentGift(item)) return;
            if (displayBar.updateMyLastGift(item)) return;
        }

        //找一个空的显示,没有就占用一个正在显示的礼物槽
        GiftDisplayQueue availableBar = findAvailableBar();
        if (availableBar != null) {
            availableBar.displayGift(item);
        } else {
            displayBars[0].occupyByMyGift(item);
        }
    }

    /**
     * Unlike an own gift, another sender's gift never claims a free slot here. It is shown only if
     * a slot accepts it, and false tells the caller it was not placed.
     */
    private boolean showOtherGift(GiftModel.GiftDisplayItemData item) {
        for (GiftDisplayQueue displayBar : displayBars) {
            if (displayBar.onOtherSenderGiftArrived(item)) {
                return true;
            }
        }
        return false;
    }

    private GiftDisplayQueue findAvailableBar() {
        if (displayBars == null) return null;
        for (GiftDisplayQueue displayBar : displayBars) {
            if (displayBar.available()) {
                return displayBar;
            }
        }
        return null;
    }

}
