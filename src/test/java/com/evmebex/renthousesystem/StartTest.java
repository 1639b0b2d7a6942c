/*
 * Three Robolectric tests cover the start path: the guide's pages and skip button, the guide's
 * redirect once its flag is stored, and the landlord login form. Each test builds an activity with
 * setup(). It takes the intent the activity started from its shadow, which consumes it, and checks
 * or builds the target from that intent. Preferences written through PreUtils stay in the
 * application, so later builds in the same test see them.
 */
package com.evmebex.renthousesystem;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evmebex.renthousesystem.activity.GuideActivity;
import com.evmebex.renthousesystem.util.PreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path: application, guide, then the login forms of both sides. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserSeesGuideThenTenantLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        BGABanner banner = guide.findViewById(R.id.banner_guide_background);
        // The banner's first child is used as its ViewPager, and 3 is the number of guide pages
        // its adapter holds.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        guide.findViewById(R.id.guide_skip).performClick();
        // Skipping stores "isOpen" under "guide", the same flag the next test writes directly to
        // bypass the guide.
        assertEquals("isOpen", PreUtils.getString(guide, "guide"));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(com.evmebex.renthousesystem.tenants.LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login is built from the captured intent so that it gets whatever the guide put into
        // it.
        Activity login = Robolectric.buildActivity(com.evmebex.renthousesystem.tenants.LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.login_tel).isShown());
        assertEquals("登录", ((TextView) login.findViewById(R.id.submit)).getText().toString());
    }

    @Test
    public void guideSeenGoesToLoginOrWithTokenToTenantHome() {
        PreUtils.putString(RuntimeEnvironment.getApplication(), "guide", "isOpen");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // With the flag already stored, setup() is enough for the guide to finish and start the
        // tenant login.
        assertTrue(guide.isFinishing());
        assertEquals(com.evmebex.renthousesystem.tenants.LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The "guide" flag is still set, so adding the token "t" alone changes the target to
        // TenantsActivity.
        PreUtils.put(RuntimeEnvironment.getApplication(), "token", "t");
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(com.evmebex.renthousesystem.tenants.TenantsActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void landlordEntryShowsItsLoginForm() {
        // The landlord entry is built without an intent, as nothing starts it in this test.
        Activity login = Robolectric.buildActivity(com.evmebex.renthousesystem.activity.LoginActivity.class).setup().get();
        assertTrue(login.findViewById(R.id.login_tel).isShown());
        assertTrue(login.findViewById(R.id.login_submit).isShown());
    }
}
