/*
 * Launches the system camera, takes the bitmap it returns and decodes a barcode from it with
 * ZXing. Control flows from onCreate to the camera, back into onActivityResult, through decode,
 * and then to the caller's own onActivityResult.
 */
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR code: asks the camera for a picture, decodes it, and finishes RESULT_OK with the text
 * under extra "code"; without a code it finishes with no data.
 */
public class CaptureActivity extends Activity {

    private static final int REQUEST_PICTURE = 1;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera is started only on first creation. After a recreation, the earlier request is
        // still outstanding, and starting it again would open a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String text = null;
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns only a thumbnail-sized bitmap
            // under "data", and that small image is what gets decoded.
            text = decode(data.getParcelableExtra("data"));
        }
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("code", text));
        } else {
            // A cancelled camera, a different request code and an undecodable picture all end as
            // RESULT_CANCELED with no data.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String decode(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        // The array holds one ARGB int per pixel, so a 160x120 thumbnail needs 19200 ints.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer thresholds each region separately, and MultiFormatReader tries every
            // format it supports, not only QR.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(bitmap).getText();
        } catch (Exception e) {
            // A picture with no code, or any other decoding error, becomes null, which the caller
            // turns into a cancel.
            return null;
        }
    }
}
