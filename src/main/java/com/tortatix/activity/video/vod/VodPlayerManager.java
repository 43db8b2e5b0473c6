/*
 * Creates recorded-video players inside an ActivityDialog's view and later removes them. One
 * shared instance keeps every player it creates in a list across dialogs. Each creation answers
 * the page through a JsCallback with a JSON result holding a new player id. destroyPlayers picks
 * out one dialog's players by their parent view, so players of other dialogs stay.
 */
package com.tortatix.activity.video.vod;

import android.widget.RelativeLayout;

import com.tortatix.activity.dialog.ActivityDialog;
import com.tortatix.activity.manager.DisplayManager;
import com.tortatix.activity.manager.ResultFactory;
import com.tortatix.activity.models.CreateVodPlayerInfo;
import com.tortatix.jsbridge.JsCallback;
import com.tortatix.player.widget.WMVodPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorded-video players in a page's view; a page may hold several, closed together.
 */
public class VodPlayerManager {

    private static final VodPlayerManager INSTANCE = new VodPlayerManager();

    /**
     * Players of all dialogs; entries leave the list only through destroyPlayers.
     */
    private final List<WMVodPlayer> players = new ArrayList<>();
    /**
     * The last id handed out; ids start at 1, count up across all dialogs and are never reused.
     */
    private int lastId;

    public static VodPlayerManager getInstance() {
        return INSTANCE;
    }

    public void createPlayer(ActivityDialog dialog, CreateVodPlayerInfo info, JsCallback callback) {
        // A missing view or url answers with code -2 and creates nothing.
        if (dialog == null || dialog.getView() == null || info == null || info.url == null) {
            callback.onResult(ResultFactory.getInstance().createResult(-2));
            return;
        }
        DisplayManager display = DisplayManager.getInstance();
        WMVodPlayer player = new WMVodPlayer(dialog.getActivity());
        // Width, height and margins arrive in dp and are turned into pixels; the player is placed
        // at left and top inside the dialog's view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                display.dp2px(dialog.getActivity(), info.width), display.dp2px(dialog.getActivity(), info.height));
        params.leftMargin = display.dp2px(dialog.getActivity(), info.left);
        params.topMargin = display.dp2px(dialog.getActivity(), info.top);
        dialog.getView().addView(player, params);
        // Added to the list before play starts, so destroyPlayers finds it even when autoPlay is
        // off.
        players.add(player);
        if (info.autoPlay) {
            // Without autoPlay the player is added but not started here.
            player.startPlay(info.url);
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("message", "成功");
            // The id is a string, such as "1" for the first player and "2" for the next.
            result.put("result", new JSONObject().put("playerId", String.valueOf(++lastId)));
        } catch (JSONException e) {
            // put fails only on a null name or a non-finite number, neither of which occurs here,
            // so this is not expected to run.
            throw new IllegalStateException(e);
        }
        callback.onResult(result.toString());
    }

    /**
     * Stops and removes the dialog's players.
     */
    public void destroyPlayers(ActivityDialog dialog) {
        // Loops over a copy so that players can be removed from the list during the loop.
        for (WMVodPlayer player : new ArrayList<>(players)) {
            // A null dialog removes nothing; comparing parent identity selects only this dialog's
            // players.
            if (dialog != null && player.getParent() == dialog.getView()) {
                // Each match is released, removed from the view and dropped from the list, so
                // later calls never find it again.
                player.release();
                dialog.getView().removeView(player);
                players.remove(player);
            }
        }
    }
}
