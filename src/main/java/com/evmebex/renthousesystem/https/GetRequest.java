/*
 * Sends an asynchronous GET with params as query parameters and headerParams as headers, then
 * reports to the BaseRequest on the main thread. Unlike the httpUtil variant, no Authorization
 * header is added when headerParams is null, and failures have no separate callback: both paths
 * dismiss the loading dialog and call baseOnSuccess, a failure with the string "err". Everything
 * except reading the body happens inside the posted Runnable.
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
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @class describe GetRequest请求类
 */
public class GetRequest {
    /**
     * Static and replaced on each call; always bound to the main looper.
     */
    private static Handler mainHandler;
    /**
     1.新建一个mainHandler，与主线程关联
     2.解析传递过来的url，添加对应的参数值
     3.头部添加对应的key/value值
     */
    public static void getRequest(final Context context,Map<String,String> headerParams,
                                  Map<String, String > params,final String url,final BaseRequest re, OkHttpClient okHttpClient) {
        //新建一个mainHandler，与主线程关联
        mainHandler = new Handler(context.getMainLooper());
        //解析得到url
        HttpUrl httpUrl = HttpUrl.parse(url);
        //获得Builder，以添加key/value对
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Only feeds the log line and is cleared after it.
        final Map<String, String> logParams = new ArrayMap<>();
        //判断是否有传递的参数
        if(params != null && params.size()>0){
            //添加参数的key/value值
            for(String key : params.keySet()){
                // addQueryParameter encodes the key and value, so callers pass them unencoded.
                builder.addQueryParameter(key,params.get(key));
                logParams.put(key,params.get(key));
            }
            KLog.e("params:",url + " "+ logParams.toString());
            logParams.clear();
        }
        //添加头部
        Request.Builder okHttpBuilder = new Request.Builder();
        //请求头部用于添加挑战值等参数
        if(headerParams!=null && headerParams.size()>0){
            // Headers are added only for a non-empty map; null or empty sends none.
            for( String key : headerParams.keySet()){
                KLog.e(url + "  key=" + key + " value=" +  headerParams.get(key));
                //value可以空，但是不能传递空
                okHttpBuilder.addHeader(key, headerParams.get(key));
            }
        }

        // builder构建httpUrl 和 添加参数的key/value值（处理URL） 放进了okHttpBuilder里
        okHttpBuilder.url(builder.build());
        okHttpClient.newCall(okHttpBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing the loading dialog and showing the toast both run on the main
                        // thread here.
                        ComDataUtil.disLoadingDialog();
                       KLog.e("请求失败："+e.toString());
                        //主动设置Toast提示显示的位置 居中显示，x，y的偏移量为0
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.setView(R.layout.toast_view);
                        ToastUtils.show(context.getResources().getString(R.string.wifi_name));
                        // For a BeanRequest, "err" becomes onSuccessWarn with code -5.
                        re.baseOnSuccess(context,"err");
                    }
                });



            }
            // Any HTTP status lands here and the body is passed on without checking
            // response.code(); string() blocks, so it is read on the worker thread and only the
            // text is posted.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //因为该mainHandler是与主线程关联的，因此更新UI需要通过异步方式进行更新
                final String r =response.body().string();
                //通过线程的模型来更新UI,也可以使用 runOnUIThread()
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ComDataUtil.disLoadingDialog();
                        //在这里进行 UI操作，将结果显示到界面上
                        KLog.e(url+ " --onResponse--"+r);
                        re.baseOnSuccess(context,r);
                    }
                });
            }
        });
    }

}
