package com.zennorix.huijiao.hotline.room.bean;

import java.util.List;

/**
 * An action sheet an H5 page asks the app to show; the chosen item's action goes back to the page.
 */
public class H5Sheet {
    public List<Data> actionList;

    public static class Data {
        public String title;
        public String action;
    }
}
