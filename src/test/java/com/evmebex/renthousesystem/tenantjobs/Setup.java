package com.evmebex.renthousesystem.tenantjobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.Support.House;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.util.ComDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static com.evmebex.renthousesystem.Support.DAY;
import static com.evmebex.renthousesystem.Support.newPhone;
import static com.evmebex.renthousesystem.Support.ok;
import static com.evmebex.renthousesystem.Support.pick;
import static com.evmebex.renthousesystem.Support.popup;
import static com.evmebex.renthousesystem.Support.register;
import static com.evmebex.renthousesystem.Support.tap;

/** The landlord's house with one Bluetooth lock for the tenant jobs, its tenants through the backend, and the date steps. */
final class Setup extends House {

    private Setup(int plan) {
        super(plan, 4);
    }

    /** A registered landlord with a paid house on the plan (1 long rent, 3 bookings) and one Bluetooth lock. */
    static Setup house(int plan) {
        return new Setup(plan);
    }

    /** A registered tenant (so with a name) from start to end; returns the phone. */
    String named(long start, long end) {
        String tel = newPhone();
        register(tel, 3);
        return tenant(tel, start, end);
    }

    /** The tenant rows the landlord's list holds. */
    JSONArray tenants() throws Exception {
        return ok("GET", "userAll", landlord.token, "keyword", "", "pageNum", "1").getJSONObject("data").getJSONArray("content");
    }

    JSONObject only() throws Exception {
        JSONArray rows = tenants();
        if (rows.length() != 1) {
            throw new AssertionError(rows.toString());
        }
        return rows.getJSONObject(0);
    }

    /** The landlord home, logged in as the login screen leaves it. */
    MainActivity main() {
        landlord.in();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Midnight of the day that is days from today, plus hours. */
    static long at(int days, double hours) {
        return ComDataUtil.dateToLong("yyyy-MM-dd", day(days)) + (long) (hours * 3600000);
    }

    static String day(int days) {
        return ComDataUtil.stampToDate("yyyy-MM-dd", System.currentTimeMillis() + days * DAY);
    }

    /** Fills the form's period (days from today, the end at 22:00) and picks the occupancy row. */
    static void period(Activity form, int end, int occupancy) {
        tap(form.findViewById(R.id.ll_add_tenants_start));
        date(0);
        tap(form.findViewById(R.id.ll_add_tenants_end));
        date(end);
        tap(form.findViewById(R.id.add_tenants_people));
        pick(popup().findViewById(R.id.equipment_lv), occupancy);
    }

    /** Sets the shown date dialog to the day (days from today) and confirms it. */
    static void date(int days) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        setDay(find(dialog.getWindow().getDecorView(), DatePicker.class), days);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void setDay(DatePicker picker, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
