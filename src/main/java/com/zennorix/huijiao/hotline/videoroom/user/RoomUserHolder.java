package com.zennorix.huijiao.hotline.videoroom.user;

public class RoomUserHolder {
    public UserRange range;

    public UserLabel info;

    public static class UserRange{
        public UserRange(int startIndex, int endIndex, int currentLine, int spanCount) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.currentLine = currentLine;
            this.spanCount = spanCount;
        }
        public int startIndex;
        public int endIndex;
        public int currentLine;
        /**
         * This default never takes effect, because the only constructor always overwrites it with
         * its spanCount argument.
         */
        public int spanCount = 3;
    }

    /**
     * Holds the same start and end index pair as UserRange, but carries label text instead of line
     * and span values.
     */
    public static class UserLabel{
        public UserLabel(int startIndex, int endIndex, String label) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.label = label;
        }
        public int startIndex;
        public int endIndex;
        public String label;
    }
}
