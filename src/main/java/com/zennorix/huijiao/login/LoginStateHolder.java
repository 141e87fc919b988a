/*
 * Holds a process-wide login state in one static int that starts at 2; the source-only annotation
 * just marks which ints carry that state.
 */
package com.zennorix.huijiao.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginStateHolder {
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginState {
    }

    private static @LoginStateHolder.LoginState int state = 2;

    public
    @LoginStateHolder.LoginState
    static int getState() {
        return state;
    }

    public static void setState(@LoginStateHolder.LoginState int state) {
        LoginStateHolder.state = state;
    }

}
