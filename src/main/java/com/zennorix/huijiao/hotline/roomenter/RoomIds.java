/*
 * Immutable room identifier, built only through Builder: sid defaults to 0 and entId to 2 unless
 * set. Because it is Serializable, it can be stored in an Intent or Bundle.
 */
package com.zennorix.huijiao.hotline.roomenter;

import java.io.Serializable;

public class RoomIds implements Serializable {
    /**
     * 频道ID
     */
    private int sid;
    private int entId = 2;

    public static final String ROOM_ID_EXTRA = "com.zennorix.huijiao.hotline.roomenter.RoomIds";

    private RoomIds(Builder builder){
        this.sid = builder.sid;
        this.entId = builder.entId;
    }

    public int getSid() {
        return sid;
    }

    public int getEntId() {
        return entId;
    }

    @Override
    public String toString(){
        // Prints only sid; entId is left out.
        return "RoomIds: sid = " + sid;
    }


    public static class Builder{
        private int sid;
        private int entId = 2;

        public Builder setSid(int sid) {
            this.sid = sid;
            return this;
        }

        public Builder setEntId(int entId) {
            this.entId = entId;
            return this;
        }

        public RoomIds build() {
            return new RoomIds(this);
        }
    }
}
