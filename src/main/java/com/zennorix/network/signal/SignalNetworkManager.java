/*
 * Sends RPC requests over the Mars stn long link. Requests are queued, then turned into stn tasks
 * once the long-link identify response reports retCode 0. Stn then calls back into req2Buf to
 * serialize each request, buf2Resp to parse the ServiceResponse and run the caller's callback on
 * TaskExecutor, and onTaskEnd to drop the per-task state. The longLinkAuthed flag, the pending
 * queue and two maps keyed by task id are shared across these callbacks. Logout, a failed identify
 * and connect-status changes clear the auth flag. Pushes go to a PushMessageListener.
 */
package com.zennorix.network.signal;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.call.random.model.NetworkStatusEvent;
import com.zennorix.huijiao.feature.PushMessageListener;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.login.LogoutEvent;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.model.ToggleEvent;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.CommonLogReporter;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.mars.BaseEvent;
import com.tencent.mars.Mars;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sdt.SdtLogic;
import com.tencent.mars.stn.StnLogic;

import bilin.bcserver.BcServerProto.RpcRequest;
import bilin.bcserver.BcServerProtos.ServiceResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignalNetworkManager implements SdtLogic.ICallBack, StnLogic.ICallBack {

    /**
     * Eager singleton: building it registers with EventBus and starts Mars, so the first class use
     * triggers network setup.
     */
    private static final SignalNetworkManager instance = new SignalNetworkManager();

    /**
     * Becomes true only in onLongLinkIdentifyResp on retCode 0. It is cleared on logout, on a
     * nonzero identify code, and on a connect status other than 4. It gates flushPendingRequests.
     */
    private boolean longLinkAuthed;

    // 用于保存尚未发送的请求
    private ConcurrentLinkedQueue<PendingRequest> pendingRequests = new ConcurrentLinkedQueue<>();
    /**
     * Filled in flushPendingRequests, read by req2Buf and buf2Resp, and emptied per task in
     * onTaskEnd.
     */
    private Map<Integer, PendingRequest> requestsByTaskId = new ConcurrentHashMap<>();
    /**
     * Start time in milliseconds per task, used for the latency in reportReturnCode and removed
     * together with the request in onTaskEnd.
     */
    private Map<Integer, Long> startTimes=new ConcurrentHashMap<>();

    private PushListener pushListener = new PushMessageListener();

    private BaseEvent.ConnectionReceiver connectionReceiver = new BaseEvent.ConnectionReceiver();

    public static SignalNetworkManager getInstance() {
        return instance;
    }

    /**
     * EventBus registration comes before initMars, so logout and visibility events are caught from
     * the start.
     */
    private SignalNetworkManager() {
        EventBusHelper.getInstance().regist(this);
        initMars();
    }

    public boolean isLongLinkAuthed() {
        return longLinkAuthed;
    }

    /**
     * Resets stn and asks it to reconnect the long link; longLinkAuthed is left unchanged here.
     */
    public static void placeHold() {
        StnLogic.reset();
        StnLogic.makesureLongLinkConnected();
    }

    /**
     * Returns at once: the request is built and queued on TaskExecutor, and the callback later
     * runs on a TaskExecutor thread. While the link is not authed, the request simply waits in the
     * queue with no timeout running.
     */
    public void sendRequest(final int cmdId, final String serviceName, final String methodName,
        final byte[] requestBuffer, final Map<String, String> requestHeaders,
        final SignalResponseCallback callback) {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                PendingRequest pendingRequest =
                    new PendingRequest(cmdId, serviceName, methodName, requestBuffer, requestHeaders,
                        callback);
                pendingRequests.add(pendingRequest);
                flushPendingRequests();
            }
        });
    }

    /**
     * Does nothing until authed; otherwise it drains the queue, turning each request into one stn
     * task. ConcurrentLinkedQueue.poll is atomic, so concurrent flushes never start the same
     * request twice.
     */
    private void flushPendingRequests() {
        if (!longLinkAuthed) {
            return;
        }
        while (true) {
            PendingRequest pendingRequest = pendingRequests.poll();
            if (pendingRequest == null) {
                return;
            }
            StnLogic.Task task = new StnLogic.Task();
            task.cmdID = pendingRequest.cmdId;
            task.channelSelect = 2;
            task.totalTimeout = 10000;
            // Both maps are filled before startTask, so req2Buf can find the request as soon as
            // stn asks for its bytes.
            requestsByTaskId.put(task.taskID, pendingRequest);
            startTimes.put(task.taskID,System.currentTimeMillis());
            StnLogic.startTask(task);
            AppLogUtil.info("SignalNetworkService",
                "StnLogic.startTask cmdId:" + task.cmdID + ", taskId:" + task.taskID);
        }
    }

    /**
     * Null service or method names become empty strings, a null buffer becomes empty bytes, and
     * null headers become an empty map, so the protobuf builder never receives null.
     * ByteString.copyFrom copies the bytes, so later changes to the caller's array have no effect.
     */
    private class PendingRequest {
        public int cmdId;
        public RpcRequest requestPacket;
        public SignalResponseCallback callback;

        public PendingRequest(int cmdId, String serviceName, String methodName, byte[] requestBuffer,
            Map<String, String> requestHeaders, SignalResponseCallback callback) {
            this.cmdId = cmdId;
            this.requestPacket =
                RpcRequest.newBuilder().setServiceName(serviceName == null ? "" : serviceName)
                    .setMethodName(methodName == null ? "" : methodName)
                    .setRequestBuffer(
                        ByteString.copyFrom((requestBuffer == null ? new byte[0] : requestBuffer)))
                    .putAllHeaders(requestHeaders == null ? new HashMap<String, String>()
                        : requestHeaders).build();
            this.callback = callback;
        }
    }

    /**
     * Callbacks are registered before Mars.init and onCreate. Server addresses are set before
     * makesureLongLinkConnected, and the app starts out flagged as foreground.
     */
    private void initMars() {
        AppLogic.setCallBack(MarsAppCallBack.getInstance());
        StnLogic.setCallBack(this);
        SdtLogic.setCallBack(this);
        Mars.init(BLHJApplication.instance, new Handler(Looper.getMainLooper()));
        StnLogic.setLonglinkSvrAddr(ServerConfig.longLinkHost, ServerConfig.longLinkPorts);
        StnLogic.setShortlinkSvrAddr(8080);
        StnLogic.setBackupIPs(ServerConfig.longLinkHost, ServerConfig.backupIps);
        StnLogic.setClientVersion(0);
        Mars.onCreate(true);

        BaseEvent.onForeground(true);

        StnLogic.makesureLongLinkConnected();


        // The connectivity receiver lets Mars react to network changes.
        BLHJApplication.instance.registerReceiver(connectionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Forwards the ToggleEvent's enabled flag as the foreground state, on whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAppVisibleChange(ToggleEvent appVisibleChangeEvent) {
        BaseEvent.onForeground(appVisibleChangeEvent.enabled);
    }


    /**
     * Clearing auth makes new requests queue up until the next identify succeeds.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        StnLogic.reset(); // reset长连接
        longLinkAuthed = false;
    }

    /**
     * Supplies no DNS override.
     */
    @Override public String[] onNewDns(final String host) {
        return new String[0];
    }

    /**
     * Hands the push off to TaskExecutor so the stn thread is not blocked; the cmd is ignored, and
     * listener exceptions are only printed.
     */
    @Override public void onPush(final int cmd, final byte[] data) {
        TaskExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    if (pushListener != null) {
                        pushListener.onPush(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the serialized RpcRequest into stn's buffer. It returns false when the task id is
     * unknown, for example after onTaskEnd, or when the write throws; errCode is left untouched.
     */
    @Override public boolean req2Buf(final int taskId, final Object userContext,
        final ByteArrayOutputStream reqBuffer, final int[] errCode, final int channelSelect) {
        PendingRequest pendingRequest = requestsByTaskId.get(taskId);
        if (pendingRequest != null && pendingRequest.requestPacket != null) {
            AppLogUtil.info("SignalNetworkService",
                "req2Buf taskId:" + taskId + ", methodName:" + pendingRequest.requestPacket
                    .getMethodName());
            try {
                reqBuffer.write(pendingRequest.requestPacket.toByteArray());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The response is parsed asynchronously, and the method always returns RESP_FAIL_HANDLE_NORMAL
     * whatever the parse result. The request and start time are captured first, because onTaskEnd
     * may remove them before the runnable runs. If either is missing, the response is dropped.
     */
    @Override public int buf2Resp(final int taskId, final Object userContext,
        final byte[] respBuffer, final int[] errCode, final int channelSelect) {
        final PendingRequest pendingRequest = requestsByTaskId.get(taskId);
        final Long startTime=startTimes.get(taskId);
        if (pendingRequest != null && startTime != null) {
            AppLogUtil.info("SignalNetworkService",
                "buf2Resp taskId:" + taskId + ", methodName:" + pendingRequest.requestPacket
                    .getMethodName());

            TaskExecutor.execute(new Runnable() {
                @Override public void run() {
                    if (respBuffer != null) {
                        try {
                            ServiceResponse serviceResponse =
                                ServiceResponse.parseFrom(respBuffer);
                            int retCode = serviceResponse.getRetCode();
                            // The callback runs only when the server code is 0, and its return
                            // value then replaces retCode. For example, server 0 plus callback 3
                            // reports 3 and logs an error; server 5 skips the callback entirely.
                            if (retCode == 0) {
                                if (pendingRequest.callback != null) {
                                    retCode = pendingRequest.callback
                                        .onSignalResponse(serviceResponse.getResponseBuffer()
                                            .toByteArray());
                                }
                            }

                            String uri = pendingRequest.requestPacket.getServiceName();
                            // The uri is "service.method". With an empty service name, no return
                            // code is reported, but a nonzero code is still error-reported with
                            // that empty uri.
                            if (!StringUtils.isEmpty(uri)){
                                StringBuffer stringBuffer = new StringBuffer(uri);
                                stringBuffer.append(".").append(pendingRequest.requestPacket.getMethodName());
                                uri = stringBuffer.toString();
                                //上报查询该请求的返回码
                                reportReturnCode(uri, startTime, ""+retCode);
                            }

                            //错误日志上报
                            if (0 != retCode) {
                                AppLogUtil.info("mars错误日志上报：errCode = " + Arrays.toString(errCode)
                                            + " taskID = " + taskId + " uri = " + uri  + " retCode = " + retCode);
                                reportMarsError(errCode, taskId, uri, retCode);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            AppLogUtil
                                .info("SignalNetworkService", "buf2Resp exception: " + e.getMessage());
                        }
                    }
                }
            });
        }
        return StnLogic.RESP_FAIL_HANDLE_NORMAL;
    }


    private void reportMarsError(int[] errCode, int taskId, String uri, int retCode) {
        CommonLogReporter.reportCommonLog(true, Arrays.toString(errCode), "mars error",
                "buf2Resp taskId:" + taskId + " uri = " + uri + "  errCode[] =" + Arrays.toString(errCode),
                String.valueOf(retCode), "",
                null);
    }


    /**
     * Latency is now minus start, clamped to 0 if the clock moved back: a start at 1000 read at
     * 1250 gives 250.
     */
    private void reportReturnCode(String methodName, long startTime, String returnCode) {
        long commitPushTime = System.currentTimeMillis()-startTime;
        StatisticsReporter.reportReturnCode(50100, methodName, commitPushTime>=0?commitPushTime:0, returnCode);
    }

    /**
     * After this, req2Buf and buf2Resp find nothing for this id.
     */
    @Override public int onTaskEnd(int taskId, Object userContext, int errType, int errCode) {
        AppLogUtil.info("SignalNetworkService",
            "onTaskEnd  taskID:" + taskId + ", errType:" + errType + ", errCode:" + errCode);
        requestsByTaskId.remove(taskId); // 移除
        startTimes.remove(taskId);
        return 0;
    }

    /**
     * Any long-link status other than 4 clears auth and stores 100000 plus the status, so status 2
     * gives retCode 100002. A NetworkStatusEvent is posted on every call.
     */
    @Override public void reportConnectInfo(int status, int longlinkstatus) {
        if(longlinkstatus != 4) {
            longLinkAuthed = false;
            retCode = 100000 + longlinkstatus;
        }
        AppLogUtil.info("SignalNetworkService",
            "reportConnectInfo status:" + status + ", longlinkstatus:" + longlinkstatus);
        //发送网络状态事件
        EventBusHelper.getInstance().post(new NetworkStatusEvent(longlinkstatus));
    }

    /**
     * Sets reqResp[0] to 7 when that array is present. The identify packet is an RpcRequest with
     * only token, token-timestamp and uid headers, which stay empty strings when no account
     * exists. A write IOException is only logged, and ECHECK_NOW is still returned.
     */
    @Override
    public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf,ByteArrayOutputStream hashCodeBuffer,int[] reqResp){
        if (reqResp != null && reqResp.length > 0) {
            reqResp[0] = 7;
        }
        String signature = "";
        String time = "";
        String uid = "";
        Account account = AccountManager.getInstance().getCurrentAccount();
        if (account != null) {
            signature = account.getSignature();
            time = account.getTime() + "";
            uid = account.getUserId() + "";
        }

        AppLogUtil.debug("SignalNetworkService",
            "getLongLinkIdentifyCheckBuffer time:" + time + ",uid:" + uid);

        RpcRequest rpcRequest =
            RpcRequest.newBuilder().putHeaders("token", signature)
                .putHeaders("token-timestamp", time)
                .putHeaders("uid", uid
                ).build();
        try {
            rpcRequest.writeTo(identifyReqBuf);
        } catch (IOException e) {
            AppLogUtil
                .info("SignalNetworkService", "getLongLinkIdentifyCheckBuffer exception: " + e.getMessage());
        }
        return StnLogic.ECHECK_NOW;
    }

    /**
     * Shared by the identify response and reportConnectInfo; getRetCode exposes the latest value
     * as text.
     */
    public int retCode;

    public String getRetCode() {
        return String.valueOf(retCode);
    }
    /**
     * Parses the first array as a ServiceResponse. On code 0 it sets auth, posts the reconnect
     * event and flushes the queued requests on TaskExecutor. It returns true for any parsed
     * response; on a parse failure it returns false and leaves auth unchanged.
     */
    @Override public boolean onLongLinkIdentifyResp(byte[] identifyReqBuf, byte[] retBuffer) {
        try {
            ServiceResponse serviceResponse = ServiceResponse.parseFrom(identifyReqBuf);
            retCode = serviceResponse.getRetCode();
            AppLogUtil.info("SignalNetworkService", "onLongLinkIdentifyResp retCode:" + retCode);
            if (retCode == 0) {
                longLinkAuthed = true;
                EventBusHelper.getInstance().post(new OnSignalReconnEvent(OnSignalReconnEvent.defaultState)); // 登陆成功才抛初始消息
                TaskExecutor.execute(new Runnable() {
                    @Override public void run() {
                        flushPendingRequests();
                    }
                });
            }else {
                longLinkAuthed = false;
            }
            return true;
        } catch (InvalidProtocolBufferException e) {
            AppLogUtil.info("SignalNetworkService",
                "onLongLinkIdentifyResp InvalidProtocolBufferException: " + e.getMessage());
            return false;
        }
    }

    @Override public String[] requestNetCheckShortLinkHosts() {
        return new String[0];
    }

    /**
     * Reports false; session state here lives only in longLinkAuthed.
     */
    @Override public boolean isLogoned() {
        return false;
    }

    /**
     * Reports false.
     */
    @Override public boolean makesureAuthed() {
        return false;
    }

    /**
     * The remaining SDT and STN callbacks below are no-ops.
     */
    @Override public void reportSignalDetectResults(String s) {

    }

    @Override public void reportTaskProfile(String s) {

    }

    // 流量告知sdt
    @Override public void trafficData(int send, int recv) {

    }

    @Override public void requestDoSync() {

    }
}
