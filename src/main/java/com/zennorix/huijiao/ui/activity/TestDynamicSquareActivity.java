package com.zennorix.huijiao.ui.activity;

/**
 * 动态广场
 */
public class TestDynamicSquareActivity extends BaseActivity {
}
