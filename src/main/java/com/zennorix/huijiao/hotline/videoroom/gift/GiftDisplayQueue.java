/*
 * Decides what a single gift display bar shows. It holds one current gift, a nextGift slot through
 * which the local user's own gift pre-empts the bar, a queuedGift slot for someone else's
 * displaced gift, and lastMyGift, which is kept so a bigger combo can bring that gift back. The
 * bar's hiding and disappeared callbacks drive the state: after each disappearance, advanceQueue
 * takes a pending re-show, then nextGift, then a showable queued gift, and otherwise empties the
 * bar and notifies the listener. setGiftPresenter must run before anything is shown, because
 * showCurrentGift looks gifts up through it.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import com.zennorix.huijiao.utils.AppLogUtil;

public class GiftDisplayQueue {
    private GiftModel.GiftDisplayItemData currentGift;
    private GiftModel.GiftDisplayItemData nextGift;
    private GiftModel.GiftDisplayItemData lastMyGift;
    private GiftModel.GiftDisplayItemData queuedGift;
    private GiftDisplayBar displayBar;
    /**
     * True from the bar's hiding callback until disappeared. Count changes made in that window are
     * deferred, because the view is going away.
     */
    private boolean hiding = false;
    private boolean pendingCountUpdate = false;
    /**
     * A queued gift can be held without being showable. occupyByMyGift parks the displaced gift
     * with this false, and only a real combo increase in tryMergeQueued makes it eligible again.
     */
    private boolean hasQueuedGift;
    private OnAvailableListener availableListener;
    private GiftPresenterBase giftPresenter;

    public GiftDisplayQueue(GiftDisplayBar displayBar) {
        this.displayBar = displayBar;
        displayBar.setAnimationListener(new GiftDisplayBar.AnimationListener() {
            @Override
            public void appeared() {

            }

            @Override
            public void hiding() {
                hiding = true;
            }

            @Override
            public void disappeared() {
                hiding = false;
                advanceQueue();
            }
        });
    }

    public void setGiftPresenter(GiftPresenterBase presenter) {
        giftPresenter = presenter;
        reset();
    }

    public void reset() {
        hiding = false;
        pendingCountUpdate = false;

        nextGift = null;
        lastMyGift = null;
        currentGift = null;
        hasQueuedGift = false;
        queuedGift = null;

        displayBar.reset();
    }

    public void release() {
        reset();
        displayBar.release();
    }

    private void advanceQueue() {
        // A count change arrived while the bar was hiding, so the same gift reappears with its new
        // target instead of the queue moving on.
        if (pendingCountUpdate) {
            pendingCountUpdate = false;

            showCurrentGift();
            return;
        }

        if (nextGift != null) {
            currentGift = nextGift;
            nextGift = null;

            showCurrentGift();
        } else if (hasQueuedGift) {
            currentGift = queuedGift;
            queuedGift = null;
            hasQueuedGift = false;

            showCurrentGift();
        } else {
            if (currentGift == null || currentGift.key == null) {
                AppLogUtil.i("Gift display", "currentGift is null");
            }
            // Remembered on its way out so that updateMyLastGift can bring it back.
            if (currentGift != null && currentGift.key.isMyGift()) {
                lastMyGift = currentGift;
            }
            currentGift = null;

            if (availableListener != null) {
                availableListener.onAvailable();
            }
        }
    }

    public void setAvailableListener(OnAvailableListener listener) {
        this.availableListener = listener;
    }

    public boolean available() {
        return currentGift == null;
    }

    /**
     * 其他人的礼物加入到队列中去
     */
    public boolean onOtherSenderGiftArrived(GiftModel.GiftDisplayItemData giftData) {
        // A false return means the gift matched neither the current group nor the queued one, so
        // the caller must place it another way.
        if (updateCurrentGift(giftData)) {
            return true;
        }
        if (tryMergeQueued(giftData)) {
            return true;
        }
        return false;
    }

    private void showCurrentGift() {
        if (currentGift != null) {
            displayBar.setGiftInfo(giftPresenter.getGiftById(currentGift.key.giftId), currentGift);
            displayBar.appear();
        }
    }

    public void displayGift(GiftModel.GiftDisplayItemData giftData) {
        if (giftData != null) {
            currentGift = giftData;
            showCurrentGift();
        }
    }

    public boolean updateCurrentGift(GiftModel.GiftDisplayItemData gift) {
        if (currentGift == null || !gift.sameGroup(currentGift)) {
            return false;
        }

        boolean countUpdated = false;
        // A larger target replaces the current one, and a target of 0 means count is an increment.
        // With a target of 5, an incoming target of 8 gives 8, and an incoming target of 0 with
        // count 3 also gives 8. A lower non-zero target changes nothing but still returns true, so
        // the gift counts as absorbed.
        if (currentGift.target < gift.target) {
            currentGift.target = gift.target;
            countUpdated = true;
        } else if (gift.target == 0) {
            // no target given, accumulate by count
            currentGift.target += gift.count;
            countUpdated = true;
        }
        if (countUpdated) {
            if (hiding) {
                pendingCountUpdate = true;
            } else {
                displayBar.updateCountingView(currentGift.target);
            }
        }
        return true;
    }

    public boolean updateMyLastGift(GiftModel.GiftDisplayItemData gift) {
        if (lastMyGift == null || !lastMyGift.sameGroup(gift)) {
            return false;
        }

        // Only a higher target brings the gift back: it goes straight onto a free bar, and
        // otherwise it pre-empts whatever is shown.
        if (lastMyGift.target < gift.target) {
            lastMyGift.target = gift.target;
            if (available()) {
                displayGift(lastMyGift);
            } else {
                occupyByMyGift(lastMyGift);
            }
        }
        return true;
    }

    private boolean tryMergeQueued(GiftModel.GiftDisplayItemData gift) {
        if (queuedGift != null && queuedGift.sameGroup(gift)) {
            if (gift.target > queuedGift.target) {
                queuedGift.target = gift.target;
                hasQueuedGift = true;
            } else if (gift.target == 0) {
                queuedGift.target += gift.count;
                hasQueuedGift = true;
            }
            return true;
        }
        return false;
    }

    public void occupyByMyGift(GiftModel.GiftDisplayItemData gift) {
        // Requires a current gift. Someone else's gift is parked here, replacing any gift parked
        // earlier, while the user's own current gift is simply replaced.
        if (!currentGift.key.isMyGift()) {
            queuedGift = currentGift;
            hasQueuedGift = false;    // don't show this one
        }
        this.nextGift = gift;
        // If the bar is already hiding, the coming disappeared callback picks up nextGift anyway.
        if (!hiding) {
            displayBar.disappear();
        }
    }

    public interface OnAvailableListener {
        void onAvailable();
    }
}
