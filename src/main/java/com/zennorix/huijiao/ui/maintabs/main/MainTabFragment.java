package com.zennorix.huijiao.ui.maintabs.main;

import com.zennorix.huijiao.base.BaseFragment;

/**
 * Base of the main screen's tab pages (home, live, feed, chat) and their inner pages: a
 * BaseFragment built from its layout by initView and torn down by unInitView.
 */
public abstract class MainTabFragment extends BaseFragment {
}
