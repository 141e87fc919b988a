/*
 * Data holder pairing a nullable SignUser with a nullable SignAudio; callers must null-check both
 * getters, and @Keep stops code shrinking from stripping or renaming them.
 */
package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

@Keep
public class AddSignInRecordingRes {
    @Nullable private SignUser user;
    @Nullable private SignAudio audio;

    @Nullable
    public SignUser getUser() {
        return user;
    }

    public void setUser(@Nullable SignUser user) {
        this.user = user;
    }

    @Nullable
    public SignAudio getAudio() {
        return audio;
    }

    public void setAudio(@Nullable SignAudio audio) {
        this.audio = audio;
    }
}
