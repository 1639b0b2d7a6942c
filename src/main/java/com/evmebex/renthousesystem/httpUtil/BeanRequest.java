/*
 * Turns a raw response body into a callback with its parsed code and message, after handling two
 * codes itself. The body must be JSON with an int "code" and a string "msg"; code 400 shows msg as
 * a toast, and 4011 clears the stored login and returns to the login screen. In every parsed case
 * onSucess then gets the raw body, code and message, so subclasses still see 400 and 4011. A parse
 * error or transport failure goes to onFaild.
 */
package com.evmebex.renthousesystem.httpUtil;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;
import com.evmebex.renthousesystem.tenants.LoginActivity;
import com.evmebex.renthousesystem.util.FinishActivityManager;
import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class describe 返回javabean请求类
 */

public abstract class BeanRequest extends BaseRequest {

    public abstract void onSucess(String response, int statue, String msg);
    public abstract void onFaild(Exception e);

    /**
     * Overwritten by each parsed response, so they hold the last response's values.
     */
    private int status;
    private String msg;

    @Override
    public void baseOnSucess(FragmentActivity activity, String r) {
        //  统一处理status 方便请求控制返回
        try {
            JSONObject jsonObject = new JSONObject(r);
            //获取code
            status = jsonObject.getInt("code");
            //获取msg
            msg = jsonObject.getString("msg");
            //状态码是否为400，如果是则表示需要提示用户（不需要在onSucess中再次处理）
            if(status==400){
                //提示服务器返回的错误信息
                ToastUtils.show(msg);

            }else if(status== 4011){
                //提示重新登录
                ToastUtils.show("登录时效已过，请重新登录！");
                // Blanks the saved token and tel before the login screen opens.
                PreUtils.putString(activity,"token","");
                PreUtils.putString(activity,"tel","");
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                FinishActivityManager.getManager().finishAllActivity();
            }
            //将msg传递给onSucess 后续处理保留
            //将code传递给onSucess 后续处理保留
            onSucess(r, status, msg);
        } catch (JSONException e) {
            // A body that is not JSON with an int code and a string msg ends here and is
            // passed to onFaild.
            e.printStackTrace();
            onFaild(e);
        }
    }

    @Override
    public void baseOnFaild(Exception e) {
        onFaild(e);
    }
}
