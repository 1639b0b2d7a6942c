package com.evmebex.renthousesystem.tenantapp;

import org.json.JSONObject;

import java.util.Random;

import static com.evmebex.renthousesystem.Support.call;
import static com.evmebex.renthousesystem.Support.code;
import static com.evmebex.renthousesystem.Support.newPhone;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.register;

/**
 * A rented room set up through the backend as the landlord's app would: a house, its deposit paid
 * (the test plays the payment provider), a lock from the registry, and a registered tenant on it.
 */
final class Room {
    static final String SAMPLE = "https://zzaj-images.oss-cn-chengdu.aliyuncs.com/sample/passport1.png";
    private static final Random RANDOM = new Random();

    final String landlord = newPhone();
    final String landlordToken;
    final String tenantPhone = newPhone();
    final JSONObject tenant;
    final int tenantId;
    final String serial;
    final int propertyId;
    final int deviceId;

    Room(int subType) {
        this(subType, true);
    }

    /** subType 4 is a Bluetooth lock, 2 a network lock; an uncertified tenant only logs in by code. */
    Room(int subType, boolean certified) {
        landlordToken = register(landlord, 2).optString("token");
        String orderSn = ok("POST", "reserve/no", landlordToken, "province", "510000", "city", "510100",
                "district", "510104", "addressLibraryId", "1001", "area", "60", "bedroom", "2", "livingRoom", "1",
                "kitchen", "1", "bathroom", "1", "certification", SAMPLE, "decoration", "精装", "renterType", "1",
                "devicePlanId", "1", "typeNum", "[{\"id\":" + subType + ",\"num\":1}]")
                .optJSONObject("data").optString("orderSn");
        ok("POST", "pay/reserve", landlordToken, "orderSn", orderSn, "payType", "alipay");
        ok("POST", "pay/notify", null, "orderSn", orderSn, "tradeStatus", "SUCCESS");
        propertyId = ok("GET", "property", landlordToken, "userType", "0").optJSONObject("data")
                .optJSONObject("propertyList").optJSONArray("content").optJSONObject(0).optInt("propertyId");
        // a free lock of the registry's batches (A4C1380B0000 + 65536 Bluetooth, 867530042000000 + 10^6 network)
        String s;
        do {
            s = subType == 4 ? String.format("A4C1380B%04X", RANDOM.nextInt(65536)) : "" + (867530042000000L + RANDOM.nextInt(1000000));
        } while (call("POST", "property/device", landlordToken, "propertyId", "" + propertyId, "serialNum", s,
                "subType", "" + subType, "typeId", "1", "deviceName", "主卧").optString("msg").equals("该设备已绑定其他房产"));
        serial = s;
        deviceId = ok("GET", "property/deviceAll", landlordToken, "propertyId", "" + propertyId)
                .optJSONArray("data").optJSONObject(0).optInt("id");
        long now = System.currentTimeMillis();
        JSONObject data = certified ? register(tenantPhone, 3) : null;
        ok("POST", "user/add", landlordToken, "deviceId", "" + deviceId, "code", tenantPhone,
                "startTime", "" + (now - 60000), "endTime", "" + (now + 10 * 86400000L), "renteeType", "1",
                "feeStageType", "0");
        if (data == null) {
            ok("GET", "verifyCode", null, "phoneNum", tenantPhone, "type", "2");
            data = ok("POST", "user/login/v3", null, "phoneNum", tenantPhone, "verifyCode", code(tenantPhone, "2"))
                    .optJSONObject("data");
        }
        tenant = data;
        tenantId = tenant.optInt("userId");
    }

    /** A registered user (role 3) added by the tenant as a roommate; returns its login data. */
    JSONObject roommate(String phone) {
        JSONObject data = register(phone, 3);
        ok("POST", "user/tenant/add/v3", tenant.optString("token"), "deviceId", "" + deviceId, "code", phone);
        return data;
    }

    /** The people on the lock, as the backend holds them. */
    String people() {
        return ok("GET", "device/tenantAll", landlordToken, "deviceId", "" + deviceId).optJSONArray("data").toString();
    }
}
