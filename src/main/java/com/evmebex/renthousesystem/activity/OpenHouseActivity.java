/*
 * Drives a Bluetooth door-lock screen: it either connects to a known lock address or scans for a
 * nearby lock, and relays commands between the lock and the server. An unlock runs as a chain of
 * callbacks: the lock returns a random value, the server returns the matching command, the lock
 * replies, and so on. An optional bind step and a lock-status upload sit inside that chain. The
 * field num records how far an unlock has got, and cleanNum does the same for a separate time-sync
 * exchange. Each of them blocks the other's button while it is non-zero. Failures and completions
 * are posted from short-lived threads to a main-thread Handler, which resets the state and updates
 * the screen. When the server reports a changed phone, a face-verification activity runs and its
 * image is uploaded before the unlock is retried.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.global.HttpService;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ImageBase64;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.bluetooth.BleHelp;
import com.evmebex.renthousesystem.view.SpreadView;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one lock session at a time. The shared BleHelp singleton is re-initialised with a fresh
 * callback for each scan, unlock or time sync, so only the callback set by the latest init/start
 * receives lock replies.
 */
public class OpenHouseActivity extends BaseActivity {
    /**
     * Last eight hex characters of the lock's reply to the first command. Every later server call
     * for this session sends it along with deviceMac.
     */
    private String deviceRandomValue = "";
    /**
     * Lock address without colons, as the server expects it. It is set from macAddress when the
     * lock answers the first command.
     */
    private String deviceMac = "";
    /**
     * Stays null until cleanTime or openBluetooth runs, which is why the back, close and destroy
     * paths null-check it before disconnecting.
     */
    private BleHelp instance;
    /**
     * Set to 1 only when a scan has found a lock that the server accepts for this user. The
     * handler then closes the screen after a successful unlock instead of starting the countdown.
     */
    public int lookNum = 0;
    /**
     * Set to "open" by the unlock button and to "psw" by the password button before postChange
     * runs. OpenLock reads it once the server allows the attempt.
     */
    private String open_type = "open";
    /**
     * The value "1" means no fixed lock was passed in and the lock must be found by scanning.
     * Other values are colon-separated addresses used for a direct connection.
     */
    private String macAddress;
    /**
     * Time-sync progress: 0 idle, 1 connecting, 2 waiting for the random value, 3 waiting for the
     * sync reply, -4 or -2 after a connection error. While it is non-zero, both unlock buttons are
     * refused.
     */
    int cleanNum = 0;
    /**
     * Unlock progress: 0 idle, 1 connecting, 2 waiting for the random value, 3 collecting the bind
     * reply, 4 waiting for the open reply, 5 collecting the status reply. Negative values carry an
     * error into the handler; while num is non-zero, the time-sync button is refused.
     */
    private int num = 0;
    /**
     * Lock-status reply assembled from several notification packets before it is posted to the
     * server.
     */
    private String status_key = "";
    /**
     * Counts packets received in state 5. Content is gathered from the third packet on, and the
     * count is reset to 0 after the post.
     */
    private int status_key_num = 0;
    /**
     * Set to "1" when the third status packet did not yet hold the full payload, so that the
     * fourth packet triggers the post.
     */
    private String status_key_num_s = "";
    /**
     * code_01, code_02 and code_03 each start at 1 and are incremented on a matching reply. A
     * request fires only when a counter reaches exactly 2, so repeated notifications in one state
     * trigger it once. The handler resets all three to 1.
     */
    private int code_01 = 1;
    private int code_02 = 1;
    private int code_03 = 1;
    /**
     * Accumulated hex reply to the bind command. getBind clears it to "" before sending so that
     * the concatenation starts empty.
     */
    private String bindCmd;
    /**
     * Authorisation password sent with the open request. It can come from the intent, from the
     * password popup, or be cleared after a failed attempt so that the next attempt asks again.
     */
    private String codePsw;
    /**
     * COMPLETED ends an unlock attempt and TIME_SYNE ends a failed scan or time sync. Both values
     * are used as Message.what.
     */
    private static final int COMPLETED = 0;
    private static final int TIME_SYNE = 2;
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.lock_sos)
    TextView lockSos;
    @BindView(R.id.lock_address)
    TextView lockAddress;
    @BindView(R.id.lock_time)
    TextView lockTime;
    @BindView(R.id.spreadView)
    SpreadView spreadView;
    @BindView(R.id.lock_open)
    TextView lockOpen;
    @BindView(R.id.rl_lock_open)
    RelativeLayout rlLockOpen;
    @BindView(R.id.lock_psw)
    TextView lockPsw;

    /**
     * Created on the main thread during construction, so it uses the main looper. That lets the
     * worker threads below change views safely through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Every result, success or failure, brings back the unlock button and hides the
            // scanning animation.
            rlLockOpen.setVisibility(View.VISIBLE);
            spreadView.setVisibility(View.GONE);
            switch (msg.what) {
                case COMPLETED:
                    // num is 0 only when closeBluetooth(0, "") ran after the status upload, so
                    // this is the success branch. A lock found by scanning closes the screen;
                    // otherwise the 30-second countdown starts.
                    if (num == 0) {
                        code_01 = 1;
                        code_02 = 1;
                        code_03 = 1;
                        if (lookNum == 1) {
                            instance.disConnect(true);
                            finish();
                            return;
                        }
                        countdown();
                    } else if (num == -4) {
                        // -4 comes from BleHelp error code 1 and -2 from error code 2, as mapped
                        // in the error callbacks below.
                        lockSos.setText("紧急提示：\n未授权定位权限，蓝牙功能暂不能使用");
                    } else if (num == -2) {
                        lockSos.setText("紧急提示：\n蓝牙搜索失败，请确认手机是否紧贴门锁面板！");
                        lockOpen.setText("重新开锁");
                    } else if (num == -3) {
                        code_01 = 1;
                        code_02 = 1;
                        code_03 = 1;
                        lockOpen.setText("重新开锁");
                        // -3 marks a server-side refusal during unlock. Clearing codePsw makes
                        // postChange show the password popup again when the "switch" preference is
                        // "true".
                        codePsw = "";
                    }
                    code_01 = 1;
                    code_02 = 1;
                    code_03 = 1;
                    // Returning num to 0 frees the time-sync button and lets the next unlock start
                    // from state 1.
                    num = 0;
                    break;
                case TIME_SYNE:
                    if (cleanNum == -4) {
                        lockSos.setText("紧急提示：\n未授权定位权限，蓝牙功能暂不能使用");
                    } else if (cleanNum == -2) {
                        lockSos.setText("紧急提示：\n蓝牙搜索失败，请确认手机是否紧贴门锁面板！");
                        lockOpen.setText("重新开锁");
                    }
                    // Resetting cleanNum re-enables the unlock buttons after a failed scan or time
                    // sync.
                    cleanNum = 0;
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_house);
        ButterKnife.bind(this);
        titleName.setText("蓝牙开锁");
        titleRightTv.setVisibility(View.GONE);

        // Reads the lock address, the display texts and an optional password from the launching
        // intent. When "serverlock" is non-empty, the community and gate are appended to the
        // address.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String address = extras.getString("address");
            macAddress = extras.getString("macAddress");
            codePsw = extras.getString("codePsw");
            if (TextUtils.isEmpty(extras.getString("serverlock"))) {
                lockAddress.setText(address);
            } else {
                String community = extras.getString("community");
                String gate = extras.getString("gate");
                lockAddress.setText(address + community + gate);
            }
            if (!macAddress.equals("1")) {
                // Inserts a colon after every pair of characters. For example, "A1B2C3D4E5F6"
                // becomes "A1:B2:C3:D4:E5:F6:", and the substring below drops the trailing colon.
                String macStr = macAddress.replaceAll("(.{2})", "$1:");
                //去除最后:
                macAddress = macStr.substring(0, macStr.length() - 1);
                KLog.e("macAddress:" + macAddress);
                lockSos.setText("请确认在门锁附近！");
            }
        }
        BleHelp bleHelp = BleHelp.getInstance();
        if (bleHelp.isEnabled()) {
            lockOpen.setText("开锁");
            // Without a fixed lock address and with Bluetooth on, scanning starts at once. The
            // time-sync button stays disabled until postAddress accepts a found lock.
            if (macAddress.equals("1")) {
                lockAddress.setText("请将手机紧贴需要打开的门锁\n耗时较长，请耐心等待!");
                rlLockOpen.setVisibility(View.GONE);
                spreadView.setVisibility(View.VISIBLE);
                lockTime.setClickable(false);
                lockTime.setEnabled(false);
                lockTime.setFocusable(false);
                initBle();
            }
        } else {
            lockOpen.setText("开启蓝牙");
        }
    }

    /**
     * First step of both unlock buttons: asks the server whether the phone has changed. 200
     * continues to the password prompt or to OpenLock, 4016 offers face verification, and any
     * other code shows the server message.
     */
    private void postChange() {
        showDialog();
        HttpRequest.postRequest(this, null, null, "GET", "https://app.example/api/ble/checkDeviceChange", new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                disDialog();
                if (resultCode == 200) {
                    // The popup appears only when no password is known yet and the stored "switch"
                    // preference is exactly "true". After the user enters the password, the popup
                    // calls OpenLock itself.
                    if (TextUtils.isEmpty(codePsw)) {
                        String ziduan = PreUtils.getString(context, "switch");
                        if (ziduan.equals("true")) {
                            ShowPopupLocation popupWindow = new ShowPopupLocation(OpenHouseActivity.this, R.layout.popup_psw, "CENTER", null);
                            showPsw(popupWindow);
                        } else {
                            OpenLock();
                        }
                    } else {
                        OpenLock();
                    }
                } else if (resultCode == 4016) {
                    if (TextUtils.isEmpty(message)) {
                        message = "系统检测到您当前使用手机非上次使用手机,是否进行人脸认证?";
                    }
                    getDialog(OpenHouseActivity.this, "提醒", message, new OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialogInterface) {
                            openCamera();
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });

    }

    /**
     * Password mode always goes through Allopen. Otherwise an address of "1" restarts the scan,
     * and a real address connects directly through openBluetooth.
     */
    private void OpenLock() {
        if (open_type.equals("psw")) {
            Allopen();
        } else if (macAddress.equals("1")) {
            rlLockOpen.setVisibility(View.GONE);
            spreadView.setVisibility(View.VISIBLE);
            initBle();
        } else {
            openBluetooth();
        }
    }

    /**
     * Picks between a direct Bluetooth unlock and a temporary-password request, using the same
     * open_type field that OpenLock reads.
     */
    private void Allopen() {
        if (open_type.equals("open")) {
            openBluetooth();
        } else {
            postBluetoothPsw(codePsw);
        }
    }

    /**
     * Asks the server for a temporary password for this lock, sending the address without colons
     * ("A1:B2:..." becomes "A1B2..."), the authorisation password and type "1". The returned data
     * string is shown in a popup.
     */
    private void postBluetoothPsw(String password) {
        final String deviceMac2 = macAddress.replace(":", "");
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("authPassword", password);
        map.put("deviceMac", deviceMac2);
        map.put("type", "1");
        HttpRequest.getRequest("https://app.example/api/ble/getTempPassword", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                if (resultCode == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String data = object.getString("data");
                        ShowPopupLocation popupWindow = new ShowPopupLocation(OpenHouseActivity.this, R.layout.popup_bluetooth_psw, "CENTER", null);
                        showBluetoothPsw(popupWindow, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(message);
                }
            }

            // A network failure here only ends silently; no dialog was opened for this request, so
            // nothing needs to be dismissed.
            @Override
            public void onFaild(Exception e) {
            }
        });
    }

    /**
     * The popup is made non-focusable and not dismissable by outside touches, and update() applies
     * those flags to the already-shown window. Only the confirm button closes it.
     */
    private void showBluetoothPsw(ShowPopupLocation popupWindow, String password) {
        final TextView textView = popupWindow.view.findViewById(R.id.psw_psw);
        TextView sure = popupWindow.view.findViewById(R.id.psw_submit);
        popupWindow.mPopWindow.setFocusable(false);
        popupWindow.mPopWindow.setOutsideTouchable(false);
        popupWindow.mPopWindow.update();

        // Puts two spaces after each character for readability. For example, "1234" is shown as "1
        // 2  3  4  ".
        StringBuffer psw = new StringBuffer();
        for (int i = 0; i < password.length(); i++) {
            psw.append(password.charAt(i) + "  ");
        }
        textView.setText(psw);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed, spaced text with the trailing spaces trimmed.
                String text = textView.getText().toString().trim();
                clipboard.setText(text);
                showToast("复制成功");
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.mPopWindow.dismiss();
            }
        });
    }

    /**
     * Launches face verification with request code 88. On Android 6+ with a matching target SDK,
     * this happens only after PermissionInit grants the needed permissions. initFace and
     * setFaceConfig run first in both branches.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            PermissionInit.getPermission(this, true, 0, new BasePermission() {
                @Override
                public void initPermission() {
                    initFace();
                    setFaceConfig();
                    Intent intent = new Intent(OpenHouseActivity.this, FaceLivenessExpActivity.class);
                    startActivityForResult(intent, 88);
                }
            });
        } else {
            initFace();
            setFaceConfig();
            Intent intent = new Intent(OpenHouseActivity.this, FaceLivenessExpActivity.class);
            startActivityForResult(intent, 88);
        }

    }

    /**
     * Dispatches the four clickable views. The unlock and password buttons share postChange and
     * differ only in open_type. The time-sync button goes through cleanTime.
     */
    @OnClick({R.id.title_left, R.id.lock_time, R.id.rl_lock_open, R.id.lock_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                // Back from the title bar finishes the screen and then drops any Bluetooth
                // connection that is still open.
                finish();
                if (instance != null) {
                    instance.disConnect(true);
                }
                break;
            case R.id.lock_time:
                // isFastClick rejects rapid repeat taps before the num check, so a double tap
                // cannot start two time syncs.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (num != 0) {
                    showToast("蓝牙已被占，请稍后！");
                    return;
                }
                showDialog();
                cleanTime();

                break;
            case R.id.rl_lock_open:
                if (cleanNum != 0) {
                    showToast("蓝牙已被占，请稍后！");
                    return;
                }
                // The warning text is cleared so that a message from an earlier attempt does not
                // stay visible during the new one.
                lockSos.setText("");
                open_type = "open";
                postChange();
                break;
            case R.id.lock_psw:
                if (cleanNum != 0) {
                    showToast("蓝牙已被占，请稍后！");
                    return;
                }
                lockSos.setText("");
                open_type = "psw";
                postChange();
                break;
        }
    }

    /**
     * Password popup: the confirm button refuses a null or empty entry, stores the text in codePsw
     * and re-enters OpenLock, which now skips the prompt.
     */
    private void showPsw(ShowPopupLocation popupWindow) {
        TextView textView = popupWindow.view.findViewById(R.id.psw_tel);
        VerifyCodeView code = popupWindow.view.findViewById(R.id.psw_code);
        TextView sure = popupWindow.view.findViewById(R.id.psw_submit);
        textView.setText("蓝牙开锁时需要输入授权密码");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (code.getEditContent() == null || code.getEditContent().equals("")) {
                    showToast("请输入授权密码");
                    return;
                }
                popupWindow.mPopWindow.dismiss();
                codePsw = code.getEditContent();
                OpenLock();
            }

        });
    }

    /**
     * Scan mode: BleHelp searches with connection type "ble" and reports a found lock through
     * getRssi. Connection errors are mapped onto cleanNum and shown through the TIME_SYNE message.
     */
    private void initBle() {
        BleHelp.getInstance().init(OpenHouseActivity.this, new BleHelp.BleCallback() {
            @Override
            public void connectSuccess() {
            }

            @Override
            public void error(int errorCode) {
                switch (errorCode) {
                    case 1:
                        cleanNum = -4;
                        break;
                    case 2:
                        cleanNum = -2;
                        break;
                }
                new TimeThread().start();
            }

            @Override
            public void getDeviceReturnData(byte[] Data) {
            }

            @Override
            public void getRssi(int rssi, String macs) {
                // The found address replaces "1", so a later OpenLock connects directly to this
                // lock instead of scanning again.
                macAddress = macs;
                KLog.e("rssi-macAddress:" + rssi + "--" + macAddress);
                String macStr = macs.replace(":", "");
                postAddress(macStr);
            }
        });
        BleHelp.getInstance().setConnectionType("ble");
        BleHelp.getInstance().start();
    }

    /**
     * Asks the server which address belongs to the scanned lock. Success means the user may open
     * it, and it enables the time-sync button. A refusal or failure puts macAddress back to "1",
     * so the next attempt scans again.
     */
    private void postAddress(String macStr) {
        Map<String, String> map = new ArrayMap<>();
        map.put("imei", macStr);
        HttpRequest.getRequest("https://app.example/api/device/address", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                if (resultCode == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        JSONObject jsonObject = object.getJSONObject("data");
                        Gson gson = new Gson();
                        // The server's data object is mapped onto AllTenantsInfo with Gson. A
                        // missing community is shown as an empty string rather than "null".
                        AllTenantsInfo allTenantsInfo = gson.fromJson(jsonObject.toString(), AllTenantsInfo.class);
                        // Marks the session as scan-found, so a successful unlock closes the
                        // screen.
                        lookNum = 1;
                        rlLockOpen.setVisibility(View.VISIBLE);
                        spreadView.setVisibility(View.GONE);
                        String commuity = TextUtils.isEmpty(allTenantsInfo.community) ? "" : allTenantsInfo.community;
                        lockAddress.setText(allTenantsInfo.address + commuity + allTenantsInfo.gate + "\n已搜索到相匹配的蓝牙,请开门！");
                        lockTime.setClickable(true);//可点击
                        lockTime.setEnabled(true);//可点击
                        lockTime.setFocusable(true);//可点击
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    macAddress = "1";
                    rlLockOpen.setVisibility(View.VISIBLE);
                    spreadView.setVisibility(View.GONE);
                    lockSos.setText("您暂无此门开锁权限！");
                }
            }

            @Override
            public void onFaild(Exception e) {
                macAddress = "1";
                rlLockOpen.setVisibility(View.VISIBLE);
                spreadView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Drops the lock connection before the normal back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (instance != null) {
            instance.disConnect(true);
        }
        super.onBackPressed();
    }

    /**
     * Time sync: connects to the lock and asks for its random value. The value goes to the server
     * with the lock address, and the returned command is sent to the lock. Any reply in state 3
     * ends the exchange. If Bluetooth is off, the method only asks to enable it.
     */
    private void cleanTime() {
        instance = BleHelp.getInstance();
        if (instance.isEnabled()) {
            cleanNum = 1;
            instance.init(OpenHouseActivity.this, new BleHelp.BleCallback() {
                @Override
                public void connectSuccess() {
                    KLog.e("通信桥搭建成功！");
                    // The check on state 1 makes a repeated connect callback send the first
                    // command only once.
                    if (cleanNum == 1) {
                        cleanNum = 2;
                        instance.sendDataToDevice("F5F94208001100002034213543");
                    }
                }

                @Override
                public void error(int errorCode) {
                    KLog.e("连接失败：" + errorCode);
                    switch (errorCode) {
                        case 1:
                            cleanNum = -4;
                            break;
                        case 2:
                            cleanNum = -2;
                            break;
                    }
                    // Routes the error through the TIME_SYNE branch of the handler. The progress
                    // dialog opened by the button is closed here because no further step will run.
                    new TimeThread().start();
                    disDialog();
                }

                @Override
                public void getDeviceReturnData(byte[] Data) {
                    KLog.e("返回值：" + cleanNum + "--" + BleHelp.byteArrayToHexString(Data));
                    // In state 2, the reply's last eight hex characters (four bytes) are kept as
                    // the random value.
                    if (cleanNum == 2) {
                        String hexString = BleHelp.byteArrayToHexString(Data);
                        String result = hexString.substring(hexString.length() - 8);//返回后8位
                        KLog.e("BleHelp：" + result);
                        deviceRandomValue = result;
                        String macStr = macAddress.replace(":", "");
                        KLog.e("BleHelp：" + macStr);
                        deviceMac = macStr;
                        getTime();
                    } else if (cleanNum == 3) {
                        disDialog();
                        instance.disConnect(true);
                        cleanNum = 0;
                    }
                }

                @Override
                public void getRssi(int rssi, String macs) {
                }
            });
            // Direct connection to the known address, using the service and characteristic UUIDs
            // held in HttpService.
            instance.setMacAndUuids(macAddress, HttpService.serviceCharactUuid, HttpService.readCharactUuid, HttpService.writeCharactUuid);
            instance.setConnectionType("open");
            instance.start();
        } else {
            instance.enable();
        }
    }

    /**
     * Sends the random value and the address to the server. A 200 answer's data string is the
     * command for the lock, and cleanNum moves to 3 before sending so that the next reply is read
     * as the end. Any other answer or a failure ends the sync and frees the unlock buttons.
     */
    private void getTime() {
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceRandomValue", deviceRandomValue);
        map.put("deviceMac", deviceMac);
        HttpRequest.getRequest("https://app.example/api/ble/syncTime", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                if (resultCode == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String data = object.getString("data");
                        cleanNum = 3;
                        instance.sendDataToDevice(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(message);
                    disDialog();
                    instance.disConnect(true);
                    cleanNum = 0;
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
                instance.disConnect(true);
                cleanNum = 0;
            }
        });
    }

    /**
     * Starts a direct unlock: connects, sends the first command and then reacts to each lock reply
     * according to num. If Bluetooth is off, it tries to enable it and, on success, sets up the
     * same screen as onCreate.
     */
    private void openBluetooth() {
        instance = BleHelp.getInstance();
        if (instance.isEnabled()) {
            rlLockOpen.setVisibility(View.GONE);
            spreadView.setVisibility(View.VISIBLE);
            // num becomes 1 before init so that the connect callback can tell this is a new
            // session.
            num = 1;
            instance.init(OpenHouseActivity.this, new BleHelp.BleCallback() {
                @Override
                public void connectSuccess() {
                    KLog.e("通信桥搭建成功！");
                    if (num == 1) {
                        num = 2;
                        instance.sendDataToDevice("F5F94208001100002034213543");
                    }
                }

                @Override
                public void error(int errorCode) {
                    KLog.e("连接失败：" + errorCode);
                    switch (errorCode) {
                        case 1:
                            // Same code mapping as the time sync, but the result goes through
                            // WorkThread to the COMPLETED branch, which shows the matching
                            // warning.
                            num = -4;
                            break;
                        case 2:
                            num = -2;
                            break;
                    }
                    new WorkThread().start();
                }

                @Override
                public void getDeviceReturnData(byte[] Data) {
                    KLog.e("返回值：" + num + "--" + BleHelp.byteArrayToHexString(Data));
                    if (num == 2) {
                        // Keeps the last eight hex characters as the random value. code_01 goes
                        // from 1 to 2 on the first such reply, so getOpenKey runs only once per
                        // attempt.
                        String hexString = BleHelp.byteArrayToHexString(Data);
                        String result = hexString.substring(hexString.length() - 8);//返回后8位
                        KLog.e("BleHelp：" + result);
                        deviceRandomValue = result;
                        String macStr = macAddress.replace(":", "");
                        KLog.e("BleHelp：" + macStr);
                        deviceMac = macStr;
                        code_01++;
                        if (code_01 == 2) {
                            getOpenKey();
                        }

                    } else if (num == 3) {
                        // The lock's reply to the bind command may come in several packets: it is
                        // gathered until it holds its length (hex 6..8) and then posted once.
                        bindCmd += BleHelp.byteArrayToHexString(Data);
                        // Worked example: if characters 6 to 8 read "0A", the length is 10, so the
                        // reply is complete at 10 * 2 + 10 = 30 hex characters. ++code_02 == 2
                        // keeps postBind from firing twice.
                        if (bindCmd.length() == Integer.parseInt(bindCmd.substring(6, 8), 16) * 2 + 10 && ++code_02 == 2) {
                            postBind();
                        }
                    } else if (num == 4) {
                        // The first reply to the open command leads to a status query; later
                        // replies in state 4 are ignored because code_03 is already past 2.
                        code_03++;
                        if (code_03 == 2) {
                            getStatus();
                        }
                    } else if (num == 5) {
                        // The first two packets are appended but then discarded: when the third
                        // arrives, status_key_num is 2 and the string restarts. What is posted
                        // therefore begins with the third packet.
                        if (status_key_num == 2) {
                            status_key = "";
                        }
                        status_key = status_key + BleHelp.byteArrayToHexString(Data);
                        status_key_num++;
                        KLog.e("status_key:" + status_key_num + "--" + status_key);
                        if (status_key_num == 3) {
                            // Characters 6 to 8 give the payload length in bytes, and the payload
                            // starts at character 10. For example, "08" needs 16 payload hex
                            // characters; a shorter third packet sets the flag and waits for a
                            // fourth.
                            String lengthHex = status_key.substring(6, 8);
                            int payloadLength = Integer.parseInt(lengthHex, 16);
                            String payload = status_key.substring(10);
                            KLog.e("substring:" + lengthHex + "--" + payloadLength);
                            if (payload.length() == payloadLength * 2) {
                                KLog.e("all_status_key:" + status_key);
                                status_key_num_s = "";
                                status_key_num = 0;
                                postStatus();
                            } else {
                                status_key_num_s = "1";
                            }
                        }
                        if (status_key_num_s.equals("1")) {
                            // With the flag set, the fourth packet is posted without checking the
                            // length again.
                            if (status_key_num == 4) {
                                KLog.e("all_status_key:" + status_key);
                                status_key_num_s = "";
                                status_key_num = 0;
                                postStatus();
                            }
                        }
                    }
                }

                @Override
                public void getRssi(int rssi, String macs) {

                }
            });
            instance.setMacAndUuids(macAddress, HttpService.serviceCharactUuid, HttpService.readCharactUuid, HttpService.writeCharactUuid);
            instance.setConnectionType("open");
            instance.start();
        } else {
            // enable() returns whether enabling was started. The label changes to "开锁" only in
            // that case; otherwise it keeps asking the user to turn Bluetooth on.
            boolean enable = instance.enable();
            if (enable) {
                lockOpen.setText("开锁");
                if (macAddress.equals("1")) {
                    lockAddress.setText("请将手机紧贴需要打开的门锁\n耗时较长，请耐心等待!");
                    rlLockOpen.setVisibility(View.GONE);
                    spreadView.setVisibility(View.VISIBLE);
                    lockTime.setClickable(false);
                    lockTime.setEnabled(false);
                    lockTime.setFocusable(false);
                    initBle();
                }
            } else {
                lockOpen.setText("开启蓝牙");
            }
        }
    }

    /**
     * Uploads the assembled status reply. Success and failure both finish the attempt as a success
     * with state 0, so the lock having opened is not undone by a failed upload.
     */
    private void postStatus() {
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceRandomValue", deviceRandomValue);
        map.put("deviceMac", deviceMac);
        //设置状态 第四个
        map.put("resultCmd", status_key);
        HttpRequest.postRequest(this, null, map, "POST", "https://app.example/api/ble/setLockStatus", new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                closeBluetooth(0, "");
            }

            @Override
            public void onFaild(Exception e) {
                closeBluetooth(0, "");
            }
        });

    }

    /**
     * Fetches the status-query command from the server and sends it in state 5. If the server
     * refuses or the request fails, the attempt is still finished as a success, because the open
     * command has already been answered.
     */
    private void getStatus() {
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceRandomValue", deviceRandomValue);
        map.put("deviceMac", deviceMac);
        HttpRequest.getRequest("https://app.example/api/ble/getLockStatus", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                if (resultCode == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String data = object.getString("data");
                        num = 5;
                        instance.sendDataToDevice(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    closeBluetooth(0, "");
                }
            }

            @Override
            public void onFaild(Exception e) {
                closeBluetooth(0, "");
            }
        });
    }

    /**
     * Common end of an unlock attempt: it closes the dialog, shows a message if there is one,
     * stores the state for the handler, disconnects and posts COMPLETED through a worker thread.
     */
    private void closeBluetooth(int state, String error) {
        disDialog();
        if (!TextUtils.isEmpty(error))
            showToast(error);
        num = state;
        instance.disConnect(true);
        new WorkThread().start();
    }

    /**
     * Posts the collected bind reply. On 200 the open key is requested again for the same random
     * value; any other answer ends the attempt with -3.
     */
    private void postBind() {
        Map<String, String> map = new ArrayMap<>();
        map.put("bindCmd", bindCmd);
        map.put("deviceMac", deviceMac);
        HttpRequest.postRequest(this, null, map, "POST", "https://app.example/api/ble/bindDevice", new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                if (resultCode == 200) {
                    getOpenKey();
                } else {
                    closeBluetooth(-3, message);
                }
            }

            @Override
            public void onFaild(Exception e) {
                closeBluetooth(-3, "");
            }
        });
    }

    /**
     * Asks the server for the open command. 200 sends it in state 4, and 4015 starts binding
     * first. 4016 ends the attempt and offers face verification. Any other code ends the attempt
     * with -3, which also clears the password.
     */
    private void getOpenKey() {
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceRandomValue", deviceRandomValue);
        map.put("deviceMac", deviceMac);
        map.put("authPassword", codePsw);
        HttpRequest.getRequest("https://app.example/api/ble/openLock", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                if (resultCode == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String data = object.getString("data");
                        num = 4;
                        instance.sendDataToDevice(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == 4015) {
                    //绑定记录
                    getBind();
                } else if (resultCode == 400) {
                    closeBluetooth(-3, message);
                } else if (resultCode == 4016) {
                    // The connection is closed before the dialog, so face verification and the
                    // later retry start from a fresh session.
                    closeBluetooth(-3, "");
                    if (TextUtils.isEmpty(message)) {
                        message = "系统检测到您正在登录的设备与之前不一致,需要重新人脸认证?";
                    }
                    getDialog(OpenHouseActivity.this, "提醒", message, new OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface dialogInterface) {
                           openCamera();
                        }

                        @Override
                        public void onDiacancle(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    closeBluetooth(-3, message);
                }
            }

            @Override
            public void onFaild(Exception e) {
                closeBluetooth(-3, "");
            }
        });
    }

    /**
     * Fetches the bind command for this random value. On 200 it is sent to the lock and num moves
     * to 3, so the replies are gathered for postBind.
     */
    private void getBind() {
        Map<String, String> map = new ArrayMap<>();
        map.put("deviceRandomValue", deviceRandomValue);
        map.put("deviceMac", deviceMac);
        HttpRequest.getRequest("https://app.example/api/ble/bindDevice", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                if (resultCode == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String data = object.getString("data");
                        // The lock's reply to the command is gathered for postBind.
                        bindCmd = "";
                        num = 3;
                        instance.sendDataToDevice(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    closeBluetooth(-3, message);
                }
            }

            @Override
            public void onFaild(Exception e) {
                closeBluetooth(-3, "");
            }
        });

    }


    /**
     * Both thread classes only post a message, so the state handling runs on the main thread after
     * the current callback returns.
     */
    private class WorkThread extends Thread {
        public void run() {
            Message msg = new Message();
            msg.what = COMPLETED;
            handler.sendMessage(msg);
        }
    }

    private class TimeThread extends Thread {
        public void run() {
            Message msg = new Message();
            msg.what = TIME_SYNE;
            handler.sendMessage(msg);
        }
    }

    /**
     * Disables the unlock button for 30 seconds after a successful unlock and shows the remaining
     * seconds with the opened-lock icon. For example, 29500 ms shows 29s. The closed-lock icon and
     * the click handling return when the timer finishes.
     */
    private void countdown() {
        CountDownTimer timer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                lockOpen.setText("已开锁" + "(" + time + "s)");
                // setBounds uses the drawable's minimum size because setCompoundDrawables does not
                // size drawables by itself.
                Drawable drawable = getResources().getDrawable(R.mipmap.b_lock_02);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                lockOpen.setCompoundDrawables(null, drawable, null, null);
                rlLockOpen.setEnabled(false);
                rlLockOpen.setFocusable(false);
                rlLockOpen.setClickable(false);
            }

            @Override
            public void onFinish() {
                lockOpen.setText("开锁");
                Drawable drawable = getResources().getDrawable(R.mipmap.b_lock_03);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                lockOpen.setCompoundDrawables(null, drawable, null, null);
                rlLockOpen.setEnabled(true);//可点击
                rlLockOpen.setFocusable(true);//可点击
                rlLockOpen.setClickable(true);//可点击
            }
        };
        timer.start();
    }

    /**
     * Handles the face result: the activity must return result code 88 with a base64 "user_image"
     * extra. The image is decoded, written and compressed, read back as base64, and the file is
     * deleted before upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 88) {
            // An empty or missing image only shows a retry message; nothing is uploaded.
            String user_image = data.getStringExtra("user_image");
            KLog.e("user_images:" + user_image);
            if (user_image == null || user_image.isEmpty()) {
                showToast("获取头像失败，请重试！");
            } else {
                Bitmap bitmap = ComDataUtil.base64ToBitmap(user_image);
                Date date = new Date(System.currentTimeMillis());
                File fileName;
                // Up to API 28 the image goes to the app's cache folder. From API 29 it goes to the
                // app's own pictures folder. The file name is the current time in milliseconds
                // plus "certification". The image is compressed to USER_MAX_SIZE and then
                // base64-encoded for upload.
                if (Build.VERSION.SDK_INT <= 28) {
                    fileName = new File(getCacheDir(), date.getTime() + "certification" + ".jpg");
                } else {
                    fileName = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_PICTURES)), date.getTime() + "certification" + ".jpg");
                }
                File file = ComDataUtil.compressImage(fileName, ComApplication.USER_MAX_SIZE, bitmap);
                String compressPath = ImageBase64.getImageStr(file.getPath());
                file.delete();
                KLog.e("compressPath:" + compressPath);
                postPic(compressPath);
            }
        }
    }

    /**
     * Uploads the face image. On 200 it continues exactly as postChange does on 200, so the
     * password prompt or OpenLock follows. Other codes show the server message.
     */
    private void postPic(String key) {
        showDialog();
        Map<String, String> map = new ArrayMap<>();
        map.put("faceImageBase64", key);
        HttpRequest.postRequest(this, null, map, "POST", "https://app.example/api/ble/deviceChangeVerify", new BeanRequest() {
            @Override
            public void onSucess(String json, int resultCode, String message) {
                disDialog();
                if (resultCode == 200) {
                    if (TextUtils.isEmpty(codePsw)) {
                        String ziduan = PreUtils.getString(context, "switch");
                        if (ziduan.equals("true")) {
                            ShowPopupLocation popupWindow = new ShowPopupLocation(OpenHouseActivity.this, R.layout.popup_psw, "CENTER", null);
                            showPsw(popupWindow);
                        } else {
                            OpenLock();
                        }
                    } else {
                        OpenLock();
                    }
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * Drops the lock connection, if one was ever set up, before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (instance != null) {
            instance.disConnect(true);
        }
        super.onDestroy();
    }
}
