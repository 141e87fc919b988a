package com.zennorix.huijiao.ui.maintabs.dynamic;

/**
 * The feed tab's page now shown (DynamicFragment's pager index), for the pages that act only
 * while they are the one shown.
 */
public class DynamicTabState {
    public static int currentTab;
}
