/*
 * Empty marker event: UiChangeEventHandler dismisses the progress dialog whenever one is posted.
 */
package com.zennorix.huijiao.newlogin.event;

public class DismissProgressEvent {
}
