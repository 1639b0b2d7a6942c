/*
 * Sends an asynchronous request whose method is chosen by type, with params encoded as a form
 * body. Headers follow the same rule as GetRequest: a non-empty headerParams is sent as is, null
 * adds the stored token as Authorization, and an empty map adds nothing. The response body or
 * IOException is read on OkHttp's worker thread and handed to the BaseRequest on the main thread
 * through mainHandler.
 */
package com.evmebex.renthousesystem.httpUtil;

import android.os.Handler;
import android.view.Gravity;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.util.PreUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {
    /**
     * Static and replaced on every call, always bound to the main looper.
     */
    private static Handler mainHandler;

    public static void postRequest(FragmentActivity activity, Map<String,String> headerParams, Map<String, String> params,
                                   String type, String url, BaseRequest re, OkHttpClient okHttpClient){
        //新建一个mainHandler，与主线程关联
        mainHandler = new Handler(activity.getMainLooper());

        //构建body
        FormBody formBody = null;
        //判断是否有传递的参数
        if(params != null && params.size()>0){
            //创建一个请求body
            FormBody.Builder formBuilder = new FormBody.Builder();

            Map<String, String> logParams = new ArrayMap<>();
            //添加参数的key/value值
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // String concatenation turns a null value into the text "null" rather than
                // failing.
                formBuilder.add(entry.getKey(), "" + entry.getValue());
                logParams.put(entry.getKey(), entry.getValue());
            }
            KLog.e(url + " " + activity + "--" + logParams.toString());
            logParams.clear();
            // formBody stays null when params is null or empty.
            formBody = formBuilder.build();
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        //根据type选择对应的选择
        //判断请求是否有body(请求数据) POST、PUT 一定要有请求数据
        switch (type){
            // GET ignores the form body, so params are not sent for this type.
            case HttpRequest.GET_HTTP:
                builder.get();
                break;
            case HttpRequest.POST_HTTP:
                // OkHttp requires a body for POST and PUT, so an empty form body is used when
                // there are no params.
                builder.post(formBody != null ? formBody : new FormBody.Builder().build());
                break;
            case HttpRequest.DEL_HTTP:
                // formBody may be null here, giving a DELETE with no body, e.g. type "DEL" with
                // params null.
                builder.delete(formBody);
                break;
            case HttpRequest.PUT_HTTP:
                builder.put(formBody != null ? formBody : new FormBody.Builder().build());
                break;
            case HttpRequest.DEL_HTTP_PARAM:
                builder.delete();
                break;
            default:
                // Any other type leaves OkHttp's default method, GET, with no body.
                break;
        }

        String  token;
        // Values of headerParams are passed to addHeader unchanged; OkHttp rejects a null value.
        if(headerParams!=null && headerParams.size()>0){
            for( String key : headerParams.keySet()){
                KLog.e(url + " "+ activity +"--key=" + key + " value=" +  headerParams.get(key));
                builder.addHeader(key, headerParams.get(key));
            }
        }  else if(headerParams==null){
            KLog.e("Authorization存在header");
            //添加token
            token = PreUtils.getString(activity,"token");
            builder.addHeader("Authorization", token);
        }

        // enqueue returns at once; onFailure and onResponse run later on an OkHttp worker thread.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            //这里的onFailure和onResponse时在子线程执行的 需要切换到主线程进行UI刷新
            @Override
            public void onFailure(Call call, final IOException e) {
                //主动设置Toast提示显示的位置 居中显示，x，y的偏移量为0
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.setView(R.layout.toast_view);
                // The network toast is shown on the worker thread before the failure is posted.
                ToastUtils.show(activity.getResources().getString(R.string.wifi_name));
                KLog.e(url + " " + String.valueOf(activity) + "--IOException--" + e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        re.baseOnFaild(e);

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //因为该mainHandler是与主线程关联的，因此更新UI需要通过异步方式进行更新
                final String r =response.body().string();
                // The body has already been read into r, so only the string crosses to the main
                // thread.
                KLog.e(url + " " + String.valueOf(activity) + "--onResponse--" + r);
                //在主线程中执行的操作是在这里 工作的子线程中执行更新UI同样会报错
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        re.baseOnSucess(activity, r);
                    }
                });
            }
        });
    }

}
