/*
 * Stores three integer flags (foreground, caught crash and native crash) in the SharedPreferences
 * obtained from ContextUtil, and hands them to a ReportCallback. Writes are ignored until
 * setCanChange(true) is called on the instance. Reads return 1 when a key is missing and 0 when
 * the preferences are unavailable. Reporting is skipped while preferences exist but no foreground
 * value has been stored yet.
 */
package com.zennorix.huijiao.utils;

import android.content.SharedPreferences;

/**
 * 记录用户信息
 */
public class UserInfoManager {
    private static volatile UserInfoManager instance;
    /**
     * Starts as false on each new instance, so record calls are dropped until setCanChange(true).
     */
    private boolean canChange = false;

    /**
     * Double-checked locking on the volatile field creates one shared instance, a
     * CrashStatRecorder, on first use.
     */
    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new CrashStatRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the preferences exist and no ForeGround key has been written;
     * recordForeGround writes that key once writing is allowed.
     */
    public boolean isFirstAfInstall(){
        SharedPreferences sp = ContextUtil.getSP();
        if (sp != null){
            if (sp.contains("ForeGround")){
                return false;
            }else {
                return true;
            }
        }else {
            return false;
        }
    }

    /**
     * 是否允许写入记录
     * @param canChange
     */
    public void setCanChange(boolean canChange){
        this.canChange = canChange;
    }

    public void recordForeGround(int foreGround){
        if (!canChange){return;}
        SharedPreferences.Editor spEditor = ContextUtil.getSPEditor();

        if (spEditor!=null){
            spEditor.putInt("ForeGround",foreGround);
            // commit writes synchronously and blocks the calling thread until the write finishes.
            spEditor.commit();
        }
    }

    public int getForeGroundRecord(){
        SharedPreferences sp = ContextUtil.getSP();
        if (sp != null){
            // A missing key reads as 1 and missing preferences read as 0, so the two cases can be
            // told apart.
            return sp.getInt("ForeGround",1);
        }
        return 0;
    }

    public void recordCatchCrash(int catchCrash){
        if (!canChange){return;}
        SharedPreferences.Editor spEditor = ContextUtil.getSPEditor();
        if (spEditor!=null){
            spEditor.putInt("CatchCrash",catchCrash);
            spEditor.commit();
        }
    }

    public int getCatchCrash(){
        SharedPreferences sp = ContextUtil.getSP();
        if (sp != null){
            return sp.getInt("CatchCrash",1);
        }
        return 0;
    }

    public void recordNativeCrash(int nativeCrash){
        if (!canChange){return;}
        SharedPreferences.Editor spEditor = ContextUtil.getSPEditor();
        if (spEditor!=null){
            spEditor.putInt("NativeCrash",nativeCrash);
            spEditor.commit();
        }
    }

    public int getNativeCrash(){
        SharedPreferences sp = ContextUtil.getSP();
        if (sp != null){
            return sp.getInt("NativeCrash",1);
        }
        return 0;
    }

    public void reportInfo(ReportCallback reportCallback){
        if (reportCallback != null){
            // When the preferences are unavailable, isFirstAfInstall returns false, so the
            // callback still runs, receiving 0 for all three values.
            if (!isFirstAfInstall()){
                reportCallback.report(getForeGroundRecord(),getCatchCrash(),getNativeCrash());
            }
        }
    }

    public interface ReportCallback{
        public void report(int foreGround,int catchCrash,int nativeCrash);
    }
}
