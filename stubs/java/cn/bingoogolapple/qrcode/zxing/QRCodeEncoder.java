package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for BGAQRCode's encoder, drawing with zxing core: the code in the foreground colour on
 * white, with the logo (when given) over the centre. High error correction keeps it readable
 * under the logo.
 */
public class QRCodeEncoder {

    /**
     * Returns null when the content can't be encoded.
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
                }
            }
            if (logo != null) {
                // The logo's opaque pixels, scaled to a fifth of the side, cover the centre.
                int side = size / 5;
                int offset = (size - side) / 2;
                int[] logoPixels = new int[side * side];
                Bitmap.createScaledBitmap(logo, side, side, true).getPixels(logoPixels, 0, side, 0, 0, side, side);
                for (int i = 0; i < logoPixels.length; i++) {
                    if (Color.alpha(logoPixels[i]) != 0) {
                        pixels[(offset + i / side) * size + offset + i % side] = logoPixels[i];
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
