package com.zennorix.huijiao.newlogin.result;

/**
 * Holds the page type of the login screen in front; screens set it in onResume and clear it in
 * onPause, and the login callbacks tag their UI events with it.
 */
public class LoginPageState {
    private static final LoginPageState INSTANCE = new LoginPageState();
    private volatile String pageType = "";

    public static LoginPageState getInstance() {
        return INSTANCE;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
