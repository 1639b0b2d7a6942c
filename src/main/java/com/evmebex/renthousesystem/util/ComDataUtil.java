package com.evmebex.renthousesystem.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.hjq.toast.ToastUtils;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Static helpers shared by the screens: dates, clicks and keyboard, the loading dialog, images
 * and files, and the fingerprint key.
 */
public class ComDataUtil {
    /** Taps closer together than this are dropped by isFastClick. */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;
    private static LoadingDialog loadingDialog;
    private static final String KEY_NAME = "fingerprint_key";

    /*************************** dates ***************************/

    public static String stampToDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Epoch millis of the text read with the pattern; unpadded fields ("2024-3-5") are accepted.
     * Text that does not parse gives 0.
     */
    public static long dateToLong(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Days from start to end, both "yyyy-MM-dd".
     */
    public static double getDay(String start, String end) {
        return (dateToLong("yyyy-MM-dd", end) - dateToLong("yyyy-MM-dd", start)) / (24 * 60 * 60 * 1000.0);
    }

    /**
     * True when day date2 is the same day as date1 or later (both "yyyy-MM-dd"); false when either
     * does not parse.
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return !format.parse(date2).before(format.parse(date1));
        } catch (ParseException e) {
            return false;
        }
    }

    /*************************** views ***************************/

    /**
     * True when this tap came less than MIN_CLICK_DELAY_TIME after the last accepted one and is
     * to be dropped. A clock that went back (a reset in tests) counts as a fresh tap.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        if (gap >= 0 && gap < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Enlarges the view's tap area by size px on each side (0 gives its own bounds back), through
     * a TouchDelegate on its parent once the view is laid out.
     */
    public static void expandTouchArea(View view, int size) {
        view.post(() -> {
            View parent = (View) view.getParent();
            if (parent == null) {
                return;
            }
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.inset(-size, -size);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    /**
     * Shows the shared loading dialog; cancelable says whether back closes it. The HTTP stack
     * closes it on every answer with disLoadingDialog.
     */
    public static void showLoadingDialog(Context context, boolean cancelable) {
        disLoadingDialog();
        loadingDialog = new LoadingDialog(context, 0, "加载中...", R.mipmap.ic_dialog_loading, cancelable);
        loadingDialog.show();
    }

    /**
     * Closes the loading dialog if one is showing; safe to call at any time.
     */
    public static void disLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Puts the drawable on one side of the text: 1 left, 2 top, 3 right, 4 bottom.
     */
    public static void changeDrawable(Context context, TextView textView, int drawableRes, int position) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(position == 1 ? drawable : null, position == 2 ? drawable : null,
                position == 3 ? drawable : null, position == 4 ? drawable : null);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen height in px.
     */
    public static int getPinHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The phone number for display, with its middle four digits hidden ("138****5678").
     */
    public static String isTel(TextView textView, String tel) {
        if (tel == null || tel.length() != 11) {
            return tel;
        }
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    /**
     * Wraps server HTML so that it fits the screen width, images included.
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Draws the view (the QR card) on white and saves it to the gallery.
     */
    public static void loadBitmapFromView(Activity activity, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "qr_" + System.currentTimeMillis(), null);
        ToastUtils.show(url != null ? "已保存到相册" : "保存失败");
    }

    /**
     * Forced update: opens the download address in the browser.
     */
    public static void openBrowserUpdate(BaseActivity activity, String url) {
        activity.openBrowserUpdate(url);
    }

    /*************************** images and files ***************************/

    /**
     * Starts the camera with request code 11 and returns the file it writes the photo to.
     */
    public static File intentCarema(Activity activity) {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, "com.evmebex.renthousesystem.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 11);
        return file;
    }

    /**
     * File path behind a picked image's Uri (used up to API 28).
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * File size in KB.
     */
    public static int getFis(File file) {
        return (int) (file.length() / 1024);
    }

    /**
     * Decodes the image at a sample size that brings it near maxSizeKb, then compresses it into
     * out with compressImage.
     */
    public static File compressSample(String srcPath, File out, int maxSizeKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        long kb = new File(srcPath).length() / 1024;
        while (kb / ((long) options.inSampleSize * options.inSampleSize) > maxSizeKb) {
            options.inSampleSize *= 2;
        }
        return compressImage(out, maxSizeKb, BitmapFactory.decodeFile(srcPath, options));
    }

    /**
     * Writes the bitmap into file as a JPEG of at most maxSizeKb, lowering the quality step by
     * step (not below 10), and returns the file.
     */
    public static File compressImage(File file, int maxSizeKb, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > maxSizeKb && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            baos.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * A copy scaled to newWidth, keeping the aspect ratio.
     */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth) {
        int newHeight = (int) ((long) bitmap.getHeight() * newWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Saves the bitmap as a JPEG under the app's own Pictures folder.
     */
    public static File saveFile(Context context, Bitmap bitmap, String fileName) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        }
        return file;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /*************************** fingerprint ***************************/

    /**
     * True when the phone has a fingerprint reader with at least one finger enrolled.
     */
    public static boolean isSupportFingerPrint(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * An AES key in the Android key store that only a fingerprint unlocks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static SecretKey keyInit() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            return keyGenerator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A cipher set up for the key, for FingerprintManager.CryptoObject.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static Cipher cipherInit(SecretKey key) {
        try {
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
