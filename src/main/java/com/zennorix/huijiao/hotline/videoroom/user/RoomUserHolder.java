/*
 * Plain public-field holders: RoomUserHolder pairs a UserRange of four ints with a UserLabel for
 * the audio-room report, and both are filled only through their constructors.
 */
package com.zennorix.huijiao.hotline.videoroom.user;

public class RoomUserHolder {
    public UserRange listener;

    public UserLabel info;

    public static class UserRange{
        public UserRange(int rowIndex, int columnIndex, int currentLine, int spanCount) {
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
            this.currentLine = currentLine;
            this.spanCount = spanCount;
        }
        public int rowIndex;
        public int columnIndex;
        public int currentLine;
        /**
         * The initializer 3 never survives, because the only constructor assigns spanCount.
         */
        public int spanCount = 3;
    }

    /**
     * The reporter, the reported user and the users on the mics, for the audio-room report.
     */
    public static class UserLabel{
        public UserLabel(int userId, int targetUserId, String micUserIds) {
            this.userId = userId;
            this.targetUserId = targetUserId;
            this.micUserIds = micUserIds;
        }
        public int userId;
        public int targetUserId;
        public String micUserIds;
    }
}
