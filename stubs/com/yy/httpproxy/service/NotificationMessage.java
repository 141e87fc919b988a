// Stand-in for the YY push SDK's NotificationMessage: one push notification.
package com.yy.httpproxy.service;

public class NotificationMessage {
    public final String id;
    public final String title;
    public final String message;
    public final String payload;

    public NotificationMessage(String id, String title, String message, String payload) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.payload = payload;
    }
}
