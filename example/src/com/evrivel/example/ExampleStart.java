/*
 * Plays the user's and the system's part around ExampleGameActivity in one Robolectric test. It
 * starts requested services and activities by hand, taps dialog buttons and registers the partner
 * package. Each backend is a local server from com.evrivel.host. Robolectric's main looper runs
 * queued work only when told, so the test idles it after every step and, for asynchronous SDKs,
 * loops sleep and idle until a flag or a bound is reached. printNatives drains NativeCalls after
 * the steps whose results go to the engine. The shared object store outlives the PinchFace and
 * both COS phases and is stopped after the last of them.
 */
package com.evrivel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bilibili.bplus.followingshare.ShareTransFormActivity;
import com.evrivel.host.ImageUploadServer;
import com.evrivel.host.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowActivity;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import javax.imageio.ImageIO;
import com.evrivel.host.ObjectStoreServer;
import com.evrivel.host.PinchFaceServer;
import java.util.Arrays;
import com.tortatix.vipimsdk.WMKefuSDK;
import com.tortatix.vipimsdk.WMKefuServiceInfo;
import com.evrivel.host.CosConfigServer;
import android.app.AlertDialog;
import android.view.KeyEvent;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.evrivel.host.OneSDKServer;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowAlertDialog;
import android.webkit.WebView;
import com.evrivel.host.ShadowWebPage;
import com.evrivel.host.GameCosServer;
import com.tortatix.activity.media.MediaPickerActivity;
import android.content.ClipData;

/**
 * The start: runs the example game activity under Robolectric (the Android host here), plays the
 * user's and Android's part between the calls, and prints each result the engine receives.
 * Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void run() throws Exception {
        // setup() drives create, start and resume, so onCreate and the lifecycle forwards have run
        // before any scenario below.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();

        game.showFloatingButton();
        // The service has to be built by hand, because Robolectric only records the start request.
        Service service = startNextService();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // Every view the service added to its window manager is clicked. The natives printed next
        // show what those clicks reported to the engine.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            view.performClick();
        }
        printNatives();

        // A known ANDROID_ID is put in place before the device-id calls below run.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        game.requestOaid();
        // This is a single wait of 200 ms, not a poll. It gives the OAID answer time to be posted,
        // and the idle then runs it on the main looper.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        game.printDeviceInfo();

        // The user-term dialogs: the user refuses the SDK dialog, agrees to both pages of the
        // engine's, and the SDK dialog then finds the stored consent; then the overlay.
        game.showUserTerm(false);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "lib_tip_serveTerms_disagreeButton");
        game.openUserTerm();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), "lib_tip_serveTerms_agreeButton");
        tap(dialog.getWindow().getDecorView(), "lib_tip_serveTerms_agreeButton");
        game.showUserTerm(false);
        game.showUserTerm(true);
        // The overlay lives in the activity's own window rather than in a dialog, so its buttons
        // are looked up under the activity's decor view.
        tap(game.getWindow().getDecorView(), "lib_tip_serveTerms_agreeButton");
        tap(game.getWindow().getDecorView(), "lib_tip_serveTerms_agreeButton");

        // A hot update has put the engine's library under the external files folder.
        for (String abi : new String[] {"armeabi-v7a", "arm64-v8a"}) {
            // The file is written for both ABIs so whichever one resolveLibrary looks under finds
            // it. mkdirs runs first because Files.write does not create missing parent folders.
            File lib = new File(game.getExternalFilesDir(null), "Hotta/So/" + abi + "/libUE4.so");
            lib.getParentFile().mkdirs();
            Files.write(lib.toPath(), new byte[] {0x7f, 'E', 'L', 'F'});
        }
        game.loadEngineLibrary();

        // The partner app is another program on the device: installed, it reads the shared image
        // through the content URI and answers with its deep link, then takes a card for a result.
        installPartnerApp(game);
        // A 4×3 image in the cache folder; the same file is shared and later uploaded.
        File image = new File(game.getCacheDir(), "outfit.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", image);
        game.shareToFeed(new String[] {image.getPath()});
        ActivityController<ShareTransFormActivity> trampoline = startTrampoline(game);
        Intent publish = shadowOf(trampoline.get()).getNextStartedActivity();
        // The shared image travels as the first ClipData item's URI, and reading it through the
        // content resolver shows it is readable from outside.
        Uri uri = publish.getClipData().getItemAt(0).getUri();
        try (InputStream in = game.getContentResolver().openInputStream(uri)) {
            System.out.println("partner app opens " + publish.getDataString() + ", reads " + in.readAllBytes().length + " bytes of " + uri);
        }
        // The partner app's answer arrives as a new intent carrying share_result 1. The idle then
        // lets the listener print it.
        trampoline.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bilibili://share.transform")).putExtra("share_result", 1));
        shadowOf(Looper.getMainLooper()).idle();
        game.shareCard();
        trampoline = startTrampoline(game);
        ShadowActivity.IntentForResult request = shadowOf(trampoline.get()).getNextStartedActivityForResult();
        System.out.println("partner app receives " + request.intent.getAction() + " and is left without sharing");
        // A result code of 0 is Activity.RESULT_CANCELED, and the data is null: the partner app
        // left without sharing.
        shadowOf(trampoline.get()).receiveResult(request.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();

        // uploadImage returns only when its upload has ended, so the server can be stopped right
        // after the call.
        ImageUploadServer uploadServer = new ImageUploadServer().start().route("api.vc.bilibili.com");
        game.uploadImage(image);
        uploadServer.stop();

        ObjectStoreServer store = new ObjectStoreServer().start();
        PinchFaceServer pinchFace = new PinchFaceServer(store);
        // Tag 1 matches the tag list that pinchFace uploads with.
        pinchFace.addTag(1, "cute");
        File front = new File(game.getCacheDir(), "front.png");
        File side = new File(game.getCacheDir(), "side.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", front);
        ImageIO.write(new BufferedImage(32, 40, BufferedImage.TYPE_INT_RGB), "png", side);
        game.pinchFace(pinchFace.url(), Arrays.asList(front.getPath(), side.getPath()));
        // The chain has no done flag, so this waits a fixed 100 rounds of 20 ms, about 2 s, idling
        // the looper each round.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        game.chat();
        shadowOf(Looper.getMainLooper()).idle();
        printNatives();

        // the customer service's operators make Ann a VIP; her agent comes on duty and answers
        WMKefuSDK.addVip("ann", new WMKefuServiceInfo("agent-mia", "Mia", 3, "calm", "", 0, 0));
        WMKefuSDK.setOnDuty("agent-mia", true);
        game.kefu("agent-mia");
        WMKefuSDK.agentReplies("ann", "Let me check it for you.");
        shadowOf(Looper.getMainLooper()).idle();
        printNatives();

        CosConfigServer cosConfig = new CosConfigServer(store);
        // The rule is for the screenshot folder, the same folder that cosUploadAndDownload uses.
        cosConfig.putRule("screenshot", "1", 1, "");
        game.cosUploadAndDownload(cosConfig.domain());
        // This polls at most 500 × 10 ms, about 5 s, and stops as soon as cosDone is set.
        for (int i = 0; i < 500 && !game.cosDone; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The game's COS manager: the player allows storage and picks two images in the system's picker.
        new GameCosServer(store).putRule("albumPicture", 0, 0, "");
        // Storage permissions are granted before the pick starts.
        shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.cosManagerPickAndDownload();
        // The picker is built from the intent the game started, as the system would start it.
        ActivityController<MediaPickerActivity> picker = Robolectric.buildActivity(MediaPickerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // Two items, front then side, so the uploaded URLs follow that order and urls[0] is the
        // front image.
        ClipData choice = ClipData.newRawUri("", Uri.fromFile(front));
        choice.addItem(new ClipData.Item(Uri.fromFile(side)));
        Intent answer = new Intent();
        answer.setClipData(choice);
        // This answers the picker's own request for a result with RESULT_OK and both images.
        shadowOf(picker.get()).receiveResult(shadowOf(picker.get()).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, answer);
        for (int i = 0; i < 500 && !game.cosManagerDone; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        store.stop();

        OneSDKServer oneSDKServer = new OneSDKServer().start();
        // The id and key registered here are the same ones passed to initOneSDK.
        oneSDKServer.addApp(1001, "key1001");
        OneSDKFramework framework = OneSDKFramework.getInstance();
        game.initOneSDK(1001, "key1001");
        settle(framework::isInitialized);
        // The run's setting: the OneSDK server is the stand-in on this machine.
        DownloadParams.setServerUrl(oneSDKServer.url());
        // The server URL was set after init had settled and before login, so login and the later
        // calls go to the local server.
        game.loginOneSDK();
        settle(framework::isLoggedIn);
        game.useOneSDK();
        // This waits until the server holds an order and channel user info for the logged-in user.
        settle(() -> !oneSDKServer.orders().isEmpty() && oneSDKServer.channelUserInfo(framework.getUserId2()) != null);
        // An extra 500 ms by wall clock gives late callbacks time to print. settle still caps the
        // wait at 10 s.
        long answered = System.currentTimeMillis() + 500;
        settle(() -> System.currentTimeMillis() > answered);
        System.out.println("OneSDK server keeps: orders " + oneSDKServer.orders().keySet()
            + ", channel user info " + oneSDKServer.channelUserInfo(framework.getUserId2()));
        game.logoutOneSDK();
        settle(() -> !framework.isLoggedIn());
        // The Back press goes through the game's onKeyDown, so the SDK can show its exit dialog.
        // Clicking the negative button then closes it.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("exit dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        oneSDKServer.stop();

        game.openWebPage(ShadowWebPage.pageUrl(game, "survey"));
        WebView page = ShadowWebPage.latest();
        System.out.println("page got (getDeviceInfo): " + ShadowWebPage.call(page, "getDeviceInfo", "{}"));
        System.out.println("page got (share): " + ShadowWebPage.call(page, "share", "{\"title\":\"news\"}"));
        System.out.println("page got (getLoginData): " + ShadowWebPage.call(page, "custom", "{\"type\":\"getLoginData\",\"data\":{}}"));
        System.out.println("page got (createVideoPlayer): " + ShadowWebPage.call(page, "createVideoPlayer",
                "{\"type\":0,\"url\":\"rtmp://127.0.0.1/live\",\"autoPlay\":true,\"width\":160,\"height\":90}"));
        System.out.println("page got: " + ShadowWebPage.awaitNative("onVideoPlayerEvent"));
        // The finished-surveys message reaches the survey listener with s1 and a1, and close
        // reaches the close listener in openWebPage.
        ShadowWebPage.send(page, "{\"funcname\":\"custom\",\"data\":{\"type\":\"finished-surveys\",\"data\":{\"survey_id\":\"s1\",\"answerId\":\"a1\"}}}");
        ShadowWebPage.send(page, "{\"funcname\":\"close\"}");

        // Tearing down through the controller runs the remaining lifecycle forwards to the end.
        controller.pause().stop().destroy();
    }

    /**
     * Starts the service the game asked for, as Android would.
     */
    private static Service startNextService() throws Exception {
        // The next service start request is taken from the application's queue. The class is
        // loaded from the intent's explicit component name.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // The service is created, then started with flags 0 and start id 1, as the system would do
        // once.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /**
     * The meta-data sits on applicationInfo, which is where a package manager exposes it for the
     * installed package.
     */
    private static void installPartnerApp(Context context) {
        PackageInfo partner = new PackageInfo();
        partner.packageName = "tv.danmaku.bili";
        partner.applicationInfo = new ApplicationInfo();
        partner.applicationInfo.packageName = partner.packageName;
        partner.applicationInfo.metaData = new Bundle();
        partner.applicationInfo.metaData.putInt("tv.danmaku.bili_dynamic_share_version", 2);
        shadowOf(context.getPackageManager()).installPackage(partner);
    }

    /**
     * Starts the share activity the game asked for, as Android would.
     */
    private static ActivityController<ShareTransFormActivity> startTrampoline(ExampleGameActivity game) {
        // Builds and starts the activity from the next intent the game started, so each share call
        // needs its own trampoline.
        return Robolectric.buildActivity(ShareTransFormActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /**
     * Clearing after printing means each printout lists only the calls made since the previous
     * one.
     */
    private static void printNatives() {
        for (NativeCalls.Call call : NativeCalls.all()) {
            System.out.println("engine received: " + call);
        }
        NativeCalls.clear();
    }

    /**
     * Prints the title and the start of the text on screen, then taps the button, as the user would.
     */
    private static void tap(View root, String id) {
        TextView title = root.findViewById(root.getResources().getIdentifier("lib_tip_title_text", "id", root.getContext().getPackageName()));
        TextView text = root.findViewById(root.getResources().getIdentifier("lib_tip_textview", "id", root.getContext().getPackageName()));
        String shown = text.getText().toString().replace('\u00a0', ' ').replaceAll("\\s+", " ").trim();
        System.out.println("shown: " + title.getText() + ": " + shown.substring(0, Math.min(40, shown.length())) + "...");
        System.out.println("user taps " + id);
        root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName())).performClick();
        // Idling after the click runs the work the click handlers posted before the next step
        // begins.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread's work as it comes until done (at most 10 s), as the engine waits for
     * an answer.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before every round, so a condition that is already true returns
        // at once. After at most 500 rounds of 20 ms, about 10 s, the method returns quietly
        // whether or not the condition was met.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
