/*
 * Holds the OkHttpClient shared by GetRequest and PostRequest and forwards requests to them with
 * it. init builds it once with 60-second timeouts; initLocal rebuilds it with a given timeout each
 * time it is called, so whichever ran last sets the client for later requests.
 */
package com.evmebex.renthousesystem.https;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * @class describe 底层处理
 */

public class HttpRequest {
    /**
     * Null until init or initLocal runs; read at each request, so it must be set first.
     */
    public static OkHttpClient okHttpClient;

    /**
     描述：初始化客户端  okHttpClient的创建
     */
    public static void init(Context context) {
        // A client already built, by either method, is kept.
        if (okHttpClient == null) {
            //缓存路径
            File sdcache = context.getExternalCacheDir();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            //设置缓存（默认为10M）
            builder.cache(new Cache(sdcache.getAbsoluteFile(), 10 * 1024 * 1024));
            // The cache holds up to 10 * 1024 * 1024 = 10,485,760 bytes in the external cache
            // directory.
            okHttpClient = builder.build();
        }
    }

    /**
     * Always replaces the client; time is used for read, connect and write, e.g. 10 gives 10
     * seconds each. Calls already created keep the old client.
     */
    public static void initLocal(Context context, int time){
        //缓存路径
        File sdcache = context.getExternalCacheDir();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(time, TimeUnit.SECONDS);
        builder.connectTimeout(time, TimeUnit.SECONDS);
        builder.writeTimeout(time, TimeUnit.SECONDS);
        //设置缓存（默认为10M）
        builder.cache(new Cache(sdcache.getAbsoluteFile(), 10 * 1024 * 1024));
        okHttpClient = builder.build();
    }

    /**
     描述：客户端调用的请求类型的注明，也可不用在初始的定义
     定义请求的方式
     */
    public static final String GET_HTTP = "GET";
    public static final String POST_HTTP = "POST";
    public static final String DEL_HTTP = "DEL";
    public static final String PUT_HTTP = "PUT";
    /**
     * DEL sends DELETE with the form body, DEL_PARAM sends DELETE with no body.
     */
    public static final String DEL_HTTP_PARAM = "DEL_PARAM";


    public static void getRequest(Context context, Map<String, String> headerParams,
                                  Map<String, String> params, String url, BaseRequest re) {
        GetRequest.getRequest(context, headerParams, params, url, re, okHttpClient);
    }


    /**
     * 描述：真正的处理OkHttp请求
     * 1.创建一个请求body
     * 2.创建构建builder和method
     * 3.选择method，给定相应的body值
     * 4.添加head，挑战参数等
     * 5.OkHttpClient构建请求，异步提交
     */

    public static void postRequest(Context context, Map<String, String> headerParams, Map<String, String> params
            , String url, final String type, BaseRequest re) {
        PostRequest.postRequest(context, headerParams, params, url, type, re, okHttpClient);
    }


}
