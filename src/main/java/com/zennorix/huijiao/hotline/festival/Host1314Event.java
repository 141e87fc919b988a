/*
 * Empty marker event for a 1314 gift, handled by HostFestivalPresenter.onHandleEvent.
 */
package com.zennorix.huijiao.hotline.festival;

public class Host1314Event {}
