/*
 * Singleton holding the process-wide queue of room operations. Each entry pairs an int type with
 * an Operation that carries an operation code plus acting and target user ids.
 * HotLineEnterManager.exitRoom and HotLineProtocol.onAnotherLogin clear it.
 */
package com.zennorix.huijiao.hotline.roomenter.bilin;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public enum  OperationManager {
    INSTANCE;



    public static int OPERATION_SOURCE_COMPERE_ENTER = 0;
    public static int OPERATION_SOURCE_MIKE = 1;
    public static int OPERATION_SOURCE_MUTE = 2;
    public static int OPERATION_SOURCE_HANGUP = 3;
    public static int OPERATION_SOURCE_KICKED = 4;
    public static int OPERATION_SOURCE_USER_SET_MUTE = 5;

    /**
     * getOperationQuere returns this list itself, so callers add to, read and clear the same
     * instance.
     */
    private static List<QueuedOperation> operationQuere = new ArrayList<>();

    public List<QueuedOperation> getOperationQuere() {
        return operationQuere;
    }

    public static  class  QueuedOperation {
        public int operationType;
        public Operation operation;

        public QueuedOperation(int operationType, Operation operation) {
            this.operationType = operationType;
            this.operation = operation;
        }

    }

    public static class  Operation {
        public int operation;
        public int operationUserId;
        public int targetUserId;

        public Operation(int operation, int operationUserId, int targetUserId) {
            this.operation = operation;
            this.operationUserId = operationUserId;
            this.targetUserId = targetUserId;
        }

        @Override
        public String toString() {
            // fastjson writes the three public int fields as a JSON object.
            return JSON.toJSONString(this);
        }
    }


}
