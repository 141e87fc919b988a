package com.zennorix.huijiao.utils;

/** The crash statistics store under the name CrashStatRecorder: the one UserInfoManager instance. */
public class CrashStatRecorder extends UserInfoManager {

    public static CrashStatRecorder getInstance() {
        return (CrashStatRecorder) UserInfoManager.getInstance();
    }
}
