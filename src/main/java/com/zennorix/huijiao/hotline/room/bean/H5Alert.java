/*
 * Plain holder for the alert's title, body and up to two buttons, with getters and setters only.
 */
package com.zennorix.huijiao.hotline.room.bean;

/**
 * An alert an H5 page asks the app to show; a button's action goes back to the page.
 */
public class H5Alert {
    private String title;
    private String content;
    /**
     * Either button may be null when it was never set; code showing the alert should check each
     * one.
     */
    private Button ok;
    private Button cancel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Button getOk() {
        return ok;
    }

    public void setOk(Button ok) {
        this.ok = ok;
    }

    public Button getCancel() {
        return cancel;
    }

    public void setCancel(Button cancel) {
        this.cancel = cancel;
    }

    /**
     * A button's label and the action string handed back to the page when it is pressed; H5Input
     * reuses this type.
     */
    public static class Button {
        private String text;
        private String action;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
