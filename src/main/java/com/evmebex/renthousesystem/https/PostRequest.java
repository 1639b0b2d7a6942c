/*
 * Sends an asynchronous request with the method chosen by type and params as a form body, then
 * reports to the BaseRequest on the main thread. Headers are added only from a non-empty
 * headerParams; no token is added here. Success and failure both dismiss the loading dialog and
 * call baseOnSuccess, with the body or with the string "err".
 */
package com.evmebex.renthousesystem.https;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;

import androidx.collection.ArrayMap;

import com.hjq.toast.ToastUtils;
import com.jingewenku.abrahamcaijin.commonutil.klog.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.util.ComDataUtil;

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
     * Static and replaced on each call; always bound to the main looper.
     */
    private static Handler mainHandler;
    public static void postRequest(final Context context,Map<String,String> headerParams, Map<String, String> params
            ,final String url,final String type, final BaseRequest re, OkHttpClient okHttpClient){
        //新建一个mainHandler，与主线程关联
        mainHandler = new Handler(context.getMainLooper());
        //构建body
        FormBody formBody = null;
        //判断是否有传递的参数
        if(params != null && params.size()>0){
            //创建一个请求body
            FormBody.Builder formBuilder = new FormBody.Builder();

            Map<String, String> logParams = new ArrayMap<>();
            //添加参数的key/value值
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Concatenation turns a null value into the text "null".
                formBuilder.add(entry.getKey(), "" + entry.getValue());
                logParams.put(entry.getKey(), entry.getValue());
            }
            // The log names the calling context's class before the url.
            KLog.e("params:",context.getClass().getName() + " "+url + " "+ logParams.toString());
            logParams.clear();
            // formBody stays null when params is null or empty.
            formBody = formBuilder.build();
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        //根据type选择对应的选择
        //判断请求是否有body(请求数据) POST、PUT 一定要有请求数据
        switch (type){
            case HttpRequest.GET_HTTP:
                // GET drops the form body, so params are not sent for this type.
                builder.get();
                break;
            case HttpRequest.POST_HTTP:
                // OkHttp requires a body for POST and PUT, so an empty form body is used when
                // there are no params.
                builder.post(formBody != null ? formBody : new FormBody.Builder().build());
                break;
            case HttpRequest.DEL_HTTP:
                // With no params this is a DELETE with no body.
                builder.delete(formBody);
                break;
            case HttpRequest.PUT_HTTP:
                builder.put(formBody != null ? formBody : new FormBody.Builder().build());
                break;
            case HttpRequest.DEL_HTTP_PARAM:
                builder.delete();
                break;
            default:
                // An unknown type keeps OkHttp's default GET without a body.
                break;
        }
        // Null or empty headerParams adds no headers.
        if(headerParams!=null && headerParams.size()>0){
            for( String key : headerParams.keySet()){
                KLog.e(url + " --key=" + key + " value=" +  headerParams.get(key));
                builder.addHeader(key, headerParams.get(key));
            }
        }

        // enqueue returns at once; the callbacks run on an OkHttp worker thread.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            //这里的onFailure和onResponse时在子线程执行的 需要切换到主线程进行UI刷新
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        KLog.e("请求失败："+e.toString());
                        ComDataUtil.disLoadingDialog();
                        //主动设置Toast提示显示的位置 居中显示，x，y的偏移量为0
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.setView(R.layout.toast_view);
                        ToastUtils.show(context.getResources().getString(R.string.wifi_name));
                        // For a BeanRequest, "err" is reported through onSuccessWarn with code -5.
                        re.baseOnSuccess(context,"err");

                    }
                });

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //因为该mainHandler是与主线程关联的，因此更新UI需要通过异步方式进行更新
                final String r =response.body().string();
                // Only the read text is posted; any HTTP status lands here and is passed on
                // unchecked.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ComDataUtil.disLoadingDialog();
                        //在主线程中执行的操作是在这里 工作的子线程中执行更新UI同样会报错
                        KLog.e(context.getClass().getName() + " "+url + " --onResponse--"+r);
                        re.baseOnSuccess(context,r);
                    }
                });
            }
        });
    }
}
