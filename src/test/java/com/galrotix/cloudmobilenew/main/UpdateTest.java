/*
 * Checks the app's self-update path with Robolectric against HTTP stub servers. The first test
 * raises the stub store's newest version, then follows the chain from LoginActivity's offer dialog
 * to the started UpdateService, the saved package and the install intent. The other two tests
 * start UpdateService directly: once with a URL the stub does not serve, and once against a local
 * gzip server. All three tests run the service through run, which waits until the service stops
 * itself.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.service.UpdateService;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check offers a newer version and UpdateService downloads its package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends StubServerTest {

    /** Runs a started UpdateService as the host would and waits until it stops itself. */
    private static UpdateService run(Intent update) throws InterruptedException {
        // Flags 0 and start id 1 stand for a single fresh start; the service then works on its
        // own, so the helper cannot return until the shadow records that stopSelf was called.
        UpdateService service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1).get();
        idleUntil(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void newerVersionOffersUpdateAndServiceSavesPackage() throws Exception {
        // The package goes under the external storage directory, so storage is marked mounted
        // before the service runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The stub store is shared server state, so the old value is kept here and restored in the
        // finally block for later tests.
        String current = server.store.newestVersion;
        server.store.newestVersion = "9.9";
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The update offer is shown with the DeleteDialog class, so the test waits for that
            // type rather than any dialog.
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DeleteDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("发现新版，是否更新?", ((TextView) offer.findViewById(R.id.deletedialog_content)).getText().toString());
            tap(offer.findViewById(R.id.deletedialog_sure));

            Intent update;
            // Login may start other services first; the loop skips them until it finds the one
            // with action "update", or ends with null once the queue is empty.
            while ((update = shadowOf(login).getNextStartedService()) != null && !"update".equals(update.getAction())) {
            }
            assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
            assertEquals("http://" + server.address() + "/cloudservice/app/CloudMobile.apk", update.getStringExtra("url"));
            run(update);

            File apk = new File(Environment.getExternalStorageDirectory(), "xinghe/update/CloudMobile.apk");
            assertEquals(apk.getPath(), update.getStringExtra("path"));
            byte[] served;
            // The expected bytes are fetched from the same URL, so the test does not fix the
            // package content itself.
            try (InputStream in = new URL(update.getStringExtra("url")).openStream()) {
                served = in.readAllBytes();
            }
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
            // The install activity starts only after the download finishes, so the test waits
            // until one is queued.
            idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            Intent install = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(apk), install.getData());
        } finally {
            server.store.newestVersion = current;
        }
    }

    @Test
    public void missingPackageReportsFailureAndSavesNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(Environment.getExternalStorageDirectory(), "xinghe/update/CloudMobile.apk");
        // The intent carries the same three extras the login flow sends, but with a path the stub
        // does not serve.
        Intent update = new Intent(app, UpdateService.class).setAction("update")
                .putExtra("url", "http://" + server.address() + "/cloudservice/app/Missing.apk")
                .putExtra("path", apk.getPath()).putExtra("fileName", "CloudMobile.apk");

        run(update);

        assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        // When the download fails, no "complete" broadcast may be sent, since that broadcast would
        // mark the package as ready.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "complete".equals(i.getAction())));
    }

    @Test
    public void gzippedPackageEndsOnlyWhenItIsWhole() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The 20-character phrase repeated 20000 times gives 400,000 plain bytes, which compress
        // to far fewer.
        byte[] plain = "CloudMobile package ".repeat(20000).getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(plain);
        }
        // Port 0 lets the system pick a free loopback port, which the URL below reads back.
        HttpServer gzipServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gzipServer.createContext("/CloudMobile.apk", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The declared length is the compressed size, not the 400,000 decoded bytes the saved
            // file must hold.
            exchange.sendResponseHeaders(200, packed.size());
            exchange.getResponseBody().write(packed.toByteArray());
            exchange.close();
        });
        gzipServer.start();
        try {
            File apk = new File(Environment.getExternalStorageDirectory(), "xinghe/update/CloudMobile.apk");
            Intent update = new Intent(app, UpdateService.class).setAction("update")
                    .putExtra("url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                            + gzipServer.getAddress().getPort() + "/CloudMobile.apk")
                    .putExtra("path", apk.getPath()).putExtra("fileName", "CloudMobile.apk");

            UpdateService service = run(update);

            assertTrue(shadowOf(service).isStoppedBySelf());
            // The file must equal the full decoded payload: not the gzip body, and no shorter
            // prefix of the payload.
            assertArrayEquals(plain, Files.readAllBytes(apk.toPath()));
            // Pending main-looper work runs first, so a progress notification still posted at the
            // end would show up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        } finally {
            // A delay of zero closes the server at once, even when the test fails.
            gzipServer.stop(0);
        }
    }
}
