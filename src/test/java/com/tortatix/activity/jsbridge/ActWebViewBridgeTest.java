/*
 * Drives a Robolectric activity's web page through its JS bridge with ShadowWebPage.call and
 * checks the JSON answer each action gives back. Every test builds a fresh page through open().
 * Its host callback records each action the bridge forwards in hostActions and answers with a
 * fixed role map. tearDown releases OneSDKActivityAdapter and stops any local ObjectStoreServer,
 * so nothing carries over to the next test. Answers carry a numeric code, which the tests show as
 * 0 on success, -1 for an unknown action and -3 for a failed ajax request.
 */
package com.tortatix.activity.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.brimemex.qrsl.activity.OneSDKActivityAdapter;
import com.evrivel.host.ObjectStoreServer;
import com.evrivel.host.ShadowWebPage;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;
import com.tortatix.activity.utils.HashUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActWebViewBridgeTest {

    /**
     * Raw JS payloads the bridge forwards to the host, in arrival order, so index 0 is the first
     * forwarded action.
     */
    private final List<String> hostActions = new ArrayList<>();
    private Activity activity;
    /**
     * Set only by tests that need an HTTP endpoint and null otherwise, which is why tearDown
     * checks it before stopping.
     */
    private ObjectStoreServer server;

    @After
    public void tearDown() {
        OneSDKActivityAdapter.release();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds and sets up a new activity and keeps it for checks on its package, orientation and
     * started intents. The host callback answers every forwarded action with {"role":"r1"}, which
     * the share test reads back as result.role.
     */
    private WebView open() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return ShadowWebPage.open(activity, (jsContent, callBack) -> {
            hostActions.add(jsContent);
            HashMap<String, Object> answer = new HashMap<>();
            answer.put("role", "r1");
            callBack.onResultMap(answer);
        });
    }

    @Test
    public void ajaxIsSentSignedWithTheKeyOfItsAppId() throws Exception {
        server = new ObjectStoreServer().start();
        // Echoes the raw query string back as {"query":...}, so the test sees exactly what the
        // bridge appended to the URL.
        server.handle("/api", exchange -> {
            byte[] body = ("{\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        WebView page = open();
        String answer = ShadowWebPage.call(page, "ajax", "{\"url\":\"" + server.url() + "/api\",\"method\":\"GET\","
                + "\"signatureKey\":\"YOUR_APP_ID\",\"params\":{\"a\":\"1\"}}");
        String query = new JSONObject(answer).getString("query");
        // Pulls the timestamp digits out of the query. For example, "a=1&t=123&sign=..." gives
        // "123", so the expected sign is rebuilt from the same t the bridge used.
        String t = query.replaceAll(".*t=(\\d+).*", "$1");
        // The expected sign is the MD5 of "a=1&t=" plus the timestamp, with the key that belongs
        // to the given signatureKey appended directly after it.
        assertTrue(query, query.contains("sign=" + HashUtils.md5("a=1&t=" + t + "YOUR_APP_KEY")));

        // With the server stopped the second request cannot connect, and the bridge reports that
        // as code -3 in its answer rather than throwing.
        server.stop();
        String failed = ShadowWebPage.call(page, "ajax", "{\"url\":\"" + server.url() + "/api\",\"method\":\"GET\"}");
        assertEquals(-3, new JSONObject(failed).getInt("code"));
    }

    @Test
    public void shareAndCustomActionsReachTheHostAndItsAnswerReachesThePage() throws Exception {
        WebView page = open();
        String answer = ShadowWebPage.call(page, "share", "{\"title\":\"t\"}");
        assertEquals("r1", new JSONObject(answer).getJSONObject("result").getString("role"));
        ShadowWebPage.call(page, "custom", "{\"type\":\"bindRole\",\"data\":{}}");
        // share is forwarded with funcname "share", while a custom action is forwarded with its
        // type nested under data.
        assertEquals("share", new JSONObject(hostActions.get(0)).getString("funcname"));
        assertEquals("bindRole", new JSONObject(hostActions.get(1)).getJSONObject("data").getString("type"));

        // getLoginData reads the user set through GameUserInfoHolder back as uid and roleId. After
        // the holder is set to null, the same call answers with an empty result object, not an
        // error code.
        GameUserInfoHolder.getInstance().setGameUserInfoBean(activity, new GameUserInfo("u7", "r7"));
        JSONObject login = new JSONObject(ShadowWebPage.call(page, "custom", "{\"type\":\"getLoginData\",\"data\":{}}"));
        assertEquals("u7", login.getJSONObject("result").getString("uid"));
        assertEquals("r7", login.getJSONObject("result").getString("roleId"));
        GameUserInfoHolder.getInstance().setGameUserInfoBean(activity, null);
        String signedOut = ShadowWebPage.call(page, "custom", "{\"type\":\"getLoginData\",\"data\":{}}");
        assertEquals(0, new JSONObject(signedOut).getJSONObject("result").length());
    }

    @Test
    public void pageValuesAreKeptAndPageUtilitiesAnswer() throws Exception {
        WebView page = open();
        ShadowWebPage.call(page, "database", "{\"action\":\"set\",\"key\":\"level\",\"value\":\"7\"}");
        String read = ShadowWebPage.call(page, "database", "{\"action\":\"get\",\"key\":\"level\"}");
        assertEquals("7", new JSONObject(read).getJSONObject("result").getString("value"));

        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        // clearCookie answers code 0, and afterwards the cookie store has nothing for the URL
        // whose cookie was set just before.
        assertEquals(0, new JSONObject(ShadowWebPage.call(page, "clearCookie", "{}")).getInt("code"));
        assertEquals(null, CookieManager.getInstance().getCookie("http://127.0.0.1/"));

        String device = ShadowWebPage.call(page, "getDeviceInfo", "{}");
        assertEquals(activity.getPackageName(), new JSONObject(device).getJSONObject("result").getString("packageName"));

        ShadowWebPage.call(page, "safariOpen", "{\"url\":\"http://127.0.0.1/news\"}");
        // safariOpen starts an activity whose intent data is the given URL, which the
        // application's shadow captures.
        Intent browser = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/news", browser.getDataString());

        // send pushes the message without reading an answer. Orientation 1 becomes
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE on the activity.
        ShadowWebPage.send(page, "{\"funcname\":\"screenRotate\",\"data\":{\"orientation\":1}}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void unknownActionAnswersMinusOne() throws Exception {
        String answer = ShadowWebPage.call(open(), "noSuchAction", "{}");
        assertEquals(-1, new JSONObject(answer).getInt("code"));
    }
}
