// Stand-in for Tencent Mars's SdtLogic (signal detection): holds the app's callback; no detection runs.
package com.tencent.mars.sdt;

public class SdtLogic {
    private static ICallBack callBack;

    public static void setCallBack(ICallBack callBack) {
        SdtLogic.callBack = callBack;
    }

    public interface ICallBack {
        void reportSignalDetectResults(String results);
    }
}
