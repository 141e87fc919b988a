// Stand-in for the YY GSLB (HTTP DNS) SDK's GslbEvent; its listener keeps the short name the app
// uses.
package com.yy.gslbsdk;

public class GslbEvent {
    public interface a {
        void onMessage(String message);
    }
}
