// Stand-in for the old Huawei push agent's PushReceiver: only its Event type is used by the app.
package com.huawei.android.pushagent;

public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED
    }
}
