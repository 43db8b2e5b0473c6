/*
 * Keeps one live player for the pages by driving the LivePlayerController singleton. createPlayer
 * releases the old player before starting the new one and attaching it to the parent view.
 * controlPlayer passes the page's commands straight on.
 */
package com.tortatix.activity.video;

import android.view.ViewGroup;

import com.tortatix.activity.models.ControlVideoPlayerInfo;
import com.tortatix.activity.models.CreateVideoPlayerInfo;
import com.tortatix.activity.video.live.LivePlayerController;

/**
 * The page's live player: created in the page's view in place of the one before, then driven by
 * the page's commands.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public String createPlayer(ViewGroup parent, CreateVideoPlayerInfo info) {
        LivePlayerController controller = LivePlayerController.getInstance();
        // Releasing first keeps a single player, so a second create replaces the first instead of
        // adding another.
        controller.release();
        String playerId = controller.startLivePlayer(parent.getContext(), info);
        controller.attachTo(parent);
        // The background is set after the player has been attached to the parent.
        controller.setBackgroundRes(info.bgImageColor, info.bgImageUrl);
        return playerId;
    }

    public void controlPlayer(ControlVideoPlayerInfo info) {
        LivePlayerController.getInstance().onPlayerCommand(info);
    }
}
