/*
 * Exercises ChatSdkAdapter the way the engine calls it. Each static call takes a caller-chosen
 * long handle, and its answer arrives later as a named native callback that NativeResults.result
 * finds by that handle. NativeCalls records every native callback, so tests also read pushed
 * events, such as new messages or group events, by name. Several roles share one device, and
 * logging in as another role is how a test switches between sender and receiver. Messages sent to
 * a role show up as OnRevNew* calls when that role logs in again. WMChatSDK's static hooks open
 * channels, silence users, simulate a sign-in elsewhere or take the service down.
 */
package com.wellevia.chat;

import static com.wellevia.chat.NativeResults.idle;
import static com.wellevia.chat.NativeResults.result;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrivel.host.NativeCalls;
import com.wellevia.chat.core.ChatManager;
import com.wellevia.chat.util.ChatLogUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Each job through ChatSdkAdapter's static calls, as the engine makes them, read from the natives
 * it receives. The chat service keeps its state between tests, so each test uses its own roles.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSdkAdapterTest {

    /**
     * Text message body with MsgType 1, where %s becomes the TxtMsg text.
     */
    private static final String TEXT = "{\"MsgType\":1,\"TxtMsg\":{\"Text\":\"%s\"}}";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Source of login handles. login() pre-increments it, so logins use 101, 102 and so on, which
     * never clash with the small literal handles the tests pass to other calls.
     */
    private long handle = 100;

    @Before
    public void init() {
        // Its pending result is flushed with idle() and then dropped by NativeCalls.clear(), so
        // each test sees only callbacks caused by its own calls.
        ChatSdkAdapter.init(context, "1001", "key", 1);
        idle();
        NativeCalls.clear();
    }

    @Test
    public void initLoginTwoRolesUpdateAndLogout() throws Exception {
        ChatSdkAdapter.init(context, "1001", "key", 1);
        // A repeated init still reports a general result: success, code 0, an empty message and
        // handle 1 echoed back as a long.
        assertEquals(Arrays.asList(true, 0, "", 1L), result("OnNativeGeneralResult", 1));

        assertEquals(true, login("ann")[0]);
        // Each login reports two connect-listener calls with code 0, first status 0 and then
        // status 1.
        assertEquals("[OnNativeConnectListenerResult[0, 0, ], OnNativeConnectListenerResult[1, 0, ]]", NativeCalls.named("OnNativeConnectListenerResult").toString());
        assertEquals(true, login("bob")[0]);
        ChatSdkAdapter.updateUserInfo("bob", "Bobby", "s2", "Server Two", 2);
        assertEquals(true, result("OnNativeGeneralResult", 2).get(0));
        ChatSdkAdapter.queryUserInfo("bob", 3);
        JSONObject user = new JSONObject((String) result("OnNativeGetUserInfoResult", 3).get(1));
        assertEquals("Bobby", user.getString("roleName"));
        assertEquals("Server Two", user.getString("serverName"));

        ChatSdkAdapter.logout(4);
        assertEquals(true, result("OnNativeGeneralResult", 4).get(0));
        // The first logout succeeded. A second one, with nobody logged in, fails with
        // ERROR_NOT_LOGIN instead of succeeding again.
        ChatSdkAdapter.logout(5);
        assertEquals(Arrays.asList(false, WMChatSDK.ERROR_NOT_LOGIN), result("OnNativeGeneralResult", 5).subList(0, 2));
    }

    @Test
    public void sendToUserGroupAndChannelReachesTheReceivingRole() throws Exception {
        // The channel is opened on the service first, so the roles' joinChannel calls have
        // something to join.
        WMChatSDK.openChannel("world", "World");
        login("cara");
        ChatSdkAdapter.joinGroup("guild-c", "", 0, 1);
        ChatSdkAdapter.joinChannel("[\"world\"]", 2);
        login("dan");
        ChatSdkAdapter.joinGroup("guild-c", "", 0, 3);
        ChatSdkAdapter.joinChannel("[\"world\"]", 4);

        // Each send returns the message JSON at once, including the ClientMsgId that the later
        // OnNativeSendMsgResult carries at index 3. Handles 10 to 13 line up with the loop index:
        // a type 1 text to a user, a type 3 image to the group, a type 5 audio to the channel with
        // an at-list, and a type 100 custom message.
        String[] sent = {
                ChatSdkAdapter.sendSingleMessage("cara", String.format(TEXT, "hi"), "", 10),
                ChatSdkAdapter.sendGroupMessage("guild-c", false, "[]", "{\"MsgType\":3,\"ImageMsg\":{\"Path\":\"" + file("a.png", 10) + "\"}}", "1", 11),
                ChatSdkAdapter.sendChannelMessage("world", false, "[\"cara\"]", "{\"MsgType\":5,\"AudioMsg\":{\"Path\":\"" + file("a.amr", 5) + "\",\"Duration\":3}}", "", 12),
                ChatSdkAdapter.sendSingleMessage("cara", "{\"MsgType\":100,\"CustomMsg\":{\"DataStr\":\"gift\"}}", "", 13)};
        for (int i = 0; i < sent.length; i++) {
            List<Object> outcome = result("OnNativeSendMsgResult", 10 + i);
            assertEquals(true, outcome.get(0));
            assertEquals(new JSONObject(sent[i]).getString("ClientMsgId"), outcome.get(3));
        }

        // Logging back in as cara delivers what dan sent meanwhile. Single messages arrive in send
        // order, so index 0 is the text and index 1 the custom one.
        login("cara");
        List<NativeCalls.Call> single = NativeCalls.named("OnRevNewSingleMsg");
        assertEquals("hi", new JSONObject((String) single.get(0).args[0]).getJSONObject("TxtMsg").getString("Text"));
        assertEquals("gift", new JSONObject((String) single.get(1).args[0]).getJSONObject("CustomMsg").getString("DataStr"));
        JSONObject image = new JSONObject((String) NativeCalls.named("OnRevNewGroupMsg").get(0).args[0]).getJSONObject("ImageMsg");
        // OriginalByteSize reflects the 10-byte file that file() wrote for the image.
        assertEquals(10, image.getInt("OriginalByteSize"));
        JSONObject sound = new JSONObject((String) NativeCalls.named("OnRevNewChannelMsg").get(0).args[0]);
        assertEquals("dan", sound.getString("From"));
        assertEquals(3, sound.getJSONObject("AudioMsg").getInt("Duration"));
        assertEquals("[\"cara\"]", sound.getJSONArray("AtUserList").toString());
    }

    @Test
    public void locationAndFileMessagesKeepTheirBody() throws Exception {
        WMChatSDK.openChannel("map", "Map");
        login("rex");
        ChatSdkAdapter.joinChannel("[\"map\"]", 1);
        login("sam");
        ChatSdkAdapter.joinChannel("[\"map\"]", 2);
        ChatSdkAdapter.sendSingleMessage("rex", "{\"MsgType\":4,\"LocationMsg\":{\"Desc\":\"port\",\"Latitude\":\"1.5\",\"Longitude\":\"2.5\"}}", "", 3);
        ChatSdkAdapter.sendChannelMessage("map", false, "", "{\"MsgType\":7,\"FileMsg\":{\"Path\":\"/f/a.txt\",\"Name\":\"a.txt\"}}", "", 4);

        login("rex");
        JSONObject location = new JSONObject((String) NativeCalls.named("OnRevNewSingleMsg").get(0).args[0]);
        assertEquals(4, location.getInt("MsgType"));
        // The check compares the serialized string, so it also fixes the key order to Latitude,
        // Longitude, Desc.
        assertEquals("{\"Latitude\":\"1.5\",\"Longitude\":\"2.5\",\"Desc\":\"port\"}", location.getJSONObject("LocationMsg").toString());
        JSONObject file = new JSONObject((String) NativeCalls.named("OnRevNewChannelMsg").get(0).args[0]);
        assertEquals(7, file.getInt("MsgType"));
        assertEquals("a.txt", file.getJSONObject("FileMsg").getString("Name"));
    }

    @Test
    public void historyFromTheServiceAndLocalHoldsWhatWasSent() throws Exception {
        WMChatSDK.openChannel("trade", "Trade");
        login("eve");
        login("finn");
        ChatSdkAdapter.joinGroup("guild-f", "", 0, 1);
        ChatSdkAdapter.joinChannel("[\"trade\"]", 2);
        ChatSdkAdapter.sendSingleMessage("eve", String.format(TEXT, "one"), "", 3);
        ChatSdkAdapter.sendSingleMessage("eve", String.format(TEXT, "two"), "", 4);
        ChatSdkAdapter.sendGroupMessage("guild-f", false, "", String.format(TEXT, "guild"), "1", 5);
        ChatSdkAdapter.sendChannelMessage("trade", false, "", String.format(TEXT, "sell"), "", 6);

        // Service history for eve is asked for 1 message, so it answers with only the latest one,
        // "two". The local single list is asked for 10 and holds "one" and "two" in send order.
        // Channel lists answer through OnNativeGetChannelMsgList, while single and group lists
        // share OnNativeGetMsgList.
        ChatSdkAdapter.getHistorySingleMessageList(1, "eve", 10);
        ChatSdkAdapter.getHistoryGroupMessageList(10, "guild-f", 11);
        ChatSdkAdapter.getHistoryChannelMessageList(10, "trade", 12);
        ChatSdkAdapter.getLocalSingleMessageList("eve", 10, "", 13);
        ChatSdkAdapter.getLocalGroupMessageList("guild-f", 10, "", 14);
        ChatSdkAdapter.getLocalChannelMessageList("trade", 10, "", 15);
        assertEquals("[two]", texts(result("OnNativeGetMsgList", 10)));
        assertEquals("[guild]", texts(result("OnNativeGetMsgList", 11)));
        assertEquals("[sell]", texts(result("OnNativeGetChannelMsgList", 12)));
        assertEquals("[one, two]", texts(result("OnNativeGetMsgList", 13)));
        assertEquals("[guild]", texts(result("OnNativeGetMsgList", 14)));
        assertEquals("[sell]", texts(result("OnNativeGetChannelMsgList", 15)));
    }

    @Test
    public void downloadGivesProgressAndTheSavedPath() throws Exception {
        login("gus");
        login("hal");
        ChatSdkAdapter.sendSingleMessage("gus", "{\"MsgType\":3,\"ImageMsg\":{\"Path\":\"" + file("b.png", 5000) + "\"}}", "", 1);
        ChatSdkAdapter.getHistorySingleMessageList(1, "gus", 2);
        // The received image's Path is a service URL, not the sender's local file, and that URL is
        // what downloadRes fetches.
        String url = new JSONArray((String) result("OnNativeGetMsgList", 2).get(1)).getJSONObject(0).getJSONObject("ImageMsg").getString("Path");
        String saved = new File(context.getCacheDir(), "saved.png").getPath();

        // The final result arrives under handle 4 with the saved path. Progress arrives under
        // handle 3, and its last report is 5000 of 5000 bytes followed by the handle.
        ChatSdkAdapter.downloadRes(url, saved, 3, 0, 3, 4);
        assertEquals(Arrays.asList(true, saved, 0, "", 4L), result("OnNativeDownloadResult", 4));
        assertEquals(Arrays.asList(5000L, 5000L, 3L), result("OnNativeDownloadProgress", 3));
        assertEquals(5000, Files.readAllBytes(new File(saved).toPath()).length);
        // An unknown resource URL fails with an empty saved path and ERROR_NOT_FOUND.
        ChatSdkAdapter.downloadChannelRes("wmchat-res://none", saved, 3, 5, 6);
        assertEquals(Arrays.asList(false, "", WMChatSDK.ERROR_NOT_FOUND), result("OnNativeDownloadResult", 6).subList(0, 3));
    }

    @Test
    public void sessionsUsersOnlineSilenceAndRemoveFriend() throws Exception {
        login("ida");
        login("jon");
        ChatSdkAdapter.joinGroup("guild-j", "", 0, 1);
        ChatSdkAdapter.sendSingleMessage("ida", String.format(TEXT, "hey"), "", 2);
        ChatSdkAdapter.sendGroupMessage("guild-j", false, "", String.format(TEXT, "all"), "1", 3);
        // Marks ida as silenced in guild-j, which getUserSilenceList later reports as a rivalId
        // and userId pair.
        WMChatSDK.silence("guild-j", "ida");

        ChatSdkAdapter.querySessionList(0, 10, false, 4);
        JSONArray sessions = new JSONArray((String) result("OnNativeQuerySessionList", 4).get(1));
        // guild-j, whose message was sent last, is listed before ida.
        assertEquals("guild-j", sessions.getJSONObject(0).getString("storeKey"));
        assertEquals("ida", sessions.getJSONObject(1).getString("storeKey"));
        ChatSdkAdapter.querySessionInfo(2, "ida", 5);
        assertEquals(2, new JSONObject((String) result("OnNativeQuerySessionInfo", 5).get(1)).getInt("type"));
        ChatSdkAdapter.queryUserIsOnline("jon", 6);
        assertEquals(true, result("OnNativeQueryUserIsOnline", 6).get(1));
        ChatSdkAdapter.queryUserOnlineStatus("[\"ida\",\"jon\"]", 7);
        // This answer comes through a callback without the Native prefix. Only jon is logged in,
        // so ida is offline.
        assertEquals("[{\"userId\":\"ida\",\"online\":false},{\"userId\":\"jon\",\"online\":true}]", result("OnQueryUserOnlineStatus", 7).get(1));
        ChatSdkAdapter.getUserSilenceList(1, "[\"guild-j\"]", 8);
        assertEquals("[{\"rivalId\":\"guild-j\",\"userId\":\"ida\"}]", result("OnNativeGetSilenceListResult", 8).get(1));

        // Removing the friend fires session event 20 for ida and drops that session, leaving one
        // in the list.
        ChatSdkAdapter.removeFriend("ida", 9);
        assertEquals(true, result("OnNativeGeneralResult", 9).get(0));
        assertEquals("[OnNativeSessionEvent[20, ida]]", NativeCalls.named("OnNativeSessionEvent").toString());
        ChatSdkAdapter.querySessionList(0, 10, false, 10);
        assertEquals(1, new JSONArray((String) result("OnNativeQuerySessionList", 10).get(1)).length());
    }

    @Test
    public void groupsAndChannels() throws Exception {
        WMChatSDK.openChannel("help", "Help");
        login("kim");
        login("lou");
        // lou joins guild-l first and is its owner. Inviting kim brings memberCount to 2.
        ChatSdkAdapter.joinGroup("guild-l", "", 0, 1);
        ChatSdkAdapter.inviteToGroup("guild-l", "1", "[{\"roleId\":\"kim\",\"nickname\":\"Kim\"}]", 2);
        ChatSdkAdapter.changeGroupName("guild-l", "Lions", 3);
        ChatSdkAdapter.getJoinedGroupList(1, 10, 4);
        assertEquals("[{\"groupId\":\"guild-l\",\"groupName\":\"Lions\",\"ownerId\":\"lou\",\"memberCount\":2}]", result("OnNativeGetJoinedGroupList", 4).get(1));
        ChatSdkAdapter.getGroupMemberList("guild-l", -1, 0, 1, 5);
        List<Object> page = result("OnNativeGetGroupMemberList", 5);
        assertEquals(true, page.get(4));
        assertEquals("lou", new JSONArray((String) page.get(5)).getJSONObject(0).getString("roleId"));
        ChatSdkAdapter.changeGroupOwner("guild-l", "kim", 6);
        // Once kim owns the group, lou's dismiss fails with ERROR_NOT_ALLOWED. lou then exits, and
        // kim, logged back in, can dismiss.
        ChatSdkAdapter.dismissGroup("guild-l", 7);
        assertEquals(WMChatSDK.ERROR_NOT_ALLOWED, result("OnNativeGeneralResult", 7).get(1));
        ChatSdkAdapter.exitGroup("guild-l", "[]", false, 8);
        login("kim");
        ChatSdkAdapter.dismissGroup("guild-l", 9);
        assertEquals(true, result("OnNativeGeneralResult", 9).get(0));

        // Ids that match no open channel are not an error. The call succeeds, with the joined
        // channels at index 1 and the unmatched ids at index 2.
        ChatSdkAdapter.joinChannel("[\"help\",\"nowhere\"]", 10);
        List<Object> joined = result("OnNativeJoinChannel", 10);
        assertEquals("[{\"channelId\":\"help\",\"channelName\":\"Help\",\"memberCount\":1}]", joined.get(1));
        assertEquals("[\"nowhere\"]", joined.get(2));
        ChatSdkAdapter.getJoinedChannelList(1, 10, 11);
        assertEquals(joined.get(1), result("OnNativeGetJoinedChannelResult", 11).get(1));
        ChatSdkAdapter.getChannelMemberList("help", 0, 10, 12);
        assertEquals("kim", new JSONArray((String) result("OnGetChannelMemberList", 12).get(5)).getJSONObject(0).getString("roleId"));
        ChatSdkAdapter.quitChannel("help", 13);
        assertEquals(true, result("OnNativeGeneralResult", 13).get(0));
        // Channel events 1 and then 3 for help were recorded across the join and the quit.
        assertEquals("[OnNativeChannelEvent[1, help], OnNativeChannelEvent[3, help]]", NativeCalls.named("OnNativeChannelEvent").toString());
    }

    @Test
    public void groupLoginAndConnectFailedEventsReachTheEngine() throws Exception {
        login("pia");
        login("quin");
        ChatSdkAdapter.joinGroup("guild-q", "", 0, 1);
        ChatSdkAdapter.inviteToGroup("guild-q", "1", "[{\"roleId\":\"pia\",\"nickname\":\"Pia\"}]", 2);
        ChatSdkAdapter.changeGroupName("guild-q", "Quails", 3);
        login("pia");
        // pia, logged back in, receives group events 1 and then 2 for guild-q from what quin did
        // while she was away.
        assertEquals("[OnNativeGroupEvent[1, guild-q], OnNativeGroupEvent[2, guild-q]]", NativeCalls.named("OnNativeGroupEvent").toString());

        // Ends pia's session from the service side. The later logout fails with ERROR_NOT_LOGIN,
        // and login event 1 reaches the engine.
        WMChatSDK.signInElsewhere("pia");
        ChatSdkAdapter.logout(4);
        assertEquals(WMChatSDK.ERROR_NOT_LOGIN, result("OnNativeGeneralResult", 4).get(1));
        assertEquals("[OnNativeLoginEvent[1]]", NativeCalls.named("OnNativeLoginEvent").toString());

        // The service is brought back right after the failed login. The failure shows up both in
        // the login result and as a last connect call with status 2, code 6008 and a message.
        WMChatSDK.setServiceDown(true);
        Object[] failed = login("pia");
        WMChatSDK.setServiceDown(false);
        assertEquals(Arrays.asList(false, WMChatSDK.ERROR_SERVICE_DOWN), Arrays.asList(failed).subList(0, 2));
        List<NativeCalls.Call> connect = NativeCalls.named("OnNativeConnectListenerResult");
        assertEquals("OnNativeConnectListenerResult[2, 6008, the IM service is down]", connect.get(connect.size() - 1).toString());
    }

    @Test
    public void clearCacheAnalyticsAndTheDailyLog() throws Exception {
        // setDebuggable is static, so it is switched back off at the end of the test.
        ChatLogUtils.setDebuggable(true);
        ChatSdkAdapter.init(context, "1001", "key", 1);
        login("max");
        login("ned");
        ChatSdkAdapter.sendSingleMessage("max", String.format(TEXT, "bye"), "", 2);
        // Clears only the local store. The local list comes back empty, while the service history
        // still returns "bye".
        ChatSdkAdapter.clearCache(context);
        ChatSdkAdapter.getLocalSingleMessageList("max", 10, "", 3);
        ChatSdkAdapter.getHistorySingleMessageList(10, "max", 4);
        assertEquals("[]", texts(result("OnNativeGetMsgList", 3)));
        assertEquals("[bye]", texts(result("OnNativeGetMsgList", 4)));

        // The analytics event for ned's login is logged under the tag "Dfga" with roleId, userId
        // and versionCode.
        assertTrue(ShadowLog.getLogsForTag("Dfga").stream().anyMatch(log -> log.msg.contains("event loginImSuccess {roleId=ned, userId=ned, versionCode=1.6.5}")));
        File[] logs = new File(ChatManager.getInstance().getLogDir()).listFiles();
        // The first file in the log directory is named ChatSdk_[yyyy-MM-dd].txt for today's date
        // and contains the login line.
        assertEquals("ChatSdk_[" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "].txt", logs[0].getName());
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("login ned"));
        ChatLogUtils.setDebuggable(false);
    }

    @Test
    public void failedSendsAndMalformedIdArrays() throws Exception {
        login("olga");
        ChatSdkAdapter.logout(1);
        // Sending while logged out still returns a body with a ClientMsgId. The failure arrives
        // after idle() with ERROR_NOT_LOGIN, "not logged in", that id and 0.
        String sent = ChatSdkAdapter.sendSingleMessage("olga", String.format(TEXT, "x"), "", 2);
        idle();
        assertEquals(Arrays.asList(false, WMChatSDK.ERROR_NOT_LOGIN, "not logged in", new JSONObject(sent).getString("ClientMsgId"), 0L),
                result("OnNativeSendMsgResult", 2).subList(0, 5));
        login("olga");
        // A malformed at-list of "{" does not stop the call, and the unknown group gives
        // ERROR_NOT_FOUND.
        ChatSdkAdapter.sendGroupMessage("no-such-group", false, "{", String.format(TEXT, "x"), "1", 3);
        assertEquals(WMChatSDK.ERROR_NOT_FOUND, result("OnNativeSendMsgResult", 3).get(1));

        // An id array that does not parse is treated as empty: the call succeeds with "[]" for
        // both the joined and the unmatched lists.
        ChatSdkAdapter.joinChannel("[\"unclosed", 4);
        assertArrayEquals(new Object[]{true, "[]", "[]", 0, "", 4L}, result("OnNativeJoinChannel", 4).toArray());
    }

    /**
     * Logs the role in under a fresh handle and returns the OnNativeGeneralResult fields, where
     * index 0 is success and index 1 is the code.
     */
    private Object[] login(String roleId) {
        long h = ++handle;
        ChatSdkAdapter.login("{\"roleId\":\"" + roleId + "\",\"roleName\":\"" + roleId + "\"}", h);
        return result("OnNativeGeneralResult", h).toArray();
    }

    /**
     * Writes a zero-filled file of the given size into filesDir and returns its path for use as an
     * attachment.
     */
    private String file(String name, int size) throws Exception {
        File file = new File(context.getFilesDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    /**
     * Reads the message array from field 1 of a list result and returns its texts as "[a, b]".
     * Every entry must be a text message, or getJSONObject throws.
     */
    private static String texts(List<Object> listResult) throws Exception {
        JSONArray messages = new JSONArray((String) listResult.get(1));
        String[] texts = new String[messages.length()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = messages.getJSONObject(i).getJSONObject("TxtMsg").getString("Text");
        }
        return Arrays.toString(texts);
    }
}
