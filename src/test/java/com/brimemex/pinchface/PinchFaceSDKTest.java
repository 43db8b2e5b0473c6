/*
 * Exercises the SDK's static API end to end against an object store and a face backend that serve
 * the whole class: the first setUp makes them and the class teardown stops the store. Each test
 * starts the SDK with user "u1" and role "r1" and gets results through Answer callbacks that the
 * main looper delivers. The helpers ok and failure wait for those callbacks and either parse the
 * JSON answer or return the error. An upload puts its images in the store and then submits a face
 * record, and the record's id is what the list, detail, like, collect, score and delete calls use.
 */
package com.brimemex.pinchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.brimemex.framework.base.ad.oaid.MiitSDKWrapper;
import com.brimemex.framework.base.device.DeviceUtils;
import com.brimemex.pinchface.credential.CredentialStore;
import com.brimemex.pinchface.frame.SdkSession;
import com.brimemex.pinchface.open.PinchFaceConfig;
import com.brimemex.pinchface.open.PinchFaceError;
import com.brimemex.pinchface.open.PinchFaceException;
import com.brimemex.pinchface.open.callback.PFImageCallback;
import com.brimemex.pinchface.open.callback.PFResponseCallback;
import com.brimemex.pinchface.open.type.FaceDataType;
import com.brimemex.pinchface.open.type.Gender;
import com.brimemex.pinchface.open.type.ScoreType;
import com.evrivel.host.ObjectStoreServer;
import com.evrivel.host.PinchFaceServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PinchFaceSDKTest {

    /**
     * Static so one store and backend serve every test; records from earlier tests stay in them,
     * which is why list checks use contains and order rather than sizes.
     */
    private static ObjectStoreServer store;
    private static PinchFaceServer backend;
    private final Context context = RuntimeEnvironment.getApplication();

    /** One answer of the SDK, taken on the main looper. */
    private static final class Answer implements PFResponseCallback<String>, PFImageCallback {
        /**
         * Text answers and image bytes share this list; each test casts the first entry to the
         * type it expects.
         */
        final List<Object> results = new ArrayList<>();
        PinchFaceException error;

        @Override
        public void onSucceed(String result) {
            results.add(result);
        }

        @Override
        public void onSucceed(String url, byte[] data) {
            results.add(data);
        }

        @Override
        public void onFailure(PinchFaceException error) {
            this.error = error;
        }
    }

    @Before
    public void start() throws Exception {
        if (store == null) {
            store = new ObjectStoreServer().start();
            backend = new PinchFaceServer(store);
        }
        // Set before every start, because tests point the base URL elsewhere or reset the session.
        PinchFaceSDK.setBaseUrl(backend.url());
        PinchFaceSDK.updateUserInfo("uid", "u1");
        PinchFaceSDK.updateRoleInfo("roleId", "r1");
        PinchFaceSDK.startWithConfig(context, new PinchFaceConfig());
    }

    @AfterClass
    public static void stop() {
        store.stop();
        store = null;
    }

    /**
     * Waits up to about 3 s (300 × 10 ms), running the main looper, until a result or an error
     * comes; on timeout both stay empty and the caller's assert or cast fails.
     */
    private static Answer await(Consumer<Answer> call) throws InterruptedException {
        Answer answer = new Answer();
        call.accept(answer);
        for (int i = 0; i < 300 && answer.results.isEmpty() && answer.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    private static JsonObject ok(Consumer<Answer> call) throws InterruptedException {
        Answer answer = await(call);
        if (answer.error != null) {
            throw new AssertionError(answer.error);
        }
        // Only the first result is read; an error is rethrown as an AssertionError that carries
        // it.
        return JsonParser.parseString((String) answer.results.get(0)).getAsJsonObject();
    }

    private static PinchFaceException failure(Consumer<Answer> call) throws InterruptedException {
        Answer answer = await(call);
        assertNotNull(answer.error);
        return answer.error;
    }

    private File png(String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private long upload(Gender gender, String remark) throws Exception {
        // Two images of different sizes, 30×20 and 8×12, so each stored size can be matched to its
        // image.
        List<String> paths = Arrays.asList(png("front.png", 30, 20).getPath(), png("side.png", 8, 12).getPath());
        // The submitted face's id is data.id in the JSON answer.
        return ok(cb -> PinchFaceSDK.upload(paths, "warrior", Arrays.asList(1, 2), gender, remark, cb))
                .getAsJsonObject("data").get("id").getAsLong();
    }

    private static List<Long> ids(FaceDataType type, Gender gender) throws InterruptedException {
        // Page 1 with 50 entries; faces beyond the first 50 are not seen.
        return ids(ok(cb -> PinchFaceSDK.queryListWithDataType(type, gender, 1, 50, cb)));
    }

    private static List<Long> ids(JsonObject answer) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement face : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            ids.add(face.getAsJsonObject().get("id").getAsLong());
        }
        return ids;
    }

    private static JsonObject detail(long id) throws InterruptedException {
        return ok(cb -> PinchFaceSDK.queryData(id, cb)).getAsJsonObject("data");
    }

    @Test
    public void startTellsInitSuccessAfterTheDeviceUuidAndDataCallsBeforeThatFailWithNotInit() throws Exception {
        // Marks the session as not started, so data calls fail with NOT_INIT.
        SdkSession.getInstance().setStarted(false);
        Answer early = new Answer();
        PinchFaceSDK.queryRecommendList(early);
        assertEquals(PinchFaceError.NOT_INIT, early.error.getError());

        AtomicInteger inits = new AtomicInteger();
        PinchFaceConfig config = new PinchFaceConfig();
        config.setPfInitCallback(inits::incrementAndGet);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        // Clearing the wrapper singleton and the client's dataService makes startWithConfig set
        // both up again, so this start must wait for the device UUID.
        Field wrapper = MiitSDKWrapper.class.getDeclaredField("instance");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        Field service = PinchFaceClient.class.getDeclaredField("dataService");
        service.setAccessible(true);
        service.set(PinchFaceClient.getInstance(), null);
        PinchFaceSDK.startWithConfig(context, config);
        Answer beforeUuid = new Answer();
        PinchFaceSDK.queryRecommendList(beforeUuid);
        // Right after start, before the UUID has come, a data call still fails with NOT_INIT, and
        // the error is already set when the call returns.
        assertEquals(PinchFaceError.NOT_INIT, beforeUuid.error.getError());
        for (int i = 0; i < 300 && inits.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The init callback fires exactly once; after it the UUID exists and data calls succeed.
        assertEquals(1, inits.get());
        assertNotNull(DeviceUtils.getDeviceUUID(context));
        ok(PinchFaceSDK::queryRecommendList);
    }

    @Test
    public void uploadStoresBothImagesAndSubmitsTheFaceWithTheirSizes() throws Exception {
        long id = upload(Gender.FEMALE, "first");

        JsonObject face = detail(id);
        assertEquals("warrior", face.get("role").getAsString());
        // The tags are stored as given, [1,2].
        assertEquals("[1,2]", face.get("tags").toString());
        JsonObject front = face.getAsJsonArray("imgs").get(0).getAsJsonObject();
        JsonObject side = face.getAsJsonArray("imgs").get(1).getAsJsonObject();
        assertEquals(30, front.get("width").getAsInt());
        assertEquals(20, front.get("height").getAsInt());
        assertEquals(8, side.get("width").getAsInt());
        assertEquals(12, side.get("height").getAsInt());
        // The side image's URL path is the key under which the store kept its bytes and the
        // content type it was sent with.
        ObjectStoreServer.StoredObject stored = store.object(java.net.URI.create(side.get("url").getAsString()).getPath());
        assertArrayEquals(Files.readAllBytes(new File(context.getCacheDir(), "side.png").toPath()), stored.bytes);
        assertEquals("image/png", stored.headers.get("content-type"));
    }

    @Test
    public void uploadFailsWhenAFileIsMissingOrNoCredentialsCome() throws Exception {
        List<String> missing = Collections.singletonList(new File(context.getCacheDir(), "none.png").getPath());
        // A path to no file fails with UPLOAD_PIC_FAIL.
        PinchFaceException error = failure(cb -> PinchFaceSDK.upload(missing, "r", null, Gender.MALE, "", cb));
        assertEquals(PinchFaceError.UPLOAD_PIC_FAIL, error.getError());

        // Expiring the cached credentials forces a new fetch, and a base URL the store does not
        // serve makes that fetch fail with GET_CREDENTIAL_FAIL's message; the next setUp restores
        // the base URL.
        CredentialStore.getInstance().setExpiredTime(0);
        PinchFaceSDK.setBaseUrl(store.url() + "/nothing/");
        List<String> paths = Collections.singletonList(png("front.png", 4, 4).getPath());
        error = failure(cb -> PinchFaceSDK.upload(paths, "r", null, Gender.MALE, "", cb));
        assertEquals(PinchFaceError.GET_CREDENTIAL_FAIL.errMsg, error.getMessage());
    }

    @Test
    public void listsAnswerFromWhatWasUploadedLikedAndCollected() throws Exception {
        long male = upload(Gender.MALE, "m");
        long female = upload(Gender.FEMALE, "f");
        long cold = upload(Gender.MALE, "cold");
        // male gets a like, female a collect and two score additions, and cold gets nothing.
        ok(cb -> PinchFaceSDK.like(male, true, cb));
        ok(cb -> PinchFaceSDK.collect(female, true, cb));
        ok(cb -> PinchFaceSDK.updateScore(female, ScoreType.ADD, cb));
        ok(cb -> PinchFaceSDK.updateScore(female, ScoreType.ADD, cb));

        List<Long> mine = ids(FaceDataType.MINE, Gender.MALE);
        assertTrue(mine.contains(male) && !mine.contains(female));
        // female was uploaded after male and before cold, which is male, so it heads the newest
        // female list.
        assertEquals(female, (long) ids(FaceDataType.NEWEST, Gender.FEMALE).get(0));
        List<Long> hottest = ids(FaceDataType.HOTTEST, Gender.MALE);
        // A liked face ranks above a face with no interactions in the hottest list.
        assertTrue(hottest.indexOf(male) < hottest.indexOf(cold));
        assertTrue(ids(FaceDataType.LIKE, Gender.MALE).contains(male));
        assertTrue(ids(FaceDataType.COLLECTIONS, null).contains(female));
        // female, which was collected and scored up, appears in the recommend list.
        assertTrue(ids(ok(PinchFaceSDK::queryRecommendList)).contains(female));
    }

    @Test
    public void recordCallsChangeWhatTheListsShow() throws Exception {
        long id = upload(Gender.MALE, "before");

        ok(cb -> PinchFaceSDK.updateData(id, Collections.singletonList(3), "after", cb));
        assertEquals("after", detail(id).get("remark").getAsString());
        assertEquals("[3]", detail(id).get("tags").toString());
        ok(cb -> PinchFaceSDK.updateScore(id, ScoreType.ADD, cb));
        ok(cb -> PinchFaceSDK.updateScore(id, ScoreType.REDUCE, cb));
        ok(cb -> PinchFaceSDK.updateScore(id, ScoreType.REDUCE, cb));
        // From a starting score of 0, one add and two reductions give -1.
        assertEquals(-1, detail(id).get("score").getAsInt());

        ok(cb -> PinchFaceSDK.like(id, true, cb));
        ok(cb -> PinchFaceSDK.collect(id, true, cb));
        assertTrue(ids(FaceDataType.LIKE, Gender.MALE).contains(id));
        assertTrue(ids(FaceDataType.COLLECTIONS, null).contains(id));
        ok(cb -> PinchFaceSDK.like(id, false, cb));
        ok(cb -> PinchFaceSDK.collect(id, false, cb));
        assertTrue(!ids(FaceDataType.LIKE, Gender.MALE).contains(id));
        assertTrue(!ids(FaceDataType.COLLECTIONS, null).contains(id));

        ok(cb -> PinchFaceSDK.deleteData(id, cb));
        assertTrue(!ids(FaceDataType.NEWEST, null).contains(id));
        // After delete the face leaves the lists, and the detail call fails with the backend's "no
        // face <id>" message.
        assertEquals("no face " + id, failure(cb -> PinchFaceSDK.queryData(id, cb)).getMessage());
    }

    @Test
    public void tagsAreCachedForTheSessionAndStatisticsAndPathsAnswer() throws Exception {
        // Clears the session's tag cache so the first getTagList fetches from the backend.
        SdkSession.getInstance().setCachedTags(null);
        backend.addTag(1, "cute");
        String tags = ok(PinchFaceSDK::getTagList).get("data").toString();
        assertTrue(tags, tags.contains("cute"));
        backend.addTag(2, "cool");
        Answer cached = new Answer();
        // The second call is answered from the cache before it returns, with no wait, so the tag
        // added after the first fetch is absent.
        PinchFaceSDK.getTagList(cached);
        assertTrue(!((String) cached.results.get(0)).contains("cool"));

        // A fresh role, so the counts cover only this test's upload and like: one face and one
        // like.
        PinchFaceSDK.updateRoleInfo("roleId", "stats-role");
        long id = upload(Gender.MALE, "counted");
        ok(cb -> PinchFaceSDK.like(id, true, cb));
        JsonObject count = ok(cb -> PinchFaceSDK.getUserCount("stats-role", cb)).getAsJsonObject("data");
        assertEquals(1, count.get("faceCount").getAsInt());
        assertEquals(1, count.get("likeCount").getAsInt());

        // Calls a backend path by name with an id parameter and gets the same record that
        // queryData gives.
        JsonObject byPath = ok(cb -> PinchFaceSDK.getFaceDataWithPath("face/detail", false,
                Collections.singletonMap("id", String.valueOf(id)), cb));
        assertEquals("counted", byPath.getAsJsonObject("data").get("remark").getAsString());
    }

    @Test
    public void imageBytesComeFromTheNetworkThenFromTheCache() throws Exception {
        byte[] image = {1, 2, 3, 4, 5};
        AtomicInteger gets = new AtomicInteger();
        // Counts every request under /counted/ and always answers with the five bytes.
        store.handle("/counted/", exchange -> {
            gets.incrementAndGet();
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        String url = store.url() + "/counted/face.png";
        // Empties the disk cache so the first read must go to the network.
        PinchFaceSDK.clearDiskCache();

        assertArrayEquals(image, (byte[]) await(cb -> PinchFaceSDK.getImageData(url, cb)).results.get(0));
        // The cache is filled after the answer is delivered, so the test polls until it holds
        // bytes.
        for (int i = 0; i < 100 && PinchFaceSDK.diskByteCount() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(image.length, PinchFaceSDK.diskByteCount());
        assertArrayEquals(image, (byte[]) await(cb -> PinchFaceSDK.getImageData(url, cb)).results.get(0));
        // The second read came from the cache: the handler saw only one request.
        assertEquals(1, gets.get());
        PinchFaceSDK.clearDiskCache();
        assertEquals(0, PinchFaceSDK.diskByteCount());

        // A missing object fails with a message that contains the HTTP status 404, and a string
        // that is not a URL fails with "invalid url".
        assertTrue(failure(cb -> PinchFaceSDK.getImageData(store.url() + "/missing.png", cb)).getMessage().contains("404"));
        assertTrue(failure(cb -> PinchFaceSDK.getImageData("no url", cb)).getMessage().startsWith("invalid url"));
    }

    @Test
    public void debugUserAndRoleInfoReachTheRequests() throws Exception {
        // In debug mode each request is logged at error level as "request GET" with its query,
        // which the log check below relies on.
        PinchFaceSDK.setDebug(true);
        PinchFaceSDK.updateUserInfo("uid", "someone-else");
        PinchFaceSDK.updateRoleInfo("roleId", "other-role");
        // Under a new uid and role, MINE starts empty and then holds exactly the one face
        // uploaded.
        assertEquals(Collections.emptyList(), ids(FaceDataType.MINE, null));
        long id = upload(Gender.FEMALE, "theirs");
        assertEquals(Collections.singletonList(id), ids(FaceDataType.MINE, null));
        assertEquals("other-role", detail(id).get("roleId").getAsString());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.startsWith("request GET") && log.msg.contains("uid=someone-else")));
        PinchFaceSDK.setDebug(false);
    }
}
