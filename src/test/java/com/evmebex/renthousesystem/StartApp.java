package com.evmebex.renthousesystem;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.lock.BluetoothLock;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: "Start the app"), not a test of a job: it runs each MAIN/LAUNCHER
 * activity of the manifest under Robolectric against the backend stand-in, prints the texts the
 * screen shows and saves a screenshot to target/screens/. The tenant app is then tried as a new
 * user would: skip the guide, which opens the login form, then log in with a code read from the
 * backend's outbox, which opens the tenant home. The Bluetooth lock stand-in A4C1380A0001
 * (stubs/device) is powered on beside the phone meanwhile.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BluetoothLock lock = BluetoothLock.start("A4C1380A0001");
        System.out.println("lock stand-in: QZH_BLE " + lock.mac() + " advertising");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Activity tenantLogin = null;
        for (ResolveInfo launcher : launchers) {
            Intent intent = new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity activity = show(intent);
            View skip = activity.findViewById(R.id.guide_skip);
            if (skip != null) {
                skip.performClick();
                tenantLogin = show(shadowOf(activity).getNextStartedActivity());
            }
        }
        logInByCode(tenantLogin);
        lock.stop();
    }

    /** On the tenant login form, a new phone gets a code, the code is read from the outbox and logs in. */
    static void logInByCode(Activity login) throws Exception {
        Support.grant();
        String phone = Support.newPhone();
        Support.type(login, R.id.login_tel, phone);
        Support.tap(login, R.id.login_getCode);
        Support.waitFor(() -> Support.code(phone, "2") != null);
        System.out.println("--- " + phone + " logs in with the code " + Support.code(phone, "2") + " from the outbox");
        Support.type(login, R.id.login_code, Support.code(phone, "2"));
        Support.tap(login, R.id.submit);
        Support.popup().findViewById(R.id.agreement_submit).performClick();
        Intent[] home = new Intent[1];
        Support.waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                home[0] = next;
            }
            return home[0] != null;
        });
        show(home[0]);
    }

    /** Starts the activity of the intent, lets the backend answer, then prints and draws it. */
    static Activity show(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + intent.getComponent().getShortClassName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + intent.getComponent().getShortClassName().replaceAll("^\\.", "") + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
        return activity;
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text.toString().replace('\n', ' ') + (tv.getText().length() == 0 ? "  (hint)" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
