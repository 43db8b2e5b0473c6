/*
 * Drives the framework through init, login, logout, payment, purchase, role reports, common
 * functions, channel user info and restart. It runs against a server that setUp starts with app
 * 1001 and key "key1001" and that tearDown stops. Every outcome reaches the game through one
 * Answers object as a line of text, and tests wait for the n-th line by running the main looper.
 * The framework refuses a repeat of an action within 2 s, so setUp and the tests clear its
 * lastCallTimes map by reflection before repeating one. Most tests start with initAndLogin, which
 * points the framework at the server only once init has answered.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;

import com.brimemex.onefunction.open.sub.FatigueAPI;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcommon.onesdkchannel.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.evrivel.host.OneSDKServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
            // Waits up to about 10 s (1000 × 10 ms); the assert then fails, showing the lines
            // seen, if fewer than count arrived or if more had already arrived.
            for (int i = 0; i < 1000 && lines.size() < count; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(lines.toString(), count, lines.size());
            return lines.get(count - 1);
        }
    }

    final OneSDKFramework framework = OneSDKFramework.getInstance();
    /**
     * The framework's own channel, cast so tests can script store answers and read its role
     * reports.
     */
    final OneSDKChannel channel = (OneSDKChannel) framework.getChannelBase();
    final Answers answers = new Answers();
    OneSDKServer server;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new OneSDKServer().start();
        server.addApp(1001, "key1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test gets a freshly set-up activity for the manager API and the framework's
        // dialogs.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        clearThrottle();
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the player marked in the reminder test so later payments go straight through.
        FatigueAPI.setPlayer(0, 0);
    }

    /**
     * Each action is refused within 2 s of the last one of its kind; tests follow each other faster.
     */
    void clearThrottle() throws Exception {
        // lastCallTimes is private; clearing it lets the next call of any kind through at once.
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
        // With the activity's own orientation the splash appears as a dialog.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(InnerAnalyticsAPI.getInstance().events().contains("logStartSDK"));
        assertTrue(framework.isInitialized());
        // The address init leaves as the server; the login helper replaces it with the test
        // server's URL.
        assertEquals("http://127.0.0.1:8580", DownloadParams.getServerUrl());
    }

    @Test
    public void initWithAnEmptyKeyOrWithoutConfigFileFails() throws Exception {
        // An empty key fails init with the message "initFail".
        init(1001, "");
        assertEquals("initFailed:initFail", answers.await(1));
        clearThrottle();
        init(1002, "key1002");
        assertEquals("initFailed:initFail", answers.await(2));
    }

    @Test
    public void loginGivesTheAccountThatTheServerMade() throws Exception {
        String login = initAndLogin("key1001");
        // The login line carries the same user id and token that the framework holds afterwards.
        assertEquals("login:" + framework.getUserId2() + ":" + framework.getToken2(), login);
        // User ids made by the server start with 10000.
        assertTrue(framework.getUserId2().startsWith("10000"));
        assertTrue(framework.isLoggedIn());
    }

    @Test
    public void loginThatTheServerRefusesFails() throws Exception {
        // A wrong key makes the server refuse the request; its message "bad sign" and code 2 are
        // passed through, joined by a full-width colon and a tab.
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
        // A logout started by the channel reaches the game as the same "logout" line and leaves
        // the framework logged out.
        framework.onLogoutSuccess();
        assertEquals("logout", answers.await(5));
        assertTrue(!framework.isLoggedIn());
    }

    static OneSDKOrderParams order(String gameOrderId) {
        // A complete order; the price is in hundredths, so 600 is shown as 6.00 in the reminder.
        OneSDKOrderParams order = new OneSDKOrderParams();
        order.setProductId("gem60");
        order.setProductName("60 gems");
        order.setPrice(600);
        order.setRoleId("r1");
        order.setServerId("s1");
        order.setGameOrderId(gameOrderId);
        return order;
    }

    @Test
    public void paymentIsUnpaidUnlessTheTestSaysPaidAndEachAnswerCarriesTheOrderId() throws Exception {
        initAndLogin("key1001");
        List<String> outcomes = new ArrayList<>();
        // null scripts nothing, and such a payment ends as cancelled; each other entry scripts the
        // store's next answer.
        OneSDKChannel.PayAnswer[] answersOfStore = {null, OneSDKChannel.PayAnswer.PAID,
            OneSDKChannel.PayAnswer.FAILED, OneSDKChannel.PayAnswer.UNKNOWN};
        for (int i = 0; i < answersOfStore.length; i++) {
            if (answersOfStore[i] != null) {
                channel.answerNextPayment(answersOfStore[i]);
            }
            clearThrottle();
            framework.payWithCallback(order("g" + i), answers);
            String outcome = answers.await(3 + i);
            // The framework's order id is the second colon-separated field, and the server must
            // hold that order under the game's order id.
            String orderId = outcome.split(":")[1];
            assertEquals("g" + i, server.orders().get(orderId).get("game_order_id"));
            // The id is replaced so the expected list need not know the ids the server made.
            outcomes.add(outcome.replace(orderId, "ID"));
        }
        assertEquals(Arrays.asList("payCancelled:ID", "paid:ID",
            "payFailed:ID:onCommonChannelPayFail：msg = payment declined\terrorCode = 2",
            "payUnknown:ID:payment pending"), outcomes);
    }

    @Test
    public void aVerifiedPlayerIsRemindedFirstContinuePaysCancelFails() throws Exception {
        initAndLogin("key1001");
        // Marks the player as one who gets the reminder, so the order waits until the dialog is
        // answered.
        FatigueAPI.setPlayer(1, 0);
        framework.payWithCallback(order("g1"), answers);
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未成年人充值提醒：60 gems，6.00元。是否继续？", shadowOf(reminder).getMessage().toString());
        // While the reminder is open, no order has reached the server.
        assertTrue(server.orders().isEmpty());
        // Continue sends the order; with nothing scripted the channel cancels, but the order
        // exists on the server.
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String orderId = answers.await(3).replace("payCancelled:", "");
        assertEquals("g1", server.orders().get(orderId).get("game_order_id"));
        clearThrottle();
        framework.payWithCallback(order("g2"), answers);
        // Cancel fails the payment before any order is made, so the line has an empty order id and
        // the server still holds one order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("payFailed::onOneSDKPayOrderFail：msg = 支付失败", answers.await(4));
        assertEquals(1, server.orders().size());
    }

    @Test
    public void anOrderWithAMissingFieldFailsBeforeTheServer() throws Exception {
        initAndLogin("key1001");
        // A null game order id fails validation locally: the answer has an empty order id and
        // nothing reaches the server.
        framework.payWithCallback(order(null), answers);
        assertEquals("payFailed::onOneSDKPayOrderFailed : orderParams validate failed", answers.await(3));
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void anOrderThatTheServerRefusesFailsWithoutAnOrderId() throws Exception {
        initAndLogin("key1001");
        // A path the server does not serve makes it answer "no such service" with code 5, and no
        // order id comes back.
        DownloadParams.setServerUrl(server.url() + "/elsewhere");
        framework.payWithCallback(order("g1"), answers);
        assertEquals("payFailed::onOneSDKPayOrderFail：msg = no such service\terrorCode = 5", answers.await(3));
    }

    @Test
    public void purchaseBecomesAnOrder() throws Exception {
        initAndLogin("key1001");
        OneSDKPurchaseInfo purchase = new OneSDKPurchaseInfo();
        purchase.setProductId("gem60");
        purchase.setProductName("60 gems");
        purchase.setPrice(600);
        purchase.setRoleId("r1");
        purchase.setServerId("s1");
        purchase.setGameOrderId("p1");
        framework.purchase(purchase, answers);
        String orderId = answers.await(3).split(":")[1];
        assertEquals("p1", server.orders().get(orderId).get("game_order_id"));
        assertEquals("60 gems", server.orders().get(orderId).get("product_name"));
    }

    @Test
    public void roleReportsUpdateTheRoleReachTheChannelAndComplete() throws Exception {
        initAndLogin("key1001");
        OneSDKUserInfo role = new OneSDKUserInfo();
        role.setRoleId("r1");
        role.setLevel("7");
        role.setVip("2");
        List<String> completed = new ArrayList<>();
        IOneSDKAPICallback.ICompleteCallback done = () -> completed.add("done");
        // Each report updates the role the framework holds, is passed to the channel and calls
        // done once.
        framework.submitCreateRole(role, done);
        framework.submitEnterServer(role, done);
        role.setLevel("8");
        framework.submitLevelUp(role, done);
        // The level-up report copies the new level into the held role.
        assertEquals("8", framework.getRoleInfo().getLevel());
        framework.submitExitServer(role, done);
        List<String> reports = channel.reports();
        // Only the last four reports are compared, since the channel's list may hold more than
        // these.
        assertEquals(Arrays.asList("createRole:r1", "enterServer:r1", "levelUp:r1", "exitServer:r1"),
            reports.subList(reports.size() - 4, reports.size()));
        assertEquals(4, completed.size());
        // After the exit report the held role's level is null again.
        assertEquals(null, framework.getRoleInfo().getLevel());
    }

    @Test
    public void commonFunctionsReachTheChannelForTheNamesItSupports() throws Exception {
        initAndLogin("key1001");
        List<String> heard = new ArrayList<>();
        assertTrue(framework.isCommonFunctionSupported("getChannelUid"));
        assertTrue(!framework.isCommonFunctionSupported("share"));
        // An unsupported name calls nothing, so "share" never reaches heard.
        framework.callCommonFunction("share", new OneSDKParam(new HashMap<>()), (code, msg) -> heard.add("share"));
        framework.callCommonFunction("getChannelUid", new OneSDKParam(new HashMap<>()), (code, msg) -> heard.add(code + ":" + msg));
        assertEquals(1, heard.size());
        // getChannelUid answers with code 0 and a message that begins with the channel's uid
        // prefix.
        assertTrue(heard.get(0).startsWith("0:standin-"));
    }

    @Test
    public void channelUserInfoReachesTheServer() throws Exception {
        initAndLogin("key1001");
        OneSDKChannelUserInfo info = new OneSDKChannelUserInfo();
        info.setRoleId("r1");
        info.setRoleName("Hero");
        info.setServerId("s1");
        framework.showChannelUserInfo(info);
        // The report has no callback and reaches the server later, so the test polls the server
        // for up to about 5 s.
        for (int i = 0; i < 500 && server.channelUserInfo(framework.getUserId2()) == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("Hero", server.channelUserInfo(framework.getUserId2()).get("role_name"));
    }

    @Test
    public void restartLogsTheGamesStartAgain() throws Exception {
        initAndLogin("key1001");
        framework.onRestart2();
        List<String> events = InnerAnalyticsAPI.getInstance().events();
        // Restart logs the game's start again and then onRestart, as the last two analytics
        // events.
        assertEquals(Arrays.asList("logStartGame", "onRestart"), events.subList(events.size() - 2, events.size()));
    }
}
