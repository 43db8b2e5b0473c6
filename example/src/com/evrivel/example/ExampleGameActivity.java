package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.framework.base.ad.oaid.MiitSDKWrapper;
import com.brimemex.framework.base.ad.oaid.OnGetOaidListener;
import com.brimemex.qrsl.activity.FloatingButtonService;
import com.brimemex.qrsl.activity.OneSDKActivityAdapter;

import java.util.HashMap;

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
     * Opens a survey page; the game answers the page's custom actions with its role name.
     */
    public void openWebPage(String url) {
        OneSDKActivityAdapter.init((jsContent, callBack) -> {
            System.out.println("web page asked the game: " + jsContent);
            HashMap<String, Object> answer = new HashMap<>();
            answer.put("roleName", "example");
            callBack.onResultMap(answer);
        });
        OneSDKActivityAdapter.showSurveyUrl(this, url, () -> System.out.println("web page closed"),
                (surveyId, answerId) -> System.out.println("survey finished: " + surveyId + " " + answerId));
    }
}
