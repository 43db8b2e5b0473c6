/*
 * Checks that the bridge's video actions put native player views beside the page's WebView, drive
 * those players by playerId and report player events back to the page. Each test opens a fresh
 * page whose host callback ignores forwarded actions, so every answer comes from the bridge
 * itself. Players are found by scanning the WebView's parent for a view of the wanted class.
 * Player events are read in emission order with ShadowWebPage.awaitNative. tearDown releases the
 * adapter and stops the optional image server after each test.
 */
package com.tortatix.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brimemex.qrsl.activity.OneSDKActivityAdapter;
import com.evrivel.host.ObjectStoreServer;
import com.evrivel.host.ShadowWebPage;
import com.tortatix.activity.utils.HashUtils;
import com.tortatix.player.widget.WMLivePlayer;
import com.tortatix.player.widget.WMVodPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {

    private Activity activity;
    /**
     * Started only by the live-stream test, to serve the player's background image.
     */
    private ObjectStoreServer server;

    @After
    public void tearDown() {
        OneSDKActivityAdapter.release();
        if (server != null) {
            server.stop();
        }
    }

    private WebView open() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty host callback means the video actions are answered without any help from the
        // host.
        return ShadowWebPage.open(activity, (jsContent, callBack) -> { });
    }

    /**
     * Returns the first child of the page's parent that is an instance of type, or null when there
     * is none, which is what the close test checks for. Players sit beside the WebView, so the
     * page must already have a ViewGroup parent.
     */
    private static <T extends View> T child(WebView page, Class<T> type) {
        ViewGroup parent = (ViewGroup) page.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                return type.cast(parent.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Waits for the next onVideoPlayerEvent native call, checks that it names the expected player
     * and returns its event name. Successive calls yield successive events, which the
     * waiting-then-play checks depend on.
     */
    private static String event(String playerId) throws Exception {
        JSONObject data = ShadowWebPage.awaitNative("onVideoPlayerEvent").getJSONObject("data");
        assertEquals(playerId, data.getString("playerId"));
        return data.getString("event");
    }

    @Test
    public void playersAreOfferedWhenInstalled() throws Exception {
        WebView page = open();
        assertTrue(new JSONObject(ShadowWebPage.call(page, "canPlayVideo", "{}")).getJSONObject("result").getBoolean("canPlay"));
        assertTrue(new JSONObject(ShadowWebPage.call(page, "canPlayVod", "{}")).getJSONObject("result").getBoolean("canPlay"));
    }

    @Test
    public void liveStreamPlaysInThePageWithItsBackgroundAndFollowsCommands() throws Exception {
        // An 8x8 blue PNG gives the player a real image to download and decode as its background.
        Bitmap bg = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bg.compress(Bitmap.CompressFormat.PNG, 100, png);
        server = new ObjectStoreServer().start();
        server.handle("/bg", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        // The handler registered on /bg also answers this longer path, so the file name after /bg
        // does not change the served PNG.
        String bgUrl = server.url() + "/bg/live.png";
        WebView page = open();

        // type 0 with an rtmp URL creates a WMLivePlayer. left, top, width and height place it,
        // and autoPlay starts it at once, so it is already playing when the next lines check it.
        String created = ShadowWebPage.call(page, "createVideoPlayer", "{\"type\":0,\"url\":\"rtmp://127.0.0.1/live/a\","
                + "\"autoPlay\":true,\"left\":10,\"top\":20,\"width\":160,\"height\":90,\"bgImageUrl\":\"" + bgUrl + "\"}");
        String id = new JSONObject(created).getJSONObject("result").getString("playerId");
        WMLivePlayer player = child(page, WMLivePlayer.class);
        assertEquals("rtmp://127.0.0.1/live/a", player.getUrl());
        assertTrue(player.isPlaying());
        assertEquals("waiting", event(id));
        assertEquals("play", event(id));
        // The background arrives asynchronously, so the loop idles the main looper every 20 ms for
        // up to 5 s until a drawable is set. The assertion after the loop fails if time runs out.
        long end = System.currentTimeMillis() + 5000;
        while (player.getBackground() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertNotNull(player.getBackground());
        // The downloaded image is cached in cacheDir/livePlayerBG under the MD5 of its URL with a
        // .jpg suffix.
        assertTrue(new File(activity.getCacheDir(), "livePlayerBG/" + HashUtils.md5(bgUrl) + ".jpg").exists());

        ShadowWebPage.call(page, "controlVideoPlayer", "{\"playerId\":\"" + id + "\",\"action\":\"pause\"}");
        assertEquals("paused", event(id));
        assertFalse(player.isPlaying());
        ShadowWebPage.call(page, "controlVideoPlayer", "{\"playerId\":\"" + id + "\",\"action\":\"changeStreamAddress\",\"streamAddress\":\"rtmp://127.0.0.1/live/b\"}");
        assertEquals("rtmp://127.0.0.1/live/b", player.getUrl());
        // position is [left, top, width, height] in dp. The width of 100 becomes round(100 ×
        // density) pixels, for example 263 at a density of 2.625.
        ShadowWebPage.call(page, "controlVideoPlayer", "{\"playerId\":\"" + id + "\",\"action\":\"position\",\"position\":[0,0,100,50]}");
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(100 * density), ((RelativeLayout.LayoutParams) player.getLayoutParams()).width);
        ShadowWebPage.call(page, "controlVideoPlayer", "{\"playerId\":\"" + id + "\",\"action\":\"stop\"}");
        assertFalse(player.isPlaying());
    }

    @Test
    public void anUnreadableBackgroundColorFallsBackToBlack() throws Exception {
        WebView page = open();
        // The three-digit "#fff" is not accepted as a colour. Creation still answers code 0, and
        // the live player gets a plain black ColorDrawable instead.
        String created = ShadowWebPage.call(page, "createVideoPlayer", "{\"type\":0,\"url\":\"rtmp://127.0.0.1/live/a\","
                + "\"width\":160,\"height\":90,\"bgImageColor\":\"#fff\"}");
        assertEquals(0, new JSONObject(created).getInt("code"));
        assertEquals(Color.BLACK, ((ColorDrawable) child(page, WMLivePlayer.class).getBackground()).getColor());
    }

    @Test
    public void recordedVideoOpensAndClosesInThePage() throws Exception {
        WebView page = open();
        String created = ShadowWebPage.call(page, "createVodPlayer", "{\"url\":\"http://127.0.0.1/v.mp4\",\"autoPlay\":true,\"width\":100,\"height\":60}");
        assertEquals(0, new JSONObject(created).getInt("code"));
        assertEquals("http://127.0.0.1/v.mp4", child(page, WMVodPlayer.class).getUrl());
        // closeVodPlayer is sent without reading an answer, and it removes the vod view from the
        // page's parent, so child returns null.
        ShadowWebPage.send(page, "{\"funcname\":\"closeVodPlayer\",\"data\":{}}");
        assertEquals(null, child(page, WMVodPlayer.class));
    }

    @Test
    public void aNewPlayerReplacesTheOldOneWhoseCommandsAreIgnored() throws Exception {
        WebView page = open();
        String player = "{\"type\":0,\"url\":\"rtmp://127.0.0.1/live/a\",\"autoPlay\":true,\"width\":160,\"height\":90}";
        String first = new JSONObject(ShadowWebPage.call(page, "createVideoPlayer", player)).getJSONObject("result").getString("playerId");
        // A 2 ms gap separates the two creations in time before the second player replaces the
        // first.
        Thread.sleep(2);
        ShadowWebPage.call(page, "createVideoPlayer", player);
        ShadowWebPage.call(page, "controlVideoPlayer", "{\"playerId\":\"" + first + "\",\"action\":\"stop\"}");
        ViewGroup parent = (ViewGroup) page.getParent();
        // Only the WebView and the newer player remain. The stop addressed to the replaced
        // player's id does not reach the new one, which keeps playing.
        assertEquals(2, parent.getChildCount());
        assertTrue(child(page, WMLivePlayer.class).isPlaying());
    }
}
