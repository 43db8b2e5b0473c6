/*
 * Robolectric tests of the share flow from a game activity to a partner app. Each test plays
 * Android's part: ShareManager starts a trampoline, startTrampoline builds that
 * ShareTransFormActivity from the started intent, the test checks what the trampoline launches,
 * and then answer or receiveResult delivers the partner's reply. Listener callbacks land in
 * results in order, and setUp fixes the partner package in ShareLauncher's static field before
 * every test.
 */
package com.bilibili.bplus.followingshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.bilibili.bplus.followingshare.api.entity.NamedValue;
import com.bilibili.bplus.followingshare.api.entity.ShareInfo2;
import com.bilibili.bplus.followingshare.api.entity.ShareRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /**
     * Each callback appends one entry, with failures as code:message, so a test can compare the
     * whole ordered history in one assertEquals.
     */
    private final List<String> results = new ArrayList<>();
    private final ShareListener listener = new ShareListener() {
        @Override
        public void onShareSuccess() {
            results.add("success");
        }

        @Override
        public void onShareCancel() {
            results.add("cancel");
        }

        @Override
        public void onShareFailed(int errCode, String message) {
            results.add(errCode + ":" + message);
        }
    };
    private Activity game;

    @Before
    public void setUp() {
        // Static, so it is reset before every test; the tests install their partner under this
        // same package name.
        ShareLauncher.appPackage = "tv.danmaku.bili";
        // setup() drives the activity to resumed, so it can start activities and its shadow
        // records them.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The partner app, as another program installed on the device.
     */
    private void installPartner(String packageName, int shareVersion) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        // The share version sits in application meta-data under the package name plus
        // _dynamic_share_version. The tests treat 2 as supported and 1 as too old.
        info.applicationInfo.metaData.putInt(packageName + "_dynamic_share_version", shareVersion);
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /**
     * Starts the trampoline activity the game asked for, as Android would.
     */
    private ActivityController<ShareTransFormActivity> startTrampoline() {
        // getNextStartedActivity removes the intent it returns, so this must be called once per
        // share.
        return Robolectric.buildActivity(ShareTransFormActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    private ActivityController<ShareTransFormActivity> shareImages(String... images) {
        // The third NamedValue value becomes the topicV2ID in the publish link, which is 42 here.
        ShareManager.share(game, new ShareInfo2.Builder().setTitle("title").setImages(images).build(), listener,
                new NamedValue("client", "secret", "42"));
        return startTrampoline();
    }

    /**
     * The partner's answer deep link, which Android resolves to the waiting trampoline.
     */
    private void answer(ActivityController<ShareTransFormActivity> trampoline, int result, String message) {
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse("bilibili://share.transform"))
                .putExtra("share_result", result).putExtra("share_message", message);
        // Resolving the link first shows the trampoline declares it, not just that newIntent
        // accepts it.
        assertEquals(ShareTransFormActivity.class.getName(),
                game.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        trampoline.newIntent(answer);
        // Idling runs main-thread work the answer queued, so the listener has been called before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File cacheFile(String name, String content) throws Exception {
        // Writes into the game's cache dir, from which the test expects the provider to serve the
        // file.
        File file = new File(game.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void shareImagesOpensThePublishLinkWithReadableContentUrisAndReportsTheAnswer() throws Exception {
        installPartner("tv.danmaku.bili", 2);
        File first = cacheFile("a.png", "first image");
        File second = cacheFile("b.jpg", "second image");
        ActivityController<ShareTransFormActivity> trampoline = shareImages(first.getPath(), second.getPath());

        // The share's effect is what the trampoline starts, not what the game starts.
        Intent publish = shadowOf(trampoline.get()).getNextStartedActivity();
        assertEquals("bilibili://following/publish?topicV2ID=42", publish.getDataString());
        assertEquals("tv.danmaku.bili", publish.getPackage());
        assertEquals("bilibili://share.transform", publish.getStringExtra("share_return_url"));
        ClipData clip = publish.getClipData();
        assertEquals(2, clip.getItemCount());
        // Index 0 is compared with the first file and index 1 with the second, so this also checks
        // that clip order follows image order.
        for (int i = 0; i < 2; i++) {
            Uri uri = clip.getItemAt(i).getUri();
            assertEquals("com.brimemex.onesdk.qrsl.share-to-follow-file-provider", uri.getAuthority());
            // Reading the URI back through a content resolver checks that the provider serves
            // exactly the bytes written.
            try (InputStream in = game.getContentResolver().openInputStream(uri)) {
                assertArrayEquals(Files.readAllBytes((i == 0 ? first : second).toPath()), in.readAllBytes());
            }
        }

        answer(trampoline, ShareManager.RESULT_SUCCESS, null);
        assertEquals(Collections.singletonList("success"), results);
        // Once the answer is delivered the trampoline has nothing left to wait for and finishes.
        assertTrue(trampoline.get().isFinishing());
    }

    @Test
    public void partnerAnswersFailureWithItsMessageAndAnythingElseAsCancel() throws Exception {
        installPartner("tv.danmaku.bili", 2);
        String image = cacheFile("a.png", "image").getPath();
        // Two separate shares, each with its own trampoline: RESULT_FAILURE reports 100 with the
        // partner's message, and RESULT_CANCEL reports cancel.
        answer(shareImages(image), ShareManager.RESULT_FAILURE, "too many images");
        answer(shareImages(image), ShareManager.RESULT_CANCEL, null);
        assertEquals(Arrays.asList("100:too many images", "cancel"), results);
    }

    @Test
    public void partnerTooOldFailsWithCode100AndOpensNothing() {
        installPartner("tv.danmaku.bili", 1);
        ActivityController<ShareTransFormActivity> trampoline = shareImages();
        // Idling lets any queued main-thread work run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("100:" + game.getString(ResourceIds.StringResources.bili_dynamic_following_version_not_support)), results);
        // With a partner that is too old, the trampoline launches nothing and finishes on its own.
        assertNull(shadowOf(trampoline.get()).getNextStartedActivity());
        assertTrue(trampoline.get().isFinishing());
    }

    @Test
    public void shareSketchSendsTheCardForAResult() {
        installPartner("tv.danmaku.bili", 2);
        ShareManager.shareSketch(game, new ShareRequest.Builder().setType(ShareRequest.TYPE_SECOND)
                .setHeadline("cover").setChannel("content").build(), listener);
        ActivityController<ShareTransFormActivity> trampoline = startTrampoline();

        // A sketch goes out through startActivityForResult with request code 100 instead of a deep
        // link, with the card's fields as extras.
        ShadowActivity.IntentForResult request = shadowOf(trampoline.get()).getNextStartedActivityForResult();
        assertEquals("tv.danmaku.bili.intent.action.FOLLOWING_SHARE", request.intent.getAction());
        assertEquals(100, request.requestCode);
        assertEquals("cover", request.intent.getStringExtra("share_cover_url"));
        assertEquals("content", request.intent.getStringExtra("share_edit_content"));
        assertEquals(ShareRequest.TYPE_SECOND, request.intent.getIntExtra("share_content_type", 0));

        // Feeding back RESULT_VALIDATION_FAILED must reach the listener as code 7 with the fixed
        // message the assertion spells out.
        shadowOf(trampoline.get()).receiveResult(request.intent, ShareManager.RESULT_VALIDATION_FAILED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("7:验证失败"), results);
    }

    @Test
    public void sketchOfAnInvalidTypeFailsWithCode3AndLaunchesNothingWithOrWithoutAListener() {
        // The builder is given no type, which ShareManager rejects. The second call, with a null
        // listener, must not throw and adds nothing to results.
        ShareManager.shareSketch(game, new ShareRequest.Builder().setHeadline("cover").build(), listener);
        ShareManager.shareSketch(game, new ShareRequest.Builder().setHeadline("cover").build(), null);

        assertEquals(Collections.singletonList("3:" + game.getString(ResourceIds.StringResources.bili_dynamic_no_support_type)), results);
        // Nothing was started from the game, so the request is refused before any trampoline runs.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void capabilityAnswersFromThePackageManager() {
        // Nothing is installed yet, so no partner package is found.
        assertFalse(ShareManager.selectInstalledPackage(game));
        installPartner("tv.danmaku.bili", 2);

        assertTrue(ShareManager.selectInstalledPackage(game));
        assertTrue(ShareManager.supportsDynamicShare(game, "tv.danmaku.bili"));
        // A package that is not installed reports no dynamic share support.
        assertFalse(ShareManager.supportsDynamicShare(game, "tv.danmaku.bilibilihd"));
        assertEquals("QRSL", ShareManager.getAppLabel(game));
    }
}
