/*
 * One end-to-end Robolectric test. It sets up the same COS environment as the manager tests: a
 * local object store, the config server, an albumPicture rule, the app id and user u2/r2. It opens
 * a page through OneSDKActivityAdapter and sends it the openImagePicker message. The picked PNG
 * goes through MediaPickerActivity and the system picker result, and the page learns the outcome
 * through finishUploadingFiles. The first URL there must point at a stored object with the same
 * bytes as the file. The store is created inside the test and stopped in tearDown.
 */
package com.tortatix.activity.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;

import com.brimemex.qrsl.activity.OneSDKActivityAdapter;
import com.evrivel.host.CosConfigServer;
import com.evrivel.host.GameCosServer;
import com.evrivel.host.ObjectStoreServer;
import com.evrivel.host.ShadowWebPage;
import com.tortatix.activity.media.MediaPickerActivity;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.config.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OpenImagePickerTest {

    private ObjectStoreServer store;

    @After
    public void tearDown() {
        // Releases the adapter that init set up in the test, then stops the store the test
        // started.
        OneSDKActivityAdapter.release();
        store.stop();
    }

    @Test
    public void openImagePickerUploadsThePickedImageToCosAndTellsThePage() throws Exception {
        store = new ObjectStoreServer().start();
        new CosConfigServer(store);
        // Only albumPicture gets a rule, and that is enough for the single image picked here to be
        // uploaded.
        new GameCosServer(store).putRule("albumPicture", 0, 0, "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig appConfig = new AppConfig();
        appConfig.setAppId("test-game");
        CosManager.getInstance().initAppConfig(activity, appConfig);
        CosManager.getInstance().setDomain(store.url() + "/");
        GameUserInfoHolder.getInstance().setGameUserInfoBean(activity, new GameUserInfo("u2", "r2"));
        OneSDKActivityAdapter.init((jsContent, callBack) -> { });
        // The page is opened through the adapter, as an app would open it, and
        // ShadowWebPage.latest gives back the WebView that was created.
        OneSDKActivityAdapter.showWebViewWithUrl(activity, ShadowWebPage.pageUrl(activity, "page"));
        WebView page = ShadowWebPage.latest();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // maxNum 2 allows up to two files, but only one is returned below.
        ShadowWebPage.send(page, "{\"funcname\":\"custom\",\"data\":{\"type\":\"openImagePicker\",\"data\":{\"showMediaType\":1,\"maxNum\":2}}}");
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        File picked = new File(activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, started).setup().get();
        // Answers the picker's system request with the one PNG, which starts the upload.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        // Waits for the page to be told the upload finished. Code 0 means success, and result.urls
        // lists the stored URLs, whose path is the key of the stored object.
        JSONObject finished = ShadowWebPage.awaitNative("finishUploadingFiles");
        assertEquals(0, finished.getInt("code"));
        String url = finished.getJSONObject("result").getJSONArray("urls").getString(0);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), store.object(Uri.parse(url).getPath()).bytes);
    }
}
