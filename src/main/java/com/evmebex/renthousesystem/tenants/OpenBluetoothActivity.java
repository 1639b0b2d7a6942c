/*
 * Runs one Bluetooth lock session, either opening the door or syncing the lock's time, chosen by
 * the bleType extra. A bare hex address is formatted and connected to directly; the address "1"
 * instead starts a scan, and the server resolves the found device before connecting. After
 * connecting, a fixed handshake is sent and the last eight hex digits of the reply become the
 * device random value. The next lock command then comes from the server, or is built locally when
 * localKey is "yes"; the open path may first run a bind exchange, and after opening it queries the
 * lock status and posts the reply. The field num records which step the next lock reply answers,
 * and worker threads post to two Handlers that update the text and image.
 */
package com.evmebex.renthousesystem.tenants;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.socks.library.KLog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.FeedbackActivity;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.global.HttpService;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.bluetooth.BleConstant;
import com.evmebex.renthousesystem.util.bluetooth.BleHelp;
import com.evmebex.renthousesystem.util.bluetooth.BleServiceUtil;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class OpenBluetoothActivity extends BaseActivity {
    /**
     * What-code of every message that WorkThread posts to handler.
     */
    private static final int COMPLETED = 0;
    private static final int MSG_SOS_PROGRESS = 0;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.gif)
    GifImageView gif;
    @BindView(R.id.open_address)
    TextView openAddress;
    @BindView(R.id.open_question)
    TextView openQuestion;
    @BindView(R.id.open_sos)
    TextView openSos;

    /**
     * Written from Bluetooth callbacks, HTTP callbacks and the handler. Each send to the lock sets
     * it first, so the reply falls into the matching branch of getDeviceReturnData.
     */
    private int num = 0;
    /**
     * macAddress is colon-separated once formatted, or "1" to scan; deviceMac is the same address
     * without colons. deviceRandomValue is taken from the handshake reply. tempData is the local
     * key material used when localKey is "yes". codePsw is sent as authPassword. bindCmd gathers
     * the bind reply, and bleType "syn" selects time sync.
     */
    private String macAddress, deviceRandomValue = "", deviceMac = "", localKey, tempData, codePsw, bindCmd,bleType;
    private BleHelp instance;
    /**
     * One-shot guards starting at 1: each follow-up step runs only when its counter goes from 1 to
     * 2, so a repeated lock reply cannot trigger the request twice. The handler resets them to 1
     * on success and on -3.
     */
    private int code_01 = 1, code_02 = 1, code_03 = 1;
    /**
     * Hex text of the status reply, gathered across packets and posted as resultCmd.
     */
    private String status_key = "";
    private int status_key_num = 0;

    private String status_key_num_s = "";


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // num carries the session state. It is 1 on start, 2 after the handshake, 3 after the
            // sync or bind command, 4 after the open command and 5 after the status query. 0 or 88
            // means success, and -2, -3 or -4 is a failure to show. The state is consumed here and
            // reset to 0, except 5, which the pending status reply still needs.
            if (msg.what == COMPLETED) {
                // The open reply calls closeBluetooth(88) and then getStatus in the same callback,
                // so by the time this message runs num may already be 5. Treating 5 as success
                // keeps the opened result on screen.
                if (num == 0 || num == 88 || num == 5) {
                    code_01 = 1;
                    code_02 = 1;
                    code_03 = 1;
                    gif.setImageResource(R.mipmap.open_over);
                    openSos.setTextColor(ContextCompat.getColor(context, R.color.color29));
                    // In sync mode the popup shown here finishes the activity when dismissed.
                    if(bleType.equals("syn")){
                        openSos.setText("门锁已同步，请使用");
                        showSyn("1");
                    }else{
                        openSos.setText("门锁已打开请进√");
                    }

                } else {
                    if (num == -2) {
                        gif.setImageResource(R.mipmap.blue_err);
                        openSos.setText("紧急提示：\n蓝牙搜索失败，请确认手机是否紧贴门锁面板！");
                        openSos.setTextColor(ContextCompat.getColor(context, R.color.colorF1));
                    } else if (num == -3) {
                        // Only -3 also resets the guards and clears codePsw, so any later openLock
                        // request in this activity sends an empty authPassword.
                        code_01 = 1;
                        code_02 = 1;
                        code_03 = 1;
                        gif.setImageResource(R.mipmap.blue_err);
                        openSos.setText("紧急提示：\n连接失败！请重试");
                        openSos.setTextColor(ContextCompat.getColor(context, R.color.colorF1));
                        codePsw = "";
                    } else if (num == -4) {
                        openSos.setText("紧急提示：\n未授权定位权限，蓝牙功能暂不能使用");
                        openSos.setTextColor(ContextCompat.getColor(context, R.color.colorF1));
                        gif.setImageResource(R.mipmap.blue_err);
                    }

                }

                // A 5 is left in place so the status reply that is still arriving reaches the num
                // == 5 branch.
                if (num != 5) {
                    num = 0;
                }
            }

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);
        ButterKnife.bind(this);
        OpenBluetoothActivity activity = this;
        // The title bar back button disconnects first, so the Bluetooth link does not outlive the
        // screen.
        titleBar.getLeftImageButton().setOnClickListener(v -> {
            if (instance != null) {
                instance.disConnect(true);
            }
            activity.finish();
        });
        // Left padding is one eighth of the screen width; for example, 1080 px gives 1080 / 8 * 1
        // = 135.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        gif.setPadding(width / 8 * 1, 0, 0, 0);
        // Without extras nothing is started, and the screen keeps its layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            macAddress = extras.getString("macAddress");
            tempData = extras.getString("tempData");
            localKey = extras.getString("localKey");
            codePsw = extras.getString("codePsw");
            bleType=extras.getString("bleType");
            KLog.e("localKEY:--");
            // bleType and macAddress are expected in the extras and are dereferenced directly.
            if(bleType.equals("syn")){
                titleBar.getCenterTextView().setText("同步时间");
            }else{
                titleBar.getCenterTextView().setText("蓝牙开锁");
            }


            if (localKey != null) {

                KLog.e(localKey + "--");
            }


            openSos.setText("正在连接蓝牙...请确认在门锁附近！");
            // "1" means no address is known, so the lock is found by scanning; any other value is
            // the address as bare hex digits.
            if (!macAddress.equals("1")) {
                gif.setImageResource(R.mipmap.open_loading);
                // insert ':' after every two hex digits to form a MAC address
                macAddress = macAddress.replaceAll("(.{2})", "$1:");

                // Drops the trailing colon left by the regex: for example, "A1B2C3D4E5F6" becomes
                // "A1:B2:C3:D4:E5:F6:" and then "A1:B2:C3:D4:E5:F6".
                macAddress = macAddress.substring(0, macAddress.length() - 1);
                openBluetooth();

            } else {
                gif.setImageResource(R.mipmap.open_nearly_loading);
                initBle();
            }
            KLog.e("macAddress:" + macAddress);
        }

    }


    /**
     * Posts COMPLETED so the result is shown by handler, which was created with the activity and
     * handles messages on that thread's looper.
     */
    private class WorkThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = COMPLETED;
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handlersos = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SOS_PROGRESS) {
                // numsos only selects a progress text. MSG_SOS_PROGRESS shares the value 0 with
                // COMPLETED, which is fine because each handler checks only its own messages.
                if (numsos == 11) {
                    openSos.setText("绑定指令发送成功！");
                } else if (numsos == 12) {
                    openSos.setText("门锁绑定成功！正在开锁...");
                } else if (numsos == 13) {
                    openSos.setText("正在发送绑定指令...");
                }
            }
        }
    };
    /**
     * Set just before a WorksosThread starts and read when its message is handled, so it selects
     * the text of the latest step.
     */
    private int numsos = 0;

    private class WorksosThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = MSG_SOS_PROGRESS;
            handlersos.sendMessage(msg);
        }
    }

    /**
     * Scan mode: only getRssi and error act. A found device's address is kept with colons for the
     * later connect and sent to the server without them.
     */
    private void initBle() {

        instance = BleHelp.getInstance();
        instance.init(this, new BleHelp.BleCallback() {
            @Override
            public void connectSuccess() {

            }

            @Override
            public void getDeviceReturnData(byte[] result) {

            }

            @Override
            public void error(int error) {
                erroSos(error);
            }

            @Override
            public void getRssi(int rssi, String BLEMac) {

                macAddress = BLEMac;
                KLog.e("rssi-macAddress:" + rssi + "--" + macAddress);
                String mac = BLEMac.replace(":", "");
                postAddress(mac);
            }
        });
        instance.setConnectionType("ble");
        instance.start();

    }


    /**
     * Asks the server which lock belongs to the scanned address. On success it shows the address,
     * with community left out when empty, and then connects through openBluetooth.
     */
    private void postAddress(String imei) {
        Map<String, String> hashMap = new ArrayMap<>();
        hashMap.put("imei", imei);
        HttpRequest.getRequest(OpenBluetoothActivity.this, OpenBluetoothActivity.this.getHeader(),
                hashMap, "https://app-service.example/api/device/address", new BeanRequest() {
                    @Override
                    public void onSuccess(Object response) {
                        AllTenantsInfo info = BaseResult.getParse(response, AllTenantsInfo.class);
                        if (info != null) {
                            String community="";
                            num = 1;
                            if (!TextUtils.isEmpty(info.community)) {
                                community=info.community;
                            }
                            openAddress.setText(info.address+community+info.gate+"\n已搜索到相匹配的门锁");
                            openBluetooth();

                        }


                    }

                    // The device is not linked to this user. macAddress goes back to "1", a
                    // no-permission popup is shown, and no connection is attempted.
                    @Override
                    public void onSuccessWarn(Object response, int code, String msg) {
                        macAddress="1";
                        ShowPopupLocation location = new ShowPopupLocation(OpenBluetoothActivity.this, R.layout.popup_n_sysn, "CENTER", null);
                        TextView blooth_title = location.view.findViewById(R.id.popup_blooth_title);
                        TextView blooth_sys = location.view.findViewById(R.id.popup_blooth_sys);
                        TextView blooth_psw = location.view.findViewById(R.id.popup_blooth_psw);
                        TextView blooth_sos = location.view.findViewById(R.id.popup_blooth_sos);
                        blooth_sys.setText("您暂无此门锁相关操作权限");
                        blooth_title.setText("提示");
                        blooth_sys.setVisibility(View.VISIBLE);
                        blooth_psw.setVisibility(View.GONE);
                        blooth_sos.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Does nothing when the adapter is off, so num and the screen stay as they were. Otherwise it
     * registers the session callback, sets the target address and the service, read and write
     * characteristic UUIDs, and connects in "open" mode.
     */
    private void openBluetooth() {


        instance = BleHelp.getInstance();
        if (instance.isEnabled()) {
            num = 1;
            instance.init(this, new BleHelp.BleCallback() {
                @Override
                public void connectSuccess() {
                    KLog.e("通信桥搭建成功！");
                    // The num == 1 check sends the handshake only once per session. num becomes 2
                    // before the send so that the reply is read as the handshake answer.
                    if (num == 1) {
                        numsos = 13;
                        new WorksosThread().start();
                        num = 2;
                        String result = "F5F94208001100002034213543";
                        instance.sendDataToDevice(result);
                    }
                }

                @Override
                public void getDeviceReturnData(byte[] result) {
                    KLog.e("返回值：" + num + "--" + BleHelp.byteArrayToHexString(result));
                    // Sync path: the handshake reply (2) leads to getTime, and the reply to the
                    // sync command (3) ends the session with num 0, which the handler shows as
                    // success.
                    if(bleType.equals("syn")){
                        if (num == 2) {
                            String result1 = BleHelp.byteArrayToHexString(result);
                            // Keeps the last eight hex characters, the final four bytes of the
                            // reply; a reply ending in "...0A1B2C3D" gives "0A1B2C3D".
                            String substring = result1.substring(result1.length() - 8);
                            KLog.e("BleHelp：" + substring);
                            deviceRandomValue = substring;
                            String mac = macAddress.replace(":", "");
                            KLog.e("BleHelp：" + mac);
                            deviceMac = mac;
                            getTime();

                        } else if (num == 3) {
                            instance.disConnect(true);
                            num = 0;


                            new WorkThread().start();
                        }
                    }else {
                        // Open path: 2 is the handshake, 3 the bind command, 4 the open command
                        // and 5 the status query.
                        if (num == 2) {
                            numsos = 11;
                            new WorksosThread().start();
                            String result1 = BleHelp.byteArrayToHexString(result);
                            String substring = result1.substring(result1.length() - 8);
                            KLog.e("BleHelp：" + substring);
                            deviceRandomValue = substring;
                            String mac = macAddress.replace(":", "");
                            KLog.e("BleHelp：" + mac);
                            deviceMac = mac;
                            // Only the first handshake reply, which moves code_01 from 1 to 2,
                            // requests the open command.
                            code_01++;
                            if (code_01 == 2) {
                                getOpenKey();
                            }
                        } else if (num == 3) {
                            // The lock's reply to the bind command may come in several packets: it
                            // is gathered until it holds its length (hex 6..8) and posted once.
                            bindCmd += BleHelp.byteArrayToHexString(result);
                            // For example, "0B" at hex 6..8 means 11, so the reply is complete at
                            // 11 * 2 + 10 = 32 hex characters. The code_02 guard then posts it
                            // only once.
                            if (bindCmd.length() == Integer.parseInt(bindCmd.substring(6, 8), 16) * 2 + 10 && ++code_02 == 2) {
                                numsos = 12;
                                new WorksosThread().start();
                                postBind();

                            }
                        } else if (num == 4) {
                            // 88 marks success without disconnecting, because the status query
                            // that follows still needs the link.
                            closeBluetooth(88, "");
                            code_03++;
                            if (code_03 == 2) {
                                getStatus();
                            }

                        } else if (num == 5) {
                            // the status reply may arrive in several packets; collect until the declared length is reached
                            status_key = status_key + BleHelp.byteArrayToHexString(result);
                            KLog.e("status_key--" + status_key);
                            // Byte 3 again gives the payload length, and the buffer must reach len
                            // * 2 + 10 hex characters before its command code is checked.
                            if (!status_key.equals("")) {
                                int status_len = Integer.parseInt(status_key.substring(6, 8), 16);
                                if (status_key.length() == status_len * 2 + 10) {
                                    KLog.e("status_key--" + status_len + "--" + status_key);
                                    // Only a reply whose command code (hex 12..16) is the status
                                    // command is posted; any other complete frame is discarded and
                                    // gathering starts again.
                                    if (status_key.substring(12, 16).equals(BleConstant.GETLOCKSTATUS_CMDCODE)) {
                                        KLog.e("status_key00--" + status_key);

                                        // The link is closed before the status is posted, which
                                        // ends the lock session.
                                        instance.disConnect(true);
                                        postStatus();


                                    } else {
                                        status_key = "";
                                    }
                                }
                            }
                        }
                    }

                }


                @Override
                public void error(int error) {
                    KLog.e("连接失败：" + error);
                    erroSos(error);
                }

                @Override
                public void getRssi(int rssi, String BLEMac) {
                }
            });
            // The target address must be set here in colon form, because the callbacks above strip
            // the colons to get deviceMac.
            instance.setMacAndUuids(macAddress, HttpService.serviceCharactUuid, HttpService.readCharactUuid, HttpService.writeCharactUuid);
            instance.setConnectionType("open");
            instance.start();


        }
    }


    /**
     * Builds the open command locally from the stored key, the fixed service random value, the
     * device random value and the address.
     */
    private String openKey(String key, String deviceRandom, String mac) {

        String cmdOpenKey = BleConstant.OPENLOCK_CMDCODE;
        return BleServiceUtil.OpenLock.openLock(cmdOpenKey, key, BleConstant.SERVICE_RANDOM_VALUE, deviceRandom, mac);
    }


    /**
     * The server builds the time-sync command from the device random value and address. num
     * becomes 3 before the send, so the lock's answer ends the session.
     */
    private void getTime() {

        Map<String, String> hashMap = new ArrayMap<>();
        hashMap.put("deviceRandomValue", deviceRandomValue);
        hashMap.put("deviceMac", deviceMac);


        HttpRequest.getRequest(OpenBluetoothActivity.this, OpenBluetoothActivity.this.getHeader(),
                hashMap, "https://app-service.example/api/ble/syncTime", new BeanRequest() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {


                            String openKey = response.toString();
                            num = 3;
                            instance.sendDataToDevice(openKey);

                        }


                    }

                    @Override
                    public void onSuccessWarn(Object response, int code, String msg) {
                        // -5 is handled as a network failure. Any other warning disconnects,
                        // resets num to 0 and passes the code to code400.
                        if (code == -5) {
                            wifiErr();
                        } else {
                            instance.disConnect(true);
                            num = 0;
                            code400(code, msg);
                        }

                    }
                });


    }


    /**
     * Maps Bluetooth error 1 to -4 (location permission text) and 2 to -2 (search failure). Other
     * codes leave num as it is; for example, with num 2 the handler shows no error and only resets
     * num to 0.
     */
    private void erroSos(int error) {
        switch (error) {
            case 1:
                num = -4;
                break;
            case 2:
                num = -2;
                break;
            default:
                break;
        }

        if (instance != null) {
            instance.disConnect(true);
        }
        new WorkThread().start();

    }

    /**
     * Any non-empty msg is toasted. Codes other than 88 also disconnect, and either way the
     * handler reports the result from num.
     */
    private void closeBluetooth(int code, String msg) {


        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        num = code;
        if (num != 88) {

            instance.disConnect(true);
        }
        new WorkThread().start();


    }

    /**
     * localKey "yes" builds the command locally from tempData. Otherwise the server builds it from
     * the random value, address and codePsw, and num is set to 4 before the command is sent.
     */
    private void getOpenKey() {

        if (localKey.equals("yes")) {
            String openKey = openKey(tempData, deviceRandomValue, deviceMac);
            KLog.e("localKEY:--");

            num = 4;
            instance.sendDataToDevice(openKey);

        } else {
            Map<String, String> hashMap = new ArrayMap<>();
            hashMap.put("deviceRandomValue", deviceRandomValue);
            hashMap.put("deviceMac", deviceMac);
            hashMap.put("authPassword", codePsw);

            HttpRequest.getRequest(OpenBluetoothActivity.this, OpenBluetoothActivity.this.getHeader(),
                    hashMap, "https://app-service.example/api/ble/openLock", new BeanRequest() {
                        @Override
                        public void onSuccess(Object response) {
                            if (response != null) {
                                KLog.e("localKEY:");
                                num = 4;
                                instance.sendDataToDevice(response.toString());

                            }


                        }

                        @Override
                        public void onSuccessWarn(Object response, int code, String msg) {
                            if (code == -5) {
                                wifiErr();
                            } else {
                                // 4015 leads to the bind exchange and then a new open request. 400
                                // and unknown codes fail with -3 and a toast, 4016 fails with -3
                                // silently, and 4011 goes to code400.
                                if (code == 4015) {
                                    getBind();
                                } else if (code == 400) {
                                    closeBluetooth(-3, msg);
                                } else if (code == 4016) {
                                    closeBluetooth(-3, "");
                                } else if (code == 4011) {
                                    instance.disConnect(true);
                                    code400(code, msg);
                                } else {
                                    closeBluetooth(-3, msg);
                                }
                            }
                        }
                    });
        }


    }

    /**
     * Fetches a bind command from the server. Its reply from the lock is gathered while num is 3
     * and then sent back by postBind.
     */
    private void getBind() {


        Map<String, String> hashMap = new ArrayMap<>();
        hashMap.put("deviceRandomValue", deviceRandomValue);
        hashMap.put("deviceMac", deviceMac);
        HttpRequest.getRequest(OpenBluetoothActivity.this, OpenBluetoothActivity.this.getHeader(),
                hashMap, "https://app-service.example/api/ble/bindDevice", new BeanRequest() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            // The device's reply to the command is gathered in bindCmd for postBind.
                            bindCmd = "";
                            // bindCmd is emptied before num becomes 3, so the += in the reply
                            // branch starts from an empty string.
                            num = 3;
                            instance.sendDataToDevice(response.toString());

                        }


                    }

                    @Override
                    public void onSuccessWarn(Object response, int code, String msg) {
                        if (code == -5) {
                            wifiErr();
                        } else
                            if (code == 4011) {
                                instance.disConnect(true);
                                code400(code, msg);
                            } else {
                                closeBluetooth(-3, msg);
                            }

                    }
                });


    }

    /**
     * Shows the network error directly rather than through the handler, after disconnecting and
     * resetting num to 0.
     */
    private void wifiErr() {
        instance.disConnect(true);
        num = 0;
        openSos.setText("网络连接失败！请检查");
        openSos.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
    }

    /**
     * Sends the gathered bind reply to the server; after the server accepts it, the open command
     * is requested again.
     */
    private void postBind() {
        Map<String, String> hashMap = new ArrayMap<>();
        hashMap.put("bindCmd", bindCmd);
        hashMap.put("deviceMac", deviceMac);
        HttpRequest.postRequest(OpenBluetoothActivity.this, OpenBluetoothActivity.this.getHeader(),
                hashMap, "https://app-service.example/api/ble/bindDevice", "POST", new BeanRequest() {
                    @Override
                    public void onSuccess(Object response) {


                        // getOpenKey is called directly here, so the code_01 guard does not block
                        // this second request.
                        getOpenKey();

                    }

                    @Override
                    public void onSuccessWarn(Object response, int code, String msg) {
                        if (code == -5) {
                            wifiErr();
                        } else
                            if (code == 4011) {
                                instance.disConnect(true);
                                code400(code, msg);
                            } else {
                                closeBluetooth(-3, msg);
                            }

                    }
                });


    }


    /**
     * Same local-or-server split as getOpenKey, for the status command. num becomes 5 before the
     * send, so the reply is gathered into status_key.
     */
    private void getStatus() {
        if (localKey.equals("yes")) {
            String lockStatus = BleServiceUtil.GetLockStatus.getLockStatus(BleConstant.GETLOCKSTATUS_CMDCODE, tempData, BleConstant.SERVICE_RANDOM_VALUE, deviceRandomValue, deviceMac);
            KLog.e("lockStatus:" + lockStatus);
            num = 5;
            instance.sendDataToDevice(lockStatus);

        } else {

            Map<String, String> hashMap = new ArrayMap<>();
            hashMap.put("deviceRandomValue", deviceRandomValue);
            hashMap.put("deviceMac", deviceMac);

            HttpRequest.getRequest(OpenBluetoothActivity.this, OpenBluetoothActivity.this.getHeader(),
                    hashMap, "https://app-service.example/api/ble/getLockStatus", new BeanRequest() {
                        @Override
                        public void onSuccess(Object response) {
                            if (response != null) {
                                KLog.e("wifiStatus:" + response.toString());
                                num = 5;
                                instance.sendDataToDevice(response.toString());

                            }


                        }

                        @Override
                        public void onSuccessWarn(Object response, int code, String msg) {

                            // Any warning ends the session; 4011 is also passed to code400.
                            instance.disConnect(true);
                            if (code == 4011) {
                                code400(code, msg);
                            }

                        }
                    });
        }
    }


    /**
     * Posts the lock's status reply with the random value and address. The result is only logged,
     * except that 4011 goes to code400.
     */
    private void postStatus() {
        Map<String, String> hashMap = new ArrayMap<>();
        hashMap.put("deviceRandomValue", deviceRandomValue);
        hashMap.put("deviceMac", deviceMac);
        hashMap.put("resultCmd", status_key);
        HttpRequest.postRequest(OpenBluetoothActivity.this, OpenBluetoothActivity.this.getHeader(),
                hashMap, "https://app-service.example/api/ble/setLockStatus", "POST", new BeanRequest() {
                    @Override
                    public void onSuccess(Object response) {
                        KLog.e("status_keySUCCESS");


                    }

                    @Override
                    public void onSuccessWarn(Object response, int code, String msg) {
                        KLog.e("status_keyFAILE");
                        if (code == 4011) {
                            code400(code, msg);
                        }
                    }
                });


    }




    @OnClick(R.id.open_question)
    public void onViewClicked() {
        showSos();
    }

    /**
     * Bottom help popup with formatted text; its last entry opens the feedback screen.
     */
    private void showSos() {
        ShowPopupLocation location = new ShowPopupLocation(OpenBluetoothActivity.this, R.layout.popup_sos, "BOTTOM", null);
        TextView sos_01 = location.view.findViewById(R.id.sos_01);
        TextView sos_03 = location.view.findViewById(R.id.sos_03);
        TextView sos_04 = location.view.findViewById(R.id.sos_04);
        sos_01.setText(Html.fromHtml("是否<font color='#29C096'>打开蓝牙</font>?未打开蓝牙请先打开蓝牙,然后返回到<font color='#29C096'>开锁</font>界面,点击<font color='#29C096'>蓝牙开锁</font>按钮进行开锁."));
        sos_03.setText(Html.fromHtml("请<font color='#29C096'>同步门锁时间</font>再点击<font color='#29C096'>临时密码</font>,用<font color='#29C096'>新密码</font>开锁"));
        sos_04.setText(Html.fromHtml("以上方法都打不开锁?点击<font color='#2990DC'>意见反馈</font>"));
        sos_04.setOnClickListener(view -> {
            jumpActivity(FeedbackActivity.class, null);
        });
    }

    /**
     * state "1" shows the sync-done text, "2" the connection failure and "3" the missing location
     * permission; other values keep the layout's defaults.
     */
    private void showSyn(String state) {
        ShowPopupLocation location = new ShowPopupLocation(OpenBluetoothActivity.this, R.layout.popup_n_sysn, "BOTTOM", null);
        TextView blooth_title = location.view.findViewById(R.id.popup_blooth_title);
        TextView blooth_sys = location.view.findViewById(R.id.popup_blooth_sys);
        TextView blooth_psw = location.view.findViewById(R.id.popup_blooth_psw);
        TextView blooth_sos = location.view.findViewById(R.id.popup_blooth_sos);
        if (state.equals("2")) {
            blooth_title.setText("蓝牙连接失败");
            ComDataUtil.changeDrawable(context, blooth_sys, R.mipmap.blue_cha, 2);
            blooth_sys.setText("请确认是否在门锁旁边");
        } else if (state.equals("1")) {
            blooth_title.setText("同步时间");
            ComDataUtil.changeDrawable(context, blooth_sys, R.mipmap.syn_01, 2);
            blooth_sys.setText("门锁时间已同步");
        } else if (state.equals("3")) {
            blooth_title.setText("蓝牙连接失败");
            ComDataUtil.changeDrawable(context, blooth_sys, R.mipmap.blue_cha, 2);
            blooth_sys.setText("未授权定位权限，蓝牙功能暂不能使用");
        }

        blooth_sys.setVisibility(View.VISIBLE);
        blooth_psw.setVisibility(View.GONE);
        blooth_sos.setVisibility(View.GONE);
        // Dismissing the popup in any way finishes the activity.
        location.mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                location.mPopWindow.dismiss();
                finish();
            }
        });
    }

    /**
     * Closes any open connection before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (instance != null) {
            instance.disConnect(true);
        }
        super.onDestroy();
    }

    /**
     * Back disconnects first, as the title bar button does.
     */
    @Override
    public void onBackPressed() {
        if (instance != null) {
            instance.disConnect(true);
        }
        super.onBackPressed();
    }
}
