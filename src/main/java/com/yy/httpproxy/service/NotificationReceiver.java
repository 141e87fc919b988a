/*
 * Turns command broadcasts into NotificationMessage objects and hands them to subclass callbacks.
 * A click command goes to onNotificationClicked and an arrival command goes to
 * onNotificationArrived. Any other cmd value is ignored, and so is a missing cmd extra, which
 * reads as -1. Subclasses only supply the two callbacks.
 */
package com.yy.httpproxy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class NotificationReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent bService) {
        // cmd 3: notification clicked, cmd 5: notification arrived
        if(bService.getIntExtra("cmd",-1) == 3){
            // Extras absent from the intent come back null and end up as null fields of the
            // message.
            String  messageId = bService.getStringExtra("id");
            String  messageTitle = bService.getStringExtra("title");
            String  messageContent = bService.getStringExtra("message");
            String messagePayload = bService.getStringExtra("payload");
            NotificationMessage message = new NotificationMessage(messageId,messageTitle,messageContent,messagePayload);
            onNotificationClicked(context,
                    message);
        }else if(bService.getIntExtra("cmd",-1) == 5){
            // Reads the same four keys as the click branch and differs only in which callback
            // receives the message.
            String  messageId = bService.getStringExtra("id");
            String  messageTitle = bService.getStringExtra("title");
            String  messageContent = bService.getStringExtra("message");
            String messagePayload = bService.getStringExtra("payload");
            NotificationMessage message = new NotificationMessage(messageId,messageTitle,messageContent,messagePayload);
            onNotificationArrived(context,
                    message);
        }
    }

    public abstract void onNotificationArrived(Context context, NotificationMessage message);

    public abstract void onNotificationClicked(Context context, NotificationMessage message);

}
