/*
 * Tests the QR scanner end to end: codes from camera frames and codes from picked gallery images.
 * openScanner fires the preview surface's callbacks so the camera starts. cameraShows then feeds
 * NV21 frames with a QR code drawn into the luma plane until a condition holds. pickImage writes a
 * PNG, points the fake media provider at it and answers the scanner's chooser request. The tests
 * cover each outcome: a web address opens a web page, plain text or a login code shows a dialog,
 * and an image without a code gives a failure toast. The last test makes the barcode-login request
 * directly and checks the replies for a first and a repeated use.
 */
package com.galrotix.cloudmobilenew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.StubServerTest;
import com.galrotix.cloudmobilenew.codescan.CameraManager;
import com.galrotix.cloudmobilenew.lib.CustomDialog;
import com.galrotix.cloudmobilenew.util.AppHelper;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The QR scanner (camera frames and picked images) and what it does with each kind of code. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest extends StubServerTest {

    /** A 37-character web-login code that even carries "galro" where isValidFileCode looks. */
    private static final String LOGIN_CODE = "3f2a9g7e1b4d8a6fac5erb7d9a1flcoe6b3d0";

    /** The device's media store: the picked image's row with its file path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by pickImage before the chooser result is delivered; query hands this path back.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection and selection, and always returns one row with only the
            // DATA column, so any lookup on the image URI resolves to the picked file.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void deviceIsSilentAndHasMediaStore() {
        // a silent phone: the scanner skips its beep (Robolectric's MediaPlayer would need
        // java.io opened to read the beep's file descriptor) and only vibrates
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Opens the scanner as Settings' "二维码" does, and lets its preview surface come up. */
    private MipcaActivityCapture openScanner() {
        MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent(app, MipcaActivityCapture.class)).setup().get();
        // Robolectric's fake surface holder does not call its callbacks itself. Calling
        // surfaceCreated by hand is what opens the camera and starts the preview.
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        // Iterates over a copy, since a callback may add or remove callbacks while the loop runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scan;
    }

    /**
     * The camera streams preview frames (NV21) showing text as a QR code in the middle (null:
     * nothing), frame after frame while the scanner runs, until done holds or 40 frames passed.
     */
    private static void cameraShows(String text, BooleanSupplier done) throws Exception {
        // Reads the private camera field of the CameraManager singleton by reflection. It is only
        // set once openScanner has started the preview.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // An NV21 frame is w*h luma bytes followed by w*h/2 interleaved chroma bytes. For 640x480
        // that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // A luma of 255 everywhere and a neutral chroma of 128 give a plain white frame.
        Arrays.fill(frame, 0, w * h, (byte) 255);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        if (text != null) {
            // The code spans half of the shorter edge; for 640x480 that is 240.
            int side = Math.min(w, h) / 2;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Dark modules go into the luma plane only, centered. For 640x480 with a
                        // side of 240, the code's top-left pixel sits at row 120, column 200.
                        frame[((h - side) / 2 + y) * w + (w - side) / 2 + x] = 0;
                    }
                }
            }
        }
        // Each frame is followed by 50 ms of wall-clock idling, so the decode thread can finish
        // and post its result. At most 40 frames means about 2 s before the method gives up.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            long until = System.currentTimeMillis() + 50;
            idleUntil(() -> System.currentTimeMillis() > until);
        }
    }

    /** Picks an image from the gallery: a PNG of text as a QR code, or a blank one for null. */
    private void pickImage(MipcaActivityCapture scan, String text) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A new BitMatrix(300) has every bit clear, so with null the image is all white.
        BitMatrix code = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = new File(app.getCacheDir(), "picked.png");
        ImageIO.write(image, "png", file);
        MediaProvider.path = file.getPath();

        // The function button asks for an image through a chooser started for a result. The test
        // then answers that request with a content URI that MediaProvider serves.
        tap(scan.findViewById(R.id.button_function));
        Intent chooser = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(scan).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialogText)).getText().toString();
    }

    @Test
    public void cameraReadsWebAddressAndOpensItInWebPage() throws Exception {
        // The address points at a page on the stub server, so the web view's load can be checked
        // against it.
        String page = "http://" + server.address() + "/cloudservice/video_player.html";
        MipcaActivityCapture scan = openScanner();
        // Frames keep coming until the scanner has started another activity.
        cameraShows(page, () -> shadowOf(scan).peekNextStartedActivity() != null);

        Intent open = shadowOf(scan).getNextStartedActivity();
        assertEquals(CodeScanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(page, open.getStringExtra("url"));
        assertTrue(scan.isFinishing());
        CodeScanActivity web = Robolectric.buildActivity(CodeScanActivity.class, open).setup().get();
        // The web screen loads exactly the scanned address.
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void pickedLoginCodeIsOnlyShownBecauseTheCodeCheckNeverPasses() throws Exception {
        signIn("1001");
        // The number of server sessions before the scan; an unchanged count after it shows that no
        // web login took place.
        int sessions = server.store.sessions.size();
        MipcaActivityCapture scan = openScanner();
        pickImage(scan, LOGIN_CODE);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);

        // five characters are compared with the eight of "galrotix": no code passes, no web login
        assertFalse(AppHelper.isValidFileCode(LOGIN_CODE));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(LOGIN_CODE, dialogText(dialog));
        assertEquals(sessions, server.store.sessions.size());
        // Confirming the dialog closes it and also finishes the scanner.
        tap(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void cameraKeepsScanningPastEmptyFramesAndShowsPlainText() throws Exception {
        MipcaActivityCapture scan = openScanner();
        // Forty frames without a code go by first (done is never true), to show the scanner keeps
        // decoding after them.
        cameraShows(null, () -> false);
        cameraShows("星河云 files.example", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("星河云 files.example", dialogText(dialog));
        // Plain text shows a dialog and starts nothing.
        assertEquals(null, shadowOf(scan).peekNextStartedActivity());
        tap(dialog.findViewById(R.id.btn_cancel));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void pickedImageWithoutCodeSaysScanFailed() throws Exception {
        MipcaActivityCapture scan = openScanner();
        pickImage(scan, null);
        idleUntil(() -> "Scan failed!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Scan failed!", ShadowToast.getTextOfLatestToast());
        // After a failed decode the progress dialog is hidden and the scanner stays open for
        // another try.
        assertFalse(scan.progressDialog.isShowing());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void barCodeLoginReplyIsShownWhenTheRequestIsMade() throws Exception {
        signIn("1001");
        MipcaActivityCapture scan = openScanner();
        // Calls the request directly with the separators removed, since the code check keeps the
        // picked-image route from ever making it.
        String uuId = AppHelper.removeCodeSeparators(LOGIN_CODE);
        CloudApi.getInstance(scan).saveBarCode(uuId, scan.resultHandler);
        idleUntil(() -> scan.isFinishing());
        assertEquals("远程登录成功", ShadowToast.getTextOfLatestToast());

        // a code already used for a web login is refused
        MipcaActivityCapture again = openScanner();
        // The same code used a second time is refused, and the refusal finishes the scanner too.
        CloudApi.getInstance(again).saveBarCode(uuId, again.resultHandler);
        idleUntil(() -> again.isFinishing());
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
    }
}
