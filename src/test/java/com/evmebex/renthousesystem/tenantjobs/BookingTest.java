/*
 * Tests the landlord's booking calendar for a Setup house of type 3, whose grid has one row per
 * room and one column per day starting today. calendar() opens it from the home list and returns
 * its controller, so that tests can pause and resume it to force a reload. cells() and cell()
 * reach the grid through fixed child positions in the scrollable panel. Bookings are seeded
 * through Setup.named, which returns the guest's phone; the tests then tap cells, act in the
 * popups that appear and read the stored tenant rows back.
 */
package com.evmebex.renthousesystem.tenantjobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AddTenantsActivity;
import com.evmebex.renthousesystem.activity.AppointmentDataActivity;
import com.evmebex.renthousesystem.activity.LockDetailsActivity;
import com.evmebex.renthousesystem.activity.MainActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.evmebex.renthousesystem.Support.*;
import static com.evmebex.renthousesystem.tenantjobs.Setup.*;
import static org.junit.Assert.*;

/** The booking calendar of an hourly (booking) house: rooms by days, booking a free cell, acting on bookings. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** The calendar, opened from the landlord home's house row as the landlord does. */
    static ActivityController<AppointmentDataActivity> calendar(Setup s) {
        MainActivity main = s.main();
        ListView houses = main.findViewById(R.id.listView);
        waitFor(() -> houses.getCount() == 1);
        pick(main.findViewById(R.id.listView), 0);
        // started returns the intent MainActivity launched, and the calendar is built from it so
        // it gets the same extras as in the app.
        ActivityController<AppointmentDataActivity> c = Robolectric.buildActivity(AppointmentDataActivity.class,
                started(main, AppointmentDataActivity.class)).setup();
        // The grid is filled only after the bookings load; until then, the cells container has no
        // children.
        waitFor(() -> cells(c.get()).getChildCount() > 0);
        return c;
    }

    static ViewGroup cells(AppointmentDataActivity calendar) {
        ViewGroup panel = calendar.findViewById(R.id.scrollable_panel);
        // Walks panel child 1, then its child 0, then child 1, then child 0; any change to the
        // panel's layout breaks these indexes.
        ViewGroup body = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        return (ViewGroup) ((ViewGroup) body.getChildAt(1)).getChildAt(0);
    }

    /** The day's cell of the (only) room. */
    static TextView cell(AppointmentDataActivity calendar, int day) {
        // Row 0 is the only room and the column index equals the day offset, so day 0 is today's
        // column.
        return (TextView) ((ViewGroup) cells(calendar).getChildAt(0)).getChildAt(day);
    }

    static String name(String tel) {
        // Registered test users are named 测试 plus the phone's last four digits; for example,
        // 13800001234 gives 测试1234.
        return "测试" + tel.substring(7);
    }

    @Test
    public void bookFreeCell() throws Exception {
        Setup s = Setup.house(3);
        // A guest staying from now until day 2 at 12:00 fills the day-0 cell.
        String a = s.named(System.currentTimeMillis(), at(2, 12));
        ActivityController<AppointmentDataActivity> c = calendar(s);
        AppointmentDataActivity cal = c.get();
        assertEquals("锦城花园 1栋1单元101", ((TextView) cal.findViewById(R.id.title_name)).getText().toString());
        String shown = texts(cal.findViewById(R.id.scrollable_panel));
        // The header starts with today and runs to day 13, so there are fourteen day columns;
        // substring(5) drops the first five characters of each date, which the header leaves out.
        assertTrue(shown, shown.startsWith("房间/日期\n" + day(0).substring(5) + "\n周"));
        assertTrue(shown, shown.contains(day(13).substring(5) + "\n周") && shown.contains("主卧\n"));
        assertEquals(name(a), cell(cal, 0).getText().toString());
        assertEquals("", cell(cal, 1).getText().toString());

        tap(cell(cal, 4));
        Intent intent = next(cal, AddTenantsActivity.class);
        // A free cell passes its date as currentTime, together with the address extended by the
        // room name.
        assertEquals(day(4), intent.getStringExtra("currentTime"));
        assertEquals("四川省成都市武侯区锦城花园 1栋1单元101 主卧", intent.getStringExtra("address"));
        AddTenantsActivity add = Robolectric.buildActivity(AddTenantsActivity.class, intent).setup().get();
        assertEquals("预约租客", ((TextView) add.findViewById(R.id.title_name)).getText().toString());
        String b = newPhone();
        register(b, 3);
        type(add, R.id.add_tenants_tel, b);
        tap(add.findViewById(R.id.ll_add_tenants_start));
        // Minute index 1 means this picks day 4 at 14:30.
        time(4, 14, 1);
        // A refused pick keeps the time chosen before it.
        tap(add.findViewById(R.id.ll_add_tenants_start));
        time(-1, 14, 1);
        assertEquals("起租时间不得早于当前时间", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.ll_add_tenants_end));
        time(6, 12, 0);
        tap(add.findViewById(R.id.ll_add_tenants_end));
        // An end equal to the start is refused, so the day-6 noon end chosen just before it stays.
        time(4, 14, 0);
        assertEquals("到租日期不得早于(或等于)起租日期", ShadowToast.getTextOfLatestToast());
        tap(add.findViewById(R.id.add_tenants_add));
        waitFor(add::isFinishing);

        // Pausing and resuming the calendar makes it reload, after which the new booking's name
        // shows in the day-4 cell.
        c.pause().resume();
        waitFor(() -> name(b).contentEquals(cell(cal, 4).getText()));
        JSONArray rows = s.tenants();
        // Row 0 is the seeded guest and row 1 is the new booking.
        assertEquals(b, rows.getJSONObject(1).getString("phoneNum"));
        // 14.5 hours is 14:30, from time(4, 14, 1); the refused pick in between did not replace
        // it.
        assertEquals(at(4, 14.5), rows.getJSONObject(1).getLong("startTime"));
        assertEquals(at(6, 12), rows.getJSONObject(1).getLong("endTime"));
    }

    /** Sets the shown date-and-time popup (minutes index 0 is :00, 1 is :30) and confirms it. */
    static void time(int days, int hour, int half) {
        View popup = popup();
        setDay((DatePicker) popup.findViewById(R.id.date_picker), days);
        TimePicker picker = popup.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(half);
        tap(popup.findViewById(R.id.picker_submit));
    }

    @Test
    public void checkInEarlyOrCancelABooking() throws Exception {
        Setup s = Setup.house(3);
        String b = s.named(at(3, 14), at(5, 12));
        String d = s.named(at(8, 14), at(10, 12));
        ActivityController<AppointmentDataActivity> c = calendar(s);
        AppointmentDataActivity cal = c.get();

        // Day 3 holds a booking that has not started yet, so its popup shows the booked period and
        // hides the button for making a new booking.
        tap(cell(cal, 3));
        View popup = popup();
        assertEquals("租客" + name(b) + "的预约时间段：\n" + day(3) + " 14:00至" + day(5) + " 12:00",
                ((TextView) popup.findViewById(R.id.button_time)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.button_appoint).getVisibility());
        // Early check-in moves the start to now, so the name moves to the day-0 cell and the
        // stored start is within a minute of the current time.
        tap(popup.findViewById(R.id.button_stay));
        waitFor(() -> name(b).contentEquals(cell(cal, 0).getText()));
        assertTrue(System.currentTimeMillis() - s.tenants().getJSONObject(0).getLong("startTime") < 60000);

        tap(cell(cal, 8));
        // Cancelling deletes the booking: the cell empties, one row remains and the second guest's
        // phone no longer appears.
        tap(popup().findViewById(R.id.button_cancle));
        waitFor(() -> cell(cal, 8).getText().length() == 0);
        assertEquals(1, s.tenants().length());
        assertFalse(s.tenants().toString().contains(d));
    }

    @Test
    public void moveOutDayOffersNewBookingOrRenewal() throws Exception {
        Setup s = Setup.house(3);
        String a = s.named(System.currentTimeMillis(), at(2, 12));
        AppointmentDataActivity cal = calendar(s).get();
        // Day 2 is the seeded guest's move-out day at 12:00, so the cell asks whether to book a
        // new guest or to renew.
        tap(cell(cal, 2));
        assertEquals("发现当日您有租客（" + name(a) + " 12:00）退租，\n是续租还是预约新租客？",
                ((TextView) popup().findViewById(R.id.button_time)).getText().toString());
        tap(popup().findViewById(R.id.button_appoint));
        // The new booking starts from that day's date.
        assertEquals(day(2), next(cal, AddTenantsActivity.class).getStringExtra("currentTime"));

        tap(cell(cal, 2));
        tap(popup().findViewById(R.id.button_renewal));
        Intent details = next(cal, LockDetailsActivity.class);
        // Renewal opens the lock's details, with deviceId as lockPosi and tenantsType 2.
        assertEquals(s.deviceId, details.getIntExtra("lockPosi", 0));
        assertEquals(2, details.getIntExtra("tenantsType", 0));
    }

    /** A day that two guests share asks which booking is meant, naming each guest. */
    @Test
    public void guestsSharingADayArePickedByName() throws Exception {
        Setup s = Setup.house(3);
        String a = s.named(System.currentTimeMillis(), at(2, 12));
        String b = s.named(at(2, 14), at(4, 12));
        AppointmentDataActivity cal = calendar(s).get();
        // On day 2 the first guest leaves at 12:00 and the second arrives at 14:00, so a chooser
        // lists both, with the checked-in guest first.
        tap(cell(cal, 2));
        View chooser = popup();
        assertEquals("请选择要操作的预约订单", ((TextView) chooser.findViewById(R.id.popup_title)).getText().toString());
        ListView list = chooser.findViewById(R.id.equipment_lv);
        assertTrue(texts(row(list, 0)).startsWith("租客" + name(a) + "（已入住）居住时间："));
        assertTrue(texts(row(list, 1)).startsWith("租客" + name(b) + "（待入住）居住时间：\n" + day(2) + " 14:00至"));

        pick(chooser.findViewById(R.id.equipment_lv), 1);
        tap(popup().findViewById(R.id.button_stay));
        // Early check-in for the waiting guest is refused while the first guest still holds the
        // lock, and the stored start stays at day 2, 14:00.
        waitFor(() -> "该门锁当前已有租客，无法提前入住".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(at(2, 14), s.tenants().getJSONObject(1).getLong("startTime"));

        tap(cell(cal, 2));
        pick(popup().findViewById(R.id.equipment_lv), 0);
        // Choosing the checked-in guest opens lock details as the renewal path does, again with
        // tenantsType 2.
        assertEquals(2, next(cal, LockDetailsActivity.class).getIntExtra("tenantsType", 0));
    }
}
