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
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.evrivel.host.CosConfigServer;
import com.evrivel.host.GameCosServer;
import com.evrivel.host.ObjectStoreServer;
import com.tortatix.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.tortatix.activity.media.MediaPickerActivity;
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
            game.putRule("albumPicture", 0, 0, "");
            game.putRule("headPicture", 0, 0, "");
            game.putRule("video", 0, 1, "");
            game.putRule("screenshot", 1, 1, "");
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig appConfig = new AppConfig();
        appConfig.setAppId("test-game");
        CosManager.getInstance().initAppConfig(activity, appConfig);
        CosManager.getInstance().setDomain(store.url() + "/");
        GameUserInfoHolder.getInstance().setGameUserInfoBean(activity, new GameUserInfo("u1", "r1"));
    }

    private Object[] await() throws InterruptedException {
        for (int i = 0; i < 1000 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("answers", 1, answers.size());
        return answers.remove(0);
    }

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
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<MediaPickerActivity> picker = Robolectric.buildActivity(MediaPickerActivity.class, started).setup();
        ShadowActivity.IntentForResult system = shadowOf(picker.get()).getNextStartedActivityForResult();
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        data.setClipData(clip);
        shadowOf(picker.get()).receiveResult(system.intent, Activity.RESULT_OK, data);
    }

    private byte[] stored(String url) {
        ObjectStoreServer.StoredObject object = store.object(Uri.parse(url).getPath());
        assertNotNull(url, object);
        return object.bytes;
    }

    private ICosSelectImgUploadParamCallback imagesCallback() {
        return new ICosSelectImgUploadParamCallback() {
            @Override
            public void onSuccess(String[] urls, String[] jsonInfos) {
                answers.add(new Object[]{urls, jsonInfos});
            }

            @Override
            public void onFail(int code, String msg) {
                answers.add(new Object[]{code, msg});
            }
        };
    }

    @Test
    public void pickImageUploadUploadsEachPickedImageInOrder() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File red = image("red.png", Color.RED);
        File blue = image("blue.png", Color.BLUE);
        manager.pickImageUpload(activity, imagesCallback());
        pick(red, blue);
        String[] urls = (String[]) await()[0];
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].startsWith(store.url() + "/albumPicture-bucket/albumPicture/u1/"));
        assertArrayEquals(Files.readAllBytes(red.toPath()), stored(urls[0]));
        assertArrayEquals(Files.readAllBytes(blue.toPath()), stored(urls[1]));
    }

    @Test
    public void pickImageUploadWithoutStoragePermissionFails504() throws Exception {
        manager.pickImageUpload(activity, imagesCallback());
        assertEquals(-504, await()[0]);
    }
}
