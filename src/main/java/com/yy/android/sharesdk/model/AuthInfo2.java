/*
 * Holds two string values, scope and state, each starting empty and changed only through its own
 * setter.
 */
package com.yy.android.sharesdk.model;

public class AuthInfo2 {
    private String scope = "";
    private String state = "";

    public String getState() {
        return state;
    }

    public void setState(String st) {
        state = st;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String st) {
        this.scope = st;
    }
}
