// Stand-in for Tencent Mars's StnLogic (the signal long link): there is no Mars stack here, so the
// link connects to nothing. Asking for the long link reports it failed through
// ICallBack.reportConnectInfo, and a started task ends at once with a local error through
// ICallBack.onTaskEnd. Callbacks are posted to the main thread, as Mars calls back from its own.
package com.tencent.mars.stn;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class StnLogic {
    public static final int ECHECK_NOW = 1;
    public static final int RESP_FAIL_HANDLE_NORMAL = 0;

    /** Status reported for the long link: it failed, as there is no server to reach. */
    private static final int LONGLINK_FAILED = 2;
    /** Error type reported for a task: it failed locally, never being sent. */
    private static final int ERR_TYPE_LOCAL = 9;
    private static final int ERR_CODE_NO_LINK = -1;

    private static ICallBack callBack;
    private static Handler handler;

    public static void setCallBack(ICallBack callBack) {
        StnLogic.callBack = callBack;
    }

    public static void setLonglinkSvrAddr(String host, int[] ports) {
    }

    public static void setShortlinkSvrAddr(int port) {
    }

    public static void setBackupIPs(String host, String[] ips) {
    }

    public static void setClientVersion(int clientVersion) {
    }

    public static void reset() {
    }

    public static void makesureLongLinkConnected() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.reportConnectInfo(LONGLINK_FAILED, LONGLINK_FAILED);
            }
        });
    }

    public static void startTask(final Task task) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onTaskEnd(task.taskID, task.userContext, ERR_TYPE_LOCAL, ERR_CODE_NO_LINK);
            }
        });
    }

    private static synchronized void post(Runnable r) {
        if (callBack == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    public static class Task {
        private static final AtomicInteger nextId = new AtomicInteger();

        public int taskID = nextId.incrementAndGet();
        public int cmdID;
        public int channelSelect;
        public int totalTimeout;
        public Object userContext;
    }

    public interface ICallBack {
        boolean makesureAuthed();

        String[] onNewDns(String host);

        void onPush(int cmdid, byte[] data);

        boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode,
                int channelSelect);

        int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskID, Object userContext, int errType, int errCode);

        void trafficData(int send, int recv);

        void reportConnectInfo(int status, int longlinkstatus);

        int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf,
                ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID);

        boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer);

        void requestDoSync();

        String[] requestNetCheckShortLinkHosts();

        boolean isLogoned();

        void reportTaskProfile(String taskString);
    }
}
