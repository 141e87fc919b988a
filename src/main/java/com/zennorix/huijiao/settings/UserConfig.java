/*
 * Plain holder of one sign-in flag; @Keep stops code shrinking from renaming the class or its
 * field.
 */
package com.zennorix.huijiao.settings;

import android.support.annotation.Keep;

@Keep
public class UserConfig {

    public static final String KEY_SIGN_IN = "SignIn";

    private boolean SignIn;

    public boolean isSignIn() {
        return SignIn;
    }

    public void setSignIn(boolean signIn) {
        SignIn = signIn;
    }
}
