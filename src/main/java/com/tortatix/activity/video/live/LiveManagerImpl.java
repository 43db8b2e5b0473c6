package com.tortatix.activity.video.live;

/**
 * The live video of a page, played by LivePlayerController.
 */
public class LiveManagerImpl implements LiveManager {
}
