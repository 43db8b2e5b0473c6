/*
 * Robolectric tests that drive CosUploadDownloadManager against an in-process object store and the
 * config and game servers built on it. Each test starts an upload, a pick or a download through
 * the manager's singleton. It then waits on the main looper until the Answers callback records
 * exactly one reply, and compares the bytes the store holds or hands back. The servers start once
 * per JVM and are shared by all tests, with one rule per business type. setUp points the COS
 * client at the store and sets user info u1/r1 before every test. Failures are checked through
 * negative codes in the first answer slot.
 */
package com.tortatix.activity.cos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.evrivel.host.CosConfigServer;
import com.evrivel.host.GameCosServer;
import com.evrivel.host.ObjectStoreServer;
import com.tortatix.activity.bean.open.CosDownloadBean;
import com.tortatix.activity.bean.open.CosUploadBean;
import com.tortatix.activity.bean.open.CosUploadSignatureBean;
import com.tortatix.activity.cos.callback.ICosDownloadCallback;
import com.tortatix.activity.cos.callback.ICosGetUploadUrlCallback;
import com.tortatix.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.tortatix.activity.cos.callback.ICosUploadCallback;
import com.tortatix.activity.cos.callback.ICosUploadParamCallback;
import com.tortatix.activity.cos.callback.ICosUploadVideoCallback;
import com.tortatix.activity.cos.callback.ICosUploadVideoParamCallback;
import com.tortatix.activity.media.MediaPickerActivity;
import com.tortatix.activity.media.bean.MediasInfo;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CosUploadDownloadManagerTest {

    /**
     * These are static so only the first setUp creates the servers and later tests in the same JVM
     * reuse them. Nothing here stops them.
     */
    private static ObjectStoreServer store;
    private static GameCosServer game;

    private final CosUploadDownloadManager manager = CosUploadDownloadManager.getInstance();
    private Activity activity;
    /**
     * What the callbacks answered, each as its arguments.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        if (store == null) {
            store = new ObjectStoreServer().start();
            new CosConfigServer(store);
            game = new GameCosServer(store);
            // These rules name the only business types the tests use. A type without a rule, such
            // as "unknown" in getUploadUrl, answers -502.
            game.putRule("albumPicture", 0, 0, "");
            game.putRule("headPicture", 0, 0, "");
            game.putRule("video", 0, 1, "");
            game.putRule("screenshot", 1, 1, "");
        }
        // Each test gets a fresh activity, but the COS client and the user-info holder are
        // singletons, so their state is rewritten here every time.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig appConfig = new AppConfig();
        appConfig.setAppId("test-game");
        CosManager.getInstance().initAppConfig(activity, appConfig);
        CosManager.getInstance().setDomain(store.url() + "/");
        // Objects are stored under folders built from this user id, such as albumPicture/u1. r1
        // shows up in answers: as the avatar's first value and at the start of video uuids.
        GameUserInfoHolder.getInstance().setGameUserInfoBean(activity, new GameUserInfo("u1", "r1"));
    }

    /**
     * Polls for up to about 10 seconds, in 1000 rounds of idling the main looper and sleeping 10
     * ms, because callbacks are posted back after work on other threads. It then requires exactly
     * one answer and removes it, so each call takes one reply. A stray extra reply fails the
     * assertion.
     */
    private Object[] await() throws InterruptedException {
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("answers", 1, answers.size());
        return answers.remove(0);
    }

    /**
     * Writes a 40 by 30 PNG in a solid colour to the cache directory. Different colours give
     * different bytes, so each stored object can be matched to its file.
     */
    private File image(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The user picks the files in the system's picker that MediaPicker opened.
     */
    private void pick(File... files) {
        // Relies on the manager having started MediaPickerActivity from the test activity. That
        // picker asks the system for a result, and the reply built here lists every file in a
        // ClipData to simulate multi-select. At least one file is needed, since files[0] seeds the
        // clip.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<MediaPickerActivity> picker = Robolectric.buildActivity(MediaPickerActivity.class, started).setup();
        ShadowActivity.IntentForResult system = shadowOf(picker.get()).getNextStartedActivityForResult();
        Intent data = new Intent();
        // The clip holds the files in argument order, which is the order the multi-image test
        // expects the answered URLs in.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        shadowOf(picker.get()).receiveResult(system.intent, Activity.RESULT_OK, data);
    }

    /**
     * Maps an answered URL back to the object the store holds at its path, and fails with the URL
     * as the message if nothing was stored there.
     */
    private byte[] stored(String url) {
        ObjectStoreServer.StoredObject object = store.object(Uri.parse(url).getPath());
        assertNotNull(url, object);
        return object.bytes;
    }

    /**
     * Keeps each answer of any of the manager's callbacks as its arguments.
     */
    private final class Answers implements ICosSelectImgUploadParamCallback, ICosUploadParamCallback, ICosUploadCallback,
            ICosUploadVideoParamCallback, ICosUploadVideoCallback, ICosGetUploadUrlCallback, ICosDownloadCallback {
        @Override
        public void onSuccess(String[] urls, String[] jsonInfos) {
            // Multi-image answers hold one URL per input, in input order, with null where an input
            // was skipped.
            answers.add(new Object[]{urls, jsonInfos});
        }

        @Override
        public void onSuccess(String url) {
            answers.add(new Object[]{url});
        }

        /**
         * Two-string answers carry the uuid first and the stored URL second. The avatar upload
         * puts r1 in the first slot.
         */
        @Override
        public void onSuccess(String uuid, String url) {
            answers.add(new Object[]{uuid, url});
        }

        @Override
        public void onSuccess(String uuid, String url, String more) {
            answers.add(new Object[]{uuid, url, more});
        }

        @Override
        public void onSuccess(String uuid, String cover, String accessUrl, String jsonInfo) {
            answers.add(new Object[]{uuid, cover, accessUrl, jsonInfo});
        }

        /**
         * Download answers put the bytes at index 2 and, when the bean asks for a file path, the
         * path at index 1.
         */
        @Override
        public void onSuccess(String uuid, String filePath, byte[] bytes) {
            answers.add(new Object[]{uuid, filePath, bytes});
        }

        @Override
        public void onFail(int code, String msg) {
            answers.add(new Object[]{code, msg});
        }

        /**
         * The code goes before the uuid so that every failure, with or without a uuid, keeps its
         * code at index 0, which is where the tests read it.
         */
        @Override
        public void onFail(String uuid, int code, String msg) {
            answers.add(new Object[]{code, uuid, msg});
        }
    }

    @Test
    public void pickImageUploadUploadsEachPickedImageInOrder() throws Exception {
        // Picking checks storage permissions. Without these grants the manager answers -504, as
        // the next test shows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File red = image("red.png", Color.RED);
        File blue = image("blue.png", Color.BLUE);
        manager.pickImageUpload(activity, new Answers());
        pick(red, blue);
        String[] urls = (String[]) await()[0];
        assertEquals(2, urls.length);
        // Album images land at the store URL, then /albumPicture-bucket/albumPicture/u1/, then a
        // generated name.
        assertTrue(urls[0], urls[0].startsWith(store.url() + "/albumPicture-bucket/albumPicture/u1/"));
        assertArrayEquals(Files.readAllBytes(red.toPath()), stored(urls[0]));
        assertArrayEquals(Files.readAllBytes(blue.toPath()), stored(urls[1]));
    }

    @Test
    public void pickImageUploadWithoutStoragePermissionFails504() throws Exception {
        // No permission is granted here, so the answer comes without any picker being started.
        manager.pickImageUpload(activity, new Answers());
        assertEquals(-504, await()[0]);
    }

    @Test
    public void uploadMultiImageSkipsAnEmptyPath() throws Exception {
        File red = image("multi.png", Color.RED);
        // The empty path does not fail the batch. Its slot in the answer stays null while the
        // other image still uploads.
        manager.uploadMultiImage(activity, Arrays.asList(new MediasInfo(red.getPath(), null, "image/png"),
                new MediasInfo("", null, "image/png")), new Answers());
        String[] urls = (String[]) await()[0];
        assertArrayEquals(Files.readAllBytes(red.toPath()), stored(urls[0]));
        assertEquals(null, urls[1]);
    }

    @Test
    public void uploadsWithoutUserInfoFail501() throws Exception {
        // With the user info cleared, both the image upload and the avatar selection answer -501.
        GameUserInfoHolder.getInstance().setGameUserInfoBean(activity, null);
        manager.uploadMultiImage(activity, Arrays.asList(new MediasInfo("/x.png", null, "image/png")), new Answers());
        assertEquals(-501, await()[0]);
        manager.chooseAvatarUpload(activity, new Answers());
        assertEquals(-501, await()[0]);
    }

    @Test
    public void chooseAvatarUploadUploadsTheSquareCrop() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        manager.chooseAvatarUpload(activity, new Answers());
        // The 40 by 30 image is stored as 30 by 30, the shorter side, which shows the avatar is
        // cropped to a square before upload.
        pick(image("face.png", Color.GREEN));
        Object[] answer = await();
        assertEquals("r1", answer[0]);
        Bitmap avatar = BitmapFactory.decodeByteArray(stored((String) answer[1]), 0, stored((String) answer[1]).length);
        assertEquals(30, avatar.getWidth());
        assertEquals(30, avatar.getHeight());
    }

    @Test
    public void pickVideoUploadUploadsAndReportsThePickedVideo() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        // A small fixed byte sequence is enough here, because the test only compares the stored
        // bytes with the file's bytes exactly.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        manager.pickVideoUpload(activity, new Answers());
        pick(clip);
        Object[] answer = await();
        String uuid = (String) answer[0];
        // Generated video uuids begin with the user's r1 followed by _video_.
        assertTrue(uuid, uuid.startsWith("r1_video_"));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), stored((String) answer[2]));
        // The report to the game server arrives apart from the callback, so the test polls up to
        // about 2 seconds for it. The reported value must equal the URL in answer slot 2.
        for (int i = 0; i < 200 && !game.reports.containsKey(uuid); i++) {
            Thread.sleep(10);
        }
        assertEquals(answer[2], game.reports.get(uuid));
    }

    @Test
    public void uploadsFromPathOrBytesPlainAndSigned() throws Exception {
        CosUploadBean bytes = new CosUploadBean();
        bytes.businessType = "albumPicture";
        bytes.customFileName = "note.txt";
        bytes.data = "hello".getBytes();
        // Uploads from bytes under a custom file name with no signature. Answer slot 1 holds the
        // stored URL.
        manager.uploadFile(activity, null, bytes, new Answers());
        assertArrayEquals(bytes.data, stored((String) await()[1]));

        File red = image("plain.png", Color.RED);
        CosUploadBean path = new CosUploadBean();
        path.businessType = "albumPicture";
        path.uuid = "plain-1";
        path.filePath = red.getPath();
        // Reads from filePath and gives back the caller's uuid "plain-1" in slot 0 and the URL in
        // slot 1.
        manager.uploadSignatureFileAlt(activity, null, path, new Answers());
        Object[] answer = await();
        assertEquals("plain-1", answer[0]);
        assertArrayEquals(Files.readAllBytes(red.toPath()), stored((String) answer[1]));

        CosUploadSignatureBean signed = new CosUploadSignatureBean();
        signed.businessType = "albumPicture";
        signed.customFileName = "signed.png";
        signed.filePath = red.getPath();
        // The signature string is appended as the query of the PUT request, which is checked
        // through the store's request log.
        manager.uploadSignatureFile(activity, "sign=abc", signed, new Answers());
        String url = (String) await()[1];
        assertTrue(store.requests.contains("PUT " + Uri.parse(url).getPath() + "?sign=abc"));

        // The same bean is reused with the video type. For this call the stored URL is at index 2.
        signed.businessType = "video";
        signed.customFileName = "signed.mp4";
        manager.uploadSignatureVideo(activity, "sign=def", signed, new Answers());
        answer = await();
        assertArrayEquals(Files.readAllBytes(red.toPath()), stored((String) answer[2]));

        // A bean with neither data nor filePath is refused with -501, the same code as missing
        // user info.
        CosUploadBean empty = new CosUploadBean();
        empty.businessType = "albumPicture";
        empty.uuid = "empty";
        manager.uploadFile(activity, null, empty, new Answers());
        assertEquals(-501, await()[0]);
    }

    @Test
    public void getUploadUrlAnswersTheBusinessTypesFolder() throws Exception {
        // The answer is a folder path of business type and user id, not a full URL. A type with no
        // rule answers -502.
        manager.getUploadUrl(activity, "albumPicture", new Answers());
        assertEquals("albumPicture/u1", await()[0]);
        manager.getUploadUrl(activity, "unknown", new Answers());
        assertEquals(-502, await()[0]);
    }

    @Test
    public void downloadByUuidThenFromTheCache() throws Exception {
        File clip = new File(activity.getCacheDir(), "clip2.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4, 5});
        CosUploadBean video = new CosUploadBean();
        video.businessType = "video";
        video.uuid = "clip-2";
        video.filePath = clip.getPath();
        // Uploads a video under a known uuid so it can later be fetched by that uuid alone. The
        // test waits for the game report before downloading.
        manager.uploadVideo(activity, null, video, new Answers());
        assertEquals("clip-2", await()[0]);
        for (int i = 0; i < 200 && !game.reports.containsKey("clip-2"); i++) {
            Thread.sleep(10);
        }

        CosDownloadBean bean = new CosDownloadBean();
        bean.uuid = "clip-2";
        manager.download(activity, bean, new Answers());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), (byte[]) await()[2]);
        // Repeating the same download adds no request to the store, so the second answer's bytes
        // come from a local cache.
        int requests = store.requests.size();
        manager.download(activity, bean, new Answers());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), (byte[]) await()[2]);
        assertEquals(requests, store.requests.size());
    }

    @Test
    public void downloadByBusinessTypeAndNameToAFile() throws Exception {
        CosUploadBean upload = new CosUploadBean();
        upload.businessType = "albumPicture";
        upload.customFileName = "saved.txt";
        upload.data = "kept".getBytes();
        manager.uploadFile(activity, null, upload, new Answers());
        await();

        CosDownloadBean bean = new CosDownloadBean();
        bean.businessType = "albumPicture";
        bean.customFileName = "saved.txt";
        // needFilePath makes the answer carry, at index 1, the path of a written file, which is
        // read back here.
        bean.needFilePath = true;
        manager.download(activity, bean, new Answers());
        Object[] answer = await();
        assertArrayEquals(upload.data, Files.readAllBytes(new File((String) answer[1]).toPath()));
    }

    @Test
    public void downloadWithAclDecryptsThePrivateBucketAndDefaultAclReadsAPublicOne() throws Exception {
        CosUploadBean upload = new CosUploadBean();
        upload.businessType = "screenshot";
        upload.customFileName = "secret.bin";
        upload.data = "private bytes".getBytes();
        manager.uploadFile(activity, null, upload, new Answers());
        String url = (String) await()[1];
        // For the screenshot type, the stored bytes differ from the uploaded ones. downloadWithAcl
        // with 1 still returns the original bytes.
        assertTrue(!Arrays.equals(upload.data, stored(url)));

        CosDownloadBean bean = new CosDownloadBean();
        bean.url = url;
        bean.businessType = "screenshot";
        manager.downloadWithAcl(activity, bean, 1, new Answers());
        assertArrayEquals(upload.data, (byte[]) await()[2]);

        upload.businessType = "albumPicture";
        manager.uploadFile(activity, null, upload, new Answers());
        bean.url = (String) await()[1];
        // With businessType cleared, downloadBeanDefaultAcl has only the URL to go on, and it
        // still returns the album object as it was uploaded.
        bean.businessType = null;
        manager.downloadBeanDefaultAcl(activity, bean, new Answers());
        assertArrayEquals(upload.data, (byte[]) await()[2]);
    }
}
