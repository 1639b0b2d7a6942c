/*
 * Parses a response string into BaseResult and picks a callback by its code: 200 goes to onSuccess
 * with data, any other code to onSuccessWarn with data, code and msg.
 */
package com.evmebex.renthousesystem.https;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * @class describe 返回javabean请求类
 */

public abstract class BeanRequest extends BaseRequest {

    public abstract void onSuccess(Object data);

    public abstract void onSuccessWarn(Object data, int code, String msg);


    @Override
    public void baseOnSuccess(Context context, String r) {
        // An empty or null body calls neither callback.
        if (TextUtils.isEmpty(r)) {
            return;
        }
        // "err" is what GetRequest and PostRequest pass on a transport failure; it and unparsable
        // bodies both report code -5.
        if (r.equals("err")) {
            onSuccessWarn("", -5, "");
            return;
        }
        BaseResult result;
        try {
            result = JSON.parseObject(r, BaseResult.class);
        } catch (JSONException e) {
            // A body that is not JSON is reported like a failed send.
            onSuccessWarn("", -5, "");
            return;
        }
        int code = result.getCode();
        String msg = result.getMsg();
        Object data = result.getData();
        if (code == 200) {
            onSuccess(data);
        } else {
            onSuccessWarn(data, code, msg);
        }
    }
}
