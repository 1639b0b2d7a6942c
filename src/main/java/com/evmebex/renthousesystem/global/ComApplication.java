/*
 * Application subclass that runs once per process in onCreate and sets up process-wide services.
 * In order, it stores the singleton, enables logging, configures the loading-dialog style,
 * initializes push with a custom notification builder, initializes toasts, and starts an
 * asynchronous OCR token request. getInstance and the public static fields give other code global
 * access to this state.
 */
package com.evmebex.renthousesystem.global;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.hjq.toast.ToastUtils;
import com.socks.library.KLog;
import com.xiasuhuei321.loadingdialog.manager.StyleManager;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.evmebex.renthousesystem.R;

import java.util.ArrayList;
import java.util.List;

public class ComApplication extends Application {
    private static ComApplication comApplication; //唯一实例
    /**
     * Public, static and not final, so any code can change these limits at runtime.
     */
    public static int USER_MAX_SIZE = 31;
    public static int HOUSE_MAX_SIZE = 1024;
    /**
     * Starts empty and is filled by no code in this class. Readers see whatever other code has
     * added to it.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();   //活体列表
    public static boolean isLivenessRandom = true;  //活体检测顺序，默认随机
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigns the static singleton. getInstance returns null until this line has run.
        this.comApplication = this;
        KLog.init(true);
        context = this.getApplicationContext();
        StyleManager s = new StyleManager();
        // contentSize(-1) is passed through to the dialog library unchanged.
        s.Anim(false)                 //显示的时候不带动画
                .repeatTime(0)               //动画循环执行的次数
                .contentSize(-1)
                .intercept(true);             //拦截物理返回键

        //初始化style
        LoadingDialog.initStyle(s);

        //极光推送初始化
        //极光调试打印日志
        JPushInterface.setDebugMode(true);
        //极光初始化
        JPushInterface.init(this );
        // Notifications built this way use the app's logo, lights, and auto-cancel, so they are
        // dismissed when tapped.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder( this );
        //自定义样式
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS ;
        builder.statusBarDrawable = R.mipmap. logo ;
        //让该系统通知可以被清除
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        // Registers the builder under id 1. Only pushes that select builder 1 use this style.
        JPushInterface.setPushNotificationBuilder(1, builder);

        ToastUtils.init(this);

        // The token request is asynchronous, and onCreate does not wait for it. OCR calls made
        // before it completes may fail.
        OCR.getInstance(context).initAccessToken(new OnResultListener() {
            @Override
            public void onResult(Object result) {
                KLog.e("OCR access token initialized");
            }

            @Override
            public void onError(OCRError ocrError) {
                // Only the error's cause is logged, so a failure does not stop startup.
                KLog.e(ocrError.getCause());
            }
        }, getApplicationContext());
    }
    /**
     * 获取唯一实例
     *
     * @return comApplication
     */
    public static ComApplication getInstance() {
        // Returns the instance stored in onCreate, or null if it is called earlier.
        return comApplication;
    }

}
