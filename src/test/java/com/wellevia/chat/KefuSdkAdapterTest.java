/*
 * Exercises KefuSdkAdapter's customer-service calls: VIP login, chatting with that role's agent,
 * sending and resending, history, downloads, message-type filtering and image picking. As in the
 * chat tests, each call carries a handle, and its answer is found by native callback name and
 * handle through NativeResults. Pushed events are read from NativeCalls. WMKefuSDK's static hooks
 * register a VIP with its agent, switch the agent's duty and inject agent replies. The helpers
 * chain these, so chat() leaves a role logged in, its agent on duty and a chat started.
 */
package com.wellevia.chat;

import static com.wellevia.chat.NativeResults.idle;
import static com.wellevia.chat.NativeResults.result;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrivel.host.NativeCalls;
import com.tortatix.vipimsdk.WMKefuSDK;
import com.tortatix.vipimsdk.WMKefuServiceInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Each customer-service job through KefuSdkAdapter's static calls, read from the natives it
 * reaches. The service keeps its state between tests, so each test uses its own VIP role.
 */
@RunWith(RobolectricTestRunner.class)
public class KefuSdkAdapterTest {

    /**
     * Text message body with MsgType 1, where %s becomes the TxtMsg text.
     */
    private static final String TEXT = "{\"MsgType\":1,\"TxtMsg\":{\"Text\":\"%s\"}}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        // Its pending result is flushed with idle() and dropped by NativeCalls.clear(), so each
        // test reads only its own callbacks.
        KefuSdkAdapter.init(context, 1);
        idle();
        NativeCalls.clear();
    }

    @Test
    public void loginAnswersWithTheRolesAgent() throws Exception {
        WMKefuSDK.addVip("v1", new WMKefuServiceInfo("agent-1", "Mia", 3, "calm", "mia.png", 1000, 2000));
        KefuSdkAdapter.login("{\"roleId\":\"v1\",\"roleName\":\"Vic\",\"vipLevel\":\"16\"}", 2);
        List<Object> login = result("OnNativeKefuLoginResult", 2);
        // Index 0 is success, index 2 the code 0 and index 3 the fixed success message. Index 1 is
        // the agent JSON, which getKefuInfo later returns unchanged.
        assertEquals(Arrays.asList(true, 0, "获取成功"), Arrays.asList(login.get(0), login.get(2), login.get(3)));
        JSONObject info = new JSONObject((String) login.get(1));
        assertEquals("Mia", info.getString("ServiceName"));
        assertEquals("agent-1", info.getString("ServiceGsImId"));
        assertEquals(login.get(1), KefuSdkAdapter.getKefuInfo());

        // A role not registered as a VIP gives ERROR_NOT_VIP, and input that is not JSON gives
        // code -1.
        KefuSdkAdapter.login("{\"roleId\":\"nobody\"}", 3);
        assertEquals(WMKefuSDK.ERROR_NOT_VIP, result("OnNativeKefuLoginResult", 3).get(2));
        KefuSdkAdapter.login("not json", 4);
        assertEquals(-1, result("OnNativeKefuLoginResult", 4).get(2));
    }

    @Test
    public void startStopLogoutAndTheAgentsDuty() throws Exception {
        login("v2", "agent-2");
        KefuSdkAdapter.startChat(2);
        assertEquals(Arrays.asList(true, 0, "", 2L), result("OnGeneralCallbackResult", 2));
        // Each duty change reaches the engine as OnNativeKefuOnlineStatus once idle() runs, in the
        // order the changes were made.
        WMKefuSDK.setOnDuty("agent-2", true);
        WMKefuSDK.setOnDuty("agent-2", false);
        idle();
        assertEquals("[OnNativeKefuOnlineStatus[true], OnNativeKefuOnlineStatus[false]]", NativeCalls.named("OnNativeKefuOnlineStatus").toString());
        KefuSdkAdapter.stopChat();
        // After stopChat, sends fail with ERROR_NO_CHAT. After logout, startChat fails with
        // ERROR_NOT_LOGIN.
        assertEquals(WMKefuSDK.ERROR_NO_CHAT, send("agent-2", String.format(TEXT, "closed"), 3).get(1));

        KefuSdkAdapter.logout(4);
        assertEquals(true, result("OnGeneralCallbackResult", 4).get(0));
        KefuSdkAdapter.startChat(5);
        assertEquals(WMKefuSDK.ERROR_NOT_LOGIN, result("OnGeneralCallbackResult", 5).get(1));
    }

    @Test
    public void sendResendAndTheAgentsReply() throws Exception {
        chat("v3", "agent-3");
        // A text message, an image from a 10-byte file and a type 2 face message, each of which
        // must succeed and echo its ClientMsgId.
        String[] messages = {String.format(TEXT, "hello"), image("c.png", 10), "{\"MsgType\":2,\"FaceMsg\":{\"Index\":4,\"DataStr\":\"smile\"}}"};
        for (int i = 0; i < messages.length; i++) {
            String sent = KefuSdkAdapter.sendMessage(messages[i], "agent-3", 10 + i);
            List<Object> outcome = result("OnNativeSendMsgResult", 10 + i);
            assertEquals(true, outcome.get(0));
            assertEquals(new JSONObject(sent).getString("ClientMsgId"), outcome.get(3));
        }

        // With the agent off duty, the send fails with ERROR_AGENT_OFF_DUTY but keeps its
        // ClientMsgId. Resending that id once the agent is back succeeds under the same id.
        WMKefuSDK.setOnDuty("agent-3", false);
        String clientMsgId = new JSONObject(KefuSdkAdapter.sendMessage(String.format(TEXT, "anyone?"), "agent-3", 20)).getString("ClientMsgId");
        assertEquals(Arrays.asList(false, WMKefuSDK.ERROR_AGENT_OFF_DUTY), result("OnNativeSendMsgResult", 20).subList(0, 2));
        WMKefuSDK.setOnDuty("agent-3", true);
        assertEquals(clientMsgId, new JSONObject(KefuSdkAdapter.reSendMessage(clientMsgId, 21)).getString("ClientMsgId"));
        assertEquals(Arrays.asList(true, 0, "", clientMsgId), result("OnNativeSendMsgResult", 21).subList(0, 4));

        // Injects an agent reply, which reaches the engine as OnNativeRevMsg from the agent id
        // after idle().
        WMKefuSDK.agentReplies("v3", "how can I help?");
        idle();
        JSONObject reply = new JSONObject((String) NativeCalls.named("OnNativeRevMsg").get(0).args[0]);
        assertEquals("agent-3", reply.getString("From"));
        assertEquals("how can I help?", reply.getJSONObject("TxtMsg").getString("Text"));
    }

    @Test
    public void historyHoldsWhatWasSentAndReceived() throws Exception {
        chat("v4", "agent-4");
        send("agent-4", String.format(TEXT, "question"), 2);
        WMKefuSDK.agentReplies("v4", "answer");
        KefuSdkAdapter.loadHistoryMsg("agent-4", 10, 3);
        List<Object> history = result("OnNativeFetchHistoryMsg", 3);
        // Field 1 of the history result is a JSON object whose "list" string holds the message
        // array, with the sent question (IsFromMe) before the reply.
        JSONArray list = new JSONArray(new JSONObject((String) history.get(1)).getString("list"));
        assertEquals(2, list.length());
        assertEquals(true, list.getJSONObject(0).getBoolean("IsFromMe"));
        assertEquals("question", list.getJSONObject(0).getJSONObject("TxtMsg").getString("Text"));
        assertEquals("answer", list.getJSONObject(1).getJSONObject("TxtMsg").getString("Text"));
    }

    @Test
    public void downloadSupportedTypesAndImageSelection() throws Exception {
        chat("v5", "agent-5");
        send("agent-5", image("d.png", 6000), 2);
        KefuSdkAdapter.loadHistoryMsg("agent-5", 1, 3);
        String list = new JSONObject((String) result("OnNativeFetchHistoryMsg", 3).get(1)).getString("list");
        // The Path in history is a download URL, not the local file.
        String url = new JSONArray(list).getJSONObject(0).getJSONObject("ImageMsg").getString("Path");
        // The saved path arrives at index 1 of the result under handle 5. Progress arrives under
        // handle 4, and its last report is 6000 of 6000 bytes.
        KefuSdkAdapter.downloadResource(url, 1, 4, 5);
        List<Object> downloaded = result("OnNativeLoadResResult", 5);
        assertEquals(true, downloaded.get(0));
        assertEquals(6000, Files.readAllBytes(new File((String) downloaded.get(1)).toPath()).length);
        assertEquals(Arrays.asList(6000L, 6000L, 4L), result("OnNativeLoadResProgressResult", 4));

        // With only types 1 and 4 allowed, a type 3 image is refused with ERROR_UNSUPPORTED. A
        // list that includes 3 is then set again.
        KefuSdkAdapter.setSupportMsgTypes(Arrays.asList(1, 4));
        assertEquals(WMKefuSDK.ERROR_UNSUPPORTED, send("agent-5", image("e.png", 1), 6).get(1));
        KefuSdkAdapter.setSupportMsgTypes(Arrays.asList(1, 2, 3, 5, 6, 200));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts an ACTION_GET_CONTENT picker for a result. Feeding back a file Uri gives
        // OnGetSelectImageResult with that file's path and handle 7.
        KefuSdkAdapter.selectImage(activity, 7);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        String picked = file("f.png", 1);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        assertEquals(Arrays.asList(picked, 7L), result("OnGetSelectImageResult", 7));
    }

    /**
     * Registers the role with its agent, logs it in under handle 1 and idles, so the login result
     * is delivered before the test goes on.
     */
    private void login(String roleId, String agentId) {
        WMKefuSDK.addVip(roleId, new WMKefuServiceInfo(agentId, "Agent " + agentId, 1, "", "", 0, 0));
        KefuSdkAdapter.login("{\"roleId\":\"" + roleId + "\"}", 1);
        idle();
    }

    /**
     * Adds an on-duty agent and a started chat to the login, since sends need both.
     */
    private void chat(String roleId, String agentId) {
        login(roleId, agentId);
        WMKefuSDK.setOnDuty(agentId, true);
        KefuSdkAdapter.startChat(1);
        idle();
    }

    /**
     * Returns the OnNativeSendMsgResult fields for the handle: index 0 is success, index 1 the
     * code and index 3 the ClientMsgId.
     */
    private static List<Object> send(String agentId, String message, long handle) {
        KefuSdkAdapter.sendMessage(message, agentId, handle);
        return result("OnNativeSendMsgResult", handle);
    }

    /**
     * Image message body whose Path is a zero-filled file of the given size.
     */
    private String image(String name, int size) throws Exception {
        return "{\"MsgType\":3,\"ImageMsg\":{\"Path\":\"" + file(name, size) + "\"}}";
    }

    private String file(String name, int size) throws Exception {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }
}
