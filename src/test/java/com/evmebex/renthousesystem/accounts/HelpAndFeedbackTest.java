/*
 * Drives the help screens and the feedback form under Robolectric, using a landlord account that
 * setUp registers and logs in before each test. Each test builds an activity and taps or picks
 * through its views with the shared Support helpers. It then checks the intent started next, the
 * HTML the content page was given, the toasts, and the backend's own records read with the saved
 * token. setUp must log in before any activity is built, so the help list and feedback requests go
 * out as that user.
 */
package com.evmebex.renthousesystem.accounts;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.FeedbackActivity;
import com.evmebex.renthousesystem.activity.HelpActivity;
import com.evmebex.renthousesystem.activity.HelpContentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help list and its pages, and feedback with a scene and screenshots. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedbackTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * The token comes from the registration response. Tests use it to read help topics and
     * messages straight from the backend, so they can compare those with what the screens show.
     */
    private String token;

    @Before
    public void setUp() {
        grant();
        String phone = newPhone();
        // Role 2 is the value the landlord button sends during registration. With it the owner
        // section shows its house entry, unlike role 3 in the tenant test below.
        JSONObject data = register(phone, 2);
        loginAs(data, phone);
        token = data.optString("token");
    }

    /** The page the intent opens, and the HTML its web view was given. */
    private static String page(Intent intent) {
        // The page is built through its full lifecycle with the given intent, so it has loaded its
        // content before the shadow is read.
        HelpContentActivity page = Robolectric.buildActivity(HelpContentActivity.class, intent).setup().get();
        // This reads the data passed to the last loadDataWithBaseURL call, so the assertion sees
        // the HTML the activity built rather than a URL it navigated to.
        return shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void helpListOpensTopicsAndTheirSubtopics() {
        // The expected topics come from the same endpoint the list uses. The test needs at least
        // two topics, and the first topic needs at least two entries in subList.
        JSONArray topics = ok("GET", "user/help", token).optJSONArray("data");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.help_lv);
        // The list fills asynchronously, so the test waits until there is one row per topic before
        // reading row texts.
        waitFor(() -> list.getChildCount() == topics.length());
        assertTrue(texts(list).contains(topics.optJSONObject(0).optString("title")));

        // A topic without subtopics opens its own page.
        JSONObject plain = topics.optJSONObject(1);
        pick(list, 1);
        Intent intent = next(help, HelpContentActivity.class);
        assertEquals(plain.optString("title"), intent.getStringExtra("title"));
        // The page's HTML only has to contain the topic's contentUrl somewhere in it.
        assertTrue(page(intent).contains(plain.optString("contentUrl")));

        // A subtopic opens from its topic's row; the topic's own row opens nothing.
        pick(list, 0);
        // Tapping a row that has subtopics must start nothing, shown by a null next-started
        // activity.
        assertEquals(null, shadowOf(help).getNextStartedActivity());
        JSONObject sub = topics.optJSONObject(0).optJSONArray("subList").optJSONObject(1);
        // Subtopics live in a nested ListView inside the first row's view, not in the outer list.
        ListView children = list.getChildAt(0).findViewById(R.id.lv_child);
        pick(children, 1);
        intent = next(help, HelpContentActivity.class);
        assertEquals(sub.optString("title"), intent.getStringExtra("title"));
        assertTrue(page(intent).contains(sub.optString("contentUrl")));

        // The fixed owner section unfolds before its entries open.
        assertFalse(help.findViewById(R.id.help_ll).isShown());
        tap(help, R.id.help_owner);
        assertTrue(help.findViewById(R.id.help_house).isShown());
        tap(help, R.id.help_house);
        // This fixed entry's page carries the app's own help_house string rather than backend
        // content.
        assertTrue(page(next(help, HelpContentActivity.class)).contains(help.getString(R.string.help_house)));
    }

    @Test
    public void tenantsHelpHidesTheHouseAndLockSections() {
        String phone = newPhone();
        // A role 3 account replaces the landlord login from setUp before the help page is built.
        loginAs(register(phone, 3), phone);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        tap(help, R.id.help_owner);
        // The header still unfolds for this role; only its house and lock entries stay hidden.
        assertTrue(help.findViewById(R.id.help_tenants).isShown());
        assertFalse(help.findViewById(R.id.help_house).isShown());
        assertFalse(help.findViewById(R.id.help_lock).isShown());
    }

    @Test
    public void userSendsFeedbackWithSceneAndTwoScreenshots() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        tap(feedback, R.id.feedback_select);
        // The scene chooser is a popup list that loads in stages: top-level scenes first, then the
        // picked scene's children replace them in the same list.
        ListView scenes = popup().findViewById(R.id.equipment_lv);
        waitFor(() -> texts(scenes).startsWith("开锁问题\n"));
        pick(scenes, 0);
        // Exact equality proves the second stage holds only these two children, each followed by a
        // newline.
        waitFor(() -> texts(scenes).equals("蓝牙无法连接\n密码无效\n"));
        pick(scenes, 1);
        // The picked child's label becomes the selector's text.
        assertEquals("密码无效", text(feedback, R.id.feedback_select));

        type(feedback, R.id.feedback_content, "门锁密码输入后没有反应");
        View second = feedback.findViewById(R.id.feedback_iv_02);
        tap(feedback, R.id.feedback_iv_01);
        pickPhoto(feedback, Color.RED);
        // The second screenshot slot shows only after the first one holds a photo.
        assertTrue(second.isShown());
        tap(feedback, R.id.feedback_iv_02);
        pickPhoto(feedback, Color.BLUE);
        tap(feedback, R.id.feedback_submit);
        // The success toast must show before the activity finishes itself.
        toast("提交成功！");
        assertTrue(feedback.isFinishing());
        // Each picture is uploaded as its own object.
        String[] images = feedback.compressPath.split(";");
        // compressPath splits on semicolons into one entry per picture, e.g. "a;b" gives {a, b};
        // two equal entries would mean one upload was reused.
        assertEquals(2, images.length);
        assertFalse(images[0].equals(images[1]));
        // Type 2 messages are read back as one string, so a failing assertion prints them all.
        String messages = ok("GET", "message", token, "type", "2").toString();
        assertTrue(messages, messages.contains("反馈已收到"));
    }

    @Test
    public void feedbackNeedsADescriptionAndAScreenshot() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Checks run in order: the description first, then at least one screenshot; neither
        // failure finishes the screen.
        tap(feedback, R.id.feedback_submit);
        toast("请输入问题的具体描述");
        type(feedback, R.id.feedback_content, "无法登录");
        tap(feedback, R.id.feedback_submit);
        toast("至少上传一张截图");
        assertFalse(feedback.isFinishing());
    }
}
