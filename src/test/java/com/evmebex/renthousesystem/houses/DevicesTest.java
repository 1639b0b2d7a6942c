/*
 * Checks adding a lock to a house through addEquipmentActivity, reached either from
 * AllLockActivity or started directly with the extras it reads. The new device must then appear
 * both in the house's list and on the server. The first test walks the form's validation in order
 * (model, IMEI, unknown IMEI), adds a named device and opens it from the list. It also shows that
 * a paid order for one lock allows only one install. The second test fills the IMEI from a scan
 * and checks the stored serial, name and subtype.
 */
package com.evmebex.renthousesystem.houses;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AllLockActivity;
import com.evmebex.renthousesystem.activity.LockDetailsActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.addEquipmentActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.evmebex.renthousesystem.Support.*;
import static com.evmebex.renthousesystem.houses.AddHouseTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding a device to a house by typing or scanning its IMEI, and the house's device list. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Test
    public void deviceTypedInShowsInTheHousesDeviceList() throws Exception {
        Landlord me = new Landlord().in();
        // One paid order for one unit of item 4 on gate 0; the later second add of the same model
        // is refused because this single unit is already used.
        me.pay(me.order(0, 1, 1, "[{\"id\":4,\"num\":1}]"));
        MainActivity main = landlordHome();
        pick(LandlordHomeTest.houses(main), "1栋1单元101");
        ActivityController<AllLockActivity> controller = Robolectric.buildActivity(AllLockActivity.class,
                started(main, AllLockActivity.class)).setup();
        AllLockActivity all = controller.get();
        // The list starts empty, since the paid order alone shows no device.
        waitFor(() -> all.findViewById(R.id.empty).isShown());

        tap(all, R.id.lock_add);
        addEquipmentActivity add = open(all, addEquipmentActivity.class);
        assertTrue(texts(add).contains("添加设备"));
        tap(add, R.id.equipment_add);
        toast("请选择设备型号");
        tap(add, R.id.equipment_style);
        choose("推拉锁");
        tap(add, R.id.equipment_add);
        toast("请输入设备IMEI");
        EditText imei = add.findViewById(R.id.equipment_IMEI);
        imei.setText("A4C1380C0001");
        tap(add, R.id.equipment_add);
        // An IMEI that does not exist is refused, and the form must stay open.
        toast("设备IMEI不存在，请核对后重新输入");
        assertFalse(add.isFinishing());
        // The loading dialog goes with the refused request.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        String serial = Landlord.serial(4);
        imei.setText(serial);
        type(add, R.id.equipment_name, "主卧");
        tap(add, R.id.equipment_add);
        waitFor(add::isFinishing);

        // Resuming the list screen is what the test relies on to bring the new device into the
        // list.
        controller.pause().resume();
        ListView list = all.findViewById(R.id.lock_lv);
        waitFor(() -> list.isShown() && list.getAdapter().getCount() == 1);
        String text = rowText(list, 0);
        // The row shows the house with the room name in brackets, the serial, no tenant yet and
        // not yet enabled.
        assertTrue(text, text.startsWith("锦城花园  1栋1单元101(主卧)\n") && text.contains(serial + "\n暂无租客\n暂未开启"));
        pick(list, serial);
        Intent details = started(all, LockDetailsActivity.class);
        // lockPosi carries the device id, not a list position: it must equal the id the server
        // assigned.
        assertEquals(me.devices(me.property(0)).getJSONObject(0).getInt("id"), details.getIntExtra("lockPosi", 0));

        tap(all, R.id.lock_add);
        add = open(all, addEquipmentActivity.class);
        tap(add, R.id.equipment_style);
        choose("推拉锁");
        // This time the refusal names the missing paid order for this model, not the IMEI.
        type(add, R.id.equipment_IMEI, Landlord.serial(4));
        tap(add, R.id.equipment_add);
        toast("该房产暂无可安装此型号门锁的已支付订单");
    }

    @Test
    public void scannedLockCodeFillsTheImei() throws Exception {
        Landlord me = new Landlord().in();
        me.pay(me.order(1, 1, 1, "[{\"id\":2,\"num\":1}]"));
        int house = me.property(1);
        // Started directly with the extras the list screen would pass, with the device fields left
        // empty.
        addEquipmentActivity add = Robolectric.buildActivity(addEquipmentActivity.class, new Intent()
                .putExtra("property_id", "" + house).putExtra("equipment_id", "").putExtra("subTypeName", "")
                .putExtra("serialNum", "").putExtra("address", "锦城花园 1栋1单元102")).setup().get();
        String serial = Landlord.serial(2);
        tap(add, R.id.equipment_scanning);
        scan(add, serial);
        assertEquals(serial, ((EditText) add.findViewById(R.id.equipment_IMEI)).getText().toString());
        tap(add, R.id.equipment_style);
        choose("WiFi锁");
        tap(add, R.id.equipment_add);
        waitFor(add::isFinishing);
        JSONArray devices = me.devices(house);
        // The three fields are joined with | so one assert shows every mismatch, e.g.
        // serial|WiFi锁|2.
        assertEquals(serial + "|WiFi锁|2", devices.getJSONObject(0).getString("serialNum") + "|"
                + devices.getJSONObject(0).getString("deviceName") + "|" + devices.getJSONObject(0).getInt("subTypeId"));
    }
}
