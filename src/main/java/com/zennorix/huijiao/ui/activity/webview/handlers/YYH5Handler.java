/*
 * Serves a page script's bridge calls through one JS API. Each call's params are parsed as JSON,
 * and the "name" field selects a branch. Query branches put a returnValue into a JSONObject and
 * set it as a success response. buildJSString then places that returnValue straight into the
 * script, so string values are pre-quoted or pre-serialized here. Action branches (the login
 * prompt, clientJump and reportEvent) set no response. Unknown names do nothing.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.User;
import com.zennorix.huijiao.hotline.room.refactor.AudioRoomActivity;
import com.zennorix.huijiao.hotline.videoroom.refactor.RoomData;
import com.zennorix.huijiao.manager.UserManager;
import com.zennorix.huijiao.newlogin.activity.LoginFirstActivity;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.control.DispatchPageHelper;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.yy.hiidostatis.defs.obj.Property;

public class YYH5Handler extends AbstractJsApiHandler<JSONObject>{
    /**
     * Replaces the base script with one that inserts returnValue raw through %s, so the value must
     * already be valid JS. For example, apiName n with returnValue 'true' gives
     * window.YYApiCore.invokeWebMethod('n', 'true'), inside a try whose catch logs to the console.
     */
    @Override public String buildJSString(String apiName, JsResponse<JSONObject> response) {
        String js = String.format(jsTemplate, apiName, response.getData().get("returnValue"));
        AppLogUtil.d("YYH5Handler", "loadJs:" + apiName);
        return js;
    }

    /**
     * Initialized when the object is constructed, so it is set before buildJSString can run even
     * though it is declared after that method.
     */
    private String jsTemplate = "javascript:try{window.YYApiCore.invokeWebMethod('%s', %s)}catch(e){if(console)console.log(e)}";

    @Override
    protected void handelInBackground(HandlerParams<JSONObject> handlerParams) {
        // Params are converted to a string and parsed again, so both a JSONObject and a JSON
        // string arrive as a JSONObject.
        JSONObject object = JSON.parseObject(handlerParams.getParams().toString());
        String name = object.getString("name");
        AppLogUtil.d("YYH5Handler", "name:" + name);
        JSONObject response = new JSONObject();
        if ("isLogined".equals(name)) {
            // Answers with a quoted JS string: 'true' when a non-zero user id is stored, otherwise
            // 'false'.
            response.put("returnValue", "'" + (UserConfig2.getMyUserIdInt() != 0 ? "true" : "false") + "'");
            setResponse(handlerParams, JsResponse.success(response));

        } else if ("showLoginDialog".equals(name)) {
            // The dialog is built on the main thread. On confirm, the login screen opens,
            // DispatchPageHelper's flag is set through setIsjumpOnlineCustomerService(true), and
            // this page finishes.
            TaskExecutor.postToMainThread(new Runnable() {
                @Override public void run() {
                    new ToastDialog(getActivity(), "提示", "使用人工服务请先登录",
                        "前往登录", "取消", null, new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            getActivity().startActivity(
                                new Intent(getActivity(), LoginFirstActivity.class));
                            DispatchPageHelper.setIsjumpOnlineCustomerService(true);
                            getActivity().finish();
                        }
                    }, null);
                }
            });

        } else if ("myUid".equals(name)) {
            // Unlike isLogined, the value is not wrapped in quotes, so it lands in the script as a
            // bare token. It is "0" when no user id is stored.
            response.put("returnValue", (UserConfig2.getMyUserIdInt() != 0 ? UserConfig2.getMyUserId() : "0"));
            setResponse(handlerParams, JsResponse.success(response));

        } else if ("myImid".equals(name)) {
            // Gives the same value as myUid.
            response.put("returnValue", (UserConfig2.getMyUserIdInt() != 0 ? UserConfig2.getMyUserId(): "0"));
            setResponse(handlerParams, JsResponse.success(response));

        } else if ("webTicket".equals(name)) {
            // Quoted so the script receives it as a string literal, the same as isLogined.
            response.put("returnValue", "'"+UserConfig2.getEncryptToken()+"'");
            setResponse(handlerParams, JsResponse.success(response));

        } else if ("deviceInfo".equals(name)) {
            // The device fields are serialized to a JSON string, which the template inserts as an
            // object literal. appBuild repeats the app version.
            JSONObject data = new JSONObject();
            data.put("appVersion", ContextUtil.getAppOrigVersion());
            data.put("appBuild", ContextUtil.getAppOrigVersion());
            data.put("system", ContextUtil.getClientType());
            data.put("systemVersion", Build.VERSION.RELEASE);
            data.put("deviceName", Build.MODEL);
            data.put("networkStatus", ContextUtil.GetNetype());
            data.put("carrier", ContextUtil.getSimOperatorInfo(true));
            data.put("carrierName", ContextUtil.getSimOperatorInfo(false));
            data.put("imei", ContextUtil.getIMEI());
            data.put("imsi", ContextUtil.getIMSI());
            response.put("returnValue", data.toJSONString());
            setResponse(handlerParams, JsResponse.success(response));

        } else if ("networkStatus".equals(name)) {
            response.put("returnValue", ContextUtil.GetNetype());
            setResponse(handlerParams, JsResponse.success(response));

        } else if ("getUserInfo".equals(name)) {
            JSONObject data = new JSONObject();
            // uid falls back to "0" and nick to an empty string when no one is logged in. hdlogo
            // is a fixed value.
            data.put("uid", (UserConfig2.getMyUserIdInt() != 0 ? UserConfig2.getMyUserId() : "0"));
            data.put("nick",
                    (UserManager.getInstance().getCurrentLoginUser() != null ? UserManager.getInstance().getCurrentLoginUser().getNickname()
                            : ""));
            data.put("hdlogo", "http://www.yy.com/");
            response.put("returnValue", data.toJSONString());
            setResponse(handlerParams, JsResponse.success(response));

        } else if ("clientJump".equals(name)) {
            // The action is split on "/", and the segment at index 2 selects the route. "Web" with
            // "100" at index 4 opens the decoded tail as a web page. "Web" with "200" opens the
            // tail through showhalfWebView, but only when the host is an AudioRoomActivity. Any
            // other route dispatches the whole action as an in-app page. An action with fewer than
            // five segments throws, and the catch below prints the error and drops the call.
            JSONObject parameters = JsonUtil.toObject(object.getString("parameters"));
            if (parameters != null && parameters.getString("action") != null) {
                final String action = parameters.getString("action");
                AppLogUtil.i("action", action);
                String[] params = action.split("/");
                if (params != null) {
                    try {
                        if ("Web".equals(params[2])) {
                            if ("100".equals(params[4])) {
                                // The tail from character 31 onward is URL-decoded. A shorter
                                // action throws here and is caught below.
                                final String url = Uri.decode(action.substring(31, action.length()));
                                TaskExecutor.postToMainThread(new Runnable() {
                                    @Override public void run() {
                                        Activity activity = getActivity();
                                        if (activity != null)
                                            DispatchPageHelper.turnWebPage(activity, url);
                                    }
                                });

                            } else if ("200".equals(params[4])
                                    && getActivity() instanceof AudioRoomActivity) {
                                final String url = Uri.decode(action.substring(31, action.length()));
                                // The Activity is captured now, on the thread that ran the
                                // instanceof check, and reused later on the main thread.
                                final AudioRoomActivity activity = (AudioRoomActivity) getActivity();
                                TaskExecutor.postToMainThread(new Runnable() {
                                    @Override public void run() {
                                        activity.showhalfWebView(url);
                                    }
                                });
                            }

                        } else {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override public void run() {
                                    Activity activity = getActivity();
                                    if (activity != null)
                                        DispatchPageHelper.turnActivityPage(activity, action);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if ("userInfo".equals(name)) {
            // Combines login data with the current room from RoomData. Missing user or host fields
            // become empty strings, while roomId and hostUid are taken as RoomData returns them.
            User user = UserManager.getInstance().getCurrentLoginUser();
            JSONObject data = new JSONObject();
            data.put("uid", UserConfig2.getMyUserIdInt()!=0?UserConfig2.getMyUserId():"0");
            data.put("token", UserConfig2.getToken() != null?UserConfig2.getToken():"");
            data.put("bilinId", user != null?user.getBilinId():"");
            data.put("roomId", RoomData.getInstance().getRoomSid());
            data.put("nickName", user != null?user.getNickname():"");
            data.put("userIcon", user != null?user.getSmallUrl():"");
            data.put("hostName", RoomData.getInstance().getHost()!=null?RoomData.getInstance().getHost().getNickname():"");
            data.put("hostUid", RoomData.getInstance().getHostUid());
            data.put("hostIcon", RoomData.getInstance().getHost()!=null?RoomData.getInstance().getHost().getSmallHeadUrl():"");
            response.put("returnValue", data.toJSONString());
            setResponse(handlerParams, JsResponse.success(response));

        } else if ("reportEvent".equals(name)) {
            try {
                // The "property" value must itself be a JSON object string. Each entry is copied
                // into a Property, with values StringUtils reports as empty stored as "", and the
                // event is then reported through StatisticsReporter.reportTimesEvent. Any parse
                // failure or missing field is printed and the event is dropped.
                JSONObject parameters = JSONObject.parseObject(object.getString("parameters"));
                String event = parameters.getString("event");
                String param = parameters.getString("param");
                JSONObject properties = JSONObject.parseObject(parameters.getString("property"));
                Property pro = new Property();
                for (String key : properties.keySet()) {
                    String value = properties.getString(key);
                    if (StringUtils.isEmpty(value)) value = "";
                    pro.putString(key, value);
                }
                StatisticsReporter.reportTimesEvent(event, param, pro);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public String name() {
        return "YYH5";
    }
}
