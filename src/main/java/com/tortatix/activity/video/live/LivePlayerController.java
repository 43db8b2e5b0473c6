/*
 * Drives a single live-stream player view for a JavaScript page and reports its state back to that
 * page. startLivePlayer creates the player, sizes it from the CreateVideoPlayerInfo and returns a
 * new player id; attachTo then adds it to a parent, and onPlayerCommand routes page actions to
 * play, pause, stop, relayout or a stream change. Player callbacks become onVideoPlayerEvent JSON
 * strings sent through ActivitySDK.nativeToJs. The player is held only through a weak reference,
 * so each method re-reads it and does nothing once it is gone. The background image comes from one
 * LiveBackgroundLoader kept across players.
 */
package com.tortatix.activity.video.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.manager.DisplayManager;
import com.tortatix.activity.models.ControlVideoPlayerInfo;
import com.tortatix.activity.models.CreateVideoPlayerInfo;
import com.tortatix.activity.utils.Logger;
import com.tortatix.player.common.PlayerListener;
import com.tortatix.player.widget.WMLivePlayer;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayerController {
    /**
     * Each label is the event name the page receives in data.event.
     */
    public enum PlayerEventType {
        PLAY("play"),
        WAITING("waiting"),
        PAUSED("paused"),
        ENDED("ended"),
        ERROR("error");

        public String label;

        PlayerEventType(String label) {
            this.label = label;
        }
    }

    /**
     * Each listener keeps the id it was built with, so its events carry that player's id even
     * after a newer player is started. onStart and onResume both report play; onStop and onPause
     * both report paused.
     */
    public class PlayerEventListener implements PlayerListener {
        String playerId = "";

        public PlayerEventListener(String playerId) {
            this.playerId = playerId;
        }

        @Override
        public void onLoading() {
            ActivitySDK.getInstance().nativeToJs(buildEventJson(PlayerEventType.WAITING.label, playerId, ""));
        }

        @Override
        public void onStart() {
            ActivitySDK.getInstance().nativeToJs(buildEventJson(PlayerEventType.PLAY.label, playerId, ""));
        }

        @Override
        public void onStop() {
            ActivitySDK.getInstance().nativeToJs(buildEventJson(PlayerEventType.PAUSED.label, playerId, ""));
        }

        @Override
        public void onPause() {
            ActivitySDK.getInstance().nativeToJs(buildEventJson(PlayerEventType.PAUSED.label, playerId, ""));
        }

        @Override
        public void onResume() {
            ActivitySDK.getInstance().nativeToJs(buildEventJson(PlayerEventType.PLAY.label, playerId, ""));
        }

        @Override
        public void onError(String message) {
            ActivitySDK.getInstance().nativeToJs(buildEventJson(PlayerEventType.ERROR.label, playerId, message));
        }

        @Override
        public void onComplete() {
            ActivitySDK.getInstance().nativeToJs(buildEventJson(PlayerEventType.ENDED.label, playerId, ""));
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static class SingletonHolder {
        static LivePlayerController INSTANCE = new LivePlayerController();
    }

    private CreateVideoPlayerInfo videoConfig;
    private boolean fullScreen = false;

    private LivePlayerController() {
    }

    public static LivePlayerController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Weak, so the controller does not keep the view alive; once only this reference remains, the
     * player can be collected and later calls see null.
     */
    private WeakReference<WMLivePlayer> playerRef;

    /**
     * Produces {"type":"onVideoPlayerEvent","data":{"playerId":…,"event":…,"description":…}} and
     * returns an empty string if building the JSON fails.
     */
    private String buildEventJson(String event, String playerId, String description) {
        JSONObject root = new JSONObject();
        try {
            root.put("type", "onVideoPlayerEvent");
            JSONObject data = new JSONObject();
            data.put("playerId", playerId);
            data.put("event", event);
            data.put("description", description);
            root.put("data", data);
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sets params only on a view without a parent, so a player already placed keeps its layout.
     * Sizes and margins are converted from dp to pixels; for example, a width of 200 at density 2
     * gives 400 px.
     */
    private void layoutView(Context context, View view, CreateVideoPlayerInfo createVideoPlayerInfo) {
        if (view.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayManager.getInstance().dp2px(context, createVideoPlayerInfo.width), DisplayManager.getInstance().dp2px(context, createVideoPlayerInfo.height));
            params.leftMargin = DisplayManager.getInstance().dp2px(context, createVideoPlayerInfo.left);
            params.topMargin = DisplayManager.getInstance().dp2px(context, createVideoPlayerInfo.top);
            view.setLayoutParams(params);
            LiveViewUtils.setCornerRadius(view, createVideoPlayerInfo.radius);
        }
    }

    /**
     * Returns without change for a stale id, a missing context, a collected player, or a missing
     * config or rect.
     */
    private void relayout(String playerId, final float[] rect) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        Context context = LiveViewUtils.getContext();
        if (context == null) {
            return;
        }
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (player == null) {
            return;
        }
        if (videoConfig == null || rect == null) {
            return;
        }
        // The new rect is stored in the config before sizing, so later reads of videoConfig see
        // the moved position.
        videoConfig.setRect(rect);
        // The player never grows beyond the size the host view allows
        int videoConfigWidth = DisplayManager.getInstance().dp2px(context, videoConfig.width);
        // For example, a width of 400 dp at density 3 is 1200 px; with a maximum of 1080 px the
        // player gets 1080. The margins below are not clamped.
        int width = Math.min(LiveShowView.getMaxWidth(player.getContext()), videoConfigWidth);
        Logger.d("reLayoutView videoConfigWidth = " + videoConfigWidth + ", width = " + width);
        int videoConfigHeight = DisplayManager.getInstance().dp2px(context, videoConfig.height);
        int height = Math.min(LiveShowView.getMaxHeight(player.getContext()), videoConfigHeight);
        Logger.d("reLayoutView videoConfigHeight = " + videoConfigHeight + ", height = " + height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = DisplayManager.getInstance().dp2px(context, videoConfig.left);
        params.topMargin = DisplayManager.getInstance().dp2px(context, videoConfig.top);
        player.setLayoutParams(params);
    }

    /**
     * Stops playback and then detaches the view from whatever parent holds it; the player object
     * itself is not released here.
     */
    private void removePlayerView() {
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }

        if (player != null) {
            player.stopPlay();
            ViewParent parent = player.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(player);
            }
        }
    }

    /**
     * Empty until the first start. Commands whose id does not match it are dropped, which keeps
     * commands for a replaced player from reaching the new one.
     */
    private String playerId = "";

    /**
     * The one loader kept across players; with its static cached URL, a new player can reuse the
     * last background.
     */
    private LiveBackgroundLoader background = null;

    public String startLivePlayer(Context context, CreateVideoPlayerInfo createVideoPlayerInfo) {
        videoConfig = createVideoPlayerInfo;
        // The id is the current time in milliseconds as a string. Each call replaces it, so
        // commands for earlier ids stop matching.
        playerId = String.valueOf(System.currentTimeMillis());
        // Only type 0 creates a player; any other type just returns a fresh id and leaves the
        // previous player reference in place.
        if (videoConfig.type == 0) {
            WMLivePlayer player = new WMLivePlayer(context);
            playerRef = new WeakReference<>(player);
            player.setPlayerListener(new PlayerEventListener(playerId));
            // Only sets layout params; the view does not appear until attachTo adds it.
            layoutView(context, player, videoConfig);
            if (videoConfig.autoPlay) {
                player.startPlay(videoConfig.url);
            }
            // A finished loader with a drawable is reused directly. Otherwise a new loader is
            // started for the last URL: when there is no loader, when its load failed, or when it
            // is still loading. The new loader reads the cached file if the earlier download was
            // saved.
            if (background != null && background.getDrawable() != null && !background.isLoading()) {
                WMLivePlayer p = null;
                if (playerRef != null) {
                    p = playerRef.get();
                }
                if (p != null) {
                    p.setBackground(background.getDrawable());
                }
            } else if (!TextUtils.isEmpty(LiveBackgroundLoader.getCachedUrl())) {
                background = new LiveBackgroundLoader(LiveBackgroundLoader.getCachedUrl(), new LiveBackgroundLoader.BackgroundCallback() {
                    @Override
                    public void onBackgroundReady(String url) {
                        WMLivePlayer p = null;
                        if (playerRef != null) {
                            p = playerRef.get();
                        }
                        if (p != null) {
                            // Reads the background field when the callback fires, so it uses
                            // whichever loader the controller holds at that moment.
                            p.setBackground(background.getDrawable());
                        }

                    }
                });
            }

        }
        return playerId;
    }

    /**
     * Puts the current player into the page's view.
     */
    public void attachTo(ViewGroup parent) {
        WMLivePlayer player = playerRef == null ? null : playerRef.get();
        // Skips a player that already has a parent, so a second call does not add it again.
        if (player != null && player.getParent() == null) {
            parent.addView(player);
        }
    }

    public void enterFullScreen(int degree) {
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        Logger.d("fullScreen");
        if (player != null) {
            player.setBackground(null);
            fullScreen = true;
            // Only values from 1 to 359 pass through: 90 rotates by 90, while 0, 360 or -90 all
            // reset the rotation to 0.
            if (degree > 0 && degree < 360) {
                player.setRenderRotation(degree);
            } else {
                player.setRenderRotation(0);
            }
        }
    }

    /**
     * Dispatches on the action string; any action other than the five listed does nothing. Each
     * target method checks the id again, except changePlayAddress.
     */
    public void onPlayerCommand(ControlVideoPlayerInfo controlVideoPlayerInfo) {
        if (!TextUtils.equals(this.playerId, controlVideoPlayerInfo.playerId)) {
            return;
        }
        if (controlVideoPlayerInfo != null) {
            if (TextUtils.equals(controlVideoPlayerInfo.action, "play")) {
                playByCommand(controlVideoPlayerInfo.playerId);
            } else if (TextUtils.equals(controlVideoPlayerInfo.action, "pause")) {
                pauseByCommand(controlVideoPlayerInfo.playerId);
            } else if (TextUtils.equals(controlVideoPlayerInfo.action, "stop")) {
                stopByCommand(controlVideoPlayerInfo.playerId);
            } else if (TextUtils.equals(controlVideoPlayerInfo.action, "position")) {
                relayout(controlVideoPlayerInfo.playerId, controlVideoPlayerInfo.position);
            } else if (TextUtils.equals(controlVideoPlayerInfo.action, "changeStreamAddress")) {
                changePlayAddress(controlVideoPlayerInfo.streamAddress);
            }
        }
    }

    public void playByCommand(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (player != null && videoConfig != null) {
            // Restarts from the configured URL, not from an address set later by
            // changePlayAddress.
            player.startPlay(videoConfig.url);
        }
    }

    public void setBackgroundRes(String bgImageColor, String bgImageUrl) {
        Logger.d("setBackgroundRes backgroundUrl = " + bgImageUrl + ", color = " + bgImageColor);
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        // A color wins over an image URL when both are given.
        if (!TextUtils.isEmpty(bgImageColor)) {
            if (player != null) {
                player.setBackground(null);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as "#fff"; the player then falls back to black.
                try {
                    player.setBackgroundColor(Color.parseColor(bgImageColor));
                } catch (IllegalArgumentException e) {
                    player.setBackgroundColor(Color.BLACK);
                }
            }
            // A pending image load must not overwrite the color
            if (background != null) {
                background.setCallback(null);
            }
        } else if (!TextUtils.isEmpty(bgImageUrl)) {
            if (background != null) {
                // Compares against the static URL of the last loader created, so a match means
                // background already holds this image.
                if (TextUtils.equals(LiveBackgroundLoader.getCachedUrl(), bgImageUrl)) {
                    if (!background.isLoading()) {
                        if (player != null) {
                            // If that load failed, the drawable is null and the background is
                            // cleared.
                            player.setBackground(background.getDrawable());
                        }
                    } else {
                        // Still loading: replacing the callback makes the pending result apply to
                        // the current player.
                        background.setCallback(new LiveBackgroundLoader.BackgroundCallback() {
                            @Override
                            public void onBackgroundReady(String url) {
                                WMLivePlayer p = null;
                                if (playerRef != null) {
                                    p = playerRef.get();
                                }
                                if (p != null) {
                                    p.setBackground(background.getDrawable());
                                }
                            }
                        });
                    }
                } else {
                    background = new LiveBackgroundLoader(bgImageUrl, new LiveBackgroundLoader.BackgroundCallback() {
                        @Override
                        public void onBackgroundReady(String url) {
                            WMLivePlayer p = null;
                            if (playerRef != null) {
                                p = playerRef.get();
                            }
                            if (p != null) {
                                p.setBackground(background.getDrawable());
                            }

                        }
                    });
                }
            } else {
                background = new LiveBackgroundLoader(bgImageUrl, new LiveBackgroundLoader.BackgroundCallback() {
                    @Override
                    public void onBackgroundReady(String url) {
                        WMLivePlayer p = null;
                        if (playerRef != null) {
                            p = playerRef.get();
                        }
                        if (p != null) {
                            p.setBackground(background.getDrawable());
                        }

                    }
                });
            }
        } else {
            // With neither a color nor a URL, the player falls back to black and any pending image
            // is detached.
            if (player != null) {
                player.setBackground(null);
                player.setBackgroundColor(Color.BLACK);
            }
            if (background != null) {
                background.setCallback(null);
            }
        }
    }

    /**
     * Unlike the ...ByCommand methods, this is not filtered by player id.
     */
    public void setPaused(boolean pause) {
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (player != null) {
            player.pause(pause);
        }
    }

    public void exitFullScreen() {
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (LiveViewUtils.getContext() != null && player != null) {
            fullScreen = false;
            player.setRenderRotation(0);
        }
    }

    /**
     * Starts the new URL without storing it in videoConfig; empty URLs are ignored.
     */
    public void changePlayAddress(String url) {
        Logger.d("changePlayAddress url =" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (player != null) {
            player.startPlay(url);
        }
    }

    public void resumePlayback(boolean needPlay) {
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (player != null) {
            player.resume(needPlay);
        }
    }

    /**
     * The order matters: removePlayerView needs playerRef to find the view, so the reference is
     * cleared only after stop, detach and release.
     */
    public void release() {
        removePlayerView();
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (player != null) {
            player.release();
        }
        if (playerRef != null) {
            playerRef.clear();
            playerRef = null;
        }
        if (background != null) {
            // A loader still running may post its callback later; with playerRef null, that
            // callback finds no player and does nothing.
            background = null;
        }

    }

    public void stopByCommand(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (player != null) {
            player.stopPlay();
        }
    }

    public void setMute(boolean isMute) {
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        if (player != null) {
            player.setMute(isMute);
        }
    }

    public void pauseByCommand(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        WMLivePlayer player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }
        Logger.d("pausePlayer");
        if (player != null) {
            // Passes false here, while setPaused passes its caller's value and skips the id check.
            player.pause(false);
        }
    }
}
