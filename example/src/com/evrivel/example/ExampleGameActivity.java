package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.bilibili.bplus.followingshare.ShareListener;
import com.bilibili.bplus.followingshare.ShareManager;
import com.bilibili.bplus.followingshare.api.ImageUploader;
import com.bilibili.bplus.followingshare.api.entity.ImageInfo;
import com.bilibili.bplus.followingshare.api.entity.NamedValue;
import com.bilibili.bplus.followingshare.api.entity.ShareInfo2;
import com.bilibili.bplus.followingshare.api.entity.ShareRequest;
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
     * Shares images to the partner app's feed, after asking whether it can take them.
     */
    public void shareToFeed(String[] images) {
        System.out.println("partner app can take shares: " + ShareManager.selectInstalledPackage(this)
                + ", shared as: " + ShareManager.getAppLabel(this));
        ShareManager.share(this, new ShareInfo2.Builder().setTitle("My new outfit").setImages(images).build(),
                printer("share images"), new NamedValue("client-id", "client-secret"));
    }

    /**
     * Shares a card to the partner app's feed.
     */
    public void shareCard() {
        ShareManager.shareSketch(this, new ShareRequest.Builder().setType(ShareRequest.TYPE_FIRST)
                .setHeadline("Season finale").build(), printer("share card"));
    }

    public void uploadImage(File image) {
        ImageInfo info = ImageUploader.upload(image, "file_up", null);
        System.out.println("upload image: " + (info == null ? null : info.imageUrl + " " + info.imageWidth + "x" + info.imageHeight));
    }

    private static ShareListener printer(final String job) {
        return new ShareListener() {
            @Override
            public void onShareSuccess() {
                System.out.println(job + ": success");
            }

            @Override
            public void onShareCancel() {
                System.out.println(job + ": cancel");
            }

            @Override
            public void onShareFailed(int errCode, String message) {
                System.out.println(job + ": failed " + errCode + " " + message);
            }
        };
    }
}
