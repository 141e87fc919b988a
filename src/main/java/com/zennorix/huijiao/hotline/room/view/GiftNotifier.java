package com.zennorix.huijiao.hotline.room.view;

/**
 * Shows a sent gift: the sender's avatar and name, the gift's name and image.
 */
public interface GiftNotifier {
    void setGift(String avatarUrl, String userName, String giftName, String giftImage);
}
