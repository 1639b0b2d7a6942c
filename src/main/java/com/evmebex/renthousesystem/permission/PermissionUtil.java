/*
 * Asks for storage, camera and phone permissions at once and reacts to each answer. When all four
 * are granted, it either runs the caller's BasePermission callback or shows a blocking notice. A
 * refusal either relabels an entry in a label array or shows that same notice, depending on the
 * count argument. The notice is one static dialog, rebuilt when it is requested from a different
 * activity, and its only button sends the user to the home screen and ends the process. setStar
 * separately opens MainActivity after a one-second delay.
 */
package com.evmebex.renthousesystem.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.face.DefaultDialog;
import com.evmebex.renthousesystem.util.PermissionPageUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionUtil {
    /**
     * 权限提示对话框
     */
    private static DefaultDialog mDefaultDialog;
    /**
     * The activity the dialog above was built with.
     */
    private static WeakReference<FragmentActivity> mDialogActivity;
    @SuppressLint("CheckResult")
    public static String[] requestPermissions(final FragmentActivity activity, final boolean myIsTrue, final int count, final BasePermission basePermission){
        final String[] permissions={
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE
        };
        // Both storage entries share one label.
        // From here on the array holds display labels, not permission names.
        permissions[0]="读取和写入";
        permissions[1]="读取和写入";
        permissions[2]="相机";
        permissions[3]="电话";
        final List<String> mPermissionList = new ArrayList<>();
        mPermissionList.clear();
        // requestEach emits one Permission result per name. The request order here (storage,
        // phone, camera) differs from the label order (storage, camera, phone), so each branch
        // below picks its label index by permission name, not by arrival position.
        new RxPermissions(activity)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    // One result arrives per requested permission, so grantedCount reaches 4 only
                    // when every one of the four is granted.
                    int grantedCount=0;
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted){
                            grantedCount++;
                            KLog.e("权限_已同意"+permission.name);
                            // myIsTrue decides what a full grant leads to: true runs the callback,
                            // while false shows the exit notice even though nothing was refused.
                            if(myIsTrue){
                                if(grantedCount==4){
                                    KLog.e("请进入app"+myIsTrue);
                                    basePermission.initPermission();
                                }
                            }else {
                                if(grantedCount==4){
                                    KLog.e("请不进入APP");
                                    showPermission(activity);
                                }
                            }
                        }else if (permission.shouldShowRequestPermissionRationale){
                            // Write and read storage share one branch and arrive as separate
                            // results, so refusing both appends the two storage labels twice.
                            if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
                                KLog.e("权限_读取与写入权限被拒绝" + permission.name);
                                mPermissionList.add(permissions[0]);
                                mPermissionList.add(permissions[1]);
                                Set set =new HashSet(mPermissionList);
                                String string = set.toString().substring(1, set.toString().length() - 1);
                                // Example: with count 1, a camera refusal relabels index 2 to 无相机
                                // and shows no dialog; with count 0 the exit notice appears
                                // instead.
                                if(count==1){
                                    permissions[0]="无读取和写入";
                                    permissions[1]="无读取和写入";
                                }else {
                                    showPermission(activity);
                                }
                            }
                            if (permission.name.equals(Manifest.permission.CAMERA)){
                                KLog.e("权限_相机权限被拒绝" + permission.name);
                                mPermissionList.add(permissions[2]);
                                Set set =new HashSet(mPermissionList);
                                String string = set.toString().substring(1, set.toString().length() - 1);
                                if(count==1){
                                    permissions[2]="无相机";
                                }else {
                                    showPermission(activity);
                                }
                            }
                            if (permission.name.equals(Manifest.permission.CALL_PHONE)){
                                KLog.e("权限_电话权限被拒绝" + permission.name);
                                mPermissionList.add(permissions[3]);
                                Set set =new HashSet(mPermissionList);
                                String string = set.toString().substring(1, set.toString().length() - 1);
                                if(count==1){
                                    permissions[3]="无电话";
                                }else {
                                    showPermission(activity);
                                }
                            }
                        }else {
                            if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
                                KLog.e("权限_读取与写入权限被拒绝" + permission.name);
                                mPermissionList.add(permissions[0]);
                                mPermissionList.add(permissions[1]);
                                Set set =new HashSet(mPermissionList);
                                String string = set.toString().substring(1, set.toString().length() - 1);
                                // With count 2 the entry is set back to its plain label instead of
                                // showing the exit notice.
                                if(count==2){
                                    permissions[0]="读取和写入";
                                    permissions[1]="读取和写入";
                                }else {
                                    showPermission(activity);
                                }
                            }
                            if (permission.name.equals(Manifest.permission.CAMERA)){
                                KLog.e("权限_相机权限被拒绝" + permission.name);
                                mPermissionList.add(permissions[2]);
                                Set set =new HashSet(mPermissionList);
                                String string = set.toString().substring(1, set.toString().length() - 1);
                                if(count==2){
                                    permissions[2]="相机";
                                }else {
                                    showPermission(activity);
                                }
                            }
                            if (permission.name.equals(Manifest.permission.CALL_PHONE)){
                                KLog.e("权限_电话权限被拒绝" + permission.name);
                                mPermissionList.add(permissions[3]);
                                Set set =new HashSet(mPermissionList);
                                String string = set.toString().substring(1, set.toString().length() - 1);
                                if(count==2){
                                    permissions[3]="电话";
                                }else {
                                    showPermission(activity);
                                }
                            }
                        }
                    }
                });
        return permissions;
    }
    /**
     * Waits one second on a new thread, then switches to the UI thread to start MainActivity
     * through context. NEW_TASK lets the start succeed when context is not an Activity. An
     * interrupted sleep is only printed, and the start then happens at once.
     */
    public static void setStar(final Activity activity, final Context context){
        final Integer time=1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 更新UI
                activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }).start();

    }
    /**
     * Builds a standard AlertDialog that names str as the missing permission. 确定 opens the app's
     * permission settings page through PermissionPageUtils. 取消 shows a toast and ends the process
     * with System.exit(0).
     */
    private void shD(String str, final Context nontext) {
        String mst = "由于你没有设置" + str + "权限，导致该软件不能运行,需要去设置允许该权限";
        AlertDialog.Builder builder = new AlertDialog.Builder(nontext);
        builder.setMessage(mst)
                .setTitle("权限设置")
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionPageUtils permissionPageUtils =new PermissionPageUtils(nontext);
                        permissionPageUtils.jumpPermissionPage();
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.show("正在退出程序...");
                dialog.dismiss();
                System.exit(0);
            }
        });
        builder.create().show();
    }

    /**
     * 提示没有开启设置权限
     */

    private static void showPermission(final FragmentActivity activity) {
        // Built on first use with that call's activity. Later calls from the same activity reuse
        // it; a call from another activity builds a new one.
        if (mDefaultDialog == null || mDialogActivity.get() != activity) {
            // The mDefaultDialog == null test short-circuits, so the first call never reads
            // mDialogActivity while it is still null.
            mDialogActivity = new WeakReference<>(activity);
            DefaultDialog.Builder builder = new DefaultDialog.Builder(activity);
            builder.setTitle("权限通知")
                    .setMessage("由于你没有设置(存储/相机/电话)权限，导致该软件不能运行,需要去（设置-->应用-->权限管理）允许权限后才能使用")
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This reads the static field at click time, and that field holds this
                            // dialog because the listener is built together with it.
                            mDefaultDialog.dismiss();
                            int currentVersion = Build.VERSION.SDK_INT;

                            KLog.e("println", "currentVersion:" + currentVersion + " android.os.Build.VERSION_CODES.ECLAIR_MR1:" + Build.VERSION_CODES.ECLAIR_MR1);
                            // ECLAIR_MR1 is API 7, so every device above Android 2.1 takes this
                            // branch. It brings up the home screen and then kills the process.
                            if (currentVersion > Build.VERSION_CODES.ECLAIR_MR1) {
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // activity is the one captured when this dialog was built. It
                                // matches mDialogActivity, because a call from a different
                                // activity triggers a rebuild.
                                activity.startActivity(startMain);
                                System.exit(0);
                            } else {// android2.1
                                ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                                am.restartPackage(activity.getPackageName());
                            }
                        }
                    });

            mDefaultDialog = builder.create();
            mDefaultDialog.setCancelable(false);
        }

        // requestPermissions can call this once per refused permission. Within one activity,
        // several refusals therefore dismiss and reshow the same dialog instead of opening another
        // one.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }
}
