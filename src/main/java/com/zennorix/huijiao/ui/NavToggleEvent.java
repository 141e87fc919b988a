package com.zennorix.huijiao.ui;

/**
 * Posted on the event bus when the feed tab asks the main screen to show or hide its bottom
 * navigation.
 */
public class NavToggleEvent {
}
