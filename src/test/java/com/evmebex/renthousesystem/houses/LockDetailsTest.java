/*
 * Covers LockDetailsActivity for a single lock: the header fields, the rename popup, and the
 * tabbed member list for managers, visitors, service staff and tenants, plus batch actions over
 * tenants. details opens the screen the way the house list does and waits until the lock has
 * loaded. members and firstRow read the member list, and each check first waits for the expected
 * row count. Members are added on AddLockerActivity or AddServerActivity, and where the new row is
 * expected the controller is paused and resumed first. Each state change is also checked on the
 * server through device/userAll or user/friend.
 */
package com.evmebex.renthousesystem.houses;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AddLockerActivity;
import com.evmebex.renthousesystem.activity.AddServerActivity;
import com.evmebex.renthousesystem.activity.LockDetailsActivity;
import com.evmebex.renthousesystem.activity.PayRuleActivity;
import com.evmebex.renthousesystem.activity.RenewalActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Lock details: header, member tabs, managers, visitors, service staff, renaming, batch actions, instalments. */
@RunWith(RobolectricTestRunner.class)
public class LockDetailsTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** The lock details of the house's first device, opened with the extras the house list passes. */
    static ActivityController<LockDetailsActivity> details(Landlord me, int gate) throws Exception {
        // Landlord.gate gives the community and building text for the seeded index, and property
        // resolves that index to the server's property id.
        JSONObject g = Landlord.gate(gate);
        int house = me.property(gate);
        // The community carries a trailing space, matching what the house list sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockDetailsActivity.class)
                .putExtra("propertyId", "" + house).putExtra("community", g.getString("community") + " ")
                .putExtra("gate", g.getString("gate")).putExtra("renterType", 1).putExtra("address", "四川省成都市武侯区")
                .putExtra("lockCount", 1).putExtra("lockPosi", me.devices(house).getJSONObject(0).getInt("id"))
                .putExtra("tenantsType", 1);
        ActivityController<LockDetailsActivity> c = Robolectric.buildActivity(LockDetailsActivity.class, intent).setup();
        // Setup returns before the lock's data arrives, so the caller gets the screen only once
        // the IMEI text is filled.
        waitFor(() -> !text(c.get(), R.id.lock_imei).isEmpty());
        return c;
    }

    /** Waits until the member list shows the number of rows; returns it. */
    static ListView members(LockDetailsActivity lock, int rows) {
        ListView list = lock.findViewById(R.id.lock_type_lv);
        // The child count is checked as well as the adapter count, so the rows are laid out and
        // getChildAt can reach their buttons.
        waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** The texts of the member list's first row ("" while the list is empty). */
    static String firstRow(LockDetailsActivity lock) {
        ListView list = lock.findViewById(R.id.lock_type_lv);
        // Guarded because an empty list has no row 0; callers poll this while the list reloads.
        return list.getAdapter().getCount() == 0 ? "" : rowText(list, 0);
    }

    @Test
    public void headerShowsTheLockAndItsInstalmentsAndTheLockIsRenamed() throws Exception {
        Landlord me = new Landlord().in();
        int house = me.house(0, 2, 1, 2);
        JSONObject device = me.devices(house).getJSONObject(0);
        // The fee posted next runs from now for 90 days, and the header must show that span.
        me.topUp(1);
        long now = System.currentTimeMillis();
        ok("POST", "pay/fee", me.token, "deviceId", "" + device.getInt("id"), "startTime", "" + now,
                "endTime", "" + (now + 90 * DAY), "feeStageType", "1", "type", "yue");

        LockDetailsActivity lock = details(me, 0).get();
        // The battery field reads --% until the device data arrives.
        waitFor(() -> !text(lock, R.id.lock_dian).equals("--%"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        assertEquals("锦城花园 1栋1单元101(WiFi锁)", text(lock, R.id.lock_name));
        assertEquals(device.getString("serialNum"), text(lock, R.id.lock_imei));
        assertEquals("85.0%", text(lock, R.id.lock_dian));
        // Both ends are formatted as yyyy/MM/dd and joined by 至.
        assertEquals(day.format(new Date(now)) + "至" + day.format(new Date(now + 90 * DAY)), text(lock, R.id.lock_status));
        assertTrue(texts(lock.findViewById(R.id.lock_num)).contains("暂无租客"));
        // This device shows fingerprint authorization here, while the gate 1 house's lock shows
        // Bluetooth unlock instead.
        assertEquals("指纹授权", text(lock, R.id.lock_zhiwen));
        assertEquals("访客列表", text(lock, R.id.lock_visitor));

        tap(lock, R.id.title_right_tv);
        // The right-hand title button opens the payment rules for this device id.
        assertEquals("" + device.getInt("id"), started(lock, PayRuleActivity.class).getStringExtra("deviceId"));

        tap(lock, R.id.lock_edit);
        View edit = popup();
        assertEquals("当前设备型号：WiFi锁", text(edit, R.id.lock_type));
        assertEquals("当前设备IMEI：" + device.getString("serialNum"), text(edit, R.id.lock_IMIE));
        tap(edit.findViewById(R.id.equipment_edit));
        // Saving with no name typed is refused.
        toast("请输入设备名称");
        type(edit, R.id.lock_name, "客厅门");
        tap(edit.findViewById(R.id.equipment_edit));
        // On screen the new name replaces the model inside the brackets, while the server stores
        // the name alone.
        waitFor(() -> text(lock, R.id.lock_name).equals("锦城花园 1栋1单元101(客厅门）"));
        assertEquals("客厅门", me.devices(house).getJSONObject(0).getString("deviceName"));
    }

    @Test
    public void managersAreAddedFrozenDeletedAndPickedFromFriends() throws Exception {
        Landlord me = new Landlord().in();
        me.house(1, 1, 1, 4);
        ActivityController<LockDetailsActivity> c = details(me, 1);
        LockDetailsActivity lock = c.get();
        assertEquals("蓝牙开锁", text(lock, R.id.lock_zhiwen));
        tap(lock, R.id.add_people);
        AddLockerActivity add = open(lock, AddLockerActivity.class);
        assertEquals("添加管理员", text(add, R.id.title_name));
        // Validation runs in order: the name first, then the code, so the code is requested only
        // after name, ID and phone are typed.
        tap(add, R.id.locker_add);
        toast("请输入开锁人真实姓名");
        type(add, R.id.add_locker_name, "李管家");
        type(add, R.id.add_locker_ID, newIdCard());
        String phone = newPhone();
        type(add, R.id.add_locker_tel, phone);
        tap(add, R.id.locker_add);
        toast("请输入验证码");
        tap(add, R.id.add_locker_getCode);
        toast("验证码已发送至手机");
        type(add, R.id.add_locker_code, code(phone, "3"));
        tap(add, R.id.locker_add);
        waitFor(add::isFinishing);

        // The test relies on this pause and resume to reload the list so the new manager appears.
        c.pause().resume();
        ListView list = members(lock, 1);
        assertTrue(rowText(list, 0).startsWith("李管家\n" + phone + "\n"));
        // bluetooth_bin toggles freezing; after a freeze the row offers 解冻 (unfreeze).
        tap(list.getChildAt(0).findViewById(R.id.bluetooth_bin));
        confirm("请确认是否冻结该人员!");
        waitFor(() -> firstRow(lock).contains("解冻"));
        // type 1 on device/userAll lists managers, and the one manager is now frozen.
        assertTrue(ok("GET", "device/userAll", me.token, "deviceId", "" + me.devices(me.property(1)).getJSONObject(0).getInt("id"),
                "type", "1").getJSONArray("data").getJSONObject(0).getBoolean("frozen"));
        tap(members(lock, 1).getChildAt(0).findViewById(R.id.bluetooth_bin));
        confirm("请确认是否解冻该人员!");
        // Once unfrozen, the row offers 冻结 again.
        waitFor(() -> firstRow(lock).contains("冻结\n"));
        tap(members(lock, 1).getChildAt(0).findViewById(R.id.bluetooth_del));
        confirm("请确认是否删除该人员!");
        // Waiting for zero rows confirms the delete.
        members(lock, 0);

        tap(lock, R.id.add_people);
        add = open(lock, AddLockerActivity.class);
        // The deleted manager stays a friend, so the form offers them in its list.
        pick(add.findViewById(R.id.listView), "李管家");
        // Choosing the current house from the popup and then confirming adds the manager back.
        tap(popup().findViewById(R.id.p_member_current));
        confirm("请确认是否选择当前房产!");
        waitFor(add::isFinishing);
        c.pause().resume();
        assertTrue(rowText(members(lock, 1), 0).startsWith("李管家\n"));

        tap(lock, R.id.add_people);
        ListView again = open(lock, AddLockerActivity.class)
                .findViewById(R.id.listView);
        // The friend list holds that one entry.
        waitFor(() -> again.getChildCount() == 1);
        tap(again.getChildAt(0).findViewById(R.id.member_del));
        confirm("请确认是否删除好友李管家!");
        waitFor(() -> !again.isShown());
        // After the friend is deleted, the list hides and the server's friend list is empty.
        assertEquals("[]", ok("GET", "user/friend", me.token).getJSONArray("data").toString());
    }

    @Test
    public void visitorsOnLongLetsAndServiceStaffOnBookings() throws Exception {
        Landlord me = new Landlord().in();
        me.house(2, 1, 1, 2);
        ActivityController<LockDetailsActivity> c = details(me, 2);
        LockDetailsActivity lock = c.get();
        tap(lock, R.id.lock_visitor);
        // The visitor tab relabels the add button.
        assertEquals("+\t\t添加访客", text(lock, R.id.add_people));
        tap(lock, R.id.add_people);
        AddLockerActivity add = open(lock, AddLockerActivity.class);
        assertEquals("添加访客", text(add, R.id.title_name));
        type(add, R.id.add_locker_name, "王访客");
        type(add, R.id.add_locker_ID, newIdCard());
        tap(add, R.id.locker_add);
        // For a visitor, the phone is checked after the name and ID.
        toast("请输入访客手机号");
        String phone = newPhone();
        type(add, R.id.add_locker_tel, phone);
        tap(add, R.id.add_locker_getCode);
        toast("验证码已发送至手机");
        type(add, R.id.add_locker_code, code(phone, "3"));
        tap(add, R.id.locker_add);
        waitFor(add::isFinishing);
        c.pause().resume();
        ListView list = members(lock, 1);
        // Visitor rows show the phone after tel：.
        assertTrue(rowText(list, 0).startsWith("王访客\ntel：" + phone));
        tap(list.getChildAt(0).findViewById(R.id.visitor_del));
        confirm("请确认是否删除该访客!");
        members(lock, 0);

        Landlord staff = new Landlord();
        // The gate 10 house built this way shows a service staff tab instead of visitors.
        me.house(10, 3, 1, 4);
        LockDetailsActivity booking = details(me, 10).get();
        assertEquals("服务人员", text(booking, R.id.lock_visitor));
        tap(booking, R.id.lock_visitor);
        tap(booking, R.id.add_people);
        AddServerActivity server = open(booking, AddServerActivity.class);
        EditText tel = server.findViewById(R.id.server_tel);
        tel.setText("1380");
        // A short number is marked invalid and the add button is disabled.
        assertEquals("无效输入,请重新输入", text(server, R.id.server_sos));
        assertFalse(server.findViewById(R.id.server_add).isEnabled());
        tel.setText(staff.phone);
        // The test idles 600 ms after a valid number before expecting the account holder's name.
        idle(600);
        // The name shown is 测试 plus the phone's last four digits, i.e. the substring from index 7
        // of an 11-digit number.
        waitFor(() -> text(server, R.id.server_sos).equals("账户人：测试" + staff.phone.substring(7)));
        assertTrue(server.findViewById(R.id.server_add).isEnabled());
        // A twelfth digit disables the button again; restoring the number re-enables it after the
        // lookup.
        tel.setText(staff.phone + "1");
        assertFalse(server.findViewById(R.id.server_add).isEnabled());
        tel.setText(staff.phone);
        idle(600);
        waitFor(() -> server.findViewById(R.id.server_add).isEnabled());
        tap(server, R.id.server_add);
        waitFor(server::isFinishing);
        // type 4 on device/userAll returns the service staff.
        assertEquals(staff.phone, ok("GET", "device/userAll", me.token, "deviceId",
                "" + me.devices(me.property(10)).getJSONObject(0).getInt("id"), "type", "4")
                .getJSONArray("data").getJSONObject(0).getString("phoneNum"));
    }

    @Test
    public void batchActionsActOnTheChosenTenants() throws Exception {
        Landlord me = new Landlord().in();
        me.house(11, 3, 1, 4);
        int device = me.devices(me.property(11)).getJSONObject(0).getInt("id");
        long now = System.currentTimeMillis() + 60000;
        // Three back-to-back 3-day leases starting a minute from now, seeded out of order: days 6
        // to 9, 0 to 3, then 3 to 6.
        long[][] leases = {{now + 6 * DAY, now + 9 * DAY}, {now, now + 3 * DAY}, {now + 3 * DAY, now + 6 * DAY}};
        for (long[] l : leases) {
            ok("POST", "tenant/reserve", me.token, "deviceId", "" + device, "code", newPhone(),
                    "startTime", "" + l[0], "endTime", "" + l[1]);
        }
        ActivityController<LockDetailsActivity> c = details(me, 11);
        LockDetailsActivity lock = c.get();
        tap(lock, R.id.lock_tenant);
        // The tenant tab lists the three reservations.
        ListView list = members(lock, 3);
        // A row tapped outside batch mode is not chosen: only the ticked tenant is frozen.
        pick(list, 1);
        tap(lock, R.id.batch_tenants);
        pick((ListView) popup().findViewById(R.id.set_lv), "批量冻结");
        pick(list, 0);
        tap(lock, R.id.select_submit);
        waitFor(() -> list.getAdapter().getCount() == 3 && rowText(list, 0).contains("解冻"));
        // Splitting on the frozen marker counts its occurrences: one frozen tenant gives two
        // pieces, so the count is 1.
        assertEquals(1, ok("GET", "device/userAll", me.token, "deviceId", "" + device, "type", "2").toString().split("\"frozen\":true").length - 1);
        // A row's own unfreeze, taken while a batch freeze is picked, unfreezes that tenant.
        tap(lock, R.id.batch_tenants);
        pick((ListView) popup().findViewById(R.id.set_lv), "批量冻结");
        // With batch freeze picked, the first row's own button unfreezes that tenant after a
        // confirm.
        tap(row(list, 0).findViewById(R.id.tenants_freeze));
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 3 && !texts(list).contains("解冻"));
        assertFalse(ok("GET", "device/userAll", me.token, "deviceId", "" + device, "type", "2").toString().contains("\"frozen\":true"));

        tap(lock, R.id.batch_tenants);
        pick((ListView) popup().findViewById(R.id.set_lv), "批量续租");
        assertEquals("续租", text(lock, R.id.select_submit));
        // Submitting with nobody ticked is refused.
        tap(lock, R.id.select_submit);
        toast("您还未选择用户");
        // select_check ticks every tenant.
        tap(lock, R.id.select_check);
        tap(lock, R.id.select_submit);
        Intent renew = started(lock, RenewalActivity.class);
        assertEquals("all", renew.getStringExtra("renewal_style"));
        // all_select holds the three tenant ids joined by commas.
        assertEquals(3, renew.getStringExtra("all_select").split(",").length);
        // The renewal spans the earliest start and the latest end across the leases: now, from the
        // second lease, and now plus 9 days, from the first.
        assertEquals(now + 9 * DAY, renew.getLongExtra("tenant_end_data", 0));
        assertEquals(now, renew.getLongExtra("tenant_start_data", 0));
        c.pause().resume();

        tap(lock, R.id.batch_tenants);
        pick((ListView) popup().findViewById(R.id.set_lv), "批量冻结");
        tap(lock, R.id.select_check);
        tap(lock, R.id.select_submit);
        waitFor(() -> list.getAdapter().getCount() == 3 && rowText(list, 0).contains("解冻") && rowText(list, 2).contains("解冻"));
        // The pattern needs at least three frozen markers, one per tenant.
        assertTrue(ok("GET", "device/userAll", me.token, "deviceId", "" + device, "type", "2").toString().matches(".*(\"frozen\":true.*){3}"));
        tap(lock, R.id.batch_tenants);
        pick((ListView) popup().findViewById(R.id.set_lv), "批量退租");
        // A batch checkout is refused once every tenant is frozen, and the select-all bar stays
        // hidden.
        toast("您所有的租客已全部冻结，需一一解冻才可操作");
        assertFalse(lock.findViewById(R.id.select_all).isShown());
    }
}
