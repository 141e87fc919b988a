package com.zennorix.huijiao.ui.activity.tag;

import java.util.ArrayList;

/**
 * The tags a tag list adapter shows, in display order.
 */
public class TagList<T> extends ArrayList<T> {
}
