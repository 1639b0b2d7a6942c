/*
 * Drives one Bluetooth LE link to one peripheral from a process-wide singleton. It checks the
 * adapter, location services and runtime permissions, then either connects straight to a
 * configured MAC or scans for it. Once connected it discovers the configured service, enables
 * notifications on the read characteristic and writes hex commands to the write characteristic.
 * Stack calls run on one HandlerThread fed by message codes, so public methods and callbacks post
 * work rather than act directly, sharing mBluetoothGatt, mBluetoothDevice, both characteristics
 * and connectNum. Callers use getInstance, init, setConnectionType, setMacAndUuids outside "ble"
 * mode, then start; results reach BleCallback.
 */
package com.evmebex.renthousesystem.util.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import rx.functions.Action1;

/**
 * BLE工具类(单例模式)
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleHelp {

    private final static String TAG = "BleHelp-->";
    /**
     * 连接超时
     */
    private final static int LINK_TIME_OUT = 1000;
    /**
     * 蓝牙扫描
     */
    private final static int START_SCAN = 1001;
    /**
     * 停止扫描
     */
    private final static int STOP_SCAN = 1002;
    /**
     * 根据蓝牙对象连接Gatt
     */
    private final static int CONNECT_GATT = 1003;
    /**
     * 发现蓝牙服务
     */
    private final static int DISCOVER_SERVICES = 1004;
    /**
     * 断开连接 BluetoothGatt
     */
    private final static int DISCONNECT_GATT = 1005;
    /**
     * 关闭 BluetoothGatt
     */
    private final static int CLOSE_GATT = 1006;
    /** 蓝牙发送数据 */
    private final static int SEND_DATA = 1007;

    /**
     * 连接方式:ble=扫描去连接,其他=直接连接Mac地址
     */
    private String connectionType;
    /**
     * 蓝牙设备mac地址
     */
    private String mMacAdress;
    /**
     * Held as strings and parsed with UUID.fromString only in onServicesDiscovered, so a malformed
     * value passes checkAllUUID and throws there instead. onCharacteristicChanged compares the
     * read UUID with an upper-cased UUID string, so it must be given in upper case for data to be
     * delivered.
     */
    private String mServiceUUID;
    private String mReadCharacteristicUUID;
    private String mWriteCharacteristicUUID;
    /**
     * The singleton keeps this activity for toasts, the location-service lookup, connectGatt and
     * RxPermissions; both init and checkAllUUID overwrite it.
     */
    private FragmentActivity context;
    /**
     * checkAllUUID refuses to start without it, and most other call sites check it for null before
     * use.
     */
    private BleCallback bleCallback;
    /**
     * Created by CONNECT_GATT and cleared by CLOSE_GATT; the DISCOVER_SERVICES and CLOSE_GATT
     * handler cases use it without a null check, so they rely on that order.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * The thread and its handler are created together by initWorkHandler and reused while the
     * thread is alive; every path that posts messages needs start() to have created them first.
     */
    private HandlerThread workHandlerThread;
    private Handler workHandler;
    /**
     * Target of CONNECT_GATT; before that message is posted, it is filled either by
     * isDirectConnect or by a scan callback that matched the MAC.
     */
    private BluetoothDevice mBluetoothDevice;

    /**
     * Ends up holding the UUID of the last descriptor seen in onServicesDiscovered, which
     * onCharacteristicWrite later reads back.
     */
    private UUID descriptorUuid;
    /**
     * Standard Client Characteristic Configuration descriptor; writing it is what makes the
     * peripheral push notifications or indications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Compared with case-sensitive equals against the advertised device name, and only in "ble"
     * mode.
     */
    private String BLUETOOTH_NAME = "QZH_BLE";//扫描目标设备的蓝牙名称

    /**
     * 为true时，6.0及以上系统不执行startScan
     */
    private boolean isAllowSacnHomeSuperM = false;

    /**
     * 断开连接后是否关闭并置空bluetoothGatt
     */
    private boolean isDisConnectNeedClose = true;

    /**
     * 连接超时时长(毫秒)
     */
    private int linkTime = 30000;

    /**
     * 单例
     */
    private static class SingleInstance {
        /**
         * Holder-class idiom: the instance is built on the first getInstance call, and JVM class
         * initialisation makes that creation happen once across threads.
         */
        private static final BleHelp sInstance = new BleHelp();
    }

    /**
     * 私有构造
     */
    private BleHelp() {

    }

    /**
     * 获得单例,使用后start()
     */
    public static BleHelp getInstance() {
        return BleHelp.SingleInstance.sInstance;
    }

    /**
     * 初始化上下文和回调
     */
    public void init(FragmentActivity context, BleCallback bleCallback) {
        // Only replaces the context and callback; scan, connection and characteristic state from
        // an earlier session stays as it was.
        this.context = context;
        this.bleCallback = bleCallback;
    }

    /**
     * 检查全部信息
     */
    private boolean checkAllUUID(FragmentActivity context) {
        // Only start calls this, and it passes the current field, so this assignment leaves
        // context unchanged.
        this.context = context;
        if (this.context == null) {
            KLog.e(TAG, "BleHelp初始化失败：context为空......");
            return false;
        }
        if (bleCallback == null) {
            KLog.e(TAG, "BleHelp初始化失败：bleCallback为空......");
            Toast.makeText(this.context, "蓝牙模块初始化失败，请联系开发商...", Toast.LENGTH_LONG).show();
            return false;
        }
        //判断是否开启了蓝牙
        if (!enable()) {
            // enable() tries to switch the adapter on by itself, so this branch runs only when
            // that request is refused. A true result means the turn-on request started, not that
            // the adapter is already on.
            KLog.e(TAG, "BleHelp初始化失败：（用户操作）未打开手机蓝牙，蓝牙功能无法使用......");
            Toast.makeText(this.context, "未打开手机蓝牙,蓝牙功能无法使用...", Toast.LENGTH_LONG).show();
            return false;
        }
        //判断是否开启了GPS定位
        if (!isOPenGps()) {
            KLog.e(TAG, "BleHelp初始化失败：（用户操作）GPS未打开，蓝牙功能无法使用...");
            Toast.makeText(this.context, "GPS未打开，蓝牙功能无法使用", Toast.LENGTH_LONG).show();
            // With both GPS and network location off, the warning is shown but true is returned,
            // so start still goes on to the permission request and the connection attempt.
            return true;
        }
        //连接方式是ble时，不需要检查mac地址和uuid
        if (connectionType.equals("ble")) {
            // connectionType is dereferenced just above, so setConnectionType must run before
            // start or a NullPointerException ends the check. In "ble" mode the MAC and UUIDs are
            // never validated, because that mode only scans by name.
            return true;
        }
        //校验蓝牙mac地址是否有效
        if (!BluetoothAdapter.checkBluetoothAddress(mMacAdress)) {
            // checkBluetoothAddress rejects null and anything not in the upper-case colon form,
            // such as 00:11:22:AA:BB:CC.
            KLog.e(TAG, "BleHelp初始化失败：不是一个有效的蓝牙MAC地址，蓝牙功能无法使用...");
            Toast.makeText(this.context, "不是一个有效的蓝牙MAC地址，蓝牙功能无法使用", Toast.LENGTH_LONG).show();
            return false;
        }
        //进行其他检查
        if (mServiceUUID == null) {
            KLog.e(TAG, "BleHelp初始化失败：gattServiceUUID为空，蓝牙功能无法使用...");
            Toast.makeText(this.context, "gattServiceUUID为空，蓝牙功能无法使用", Toast.LENGTH_LONG).show();
            return false;
        }
        if (mReadCharacteristicUUID == null) {
            KLog.e(TAG, "BleHelp初始化失败：mReadCharacteristicUUID为空，蓝牙功能无法使用...");
            Toast.makeText(this.context, "mReadCharacteristicUUID为空，蓝牙功能无法使用", Toast.LENGTH_LONG).show();
            return false;
        }
        if (mWriteCharacteristicUUID == null) {
            KLog.e(TAG, "BleHelp初始化失败：mWriteCharacteristicUUID为空，蓝牙功能无法使用...");
            Toast.makeText(this.context, "mWriteCharacteristicUUID为空，蓝牙功能无法使用", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 设置必要信息
     */
    public void setMacAndUuids(String mac, String serviceUUID, String readCharacteristicUUID, String writeCharacteristicUUID) {
        // Values are stored as given; validation happens in checkAllUUID on the next start, and
        // only outside "ble" mode.
        this.mMacAdress = mac;
        this.mServiceUUID = serviceUUID;
        this.mReadCharacteristicUUID = readCharacteristicUUID;
        this.mWriteCharacteristicUUID = writeCharacteristicUUID;

    }

    /**
     * 设置连接方式:ble扫描连接,其他直接连接
     */
    public void setConnectionType(String connectionType) {
        // Exactly "ble" selects the scan-by-name path. Any other non-null value selects MAC mode,
        // where isDirectConnect is tried before scanning for the address.
        this.connectionType = connectionType;
    }

    /**
     * 设置连接超时时长
     *
     * @param connectionTime 毫秒
     */
    public void setLinkTime(int connectionTime) {
        // Read when permissions are granted in permissionLocation, so a change takes effect on the
        // next start; the default is 30000 ms.
        this.linkTime = connectionTime;
    }

    /**
     * 开始分发逻辑
     */
    public void start() {
        // A failed check returns before the work thread exists, so on a first call nothing is
        // posted and sendDataToDevice would find workHandler still null.
        if (!checkAllUUID(context)) {
            return;
        }
        //创建开发者工作线程
        initWorkHandler();
        //权限校验
        permissionLocation();
    }

    /**
     * 初始化工作线程，用于处理一切蓝牙相关
     */
    private void initWorkHandler() {
        // A second start while the thread is alive keeps the same thread and handler, so messages
        // already queued, such as a pending LINK_TIME_OUT, stay in effect.
        if (workHandlerThread != null && workHandlerThread.isAlive()) {
            return;
        }
        workHandlerThread = new HandlerThread("BleWorkHandlerThread");
        workHandlerThread.start();
        // The handler is bound to the work thread's looper, so the cases below run one at a time
        // in posting order, and the sleeps inside them hold back later messages.
        workHandler = new Handler(workHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case LINK_TIME_OUT://连接超时，停止扫描
                        removeMessages(LINK_TIME_OUT);
                        sendEmptyMessage(STOP_SCAN);
                        //无break，继续执行扫描分支
                    case START_SCAN://扫描
                        // BluetoothLeScanner with ScanCallback exists from API 21; older releases
                        // use startLeScan with lowScanCallback. STOP_SCAN makes the same split so
                        // the matching callback object is stopped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BluetoothLeScanner mBluetoothLeScanner = getBluetoothAdapter().getBluetoothLeScanner();
                            // getBluetoothLeScanner returns null while the adapter is off; in that
                            // case no scan starts and nothing is reported.
                            if (mBluetoothLeScanner == null) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // With the flag set on API 23 and later, no scan is started and no
                                // callback is made.
                                if (isAllowSacnHomeSuperM) {
                                    return;
                                }
                            }
                            mBluetoothLeScanner.startScan(highScanCallback);
                        } else {
                            getBluetoothAdapter().startLeScan(lowScanCallback);
                        }
                        break;
                    case STOP_SCAN://停止扫描
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BluetoothLeScanner mBluetoothLeScanner = getBluetoothAdapter().getBluetoothLeScanner();
                            if (mBluetoothLeScanner != null) {
                                mBluetoothLeScanner.stopScan(highScanCallback);
                            }
                        } else {
                            BluetoothAdapter mBluetoothAdapter = getBluetoothAdapter();
                            if (mBluetoothAdapter != null) {
                                mBluetoothAdapter.stopLeScan(lowScanCallback);
                            }
                        }
                        //停止扫描后稍作延时
                        sleep(100);
                        break;
                    case CONNECT_GATT://连接Gatt
                        // Closing the previous client first keeps only one BluetoothGatt in the
                        // field. autoConnect false makes this a direct attempt whose result comes
                        // back in onConnectionStateChange.
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                        }
                        mBluetoothGatt = mBluetoothDevice.connectGatt(context, false, bluetoothGattCallback);
                        break;
                    case DISCOVER_SERVICES://发现服务
                        // Posted only after a successful STATE_CONNECTED; the result arrives in
                        // onServicesDiscovered.
                        mBluetoothGatt.discoverServices();
                        break;
                    case DISCONNECT_GATT://断开蓝牙连接，close在onConnectionStateChange()回调中执行
                        // disconnect is called only when refreshDeviceCache returns true.
                        // Otherwise the link stays up and the 133 counter is reset, so a later
                        // retry cycle counts from zero.
                        if (refreshDeviceCache(mBluetoothGatt)) {
                            mBluetoothGatt.disconnect();
                        } else {
                            KLog.e("connectNum:" + connectNum);
                            connectNum = 0;
                            KLog.e(TAG, "bluetoothGatt断开连接失败：因清除bluetoothGatt缓存失败,故未调用disconnect()方法");
                        }
                        break;
                    case CLOSE_GATT://关闭连接
                        // Reached from onConnectionStateChange once a disconnect has completed
                        // with isDisConnectNeedClose true; clearing the field makes disConnect
                        // skip the GATT steps next time.
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                        KLog.d(TAG, "bluetoothGatt关闭成功并置为null");
                        break;
                    case SEND_DATA://发送数据
                        // The characteristic is read from the field when the message is handled,
                        // so data queued before onServicesDiscovered found it is dropped inside
                        // sendData with a log.
                        sendData((byte[]) msg.obj, mWriteGattCharacteristic);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 检查传入的mac地址手机蓝牙是否可以连接
     */
    private boolean isDirectConnect() {
        //如果连接方式为扫描（ble）
        if (connectionType.equals("ble")) {
            // In "ble" mode the answer is always false, so permissionLocation and gattError133
            // take the START_SCAN path.
            return false;
        }
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        // getRemoteDevice receives the address checked earlier by checkAllUUID. The device counts
        // as reachable only when the adapter reports a name for it; otherwise the caller falls
        // back to scanning for the address.
        BluetoothDevice tempRemoteDevice = bluetoothAdapter.getRemoteDevice(mMacAdress);
        String name = tempRemoteDevice.getName();
        if (name != null) {
            mBluetoothDevice = null;
            mBluetoothDevice = tempRemoteDevice;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断手机蓝牙是否打开
     *
     * @return true表示开启
     */
    public boolean isEnabled() {
        // Only reports and logs the state; unlike enable, it never tries to turn the adapter on.
        boolean isEnabled = getBluetoothAdapter().isEnabled();
        KLog.e(TAG, "手机蓝牙是否打开：" + isEnabled);
        return isEnabled;
    }

    /**
     * 打开手机蓝牙
     */
    public boolean enable() {
        // Starts as true, so an adapter that is already on reports success without a request;
        // otherwise the result of the asynchronous turn-on request is returned.
        boolean enable = true;
        if (!getBluetoothAdapter().isEnabled()) {
            enable = getBluetoothAdapter().enable();
            KLog.e(TAG, "（用户操作）手机蓝牙是否打开成功：" + enable);
        }
        return enable;
    }

    /**
     * 关闭手机蓝牙
     */
    public boolean disable() {
        // Mirrors enable: true when the adapter is already off, else the outcome of the turn-off
        // request.
        boolean disable = true;
        if (getBluetoothAdapter().isEnabled()) {
            disable = getBluetoothAdapter().disable();
            KLog.e(TAG, "（用户操作）手机蓝牙是否关闭成功：" + disable);
        }
        return disable;
    }

    /**
     * 断开连接
     *
     * @param isDisConnectNeedClose 断开后是否关闭bluetoothGatt
     */
    public void disConnect(boolean isDisConnectNeedClose) {
        // The timeout is cancelled and the scan stopped even when no GATT exists. workHandler is
        // created in start(); before that there is nothing to stop.
        if (workHandler == null) {
            return;
        }
        workHandler.removeMessages(LINK_TIME_OUT);
        workHandler.sendEmptyMessage(STOP_SCAN);
        if (mBluetoothGatt == null) {
            return;
        }
        // Stored before DISCONNECT_GATT is posted, because onConnectionStateChange reads it when
        // the disconnect completes to decide whether to post CLOSE_GATT.
        this.isDisConnectNeedClose = isDisConnectNeedClose;
        workHandler.sendEmptyMessage(DISCONNECT_GATT);
    }

    /**
     * 设置是否在6.0及以上跳过startScan
     */
    private void allowSacnHomeSuperM(boolean allowSacnHomeSuperM) {
        isAllowSacnHomeSuperM = allowSacnHomeSuperM;
    }

    /**
     * 发送字符串类型数据
     *
     * @param hexString 代表字节数据的字符串
     */
    public void sendDataToDevice(String hexString) {
        // Each pair of characters becomes one byte, so "A0FF" gives {0xA0, 0xFF}. The bytes reach
        // the work thread in msg.obj, and workHandler exists only after start() has passed its
        // checks.
        byte[] bytes = hexStringToByteArray(hexString);
        Message message = new Message();
        message.what = SEND_DATA;
        message.obj = bytes;
        workHandler.sendMessage(message);
    }

    /**
     * 发送字节类型数据
     */
    private void sendData(byte[] send, BluetoothGattCharacteristic mWriteGattCharacteristic) {
        // Runs on the work thread through SEND_DATA, and calls itself again for payloads longer
        // than 20 bytes.
        KLog.d("字节长度：" + send.length);
        KLog.d("字节：" + byteArrayToHexString(send));
        try {
            // 20 bytes is the payload of one write at the default ATT MTU; nothing here requests a
            // larger MTU, and onMtuChanged only logs.
            if (send.length <= 20) {
                Log.d(TAG, "发送的数据小于20字节");
                if (mWriteGattCharacteristic == null) {
                    KLog.e(TAG, "mWriteGattCharacteristic为空，发送数据失败");
                    return;
                }
                if (mBluetoothGatt == null) {
                    KLog.e(TAG, "mBluetoothGatt为空，发送数据包失败");
                    return;
                }
                // WRITE_TYPE_DEFAULT asks for a write with response, whose completion is reported
                // through onCharacteristicWrite.
                mWriteGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                mWriteGattCharacteristic.setValue(send);
                int retry = 0;
                // writeCharacteristic returns false when the write cannot be started, such as
                // while an earlier request is still pending, and the loop tries again every 10 ms.
                // Trace: the first failure makes retry 1, and the 51st failed attempt makes it 51
                // and gives up after about 500 ms of waiting.
                while (!mBluetoothGatt.writeCharacteristic(mWriteGattCharacteristic)) {
                    KLog.e(TAG, "onServicesDiscovered-->bluetoothGatt将特征值BluetoothGattCharacteristic写入外设失败");
                    //写入失败时稍等后原地重新发送，分包顺序不变
                    if (++retry > 50) {
                        return;
                    }
                    sleep(10);
                }
                KLog.e(TAG, "onServicesDiscovered-->bluetoothGatt将特征值BluetoothGattCharacteristic写入外设成功");
            } else {
                // 数据包分割
                Log.d(TAG, "数据包分割");
                // Longer payloads are cut into a 20-byte head and the rest, and the rest goes
                // through this method again. So 45 bytes go out as 20, 20 and 5, in order, with a
                // 10 ms pause after each split call. A chunk that gives up after its retries does
                // not stop the following chunks.
                byte[] send1 = new byte[20];
                byte[] send2 = new byte[send.length - 20];
                for (int i = 0; i < send1.length; i++) {
                    send1[i] = send[i];
                }
                for (int i = 20; i < send.length; i++) {
                    send2[i - 20] = send[i];
                }
                sendData(send1, mWriteGattCharacteristic);
                sleep(10);
                sendData(send2, mWriteGattCharacteristic);
                sleep(10);
            }
        } catch (Exception e) {
            // An exception from the stack is logged and swallowed, and the caller is not told the
            // send failed.
            e.printStackTrace();
            KLog.e(TAG, "发送数据包异常" + e.toString());
        }
    }

    /**
     * Counts consecutive status 133 failures across reconnect attempts; it is reset on reaching 3
     * and when DISCONNECT_GATT cannot refresh the cache.
     */
    private int connectNum = 0;

    /**
     * 处理gatt错误133，连续3次后回调错误，否则重新连接
     *
     * @param methodName 出错的回调方法名
     */
    private void gattError133(String methodName) {
        // Trace: the first and second 133 raise the count to 1 and 2 and reconnect; the third
        // makes it 3, resets it to 0 and reports error(2) without another attempt.
        connectNum++;
        KLog.e("connectNum:" + connectNum);
        if (connectNum == 3) {
            connectNum = 0;
            if (bleCallback != null) {
                bleCallback.error(2);
            }
            return;
        }
        KLog.e(TAG, "BluetoothGattCallback：" + methodName + "--> 因status=133，所以将关闭Gatt重新连接...");
        // disConnect posts STOP_SCAN, and DISCONNECT_GATT when a client exists, ahead of the
        // CONNECT_GATT or START_SCAN posted below, so the work thread handles them in that order;
        // CONNECT_GATT also closes the old client itself.
        disConnect(true);
        if (isDirectConnect()) {
            KLog.e(TAG, "此次为MAC地址直连");
            workHandler.sendEmptyMessage(CONNECT_GATT);
        } else {
            KLog.e(TAG, "此次为蓝牙扫描连接");
            workHandler.sendEmptyMessage(START_SCAN);
        }
    }

    /**
     * 通过反射调用BluetoothGatt的隐藏方法清理本地缓存
     *
     * @param gatt 要清理的BluetoothGatt
     * @return 是否清理成功
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        if (null != gatt) {
            try {
                // Walks the declared methods of the gatt object's class for one named connect,
                // ignoring case, whose first parameter type is int; if several match, the last one
                // wins. It is invoked with no arguments, and any exception from lookup or
                // invocation makes the method return false.
                Method[] declaredMethods = gatt.getClass().getDeclaredMethods();
                Method method = null;
                int length = declaredMethods.length;
                for (int i = 0; i < length; ++i) {
                    Method candidate = declaredMethods[i];
                    String name = candidate.getName();
                    if ("connect".equalsIgnoreCase(name)) {
                        Class<?>[] parameterTypes = candidate.getParameterTypes();
                        if (null != parameterTypes && parameterTypes.length > 0) {
                            String firstTypeName = parameterTypes[0].getName();
                            if ("int".equalsIgnoreCase(firstTypeName)) {
                                method = candidate;
                            }
                        }
                    }
                }
                if (null != method) {
                    method.invoke(gatt);
                }
                // True is returned whenever no exception occurred, including when no matching
                // method was found and nothing was invoked; a null gatt gives false.
                KLog.e(TAG, "refreshDeviceCache-->清理本地的BluetoothGatt 的缓存成功");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        KLog.e(TAG, "refreshDeviceCache-->" + "清理本地清理本地的BluetoothGatt缓存失败");
        return false;
    }

    /**
     * 扫描蓝牙相关
     */
    private ScanCallback highScanCallback = new ScanCallback() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            KLog.e(TAG, "LeScanCallback-->扫描啊啊" + result.getDevice().getAddress());
            // In "ble" mode the scan only looks for a device with the expected name close by. A
            // match under the distance threshold stops the scan and reports its RSSI and address,
            // but no connection starts here, and more results may arrive until STOP_SCAN is
            // handled.
            if (connectionType.equals("ble")) {//扫描去连接
                if (result.getDevice().getName() != null && result.getDevice().getName().equals(BLUETOOTH_NAME)) {
                    //信号强度
                    KLog.e("rssi:" + RssiUtil.getDistance(result.getRssi()) + "--" + result.getDevice().getName());
                    //根据信号强度估算距离，小于约0.8米
                    if (RssiUtil.getDistance(result.getRssi()) < 0.8) {
                        workHandler.removeMessages(LINK_TIME_OUT);
                        workHandler.sendEmptyMessage(STOP_SCAN);
                        if (bleCallback != null)//上报信号强度
                            bleCallback.getRssi(result.getRssi(), result.getDevice().getAddress());
                    }
                }
            } else {//直接连接
                // MAC mode compares addresses with case-sensitive equals. A match cancels the
                // timeout, stops scanning and queues CONNECT_GATT behind STOP_SCAN.
                if (mMacAdress.equals(result.getDevice().getAddress())) {
                    workHandler.removeMessages(LINK_TIME_OUT);
                    workHandler.sendEmptyMessage(STOP_SCAN);
                    KLog.e(TAG, "LeScanCallback-->" + "蓝牙扫描已找到设备，即将开始连接");
                    mBluetoothDevice = null;
                    mBluetoothDevice = result.getDevice();
                    workHandler.sendEmptyMessage(CONNECT_GATT);
                } else {
                    KLog.e(TAG, "LeScanCallback-->" + "蓝牙扫描未找到该设备");
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            KLog.e(TAG, "ScanCallback: onBatchScanResults");
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Any failure to start the scan is reported as error(2); the platform code is only
            // logged.
            super.onScanFailed(errorCode);
            KLog.e(TAG, "ScanCallback: onScanFailed" + errorCode);
            if (bleCallback != null)
                bleCallback.error(2);
        }
    };

    /**
     * API 21以下使用的扫描回调
     */
    private BluetoothAdapter.LeScanCallback lowScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // Makes the same decisions as onScanResult for releases before API 21, with the RSSI
            // passed in directly.
            if (connectionType.equals("ble")) {//扫描去连接
                if (device.getName() != null && device.getName().equals(BLUETOOTH_NAME)) {
                    KLog.e("rssi:" + RssiUtil.getDistance(rssi));
                    //根据信号强度估算距离，小于约0.8米
                    if (RssiUtil.getDistance(rssi) < 0.8) {
                        workHandler.removeMessages(LINK_TIME_OUT);
                        workHandler.sendEmptyMessage(STOP_SCAN);
                        if (bleCallback != null)
                            bleCallback.getRssi(rssi, device.getAddress());
                    }
                }
            } else {//直接连接
                if (mMacAdress.equals(device.getAddress())) {
                    workHandler.removeMessages(LINK_TIME_OUT);
                    workHandler.sendEmptyMessage(STOP_SCAN);
                    KLog.e(TAG, "LeScanCallback-->" + "蓝牙扫描已找到设备，即将开始连接");
                    mBluetoothDevice = null;
                    mBluetoothDevice = device;
                    workHandler.sendEmptyMessage(CONNECT_GATT);
                } else {
                    KLog.e(TAG, "LeScanCallback-->" + "蓝牙扫描未找到该设备");
                }
            }

        }
    };

    /**
     * 权限校验
     */
    private void permissionLocation() {
        // RxPermissions needs the FragmentActivity from init; without it nothing is requested and
        // no callback is made.
        if (context == null) return;
        // Storage permissions are requested together with location, so refusing a storage
        // permission also leads to the denied branch.
        RxPermissions.getInstance(context).request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // The link timeout is armed before the path is chosen, so it is
                            // pending on the direct-connect path too. Only the scan callbacks,
                            // disConnect and the handler's own timeout case remove it, and each
                            // start with granted permissions arms another one.
                            workHandler.sendEmptyMessageDelayed(LINK_TIME_OUT, linkTime);
                            if (isDirectConnect()) {//MAC地址直连
                                KLog.e(TAG, "此次为MAC地址直连");
                                workHandler.sendEmptyMessage(CONNECT_GATT);
                            } else {
                                //扫描连接
                                KLog.e(TAG, "此次为蓝牙扫描连接");
                                workHandler.sendEmptyMessage(START_SCAN);
                            }
                        } else {
                            KLog.e(TAG, "未授权定位权限，蓝牙功能不能使用：");
                            // Denial shows a toast and reports error(1); the work thread stays
                            // alive for a later start.
                            Toast.makeText(context, "未授权定位权限，蓝牙功能暂不能使用", Toast.LENGTH_LONG).show();
                            if (bleCallback != null) {
                                bleCallback.error(1);
                            }
                        }
                    }
                });
    }

    /**
     * 检查GPS是否打开
     *
     * @return gps或网络定位打开时为true
     */
    private boolean isOPenGps() {
        // Either GPS or network location counts as on.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//gps定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);//网络定位
        if (gps || network) {
            Log.d(TAG, "GPS状态：打开");
            return true;
        }
        Log.e(TAG, "GPS状态：关闭");
        return false;
    }

    //Gatt状态回调相关
    BluetoothGattCharacteristic mReadGattCharacteristic;
    /**
     * Reassigned on each successful discovery. A lookup that stops at a missing service leaves
     * both characteristics from an earlier connection in place.
     */
    BluetoothGattCharacteristic mWriteGattCharacteristic;
    /**
     * Drives the setup sequence: connected, then services discovered, then the CCCD write, whose
     * success is reported as connectSuccess.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            KLog.e(TAG, "onPhyUpdate");
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            KLog.e(TAG, "onPhyRead");
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Only GATT_SUCCESS transitions move the connection forward; on failure newState is
            // only logged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED: //连接状态
                        KLog.e(TAG, "BluetoothGattCallback：onConnectionStateChange-->status：" + status + "操作成功；" + " newState：" + newState + " 已连接状态，可进行发现服务");
                        // Discovery is posted to the work thread rather than called here, so it
                        // runs behind any queued stack calls.
                        workHandler.sendEmptyMessage(DISCOVER_SERVICES);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED://断开连接状态
                        KLog.e(TAG, "BluetoothGattCallback：onConnectionStateChange-->status：" + status + "操作成功；" + " newState：" + newState + " 已断开连接状态");
                        // After disConnect(false) the client is kept once the disconnect
                        // completes, and a later CONNECT_GATT closes it before making a new one.
                        if (isDisConnectNeedClose) {
                            workHandler.sendEmptyMessage(CLOSE_GATT);
                        }
                        break;
                }
            } else {//操作失败
                KLog.e(TAG, "BluetoothGattCallback：onConnectionStateChange-->status：" + status + "操作失败；" + " newState：" + newState);
                // 133 takes the counted retry path and 8 reports error(2) at once; any other
                // failing status is only logged, with no callback.
                if (status == 133) {
                    gattError133("onConnectionStateChange");
                } else if (status == 8) {
                    if (bleCallback != null) {
                        bleCallback.error(2);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            for (int i = 0; i < gatt.getServices().size(); i++) {
                KLog.e(TAG, "onServicesDiscovered-->status:" + status + "操作成功急啊急啊" + gatt.getServices().get(i).getUuid());
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                KLog.e(TAG, "onServicesDiscovered-->status:" + status + "操作成功");
                //1.通过UUID拿到服务
                BluetoothGattService mBluetoothGattService = gatt.getService(UUID.fromString(mServiceUUID));
                //UUID和设备方提供的UUID不匹配时，这里的service为空
                if (mBluetoothGattService == null) {
                    // A missing service or characteristic ends setup with only a log entry;
                    // BleCallback receives neither connectSuccess nor error.
                    KLog.e(TAG, "onServicesDiscovered-->" + "获取服务指定uuid：" + mServiceUUID + "的BluetoothGattService为空，请联系外设设备开发商确认uuid是否正确");
                    return;
                }
                //2.UUID和设备方提供的UUID不匹配时，这里的特征值为空
                mReadGattCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(mReadCharacteristicUUID));
                if (mReadGattCharacteristic == null) {
                    KLog.e(TAG, "onServicesDiscovered-->" + "获取指定特征值的uuid：" + mReadCharacteristicUUID + "的BluetoothGattCharacteristic为空，请联系外设设备开发商确认特征值uuid是否正确");
                    return;
                }
                mWriteGattCharacteristic = mBluetoothGattService.getCharacteristic(UUID.fromString(mWriteCharacteristicUUID));
                if (mWriteGattCharacteristic == null) {
                    KLog.e(TAG, "onServicesDiscovered-->" + "获取指定特征值的uuid：" + mWriteCharacteristicUUID + "的BluetoothGattCharacteristic为空，请联系外设设备开发商确认特征值uuid是否正确");
                    return;
                }

                // Notification is switched on locally first. Then the client characteristic
                // configuration descriptor of the read characteristic gets a write, choosing notify
                // over indicate when both properties are set.
                mBluetoothGatt.setCharacteristicNotification(mReadGattCharacteristic, true);
                for (BluetoothGattDescriptor dp : mReadGattCharacteristic.getDescriptors()) {
                    // Reassigned on every pass, so it ends holding the last descriptor's UUID,
                    // which need not be the CCCD.
                    descriptorUuid = dp.getUuid();
                    KLog.e(TAG, "descriptorsUUID-->" + String.valueOf(descriptorUuid));
                    if (dp != null && CLIENT_CHARACTERISTIC_CONFIG.equals(dp.getUuid())) {
                        // 根据属性位判断是通知还是指示，再写入对应的描述符值
                        if ((mReadGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        } else if ((mReadGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                            dp.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        }
                        // The result of this write arrives in onDescriptorWrite, which is what
                        // finally reports connectSuccess or error(2).
                        gatt.writeDescriptor(dp);
                    }
                }
            } else {
                KLog.e(TAG, "onServicesDiscovered-->status:" + status + "操作失败");
                if (status == 133) {
                    gattError133("onServicesDiscovered");
                } else if (status == 8) {
                    if (bleCallback != null) {
                        bleCallback.error(2);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            KLog.e(TAG, "onCharacteristicRead-->" + characteristic.getValue().toString());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            KLog.d(TAG, "onCharacteristicWrite:发送数据状态" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                KLog.e(TAG, "onCharacteristicWrite:发送数据成功：" + byteArrayToHexString(characteristic.getValue()));
            } else {
                KLog.e(TAG, "onCharacteristicWrite:发送数据失败");
            }
            // After every write, successful or not, the descriptor named by descriptorUuid is
            // read. When that read completes, onDescriptorRead rewrites the CCCD, whose
            // onDescriptorWrite fires connectSuccess or error(2) again, so each send ends with one
            // more of those callbacks.
            gatt.readDescriptor(mReadGattCharacteristic.getDescriptor(descriptorUuid));
        }

        /**
         * 特征值改变回调
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            KLog.e(TAG, "onCharacteristicChanged-->" + characteristic.getUuid());
            KLog.e(TAG, "onCharacteristicChanged-->" + binaryToHexString(characteristic.getValue()));
            KLog.e(TAG, "onCharacteristicChangedS-->" + byteArrayToHexString(characteristic.getValue()));
            KLog.e(TAG, mReadCharacteristicUUID);
            // Only changes whose UUID, upper-cased, equals the configured read UUID are handled; a
            // lower-case read UUID therefore filters out every notification.
            if (!mReadCharacteristicUUID.equals(characteristic.getUuid().toString().toUpperCase())) {
                return;
            }
            // A read is requested too, but onCharacteristicRead only logs its result; the data
            // handed to the callback is the value this notification carried.
            if (!gatt.readCharacteristic(mReadGattCharacteristic)) {
                KLog.e(TAG, "onServicesDiscovered-->" + "读取外设返回的值的操作失败,无法回调onCharacteristicRead，多半硬件工程师的问题或者没给权限");
            }
            if (bleCallback != null) {
                bleCallback.getDeviceReturnData(characteristic.getValue());
            }
        }

        /**
         * 描述符读取后重新注册通知
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            KLog.e(TAG, "onDescriptorRead-->status:" + status + "--" + descriptor.getUuid());
            KLog.e(TAG, "onDescriptorRead-->status:" + status + "--" + binaryToHexString(descriptor.getValue()));
            // Repeats the enable sequence from onServicesDiscovered, setting the local flag and
            // rewriting the CCCD.
            mBluetoothGatt.setCharacteristicNotification(mReadGattCharacteristic, true);
            for (BluetoothGattDescriptor dp : mReadGattCharacteristic.getDescriptors()) {
                if (dp != null && CLIENT_CHARACTERISTIC_CONFIG.equals(dp.getUuid())) {
                    if ((mReadGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else if ((mReadGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        dp.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    gatt.writeDescriptor(dp);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // Completion of the CCCD write is taken as the point at which the link can send and
            // receive.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onDescriptorWrite-->描述符写入操作成功，蓝牙连接成功并可以通信成功！！！" + descriptor.getUuid());
                if (bleCallback != null) {
                    bleCallback.connectSuccess();
                }
            } else {
                KLog.e(TAG, "onDescriptorWrite-->描述符写入操作失败，蓝牙通信失败...");
                if (bleCallback != null) {
                    bleCallback.error(2);
                }
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            KLog.e(TAG, "onReliableWriteCompleted");
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            KLog.e(TAG, "onReadRemoteRssi");
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            KLog.e(TAG, "onMtuChanged");
        }
    };

    /**
     * 获取蓝牙适配器
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        // Returns null on devices without Bluetooth support.
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static void sleep(int ms) {
        try {
            // Blocks the calling thread; on the work thread it delays every queued message. An
            // interrupt is logged and swallowed, which leaves the thread's interrupted status
            // cleared.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.i("测试", "延迟异常");
        }
    }

    /**
     * 二进制数据转换16进制
     */
    private static String binaryToHexString(byte[] buffer) {
        // Null gives an empty string. Each byte becomes two upper-case hex digits followed by a
        // comma, so {0x0A, (byte) 0xFF} gives "0A,FF,", trailing comma included; masking with 0xf0
        // before the shift keeps negative bytes in the 0 to 15 index range.
        String toHexString = "";
        String toHexString1;
        if (buffer == null) {
            return "";
        }
        for (byte aBuffer : buffer) {
            toHexString1 = toHexString + String.valueOf("0123456789ABCDEF".charAt((aBuffer & 0xf0) >> 4)) + String.valueOf("0123456789ABCDEF".charAt(aBuffer & 0xf));    //转为字符串
            toHexString = (toHexString1 + ",");
        }
        return toHexString;
    }

    /**
     * byte转成16进制
     */
    public static String byteArrayToHexString(byte[] bytes) {
        // Same digits without separators, zero-padded: {0x0A, (byte) 0xFF} gives "0AFF". The 0xFF
        // mask turns -1 into 255 rather than "ffffffff".
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        String sTemp;
        for (int i = 0; i < bytes.length; i++) {
            sTemp = Integer.toHexString(0xFF & bytes[i]);
            if (sTemp.length() < 2)
                stringBuffer.append(0);
            stringBuffer.append(sTemp.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * 16进制转换成byte[]数组
     */
    public static byte[] hexStringToByteArray(String s) {
        // Reads two characters per byte, high nibble first. An odd length throws
        // StringIndexOutOfBoundsException on the last pair. A non-hex character is not rejected:
        // Character.digit returns -1 and that value is folded into the byte.
        int len = s.length();
        byte[] result = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            result[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return result;
    }

    /**
     * Implemented by the caller of init. error(1) comes from the permission result, while error(2)
     * comes from a scan failure, a third consecutive 133, status 8 on connect or discovery, or a
     * failed CCCD write.
     */
    public interface BleCallback {
        /**
         * 连接成功
         */
        void connectSuccess();

        /**
         * 获得rssi（约0.8米）
         */
        void getRssi(int rssi, String bleMac);

        /**
         * 收到设备返回的数据
         */
        void getDeviceReturnData(byte[] data);

        /**
         * 蓝牙通信错误，根据error参数来判断
         *
         * @param errorCode 错误参数，1：未授权定位权限；2：扫描、连接或通信失败
         */
        void error(int errorCode);
    }
}
