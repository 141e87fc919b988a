/*
 * Sends modifyRandomCallSetting with an opposite-sex flag and a topic, and reports the outcome
 * through Callback2 rather than the empty onResult methods. The constructor puts its own
 * NetCallback in the inherited callback field, so BaseRequest's default handler is not used.
 * Callback2 may be null, in which case only the error toast can show.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.networkold.NetCallback;
import com.zennorix.huijiao.utils.ToastUtils;

/**
 * 修改随机匹配配置
 */
public class ModifyRandomCallSettingRequest extends BaseRequest {
    Callback2 callback2;
    public ModifyRandomCallSettingRequest(final Callback2 callback2) {
        super("modifyRandomCallSetting");
        this.callback2=callback2;
        // Routes success and failure to callback2; a later setCallBack call would replace this
        // handler.
        this.callback = new NetCallback() {
            @Override
            public boolean onSuccess(JSONObject response) {
                if (callback2 != null) {
                    callback2.onSucceed();
                }
                return false;
            }

            @Override
            public boolean onFail(JSONObject response) {
                // A null response, or one with no "result", returns early, so callback2.onFailed
                // is not called in those cases.
                if (response == null) {
                    return false;
                }
                String result = response.getString("result");
                if (result == null) {
                    return false;
                }
                // For "Err-816" a toast about inappropriate content is shown, and onFailed still
                // runs afterwards.
                if (result.equals("Err-816")) {
                    ToastUtils.showToast("包含不当内容，保存失败，请重新修改。");
                }
                if (callback2 != null) {
                    callback2.onFailed();
                }
                return false;
            }
        };
    }
    public void setIsOppositeSex(int isOposite){
        params.put("isOppositeSex",String.valueOf(isOposite));
    }
    public void setTopic(String topic){
        // The topic is stored as given; a null topic stores a null value.
        params.put("topic",topic);

    }
    @Override
    public void onResultSuccess(JSONObject response) {

    }

    @Override
    public void onResultFail() {

    }
    public interface Callback2 {
        public void onSucceed();

        public void onFailed();
    }
}
