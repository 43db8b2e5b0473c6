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
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();

        game.showFloatingButton();
        Service service = startNextService();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            view.performClick();
        }
        printNatives();

        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        game.requestOaid();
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
        tap(game.getWindow().getDecorView(), "lib_tip_serveTerms_agreeButton");
        tap(game.getWindow().getDecorView(), "lib_tip_serveTerms_agreeButton");

        // A hot update has put the engine's library under the external files folder.
        for (String abi : new String[] {"armeabi-v7a", "arm64-v8a"}) {
            File lib = new File(game.getExternalFilesDir(null), "Hotta/So/" + abi + "/libUE4.so");
            lib.getParentFile().mkdirs();
            Files.write(lib.toPath(), new byte[] {0x7f, 'E', 'L', 'F'});
        }
        game.loadEngineLibrary();

        // The partner app is another program on the device: installed, it reads the shared image
        // through the content URI and answers with its deep link, then takes a card for a result.
        installPartnerApp(game);
        File image = new File(game.getCacheDir(), "outfit.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", image);
        game.shareToFeed(new String[] {image.getPath()});
        ActivityController<ShareTransFormActivity> trampoline = startTrampoline(game);
        Intent publish = shadowOf(trampoline.get()).getNextStartedActivity();
        Uri uri = publish.getClipData().getItemAt(0).getUri();
        try (InputStream in = game.getContentResolver().openInputStream(uri)) {
            System.out.println("partner app opens " + publish.getDataString() + ", reads " + in.readAllBytes().length + " bytes of " + uri);
        }
        trampoline.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bilibili://share.transform")).putExtra("share_result", 1));
        shadowOf(Looper.getMainLooper()).idle();
        game.shareCard();
        trampoline = startTrampoline(game);
        ShadowActivity.IntentForResult request = shadowOf(trampoline.get()).getNextStartedActivityForResult();
        System.out.println("partner app receives " + request.intent.getAction() + " and is left without sharing");
        shadowOf(trampoline.get()).receiveResult(request.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();

        ImageUploadServer uploadServer = new ImageUploadServer().start().route("api.vc.bilibili.com");
        game.uploadImage(image);
        uploadServer.stop();

        ObjectStoreServer store = new ObjectStoreServer().start();
        PinchFaceServer pinchFace = new PinchFaceServer(store);
        pinchFace.addTag(1, "cute");
        File front = new File(game.getCacheDir(), "front.png");
        File side = new File(game.getCacheDir(), "side.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", front);
        ImageIO.write(new BufferedImage(32, 40, BufferedImage.TYPE_INT_RGB), "png", side);
        game.pinchFace(pinchFace.url(), Arrays.asList(front.getPath(), side.getPath()));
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
        cosConfig.putRule("screenshot", "1", 1, "");
        game.cosUploadAndDownload(cosConfig.domain());
        for (int i = 0; i < 500 && !game.cosDone; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The game's COS manager: the player allows storage and picks two images in the system's picker.
        new GameCosServer(store).putRule("albumPicture", 0, 0, "");
        shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.cosManagerPickAndDownload();
        ActivityController<MediaPickerActivity> picker = Robolectric.buildActivity(MediaPickerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ClipData choice = ClipData.newRawUri("", Uri.fromFile(front));
        choice.addItem(new ClipData.Item(Uri.fromFile(side)));
        Intent answer = new Intent();
        answer.setClipData(choice);
        shadowOf(picker.get()).receiveResult(shadowOf(picker.get()).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, answer);
        for (int i = 0; i < 500 && !game.cosManagerDone; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        store.stop();

        controller.pause().stop().destroy();
    }

    /**
     * Starts the service the game asked for, as Android would.
     */
    private static Service startNextService() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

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
        return Robolectric.buildActivity(ShareTransFormActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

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
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
