/*
 * Holds one shared OkHttpClient and routes GET and form requests to GetRequest and PostRequest
 * with it. init must run before any request, since both entry points pass okHttpClient as it
 * stands.
 */
package com.evmebex.renthousesystem.httpUtil;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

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
     * Null until init; shared by every request sent through this class.
     */
    public static OkHttpClient okHttpClient;

    /**
     描述：初始化客户端  okHttpClient的创建
     */
    public static void init(Context context) {
        // Only the first call builds the client; later calls and their contexts are ignored.
        if (okHttpClient == null) {
            //缓存路径
            File sdcache = context.getExternalCacheDir();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            //设置缓存（默认为10M）
            builder.cache(new Cache(sdcache.getAbsoluteFile(),10*1024*1024));
            // Timeouts are 60 seconds each and the response cache is capped at 10 * 1024 * 1024 =
            // 10,485,760 bytes.
            okHttpClient = builder.build();
        }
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


    // Some callers build Map<String,Object>; every value they put is a String.
    @SuppressWarnings("unchecked")
    public static void getRequest(String url, FragmentActivity activity,Map<String,?> headerParams,
                                  Map<String, ?> params, BaseRequest re) {
        // The casts are unchecked; values are not verified to be Strings here.
        GetRequest.getRequest(url,activity,(Map<String,String>) headerParams,(Map<String,String>) params,re,okHttpClient);
    }


    /**
     *     描述：真正的处理OkHttp请求
     *     1.创建一个请求body
     *     2.创建构建builder和method
     *     3.选择method，给定相应的body值
     *     4.添加head，挑战参数等
     *     5.OkHttpClient构建请求，异步提交
     */

    @SuppressWarnings("unchecked")
    public static void postRequest(FragmentActivity activity,Map<String,?> headerParams, Map<String, ?> params,
                                   String type, String url, BaseRequest re){
        // Note the argument order: type comes before url here.
        PostRequest.postRequest(activity,(Map<String,String>) headerParams,(Map<String,String>) params,type, url,re,okHttpClient);
    }

}
