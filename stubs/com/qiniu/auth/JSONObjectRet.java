// Stand-in for the Qiniu 6 SDK's JSONObjectRet: the callback of an upload.
package com.qiniu.auth;

import org.json.JSONObject;

public abstract class JSONObjectRet {

    public abstract void onSuccess(JSONObject response);

    public abstract void onFailure(Exception ex);

    public void onProcess(long current, long total) {
    }
}
