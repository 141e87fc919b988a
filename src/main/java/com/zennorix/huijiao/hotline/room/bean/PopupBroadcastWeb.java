/*
 * Plain holder whose only field is the popup's Detail; every value is kept as given, with no range
 * checks.
 */
package com.zennorix.huijiao.hotline.room.bean;

/**
 * A web popup pushed into the room: position and size as screen fractions (or dp in heightValue/screenGap), and whether it closes after timeOut.
 */
public class PopupBroadcastWeb {
    /**
     * Null until set, so callers must check before reading the popup.
     */
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * One popup: the page to load with its data string, its placement, its behaviour flags and the
     * auto-close time.
     */
    public static class Detail {
        private int id;
        private String url;
        private String data;
        /**
         * x, y, width and height are floats as the class comment describes; nothing here clamps
         * them to 0..1.
         */
        private float x;
        private float y;
        private float width;
        private float height;
        /**
         * heightValue and screenGap are strings, so a caller must parse them and handle null or
         * empty values itself.
         */
        private String heightValue;
        private String screenGap;
        /**
         * clickable, scrollEnabled and timeOutClose all default to false when never set.
         */
        private boolean clickable;
        private boolean scrollEnabled;
        private boolean timeOutClose;
        /**
         * Stored as an int with no conversion here; 0 when unset.
         */
        private int timeOut;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public String getHeightValue() {
            return heightValue;
        }

        public void setHeightValue(String heightValue) {
            this.heightValue = heightValue;
        }

        public String getScreenGap() {
            return screenGap;
        }

        public void setScreenGap(String screenGap) {
            this.screenGap = screenGap;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public boolean isScrollEnabled() {
            return scrollEnabled;
        }

        public void setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
        }

        public boolean isTimeOutClose() {
            return timeOutClose;
        }

        public void setTimeOutClose(boolean timeOutClose) {
            this.timeOutClose = timeOutClose;
        }

        public int getTimeOut() {
            return timeOut;
        }

        public void setTimeOut(int timeOut) {
            this.timeOut = timeOut;
        }
    }
}
