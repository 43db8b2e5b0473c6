package com.wellevia.cos.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrivel.host.CosConfigServer;
import com.evrivel.host.ObjectStoreServer;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.api.result.UploadVideoResult;
import com.wellevia.cos.config.AppConfig;
import com.wellevia.cos.config.ConfigStore;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.core.SdkConfigHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CosManagerTest {

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};

    private final CosManager cos = CosManager.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One store for the class: the SDK keeps each business folder's rule, with its host.
     */
    private static ObjectStoreServer store;
    private static CosConfigServer config;

    /**
     * Keeps what the SDK hands back; the SDK may answer on a worker thread.
     */
    static final class Result<T> extends CosTaskCallBack<T> {
        volatile T value;
        volatile Integer code;

        @Override
        public void onSuccess(T result) {
            value = result;
            code = 0;
        }

        @Override
        public void onFail(int failCode, String msg) {
            code = failCode;
        }

        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 1000 && code == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no answer", code);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        if (store == null) {
            store = new ObjectStoreServer().start();
            config = new CosConfigServer(store);
            config.putRule("avatar", "0", 1, "?imageMogr2/thumbnail/64x");
            config.putRule("secret", "1", 0, "");
        }
        AppConfig appConfig = new AppConfig();
        appConfig.setAppId("game-1");
        cos.initAppConfig(context, appConfig);
        cos.setDomain(config.domain());
    }

    private UploadResult upload(String folder, String uid, byte[] bytes) throws Exception {
        UploadRequestParam param = new UploadRequestParam.Builder(uid, "").setBusinessFolder(folder).build();
        Result<UploadResult> result = new Result<>();
        cos.uploadImage(context, param, bytes, result);
        assertEquals(Integer.valueOf(0), result.await().code);
        return result.value;
    }

    private String path(String url) {
        return url.substring(store.url().length());
    }

    @Test
    public void initRunsOnceAndKeepsTheSettings() {
        assertFalse(cos.initAppConfig(context, new AppConfig()));
        assertTrue(cos.isInitSDK());
        cos.setCheckDomain("http://127.0.0.1:1/check");
        cos.setImageMaxSize(3);
        cos.setDomain("");
        SdkConfigHolder.CustomConfig custom = SdkConfigHolder.getInstance().customConfig;
        assertEquals("http://127.0.0.1:1/check", custom.checkDomain);
        assertEquals(3 * 1024 * 1024, custom.imageMaxSize);
        assertEquals(config.domain(), custom.domain);
        cos.setImageMaxSize(10);
    }

    @Test
    public void uploadsLandInTheStoreWithTheirAccessUrl() throws Exception {
        File file = new File(context.getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        Result<UploadResult> fileResult = new Result<>();
        cos.uploadFile(context, new UploadRequestParam.Builder("u1", "").setBusinessFolder("avatar").build(),
                file.getPath(), fileResult);
        assertEquals(Integer.valueOf(0), fileResult.await().code);
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), store.object(path(fileResult.value.accessUrl)).bytes);
        assertEquals(1, fileResult.value.isUploadUrl);

        assertArrayEquals(PNG, store.object(path(upload("avatar", "u1", PNG).accessUrl)).bytes);

        Result<UploadVideoResult> video = new Result<>();
        cos.uploadVideo(context, new UploadRequestParam.Builder("u1", "").setBusinessFolder("avatar")
                .setUniFileName("clip.mp4").build(), file.getPath(), video);
        assertEquals(store.url() + "/avatar-bucket/avatar/u1/clip.mp4", video.await().value.accessUrl);
    }

    @Test
    public void uploadOverTheMaxSizeFails() throws Exception {
        cos.setImageMaxSize(0);
        Result<UploadResult> result = new Result<>();
        cos.uploadImage(context, new UploadRequestParam.Builder("u1", "").setBusinessFolder("avatar").build(), PNG, result);
        assertEquals(Integer.valueOf(7004), result.await().code);
        cos.setImageMaxSize(10);
    }

    @Test
    public void outerConfigUploadEncryptsWithTheGivenKeyAndFileInfoDescribesTheBytes() throws Exception {
        CosConfig outer = new CosConfig();
        outer.setEncryptkey("caller-key");
        Result<UploadResult> result = new Result<>();
        cos.uploadOuterConfigFile(context, new UploadRequestParam.Builder("u2", "").setBusinessFolder("secret")
                .setUniFileName("a.bin").build(), PNG, outer, result);
        ObjectStoreServer.StoredObject stored = store.object(path(result.await().value.accessUrl));
        assertArrayEquals(PNG, com.wellevia.cos.util.CryptoUtils.decryptBytes(stored.bytes, "caller-key"));

        final EncodeResult[] info = new EncodeResult[1];
        cos.getFileInfo(context, new UploadRequestParam.Builder("u2", "").build(), PNG, new CosEncodeCallBack<EncodeResult>() {
            @Override
            public void onSuccess(EncodeResult encodeResult) {
                info[0] = encodeResult;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        }, true);
        assertEquals(PNG.length, info[0].fileLength);
        assertTrue(info[0].uniFileName.endsWith(".png"));
    }

    @Test
    public void downloadByUrlAppendsTheCutRuleOnlyToPlainObjects() throws Exception {
        String url = upload("avatar", "u3", PNG).accessUrl;
        Result<byte[]> plain = new Result<>();
        cos.downloadBytes(context, new DownloadRequestParam.Builder("", "").build(), url, "imageMogr2/thumbnail/64x", plain);
        assertArrayEquals(PNG, plain.await().value);
        assertTrue(store.requests.contains("GET " + path(url) + "?imageMogr2/thumbnail/64x"));

        String secretUrl = upload("secret", "u3", PNG).accessUrl;
        assertFalse(java.util.Arrays.equals(PNG, store.object(path(secretUrl)).bytes));
        Result<byte[]> decrypted = new Result<>();
        cos.downloadBytes(context, new DownloadRequestParam.Builder("", "").setUid("reader-3")
                .setBusinessFolder("secret").setBucketAcl(1).build(), secretUrl, "imageMogr2/thumbnail/64x", decrypted);
        assertArrayEquals(PNG, decrypted.await().value);
        assertNotNull(ConfigStore.getInstance().getConfig("0-secret-reader-3"));
        assertFalse(store.requests.contains("GET " + path(secretUrl) + "?imageMogr2/thumbnail/64x"));
    }

    @Test
    public void downloadFileByUrlDecryptsIntoTheSavePath() throws Exception {
        String url = upload("secret", "u4", PNG).accessUrl;
        File target = new File(context.getCacheDir(), "down.png");
        Result<String> result = new Result<>();
        cos.downloadFile(context, new DownloadRequestParam.Builder("", "").build(), url, target.getPath(), result);
        assertEquals(target.getPath(), result.await().value);
        assertArrayEquals(PNG, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void downloadByCosPathGoesThroughTheRuleConfig() throws Exception {
        String url = upload("avatar", "u5", PNG).accessUrl;
        String name = url.substring(url.lastIndexOf('/') + 1);
        Result<byte[]> bytes = new Result<>();
        cos.downloadBytes(context, new DownloadRequestParam.Builder("avatar/u5", name).setBusinessFolder("avatar").build(), bytes);
        assertArrayEquals(PNG, bytes.await().value);

        File target = new File(context.getCacheDir(), "rule.png");
        Result<String> file = new Result<>();
        cos.downloadFile(context, new DownloadRequestParam.Builder("avatar/u5", name).setBusinessFolder("avatar").build(),
                target.getPath(), file);
        assertEquals(target.getPath(), file.await().value);
        assertArrayEquals(PNG, Files.readAllBytes(target.toPath()));

        Result<UploadResult> fallback = new Result<>();
        cos.uploadImage(context, new UploadRequestParam.Builder("u5", "").setBusinessFolder("avatar")
                .setAbsolutePath(store.url() + "/avatar-bucket").setUniFileName("default.png").build(), PNG, fallback);
        assertEquals(Integer.valueOf(0), fallback.await().code);
        Result<byte[]> defaultPicture = new Result<>();
        cos.downloadBytes(context, new DownloadRequestParam.Builder("avatar/u5", "gone.png").setApiType("photo")
                .setBusinessFolder("avatar").build(), defaultPicture);
        assertArrayEquals("a missing photo gives the rule's default picture", PNG, defaultPicture.await().value);

        Result<byte[]> missing = new Result<>();
        cos.downloadBytes(context, new DownloadRequestParam.Builder("none/u5", name).setBusinessFolder("none").build(), missing);
        assertEquals(Integer.valueOf(7019), missing.await().code);
    }
}
