package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.qrsl.activity.FloatingButtonService;
import com.wellevia.chat.ChatSdkAdapter;
import com.wellevia.chat.KefuSdkAdapter;

/**
 * The engine's part, and no more: a game activity that calls the project's entry points as the
 * engine would and prints what comes back. Each part joins it as it comes in.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("app name from the packaged resources: " + getString(ResourceIds.StringResources.app_name));
    }

    /**
     * Asks for the overlay button whose click reports a logout to the engine.
     */
    public void showFloatingButton() {
        startService(new Intent(this, FloatingButtonService.class));
    }

    /**
     * Chat between two roles: Bob writes to Ann, Ann logs in and gets it, then reads the history.
     * The results reach the engine's natives.
     */
    public void chat() {
        String ann = "{\"roleId\":\"ann\",\"roleName\":\"Ann\"}";
        ChatSdkAdapter.init(this, "1001", "chat-key", 1);
        ChatSdkAdapter.login(ann, 2);
        ChatSdkAdapter.login("{\"roleId\":\"bob\",\"roleName\":\"Bob\"}", 3);
        System.out.println("chat send returned: " + ChatSdkAdapter.sendSingleMessage("ann", "{\"MsgType\":1,\"TxtMsg\":{\"Text\":\"hello Ann\"}}", "", 4));
        ChatSdkAdapter.logout(5);
        ChatSdkAdapter.login(ann, 6);
        ChatSdkAdapter.getHistorySingleMessageList(10, "bob", 7);
    }

    /**
     * Customer service for a VIP role: log in, open the chat with the agent, write, read the
     * history. The results reach the engine's natives.
     */
    public void kefu(String agentId) {
        KefuSdkAdapter.init(this, 11);
        KefuSdkAdapter.login("{\"roleId\":\"ann\",\"roleName\":\"Ann\",\"vipLevel\":\"16\"}", 12);
        KefuSdkAdapter.startChat(13);
        System.out.println("kefu send returned: " + KefuSdkAdapter.sendMessage("{\"MsgType\":1,\"TxtMsg\":{\"Text\":\"my order is late\"}}", agentId, 14));
        KefuSdkAdapter.loadHistoryMsg(agentId, 10, 15);
    }
}
