/*
 * Tests the message page of the tenant home. The system tab's first message and its detail come
 * first, then the personal tab, where adding the tenant to a room has left an unread notice.
 * Opening that notice must mark it read on the backend. A new user with no room must see the empty
 * view on the personal tab. openMessage clicks a row and builds the MsgDetailActivity from the
 * started intent, because Robolectric records started activities without launching them.
 */
package com.evmebex.renthousesystem.tenantapp;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.MsgDetailActivity;
import com.evmebex.renthousesystem.fragment.EquipmentFragment;
import com.evmebex.renthousesystem.tenants.TenantsActivity;
import com.google.android.material.tabs.TabLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages (消息 tab): the system and personal lists and one message's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /** Taps row i of the page's list and opens the detail it starts. */
    private static MsgDetailActivity openMessage(TenantsActivity home, ListView list, int i) {
        // The row view comes from row(list, i), and both the position and the id are passed as i.
        list.performItemClick(row(list, i), i, i);
        Intent intent = started(home, MsgDetailActivity.class);
        // Builds the detail from the captured intent, so it gets exactly the extras the list sent.
        return Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
    }

    private static String title(MsgDetailActivity detail) {
        // The title bar's centre text tells which kind of message the detail is showing.
        return ((CommonTitleBar) detail.findViewById(R.id.title_bar)).getCenterTextView().getText().toString();
    }

    @Test
    public void systemAndPersonalMessagesOpenTheirDetail() {
        Room room = new Room(4);
        TenantsActivity home = room.home();
        View page = Room.page(home, EquipmentFragment.class);
        ListView list = page.findViewById(R.id.msg_lv);
        // At least two system messages must have loaded before row 0 is read.
        waitFor(() -> list.getAdapter().getCount() >= 2);
        assertEquals("安全提醒", ((TextView) row(list, 0).findViewById(R.id.msg_title)).getText().toString());
        MsgDetailActivity detail = openMessage(home, list, 0);
        assertEquals("系统消息", title(detail));
        assertTrue(texts(detail).contains("请勿将临时密码告知陌生人"));

        ((TabLayout) page.findViewById(R.id.tab)).getTabAt(1).select();
        // The same ListView now shows personal messages. The wait also checks the first title, so
        // the test does not read rows left over from the system tab.
        waitFor(() -> list.getAdapter().getCount() > 0
                && "添加通知".equals(((TextView) row(list, 0).findViewById(R.id.msg_title)).getText().toString()));
        View row = row(list, 0);
        // The unread marker must be visible before the message is opened; the backend check below
        // shows that opening it clears it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_unread).getVisibility());
        String content = ((TextView) row.findViewById(R.id.msg_content)).getText().toString();
        assertTrue(content, content.contains("的租客，租期"));
        detail = openMessage(home, list, 0);
        assertEquals("个人消息", title(detail));
        assertTrue(texts(detail).contains(content));
        // After opening, the first personal message (type 2) on the backend must have readed set
        // to true.
        JSONObject first = ok("GET", "message", room.tenant.optString("token"), "type", "2")
                .optJSONObject("data").optJSONArray("content").optJSONObject(0);
        assertEquals("添加通知", first.optString("title"));
        assertTrue(first.optBoolean("readed"));
    }

    @Test
    public void newUserHasNoPersonalMessages() {
        String phone = newPhone();
        loginAs(register(phone, 3), phone);
        TenantsActivity home = Robolectric.buildActivity(TenantsActivity.class).setup().get();
        View page = Room.page(home, EquipmentFragment.class);
        ListView list = page.findViewById(R.id.msg_lv);
        // Waits for the system list first, so the empty view seen after the switch belongs to the
        // personal tab.
        waitFor(() -> list.getAdapter().getCount() >= 2);
        ((TabLayout) page.findViewById(R.id.tab)).getTabAt(1).select();
        TextView empty = page.findViewById(R.id.empty);
        waitFor(() -> empty.isShown() && "暂无相关数据！".equals(empty.getText().toString()));
        // With no personal messages, the list is hidden and only the empty view is shown.
        assertFalse(list.isShown());
    }
}
