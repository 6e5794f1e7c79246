/*
 * Tests the app's update flow against a local HTTP server that is started fresh for each test on a
 * port the system picks. It covers the version check, the bundle download with its checksum and
 * zip-path checks, and the update detail page. Each test registers the responses it needs with
 * serve(path, body), which builds the URL from base, and stop() shuts the server down afterwards.
 */
package com.meldebex.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.ReactNativeHost;
import com.meldebex.control.activity.MainActivity;
import com.meldebex.control.activity.VersionUpdateDetailActivity;
import com.meldebex.control.util.BundleUpdater;
import com.meldebex.control.util.Md5Util;
import com.meldebex.control.util.SettingsStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Update checks, bundle downloads and the update page, served from 127.0.0.1. */
public class UpdateTest extends AppTestCase {
    /**
     * Replaced before every test and stopped after it, so contexts registered in one test never
     * leak into the next.
     */
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 asks the system for any free port, so URLs must be built from base, which is read
        // back from the bound address, never from a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A delay of 0 stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Answers every request on path with status 200 and the whole body, then returns the full URL.
     * HttpServer throws if the same path is registered twice on one server.
     */
    private String serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The length must match the bytes written. An empty body would give 0, which
            // HttpServer treats as a chunked response rather than an empty one.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return base + path;
    }

    /**
     * Builds a one-entry zip in memory. The entry name is used as given, so "../evil.bundle"
     * yields an entry that points outside the unzip folder.
     */
    private static byte[] zip(String entry, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the central directory, so the bytes are read only
        // after the try block ends.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes());
        }
        return bytes.toByteArray();
    }

    @Test
    public void newerVersionOpensTheUpdatePage() {
        Answer answer = new Answer();
        // version_id 1 equals the installed versionCode, so no page opens. A version_id of 2 is
        // newer and opens the update page, and input that is not JSON answers with null first and
        // a String second.
        module().showUpdateVersion("{\"code\":\"1\",\"data\":{\"version_id\":1}}", answer);
        assertNull("same as versionCode 1", shadowOf(app).getNextStartedActivity());
        module().showUpdateVersion("{\"code\":\"1\",\"data\":{\"version_id\":2}}", answer);
        assertEquals(VersionUpdateDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        module().showUpdateVersion("not json", answer);
        assertNull(answer.args[0]);
        assertTrue(answer.args[1] instanceof String);
    }

    private Object download(String url, String md5) throws InterruptedException {
        Answer answer = new Answer();
        module().downloadRnPlug(url, md5, answer);
        // The answer may come later, so the test waits until args is set before reading the
        // result.
        idleUntil(() -> answer.args != null);
        return answer.first();
    }

    @Test
    public void downloadedBundleIsCheckedUnzippedAndLoadedNextStart() throws Exception {
        // The same bytes are served and also written to local, so fileMd5 of local gives the
        // digest of exactly what the server returns.
        byte[] good = zip("index.android.bundle", "console.log('v2')");
        String url = serve("/rn.zip", good);
        File local = new File(app.getCacheDir(), "rn.zip");
        Files.write(local.toPath(), good);
        // A digest that does not match the served zip must fail. The next call shows that an entry
        // escaping the folder fails even when no digest is given.
        assertEquals("error", download(url, "0123456789abcdef0123456789abcdef"));
        assertEquals("error", download(serve("/evil.zip", zip("../evil.bundle", "x")), null));
        assertEquals("success", download(url, Md5Util.fileMd5(local.getPath())));
        // Walks this process's open descriptors on Linux, so that no descriptor may still point at
        // the downloaded zip once the unzip is done.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals("zip closed", new File(BundleUpdater.getZipPath(app)).getCanonicalPath(), fd.getCanonicalPath());
        }

        // getJSBundleFile is not public on ReactNativeHost, so it is reached by reflection. It
        // shows which file the app's host would load on the next start, and that file must hold
        // the unzipped entry.
        Method bundleFile = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        bundleFile.setAccessible(true);
        String loaded = (String) bundleFile.invoke(app.getReactNativeHost());
        assertEquals("console.log('v2')", new String(Files.readAllBytes(new File(loaded).toPath())));
    }

    private VersionUpdateDetailActivity page(String info) {
        Intent intent = new Intent(app, VersionUpdateDetailActivity.class).putExtra("info", info).putExtra("from", "launcher");
        // setup() takes the activity through create, start and resume, so its views are filled
        // before the test reads them.
        return Robolectric.buildActivity(VersionUpdateDetailActivity.class, intent).setup().get();
    }

    /**
     * The flags are the strings "1" or "0". intro_url is never served, because the test only
     * checks the URL handed to the WebView.
     */
    private String info(String haveNewVersion, String forceUpgrade, String url) {
        return "{\"haveNewVersion\":\"" + haveNewVersion + "\",\"forceUpgrade\":\"" + forceUpgrade + "\",\"findNewVersionTip\":\"发现新版本\","
                + "\"curVersionTip\":\"当前1.0\",\"updateButtonText\":\"立即更新\",\"version\":{\"url\":\"" + url
                + "\",\"describe\":\"修复问题\",\"intro_url\":\"" + base + "/intro.html\",\"type\":\"apk\",\"version_name\":\"2.0\"}}";
    }

    private static String text(VersionUpdateDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void updatePageDownloadsWithProgressThenInstalls() throws Exception {
        VersionUpdateDetailActivity page = page(info("1", "0", serve("/app.apk", new byte[30000])));
        // The tip joins findNewVersionTip, version_name, a full-width comma and curVersionTip.
        assertEquals("发现新版本2.0，当前1.0", text(page, R.id.version_tip));
        assertEquals("修复问题", text(page, R.id.version_des));
        assertEquals(base + "/intro.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        Button update = page.findViewById(R.id.button_lijigengxin);
        update.performClick();
        ShadowActivity shadow = shadowOf(page);
        // Waits for the download to finish and the install intent to start. Then idle() runs any
        // further work, and the second check fails if the install starts twice.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent install = shadow.getNextStartedActivityForResult().intent;
        idle();
        assertNull("installs once", shadow.getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The content URI must resolve to all 30000 served bytes.
        assertEquals(30000, app.getContentResolver().openInputStream(install.getData()).readAllBytes().length);
        assertEquals("下载完成", update.getText().toString());
    }

    @Test
    public void skipSavesTheVersionAndGoesBackToMain() {
        VersionUpdateDetailActivity page = page(info("1", "0", base + "/none.apk"));
        page.findViewById(R.id.button_skiptheversion).performClick();
        // Skipping stores version_name, here "2.0", under skipversion.
        assertEquals("2.0", SettingsStore.getSetting(app, "skipversion"));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void forcedNoNewAndEmptyPages() {
        VersionUpdateDetailActivity forced = page(info("1", "1", base + "/a.apk"));
        // A forced upgrade hides both the back button and the skip button.
        assertArrayEquals(new int[]{View.GONE, View.GONE}, new int[]{
                forced.findViewById(R.id.image_btn_left).getVisibility(), forced.findViewById(R.id.button_skiptheversion).getVisibility()});
        VersionUpdateDetailActivity none = page(info("0", "0", ""));
        assertEquals(View.GONE, none.findViewById(R.id.button_lijigengxin).getVisibility());
        // An empty info string cannot be parsed and must only show the "No data" toast.
        page("");
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }
}
