/*
 * Fetches the current user's binding state from the bind-info endpoint, stores it through
 * ZmxyBindManager and posts a SimpleEvent on the UI thread so listeners can refresh. A separate
 * call posts an Alipay account binding request and hands the parsed reply to a caller's callback.
 * The static queryInProgress flag makes queryBindState ignore calls while a query runs; the
 * request's success or failure handler clears it when it finishes. A failed query schedules a
 * retry two seconds later on a worker thread.
 */
package com.zennorix.huijiao.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.ZmxyBindInfo;
import com.zennorix.huijiao.hotline.eventbus.SimpleEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.manager.ZmxyBindManager;
import com.zennorix.huijiao.purse.interactor.TurnoverRequester;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.BindAlipayAccount;
import com.zennorix.huijiao.purse.interactor.yyturnover.protocol.BindInfo;
import com.zennorix.network.loopj.callback.StringCallback;

public class ZmxyHelper {
    private static final ZmxyBindManager zmxyManager = ZmxyBindManager.getInstance();
    /**
     * True from queryBindState until the success or failure handler of that request finishes.
     */
    private static boolean queryInProgress;

    public ZmxyHelper() {

    }

    public static void queryBindState() {
        if (queryInProgress) {
            return;
        }
        queryInProgress = true;
        queryBindInfo();
    }


    private static void queryBindInfo() {
        TurnoverRequester.post("zmxy/secure/bindInfo", new BindInfo.BindInfoReq(UserIdProvider.getMyUserIdInt()), new
                StringCallback() {
                    @Override
                    protected boolean onSuccess(String response) {
                        AppLogUtil.i("ZmxyHelper", "auth succeed");
                        // A null body or missing data node skips the save and the event, but the
                        // flag is still cleared below.
                        JSONObject jResponse = JsonUtil.toObject(response);
                        if (jResponse != null) {
                            JSONObject joDataNode = jResponse.getJSONObject("data");
                            if (joDataNode != null) {
                                try {
                                    // Any parse or save error is printed and dropped, yet the
                                    // event below is still posted because it sits outside the try.
                                    ZmxyBindInfo info = JSON.parseObject(joDataNode.toString(), ZmxyBindInfo.class);
                                    info.setUserId(UserIdProvider.getMyUserIdInt());//保存本地,辅助client端区分本地保存的是哪个用户
                                    // A successful reply stores the flag value 0, while the -404
                                    // branch in onFail stores 1.
                                    info.setZmxyBinded(0);

                                    zmxyManager.saveZmxyBindInfo(info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Posts a bare SimpleEvent on the UI thread to tell subscribers
                                // the stored info changed.
                                RepeatTimer.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBusHelper.getInstance().post(new SimpleEvent());
                                    }
                                });
                            }
                        }
                        queryInProgress = false;
                        return true;
                    }

                    @Override
                    protected boolean onFail(String errorMsg) {
                        // The error text is parsed as a BindInfoResp; code -404 is saved as a
                        // record with flag 1 and announced like a success, while -400 and -500 are
                        // only logged.
                        BindInfo.BindInfoResp resp = JsonUtil.toObject(errorMsg, BindInfo.BindInfoResp.class);
                        if (resp != null) {
                            if (resp.getCode() == -404) {
                                ZmxyBindInfo info = new ZmxyBindInfo();
                                info.setUserId(UserIdProvider.getMyUserIdInt());
                                info.setZmxyBinded(1);
                                zmxyManager.saveZmxyBindInfo(info);
                                RepeatTimer.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBusHelper.getInstance().post(new SimpleEvent());
                                    }
                                });
                                AppLogUtil.i("ZmxyHelper", "isCreditAuth is false");
                            } else if (resp.getCode() == -400) {
                                AppLogUtil.i("ZmxyHelper", "获取用户支付宝绑定信息，参数错误！");
                            } else if (resp.getCode() == -500) {
                                AppLogUtil.i("ZmxyHelper", "获取用户支付宝绑定信息，服务器出错！");
                            }
                        }

                        // For a query started through queryBindState the flag is still true here,
                        // so queryBindInfo is scheduled again after 2000 ms; the flag is then
                        // cleared, and the retry runs queryBindInfo directly without setting it
                        // again.
                        if (queryInProgress) {
                            RepeatTimer.runOnWorkerThread(new Runnable() {
                                @Override
                                public void run() {
                                    queryBindInfo();
                                }
                            }, 2000L);
                        }
                        queryInProgress = false;
                        return false;
                    }
                }, 0, false
        );
    }

    /**
     * The failure text is parsed as the same response type, so cb gets a reply on both success and
     * failure; if parsing throws, the error is printed and cb is not called.
     */
    public static void bindAlipayAccount(BindAlipayAccount.BindAlipayAccountReq req, final AlipayAccountCallback cb) {
        TurnoverRequester.post("zmxy/secure/bindAlipayAccount", req, new StringCallback() {
            @Override
            protected boolean onSuccess(String response) {
                AppLogUtil.i("ZmxyHelper", "bindAlipayAccount succeed");
                try {
                    BindAlipayAccount.BindAlipayAccountResp data =
                            JSON.parseObject(response, BindAlipayAccount.BindAlipayAccountResp.class);
                    cb.getAlipayAccountResponse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            protected boolean onFail(String errorMsg) {
                try {
                    BindAlipayAccount.BindAlipayAccountResp data =
                            JSON.parseObject(errorMsg, BindAlipayAccount.BindAlipayAccountResp.class);
                    cb.getAlipayAccountResponse(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

        }, 0, false);
    }

    /**
     * Receives the bind reply from either handler; there is no separate failure signal, so callers
     * must read the outcome from the response itself.
     */
    public interface AlipayAccountCallback {
        void getAlipayAccountResponse(BindAlipayAccount.BindAlipayAccountResp data);
    }
}
