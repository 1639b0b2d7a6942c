/*
 * Shared base for the app's screens. On creation it stores the application context in a static
 * field, reads the installed version name and initialises both HTTP helpers. Subclasses then reuse
 * its request headers, error-code handling, loading and alert dialogs, face SDK setup and
 * navigation helpers. A version check posts the installed version and shows a normal or forced
 * update popup; for a logged-in user already on the latest version, it asks at most once per
 * calendar day for a lock expiry reminder. Touch input is blocked while a forced update popup
 * shows, and a Handler drives JPush alias registration and its delayed retry.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.hjq.toast.ToastUtils;
import com.jingewenku.abrahamcaijin.commonutil.AppApplicationMgr;
import com.jingewenku.abrahamcaijin.commonutil.AppToastMgr;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.face.Config;
import com.evmebex.renthousesystem.face.DefaultDialog;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.FinishActivityManager;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.SystemUtil;
import com.evmebex.renthousesystem.util.VersionUpdate;
import com.evmebex.renthousesystem.view.LoadingDialog;

import java.util.Map;
import java.util.Set;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Holds the update popup so that dispatchTouchEvent and onResume can check and dismiss it. It
     * stays null until showUpdate runs.
     */
    private ShowPopupLocation showPopupLocation;
    /**
     * Last update flag from the server (1 normal, 2 forced). A value of 2 makes dispatchTouchEvent
     * drop touches while the popup shows.
     */
    private int update;
    private LoadingDialog loadingDialog;
    /**
     * Static application context, set in every onCreate. Static helpers such as getDeviceUuid read
     * it, so they need some activity to have been created first.
     */
    public static Context context;
    public ComApplication mComApplication;
    public String version;
    /**
     * Waits 500 ms off the main thread, then runs the version check back on the main thread.
     */
    public class  MyTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The screen may have been closed during the delay; skipping the check keeps popups
            // off a finishing activity.
            if (!isFinishing()){
                postVersion();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComApplication = ComApplication.getInstance();
        context = getApplicationContext();
        // A failed package lookup throws; catching it keeps onCreate going and leaves version
        // null.
        try {
            getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two separate request helper classes from different packages both get the application
        // context here, before subclasses issue requests.
        HttpRequest.init(context);
        com.evmebex.renthousesystem.https.HttpRequest.init(context);
    }

    public static String getDeviceUuid() {
        // String concatenation turns a null result into the text "null" instead of returning null.
        String systemId = "" + new SystemUtil(context).getDeviceUuid();
        return systemId;
    }

    /**
     * Only 400 and 4011 are handled; any other code is ignored. 400 shows the server message as a
     * toast. 4011 clears stored preferences, opens the login screen, and closes this activity and
     * every tracked one.
     */
    public void code400(int code, String message) {
        if (code == 400) {
            AppToastMgr.shortToast(context, message);
        }else if (code == 4011){
            PreUtils.clear(context);
            jumpActivity(com.evmebex.renthousesystem.tenants.LoginActivity.class,null);//重新登录
            finish();
            FinishActivityManager.getManager().finishAllActivity();//销毁所有页面
        }
    }

    /**
     * Authorization carries the stored token only when one exists, so logged-out requests go
     * without it. currentRoleId is always "3".
     */
    public Map<String, String> getHeader(){
        Map<String,String> header = new ArrayMap<>();
        String token = (String) PreUtils.get(context,"token","");
        if (!TextUtils.isEmpty(token)){
            header.put("Authorization",token);
        }
        header.put("currentRoleId","3");
        return header;
    }

    /**
     * Resets the shared liveness list to the eye action alone, then initialises the SDK with the
     * license id and file from Config.
     */
    public void initFace() {
        ComApplication.livenessList.clear();
        ComApplication.livenessList.add(LivenessTypeEnum.Eye);
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
    }

    /**
     * Applies ComApplication.livenessList and its random flag, so a list built by initFace takes
     * effect only if this runs afterwards. The values below replace the SDK defaults for blur,
     * brightness, pose angles, crop and minimum face size, and occlusion.
     */
    public void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），也可以根据实际需求进行数值调整
        config.setLivenessTypeList(ComApplication.livenessList);
        config.setLivenessRandom(ComApplication.isLivenessRandom);
        config.setBlurnessValue(0.1f);
        config.setBrightnessValue(40);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Each call builds a new dialog and keeps only the latest one in loadingDialog, which is the
     * one disDialog dismisses.
     */
    public void showDialog() {
        loadingDialog = new LoadingDialog(this, 0, "加速处理中...", R.mipmap.ic_dialog_loading,true);
        loadingDialog.show();
    }

    /**
     * Does nothing when showDialog was never called.
     */
    public void disDialog(){
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the platform and installed version, and the update flag in the reply picks the branch.
     * A flag of 1 or 2 shows the update popup. A flag of 0 may show a one-off up-to-date toast and
     * may trigger the daily expiry reminder.
     */
    private void postVersion() {
        Map<String,String> map = new ArrayMap<>();
        map.put("platform","android");
        map.put("version",AppApplicationMgr.getVersionName(context));
        com.evmebex.renthousesystem.https.HttpRequest.getRequest(this,getHeader(),map, "https://app-service.rental.example/api/system/version", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                UserInfo baseDataBean = BaseResult.getParse(data,UserInfo.class);
                if (baseDataBean.update == 1 || baseDataBean.update == 2){//1 2=> 一般更新 强制更新
                    showUpdate(baseDataBean);
                }else if (baseDataBean.update ==0){//0 => 是最新版本
                    // A "setV" value of "1" asks for the up-to-date toast once; resetting it to
                    // "2" stops the toast on later checks.
                    if (((String) PreUtils.get(context,"setV","")).equals("1")){
                        ToastUtils.show("当前已是最新版本！");
                        PreUtils.put(context,"setV","2");
                    }
                    // The reminder needs a stored token, so logged-out users skip it.
                    if (!TextUtils.isEmpty((String) PreUtils.get(context,"token",""))){
                        String today = ComDataUtil.stampToDate("yyyy-MM-dd",System.currentTimeMillis());
                        String lastReminderDay = (String) PreUtils.get(context,"today","");
                        KLog.e(today+"--"+lastReminderDay);
                        // A stored day that is empty or differs from today's yyyy-MM-dd string
                        // triggers the request. A stored value equal to today skips it.
                        if (TextUtils.isEmpty(lastReminderDay)){
                            postOverdue(today);
                        }else if (!today.equals(lastReminderDay)){
                            postOverdue(today);
                        }
                    }
                }
            }
            @Override
            public void onSuccessWarn(Object data,int code,String msg) {
                // An error reply also clears the up-to-date toast request before the code is
                // handled.
                PreUtils.put(context,"setV","2");
                code400(code,msg);
            }
        });
    }

    /**
     * The day is stored only when the reply has non-empty alertContent. On a day with no alert,
     * each later version check asks again.
     */
    private void postOverdue(String today) {
        com.evmebex.renthousesystem.https.HttpRequest.getRequest(this,getHeader(),null, "https://app-service.rental.example/api/tenant/end/remind", new BeanRequest() {

            @Override
            public void onSuccess(Object data) {
                if (data!=null){
                    UserInfo baseDataBean = BaseResult.getParse(data,UserInfo.class);
                    if (!TextUtils.isEmpty(baseDataBean.alertContent)) {//到期提示，每天最多一次
                        PreUtils.put(context,"today",today);
                        // Both listener callbacks only dismiss the dialog. getDialog wires just
                        // onDialog, to the confirm button.
                        getDialog(BaseActivity.this,"门锁到期提示" , baseDataBean.alertContent, new OnDialogEventListener() {
                            @Override
                            public void onDialog(DialogInterface dialog) {
                                dialog.dismiss();

                            }

                            @Override
                            public void onDiacancle(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onSuccessWarn(Object data,int code,String msg) {
            }
        });
    }

    private void showUpdate(UserInfo baseDataBean) {
        showPopupLocation = new ShowPopupLocation(this,R.layout.popup_version_new,"CENTER",null);
        TextView update_content = showPopupLocation.view.findViewById(R.id.update_content);
        TextView update_yes = showPopupLocation.view.findViewById(R.id.update_yes);
        LinearLayout ll_01 = showPopupLocation.view.findViewById(R.id.ll_01);

        // Stored before either branch so that dispatchTouchEvent can block touches for a forced
        // update; a value of 1 leaves touches alone.
        update = baseDataBean.update;//强制更新时拦截触摸事件
        // A normal update shows the server text with the ll_01 row visible. A forced update
        // appends a fixed notice, hides ll_01, and makes the popup non-focusable and not closable
        // by outside touches.
        if (baseDataBean.update == 1){
            update_content.setText(baseDataBean.content);
            ll_01.setVisibility(View.VISIBLE);
        }else if (baseDataBean.update == 2){
            update_content.setText(baseDataBean.content+"\n中证安居当前版本无法满足需求,需更新后才能使用，请点击“立即升级”进入浏览器更新当前版本");
            ll_01.setVisibility(View.GONE);
            showPopupLocation.mPopWindow.setFocusable(false);
            showPopupLocation.mPopWindow.setOutsideTouchable(false);
            showPopupLocation.mPopWindow.update();
            showPopupLocation.view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        // Normal update: after a download notice is confirmed, VersionUpdate downloads from the
        // URL if one exists; otherwise a toast is shown. Forced update: opens the URL in a browser
        // and closes this activity.
        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                if (baseDataBean.update == 1){
                    new DefaultDialog.Builder(BaseActivity.this)
                            .setTitle("下载提示")
                            .setMessage("请在顶部通知栏查看下载进度，下载完成后需手动点击安装哟！")
                            .setNegativeButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(baseDataBean.downloadUrl)){
                                    VersionUpdate.newInstance().gotoUpdate(context,baseDataBean.downloadUrl);
                                }else {
                                    ToastUtils.show("应用下载地址不存在!");
                                }
                            })
                            .create().show();
                }else if (baseDataBean.update == 2){
                    ComDataUtil.openBrowserUpdate(BaseActivity.this,baseDataBean.downloadUrl);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a forced-update popup is showing, every touch to the activity is dropped by
        // returning false. Once the popup is dismissed, for example by onResume, touches flow
        // again.
        if (update == 2 && showPopupLocation!=null){
            if (showPopupLocation.mPopWindow.isShowing()){
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public String getVersionName() throws Exception
    {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // Throws if the package is not found; on success the name is also kept in the public
        // version field.
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
        version = packInfo.versionName;
        Log.d("版本号:",version);
        return version;
    }

    public void jumpActivity(Class cls, Bundle bundle){
        Intent intent = new Intent(this,cls);
        // Extras are added only for a non-null bundle; null starts the activity with a plain
        // intent.
        if (bundle!=null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String tip){
        // Centre gravity and the custom toast layout are set on ToastUtils right before each
        // toast.
        ToastUtils.setGravity(Gravity.CENTER,0,0);
        ToastUtils.setView(R.layout.toast_view);
        ToastUtils.show(tip);
    }



    /**
     * 弹出通用dialog
     * @param message 内容
     * @param title 标题
     */
    public static  Dialog getDialog(FragmentActivity context ,String title, String message,final OnDialogEventListener listener){
        // Returns the dialog without showing it. The confirm button calls listener.onDialog, while
        // cancel dismisses directly and never calls onDiacancle.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialog(dialog);
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }


    /**
     * Callbacks for getDialog; that builder only ever invokes onDialog.
     */
    public interface OnDialogEventListener{
        void onDialog(DialogInterface dialog);
        void onDiacancle(DialogInterface dialog);
    }

    public void openBrowserUpdate(String url) {
        // If no app can open the URL, the exception is caught and nothing else happens.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.getMessage();
        }
    }


    /***************************jpush 极光推送******************************************/
    private static final int MSG_SET_ALIAS = 100;

    /**
     * Bound to the looper of the thread that builds the activity, the main thread. Each message
     * carries the alias in obj.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Tags are passed as null, so only the alias is set; the result arrives in
                // mAliasCallback.
                case MSG_SET_ALIAS:
                    KLog.e("设置别名的handler.");
                    // 调用 Handler 来异步设置别名
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    KLog.e("Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * 描述:设置别名后的回调
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 6002 reposts the same alias after 1000 × 60 = 60,000 ms. onDestroy removes that
            // pending message, so a retry never outlives the activity.
            switch (code) {
                case 0:
                    KLog.e("别名设置成功");
                    break;
                //设置别名失败后,延时60s，再重新申请设置别名
                case 6002:
                    KLog.e("别名设置失败，延迟60s重新设置");
                    if (!isFinishing()) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    KLog.e("其他错误 ==： " + code);
            }
        }

    };

    /**
     * 描述:调用设置别名接口的方法
     */
    public void setAlias(String uuid) {
        // Posting to the handler, rather than calling JPush directly, sends first attempts and
        // retries down one path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, uuid));
        KLog.e("setAlias==:"+uuid);
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        JPushInterface.resumePush(this);
        super.onResume();
        // Dismisses any update popup on return to the screen. For a forced update this also ends
        // the touch block, because the popup is no longer showing.
        if (showPopupLocation!=null && showPopupLocation.mPopWindow!=null){
            showPopupLocation.mPopWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops pending alias retries so the handler does not call into a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /***************************jpush 极光推送******************************************/

}
