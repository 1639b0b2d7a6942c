/*
 * Exercises SetActivity's version check, its pages and logout under Robolectric against the
 * backend's live answers. VERSION is fetched once from system/version, and its content and
 * downloadUrl are the expected values. installed() overrides the app's shadow versionName, so the
 * same check yields the up-to-date toast, an optional update popup, or a forced update that opens
 * the browser and finishes the screen. One test builds a tenant whose lease ends in three days, to
 * check that the expiry reminder dialog shows only once for two checks on the same day.
 */
package com.evmebex.renthousesystem.accounts;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.AboutActivity;
import com.evmebex.renthousesystem.activity.HelpContentActivity;
import com.evmebex.renthousesystem.activity.SetActivity;
import com.evmebex.renthousesystem.tenants.LoginActivity;
import com.evmebex.renthousesystem.util.PreUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.evmebex.renthousesystem.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the version check and its answers, the lock-expiry reminder, pages and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final CleanSlate cleanSlate = new CleanSlate();

    /**
     * Runs during class initialisation, so before any test, reporting version 1.0.0 for the
     * android platform; the tests read only content and downloadUrl from its data.
     */
    private static final JSONObject VERSION = ok("GET", "system/version", null, "platform", "android", "version", "1.0.0")
            .optJSONObject("data");

    @Before
    public void setUp() {
        grant();
    }

    /** The app as installed with this version name. */
    private static void installed(String versionName) {
        // Writes into Robolectric's mutable package info for the app's own package, so the version
        // the activity reads is the one each test sets, 0.9.5 for the optional case and 0.8.0 for
        // the forced case.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** A tenant whose lease of a landlord's lock ends in three days; returns the tenant's login. */
    private static JSONObject tenantWithLeaseEnding(String tenantPhone) {
        House house = new House(1, 4);
        JSONObject tenant = register(tenantPhone, 3);
        // The lease starts 60000 ms, one minute, before now and ends at now plus three DAY spans,
        // so it is current and ends three days after the test runs.
        long now = System.currentTimeMillis();
        house.tenant(tenantPhone, now - 60000, now + 3 * DAY);
        return tenant;
    }

    @Test
    public void upToDateCheckToastsAndShowsTheDailyExpiryReminderOnce() {
        String phone = newPhone();
        loginAs(tenantWithLeaseEnding(phone), phone);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set, R.id.set_update);
        toast("当前已是最新版本！");
        // The reminder appears after the check rather than at once, so the test waits for a latest
        // dialog before reading its title and message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("门锁到期提示", shadowOf(reminder).getTitle().toString());
        assertTrue(shadowOf((android.app.AlertDialog) reminder).getMessage().toString().contains("到期"));
        confirm();
        // After confirm(), the reminder must no longer be showing.
        assertFalse(reminder.isShowing());

        // Checked again the same day: the toast again, but no second reminder.
        tap(set, R.id.set_update);
        // Waits for the second check to finish, then settle() lets pending work run before the
        // count is read again, so a late second reminder would still fail the test.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1 && org.robolectric.shadows.ShadowToast.shownToastCount() == 1);
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void olderVersionGetsTheOptionalUpdateAndDownloadsIt() {
        // 0.9.5 is older than 1.0.0, and the popup must show the server's content with the ll_01
        // row visible.
        installed("0.9.5");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set, R.id.set_update);
        View update = popup();
        assertEquals(VERSION.optString("content"), text(update, R.id.update_content));
        assertTrue(update.findViewById(R.id.ll_01).isShown());
        update.findViewById(R.id.update_yes).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("下载提示"));
        notice.findViewById(R.id.dialog_button).performClick();
        // The notice button must queue a DownloadManager request, and the first queued request
        // must point at the server's downloadUrl.
        DownloadManager downloads = (DownloadManager) set.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(VERSION.optString("downloadUrl"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void versionBelowTheMinimumMustUpdateInTheBrowser() {
        // At 0.8.0 the content must say an update is required, ll_01 is hidden, and accepting
        // starts an ACTION_VIEW intent on downloadUrl and finishes SetActivity.
        installed("0.8.0");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        tap(set, R.id.set_update);
        View update = popup();
        assertTrue(text(update, R.id.update_content).contains("需更新后才能使用"));
        assertFalse(update.findViewById(R.id.ll_01).isShown());
        update.findViewById(R.id.update_yes).performClick();
        Intent browser = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(VERSION.optString("downloadUrl"), browser.getDataString());
        assertTrue(set.isFinishing());
    }

    @Test
    public void aboutAgreementAndPrivacyPagesOpen() {
        JSONObject pages = ok("GET", "ysxy", null).optJSONObject("data");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        settle();
        tap(set, R.id.set_about);
        AboutActivity about = open(set, AboutActivity.class);
        // No installed() call is made here, and the about screen must show the version as V1.0.0.
        assertEquals("V1.0.0", text(about, R.id.about_version));

        tap(set, R.id.set_agreement);
        HelpContentActivity agreement = open(set, HelpContentActivity.class);
        // The agreement screen is set up and its WebView's last loaded URL compared with yhxy; for
        // privacy only the started intent is read, its title extra and a type extra carrying the
        // yszc URL.
        assertEquals(pages.optString("yhxy"), shadowOf((WebView) agreement.findViewById(R.id.web)).getLastLoadedUrl());
        tap(set, R.id.set_privacy);
        Intent privacy = next(set, HelpContentActivity.class);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals(pages.optString("yszc"), privacy.getStringExtra("type"));
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheTenantLogin() {
        String phone = newPhone();
        loginAs(register(phone, 3), phone);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Logout asks for a confirmation; once it is confirmed, the tenant LoginActivity must come
        // next, the saved token must be empty and SetActivity must be finishing.
        tap(set, R.id.set_exit);
        confirm();
        next(set, LoginActivity.class);
        assertEquals("", PreUtils.getString(set, "token"));
        assertTrue(set.isFinishing());
    }
}
