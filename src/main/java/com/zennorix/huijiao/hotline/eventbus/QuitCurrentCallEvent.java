package com.zennorix.huijiao.hotline.eventbus;

/**
 * Asks a running call to end before a room is entered.
 */
public class QuitCurrentCallEvent {
}
