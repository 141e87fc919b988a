/*
 * Mutable UiMsg recording one operation as three ints: the acting user, the target user and an
 * operation code. It defines no toString, so logging it uses the inherited one.
 */
package com.renviren.ndk.dto;

public class HotLineOperationFullInfoMsg extends UiMsg {

    private int operationUserId;
    private int targetUserId;
    private int operation;
    public int getOperationUserId() {
        return operationUserId;
    }
    public void setOperationUserId(int operationUserId) {
        this.operationUserId = operationUserId;
    }
    public int getTargetUserId() {
        return targetUserId;
    }
    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }
    public int getOperation() {
        return operation;
    }
    public void setOperation(int operation) {
        this.operation = operation;
    }

}
