/*
 * Holds the gift feature's data types: catalogue entries with pricing, displayed items with combo
 * progress, the keys that identify and group them, messages, send parameters and result codes.
 * GiftItemData decides from owned props, balance and free count whether a gift can be sent.
 * GiftDisplayItemData and GiftKey decide which arriving gifts belong to the same combo group.
 */
package com.zennorix.huijiao.hotline.videoroom.gift;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.Props;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.Props.ToInfoRespData;
import com.zennorix.huijiao.utils.UserConfig2;

public class GiftModel {

    public static class GiftItemData {
        public int id;
        public boolean successive;
        public Drawable icon;
        public int count;
        public int refreshTime;
        public String name;
        public int iconRest;
        public int price;
        public int freeCount;
        public int displayDuration;
        public String iconUrl;
        public String sequenceIcon;
        public float sequenceInterval;
        public float hostInCome;
        public String webpUrl;
        public AnimationDrawable animation;
        public int type;//3 代表是套装礼物
        public String svga;
        public String svgaBlank;
        public Props mProps;

        public String[] svgaarray;
        public String displayAnimation;

        public String valuableWebpUrl;

        public String getDisplayAnimation() {
            return displayAnimation;
        }

        public void setDisplayAnimation(String displayAnimation) {
            this.displayAnimation = displayAnimation;
        }

        public String[] getSvgaarray() {
            return svgaarray;
        }

        public void setSvgaarray(String[] svgaarray) {
            this.svgaarray = svgaarray;
        }

        /**
         * Owned props of this gift are spent first. If the user holds at least count of them, the
         * gift can be sent whatever its price; otherwise only the remainder is checked against
         * balance. For example, holding 3 props and sending 5 at price 10 needs a balance of 20. A
         * null map, a missing id or a null entry falls back to the balance check for the full
         * count.
         */
        RESULT_CODE getGiftItemState(long balance, int count, @Nullable LongSparseArray<ToInfoRespData.UserProps> type) {
            if (type == null) {
                return getGiftItemState(balance, count);
            }

            int itemIndex = type.indexOfKey(id);
            if (itemIndex < 0) {
                return getGiftItemState(balance, count);
            }

          ToInfoRespData.UserProps userProps = type.get(id);

            if (userProps == null) {
                return getGiftItemState(balance, count);
            }


            int propsTime = userProps.getCount();

            if (count <= propsTime) {
                return RESULT_CODE.CAN_BE_SENT;
            } else {
                return getGiftItemState(balance, count - propsTime);
            }
        }

        /**
         * A paid gift needs balance of at least price times count. A free gift (price 0) only
         * needs freeCount above zero, whatever count is asked. A failure reports a balance problem
         * for paid gifts and a free-count problem otherwise, which includes a negative price.
         */
        public RESULT_CODE getGiftItemState(long balance, int count) {

            boolean canBeSentForPayingGift = price > 0 && balance >= price * count;
            boolean canBeSentForFreeGift = price == 0 && freeCount > 0;
            if (canBeSentForPayingGift || canBeSentForFreeGift) {
                return RESULT_CODE.CAN_BE_SENT;
            } else {
                if (price > 0) {
                    return RESULT_CODE.BALANCE_NOT_ENOUGH;
                } else {
                    return RESULT_CODE.FREE_COUNT_NOT_ENOUGH;
                }
            }
        }

        public boolean isSuit() {
            return type == 3;
        }


    }

    public static class GiftDisplayItemData implements Cloneable {

        public GiftKey key;
        public long lastSendTime;
        public int count;
        /**
         * Combo count the display should reach; GiftDisplayBar counts up to it.
         */
        public int target;
        /**
         * Last count a bar showed, written by GiftDisplayBar so that a later display resumes after
         * it. A value of 0 makes counting start at 1.
         */
        public int lastIndex;
        public GiftExpandInfo expand;
        public String recvNickName;
        public int recvUid=0;
        public int realRecvUid=0;
        public String realRecvNickName;

        public GiftDisplayItemData(){

        }

        /**
         * A keyed item starts with count 1.
         */
        public GiftDisplayItemData(GiftKey key) {
            this.key = key;
            count = 1;
        }

        public String toString() {
            return "{" + key + ", count(" + count + "), target(" + target + ")}";
        }

        /**
         * A shallow copy from Object.clone: key and expand stay shared with the original, so
         * changing a field inside them affects both. Null would only come back if cloning were
         * refused, which implementing Cloneable rules out.
         */
        public GiftDisplayItemData clone() {
            GiftDisplayItemData obj = null;
            try {
                obj = (GiftDisplayItemData) super.clone();
            } catch (CloneNotSupportedException ignored) {

            }
            return obj;
        }

        /**
         * Two items are in the same group when they go to the same receiver and real receiver, and
         * either carry the same non-null comboId or have equal keys with a positive groupId. A
         * null item is never in a group.
         */
        public boolean sameGroup(GiftDisplayItemData item) {
            return item != null && (sameGroupForMe(item) || sameGroupForBilin(item));
        }

        private boolean sameGroupForBilin(GiftDisplayItemData item) {
            return item.recvUid == recvUid && item.realRecvUid == realRecvUid && item.key.groupId > 0 && key.equals(item.key);
        }

        /**
         * Only the other item's comboId is checked for null. A null comboId on this item just
         * makes equals return false.
         */
        private boolean sameGroupForMe(GiftDisplayItemData another) {
            return another.recvUid == recvUid && another.realRecvUid == realRecvUid && another.key.comboId != null && another.key.comboId.equals(key.comboId);
        }
    }

    public static class GiftKey {
        public int groupId;
        public String comboId;
        public int giftId;
        public int senderId;


        public GiftKey(int senderId, int giftId, int groupId) {
            super();
            this.senderId = senderId;
            this.giftId = giftId;
            this.groupId = groupId;
        }

        /**
         * A default key uses -1 for every id, so it never has the positive groupId that
         * sameGroupForBilin needs.
         */
        public GiftKey() {
            groupId = -1;
            giftId = -1;
            senderId = -1;
        }

        /**
         * The sender counts as the local user when it matches either of the two ids held by
         * UserConfig2.
         */
        public boolean isMyGift() {
            return senderId == UserConfig2.getMyUserIdInt() || senderId == UserConfig2.getMEOpenIdInt();
        }

        /**
         * Equality covers the sender, gift and group ids only. comboId is ignored, so two keys
         * with different comboIds can still be equal.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof GiftKey)) {
                return false;
            }
            GiftKey item = (GiftKey) obj;
            return item.senderId == senderId && item.giftId == giftId && item.groupId == groupId;
        }

        /**
         * A set comboId replaces the three ids in the text. For example, sender 7, gift 12 and
         * group 3 with no comboId print GiftKey(7%%12%%3).
         */
        public String toString() {
            return "GiftKey(" + (comboId != null ? comboId : (senderId + "%%" + giftId + "%%" + groupId)) + ")";
        }
    }

    /**
     * Plain holder of the text, icon and counts for one gift message, with metaData linking back
     * to its display item.
     */
    public static class GiftMessage {
        public int senderId;
        public String senderNick;
        public String giftName;
        public int count;
        public Drawable iconDrawable;
        public String iconUrl;
        public GiftDisplayItemData metaData;
      public String real_props_id;
      public int real_props_count;
      public String receiveNickname;
      public String box_giftName;

      public String getReceiveNickname() {
        return receiveNickname;
      }

      public void setReceiveNickname(String receiveNickname) {
        this.receiveNickname = receiveNickname;
      }

      public String getBox_giftName() {
        return box_giftName;
      }

      public void setBox_giftName(String box_giftName) {
        this.box_giftName = box_giftName;
      }
    }

    /**
     * Plain bundle of receiver, room, key and counts for sending a gift.
     */
    public static class GiftSentParameter {
        public int receiverId;
        public int target;
        public int count;
        public GiftKey key;
        public int roomId;
        public int realRecveruid;
        public String realRecvernickname;
        public String recvernickname;
        public int playType;

    }


    /**
     * Of these, getGiftItemState returns only CAN_BE_SENT, BALANCE_NOT_ENOUGH and
     * FREE_COUNT_NOT_ENOUGH.
     */
    public enum RESULT_CODE {
        INIT_GIFT_LIST_SUCCESS,
        INIT_GIFT_LIST_FAILED,
        GET_BILIN_COIN_FAILED,
        CAN_BE_SENT,
        BALANCE_NOT_ENOUGH,
        FREE_COUNT_NOT_ENOUGH,
        SEND_FREE_GIFT_FAILED,
        SEND_PAID_GIFT_FAILED
    }
}
