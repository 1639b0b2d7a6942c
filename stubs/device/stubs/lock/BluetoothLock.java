// Stand-in for the Bluetooth smart lock, a device these machines lack (see the class comment).
package stubs.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Bluetooth smart lock (a device these machines lack), run inside a Robolectric test
 * through its Bluetooth shadows, so that the app's own util/bluetooth code talks to it unchanged.
 * <pre>
 *   BluetoothLock lock = BluetoothLock.start("A4C1380A0001");  // advertises and serves
 *   ... drive OpenHouseActivity / OpenBluetoothActivity ...
 *   lock.opened(); lock.bound(); lock.clock(); lock.battery();
 *   lock.stop();
 * </pre>
 * It advertises the name QZH_BLE with its MAC (the serial, "A4:C1:38:0A:00:01") at -45 dBm (the phone has
 * not met it before, so BleHelp finds it by scanning, by name or by MAC), and accepts a
 * GATT connection on service 9980 (9981 read/notify with its CCCD, 9982 write). Its AES key is the lock's
 * tempData in the backend's registry (stubs/backend/data.json "locks", listed alone or in a batch of "count"
 * serials from "serialNum"), the key the backend builds frames with.
 * <p>
 * Frames: F5 | CRC-16/ISO-IEC-14443-3-A of the rest, low byte first | LEN | 00 | BODY (LEN bytes).
 * The clear handshake BODY 11 0000 20 &lt;phone random 4&gt; is answered with 11 0000 20 &lt;lock random 4&gt;.
 * A command BODY is 91 | CMD(2) | AES-CBC-PKCS7(F5 | SUM16 | len op args), IV = CMD | 34213543 | lock
 * random | MAC. The lock checks the CRC, the decryption and the sum, and acts on: 0200 open (02 B1 01),
 * 0100 bind (10 01 "request binding"), 0600 set time (07 18 yyMMddHHmmss, BCD) and 0A00 status (01 23).
 * Each answer is a frame with the same CMD: open 02 B1 00, bind 02 01 00, set time 02 18 00; a status
 * query is answered by two frames, the latest unlock record (CMD 0900, 07 19 &lt;time of the last open&gt;,
 * or 01 19 if never opened) and the status (CMD 0A00, 03 23 &lt;battery %&gt; &lt;bolt: 01 drawn, 00 locked&gt;).
 * A frame that fails a check, or comes before a handshake, gets no answer. Answers go out as
 * notifications of at most 20 bytes (no MTU is negotiated), so each 24-byte frame is two notifications.
 * The open screens' status readers take the status frame after the record: OpenHouseActivity drops
 * the first two notifications, OpenBluetoothActivity drops the complete non-0A00 frame.
 */
public final class BluetoothLock {
    private static final UUID SERVICE = UUID.fromString("00009980-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY = UUID.fromString("00009981-0000-1000-8000-00805F9B34FB");
    private static final UUID WRITE = UUID.fromString("00009982-0000-1000-8000-00805F9B34FB");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String SERVICE_RANDOM = "34213543";
    private static final int RSSI = -45;
    private static final long BOLT_MS = 5000;

    private final String serial;
    private final String mac;
    private final byte[] key;
    private final ScanResult advert;
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "QZH_BLE lock");
        t.setDaemon(true);
        return t;
    });

    private volatile boolean on = true;
    private volatile int opened;
    private volatile boolean bound;
    private volatile int battery;
    private volatile long clockBase = time("200101000000");
    private volatile long clockSetAt = now();
    private volatile long lastOpen = -1;
    private volatile long lastOpenClock;
    private Link link;

    /** Powers the lock with the serial of the registry on, next to the phone. */
    public static BluetoothLock start(String serial) {
        return new BluetoothLock(serial.toUpperCase(Locale.ROOT));
    }

    private BluetoothLock(String serial) {
        this.serial = serial;
        this.mac = serial.replaceAll("(..)(?!$)", "$1:");
        JSONObject lock = registry(serial);
        this.key = pad(hex(lock.optString("tempData")));
        this.battery = lock.optInt("battery", 100);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName("QZH_BLE");
        shadow.setGattConnectionInterceptor(this::onConnect);
        byte[] adv = cat(hex("020106"), new byte[]{8, 9}, "QZH_BLE".getBytes(StandardCharsets.US_ASCII), hex("03038099"));
        advert = new ScanResult(device, ScanRecord.parseFromBytes(adv), RSSI, 0);
        ((ShadowBluetoothLeScanner) Shadow.extract(scanner())).addScanResult(advert);
    }

    /** The MAC it advertises, e.g. "A4:C1:38:0A:00:01". */
    public String mac() {
        return mac;
    }

    /** How often it has drawn its bolt. */
    public int opened() {
        return opened;
    }

    /** Whether it has accepted a bind command. */
    public boolean bound() {
        return bound;
    }

    /** Its clock now, epoch ms (it keeps local time as set by the last sync; 2020-01-01 00:00 before). */
    public long clock() {
        return clockBase + now() - clockSetAt;
    }

    /** The battery level it reports, in percent (from the registry at start). */
    public int battery() {
        return battery;
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    /** Powers it off: it stops advertising and answering. */
    public void stop() {
        on = false;
        Set<ScanResult> results = ReflectionHelpers.getField(Shadow.extract(scanner()), "scanResults");
        results.remove(advert);
        radio.shutdownNow();
    }

    // ---- link ----

    private static BluetoothLeScanner scanner() {
        return BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    }

    /** A phone called connectGatt on it: offer the service and report the connection. */
    private void onConnect(BluetoothGatt gatt) {
        if (!on) {
            return;
        }
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        notify.setValue(new byte[0]);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        Link l = new Link(gatt, shadow.getGattCallback(), notify);
        shadow.setGattCallback(l);
        radio.execute(() -> {
            synchronized (this) {
                link = l;
            }
            shadow.notifyConnection(mac);
        });
    }

    /** Sits between the phone's GATT and its callback: sees the writes, the CCCD and the disconnect. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        final ByteArrayOutputStream in = new ByteArrayOutputStream();
        volatile boolean connected, notifying;
        String random;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(WRITE) && connected && on) {
                byte[] chunk = c.getValue().clone();
                radio.execute(() -> receive(this, chunk));
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getUuid().equals(CCCD)) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }

        /** Sends a frame as notifications of at most 20 bytes. */
        void send(byte[] frame) {
            for (int i = 0; i < frame.length && connected && notifying && on; i += 20) {
                byte[] part = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
                notify.setValue(part);
                app.onCharacteristicChanged(gatt, notify, part);
            }
        }
    }

    // ---- protocol ----

    /** A written chunk: gathers a frame by its LEN, then answers it. Runs on the lock's radio thread. */
    private void receive(Link l, byte[] chunk) {
        synchronized (this) {
            if (l != link) {
                return;
            }
        }
        if (l.in.size() == 0 && (chunk.length < 5 || (chunk[0] & 0xFF) != 0xF5)) {
            return;
        }
        l.in.write(chunk, 0, chunk.length);
        byte[] f = l.in.toByteArray();
        int total = (f[3] & 0xFF) + 5;
        if (f.length < total) {
            return;
        }
        l.in.reset();
        byte[] inner = Arrays.copyOfRange(f, 3, total);
        if (f.length != total || !Arrays.equals(Arrays.copyOfRange(f, 1, 3), crc(inner)) || inner[1] != 0) {
            return;
        }
        byte[] body = Arrays.copyOfRange(inner, 2, inner.length);
        if (body.length == 8 && body[0] == 0x11 && body[3] == 0x20) {
            byte[] random = new byte[4];
            new SecureRandom().nextBytes(random);
            l.random = str(random);
            l.send(frame(cat(Arrays.copyOfRange(body, 0, 4), random)));
            return;
        }
        if (body.length < 19 || (body[0] & 0xFF) != 0x91 || l.random == null) {
            return;
        }
        String cmd = str(Arrays.copyOfRange(body, 1, 3));
        byte[] p = decrypt(cmd, l.random, Arrays.copyOfRange(body, 3, body.length));
        if (p == null || p.length < 5 || (p[0] & 0xFF) != 0xF5 || ((p[1] & 0xFF) << 8 | (p[2] & 0xFF)) != sum(p, 3)
                || (p[3] & 0xFF) != p.length - 4) {
            return;
        }
        int op = p[4] & 0xFF;
        if (cmd.equals("0200") && op == 0xB1 && p.length == 6 && p[5] == 1) {
            opened++;
            lastOpen = now();
            lastOpenClock = clock();
            l.send(command(cmd, l.random, "02B100"));
        } else if (cmd.equals("0100") && op == 0x01
                && new String(p, 5, p.length - 5, StandardCharsets.US_ASCII).equals("request binding")) {
            bound = true;
            l.send(command(cmd, l.random, "020100"));
        } else if (cmd.equals("0600") && op == 0x18 && p.length == 11) {
            long t = time(str(Arrays.copyOfRange(p, 5, 11)));
            if (t < 0) {
                return;
            }
            clockBase = t;
            clockSetAt = now();
            l.send(command(cmd, l.random, "021800"));
        } else if (cmd.equals("0A00") && op == 0x23 && p.length == 5) {
            String record = lastOpen < 0 ? "0119"
                    : "0719" + new SimpleDateFormat("yyMMddHHmmss", Locale.ROOT).format(new Date(lastOpenClock));
            boolean drawn = lastOpen >= 0 && now() - lastOpen < BOLT_MS;
            l.send(command("0900", l.random, record));
            l.send(command(cmd, l.random, String.format("0323%02X%02X", battery & 0xFF, drawn ? 1 : 0)));
        }
    }

    /** An answer frame: 91 | CMD | AES(F5 | SUM16 | payload). */
    private byte[] command(String cmd, String random, String payload) {
        byte[] pl = hex(payload);
        int s = sum(pl, 0);
        byte[] plain = cat(new byte[]{(byte) 0xF5, (byte) (s >> 8), (byte) s}, pl);
        return frame(cat(new byte[]{(byte) 0x91}, hex(cmd), aes(Cipher.ENCRYPT_MODE, cmd, random, plain)));
    }

    private byte[] decrypt(String cmd, String random, byte[] data) {
        return data.length % 16 == 0 ? aes(Cipher.DECRYPT_MODE, cmd, random, data) : null;
    }

    private byte[] aes(int mode, String cmd, String random, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(hex(cmd + SERVICE_RANDOM + random + serial)));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] frame(byte[] body) {
        byte[] inner = cat(new byte[]{(byte) body.length, 0}, body);
        return cat(new byte[]{(byte) 0xF5}, crc(inner), inner);
    }

    /** CRC-16/ISO-IEC-14443-3-A (0x1021 reflected, init 0xC6C6), low byte first. */
    private static byte[] crc(byte[] data) {
        int r = 0x6363;
        for (byte b : data) {
            r ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                r = (r & 1) != 0 ? (r >>> 1) ^ 0x8408 : r >>> 1;
            }
        }
        return new byte[]{(byte) r, (byte) (r >>> 8)};
    }

    private static int sum(byte[] b, int from) {
        int s = 0;
        for (int i = from; i < b.length; i++) {
            s += b[i] & 0xFF;
        }
        return s & 0xFFFF;
    }

    /** Real time: the lock keeps its own clock, apart from Robolectric's, which stands still. */
    private static long now() {
        return java.time.Clock.systemUTC().millis();
    }

    /** yyMMddHHmmss (local time) as epoch ms, or -1. */
    private static long time(String bcd) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss", Locale.ROOT);
            f.setLenient(false);
            return f.parse(bcd).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    private static JSONObject registry(String serial) {
        try {
            JSONArray locks = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                    StandardCharsets.UTF_8)).getJSONArray("locks");
            for (int i = 0; i < locks.length(); i++) {
                JSONObject lock = locks.getJSONObject(i);
                String first = lock.getString("serialNum");
                long off = Long.parseLong(serial, 16) - Long.parseLong(first, 16);
                if (lock.getInt("subTypeId") == 4 && first.length() == serial.length() && off >= 0 && off < lock.optInt("count", 1)) {
                    return lock;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no lock " + serial + " in stubs/backend/data.json");
    }

    private static byte[] pad(byte[] k) {
        return Arrays.copyOf(k, (k.length + 15) / 16 * 16);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String str(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x & 0xFF));
        }
        return s.toString();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
