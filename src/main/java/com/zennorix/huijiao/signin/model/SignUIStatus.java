/*
 * Generic pair of a UI status code and an attached payload of any type T, both set by the
 * constructor and replaceable through setters.
 */
package com.zennorix.huijiao.signin.model;

import android.support.annotation.IntDef;
import android.support.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 签到数据和UI展现状态模型
 */
@Keep
public class SignUIStatus<T> {
    /**
     * Codes run from 0 to 4; UNINIT is the same as an int's default value.
     */
    public static final int UNINIT = 0;
    public static final int UNSIGNED = 1;
    public static final int SIGNED = 2;
    public static final int SIGN_RECORDED = 3;
    public static final int SIGN_RECORDED_SENDED = 4;

    /**
     * Source-retained IntDef lets lint flag constructor arguments outside the five codes;
     * setStatus lacks the annotation, so values passed there are not checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNINIT, UNSIGNED, SIGNED, SIGN_RECORDED, SIGN_RECORDED_SENDED})
    public @interface SignStatusValue {
    }

    @SignStatusValue
    private int status;
    private T attachInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(T attachInfo) {
        this.attachInfo = attachInfo;
    }

    public SignUIStatus(@SignStatusValue int status, T attachInfo) {
        this.status = status;
        this.attachInfo = attachInfo;
    }
}
