/*
 * Walks a landlord from the home screen's menu to the deposit payment screen, then checks the
 * created property and unpaid order on the backend. The static helpers chain the screens. choice()
 * opens SelectHouseStateActivity, estate() runs SeekAddressActivity and hands its result back to
 * the form, and locks() types a count into one device-type row. plan() picks the plan, confirms
 * the price and opens ContractActivity. The new-house test fills every field, the existing-house
 * test pages the house list before ordering locks, and the checks test reads each missing-field
 * toast in order. Both ordering paths also check that a failed photo upload shows a toast and
 * starts nothing.
 */
package com.evmebex.renthousesystem.houses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AddHouseActivity;
import com.evmebex.renthousesystem.activity.ContractActivity;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.PayDepositActivity;
import com.evmebex.renthousesystem.activity.SeekAddressActivity;
import com.evmebex.renthousesystem.activity.SelectHouseActivity;
import com.evmebex.renthousesystem.activity.SelectHouseStateActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a house: new (address, community, form, certificate, locks, plan, contract) or existing, up to the deposit. */
@RunWith(RobolectricTestRunner.class)
public class AddHouseTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    @Before
    public void setUp() {
        grant();
    }

    /** The home's "+" menu, first entry: the existing-or-new choice. */
    static SelectHouseStateActivity choice() {
        MainActivity main = landlordHome();
        ViewGroup menu = main.findViewById(R.id.bottom_sector_menu);
        // The menu's last child is tapped first and its first child after it; the choice screen is
        // then taken from the intent the home starts.
        tap(menu.getChildAt(menu.getChildCount() - 1));
        tap(menu.getChildAt(0));
        return open(main, SelectHouseStateActivity.class);
    }

    /** Picks an entry of the open single-choice popup. */
    static void choose(String text) {
        // The single-choice popups all use the equipment_lv list, so one helper serves room
        // counts, decoration, role and plan.
        pick((ListView) popup().findViewById(R.id.equipment_lv), text);
    }

    /** Types the lock count of the device type on the form. */
    static void locks(Activity add, String type, String num) {
        ListView list = add.findViewById(R.id.listView);
        // The device rows appear only after loading, so it waits until position() finds a row
        // labelled with the type before setting that row's num_num field.
        waitFor(() -> position(list, type) >= 0);
        ((EditText) list.getChildAt(position(list, type)).findViewById(R.id.num_num)).setText(num);
    }

    /** Chooses the plan and confirms the price; returns the contract screen. */
    static ContractActivity plan(Activity add, String plan, String price) {
        // title_right_tv submits the form; the price confirm carries the lock count and total, 2
        // locks showing 398.0 and 1 lock 199.0 in these tests.
        tap(add, R.id.title_right_tv);
        choose(plan);
        confirm(price);
        return open(add, ContractActivity.class);
    }

    @Test
    public void newHouseGoesFromAddressToDepositPayment() throws Exception {
        // The landlord's token is kept to query the backend after the flow.
        Landlord me = new Landlord().in();
        SelectHouseStateActivity state = choice();
        tap(state, R.id.select_tenants);
        Intent intent = started(state, AddHouseActivity.class);
        AddHouseActivity add = Robolectric.buildActivity(AddHouseActivity.class, intent).setup().get();

        tap(add, R.id.house_address);
        // One region list serves province, city and district in turn, and the three picks build
        // the concatenated address text.
        ListView regions = popup().findViewById(R.id.address_lv);
        pick(regions, "四川省");
        pick(regions, "成都市");
        pick(regions, "武侯区");
        assertEquals("四川省成都市武侯区", ((TextView) add.findViewById(R.id.house_address)).getText().toString());

        estate(add, "锦城花园", "2栋2单元301");
        assertEquals("锦城花园2栋2单元301", ((TextView) add.findViewById(R.id.house_estate)).getText().toString());

        type(add, R.id.house_area, "95");
        tap(add, R.id.house_shi);
        choose("3");
        tap(add, R.id.house_wei);
        choose("2");
        tap(add, R.id.house_decorate);
        choose("简装");
        tap(add, R.id.house_role);
        choose("我是业主(自然人业主)");
        // The owner role relabels the document field as the property certificate; the non-owner
        // role in the checks test relabels it as a lease contract.
        assertEquals("房\t\t产\t证：", ((TextView) add.findViewById(R.id.house_tv)).getText().toString());
        tap(add, R.id.house_pic);
        pickPhoto(add, Color.rgb(40, 120, 200));

        locks(add, "推拉锁", "2");
        ContractActivity contract = plan(add, "长租套餐", "您一共安装2把锁，即将支付￥398.0");
        // A certificate photo that fails to upload is told, and the house is not sent.
        storageUnreachable(() -> {
            tap(contract, R.id.contract_yes);
            toast("图片上传失败，请稍后重试");
        });
        // Nothing may be started after the failed upload; the second tap, with storage reachable,
        // goes on to the deposit.
        assertNull(shadowOf(contract).getNextStartedActivity());
        tap(contract, R.id.contract_yes);
        Intent pay = started(contract, PayDepositActivity.class);
        // The address joins the region text with the community and gate, and the amount is
        // formatted to two decimals, 398.0 becoming 398.00.
        assertEquals("四川省成都市武侯区锦城花园2栋2单元301", pay.getStringExtra("address"));
        assertEquals("398.00", pay.getStringExtra("amount"));
        PayDepositActivity deposit = Robolectric.buildActivity(PayDepositActivity.class, pay).setup().get();
        assertTrue(texts(deposit).contains("￥398.00"));

        JSONObject house = ok("GET", "property", me.token).getJSONObject("data").getJSONObject("propertyList")
                .getJSONArray("content").getJSONObject(0);
        // The fields are joined with | so one assert covers gate, 3 bedrooms, no living room or
        // kitchen (none was chosen), 2 bathrooms, area 95, decoration and renterType 1 for the
        // owner role.
        assertEquals("2栋2单元301|3|0|0|2|95|简装|1", house.getString("gate") + "|" + house.getInt("bedroom") + "|"
                + house.getInt("livingRoom") + "|" + house.getInt("kitchen") + "|" + house.getInt("bathroom") + "|"
                + house.getInt("area") + "|" + house.getString("decoration") + "|" + house.getInt("renterType"));
        // The unpaid order list (payStatus 0) must start with this order's orderSn, and typeNum,
        // with spaces stripped, must name the lock type and count.
        JSONObject order = ok("POST", "property", me.token, "payStatus", "0").getJSONArray("data").getJSONObject(0);
        assertEquals(pay.getStringExtra("orderSn"), order.getString("orderSn"));
        assertEquals("[{\"name\":\"推拉锁\",\"num\":2}]", order.getString("typeNum").replace(" ", ""));
    }

    @Test
    public void existingHouseOrdersMoreLocks() throws Exception {
        Landlord me = new Landlord().in();
        int id = me.house(5, 1, 1, 4);
        // The loop skips gate 5, placing ten orders besides the house made above, so the list
        // needs paging: 10 rows at first, 11 after pulling up.
        for (int gate = 0; gate < 11; gate++) {
            if (gate != 5) {
                me.order(gate, 1, 1, "[{\"id\":4,\"num\":1}]");
            }
        }
        SelectHouseStateActivity state = choice();
        tap(state, R.id.select_landlord);
        Intent intent = started(state, SelectHouseActivity.class);
        assertEquals("house", intent.getStringExtra("type"));
        ActivityController<SelectHouseActivity> c = Robolectric.buildActivity(SelectHouseActivity.class, intent).setup();
        SelectHouseActivity select = c.get();
        ListView houses = select.findViewById(R.id.listView);
        waitFor(() -> houses.getAdapter().getCount() == 10);
        // Scrolling to the last row and dragging the refresh layout up by 400 loads the next page,
        // which holds the eleventh row.
        houses.setSelection(9);
        LandlordHomeTest.drag(select.findViewById(R.id.srl), -400);
        waitFor(() -> houses.getAdapter().getCount() == 11);
        pick(houses, "3栋1单元501");
        Intent more = started(select, AddHouseActivity.class);
        ActivityController<AddHouseActivity> form = Robolectric.buildActivity(AddHouseActivity.class, more).setup();
        AddHouseActivity add = form.get();
        // For an existing house the address line is filled in and house_all is hidden, so only
        // lock counts are entered.
        assertEquals("四川省成都市成华区翠湖小区 3栋1单元501", ((TextView) add.findViewById(R.id.house_state_address)).getText().toString());
        assertTrue(!add.findViewById(R.id.house_all).isShown());
        locks(add, "WiFi锁", "1");
        // Coming back to the form (from the camera, the album or the estate search) keeps the counts.
        form.pause().resume();
        ContractActivity contract = plan(add, "长租套餐", "您一共安装1把锁，即将支付￥199.0");
        tap(contract, R.id.contract_yes);
        Intent pay = started(contract, PayDepositActivity.class);
        assertEquals("199.00", pay.getStringExtra("amount"));
        JSONArray orders = ok("POST", "property", me.token, "payStatus", "0").getJSONArray("data");
        assertEquals(pay.getStringExtra("orderSn"), orders.getJSONObject(0).getString("orderSn"));
        assertEquals("[{\"name\":\"WiFi锁\",\"num\":1}]", orders.getJSONObject(0).getString("typeNum").replace(" ", ""));

        // After the order is paid and two devices are put on the house, resuming the selection
        // screen reloads it, and the list must show 10 rows again.
        me.pay(pay.getStringExtra("orderSn"));
        me.lock(id, 2, "");
        assertEquals(2, me.devices(id).length());
        c.pause().resume();
        waitFor(() -> houses.getAdapter().getCount() == 10);
    }

    @Test
    public void formChecksTellWhatIsMissing() throws Exception {
        new Landlord().in();
        // The form is opened directly with an empty address extra, so the first submit and the
        // estate tap both stop at the address check.
        AddHouseActivity add = Robolectric.buildActivity(AddHouseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddHouseActivity.class).putExtra("address", "")).setup().get();
        tap(add, R.id.title_right_tv);
        toast("请选择地址");
        tap(add, R.id.house_estate);
        toast("请选择地址");
        tap(add, R.id.house_address);
        ListView regions = popup().findViewById(R.id.address_lv);
        pick(regions, "重庆市");
        // The same name is picked at both the province and the city level, then the district.
        pick(regions, "重庆市");
        pick(regions, "江北区");
        estate(add, "江北嘴公寓", "8号楼2301");
        // Each submit reports only the first missing item, in this order: area, layout, document
        // photo, then lock count.
        tap(add, R.id.title_right_tv);
        toast("请输入房产面积");
        type(add, R.id.house_area, "60");
        tap(add, R.id.title_right_tv);
        toast("请选择房产户型");
        tap(add, R.id.house_ting);
        choose("1");
        tap(add, R.id.house_decorate);
        choose("毛坯");
        tap(add, R.id.house_role);
        choose("我不是业主(自然人运营)");
        assertEquals("租赁合同：", ((TextView) add.findViewById(R.id.house_tv)).getText().toString());
        tap(add, R.id.title_right_tv);
        toast("请上传相关文件照片");
        tap(add, R.id.house_pic);
        pickPhoto(add, Color.rgb(40, 120, 200));
        tap(add, R.id.title_right_tv);
        toast("您暂未输入锁的数量，请重新输入！");
        // A certificate photo that fails to upload is told, and the form stays.
        locks(add, "推拉锁", "1");
        tap(add, R.id.title_right_tv);
        choose("长租套餐");
        storageUnreachable(() -> {
            confirm("您一共安装1把锁，即将支付￥199.0");
            toast("图片上传失败，请稍后重试");
        });
        // Here the upload starts only from the plan's price confirm, and after its failure no
        // screen may be started.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** Picks the community and its gate in the address search and hands the pick back to the form. */
    static void estate(AddHouseActivity add, String community, String gate) {
        tap(add, R.id.house_estate);
        Intent seekIntent = started(add, SeekAddressActivity.class);
        SeekAddressActivity seek = Robolectric.buildActivity(SeekAddressActivity.class, seekIntent).setup().get();
        ListView places = seek.findViewById(R.id.seek_lv);
        // The pick takes two steps: first the community, after which the header must name it, then
        // the gate, which finishes the search screen.
        pick(places, community);
        waitFor(() -> texts(seek.findViewById(R.id.seek_estate)).contains("当前小区：" + community));
        pick(places, gate);
        assertTrue(seek.isFinishing());
        // The two activities are built separately, so the search's result code and intent are
        // handed to the form with receiveResult, as the platform would deliver them.
        shadowOf(add).receiveResult(seekIntent, shadowOf(seek).getResultCode(), shadowOf(seek).getResultIntent());
    }
}
