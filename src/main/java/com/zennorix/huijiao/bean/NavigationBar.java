/*
 * Models the bar as two button items and a title, each wrapped in its own nested object that stays
 * null until its setter is called.
 */
package com.zennorix.huijiao.bean;

/** web page's navigation bar settings, from its setNavigationBar call. */
public class NavigationBar {
    private Item leftItem;
    private Item androidBackBtn;
    private Title title;

    public Item getLeftItem() {
        return leftItem;
    }

    public void setLeftItem(Item leftItem) {
        this.leftItem = leftItem;
    }

    public Item getAndroidBackBtn() {
        return androidBackBtn;
    }

    public void setAndroidBackBtn(Item androidBackBtn) {
        this.androidBackBtn = androidBackBtn;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    /**
     * A button is identified only by its id string; this class holds no label, icon or action for
     * it.
     */
    public static class Item {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Wrapping the title text in its own object means reading it takes two null checks, one for
     * Title and one for its string.
     */
    public static class Title {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
