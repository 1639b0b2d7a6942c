package com.evmebex.renthousesystem.accounts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.util.ComDataUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.evmebex.renthousesystem.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Small steps the account tests take on the app's screens. */
final class Ui {
    private Ui() {
    }

    /**
     * Before a test: the user grants the permissions the app asks for, and the static click
     * guards start as in a new process (ButterKnife's re-enabling task may be left unrun by a test
     * that ended early; the clock starts anew each test, so a tap could fall on the last one's time).
     */
    static void begin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(ComDataUtil.class, "lastClickTime", -1000L);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** After a test: runs what is due and closes the shared loading dialog while its window lives. */
    static void end() {
        ShadowLooper.idleMainLooper();
        ComDataUtil.disLoadingDialog();
        System.clearProperty("stub.camera.face");
    }

    /** Taps the view after the fast-click window (1 s) has passed. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with the text. */
    static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Taps the confirm button of the dialog last shown. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a showing popup window and returns it. */
    static PopupWindow popup() {
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits until the activity has started another one; returns it without consuming it. */
    static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** A picture of one colour written to a file. */
    private static File image(Activity activity, int color, String name) {
        try {
            File file = new File(activity.getCacheDir(), name);
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The face-capture screen the activity started takes its picture (a face of its own colour, so
     * that no earlier run's upload has its name), and its answer goes back.
     */
    static void captureFace(Activity from) {
        System.setProperty("stub.camera.face", image(from, 0xFF000000 | new Random().nextInt(), "face.jpg").getPath());
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), request.getComponent().getClassName());
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, request).setup().get();
        waitFor(face::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
    }

    /** In the camera-or-album popup the user takes the album and picks a picture of one colour. */
    static void pickPhoto(Activity from, int color) {
        popup().getContentView().findViewById(R.id.take_pic).performClick();
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        File file = image(from, color, "pick" + Integer.toHexString(color) + ".png");
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The object the backend's store holds at the URL, or null. */
    static byte[] stored(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
