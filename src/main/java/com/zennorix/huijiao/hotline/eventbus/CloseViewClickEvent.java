package com.zennorix.huijiao.hotline.eventbus;

/**
 * Posted when the live tab's close button of the room float is clicked.
 */
public class CloseViewClickEvent {
}
