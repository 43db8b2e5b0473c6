package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.fatigue.util.DeviceInfo;
import com.brimemex.fatigue.util.UriFileUtil;
import com.brimemex.framework.base.ad.oaid.MiitSDKWrapper;
import com.brimemex.framework.base.ad.oaid.OnGetOaidListener;
import com.brimemex.qrsl.activity.FloatingButtonService;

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
     * Prints what the device and the package tell, and where a picked image file lies.
     */
    public void printDeviceInfo() {
        System.out.println("device: " + DeviceInfo.getDeviceModel() + ", Android " + DeviceInfo.getOsVersion()
                + ", app " + DeviceInfo.getVersionName(this) + " (" + DeviceInfo.getVersionCode(this) + ")"
                + ", uuid " + DeviceInfo.getDeviceUuid(this) + ", oaid " + DeviceInfo.getOaid(this));
        File image = UriFileUtil.createImageFile(this);
        System.out.println("image file " + image.getName() + " resolves to " + UriFileUtil.getPathFromUri(this, Uri.fromFile(image)));
    }
}
