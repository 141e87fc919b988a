/*
 * Mutable UiMsg with three int codes: auth type, operation and auth status. It defines no
 * toString, so logging it uses the inherited one.
 */
package com.renviren.ndk.dto;

public class LiveUpdateUserAuthMsg extends UiMsg {

 
    private int authType;
    private int operation;
    private int authStatus;
    public int getAuthType() {
        return authType;
    }
    public void setAuthType(int authType) {
        this.authType = authType;
    }
    public int getOperation() {
        return operation;
    }
    public void setOperation(int operation) {
        this.operation = operation;
    }
    public int getAuthStatus() {
        return authStatus;
    }
    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }
  
}
