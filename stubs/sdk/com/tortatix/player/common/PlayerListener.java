// Stand-in for the vendor video player's listener: the events a player reports.
package com.tortatix.player.common;

public interface PlayerListener {

    void onLoading();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onError(String message);

    void onComplete();
}
