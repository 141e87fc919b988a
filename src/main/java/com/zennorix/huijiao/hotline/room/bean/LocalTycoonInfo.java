/*
 * Carries an event's data: two int codes (fireType and scope), two room ids, a BannerInfo with
 * banner texts, colors, media and action fields, and a ProgressInfo with a percent string, media
 * URL and level. All three classes implement Parcelable. For each class, writeToParcel and the
 * Parcel constructor must handle the same fields in the same order and with the same types, and
 * each CREATOR rebuilds instances through that constructor. toString gives a readable dump that
 * includes the nested objects.
 */
package com.zennorix.huijiao.hotline.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalTycoonInfo implements Parcelable {

    private int fireType;
    private int scope;
    /**
     * roomId and showRoomId are separate longs; nothing here ties one to the other.
     */
    private long roomId;
    private long showRoomId;
    private BannerInfo banner;
    private ProgressInfo progress;

    public int getFireType() {
        return fireType;
    }

    public void setFireType(int fireType) {
        this.fireType = fireType;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getShowRoomId() {
        return showRoomId;
    }

    public void setShowRoomId(long showRoomId) {
        this.showRoomId = showRoomId;
    }

    public BannerInfo getBanner() {
        return banner;
    }

    public void setBanner(BannerInfo banner) {
        this.banner = banner;
    }

    public ProgressInfo getProgress() {
        return progress;
    }

    public void setProgress(ProgressInfo progress) {
        this.progress = progress;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order: int fireType, int scope, long roomId, long showRoomId, then banner
     * and progress. A new field must go at the same position here and in the Parcel constructor,
     * or every later read lands on the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fireType);
        dest.writeInt(this.scope);
        dest.writeLong(this.roomId);
        dest.writeLong(this.showRoomId);
        // writeParcelable stores the object's class name ahead of its data, or a null marker when
        // the field is null. So a missing banner or progress reads back as null instead of
        // failing.
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.progress, flags);
    }

    /**
     * The no-arg constructor leaves the ints and longs at 0 and banner and progress at null, so
     * setters have to fill them in.
     */
    public LocalTycoonInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each nested class's loader is passed so
     * readParcelable can resolve the class name stored ahead of that object.
     */
    protected LocalTycoonInfo(Parcel in) {
        this.fireType = in.readInt();
        this.scope = in.readInt();
        this.roomId = in.readLong();
        this.showRoomId = in.readLong();
        this.banner = in.readParcelable(BannerInfo.class.getClassLoader());
        this.progress = in.readParcelable(ProgressInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name when unparceling. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<LocalTycoonInfo> CREATOR = new Parcelable.Creator<LocalTycoonInfo>() {
        @Override
        public LocalTycoonInfo createFromParcel(Parcel source) {
            return new LocalTycoonInfo(source);
        }

        @Override
        public LocalTycoonInfo[] newArray(int size) {
            return new LocalTycoonInfo[size];
        }
    };

    /**
     * Nested objects print through their own toString, or as "null" when unset.
     */
    @Override
    public String toString() {
        return "LocalTycoonInfo{" +
                "fireType=" + fireType +
                ", scope=" + scope +
                ", roomId=" + roomId +
                ", showRoomId=" + showRoomId +
                ", banner=" + banner +
                ", progress=" + progress +
                '}';
    }

    /**
     * Banner fields travel as ten parcel entries. actionType is first and duaration second, then
     * four strings: fontColor, fontColorSub, imageUrl and svga. mediaType comes next, followed by
     * three more strings: notes, notesSub and actionUrl.
     */
    public static class BannerInfo implements Parcelable {

        private int actionType;
        /**
         * Kept as a long and spelled duaration, and its getter and setter use that same spelling.
         */
        private long duaration;
        private String fontColor;
        private String fontColorSub;
        private String imageUrl;
        private String svga;
        private int mediaType;
        private String notes;
        private String notesSub;
        private String actionUrl;

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public long getDuaration() {
            return duaration;
        }

        public void setDuaration(long duaration) {
            this.duaration = duaration;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public String getFontColorSub() {
            return fontColorSub;
        }

        public void setFontColorSub(String fontColorSub) {
            this.fontColorSub = fontColorSub;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }



        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public String getNotesSub() {
            return notesSub;
        }

        public void setNotesSub(String notesSub) {
            this.notesSub = notesSub;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        @Override
        public String toString() {
            return "BannerInfo{" +
                    "actionType=" + actionType +
                    ", duaration=" + duaration +
                    ", fontColor='" + fontColor + '\'' +
                    ", fontColorSub='" + fontColorSub + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", svga='" + svga + '\'' +
                    ", mediaType=" + mediaType +
                    ", notes='" + notes + '\'' +
                    ", notesSub='" + notesSub + '\'' +
                    '}';
        }

        /**
         * The int and long come first and mediaType sits between two runs of strings. Moving any
         * line here without the matching line in the Parcel constructor shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.actionType);
            dest.writeLong(this.duaration);
            // writeString accepts null, and readString returns null for it, so unset strings
            // survive the round trip.
            dest.writeString(this.fontColor);
            dest.writeString(this.fontColorSub);
            dest.writeString(this.imageUrl);
            dest.writeString(this.svga);
            dest.writeInt(this.mediaType);
            dest.writeString(this.notes);
            dest.writeString(this.notesSub);
            dest.writeString(this.actionUrl);
        }

        public BannerInfo() {
        }

        /**
         * Reads back in the write order: int, long, four strings, int, three strings.
         */
        protected BannerInfo(Parcel in) {
            this.actionType = in.readInt();
            this.duaration = in.readLong();
            this.fontColor = in.readString();
            this.fontColorSub = in.readString();
            this.imageUrl = in.readString();
            this.svga = in.readString();
            this.mediaType = in.readInt();
            this.notes = in.readString();
            this.notesSub = in.readString();
            this.actionUrl = in.readString();
        }

        public static final Parcelable.Creator<BannerInfo> CREATOR = new Parcelable.Creator<BannerInfo>() {
            @Override
            public BannerInfo createFromParcel(Parcel source) {
                return new BannerInfo(source);
            }

            @Override
            public BannerInfo[] newArray(int size) {
                return new BannerInfo[size];
            }
        };
    }

    /**
     * percent is kept as a string and never parsed, so its format is whatever the sender supplied.
     */
    public static class ProgressInfo implements Parcelable {

        private String percent;
        private String mediaUrl;
        /**
         * The -1 default only lasts for objects made with the no-arg constructor. The Parcel
         * constructor overwrites it with the written value.
         */
        private int level = -1;

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes percent, then mediaUrl, then level, and the Parcel constructor reads them in that
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.percent);
            dest.writeString(this.mediaUrl);
            dest.writeInt(this.level);
        }

        public ProgressInfo() {
        }

        protected ProgressInfo(Parcel in) {
            this.percent = in.readString();
            this.mediaUrl = in.readString();
            this.level = in.readInt();
        }

        /**
         * Creator here is the same Parcelable.Creator type, reachable unqualified because
         * ProgressInfo implements Parcelable.
         */
        public static final Creator<ProgressInfo> CREATOR = new Creator<ProgressInfo>() {
            @Override
            public ProgressInfo createFromParcel(Parcel source) {
                return new ProgressInfo(source);
            }

            @Override
            public ProgressInfo[] newArray(int size) {
                return new ProgressInfo[size];
            }
        };
    }
}
