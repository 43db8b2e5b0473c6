package com.brimemex.onesdk.onesdkcore.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.evrivel.host.OneSDKServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OneSDKFrameworkTest {

    /**
     * Records what OneSDK answers the game, one line per callback.
     */
    static class Answers implements IOneSDKAPICallback.IInitCallback, IOneSDKAPICallback.ILoginCallback,
            IOneSDKAPICallback.ILogoutCallback, IOneSDKAPICallback.IPayCallback {
        final List<String> lines = new ArrayList<>();

        public void onInitSucceed() { lines.add("init"); }
        public void onInitFailed(String msg) { lines.add("initFailed:" + msg); }
        public void onLoginSucceed(String userId, String token) { lines.add("login:" + userId + ":" + token); }
        public void onLoginFailed(String msg) { lines.add("loginFailed:" + msg); }
        public void onLoginCancelled() { lines.add("loginCancelled"); }
        public void onLogoutSucceed() { lines.add("logout"); }
        public void onLogoutFailed(String msg) { lines.add("logoutFailed:" + msg); }
        public void onPaySucceed(String orderId) { lines.add("paid:" + orderId); }
        public void onPayFailed(String orderId, String msg) { lines.add("payFailed:" + orderId + ":" + msg); }
        public void onPayCancelled(String orderId) { lines.add("payCancelled:" + orderId); }
        public void onPayUnkown(String orderId, String msg) { lines.add("payUnknown:" + orderId + ":" + msg); }

        /**
         * Runs the main looper until the given number of answers came, and returns the last.
         */
        String await(int count) throws InterruptedException {
            for (int i = 0; i < 1000 && lines.size() < count; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(lines.toString(), count, lines.size());
            return lines.get(count - 1);
        }
    }

    final OneSDKFramework framework = OneSDKFramework.getInstance();
    final OneSDKChannel channel = (OneSDKChannel) framework.getChannelBase();
    final Answers answers = new Answers();
    OneSDKServer server;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new OneSDKServer().start();
        server.addApp(1001, "key1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        clearThrottle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each action is refused within 2 s of the last one of its kind; tests follow each other faster.
     */
    void clearThrottle() throws Exception {
        Field times = OneSDKFramework.class.getDeclaredField("lastCallTimes");
        times.setAccessible(true);
        ((Map<?, ?>) times.get(framework)).clear();
    }

    void init(int appId, String appKey) {
        framework.init(appId, appKey, answers, answers, answers);
    }

    /**
     * Init without the splash (its orientation is undefined), with the server stand-in as the
     * OneSDK server, then login.
     */
    String initAndLogin(String appKey) throws Exception {
        activity.getResources().getConfiguration().orientation = Configuration.ORIENTATION_UNDEFINED;
        init(1001, appKey);
        assertEquals("init", answers.await(1));
        DownloadParams.setServerUrl(server.url());
        framework.login();
        return answers.await(2);
    }

    @Test
    public void initShowsTheSplashStartsAnalyticsAndSucceeds() throws Exception {
        init(1001, "key1001");
        assertEquals("init", answers.await(1));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(InnerAnalyticsAPI.getInstance().events().contains("logStartSDK"));
        assertTrue(framework.isInitialized());
        assertEquals("http://127.0.0.1:8580", DownloadParams.getServerUrl());
    }

    @Test
    public void initWithAnEmptyKeyOrWithoutConfigFileFails() throws Exception {
        init(1001, "");
        assertEquals("initFailed:initFail", answers.await(1));
        clearThrottle();
        init(1002, "key1002");
        assertEquals("initFailed:initFail", answers.await(2));
    }

    @Test
    public void loginGivesTheAccountThatTheServerMade() throws Exception {
        String login = initAndLogin("key1001");
        assertEquals("login:" + framework.getUserId2() + ":" + framework.getToken2(), login);
        assertTrue(framework.getUserId2().startsWith("10000"));
        assertTrue(framework.isLoggedIn());
    }

    @Test
    public void loginThatTheServerRefusesFails() throws Exception {
        assertEquals("loginFailed:OneSDKChannelLoginFail：msg = bad sign\terrorCode = 2", initAndLogin("wrong"));
    }

    @Test
    public void logoutAndTheChannelsOwnLogoutReachTheGame() throws Exception {
        initAndLogin("key1001");
        framework.logout();
        assertEquals("logout", answers.await(3));
        clearThrottle();
        framework.login();
        answers.await(4);
        framework.onLogoutSuccess();
        assertEquals("logout", answers.await(5));
        assertTrue(!framework.isLoggedIn());
    }
}
