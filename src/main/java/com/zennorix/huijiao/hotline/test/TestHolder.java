package com.zennorix.huijiao.hotline.test;

/**
 * State holder of the stage test screen; the screen only creates it.
 */
public class TestHolder {
}
