/*
 * Stands in for net.glxn.qrgen.android.QRCode: the QR generator's android module is not served by any
 * registry here. It encodes the schema's text with zxing core and draws the matrix black on white at the
 * library's default size, 125 by 125 pixels.
 */
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.scheme.Schema;

public class QRCode {
    private static final int SIZE = 125;

    private final String text;

    private QRCode(String text) {
        this.text = text;
    }

    public static QRCode from(Schema schema) {
        return new QRCode(schema.generateString());
    }

    public Bitmap bitmap() {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException e) {
            // Throws IllegalStateException, where QRGen throws its QRGenerationException.
            throw new IllegalStateException("Failed to create QR code from text " + text, e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
