/*
 * Drives each method of the UXinGetInfo native module the way JS would, passing an Answer callback
 * and asserting on what it received, or on the intents, dialogs, toasts and files the call left in
 * Robolectric's shadows. Each test gets the module through module(), which starts MainActivity
 * once per test and reuses it, so calls that need an activity (permission requests, dialogs) have
 * one. Shadow state such as granted permissions, connectivity, a location fix or the Bluetooth
 * adapter is changed between calls to steer which answer the module gives. Static config such as
 * AppConfig.releaseMode is put back in a finally block so later tests see debug mode.
 */
package com.meldebex.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.app.config.AppConfig;
import com.meldebex.control.activity.ShowCallingActivity;
import com.meldebex.control.module.UIManagerModule;
import com.meldebex.control.util.Logger;
import com.meldebex.control.util.SettingsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The UXinGetInfo module as JS calls it. */
public class ModuleTest extends AppTestCase {

    @Test
    public void checkNetStateAnswersTrueWhenConnected() {
        // With the shadow connectivity left as Robolectric sets it up, the first call is expected
        // to answer the string "true", not a boolean.
        Answer answer = new Answer();
        module().checkNetState(answer);
        assertEquals("true", answer.first());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // Wi-Fi only
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The same Answer is reused; invoke overwrites args, so first() now reflects only this
        // second call, made with only the connected Wi-Fi entry.
        module().checkNetState(answer);
        assertEquals("true", answer.first());
    }

    @Test
    public void gpsPositionIsTheLastFixElseMinusOne() {
        // With no last known GPS location, the answer is a JSON string with -1 for both
        // coordinates.
        Answer none = new Answer();
        module().getMobileGpsPosition(none);
        assertEquals("{\"lat\":-1,\"lon\":-1}", none.first());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(120.25);
        // The module reads the GPS provider's last known location from LocationManager; the JSON
        // keeps the doubles as set, 31.5 and 120.25.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Answer answer = new Answer();
        module().getMobileGpsPosition(answer);
        assertEquals("{\"lat\":31.5,\"lon\":120.25}", answer.first());
    }

    @Test
    public void powersAreRequestedCheckedAndLocationPowerNeedsGps() {
        UIManagerModule module = module();
        ShadowActivity activity = shadowOf(main.get());
        Answer request = new Answer();
        // Permissions go in as one comma-separated string; the shadow records them as an array in
        // the same order under request code 10000, and since nothing is granted yet the answer is
        // 0.
        module.requsetPowers(Manifest.permission.CAMERA + "," + Manifest.permission.CALL_PHONE, request);
        assertEquals(0, request.first());
        assertEquals(10000, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE},
                activity.getLastRequestedPermission().requestedPermissions);
        Answer check = new Answer();
        module.checkPowers(Manifest.permission.CAMERA, check);
        assertEquals(0, check.first());

        // Granting both through the application shadow turns the answers of both requsetPowers and
        // checkPowers into 1.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        module.requsetPowers(Manifest.permission.CAMERA + "," + Manifest.permission.CALL_PHONE, request);
        module.checkPowers(Manifest.permission.CAMERA, check);
        assertEquals(1, request.first());
        assertEquals(1, check.first());

        // Three cases follow: GPS on without the location permissions answers 0, GPS on with them
        // answers 1, and the permissions with GPS off answers -1.
        Answer location = new Answer();
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        module.checkAppLocationPower(location);
        assertEquals(0, location.first());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        module.checkAppLocationPower(location);
        assertEquals(1, location.first());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        module.checkAppLocationPower(location);
        assertEquals(-1, location.first());
    }

    @Test
    public void languageIsTheStoredOneOnceApplied() {
        // Whatever is stored under the "language" setting is what getLanguage answers.
        SettingsStore.putSetting(app, "language", "en");
        Answer answer = new Answer();
        module().getLanguage(answer);
        assertEquals("en", answer.first());
    }

    @Test
    public void savedMessageReadsBack() {
        Answer saved = new Answer();
        // saveMessage answers "success", and readMessage with the same key returns the stored
        // value.
        module().saveMessage("token", "abc", saved);
        Answer read = new Answer();
        module().readMessage("token", read);
        assertEquals("success", saved.first());
        assertEquals("abc", read.first());
    }

    @Test
    public void openActivityStartsTheNamedClassWithExtras() {
        // Extras arrive as a JSON array of key/value objects; each pair becomes a string extra on
        // the started intent, here content=hi.
        module().openActivity(ShowCallingActivity.class.getName(), "[{\"key\":\"content\",\"value\":\"hi\"}]");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowCallingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hi", started.getStringExtra("content"));

        // A class name that does not resolve, with null extras, starts no activity and does not
        // throw into the test.
        module().openActivity("com.meldebex.control.NoSuchPage", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void goAndroidHomeStartsTheLauncher() {
        Answer answer = new Answer();
        module().goAndroidHome("", answer);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("success", answer.first());
    }

    @Test
    public void aesRoundTripsAndMd5IsHex() {
        Answer encrypted = new Answer();
        // Mixed Chinese and ASCII text checks that the round trip keeps multi-byte characters; the
        // cipher text from the first call feeds desAesStr directly.
        module().getAesStr("车辆 VCOM-42", encrypted);
        Answer decrypted = new Answer();
        module().desAesStr((String) encrypted.first(), decrypted);
        assertEquals("车辆 VCOM-42", decrypted.first());
        // Empty input is expected to answer an empty string.
        module().getAesStr("", encrypted);
        assertEquals("", encrypted.first());

        Answer md5 = new Answer();
        // The expected value is the MD5 of "abc" as lowercase hex.
        module().getMd5Str("abc", md5);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.first());
    }

    @Test
    public void fileAnswersMd5InfoAndHexBytes() throws Exception {
        // Writing the three bytes "abc" makes the file's MD5 equal getMd5Str("abc") and its
        // reported size 3.
        File file = new File(app.getFilesDir(), "fw.bin");
        Files.write(file.toPath(), "abc".getBytes());
        Answer md5 = new Answer();
        module().checkFileMd5(file.getPath(), md5);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.first());
        Answer info = new Answer();
        module().getFileInfo(file.getPath(), info);
        assertEquals("{\"name\":\"fw.bin\",\"size\":3}", info.first());
        Answer bytes = new Answer();
        // Only two bytes follow offset 1 in the 3-byte file, so asking with 5 as the second bound
        // answers "6263" (b and c): the read stops at end of file instead of failing.
        module().readFile(file.getPath(), 1, 5, bytes);
        assertEquals("6263", bytes.first());

        // A missing file answers an empty string from all three methods; the Answers are reused,
        // so each assert sees its latest call.
        module().checkFileMd5(file.getPath() + ".missing", md5);
        module().getFileInfo(file.getPath() + ".missing", info);
        module().readFile(file.getPath() + ".missing", 0, 1, bytes);
        assertEquals("", md5.first());
        assertEquals("", info.first());
        assertEquals("", bytes.first());
    }

    @Test
    public void uploadFileAnswersSuccess() {
        Answer answer = new Answer();
        module().uploadFile("/sdcard/x", answer);
        assertEquals("success", answer.first());
    }

    @Test
    public void toastShowsTheCustomView() {
        module().showToast("已保存");
        // The toast carries a custom layout, so its text is looked up by id tvToast in the toast's
        // view.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast);
        assertEquals("已保存", text.getText().toString());
    }

    @Test
    public void callTelOpensTheDialer() {
        module().callTel("10086");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void progressDialogShowsThenIsDismissed() {
        module().showProgressDialog("加载中");
        // The latest dialog is the one showProgressDialog created; dismissProgressDialog has to
        // act on that same instance for isShowing to turn false.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中", shadowOf(dialog).getMessage().toString());
        module().dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkBlueIsOkWhenOnElseAsksAndCancelAnswersCancle() {
        UIManagerModule module = module();
        // With the default adapter enabled, checkBlue answers "ok" at once.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Answer on = new Answer();
        module.checkBlue("", on);
        assertEquals("ok", on.first());

        // With the adapter off, checkBlue shows an alert instead of answering; the negative button
        // plus idle() brings the answer, null first and "cancle" second.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Answer off = new Answer();
        module.checkBlue("", off);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertArrayEquals(new Object[]{null, "cancle"}, off.args);
    }

    @Test
    public void hexBecomesDecimalOrError() {
        Answer answer = new Answer();
        // Hex "1A" is 26, answered as a decimal string; input that is not hex answers "error".
        module().getTenFromHex("1A", answer);
        assertEquals("26", answer.first());
        module().getTenFromHex("zz", answer);
        assertEquals("error", answer.first());
    }

    @Test
    public void loggerWritesOnlyInReleaseMode() throws Exception {
        // The log file sits at the root of external storage; in debug mode logToFile creates
        // nothing.
        File log = new File(Environment.getExternalStorageDirectory(), "dianche.txt");
        Logger.logToFile("debug line");
        assertFalse(log.exists());
        // releaseMode is static, so it is reset in finally even if logging throws, keeping other
        // tests in debug mode.
        AppConfig.releaseMode = true;
        try {
            Logger.logToFile("release line");
        } finally {
            AppConfig.releaseMode = false;
        }
        // The written line is the message followed by "--".
        assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("release line--"));
    }
}
