package com.evmebex.renthousesystem.tenantjobs;

import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.MainActivity;
import com.evmebex.renthousesystem.activity.RenewalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evmebex.renthousesystem.Support.*;
import static com.evmebex.renthousesystem.tenantjobs.Setup.*;
import static org.junit.Assert.*;

/** Renewing a lease from the landlord's tenant list, by day and by hour. */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** The renewal screen for the only tenant, opened from the list as the landlord does. */
    static RenewalActivity renewal(Setup s, String tel) {
        MainActivity main = s.main();
        ListView list = TenantListTest.lists(main).get(0);
        waitFor(() -> list.getCount() == 1);
        tap(row(list, 0).findViewById(R.id.tenants_renewal));
        confirm("请确认该租客（" + tel + "）是否续租?");
        return open(main, RenewalActivity.class);
    }

    @Test
    public void renewByDay() throws Exception {
        Setup s = Setup.house(1);
        String tel = s.tenant(newPhone(), System.currentTimeMillis(), at(5, 22));
        RenewalActivity renewal = renewal(s, tel);
        assertTrue(texts(renewal.findViewById(android.R.id.content)).contains("起租日：" + day(5)));
        assertEquals(View.GONE, renewal.findViewById(R.id.time_picker).getVisibility());

        // an end that is not after the current one
        setDay(renewal.findViewById(R.id.date_picker), 4);
        tap(renewal.findViewById(R.id.renewal_add));
        assertEquals("到期日期不可早于(或等于)起租日期！", ShadowToast.getTextOfLatestToast());

        setDay(renewal.findViewById(R.id.date_picker), 20);
        tap(renewal.findViewById(R.id.renewal_add));
        waitFor(renewal::isFinishing);
        assertEquals("续租成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(at(20, 22), s.only().getLong("endTime"));
    }

    /** An hourly lease keeps its time picker: the renewal ends at the chosen hour, also when a first choice was refused. */
    @Test
    public void renewByHour() throws Exception {
        Setup s = Setup.house(3);
        String tel = s.tenant(newPhone(), System.currentTimeMillis(), at(2, 12));
        RenewalActivity renewal = renewal(s, tel);
        assertTrue(texts(renewal.findViewById(android.R.id.content)).contains("起租日：" + day(2) + " 12:00"));
        TimePicker time = renewal.findViewById(R.id.time_picker);
        assertEquals(View.VISIBLE, time.getVisibility());
        // the current end itself, then a later hour of the same day
        time.setHour(12);
        time.setMinute(0);
        tap(renewal.findViewById(R.id.renewal_add));
        assertEquals("到期日期不可早于(或等于)起租日期！", ShadowToast.getTextOfLatestToast());
        time.setHour(18);
        time.setMinute(1);
        tap(renewal.findViewById(R.id.renewal_add));
        waitFor(renewal::isFinishing);
        assertEquals(at(2, 18.5), s.only().getLong("endTime"));
    }
}
