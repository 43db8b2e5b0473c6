package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.framework.base.ad.oaid.MiitSDKWrapper;
import com.brimemex.framework.base.ad.oaid.OnGetOaidListener;
import com.brimemex.pinchface.PinchFaceSDK;
import com.brimemex.pinchface.open.PinchFaceConfig;
import com.brimemex.pinchface.open.PinchFaceException;
import com.brimemex.pinchface.open.callback.PFResponseCallback;
import com.brimemex.pinchface.open.type.FaceDataType;
import com.brimemex.pinchface.open.type.Gender;
import com.brimemex.qrsl.activity.FloatingButtonService;

import java.util.Arrays;
import java.util.List;

/**
 * The engine's part, and no more: a game activity that calls the project's entry points as the
 * engine would and prints what comes back. Each part joins it as it comes in.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("app name from the packaged resources: " + getString(ResourceIds.StringResources.app_name));
    }

    /**
     * Asks for the overlay button whose click reports a logout to the engine.
     */
    public void showFloatingButton() {
        startService(new Intent(this, FloatingButtonService.class));
    }

    /**
     * Asks the OAID SDK for the device's ids.
     */
    public void requestOaid() {
        System.out.println("OAID supported: " + MiitSDKWrapper.getInstance().ifSupportMiitDevice(this));
        MiitSDKWrapper.getInstance().initMiitSDK(this, new OnGetOaidListener() {
            @Override
            public void onOaidListener(String result) {
                System.out.println("OAID answer: " + result);
            }
        });
    }

    /**
     * Starts PinchFace against the given backend, uploads a face from two images, then asks for
     * the newest faces and the tags.
     */
    public void pinchFace(String baseUrl, final List<String> imagePaths) {
        PinchFaceSDK.setBaseUrl(baseUrl);
        PinchFaceSDK.updateUserInfo("uid", "example-user");
        PinchFaceSDK.updateRoleInfo("roleId", "example-role");
        PinchFaceConfig config = new PinchFaceConfig();
        config.setPfInitCallback(() -> {
            System.out.println("PinchFace started, version " + PinchFaceSDK.sdkVersion());
            PinchFaceSDK.upload(imagePaths, "warrior", Arrays.asList(1), Gender.FEMALE, "first face",
                    printing("PinchFace upload", () -> {
                        PinchFaceSDK.queryListWithDataType(FaceDataType.NEWEST, Gender.FEMALE, 1, 10, printing("PinchFace newest", null));
                        PinchFaceSDK.getTagList(printing("PinchFace tags", null));
                    }));
        });
        PinchFaceSDK.startWithConfig(this, config);
    }

    private static PFResponseCallback<String> printing(final String what, final Runnable next) {
        return new PFResponseCallback<String>() {
            @Override
            public void onSucceed(String json) {
                System.out.println(what + ": " + json);
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onFailure(PinchFaceException error) {
                System.out.println(what + " failed: " + error.getMessage());
            }
        };
    }
}
