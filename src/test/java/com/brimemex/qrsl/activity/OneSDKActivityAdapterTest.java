/*
 * Exercises OneSDKActivityAdapter's web bridge through ShadowWebPage, which builds page URLs,
 * reports the latest WebView and delivers JSON messages as a page script would. The first test
 * opens a survey dialog and checks three page messages: a finished-survey message reaching the
 * survey callback, a request that opens a second WebView, and a close that dismisses the dialog
 * and fires the close callback. The second test attaches the bridge to a WebView the caller
 * created and queries device information through it. Adapter state is static, so it is released
 * after every test.
 */
package com.brimemex.qrsl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.evrivel.host.ShadowWebPage;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneSDKActivityAdapterTest {

    /**
     * Records callback calls as strings, so one toString comparison checks both which callbacks
     * fired and their order.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // init and the pages it opens are static state; without release, one test's listener and
        // pages would carry over into the next.
        OneSDKActivityAdapter.release();
    }

    @Test
    public void surveyPageReportsItsAnswerAndClosesAndOpensASecondPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener ignores every action; these tests only observe the adapter's own handling
        // of the messages.
        OneSDKActivityAdapter.init(new ActivitySDK.OnJsActionListener() {
            @Override
            public void onJsAction(String jsContent, ResultCallBack callBack) {
            }
        });
        String url = ShadowWebPage.pageUrl(activity, "survey");
        OneSDKActivityAdapter.showSurveyUrl(activity, url, () -> events.add("closed"),
                (surveyId, answerId) -> events.add("survey " + surveyId + " " + answerId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = ShadowWebPage.latest();
        assertTrue(dialog.isShowing());
        assertEquals(url, Shadows.shadowOf(page).getLastLoadedUrl());

        // A "custom" message whose inner type is finished-surveys carries survey_id and answerId.
        // They reach the survey callback as "s1" and "a9" without closing the dialog.
        ShadowWebPage.send(page, "{\"funcname\":\"custom\",\"data\":{\"type\":\"finished-surveys\",\"data\":{\"survey_id\":\"s1\",\"answerId\":\"a9\"}}}");
        assertEquals("[survey s1 a9]", events.toString());

        String second = ShadowWebPage.pageUrl(activity, "second");
        // openNativeWebview creates a new WebView loading the given URL. assertNotSame shows the
        // first page was not reused.
        ShadowWebPage.send(page, "{\"funcname\":\"openNativeWebview\",\"data\":{\"url\":\"" + second + "\"}}");
        WebView secondPage = ShadowWebPage.latest();
        assertNotSame(page, secondPage);
        assertEquals(second, Shadows.shadowOf(secondPage).getLastLoadedUrl());

        // The close message is sent from the first page and dismisses the dialog. The close
        // callback fires after the earlier survey callback, as the list order shows.
        ShadowWebPage.send(page, "{\"funcname\":\"close\"}");
        assertFalse(dialog.isShowing());
        assertEquals("[survey s1 a9, closed]", events.toString());
    }

    @Test
    public void theGamesOwnWebViewGetsTheBridge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDKActivityAdapter.init((jsContent, callBack) -> { });
        WebView own = new WebView(activity);
        // A WebView the adapter did not create answers bridge calls only once it is handed over
        // here.
        OneSDKActivityAdapter.setUniWebView(own);
        String answer = ShadowWebPage.call(own, "getDeviceInfo", "{}");
        // The answer is JSON text; only the packageName field is checked, as a raw substring, and
        // the full answer is the failure message.
        assertTrue(answer, answer.contains("\"packageName\":\"" + activity.getPackageName() + "\""));
    }
}
