package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.qrsl.activity.FloatingButtonService;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.config.AppConfig;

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
     * Set once the COS round trip has answered.
     */
    public volatile boolean cosDone;

    /**
     * Initializes the COS SDK against the given config server, uploads an image to a private
     * bucket and downloads it back by its URL.
     */
    public void cosUploadAndDownload(String domain) {
        AppConfig appConfig = new AppConfig();
        appConfig.setAppId("example-game");
        System.out.println("cos init: " + CosManager.getInstance().initAppConfig(this, appConfig));
        CosManager.getInstance().setDomain(domain);
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        UploadRequestParam upload = new UploadRequestParam.Builder("player-1", "").setBusinessFolder("screenshot").build();
        CosManager.getInstance().uploadImage(this, upload, image, new CosTaskCallBack<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                System.out.println("cos upload: " + result.accessUrl + " " + result.jsonInfo);
                DownloadRequestParam download = new DownloadRequestParam.Builder("", "").setUid("player-1")
                        .setBusinessFolder("screenshot").setBucketAcl(1).build();
                CosManager.getInstance().downloadBytes(ExampleGameActivity.this, download, result.accessUrl, "", new CosTaskCallBack<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        System.out.println("cos download: " + bytes.length + " bytes, same as uploaded: " + java.util.Arrays.equals(image, bytes));
                        cosDone = true;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        System.out.println("cos download failed: " + code + " " + msg);
                        cosDone = true;
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                System.out.println("cos upload failed: " + code + " " + msg);
                cosDone = true;
            }
        });
    }
}
