package com.tortatix.activity.video.live;

/**
 * The live video of a page.
 */
public interface LiveManager {
}
