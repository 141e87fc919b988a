// Stand-in for Tencent Mars's AppLogic: holds the app's callback and the account/device records
// that Mars would ask for.
package com.tencent.mars.app;

public class AppLogic {
    private static ICallBack callBack;

    /**
     * Only stored; in Mars the native layer queries this callback for path, account, version and
     * device.
     */
    public static void setCallBack(ICallBack callBack) {
        AppLogic.callBack = callBack;
    }

    public interface ICallBack {
        String getAppFilePath();

        AccountInfo getAccountInfo();

        int getClientVersion();

        DeviceInfo getDeviceType();
    }

    public static class AccountInfo {
        public long uin;
        public String userName;

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }

    public static class DeviceInfo {
        public String devicename;
        public String devicetype;

        public DeviceInfo(String devicename, String devicetype) {
            this.devicename = devicename;
            this.devicetype = devicetype;
        }
    }
}
