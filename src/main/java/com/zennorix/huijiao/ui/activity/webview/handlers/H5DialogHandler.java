/*
 * Shows native dialogs on behalf of a web page. The call's params must be JSON text whose name
 * field picks showEdit, showActionSheet or showAlertDialog and whose parameters field holds that
 * dialog's JSON settings. Parsing and checks run in handelInBackground, and each dialog is then
 * built on the main thread through TaskExecutor. A button or item click stores an action (plus the
 * typed text for the edit dialog) as a success response and calls doHandelBackgroundTask to
 * deliver it. The overridden buildJSString passes the response data as a raw JavaScript expression
 * instead of a quoted string.
 */
package com.zennorix.huijiao.ui.activity.webview.handlers;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.hotline.room.bean.H5Alert;
import com.zennorix.huijiao.hotline.room.bean.H5Input;
import com.zennorix.huijiao.hotline.room.bean.H5Sheet;
import com.zennorix.huijiao.hotline.room.view.EditDialog;
import com.zennorix.huijiao.hotline.room.view.MenuDialog;
import com.zennorix.huijiao.support.widget.ToastDialog;
import com.zennorix.huijiao.ui.activity.webview.JsResponse;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.huijiao.utils.StringUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * h5弹窗器
 */
public class H5DialogHandler extends AbstractJsApiHandler<JSONObject> {

    private MenuDialog actionSheetDialog;
    /**
     * Kept in a field so the OK listener can read the typed text back from the dialog it belongs
     * to.
     */
    private EditDialog editDialog;
    private ToastDialog alertDialog;
    /**
     * The first %s is the callback name inside quotes and the second is the response data inserted
     * as it is; any error thrown by the page-side call is caught and logged to the page console.
     */
    private String jsTemplate = "javascript:try{window.YYApiCore.invokeWebMethod('%s', %s)}catch(e){if(console)console.log(e)}";

    public H5DialogHandler() {
        super(true);
    }

    @Override
    public String buildJSString(String callback, JsResponse<JSONObject> response) {
        // Only response.getData() is formatted, so the page receives the bare JSON object, e.g.
        // {"action":"ok"}, rather than the whole response object.
        String js = String.format(jsTemplate, callback, response.getData());
        AppLogUtil.d("H5WaitCallBackHandler", "loadJs:" + js);
        return js;
    }

    @Override
    protected void handelInBackground(final HandlerParams<JSONObject> request) {
        // params must be non-null, and its string form is parsed as JSON; names other than the
        // three handled below are ignored, so no response is set for them.
        JSONObject jsonObject = JSON.parseObject(request.getParams().toString());
        String name = jsonObject.getString("name");
        AppLogUtil.d("H5WaitCallBackHandler", "name:" + name);
        if ("showEdit".equals(name)) {
            String parameters = jsonObject.getString("parameters");
            // Each branch returns quietly on missing or unparsable parameters, and the page then
            // gets no reply.
            if (StringUtils.isEmpty(parameters)) {
                return;
            }
            final H5Input input = JsonUtil.toObject(parameters, H5Input.class);
            if (input == null) {
                return;
            }
            // Both buttons are read when the dialog is built, so a missing one aborts the call.
            if (input.getOk() == null || input.getCancel() == null) {
                return;
            }
            // Dialogs must be created on the main thread, while this method runs as the background
            // task.
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    editDialog = new EditDialog(getActivity(), input.getMaxWords(), input.getTitle(), input.getContent(), input.getOk().getText(), input.getCancel().getText(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject response = new JSONObject();
                            response.put("action", input.getOk().getAction());
                            response.put("content", editDialog.getEditTextContent());
                            setResponse(request, JsResponse.success(response));
                            doHandelBackgroundTask();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject response = new JSONObject();
                            response.put("action", input.getCancel().getAction());
                            setResponse(request, JsResponse.success(response));
                            doHandelBackgroundTask();
                        }
                    });
                    editDialog.show();
                }
            });
        } else if ("showActionSheet".equals(name)) {
            String parameters = jsonObject.getString("parameters");
            if (StringUtils.isEmpty(parameters)) {
                return;
            }
            final H5Sheet sheet = JsonUtil.toObject(parameters, H5Sheet.class);
            if (sheet == null) {
                return;
            }
            // An empty list leaves nothing to choose from, so it is rejected.
            if (sheet.actionList == null || sheet.actionList.size() <= 0) {
                return;
            }
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    actionSheetDialog = new MenuDialog(getActivity(), sheet.actionList, new MenuDialog.MenuItemListener() {
                        @Override
                        public void clickMenuItem(int position) {
                            //点击某项后，自动dismiss
                            JSONObject response = new JSONObject();
                            // position indexes actionList, the same list given to the dialog, so
                            // item i maps to its own action.
                            response.put("action", sheet.actionList.get(position).action);
                            setResponse(request, JsResponse.success(response));
                            doHandelBackgroundTask();
                            if (actionSheetDialog != null) {
                                actionSheetDialog.dismiss();
                            }
                        }
                    });
                    actionSheetDialog.show();
                }
            });
        } else if ("showAlertDialog".equals(name)) {
            String parameters = jsonObject.getString("parameters");
            if (StringUtils.isEmpty(parameters)) {
                return;
            }
            final H5Alert alert = JsonUtil.toObject(parameters, H5Alert.class);
            if (alert == null) {
                return;
            }
            //ok是必须要给的
            if (alert.getOk() == null) {
                return;
            }
            // A null label is passed when cancel or its text is absent.
            final String cancelStr = alert.getCancel() != null && alert.getCancel().getText() != null ? alert.getCancel().getText() : null;
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = new ToastDialog(getActivity(), alert.getTitle(), alert.getContent(), alert.getOk().getText(), cancelStr, null, new ToastDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            JSONObject response = new JSONObject();
                            response.put("action", alert.getOk().getAction());
                            setResponse(request, JsResponse.success(response));
                            doHandelBackgroundTask();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject response = new JSONObject();
                            response.put("action", alert.getCancel().getAction());
                            setResponse(request, JsResponse.success(response));
                            doHandelBackgroundTask();
                        }
                    });
                }
            });
        }
    }

    @Override
    public String name() {
        // This name is the key the page uses to reach the handler, and it also tags this class's
        // log lines.
        return "H5WaitCallBackHandler";
    }
}
