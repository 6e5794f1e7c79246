/*
 * Covers three flows: selectPic, which opens a GET_CONTENT picker for images and answers the
 * returned URI as JSON; getScanResult, which goes through CaptureActivity, asks the camera for a
 * picture and decodes a QR code from it; and the GlideImageEngine loaders. Scanning is driven by
 * hand: scan() builds CaptureActivity from the intent MainActivity launched, returns a bitmap in
 * the camera result's "data" extra, then relays CaptureActivity's own result code and intent back
 * to MainActivity. Glide finishes loads on other threads, so the engine checks poll with idleUntil
 * until a view's drawable or visibility changes.
 */
package com.meldebex.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.meldebex.control.module.UIManagerModule;
import com.meldebex.control.util.GlideImageEngine;
import com.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

/** Picking a picture, scanning a QR code, and the picker's image engine. */
public class PictureScanTest extends AppTestCase {

    @Test
    public void selectPicAnswersThePickedImagesPath() {
        UIManagerModule module = module();
        Answer answer = new Answer();
        module.selectPic("", answer);
        ShadowActivity activity = shadowOf(main.get());
        ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picker library's CHOOSE_REQUEST code is what routes the result back to this answer.
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);
        // The answer is a JSON array of one object whose picPath has each slash escaped as \/.
        activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        assertEquals("[{\"picPath\":\"content:\\/\\/media\\/images\\/7\"}]", answer.first());
    }

    /** Scans through CaptureActivity with the camera's picture and hands its result back. */
    private Answer scan(Bitmap picture) {
        Answer answer = new Answer();
        module().getScanResult("scan", answer);
        ShadowActivity.IntentForResult open = shadowOf(main.get()).getNextStartedActivityForResult();
        // MainActivity opens the scanner with request code 1.
        assertEquals(1, open.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, open.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // CaptureActivity's result code and intent are copied into MainActivity's pending request,
        // which is what makes the module call the answer.
        shadowOf(main.get()).receiveResult(open.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return answer;
    }

    @Test
    public void scanAnswersTheQrTextOrError() throws Exception {
        // The QR is drawn pixel by pixel from the BitMatrix, black where a module is set, giving a
        // 200x200 code for "HELLO-42".
        BitMatrix matrix = new QRCodeWriter().encode("HELLO-42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals("HELLO-42", scan(qr).first());

        // A plain white picture holds no code, so the answer is null then "error".
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertArrayEquals(new Object[]{null, "error"}, scan(blank).args);
    }

    /**
     * Writes a solid red PNG of the given size to the cache dir and returns its path.
     */
    private String imageFile(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A 1x1 GIF. */
    private String gifFile() throws Exception {
        File file = new File(app.getCacheDir(), "a.gif");
        Files.write(file.toPath(), Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw=="));
        return file.getPath();
    }

    @Test
    public void engineShowsImagesAndSendsLongOnesToTheLongView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new ViewGroup.LayoutParams(100, 100)); // Glide loads at the view's size
        GlideImageEngine.getInstance().loadImage(activity, imageFile("a.png", 40, 30), image);
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        String png = imageFile("b.png", 300, 300);
        ImageView folder = new ImageView(activity);
        GlideImageEngine.getInstance().loadFolderImage(activity, png, folder);
        // Folder and grid loads set the placeholder drawable at once, then replace it when the
        // load ends.
        assertEquals(R.drawable.picture_image_placeholder, shadowOf(folder.getDrawable()).getCreatedFromResId());
        idleUntil(() -> folder.getDrawable() instanceof RoundedBitmapDrawable);
        // Folder images end up as rounded drawables with corner radius 8.
        assertEquals(8f, ((RoundedBitmapDrawable) folder.getDrawable()).getCornerRadius(), 0f);
        ImageView grid = new ImageView(activity);
        GlideImageEngine.getInstance().loadGridImage(activity, png, grid);
        assertEquals(R.drawable.picture_image_placeholder, shadowOf(grid.getDrawable()).getCreatedFromResId());
        idleUntil(() -> shadowOf(grid.getDrawable()).getCreatedFromResId() != R.drawable.picture_image_placeholder);
        // From a 300x300 source the grid shows a bitmap 200 pixels wide, so the grid load scales
        // the picture down to 200.
        assertEquals(200, ((BitmapDrawable) grid.getDrawable()).getBitmap().getWidth());

        ImageView gif = new ImageView(activity);
        // Sized like the first view so Glide has a size to load the GIF at.
        gif.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        GlideImageEngine.getInstance().loadAsGifImage(activity, gifFile(), gif);
        idleUntil(() -> gif.getDrawable() instanceof GifDrawable);
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        ImageView shortView = new ImageView(activity);
        shortView.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        SubsamplingScaleImageView longView = new SubsamplingScaleImageView(activity);
        // A 20x200 picture is far taller than wide, so this four-argument loadImage hides the
        // ImageView and shows the SubsamplingScaleImageView instead.
        GlideImageEngine.getInstance().loadImage(activity, imageFile("long.png", 20, 200), shortView, longView);
        // Polls on the short view turning GONE, the last visible effect of the switch.
        idleUntil(() -> shortView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, longView.getVisibility());
        assertEquals(View.GONE, shortView.getVisibility());
    }
}
