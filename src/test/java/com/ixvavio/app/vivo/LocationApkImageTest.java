/*
 * Drives the location, update download and image saving calls from the open game screen, and
 * checks the scripts sent back, the files written and the intents started. Before each test, a
 * local HTTP server on a free port starts serving the bytes placed in served, slowly and in
 * chunks, and the game screen is opened. After each test the server stops and FileDownloader
 * unbinds. Location state comes from Robolectric's LocationManager shadow, downloads run through a
 * download service bound inside the test process, and gallery images are read back through the
 * content resolver.
 */
package com.ixvavio.app.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvavio.common.base.BaseApp;
import com.ixvavio.naticode.NativeMethod;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Jobs 11 to 13: location, APK update and image saving, from the game screen. */
public class LocationApkImageTest extends AppTest {

    /**
     * Maps a request path to its body; any path not in the map gets a 404, which is how the
     * failure tests make downloads and image loads fail.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;
    private MyAppActivity game;

    @Before
    public void serveAndOpenTheGame() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 tells HttpServer there is no body; otherwise the exact length is sent
            // up front.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    // Sends 64 KiB at a time with a 50 ms pause, so the 300 KiB APK goes out in
                    // five chunks over about a quarter second, giving the download time to report
                    // progress.
                    for (int i = 0; i < body.length; i += 64 * 1024) {
                        out.write(body, i, Math.min(64 * 1024, body.length - i));
                        out.flush();
                        sleep(50);
                    }
                }
            }
            exchange.close();
        });
        server.start();
        game = open();
    }

    @After
    public void stopServingAndUnbind() {
        // stop(0) closes without waiting for open exchanges.
        server.stop(0);
        FileDownloader.getImpl().unBindService();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Restores the interrupt flag instead of throwing, so the caller carries on.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void locationStateAndPosition() {
        LocationManager locationManager = game.getSystemService(LocationManager.class);
        // Both providers are off and no location permission is granted, the state behind the first
        // two expected scripts.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        NativeMethod.isLocationEnabled();
        NativeMethod.getLocation();
        NativeMethod.applyLocationPermissions();
        idle();
        // The test expects one request with code 3 for fine location alone.
        assertEquals(3, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(shadowOf(game).getLastRequestedPermission().requestedPermissions));

        // Permission granted with providers still off, then GPS on, should give the third and
        // fourth scripts.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NativeMethod.isLocationEnabled();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NativeMethod.isLocationEnabled();
        // A cached GPS fix that getLocation should report first.
        Location lastKnown = new Location(LocationManager.GPS_PROVIDER);
        lastKnown.setLatitude(31.25);
        lastKnown.setLongitude(121.5);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, lastKnown);
        NativeMethod.getLocation();
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(22.5);
        moved.setLongitude(114.0);
        // The move reaches the script through the listener on the main looper; locationResult
        // lists locality, longitude, latitude, so latitude 22.5 and longitude 114.0 become ('',
        // '114.0', '22.5').
        shadowOf(locationManager).simulateLocation(moved);
        // Robolectric's geocoder knows no address, so the locality is empty.
        assertEquals(List.of("locationPermission('101')", "locationResult('', '', '')",
                "locationPermission('102')", "locationPermission('100')",
                "locationResult('', '121.5', '31.25')", "locationResult('', '114.0', '22.5')"), scripts());

        NativeMethod.applyLocationSetting();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        // The settings screen must be opened for a result with code 10001.
        assertEquals(10001, settings.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }

    /**
     * FileDownloader works through its service; Robolectric binds a service only when told. The
     * service runs in a process of its own on a device, and here in the app's: its handler takes
     * the message flow that, in the app's process, goes to FileDownloader's gate.
     */
    private void bindTheDownloadService() {
        Application app = BaseApp.getInstance();
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        // A real service instance created in the test's own process.
        FileDownloadService service = Robolectric.buildService(type).create().get();
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // From here, any bindService for this component connects at once to the service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent(app, type)));
    }

    private static String update(String url, String md5) {
        // max_version is fixed at 102, so downloads are expected to land in app_v102.apk.
        return "{\"url\":\"" + url + "\",\"md5\":\"" + md5 + "\",\"max_version\":\"102\"}";
    }

    @Test
    public void apkUpdateDownloadsOnceAndInstallsOnlyAMatchingFile() throws Exception {
        bindTheDownloadService();
        // 300 KiB of bytes from a fixed seed: the same content on every run, and more than four
        // server chunks.
        byte[] apk = new byte[300 * 1024];
        new java.util.Random(7).nextBytes(apk);
        served.put("/app.apk", apk);
        // The lower-case hex MD5 that the update announces.
        String md5 = EncryptUtils.encryptMD5ToString(apk).toLowerCase();
        File file = new File(game.getFilesDir(), "app_v102.apk");

        NativeMethod.downloadApk(update(url("/app.apk"), md5));
        // Waits for the completion status; the first status and a progress script must come before
        // it.
        await(() -> scripts().contains("downloadApkStatus('1002')"));
        List<String> scripts = scripts();
        assertEquals("downloadApkStatus('1001')", scripts.get(0));
        assertTrue(scripts.toString(), scripts.get(1).startsWith("downloadApkProgress('"));
        assertEquals(md5, EncryptUtils.encryptMD5File2String(file).toLowerCase());

        // A file whose MD5 already matches is not fetched again: the completion status must be the
        // very next script, checked without await.
        NativeMethod.downloadApk(update(url("/app.apk"), md5));
        assertEquals("downloadApkStatus('1002')", scripts().get(scripts.size()));

        // With the file corrupted, neither install call may start anything, whether the MD5
        // differs or is empty.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        NativeMethod.installApk(update(url("/app.apk"), md5));
        NativeMethod.installApk(update(url("/app.apk"), ""));
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
        // Downloading again must replace the corrupt file, with a new completion after index
        // scripts.size().
        NativeMethod.downloadApk(update(url("/app.apk"), md5));
        await(() -> scripts().lastIndexOf("downloadApkStatus('1002')") > scripts.size());
        assertEquals(md5, EncryptUtils.encryptMD5File2String(file).toLowerCase());

        // An upper-case MD5 is expected to match, and the install intent to use a content URI with
        // read permission granted.
        NativeMethod.installApk(update(url("/app.apk"), md5.toUpperCase()));
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.donglizu.dadishu.vivo.provider/apk/app_v102.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Before Android 7 the installer gets the file itself, which the app keeps to its owner.
        Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-------"));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked as M and restored in finally, so later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            NativeMethod.installApk(update(url("/app.apk"), md5));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below N the intent is expected to carry a file URI, with the file made readable by
        // others.
        assertEquals(Uri.fromFile(file), shadowOf(game.getApplication()).getNextStartedActivity().getData());
        assertTrue(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_READ));
    }

    @Test
    public void apkUpdateFailsOnBadInputOrAFailedDownload() throws Exception {
        bindTheDownloadService();
        // Empty text, text that is not JSON, and a link that gets a 404 must each report failure
        // once.
        NativeMethod.downloadApk("");
        NativeMethod.downloadApk("not json");
        NativeMethod.downloadApk(update(url("/missing.apk"), "0123"));
        // A file already there and no MD5 to check it by: it is replaced.
        File stale = new File(game.getFilesDir(), "app_v103.apk");
        Files.write(stale.toPath(), new byte[] {1});
        // With no md5 key, the existing app_v103.apk is expected to be deleted, and the failing
        // download leaves nothing in its place.
        NativeMethod.downloadApk("{\"url\":\"" + url("/missing.apk") + "\",\"max_version\":\"103\"}");
        // Four failure statuses in all, one for each call.
        await(() -> scripts().size() == 4);
        assertEquals(List.of("downloadApkStatus('1003')", "downloadApkStatus('1003')", "downloadApkStatus('1003')", "downloadApkStatus('1003')"), scripts());
        // The 404 for version 102 must leave no partial file behind.
        assertFalse(new File(game.getFilesDir(), "app_v102.apk").exists());
        assertFalse(stale.exists());
    }

    private static byte[] png(int width, int height, int rgb) throws Exception {
        // Built with the JDK's ImageIO, because the test runs on the JVM.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The n-th image that the app put in the gallery. */
    private Bitmap galleryImage(int n) throws Exception {
        // Relies on the gallery giving inserted rows the ids 1, 2, 3 in insertion order within a
        // test.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(n));
        return BitmapFactory.decodeStream(game.getContentResolver().openInputStream(uri));
    }

    /** The text of the QR code in the given square of {@code image}. */
    private static String qrCodeIn(Bitmap image, int left, int top, int side) throws Exception {
        int[] pixels = new int[side * side];
        // A stride of side copies just the side by side square, row by row.
        image.getPixels(pixels, 0, side, left, top, side, side);
        // HybridBinarizer turns the pixels into black and white for the reader; decode throws when
        // no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(side, side, pixels)))).getText();
    }

    @Test
    public void imagesAreSavedToTheGalleryWithTheQrCodeInPlace() throws Exception {
        served.put("/bg.png", png(400, 600, 0xF0E0C0));
        NativeMethod.saveImageFormURL(url("/bg.png"));
        // One result script means the plain save finished; a width of 400 shows the image was
        // stored at full size.
        await(() -> scripts().size() == 1);
        assertEquals(400, galleryImage(1).getWidth());

        // Without the storage permission, the background arrives as data.
        String data = "data:image/png;base64," + Base64.encodeToString(png(400, 600, 0xF0E0C0), Base64.NO_WRAP);
        // Scale 0.25 of width 400 gives a 100-pixel code, left 0.5 × 400 = 200 and top 0.6 × 600 =
        // 360, the square read back at the end.
        NativeMethod.saveImageAndQRCodeFromURL(data, "https://game.example/invite?id=9", "0.25", "0.5", "0.6");
        await(() -> scripts().size() == 2);
        // Permission is granted before the sharing variant, which is expected to report success as
        // well.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Scale 0.5 gives 200 pixels, left 0.25 × 400 = 100 and top 0.1 × 600 = 60.
        NativeMethod.saveImageAndQRCodeFromURLToWx(url("/bg.png"), "https://game.example/share", "0.5", "0.25", "0.1");
        await(() -> scripts().size() == 3);
        assertEquals(List.of("saveImageResult('1')", "saveImageResult('1')", "saveImageResult('1')"), scripts());
        assertEquals("https://game.example/invite?id=9", qrCodeIn(galleryImage(2), 200, 360, 100));
        assertEquals("https://game.example/share", qrCodeIn(galleryImage(3), 100, 60, 200));
    }

    @Test
    public void aBackgroundThatFailsToLoadReportsFailure() {
        NativeMethod.saveImageFormURL(url("/missing.png"));
        // Both calls hit a 404 and must each report 0.
        NativeMethod.saveImageAndQRCodeFromURL(url("/missing.png"), "https://game.example", "0.2", "0", "0");
        await(() -> scripts().size() == 2);
        assertEquals(List.of("saveImageResult('0')", "saveImageResult('0')"), scripts());
    }

    @Test
    public void beforeAndroid10AnImageWaitsForTheStoragePermission() throws Exception {
        // Bare base64 with no data: prefix, which loadBitmap decodes because the text has no URI
        // scheme.
        String data = Base64.encodeToString(png(100, 100, 0xFFFFFF), Base64.NO_WRAP);
        int sdk = Build.VERSION.SDK_INT;
        // On a faked P the save checks the write permission, which is not granted yet.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            NativeMethod.saveImageAndQRCodeFromURL(data, "https://game.example", "0.5", "0.25", "0.25");
            // The call is expected to ask for the permission straight away, with code 16.
            assertEquals(16, shadowOf(game).getLastRequestedPermission().requestCode);
            // Half a second with no script shows the image was parked rather than saved or
            // reported.
            sleep(500);
            assertEquals(List.of(), scripts());

            shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Reporting the grant to the activity is expected to resume the parked save.
            game.onRequestPermissionsResult(16, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[] {PackageManager.PERMISSION_GRANTED});
            await(() -> scripts().size() == 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(List.of("saveImageResult('1')"), scripts());
        // Scale 0.5 of 100 gives 50, and both offsets are 0.25 × 100 = 25.
        assertEquals("https://game.example", qrCodeIn(galleryImage(1), 25, 25, 50));
    }
}
