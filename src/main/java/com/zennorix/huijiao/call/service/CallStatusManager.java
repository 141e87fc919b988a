/*
 * Holds the process-wide call status code and call type in static fields; every read and write of
 * the status goes through the synchronized static methods. CallServiceModule and others compare
 * this code against fixed values or ranges to tell whether a call is going on.
 */
package com.zennorix.huijiao.call.service;

import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * 用途 通话的状态管理；
 * 只暴露设置和判断通话状态；
 */
public class CallStatusManager {
    private static CallStatusManager instance;
    /**
     * Starts at 10000, which none of the checks in CallServiceModule or isCalling treat as an
     * active call.
     */
    private static volatile int status = 10000;  //通话状态
    /**
     * Public and written directly, without the synchronization that status gets.
     */
    public static int callType;  //通话类型

    public static void log(String content) {
        AppLogUtil.i("CallModuleStat", content);
    }

    private CallStatusManager() {

    }

    /**
     * The instance holds no state of its own; all data is static.
     */
    public static CallStatusManager getInstance() {
        if(instance==null){
            instance = new CallStatusManager();
        }
        return instance;
    }

    /**
     * 设置通话状态
     */
    public static synchronized void setStatus(int s) {
        log("设置状态: " + s);
        status = s;
    }

    public static synchronized int getStatus(){
        return status;
    }

    /**
     * 是否在呼叫，接听或者通话过程；
     * @return
     */
    public static synchronized boolean isCalling(){
        // Matches six exact codes only; 40000, for example, is false here although ifInRandomCall
        // accepts it.
        return status == 20300
                || status == 30300
                || status == 40400
                || status == 41300
                || status == 50200
                || status == 55300
                ;
    }

}
