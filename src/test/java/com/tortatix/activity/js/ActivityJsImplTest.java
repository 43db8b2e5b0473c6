/*
 * Robolectric tests of the JavaScript bridge that a page opened through ShadowWebPage calls into.
 * Each test opens a page on a fresh activity, then either calls a named bridge function with a
 * JSON argument or sends a raw message. It checks the JSON code in the reply, a callback the page
 * receives, or the files the call wrote under the cache directory. Local ObjectStoreServer
 * instances answer the upload and download requests. tearDown releases the adapter and stops any
 * server so the next test starts without them.
 */
package com.tortatix.activity.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.brimemex.qrsl.activity.OneSDKActivityAdapter;
import com.evrivel.host.ObjectStoreServer;
import com.evrivel.host.ShadowWebPage;
import com.tortatix.activity.media.MediaPickerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ActivityJsImplTest {

    private Activity activity;
    private ObjectStoreServer server;

    @After
    public void tearDown() {
        OneSDKActivityAdapter.release();
        if (server != null) {
            server.stop();
        }
    }

    private WebView open() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty handler ignores what it is given. Replies are read through ShadowWebPage's
        // call and await helpers instead.
        return ShadowWebPage.open(activity, (jsContent, callBack) -> { });
    }

    private File image() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void permissionsAnswerAsTheDeviceGrantsThem() throws Exception {
        WebView page = open();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The code is 0 when the device holds the permission and -7 when it doesn't. Only camera
        // was granted, so recordAudio is refused.
        String granted = ShadowWebPage.call(page, "requestPermission", "{\"type\":\"camera\"}");
        assertEquals(0, new JSONObject(granted).getInt("code"));
        String denied = ShadowWebPage.call(page, "requestPermission", "{\"type\":\"recordAudio\"}");
        assertEquals(-7, new JSONObject(denied).getInt("code"));
    }

    @Test
    public void uploadImgSendsTheCompressedFileSignedToThePagesUrl() throws Exception {
        server = new ObjectStoreServer().start();
        // Replies with the multipart field names the request carried, joined by commas. The first
        // pattern keeps each name="..." value followed by a comma, the second drops the text after
        // the last comma, and the third strips all but word characters and commas.
        server.handle("/upload", exchange -> {
            String body = new String(ObjectStoreServer.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
            byte[] answer = ("{\"fields\":\"" + body.replaceAll("(?s).*?name=\"(\\w+)\"[^\\n]*\\n(?:Content-[^\\n]*\\n)*\\r?\\n?", "$1,")
                    .replaceAll("(?s),[^,]*$", "").replaceAll("[^\\w,]", "") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        WebView page = open();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request names the file field "file" and passes an extra param. The reply must list
        // sign, file and appId, which shows the bridge added a signature and the app id to the
        // form.
        String answer = ShadowWebPage.call(page, "uploadImg", "{\"url\":\"" + server.url() + "/upload\",\"fileKey\":\"file\","
                + "\"imagePath\":\"" + image().getAbsolutePath() + "\",\"signKey\":\"YOUR_APP_ID\",\"appId\":\"YOUR_APP_ID\","
                + "\"params\":{\"a\":\"1\"},\"width\":\"20\"}");
        assertTrue(answer, answer.contains("sign") && answer.contains("file") && answer.contains("appId"));
    }

    @Test
    public void imgPickerReturnsTheAlbumImageCompressed() throws Exception {
        WebView page = open();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sent as a raw message so that the reply goes to the page's picked( callback, which await
        // waits for.
        ShadowWebPage.send(page, "{\"funcname\":\"imgPicker\",\"callback\":\"picked\",\"data\":{\"quality\":\"50\"}}");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the chooser starts the album as a GET_CONTENT request. Answering it with the
        // PNG file simulates the user's pick.
        shadowOf(chooser).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        JSONObject answer = new JSONObject(ShadowWebPage.await("picked("));
        // The PNG comes back as JPEG data in a base64 data URL, produced with the quality of 50
        // from the request.
        assertTrue(answer.getJSONObject("result").getString("img").startsWith("data:image/jpeg;base64,"));
    }

    @Test
    public void savePhotoAndScreenShotsWriteTheirFiles() throws Exception {
        WebView page = open();
        byte[] png = Files.readAllBytes(image().toPath());
        server = new ObjectStoreServer().start();
        server.handle("/img", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // savePhoto downloads from the given URL and writes exactly one file to the cache's
        // savePhoto folder.
        String saved = ShadowWebPage.call(page, "savePhoto", "{\"url\":\"" + server.url() + "/img/p.png\"}");
        assertEquals(0, new JSONObject(saved).getInt("code"));
        assertEquals(1, new File(activity.getCacheDir(), "savePhoto").list().length);

        // needCut "1" with a 10 by 10 rectangle at the origin takes a cropped capture into the
        // cache's capture folder.
        String shot = ShadowWebPage.call(page, "screenShots", "{\"needCut\":\"1\",\"x\":0,\"y\":0,\"width\":10,\"height\":10}");
        assertEquals(0, new JSONObject(shot).getInt("code"));
        assertEquals(1, new File(activity.getCacheDir(), "capture").list().length);
    }

    @Test
    public void openImagePickerPicksThroughTheSystemPickerAndStartsTheUpload() throws Exception {
        WebView page = open();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowWebPage.send(page, "{\"funcname\":\"custom\",\"data\":{\"type\":\"openImagePicker\",\"data\":{\"showMediaType\":1,\"maxNum\":2}}}");
        Intent start = shadowOf(activity.getApplication()).getNextStartedActivity();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, start).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("image/*", system.intent.getType());
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        // The bridge reports startUploadingFiles and then finishUploadingFiles. Awaiting them in
        // order confirms the upload ran, and the picked image is copied into the cache's picked
        // folder.
        ShadowWebPage.awaitNative("startUploadingFiles");
        ShadowWebPage.awaitNative("finishUploadingFiles");
        assertEquals(1, new File(activity.getCacheDir(), "picked").list().length);
    }

    @Test
    public void uploadImgRefusesABadUrlAndAMissingPermission() throws Exception {
        WebView page = open();
        // A URL that isn't http gives -2, and missing storage permission gives -6. The URL check
        // comes first, since this first call also has no permission yet answers -2.
        String badUrl = ShadowWebPage.call(page, "uploadImg", "{\"url\":\"ftp://127.0.0.1/u\",\"fileKey\":\"file\",\"imagePath\":\"/x.png\"}");
        assertEquals(-2, new JSONObject(badUrl).getInt("code"));
        String noPermission = ShadowWebPage.call(page, "uploadImg", "{\"url\":\"http://127.0.0.1/u\",\"fileKey\":\"file\",\"imagePath\":\"/x.png\"}");
        assertEquals(-6, new JSONObject(noPermission).getInt("code"));
    }
}
