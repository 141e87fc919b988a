/*
 * Declares what a sign-in view can ask of its presenter: timestamps, month data loading and
 * caching, voice recording, playback and upload, signing in, and the loaded sign-in words.
 * getLastReqMonthDate and getSignWords may return null.
 */
package com.zennorix.huijiao.signin;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.signin.model.SignDate;
import com.zennorix.huijiao.signin.model.SignTextRes;

public interface SignInPresenter extends Presenter<SignInView> {

    long getFirstSignTimeStamp();

    long getTodayTimeStamp();

    @Nullable
    SignDate getLastReqMonthDate();

    /**
     * 是否已经录制过录音
     */
    boolean hasRecord();

    void startRecord();

    void stopRecord();

    void stopPlay();

    void reRecord();

    void playRecord();

    void sendRecord();

    void signIn();

    void loadSignMonthList(int year, int month);

    boolean cacheThisMonth(int year, int month);

    @Nullable
    SignTextRes getSignWords();

    boolean isPlaying();
}
